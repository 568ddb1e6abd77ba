/*
 * Save button of ActivityGame's result dialog: submits the stored score with the name typed in
 * nameInput, plays a click, closes the dialog, frees the crown bitmap and ends the activity.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class SaveScoreClickListener implements View.OnClickListener {

    final ActivityGame game;
    private final int score;
    private final EditText nameInput;
    private final CanvasCrown crown;

    SaveScoreClickListener(ActivityGame game, int score, EditText nameInput, CanvasCrown crown) {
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
        game.finish();
    }
}
