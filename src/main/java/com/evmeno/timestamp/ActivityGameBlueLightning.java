/*
 * Runs a single-player reaction test of ten rounds: the screen fades from bright blue toward
 * black, then after a random wait turns white, and the player taps as fast as possible. onResume
 * starts the sound and a countdown. startGame resets the counters, and beginRound starts both the
 * fade loop and the delayed start task on the shared handler. startRound marks the round active
 * and records the start time. handleTap either adds the reaction time and moves on, or, for a tap
 * before the flash, adds a growing false-start penalty; after the tenth valid tap,
 * showResultDialog shows the average including penalties.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class ActivityGameBlueLightning extends Activity implements
		View.OnClickListener {
	RelativeLayout rootLayout;
	RelativeLayout playField;
	private float brightness;
	private int dark;
	private long start;
	Dialog resultDialog;
	private View dialogView;
	TextView roundsText;
	private TextView push;
	SubmitDialog submitDialog;
	Handler handler = new Handler();
	private boolean roundActive = false;
	/**
	 * Blue channel at the start of each round; fadeBackground lowers it by 1 every 20 ms, so it
	 * reaches 0 after 255 steps, about 5.1 s.
	 */
	private int initialblue = 255;
	int blue = initialblue;
	private final int totalRounds = 10;
	private int finalTime = 0;
	private int falseStarts = 0;
	/**
	 * Summed false-start penalty in ms, capped at 1000000 and added to the reaction times before
	 * averaging.
	 */
	private int addTime;
	SoundPlayer soundPlayer = new SoundPlayer();
	String name = null;
	int countdown = 3;

	boolean running = false;
	boolean finished = false;

	private final Runnable nextRoundTask = new LightningStartTask(this);

	private final Runnable updateTask = new LightningUpdateTask(this);

	private final Runnable flashTask = new LightningFlashTask(this);

	Runnable countdownTask = new CountdownTask(this);

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rlGameBlueLightning);

		playField = (RelativeLayout) findViewById(R.id.rlGameBlueLightningPlayField);

		playField.setOnClickListener(this);

		roundsText = (TextView) findViewById(R.id.tvGameBlueRounds);
		push = (TextView) findViewById(R.id.tvBluePush);

		LinearLayout canvasHolder = (LinearLayout) findViewById(R.id.llCanvas);
		canvasHolder.addView(new CanvasBG(getApplicationContext()));
	}

	private void setScreenBrightness(float brightness) {
		AppUtils.setScreenBrightness(this, brightness);
	}

	final void submitScore(int score, String name) {
		HighscoreStore store = new HighscoreStore(getApplicationContext());
		if (name.length() == 0) {
			name = getString(R.string.str_player1);
		}
		store.addScore("thitster1", score, name, AppUtils.currentTimeSeconds());
	}

	private void handleTap(long now) {
		if (roundActive) {
			push.setVisibility(View.INVISIBLE);
			// The reaction time is measured from start, which startRound sets.
			finalTime += (int) (now - start);
			tries++;
			updateRoundsText();
			// The dialog opens right after the last valid tap.
			if (tries < totalRounds) {
				beginRound();
			} else {
				showResultDialog();
			}
		} else { // Fehlstart
			falseStarts++;

			// The penalty grows with the false-start count through AppUtils.growthAmount and is
			// clamped to 1000000.
			if (addTime < 1000000) {
				addTime += AppUtils.growthAmount(falseStarts);
				if (addTime > 1000000)
					addTime = 1000000;
			}

			soundPlayer.playMiss();
		}
	}

	private float getScreenBrightness() {
		return getWindow().getAttributes().screenBrightness;
	}

	/**
	 * Removing updateTask stops the fade loop so it cannot overwrite the white background;
	 * flashTask follows 50 ms later.
	 */
	final void startRound() {
		soundPlayer.stop();
		push.setVisibility(View.VISIBLE);
		roundActive = true;

		rootLayout.setBackgroundColor(Color.WHITE);
		start = System.currentTimeMillis();

		// Hintergrund
		handler.removeCallbacks(updateTask);
		handler.removeCallbacks(flashTask);
		handler.postDelayed(flashTask, 50);

	}

	/**
	 * The wait is 1500 to 4999 ms, one second longer before the first round (e.g. 2000 becomes
	 * 3000 when tries is 0). Taps during the wait are false starts because roundActive is false.
	 */
	private void scheduleNextRound() {
		roundActive = false;

		Random rand = new Random();
		int delayMs = rand.nextInt(3500) + 1500;
		if (tries == 0)
			delayMs += 1000;

		soundPlayer.configure(2, delayMs);
		soundPlayer.playTick();
		handler.removeCallbacks(nextRoundTask);
		handler.postDelayed(nextRoundTask, delayMs);
	}

	private int tries = 0;

	/**
	 * finished stops onResume from restarting the game, and the name field is prefilled with the
	 * last player stored for this table.
	 */
	private void showResultDialog() {
		finished = true;
		running = false;
		soundPlayer.play();
		resultDialog = new Dialog(ActivityGameBlueLightning.this,
				android.R.style.Theme_Dialog);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.dialog_game);
		resultDialog.setCancelable(false);

		// Dimension ausrechnen
		Display display = getWindowManager().getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);

		LinearLayout dLayout = (LinearLayout) resultDialog
				.findViewById(R.id.llDialog);
		dLayout.getLayoutParams().width = size.x * 9 / 10;
		dialogView = dLayout;

		Button share = (Button) resultDialog
				.findViewById(R.id.bDialogBlueShare);
		Button close = (Button) resultDialog
				.findViewById(R.id.bDialogBlueClose);
		Button restart = (Button) resultDialog
				.findViewById(R.id.bDialogBlueRestart);

		Button select = (Button) resultDialog
				.findViewById(R.id.bDialogGameSubmit);

		share.setOnClickListener(this);
		TextView tv = (TextView) resultDialog.findViewById(R.id.tvDialogFinal);
		TextView penalty = (TextView) resultDialog
				.findViewById(R.id.tvDialogPenalty);
		TextView penaltyText = (TextView) resultDialog
				.findViewById(R.id.tvDialogPenaltyLabel);
		LinearLayout crownHolder = (LinearLayout) resultDialog
				.findViewById(R.id.llDialogCrown);
		final EditText input = (EditText) resultDialog
				.findViewById(R.id.etDialogGamePlayer);
		HighscoreStore store = new HighscoreStore(getApplicationContext());
		String last = store.lastPlayer("thitster1");
		if (last != null)
			input.setText(last);

		int color = getResources().getColor(R.color.hole_blueDark);

		// tries equals totalRounds here, e.g. 2500 ms plus a 300 ms penalty over 10 rounds gives
		// 280.
		int score = (finalTime + addTime) / tries;
		tv.setText(getString(R.string.short_avg) + " " + score + " "
				+ getString(R.string.short_ms));
		if (addTime > 0) {
			penalty.setText(addTime + " " + getString(R.string.short_ms));
		} else {
			penalty.setVisibility(View.GONE);
			penaltyText.setVisibility(View.GONE);
		}
		CanvasCrown crown = new CanvasCrown(getApplicationContext(), color);
		crownHolder.addView(crown);

		close.setOnClickListener(new LightningSaveScoreClickListener(this,
				score, input, crown));
		restart.setOnClickListener(new LightningSaveScoreRestartClickListener(this,
				score, input, crown));

		select.setOnClickListener(new LightningSelectItemClickListener(this, score));
		resultDialog.show();
	}

	/**
	 * Reposts itself every 20 ms and keeps running at 0 until startRound or onPause removes it.
	 */
	final void fadeBackground() {
		if (blue > 0)
			blue--;
		rootLayout.setBackgroundColor(Color.rgb(0, 0, blue));
		handler.postDelayed(updateTask, 20);
	}

	final void startGame() {
		push.setVisibility(View.INVISIBLE);
		running = true;
		falseStarts = 0;
		finalTime = 0;
		addTime = 0;
		tries = 0;
		updateRoundsText();
		beginRound();
	}

	private void beginRound() {
		blue = initialblue;
		rootLayout.setBackgroundColor(Color.rgb(0, 0, blue));
		fadeBackground();
		scheduleNextRound();
	}

	private void shareResult() {
		if (dialogView != null) {
			AppUtils.shareScreenshot(getApplicationContext(), this, dialogView);
		}
	}

	/**
	 * Blank before the first valid tap, then the rounds left, e.g. 7 after three taps.
	 */
	private void updateRoundsText() {
		int left = totalRounds - tries;
		if (left == totalRounds)
			roundsText.setText("");
		else
			roundsText.setText(String.valueOf(left));
	}

	private void startSound() {
		soundPlayer.start();
		soundPlayer.load(getApplicationContext(), 1);
		soundPlayer.prepare();
		soundPlayer.reset();
	}

	private void stopSound() {
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.unload();
			soundPlayer.release();
		}
	}

	/**
	 * Resets the background and finished, shows 3 in the rounds text, and posts the first
	 * countdown step after one second.
	 */
	final void startCountdown() {
		submitDialog.enableSubmit();
		finished = false;
		blue = initialblue;
		rootLayout.setBackgroundColor(Color.rgb(0, 0, blue));
		countdown = 3;
		roundsText.setText(String.valueOf(countdown));
		soundPlayer.playCountdown();
		handler.postDelayed(countdownTask, 1000);
	}

	@Override
	public void onClick(View view) {
		long time;
		switch (view.getId()) {
		case R.id.rlGameBlueLightningPlayField:
			time = System.currentTimeMillis();
			if (running) {
				handleTap(time);
			}
			break;
		case R.id.bDialogBlueShare:
			shareResult();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActionBar(this, R.layout.activity_game_blue);
		bindViews();
		dark = getResources().getColor(R.color.hole_blueDark);
		// The current window brightness is read before it is forced to full.
		brightness = this.getScreenBrightness();
		setScreenBrightness(1f);
		submitDialog = new SubmitDialog(this, 4);
	}

	@Override
	protected void onPause() {
		// All four handler tasks are removed so none fires while the activity is in the
		// background.
		handler.removeCallbacks(countdownTask);
		handler.removeCallbacks(nextRoundTask);
		handler.removeCallbacks(updateTask);
		handler.removeCallbacks(flashTask);
		stopSound();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// A finished game keeps its result dialog; otherwise the sound restarts and a new
		// countdown begins.
		if (!finished) {
			startSound();
			startCountdown();
		}
		super.onResume();
	}
}
