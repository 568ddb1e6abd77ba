/*
 * Opens ActivityGame's submit dialog for the captured score, but only while
 * submitDialog.canSubmit() is true; other clicks do nothing.
 */
package com.evmeno.timestamp;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {

    final ActivityGame game;
    private final int score;

    SelectItemClickListener(ActivityGame game, int score) {
        this.game = game;
        this.score = score;
    }

    @Override
    public void onClick(View view) {
        if (game.submitDialog.canSubmit()) {
            game.submitDialog.showSubmitDialog(score);
        }
    }
}
