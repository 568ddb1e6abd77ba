/*
 * Save-and-replay button for ActivityGame: submits the stored score and typed name, plays a click,
 * closes the dialog, frees the crown bitmap, then calls startCountdown rather than finishing.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class SaveScoreRestartClickListener implements View.OnClickListener {

    final ActivityGame game;
    private final int score;
    private final EditText nameInput;
    private final CanvasCrown crown;

    SaveScoreRestartClickListener(ActivityGame game, int score, EditText nameInput, CanvasCrown crown) {
        this.game = game;
        this.score = score;
        this.nameInput = nameInput;
        this.crown = crown;
    }

    @Override
    public void onClick(View view) {
        game.submitScore(score, nameInput.getText().toString());
        game.soundPlayer.playClickSound();
        game.resultDialog.dismiss();
        crown.releaseBitmap();
        game.startCountdown();
    }
}
