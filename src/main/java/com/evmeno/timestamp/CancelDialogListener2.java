/*
 * Dismisses the user picker alert held in SubmitDialog.userDialog; the submit dialog beneath it
 * stays open with its fields untouched.
 */
package com.evmeno.timestamp;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final SubmitDialog dialog;

    CancelDialogListener2(SubmitDialog dialog) {
            this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichMode) {
            dialog.userDialog.dismiss();
    }
}
