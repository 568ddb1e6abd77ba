package com.evmeno.timestamp;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {

    final ActivityGame game;
    private final int position;

    SelectItemClickListener(ActivityGame game, int position) {
        this.game = game;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (game.tracker.canSubmit()) {
            game.tracker.showSubmitDialog(position);
        }
    }
}
