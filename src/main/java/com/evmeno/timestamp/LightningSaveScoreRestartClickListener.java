/*
 * Save-and-retry button of the lightning result dialog: submits the stored score with the typed
 * name, clicks, dismisses the dialog and frees the crown bitmap before starting a new countdown.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class LightningSaveScoreRestartClickListener implements View.OnClickListener {

    final ActivityGameBlueLightning activity;
    private final int score;
    private final EditText nameInput;
    private final CanvasCrown crown;

    LightningSaveScoreRestartClickListener(ActivityGameBlueLightning activity, int score, EditText nameInput, CanvasCrown crown) {
        this.activity = activity;
        this.score = score;
        this.nameInput = nameInput;
        this.crown = crown;
    }

    @Override
    public void onClick(View view) {
        activity.submitScore(score, nameInput.getText().toString());
        activity.soundPlayer.playClickSound();
        activity.resultDialog.dismiss();
        crown.releaseBitmap();
        // The activity stays open here; startCountdown begins the next run instead of finish.
        activity.startCountdown();
    }
}
