/*
 * Hands the four submit-dialog text fields to SubmitDialog.showUserPicker, which fills them from a
 * stored user picked from a list, or shows a toast when no users are stored.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

// opens the user picker for the submit fields
class LoadUserClickListener implements OnClickListener {
        final SubmitDialog dialog;
	private final EditText playerField;
	private final EditText countryField; private final EditText cityField; private final EditText mailField;
	LoadUserClickListener(SubmitDialog dialog, EditText playerField, EditText countryField, EditText cityField, EditText mailField){
            this.dialog = dialog;
		this.playerField = playerField;
		this.countryField = countryField;
		this.cityField = cityField;
		this.mailField = mailField;
	}

	@Override
	public void onClick(View v) {
		dialog.showUserPicker(playerField, countryField, cityField, mailField);
	}
}
