/*
 * Reads the submit dialog's four fields when clicked and passes them, the score fixed at
 * construction and the stored-user key, to SubmitDialog.validateAndSubmit.
 */
package com.evmeno.timestamp;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class SubmitClickListener implements OnClickListener {
	final SubmitDialog dialog;
	private final EditText playerField;
	private final EditText countryField;
	private final EditText cityField;
	private final EditText mailField;
	private final int value;

	SubmitClickListener(SubmitDialog dialog, EditText playerField, EditText countryField, EditText cityField, EditText mailField, int value) {
		this.dialog = dialog;
		this.playerField = playerField;
		this.countryField = countryField;
		this.cityField = cityField;
		this.mailField = mailField;
		this.value = value;
	}
	
	@Override
	public void onClick(View v) {
		// The player field's tag must hold an Integer: showSubmitDialog seeds it with 0, and
		// picking a user replaces it with that user's pk.
		dialog.validateAndSubmit(playerField.getText().toString(), countryField.getText().toString(), cityField.getText().toString(), mailField.getText().toString(), value,((Integer) playerField.getTag()).intValue());
	}
}
