package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class SaveScoreRestartClickListener implements View.OnClickListener {

    final ActivityGame game;
    private final int position;
    private final EditText nameInput;
    private final CanvasCrown crown;

    SaveScoreRestartClickListener(ActivityGame game, int position, EditText nameInput, CanvasCrown crown) {
        this.game = game;
        this.position = position;
        this.nameInput = nameInput;
        this.crown = crown;
    }

    /**
     * Same order as SaveScoreClickListener, but the activity stays open and a new countdown starts
     * instead of finishing.
     */
    @Override
    public void onClick(View view) {
        game.submitScore(position, nameInput.getText().toString());
        game.soundPlayer.playClickSound();
        game.resultDialog.dismiss();
        crown.releaseBitmap();
        game.startCountdown();
    }
}
