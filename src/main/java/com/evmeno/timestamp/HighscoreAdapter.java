/*
 * Binds a list of Bundle rows to an expandable list in which every row is one group with exactly
 * one child. The group view shows place, value and player from a bundle, and the child view shows
 * country, city and date from the same bundle, because getChildView reads it back through
 * getGroup. Views are inflated only when no recycled view is passed in, and each bind sets every
 * text field, so a recycled view never keeps text from an earlier row.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class HighscoreAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to Bundle on each bind, so an element of any other type
	 * fails with ClassCastException.
	 */
	private List rows;
	private Context context;

	public HighscoreAdapter(Context context, List rows) {
		inflater = LayoutInflater.from(context);
		
		this.rows = rows;
		this.context = context;
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChildView does not call this; it reads the group's bundle instead.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Bundle bundle;		
		String country, city;
		int dateTime;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.elv_row_highscore_child, null);
			
		}
		 
		TextView tvCountry = (TextView) convertView.findViewById(R.id.tvRowHigscoreCountry);
		TextView tvCity = (TextView) convertView.findViewById(R.id.tvRowHigscoreCity);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvRowHighscoreDate);
		
		bundle = (Bundle) getGroup(groupPosition);
		country = bundle.getString("country");
		city = bundle.getString("city");
		// -1 marks a missing date, which leaves the date text empty instead of formatting it.
		dateTime = bundle.getInt("dateTime", -1);
		
		if (country != null)
			tvCountry.setText(country);		
		else
			tvCountry.setText(context.getString(R.string.invalid));
    	
    	if (city != null)
    		tvCity.setText(city);
    	else
    		tvCity.setText(context.getString(R.string.invalid));
    	
    	// Zero still counts as a date here; only negative values blank the field.
    	if (dateTime > -1) {
    		Calendar calendar = AppUtils.toCalendar(dateTime);
			
			String date = AppUtils.formatDate(calendar, context);
			tvDate.setText(date);
			
    	} else {
    		tvDate.setText("");
    	}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child holding its location and date details.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return rows.get(groupPosition);
		
	}

	@Override
	public int getGroupCount() {
		return rows.size();
		
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
		
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		Bundle bundle;
		int place, value;
		String player;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.elv_row_highscore, null);
			
		}
		 
		TextView tvPlace = (TextView) convertView.findViewById(R.id.tvRowHigscorePlace);
		TextView tvValue = (TextView) convertView.findViewById(R.id.tvRowHigscoreValue);
    	TextView tvPlayer = (TextView) convertView.findViewById(R.id.tvRowHigscorePlayer);
    	
    	bundle = (Bundle) getGroup(groupPosition);
    	// A missing place reads as 0 and leaves the place column blank, which is how rows without
    	// a place key appear.
    	place = bundle.getInt("place", 0);
    	value = bundle.getInt("value");
    	player = bundle.getString("player");   	
    	
    	if (place > 0)
    		tvPlace.setText(String.valueOf(place));
    	else
    		tvPlace.setText("");
    	
    	// A positive value is shown between the two label strings: 250 gives the short_avg text, a
    	// space, 250, a space and the short_ms text. Zero or a negative value shows the invalid
    	// text.
    	if (value > 0)
    		tvValue.setText(
    			context.getString(R.string.short_avg) + " " +
    			value + " " +
		    	context.getString(R.string.short_ms)
		    );
    	else
    		tvValue.setText(context.getString(R.string.invalid));
    	
    	if (player != null)
    		tvPlayer.setText(player);
    	else
    		tvPlayer.setText(context.getString(R.string.invalid));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only, so tapping them does not select them.
		return false;
		
	}

}
