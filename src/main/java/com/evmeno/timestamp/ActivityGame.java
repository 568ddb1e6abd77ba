/*
 * Runs a multi-panel reaction game. Over a fixed number of rounds, one randomly chosen slot is
 * lit, and the time until it is tapped is added to that slot's totals. onCreate reads the mode
 * from the intent and binds the views; onResume starts the sound and a countdown on the shared
 * handler. startGame resets the per-slot statistics, and nextRound then chains the rounds through
 * delayed tasks. Each panel's Boolean tag marks whether a tap on it counts as a hit: handleTap
 * turns hits into times and misses into a growing penalty, and showResultDialog shows the winning
 * slot's average and hands the score to the submit listeners.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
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

public class ActivityGame extends Activity implements View.OnClickListener {
	 Button middleButton;
	 LinearLayout panelOne;
	 LinearLayout panelTwo;
	 LinearLayout panelThree;
	 LinearLayout panelFour;
	/**
	 * Static, so the value set by readMode outlives the activity; the slotStats initializer uses
	 * whatever value it holds at construction, and resetStats sizes the array again once the mode
	 * is known.
	 */
	static int slotCount = 4;
	private int totalRounds;
	/**
	 * Rounds dealt to each slot, totalRounds / slotCount, which divides evenly in every mode (20/4
	 * = 5, 21/3 = 7, 20/2 = 10).
	 */
	private int perSlot;
	CanvasGame gameCanvas;
	private LinearLayout canvasHolder;
	Dialog resultDialog;
	private View dialogPanel;
	CanvasMiddle middleCanvas;
	SubmitDialog submitDialog;
	/**
	 * Miss count per slot (index 0 unused), fed to AppUtils.growthAmount to size each new penalty.
	 */
	private int[] tapCounts = new int[5];

	int currentSlot = 0;
	long startTime = 0;
	private int roundCount = 0;
	Handler handler = new Handler();
	/**
	 * Lowest average seen this game; Integer.MAX_VALUE means no hit yet, so the first recorded
	 * average becomes the best.
	 */
	private int bestTime = Integer.MAX_VALUE;
	/**
	 * One row per slot, row 0 unused: column 0 summed hit times in ms, 1 last hit time, 2 gap to
	 * the best average, 3 accumulated penalty, 4 rounds dealt to the slot.
	 */
	private int[][] slotStats = new int[slotCount + 1][5];
	SoundPlayer soundPlayer = new SoundPlayer();
	int mode = 1;
	int countdown = 3;

	boolean running = false;
	boolean finished = false;

	Runnable countdownTask = new GameCountdownTask(this);

	private final Runnable slotTask = new GameStartTask(this);

	Runnable clearPlayerTask = new InitialStateTask(this);

	private final Runnable endTask = new GameStepTask(this);

	final void startCountdown() {
		submitDialog.enableSubmit();
		finished = false;
		middleCanvas.startAnimation();
		countdown = 3;
		middleButton.setText(String.valueOf(countdown));
		setButtonColor(Color.WHITE);
		soundPlayer.playCountdown();
		handler.postDelayed(countdownTask, 1000L);
	}

	/**
	 * Stores this slot's gap to the best average, so the current leader shows 0; e.g. best 250 and
	 * this average 300 stores 50. Gaps already stored for other slots are not recomputed.
	 */
	private void recordScore(int time) {
		if (time < bestTime) {
			bestTime = time;
		}
		slotStats[currentSlot][2] = time - bestTime;
		gameCanvas.setScores(slotStats);
	}

	/**
	 * Each mode writes to its own highscore table; a mode other than 1 to 3 leaves tab null and
	 * nothing is stored. An empty name is replaced by the default player string.
	 */
	final void submitScore(int score, String name) {
		HighscoreStore store = new HighscoreStore(getApplicationContext());
		if (name.length() == 0) {
			name = getString(R.string.str_player1);
		}
		String tab = null;
		switch (mode) {
		case 1:
			tab = "thitster4";
			break;
		case 2:
			tab = "thitster3";
			break;
		case 3:
			tab = "thitster2";
			break;
		default:
			break;
		}
		if (tab != null) {
			store.addScore(tab, score, name, AppUtils.currentTimeSeconds());
		}
	}

	private void handleTap(long time, boolean isActive, int slot) {
		if (running) {
			if (isActive) {
				// Tags must be cleared while currentSlot still names the lit slot, because
				// nextRound replaces currentSlot.
				clearTags();
				slotStats[currentSlot][0] += (int) (time - startTime);
				slotStats[currentSlot][1] = (int) (time - startTime);
				// The average includes penalties, e.g. 600 ms over 2 hits plus 100 penalty gives
				// (600 + 100) / 2 = 350; column 4 was raised when the slot was dealt, so the
				// divisor is at least 1.
				recordScore((slotStats[currentSlot][0] + slotStats[currentSlot][3])
						/ slotStats[currentSlot][4]);
				nextRound();
			} else {
				// A tap on an unlit panel costs its slot a penalty that grows with that slot's
				// miss count.
				soundPlayer.playMiss();
				// in two-player mode each player owns two panels
				if (mode == 3) {
					if (slot == 1 || slot == 2)
						slot = 1;
					if (slot == 3 || slot == 4)
						slot = 2;
				}

				tapCounts[slot] = tapCounts[slot] + 1;

				// The penalty is capped at 1000000 ms: growth is skipped once the cap is reached,
				// and an overshoot is clamped back to it.
				if (slotStats[slot][3] < 1000000) {
					int toAdd = computeBonus(slot);
					slotStats[slot][3] += toAdd;
					if (slotStats[slot][3] > 1000000)
						slotStats[slot][3] = 1000000;

				}

			}
		}
	}

	/**
	 * Mode 1 gives 4 slots over 20 rounds, mode 2 gives 3 slots over 21, and any other value gives
	 * 2 slots over 20. This must run before bindViews and resetStats, which read mode and
	 * slotCount.
	 */
	private void readMode() {
		mode = getIntent().getIntExtra("mode", 1);
		totalRounds = 20;
		if (mode == 1) {
			slotCount = 4;
		} else if (mode == 2) {
			totalRounds = 21;
			slotCount = 3;
		} else {
			slotCount = 2;
		}
		perSlot = totalRounds / slotCount;
	}

	/**
	 * The button background must be a GradientDrawable, or the cast fails.
	 */
	final void setButtonColor(int color) {
		GradientDrawable bg = (GradientDrawable) middleButton
				.getBackground();
		bg.setColor(color);
	}

	private int computeBonus(int slot) {
		return AppUtils.growthAmount(tapCounts[slot]);
	}

	private void startSound() {
		soundPlayer.configure(1, 300);
		soundPlayer.start();
		soundPlayer.prepare();
		soundPlayer.reset();
	}

	private void stopSound() {
		soundPlayer.stop();
		soundPlayer.pauseAll();
		soundPlayer.unload();
		soundPlayer.release();
	}

	private void playStartSound() {
		soundPlayer.load(getApplicationContext(), 2);
		soundPlayer.play();
	}

	/**
	 * Panel four gets no listener in mode 2, so taps on it are ignored in the three-slot game.
	 */
	private void bindViews() {
		int radius = getResources().getDimensionPixelSize(R.dimen.radius_middle);
		middleButton = (Button) findViewById(R.id.bMiddle);

		middleButton.getViewTreeObserver().addOnGlobalLayoutListener(new SquareSizeListener(this, radius));
		panelOne = (LinearLayout) findViewById(R.id.ll1);
		panelTwo = (LinearLayout) findViewById(R.id.ll2);
		panelThree = (LinearLayout) findViewById(R.id.ll3);
		panelFour = (LinearLayout) findViewById(R.id.ll4);
		middleButton.setOnClickListener(this);
		panelOne.setOnClickListener(this);
		panelTwo.setOnClickListener(this);
		panelThree.setOnClickListener(this);

		if (mode != 2) {
			panelFour.setOnClickListener(this);
		}

		canvasHolder = (LinearLayout) findViewById(R.id.llCanvas);
		gameCanvas = new CanvasGame(getApplicationContext(), mode);
		canvasHolder.addView(gameCanvas);
		LinearLayout canvasMiddleHolder = (LinearLayout) findViewById(R.id.llCanvasMiddle);
		middleCanvas = new CanvasMiddle(getApplicationContext());
		canvasMiddleHolder.addView(middleCanvas);
		RelativeLayout mitte = (RelativeLayout) findViewById(R.id.rlMiddle);
		mitte.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, mitte, radius));
	}

	/**
	 * Resets every per-game counter. Because currentSlot is 0 when clearTags runs, all four panel
	 * tags become false, which onClick needs before it casts tags while running.
	 */
	final void startGame() {
		running = true;
		playStartSound();
		roundCount = 0;
		tapCounts = new int[5];
		resetStats();
		currentSlot = 0;
		bestTime = Integer.MAX_VALUE;
		clearTags();
		gameCanvas.setScores(slotStats);
		nextRound();
	}



	/**
	 * Shows the rounds left before counting this one, so the first round shows totalRounds and the
	 * last shows 1; the ending branch shows 0.
	 */
	private void nextRound() {
		middleCanvas.startAnimation();
		middleButton.setText(String.valueOf(totalRounds - roundCount));
		if (roundCount < totalRounds) {
			roundCount++;
			// Slots are drawn uniformly until one below perSlot turns up; the loop ends because
			// slotCount times perSlot equals totalRounds, so while rounds remain some slot is
			// below its share.
			Random rand = new Random();

			// pick a slot that has not yet had its share of rounds
			do {
				if (mode == 1) {
					currentSlot = rand.nextInt(4) + 1;
				} else if (mode == 2) {
					currentSlot = rand.nextInt(3) + 1;
				} else {
					currentSlot = rand.nextInt(2) + 1;
				}
			} while (slotStats[currentSlot][4] == perSlot);

			slotStats[currentSlot][4]++;
			// The slot lights after 500 to 1999 ms; any pending start task is removed first so at
			// most one start is pending.
			int delayMs = rand.nextInt(1500) + 500;
			handler.removeCallbacks(slotTask);
			handler.postDelayed(slotTask, delayMs);

		} else {
			// All rounds are dealt: taps stop counting, no slot is current, and endTask fires
			// after 3 s.
			running = false;
			currentSlot = 0;
			soundPlayer.pauseAll();
			soundPlayer.load(getApplicationContext(), 1);
			soundPlayer.play();
			handler.removeCallbacks(endTask);
			handler.postDelayed(endTask, 3000);
		}
	}

	/**
	 * Only the lit slot's panels are reset, or all four when currentSlot is 0; in mode 3, slot 1
	 * covers panels one and two and slot 2 covers panels three and four.
	 */
	private void clearTags() {
		gameCanvas.setCurrentPlayer(0);
		setButtonColor(Color.WHITE);
		switch (currentSlot) {
		case 0:
			panelOne.setTag(false);
			panelTwo.setTag(false);
			panelThree.setTag(false);
			panelFour.setTag(false);
			break;
		case 1:
			panelOne.setTag(false);
			if (mode == 3)
				panelTwo.setTag(false);
			break;
		case 2:
			if (mode == 3) {
				panelThree.setTag(false);
				panelFour.setTag(false);
			} else
				panelTwo.setTag(false);
			break;
		case 3:
			panelThree.setTag(false);
			break;
		case 4:
			panelFour.setTag(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Allocated anew at the current slotCount; startGame then passes the new array to gameCanvas
	 * through setScores.
	 */
	private void resetStats() {
		slotStats = new int[slotCount + 1][5];
		for (int i = 1; i < slotStats.length; i++) {
			for (int k = 0; k < slotStats[i].length; k++) {
				slotStats[i][k] = 0;
			}
		}
	}

	/**
	 * finished is set first so onResume will not restart the countdown while the result is
	 * showing.
	 */
	final void showResultDialog() {
		finished = true;
		resultDialog = new Dialog(ActivityGame.this,
				android.R.style.Theme_Dialog);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.dialog_game);
		resultDialog.setCancelable(false);

		// Dimension ausrechnen
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		LinearLayout dLayout = (LinearLayout) resultDialog
				.findViewById(R.id.llDialog);
		// The dialog is 90% of the screen width, e.g. 1080 px gives 972.
		dLayout.getLayoutParams().width = size.x * 9 / 10;
		dialogPanel = dLayout;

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
		TextView winner = (TextView) resultDialog
				.findViewById(R.id.tvDialogWinner);
		LinearLayout crownHolder = (LinearLayout) resultDialog
				.findViewById(R.id.llDialogCrown);
		final EditText input = (EditText) resultDialog
				.findViewById(R.id.etDialogGamePlayer);
		int slot = findWinnerSlot();
		int color = Color.BLACK;
		// The winner colour follows the slot; slot 0 keeps black.
		switch (slot) {
		case 1:
			color = getResources().getColor(R.color.player1);
			break;
		case 2:
			color = getResources().getColor(R.color.player2);
			break;
		case 3:
			color = getResources().getColor(R.color.player3);
			break;
		case 4:
			color = getResources().getColor(R.color.player4);
			break;
		default:
			break;
		}
		winner.setTextColor(color);

		int score = (slotStats[slot][0] + slotStats[slot][3])
				/ slotStats[slot][4];
		tv.setText(getString(R.string.short_avg) + " " + score + " "
				+ getString(R.string.short_ms));
		int pen = slotStats[slot][3];
		// The penalty row and its label are hidden when the winner has no penalty.
		if (pen > 0) {
			penalty.setText(pen + " " + getString(R.string.short_ms));
		} else {
			penalty.setVisibility(View.GONE);
			penaltyText.setVisibility(View.GONE);
		}
		CanvasCrown crown = new CanvasCrown(getApplicationContext(), color);
		crownHolder.addView(crown);

		close.setOnClickListener(new SaveScoreClickListener(this, score, input,
				crown));
		restart.setOnClickListener(new SaveScoreRestartClickListener(this,
				score, input, crown));
		select.setOnClickListener(new SelectItemClickListener(this, score));
		resultDialog.show();
	}

	/**
	 * The value at index 1 from AppUtils.computeSortedValues is compared with each slot's average;
	 * on a tie the highest-numbered slot wins, and 0 is returned if none matches.
	 */
	private int findWinnerSlot() {
		int[] sorted = AppUtils.computeSortedValues(slotStats);
		int winnerMs = sorted[1];
		int finalSlot = 0;
		for (int i = 1; i < slotStats.length; i++) {
			int value = (slotStats[i][0] + slotStats[i][3]) / slotStats[i][4];
			if (value == winnerMs) {
				finalSlot = i;
			}
		}
		return finalSlot;
	}

	private void shareResult() {
		if (dialogPanel != null) {
			AppUtils.shareScreenshot(getApplicationContext(), this, dialogPanel);
		}
	}

	@Override
	public void onClick(View view) {

		long time;
		boolean isActive;
		// The timestamp is taken once on entry and passed to handleTap; panel taps count only
		// while running, and the Boolean cast relies on the tag set by clearTags.
		time = System.currentTimeMillis();
		switch (view.getId()) {
		case R.id.ll4:
			if (running) {
				isActive = (Boolean) view.getTag();
				handleTap(time, isActive, 4);
			}
			break;
		case R.id.ll3:
			if (running) {
				isActive = (Boolean) view.getTag();
				handleTap(time, isActive, 3);
			}
			break;
		case R.id.ll2:
			if (running) {
				isActive = (Boolean) view.getTag();
				handleTap(time, isActive, 2);
			}
			break;
		case R.id.ll1:
			if (running) {
				isActive = (Boolean) view.getTag();
				handleTap(time, isActive, 1);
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
		AppUtils.setupActionBar(this, R.layout.activity_game);
		// readMode must come before bindViews and SubmitDialog, which both take the mode.
		readMode();
		bindViews();
		AppUtils.setScreenBrightness(this,1f);
		submitDialog = new SubmitDialog(this, mode);
	}

	@Override
	protected void onDestroy() {
		if (middleCanvas != null)
			middleCanvas.releaseBitmap();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// A pending countdown step is also dropped, since onResume starts a new countdown.
		handler.removeCallbacks(countdownTask);
		// The running game stops with its scheduled rounds and result, so nothing fires or counts
		// while the activity is in the background; onResume counts down to a new game.
		handler.removeCallbacks(slotTask);
		handler.removeCallbacks(endTask);
		running = false;
		stopSound();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A finished game stays on its result; otherwise, also on first start, the sound restarts
		// and a fresh countdown begins.
		if (!finished) {
			startSound();
			startCountdown();
		}
		super.onResume();
	}

}
