/*
 * Checks the info screen and the more-apps screen under Robolectric. The first test lets the info
 * screen settle and follows the more and contact links by reading the started intents. It then
 * builds the info activity four more times, so the stored visit count reaches RATE_VISITS and
 * AppUtils.showRatePromptIfDue shows the rate dialog. RateClickListener handles that dialog's
 * positive button. The second test presses each app button and changes the default locale to show
 * the German-only entry.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 8 and 9: the info screen, its links and rate prompt, and the more-apps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void moreOpensTheAppsContactMailsSupportAndTheFifthVisitAsksForARating() {
		ActivityInfoMain info = Robolectric.buildActivity(ActivityInfoMain.class).setup().get();
		// After 3000 ms of idling the screen's alpha value has reached 45.
		GameTest.idle(3000);
		assertEquals(45, info.alpha);
		info.findViewById(R.id.tvInfoMore).performClick();
		assertEquals(ActivityInfoMore.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.tvInfoContact).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// This is the first visit, below RATE_VISITS, so no dialog exists yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Visits two to five; the prompt shows only when the count equals 5, so a sixth build
		// would not show it again.
		for (int visit = 2; visit <= 5; visit++) {
			info = Robolectric.buildActivity(ActivityInfoMain.class).setup().get();
		}
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// RateClickListener builds this URI from the activity's package name.
		assertEquals("market://details?id=com.evmeno.timestamp", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void eachAppButtonOpensItsStorePageAndTheFourthShowsInGermanOnly() {
		ActivityInfoMore more = Robolectric.buildActivity(ActivityInfoMore.class).setup().get();
		// Under the default locale the fourth app's row is hidden.
		assertEquals(View.GONE, more.findViewById(R.id.rlMoreMedMov).getVisibility());
		int[] buttons = { R.id.ibHeartService, R.id.ibCardioScan, R.id.ibBsc };
		String[] apps = { "heartapp", "cardioapp", "speedapp" };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			Intent view = shadowOf(more).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("market://details?id=com.example." + apps[i], view.getDataString());
		}

		// The default locale is restored in finally so later tests do not run in German.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			more = Robolectric.buildActivity(ActivityInfoMore.class).setup().get();
			assertEquals(View.VISIBLE, more.findViewById(R.id.rlMoreMedMov).getVisibility());
			more.findViewById(R.id.ibMoreMedMov).performClick();
			assertEquals("market://details?id=com.example.moveapp", shadowOf(more).getNextStartedActivity().getDataString());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
