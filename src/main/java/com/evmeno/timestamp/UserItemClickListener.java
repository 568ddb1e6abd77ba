/*
 * Fills the submit dialog's four fields from the picked user Bundle, keeps that user's pk as an
 * Integer in the player field's tag for SubmitClickListener, then closes the picker alert.
 */
package com.evmeno.timestamp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;

import java.util.List;

class UserItemClickListener implements OnItemClickListener {
	final SubmitDialog dialog;
	private final List users;
	private final EditText playerField;
	private final EditText countryField;
	private final EditText cityField;
	private final EditText mailField;
	
	UserItemClickListener(SubmitDialog dialog, List users, EditText playerField, EditText countryField, EditText cityField, EditText mailField) {
		this.dialog = dialog;
		this.users = users;
		this.playerField = playerField;
		this.countryField = countryField;
		this.cityField = cityField;
		this.mailField = mailField;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,	long id) {
		// The position indexes the same list that showUserPicker handed to UserAdapter, so the
		// clicked row and the Bundle match.
		Bundle user = (Bundle) users.get(position);
		// A key missing from the Bundle gives null, which leaves that field empty; a missing pk
		// gives 0, the same as the tag's initial value.
		playerField.setText(user.getString("player"));
		countryField.setText(user.getString("country"));
		cityField.setText(user.getString("city"));
		mailField.setText(user.getString("mail"));
		// save selected pk
		playerField.setTag(Integer.valueOf(user.getInt("pk")));
		// close dialog
		dialog.userDialog.dismiss();
	}
}
