/*
 * Closes the submit dialog on cancel and sets submitAllowed back to true, so
 * SubmitDialog.canSubmit lets the dialog open again.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final SubmitDialog dialog;

	CancelClickListener(SubmitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// re-enable submit button for next time
		dialog.submitAllowed = true;
		dialog.dialog.dismiss();
	}
}
