/*
 * Drives the multi-player reaction game under Robolectric by stepping the main looper by hand.
 * start builds ActivityGame with a mode extra and idles through the opening. play loops while the
 * game runs. Each round it runs one queued task at a time until a panel's tag marks it lit. It may
 * tap an unlit panel once to cause a false start, then waits the current slot's reaction time and
 * taps the lit panel. The tests then read the result dialog and the ranking kept in
 * HighscoreStore.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Job 3: the reaction game for two to four players, from countdown to the stored score.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Advances the main looper's clock by ms and runs every task due in that span, so posted
	 * delays fire without real waiting.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	static ActivityController<ActivityGame> start(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGame.class).putExtra("mode", mode);
		ActivityController<ActivityGame> controller = Robolectric.buildActivity(ActivityGame.class, intent).setup();
		// Idles 4000 ms so the opening countdown has passed before the caller starts playing.
		idle(4000);
		return controller;
	}

	/**
	 * Plays every round: slot n answers after reactions[n] ms. On the first round in which panel
	 * missPanel is unlit, it is tapped first (0 for none). Returns the result dialog.
	 */
	static Dialog play(ActivityGame game, int[] reactions, int missPanel) {
		LinearLayout[] panels = { null, game.panelOne, game.panelTwo, game.panelThree, game.panelFour };
		while (game.running) {
			LinearLayout lit = null;
			while (lit == null) {
				// Runs tasks one at a time rather than idling, so the loop stops on the task that
				// lights a panel and the reaction delay counts from that moment.
				shadowOf(Looper.getMainLooper()).runOneTask();
				for (int i = 1; i < panels.length && lit == null; i++) {
					if (Boolean.TRUE.equals(panels[i].getTag())) {
						lit = panels[i];
					}
				}
			}
			// A tap on a panel that is not lit is the false start; missPanel is set to 0 so it
			// happens in one round only.
			if (missPanel > 0 && !Boolean.TRUE.equals(panels[missPanel].getTag())) {
				panels[missPanel].performClick();
				missPanel = 0;
			}
			// reactions is indexed by currentSlot, so index 0 is unused and slot n waits
			// reactions[n] ms.
			idle(reactions[game.currentSlot]);
			lit.performClick();
		}
		// Lets the end of the game pass so the result dialog is showing before it is fetched.
		idle(3000);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void twoPlayersPlayAndCloseStoresTheWinnerUnderTheTypedName() {
		ActivityController<ActivityGame> controller = start(3);
		ActivityGame game = controller.get();
		// panel two is player 1's in the two-player game: one tap there while it is unlit
		Dialog dialog = play(game, new int[] { 0, 250, 300 }, 2);

		assertEquals("WINNER", text(dialog, R.id.tvDialogWinner));
		assertEquals(game.getResources().getColor(R.color.player1),
				((TextView) dialog.findViewById(R.id.tvDialogWinner)).getCurrentTextColor());
		// The 150 ms penalty equals growthAmount(1) for the one false start, and (10 x 250 + 150)
		// / 10 gives the 265 for a winner who answered in 250 ms over ten rounds.
		assertEquals("avg 265 ms", text(dialog, R.id.tvDialogFinal));
		assertEquals("150 ms", text(dialog, R.id.tvDialogPenalty));

		((EditText) dialog.findViewById(R.id.etDialogGamePlayer)).setText("Ann");
		dialog.findViewById(R.id.bDialogBlueClose).performClick();
		assertTrue(game.isFinishing());
		// Destroying the activity must also remove the middle canvas's pending redraw callback.
		controller.pause().stop().destroy();
		// the finished screen's spinning puck stops redrawing
		assertFalse(game.middleCanvas.handler.hasCallbacks(game.middleCanvas.redrawTask));
		// Mode 3 is the two-player game, whose results go to table thitster2 under the typed name.
		List rows = new HighscoreStore(game).getRanking("thitster2");
		assertEquals(1, rows.size());
		assertEquals("Ann", ((Bundle) rows.get(0)).getString("player"));
		assertEquals(265, ((Bundle) rows.get(0)).getInt("value"));
	}

	@Test
	public void fourPlayersResumedWithSoundAndRestartStoresTheDefaultName() {
		ActivityController<ActivityGame> controller = start(1);
		ActivityGame game = controller.get();
		// Pausing right after the opening checks that no round timer lights a panel while the game
		// is in the background.
		controller.pause();
		// a game left while it runs lights no panel in the background
		idle(2000);
		for (LinearLayout panel : new LinearLayout[] { game.panelOne, game.panelTwo, game.panelThree, game.panelFour }) {
			assertFalse(Boolean.TRUE.equals(panel.getTag()));
		}
		// Clears the recorded tones so the next assertion sees only tones played after resume.
		ShadowToneGenerator.reset();
		controller.resume();
		idle(4000);
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());

		// Slot 3 answers fastest at 200 ms and nobody starts early, so player 3 wins and the top
		// stored value is 200 with no penalty.
		Dialog dialog = play(game, new int[] { 0, 400, 300, 200, 500 }, 0);
		assertEquals(game.getResources().getColor(R.color.player3),
				((TextView) dialog.findViewById(R.id.tvDialogWinner)).getCurrentTextColor());
		// Restart dismisses the dialog and begins a new countdown at 3; the finished game is
		// already stored under the default name player1.
		dialog.findViewById(R.id.bDialogBlueRestart).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("3", game.middleButton.getText().toString());
		List rows = new HighscoreStore(game).getRanking("thitster4");
		assertEquals("player1", ((Bundle) rows.get(0)).getString("player"));
		assertEquals(200, ((Bundle) rows.get(0)).getInt("value"));
		idle(4000);
		assertTrue(game.running);
	}
}
