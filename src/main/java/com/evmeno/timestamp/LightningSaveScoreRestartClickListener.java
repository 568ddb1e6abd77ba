package com.evmeno.timestamp;

import android.view.View;
import android.widget.EditText;

class LightningSaveScoreRestartClickListener implements View.OnClickListener {

    final ActivityGameBlueLightning activity;
    private final int position;
    private final EditText editText;
    private final CanvasCrown crown;

    LightningSaveScoreRestartClickListener(ActivityGameBlueLightning activity, int position, EditText editText, CanvasCrown crown) {
        this.activity = activity;
        this.position = position;
        this.editText = editText;
        this.crown = crown;
    }

    /**
     * Same order as LightningSaveScoreClickListener, but the activity stays open and the countdown
     * restarts instead of finishing.
     */
    @Override
    public void onClick(View view) {
        activity.submitScore(position, editText.getText().toString());
        activity.soundPlayer.playClickSound();
        activity.resultDialog.dismiss();
        crown.releaseBitmap();
        activity.startCountdown();
    }
}
