/*
 * Turns each Bundle in the score list into a highscore row, inflating lv_row_highscore only when
 * no recycled view is passed in. Each item must be a Bundle with the keys place, value, player and
 * dateTime, and the four TextViews are looked up and filled on every call.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
* Customized array adapter for construction highscore view items
*/
public class HighscoreAdapter2 extends ArrayAdapter {
	private LayoutInflater inflater;
	private Context context;

	public HighscoreAdapter2(Context context, List scores) {
		super(context, R.layout.lv_row_highscore, scores);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Bundle score = (Bundle) getItem(position);
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.lv_row_highscore, null);
		}
		TextView tvPlace = (TextView) row.findViewById(R.id.tvRowHigscorePlace);
		TextView tvValue = (TextView) row.findViewById(R.id.tvRowHigscoreValue);
		TextView tvPlayer = (TextView) row
				.findViewById(R.id.tvRowHigscorePlayer);
		TextView tvDate = (TextView) row.findViewById(R.id.tvRowHigscoreDate);

		// A missing place key yields 0, and any place of zero or less leaves the place column
		// blank.
		int place = score.getInt("place", 0);
		int value = score.getInt("value");
		String player = score.getString("player");
		int dateTime = score.getInt("dateTime");

		if (place > 0) {
			tvPlace.setText(String.valueOf(place));
		} else {
			tvPlace.setText("");
		}
		// The value sits between the short_avg and short_ms strings with single spaces, so a value
		// of 250 reads as the avg label, 250, then the ms label.
		tvValue.setText(context.getString(R.string.short_avg) + " " + value + " " + context.getString(R.string.short_ms));
		tvPlayer.setText(player);
		// The date cell is only written for a positive dateTime, which AppUtils turns into a
		// Calendar before formatting.
		if (dateTime > 0) {
			tvDate.setText(AppUtils.formatDate(AppUtils.toCalendar(dateTime),
					context));
		}
		return row;
	}

}
