/*
 * Save button of the lightning result dialog: submits the stored score under the typed name, plays
 * a click, dismisses the dialog, releases the crown bitmap and finishes the activity.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class LightningSaveScoreClickListener implements View.OnClickListener {

    final ActivityGameBlueLightning activity;
    /**
     * score is fixed at construction, while the name is read from nameInput at click time.
     */
    private final int score;
    private final EditText nameInput;
    private final CanvasCrown crown;

    LightningSaveScoreClickListener(ActivityGameBlueLightning activity, int score, EditText nameInput, CanvasCrown crown) {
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
        activity.finish();
    }
}
