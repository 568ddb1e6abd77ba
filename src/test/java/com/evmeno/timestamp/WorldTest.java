/*
 * Checks score submission and the world tab end to end against a score server that runs as a
 * separate Java process. Helpers start that process, fill the submit dialog and open
 * ActivityHighscoreGame for a table. Another helper pumps the main looper until a condition holds,
 * while the client's threads exchange data with the server. The first test submits a played score
 * and reads it back; the second runs with no server and expects the stored rows and an error
 * toast.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6 and 7: a score submitted from a result dialog reaches the score server stand-in, and the
 * world tab lists it; without the server the rows stored last and the error show.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	/** Runs the main looper until done holds, while the client's threads talk to the server. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs up to 1000 rounds of 20 ms, about 20 seconds, before failing; each round
		// idles the main looper so posted callbacks and toasts run.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) {
			fail("timed out");
		}
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Process startServer() throws Exception {
		// Uses the java binary of the running JDK, so the server source runs in single-file mode
		// without a separate build.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/ScoreServer.java").redirectErrorStream(true).start();
		// Blocks until the server prints its first line; because stderr is merged, a startup error
		// becomes this line and the assertion message.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue(line, line != null && line.contains("listening"));
		return server;
	}

	static void fill(Dialog dialog, String player, String country, String city, String mail) {
		((EditText) dialog.findViewById(R.id.etDialogSubmitPlayer)).setText(player);
		((EditText) dialog.findViewById(R.id.etDialogSubmitCountry)).setText(country);
		((EditText) dialog.findViewById(R.id.etDialogSubmitCity)).setText(city);
		((EditText) dialog.findViewById(R.id.etDialogSubmitMail)).setText(mail);
	}

	static ExpandableListView worldTab(String table) {
		// The table extra selects which table the screen lists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHighscoreGame.class).putExtra("table", table);
		Activity screen = Robolectric.buildActivity(ActivityHighscoreGame.class, intent).setup().get();
		return (ExpandableListView) screen.findViewById(R.id.elvHighscore);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void submittedScoreIsHeldByTheServerAndListedInTheWorldTab() throws Exception {
		Process server = startServer();
		try {
			ActivityGameBlueLightning game = Robolectric.buildActivity(ActivityGameBlueLightning.class).setup().get();
			Dialog result = LightningTest.play(game);
			result.findViewById(R.id.bDialogGameSubmit).performClick();
			Dialog submit = ShadowDialog.getLatestDialog();
			fill(submit, "Ann", "Austria", "Graz", "ann@mail.example");
			submit.findViewById(R.id.bDialogSubmitSubmit).performClick();
			assertFalse(submit.isShowing());
			Dialog progress = ShadowDialog.getLatestDialog();
			// Pressing submit closes the form and shows a progress dialog until the client's
			// answer arrives as the toast.
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());
			awaitToast("Score submitted");
			assertFalse(progress.isShowing());

			ExpandableListView list = worldTab("thitster1");
			// Waits until the list has an adapter before reading rows from it.
			await(() -> list.getExpandableListAdapter() != null);
			ExpandableListAdapter rows = list.getExpandableListAdapter();
			assertEquals(1, rows.getGroupCount());
			View row = rows.getGroupView(0, false, null, list);
			assertEquals("1", text(row, R.id.tvRowHigscorePlace));
			// 215 ms is the average from the game LightningTest.play finished; the server keeps
			// scores in memory from its own start, so this is the only row and takes place 1.
			assertEquals("avg 215 ms", text(row, R.id.tvRowHigscoreValue));
			assertEquals("Ann", text(row, R.id.tvRowHigscorePlayer));
			View details = rows.getChildView(0, 0, true, null, list);
			assertEquals("Austria", text(details, R.id.tvRowHigscoreCountry));
			assertEquals("Graz", text(details, R.id.tvRowHigscoreCity));
			assertFalse(text(details, R.id.tvRowHighscoreDate).isEmpty());
		} finally {
			// Destroying the server in finally frees its port even when an assertion fails, so the
			// next test can run without it.
			server.destroy();
		}
	}

	@Test
	public void withoutTheServerTheStoredRowsAndTheErrorShow() throws Exception {
		List rows = new ArrayList();
		Bundle row = new Bundle();
		row.putInt("place", 1);
		row.putInt("value", 180);
		row.putString("player", "Kai");
		rows.add(row);
		// These saved rows are what the world tab is expected to show when the server cannot be
		// reached.
		new HighscoreStore(RuntimeEnvironment.getApplication()).saveHighscores(rows, 1, 8);

		ExpandableListView list = worldTab("thitster3");
		awaitToast("The score server cannot be reached");
		assertEquals("Kai", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.tvRowHigscorePlayer));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SubmitDialog submit = new SubmitDialog(activity, 2);
		submit.showSubmitDialog(180);
		// Empty country, city and mail pass the dialog's checks, so the submit goes on to the
		// network and fails with the same toast.
		fill(submit.dialog, "Kai", "", "", "");
		submit.dialog.findViewById(R.id.bDialogSubmitSubmit).performClick();
		awaitToast("The score server cannot be reached");
	}
}
