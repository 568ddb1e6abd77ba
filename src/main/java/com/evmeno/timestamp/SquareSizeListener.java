/*
 * Sizes ActivityGame's middle button to a size-by-size square in pixels on every global layout
 * pass, editing its params in place.
 */
package com.evmeno.timestamp;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SquareSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActivityGame game;
    private final int size;

    SquareSizeListener(ActivityGame game, int size) {
        this.game = game;
        this.size = size;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = game.middleButton.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
    }
}
