/*
 * Fills HighscoreStore with fourteen scores for table thitster3 and one for thitster2. It then
 * opens the local list through the tables screen's third entry. The checks are that only that
 * table's rows appear, lowest value first and cut at ten places, with tied values sharing a place.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: the local highscores of one table.
 */
@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	@Test
	public void localTabListsTenPlacesLowestFirstWithTiesSharingAPlace() {
		HighscoreStore store = new HighscoreStore(RuntimeEnvironment.getApplication());
		store.addScore("thitster3", 200, "Bea", 1000);
		store.addScore("thitster3", 200, "Cid", 2000);
		// P0 to P11 score 900 down to 350 in steps of 50, so P11 has 350 and P2 has 800.
		for (int i = 0; i < 12; i++) {
			store.addScore("thitster3", 900 - i * 50, "P" + i, 3000 + i);
		}
		store.addScore("thitster2", 100, "Other", 4000);

		ActivityHighscore tables = Robolectric.buildActivity(ActivityHighscore.class).setup().get();
		tables.findViewById(R.id.rlHS3).performClick();
		Intent intent = shadowOf(tables).getNextStartedActivity();
		ActivityHighscoreGame screen = Robolectric.buildActivity(ActivityHighscoreGame.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) screen.findViewById(R.id.lvHighscore);
		ListAdapter adapter = list.getAdapter();
		// 200 twice, then 9 more places from 350 up to 750
		assertEquals(11, adapter.getCount());
		// Of the tied pair at 200, Cid, added later, is listed first, and the second tied row
		// shows an empty place.
		String[] places = { "1", "", "2" };
		String[] players = { "Cid", "Bea", "P11" };
		for (int i = 0; i < places.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(places[i], ((TextView) row.findViewById(R.id.tvRowHigscorePlace)).getText().toString());
			assertEquals(players[i], ((TextView) row.findViewById(R.id.tvRowHigscorePlayer)).getText().toString());
		}
		// Place 10 holds 350 + 8 x 50 = 750, so P2's 800 is the first value left out, giving 2 + 9
		// = 11 rows.
		Bundle last = (Bundle) adapter.getItem(10);
		assertEquals(10, last.getInt("place"));
		assertEquals(750, last.getInt("value"));
	}
}
