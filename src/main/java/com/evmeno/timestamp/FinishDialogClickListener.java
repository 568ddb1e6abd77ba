/*
 * Dialog button listener that closes ActivityMain by calling finish, whichever button was pressed,
 * since which is ignored.
 */
package com.evmeno.timestamp;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    FinishDialogClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
