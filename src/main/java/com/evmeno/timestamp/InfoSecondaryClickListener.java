/*
 * Click listener that forwards any click to ActivityInfoMain.sendSupportEmail; the clicked view
 * itself is not used.
 */
package com.evmeno.timestamp;

import android.view.View;

class InfoSecondaryClickListener implements View.OnClickListener {

    final ActivityInfoMain activity;

    InfoSecondaryClickListener(ActivityInfoMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendSupportEmail();
    }
}
