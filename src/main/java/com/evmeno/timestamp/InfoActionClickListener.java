/*
 * Click listener that forwards any click to ActivityInfoMain.openMoreScreen; the clicked view
 * itself is not used.
 */
package com.evmeno.timestamp;

import android.view.View;

class InfoActionClickListener implements View.OnClickListener {

    final ActivityInfoMain activity;

    InfoActionClickListener(ActivityInfoMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMoreScreen();
    }
}
