/*
 * Checks the rules in AppUtils and SubmitDialog: how averages become sorted rank values and
 * places, how the false-start penalty grows, and what submitScore stores and returns. It also
 * checks how SubmitDialog validates input, refuses a repeat open, needs a network and loads a
 * stored user. Each test gets a fresh Robolectric application, so the user store starts empty.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the games and the submit rest on: ranks, penalties, what a submit stores and sends,
 * and the submit dialog's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void ranksSortAveragesWithPenaltiesTiesShareAPlaceAndEmptyRowsComeLast() {
		int max = Integer.MAX_VALUE;
		// rows: none, 3 rounds of 900 ms + 300 penalty, no rounds yet, 2 rounds 800 ms
		int[][] three = { {}, { 900, 300, 0, 300, 3 }, { 0, 0, 0, 0, 0 }, { 800, 400, 0, 0, 2 } };
		// The expectations match (900+300)/3 and 800/2, both 400, while the empty row and the
		// zero-round row sort last as Integer.MAX_VALUE; the result opens with 0 and has one slot
		// more than there are rows.
		assertArrayEquals(new int[] { 0, 400, 400, max, max }, AppUtils.computeSortedValues(three));

		int[] thresholds = { 0, 200, 200, 300, max };
		// The expected places equal the count of distinct thresholds below the value: 200 has only
		// 0 below it (place 1), and 300 has 0 and 200 (place 2), so the tied 200s share one place.
		assertEquals(1, AppUtils.findBucket(200, thresholds));
		assertEquals(2, AppUtils.findBucket(300, thresholds));
		assertEquals(1, AppUtils.findBucket(150, new int[] { 0, 150, max, max, max }));
	}

	@Test
	public void falseStartPenaltyGrowsByHalfTruncatedEachStep() {
		assertEquals(100, AppUtils.growthAmount(0));
		assertEquals(150, AppUtils.growthAmount(1));
		assertEquals(225, AppUtils.growthAmount(2));
		// Each step multiplies by 1.5 and drops the fraction: 225*1.5 = 337.5 gives 337, and
		// 337*1.5 = 505.5 gives 505.
		assertEquals(337, AppUtils.growthAmount(3));
		assertEquals(505, AppUtils.growthAmount(4));
	}

	@Test
	public void submitStoresANewUserOrUpdatesTheChosenOneAndSendsTheValuesJoined() {
		Context context = RuntimeEnvironment.getApplication();
		String text = AppUtils.submitScore(context, "Ann", "Austria", "Graz", "ann@mail.example", 215, 6, 0);
		assertArrayEquals(new String[] { "Ann", "Austria", "Graz", "ann@mail.example", "215", "6" },
				text.split(ScoreSyncClient.separator));
		HighscoreStore store = new HighscoreStore(context);
		int pk = ((Bundle) store.getUsers().get(0)).getInt("pk");

		// Passing Ann's stored pk updates her row (Graz to Wien) instead of adding one, while Bob
		// with pk 0 is added, so two users remain.
		AppUtils.submitScore(context, "Ann", "Austria", "Wien", "ann@mail.example", 199, 9, pk);
		AppUtils.submitScore(context, "Bob", "", "", "", 300, 9, 0);
		List users = store.getUsers();
		assertEquals(2, users.size());
		assertEquals("Wien", ((Bundle) users.get(0)).getString("city"));
	}

	@Test
	public void submitDialogNamesEachInvalidFieldRefusesASecondOpenAndNeedsANetwork() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SubmitDialog submit = new SubmitDialog(activity, 1);
		assertTrue(submit.canSubmit());
		submit.showSubmitDialog(250);
		// Once the dialog has been opened, canSubmit refuses and toasts, which blocks submitting
		// the same score a second time.
		assertFalse(submit.canSubmit());
		assertEquals("The score was already submitted", ShadowToast.getTextOfLatestToast());

		WorldTest.fill(submit.dialog, "A", "Austria 1", "Graz", "ann@mail");
		submit.dialog.findViewById(R.id.bDialogSubmitSubmit).performClick();
		// Only Graz passes, and the toast names each rejected field by its label in form order;
		// the dialog stays open and submitAllowed stays true, so the user can correct the fields
		// and retry.
		assertEquals("Please check:\nPlayer\nCountry\nMail", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.dialog.isShowing());
		assertTrue(submit.submitAllowed);

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, canSubmit refuses with its own toast.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(submit.canSubmit());
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadUserFillsTheFieldsFromTheChosenStoredUser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SubmitDialog submit = new SubmitDialog(activity, 3);
		submit.showSubmitDialog(250);
		submit.dialog.findViewById(R.id.bLoadUSer).performClick();
		assertEquals("No stored users", ShadowToast.getTextOfLatestToast());

		AppUtils.submitScore(activity, "Ann", "Austria", "Graz", "ann@mail.example", 215, 7, 0);
		AppUtils.submitScore(activity, "Bob", "Chile", "Arica", "bob@mail.example", 230, 7, 0);
		submit.dialog.findViewById(R.id.bLoadUSer).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView users = (ListView) shadowOf(picker).getView();
		// Position 1 is the second stored user, Bob; choosing him closes the picker, fills the
		// fields and tags the player field with 2.
		users.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picker.isShowing());
		EditText player = (EditText) submit.dialog.findViewById(R.id.etDialogSubmitPlayer);
		assertEquals("Bob", player.getText().toString());
		assertEquals("Arica", ((EditText) submit.dialog.findViewById(R.id.etDialogSubmitCity)).getText().toString());
		assertEquals(2, player.getTag());
	}
}
