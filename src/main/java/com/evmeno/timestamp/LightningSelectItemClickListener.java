package com.evmeno.timestamp;

import android.view.View;

class LightningSelectItemClickListener implements View.OnClickListener {

    final ActivityGameBlueLightning activity;
    private final int position;

    LightningSelectItemClickListener(ActivityGameBlueLightning activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Clicks are ignored until the tracker reports ready, so no position is tracked before that.
     */
    @Override
    public void onClick(View view) {
        if (activity.tracker.canSubmit())
            activity.tracker.showSubmitDialog(position);
    }
}
