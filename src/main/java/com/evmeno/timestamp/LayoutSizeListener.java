/*
 * Forces a RelativeLayout to a square of size by size pixels on every global layout pass.
 */
package com.evmeno.timestamp;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActivityGame game;
    private final RelativeLayout layout;
    private final int size;

    LayoutSizeListener(ActivityGame game, RelativeLayout layout, int size) {
        this.game = game;
        this.layout = layout;
        this.size = size;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The params are edited in place with no requestLayout here, so the new size applies when
        // the view is next laid out.
        layoutParams.height = size;
        layoutParams.width = size;
    }
}
