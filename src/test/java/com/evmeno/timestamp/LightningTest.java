/*
 * Plays the single-player lightning game twice in one activity. play waits out the countdown and
 * taps the field once before any flash, which is a false start. For each of ten taps it then runs
 * tasks one by one until the push prompt is visible and answers 200 ms later. The test checks the
 * average and penalty, the PNG shared through AppUtils.shareScreenshot, that a restart keeps the
 * typed name, and that closing leaves both games stored under thitster1.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4: the single-player lightning game, false start, ten taps, result dialog, share and its table.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningTest {

	/**
	 * After the countdown: one tap before the first flash, then each flash answered after 200 ms.
	 */
	static Dialog play(ActivityGameBlueLightning game) {
		GameTest.idle(4100);
		View field = game.findViewById(R.id.rlGameBlueLightningPlayField);
		View push = game.findViewById(R.id.tvBluePush);
		// This tap comes before the first flash, so it counts as a false start and adds the 150 ms
		// penalty of growthAmount(1).
		field.performClick();
		for (int tap = 0; tap < 10; tap++) {
			// Single tasks rather than idling, so the 200 ms counts from the moment push becomes
			// visible.
			while (push.getVisibility() != View.VISIBLE) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			GameTest.idle(200);
			field.performClick();
		}
		GameTest.idle(50);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tenTapsAfterAFalseStartAreScoredStoredAndTheNameOffered() {
		ActivityGameBlueLightning game = Robolectric.buildActivity(ActivityGameBlueLightning.class).setup().get();
		Dialog dialog = play(game);
		// (10 x 200 ms + 150 ms penalty) / 10
		assertEquals("avg 215 ms", GameTest.text(dialog, R.id.tvDialogFinal));
		assertEquals("150 ms", GameTest.text(dialog, R.id.tvDialogPenalty));
		dialog.findViewById(R.id.bDialogBlueShare).performClick();
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A file longer than zero bytes shows the bitmap was compressed and written before the
		// chooser started.
		assertTrue(new File(picture.getPath()).length() > 0);

		((EditText) dialog.findViewById(R.id.etDialogGamePlayer)).setText("Zoe");
		dialog.findViewById(R.id.bDialogBlueRestart).performClick();

		dialog = play(game);
		// The name typed before the restart is offered again in the next result dialog.
		assertEquals("Zoe", GameTest.text(dialog, R.id.etDialogGamePlayer));
		CanvasCrown crown = (CanvasCrown) ((ViewGroup) dialog.findViewById(R.id.llDialogCrown)).getChildAt(0);
		dialog.findViewById(R.id.bDialogBlueClose).performClick();
		assertTrue(game.isFinishing());
		// the closed dialog's crown no longer redraws
		assertFalse(crown.handler.hasCallbacks(crown.redrawTask));
		List rows = new HighscoreStore(game).getRanking("thitster1");
		assertEquals(2, rows.size());
		// Both runs score 215, so both stored rows hold that value; row 1 carries the name Zoe.
		assertEquals(215, ((Bundle) rows.get(0)).getInt("value"));
		assertEquals("Zoe", ((Bundle) rows.get(1)).getString("player"));
	}
}
