package com.evmeno.timestamp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for constructing list items of user database
 */
public class UserAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater;

	public UserAdapter(Context context, List users) {
		super(context, R.layout.lv_row_user, users);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Every item must be a Bundle; its keys player, country, city and mail may be missing.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Bundle user = (Bundle) getItem(position);
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.lv_row_user, null);
		}
		TextView tvPlayer = (TextView) row.findViewById(R.id.tvLVPlayer);
		TextView tvCountry = (TextView) row.findViewById(R.id.tvLVCountry);
		TextView tvCity = (TextView) row.findViewById(R.id.tvLVCity);
		TextView tvMail = (TextView) row.findViewById(R.id.tvLVMail);

		String player = user.getString("player");
		String country = user.getString("country");
		String city = user.getString("city");
		String mail = user.getString("mail");

		// A null field empties its TextView, so a reused row shows nothing of the user before.
		if (player != null) {
			tvPlayer.setText(player);
		} else {
			tvPlayer.setText("");
		}
		if (country != null) {
			tvCountry.setText(country);
		} else {
			tvCountry.setText("");
		}
		if (city != null) {
			tvCity.setText(city);
		} else {
			tvCity.setText("");
		}
		if (mail != null) {
			tvMail.setText(mail);
		} else {
			tvMail.setText("");
		}
		Resources res = context.getResources();

		// The background is set on every call because rows are reused. Even positions (0, 2, …)
		// get grey_headline and odd ones get grey_headline_bg.
		int evenRowColor = res.getColor(R.color.grey_headline);
		// set alternating row-background colour
		if (position % 2 == 0) {
			row.setBackgroundColor(evenRowColor);
		} else {
			row.setBackgroundColor(res.getColor(R.color.grey_headline_bg));
		}
		return row;
	}
}
