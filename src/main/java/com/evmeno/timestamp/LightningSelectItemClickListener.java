package com.evmeno.timestamp;

import android.view.View;

class LightningSelectItemClickListener implements View.OnClickListener {

    final ActivityGameBlueLightning activity;
    private final int score;

    LightningSelectItemClickListener(ActivityGameBlueLightning activity, int score) {
        this.activity = activity;
        this.score = score;
    }

    /**
     * Clicks are ignored until the submit dialog may open, so no score is offered before that.
     */
    @Override
    public void onClick(View view) {
        if (activity.submitDialog.canSubmit())
            activity.submitDialog.showSubmitDialog(score);
    }
}
