/*
 * Retry button: dismisses its dialog, resets the centre point, then restarts the game thread, so
 * the new run begins from the reset centre.
 */
package com.evmeno.timestamp;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    RetryDialogClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetCenter();
        activity.startGameThread();
    }
}
