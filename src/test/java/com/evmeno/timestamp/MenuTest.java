/*
 * Tests the main menu, where a puck is dragged over a table drawn by CanvasActivityMain and holes
 * around its edge open the other screens. dragTo sends one move event, idles 40 ms and waits for
 * the activity's game thread to end. It then draws the canvas into a bitmap so a frame runs as it
 * would on screen, and the tests check for a started activity afterwards. The tests cover the
 * hover picture, each hole's target and mode, the hole radius, the reset after a returned result
 * and the leave dialog on back.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 1 and 2: the puck over a hole shows its player, dragged onto the holes it opens their
 * screens; back asks to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Drags the puck to (x, y), lets the frames run and draws the table as the screen would.
	 * Returns the drawing.
	 */
	static Bitmap dragTo(ActivityMain activity, float x, float y) throws InterruptedException {
		View layout = activity.findViewById(R.id.relLayActivityMain);
		// A single ACTION_MOVE is sent, with no down or up event around it.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.MILLISECONDS);
		// join blocks until gameThread has ended, so the drawing below reads the state that thread
		// left.
		activity.gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		CanvasActivityMain table = activity.gameCanvas;
		Bitmap drawing = Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888);
		table.draw(new Canvas(drawing));
		// Idling after the draw runs whatever the frame posted, such as a started screen.
		shadowOf(Looper.getMainLooper()).idle();
		return drawing;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nearAHoleItsPlayerPictureShowsWithoutOpeningIt() throws InterruptedException {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		int b = CanvasActivityMain.borderWidth;
		// inside the top left hole's hover square, outside its hit square
		Bitmap drawing = dragTo(activity, b * 3.5f, b * 3.5f);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// the two-player picture, centred above the bottom border
		assertEquals(0xFF4CAF50, drawing.getPixel(drawing.getWidth() / 2, drawing.getHeight() - b * 4));
	}

	@Test
	public void eachHoleOpensItsScreenAndTheReturnCentresThePuck() throws InterruptedException {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		CanvasActivityMain table = activity.gameCanvas;
		int w = table.getWidth();
		int h = table.getHeight();
		int b = CanvasActivityMain.borderWidth;
		// Holes in order: top left, top right, right middle, bottom right, bottom left, left
		// middle; the first three open ActivityGame with modes 3, 2 and 1.
		float[][] holes = { { b, b }, { w - b, b }, { w - b, h / 2 }, { w - b, h - b }, { b, h - b }, { b, h / 2 } };
		Class<?>[] screens = { ActivityGame.class, ActivityGame.class, ActivityGame.class, ActivityHighscore.class,
				ActivityInfoMain.class, ActivityGameBlueLightning.class };
		int[] modes = { 3, 2, 1 };
		for (int i = 0; i < holes.length; i++) {
			dragTo(activity, holes[i][0], holes[i][1]);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i < modes.length) {
				assertEquals(modes[i], started.getIntExtra("mode", 0));
			}
			// touchEnabled is static; it is off while a hole's screen is open and back on once its
			// result arrives.
			assertFalse(CanvasActivityMain.touchEnabled);
			shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
			assertTrue(CanvasActivityMain.touchEnabled);
			// The puck must be back within 1% of half the width, plus one pixel, of the centre.
			assertEquals(w / 2f, activity.centerPoint.x, w / 2f * 0.01f + 1);
			// the first frame after the return draws the puck in the middle and opens nothing
			table.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void aHoleOpensFromAnySideOfItsCircleAndNotFromBelowIt() throws InterruptedException {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		CanvasActivityMain table = activity.gameCanvas;
		int b = CanvasActivityMain.borderWidth;
		// the drawn radius of the right middle hole
		int r = b * 145 / 100;
		float x = table.getWidth() - b;
		float y = table.getHeight() / 2;
		// 1.2 r below the centre lies outside the circle, so nothing opens; 0.8 r to its left lies
		// inside. With b = 20, r = 29, so the drags land about 34.8 px below and 23.2 px left of
		// the centre.
		dragTo(activity, x, y + r * 1.2f);
		assertNull(shadowOf(activity).getNextStartedActivity());
		dragTo(activity, x - r * 0.8f, y);
		assertEquals(ActivityGame.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToLeaveNoKeepsTheMenuAndYesFinishes() throws InterruptedException {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		dragTo(activity, 30, 40);
		// The first back is answered No, which must close the dialog and keep the menu open.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(activity.centerPoint.x > 30 && activity.centerPoint.y > 40);

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes on the second back finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
