package com.evmeno.timestamp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * World highscores of one table: fetched from the score server, stored, and shown from the store.
 * Without the server the rows stored last are shown.
 */
public class HighscoreFragment2 extends Fragment {

	/**
	 * The type under which the world list is stored in thighscore.
	 */
	private final int type = 1;
	private int tableCode;
	Context context;
	private ExpandableListView list;
	ScoreSyncClient client;

	/**
	 * The table codes that SubmitDialog sends with a score.
	 */
	private static int codeOf(String table) {
		int code = 0;
		if ("thitster4".equals(table)) {
			code = 9;
		} else if ("thitster3".equals(table)) {
			code = 8;
		} else if ("thitster2".equals(table)) {
			code = 7;
		} else if ("thitster1".equals(table)) {
			code = 6;
		}
		return code;
	}

	final void fetchRows() {
		client.fetchGlobalScoreAsync(tableCode);
	}

	/**
	 * The server's text holds one row a line, its fields place, value, player, country, city and
	 * dateTime joined by ScoreSyncClient.separator; an empty field is left out.
	 */
	final void saveRows(String text) {
		List rows = new ArrayList();
		for (String line : text.split("\n")) {
			String[] fields = line.split(ScoreSyncClient.separator, -1);
			if (fields.length == 6) {
				Bundle row = new Bundle();
				row.putInt("place", Integer.parseInt(fields[0]));
				row.putInt("value", Integer.parseInt(fields[1]));
				String[] keys = { "player", "country", "city" };
				for (int i = 0; i < keys.length; i++) {
					if (fields[i + 2].length() > 0) {
						row.putString(keys[i], fields[i + 2]);
					}
				}
				row.putInt("dateTime", Integer.parseInt(fields[5]));
				rows.add(row);
			}
		}
		new HighscoreStore(context).saveHighscores(rows, type, tableCode);
	}

	final void showRows() {
		List rows = new HighscoreStore(context).getHighscores(type, tableCode);
		list.setAdapter(new HighscoreAdapter(context, rows));
	}

	final void disconnect() {
		client.disconnectAsync();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_highscore_world, container, false);
		context = getActivity().getApplicationContext();
		tableCode = codeOf(getActivity().getIntent().getStringExtra("table"));

		CanvasBG canvas = new CanvasBG(context);
		canvas.setColorAlpha(50);
		((LinearLayout) view.findViewById(R.id.llCanvas)).addView(canvas);
		list = (ExpandableListView) view.findViewById(R.id.elvHighscore);

		client = new ScoreSyncClient(context, new HighscoreHandler(this));
		client.connectAsync();
		return view;
	}
}
