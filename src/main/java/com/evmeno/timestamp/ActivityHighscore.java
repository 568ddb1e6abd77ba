/*
 * Shows the highscore menu: four tiles, each with an animated CanvasMiddle, and each opening the
 * score list for one table in ActivityHighscoreGame. Views and canvases are built in onCreate, and
 * animations restart in onResume. onPause calls setDrawEnabled(true) on each canvas and sets
 * RESULT_OK for the caller, and onDestroy releases each canvas bitmap.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ActivityHighscore extends Activity implements View.OnClickListener {
	private CanvasMiddle canvasOne;
	private CanvasMiddle canvasTwo;
	private CanvasMiddle canvasThree;
	private CanvasMiddle canvasFour;

	private void setupViews() {
		LinearLayout bg = (LinearLayout) findViewById(R.id.llCanvas);
		bg.addView(new CanvasBG(getApplicationContext()));

		RelativeLayout one = (RelativeLayout) findViewById(R.id.rlHS1);
		RelativeLayout two = (RelativeLayout) findViewById(R.id.rlHS2);
		RelativeLayout three = (RelativeLayout) findViewById(R.id.rlHS3);
		RelativeLayout four = (RelativeLayout) findViewById(R.id.rlHS4);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);

		canvasOne = new CanvasMiddle(getApplicationContext());
		canvasTwo = new CanvasMiddle(getApplicationContext());
		canvasThree = new CanvasMiddle(getApplicationContext());
		canvasFour = new CanvasMiddle(getApplicationContext());

		LinearLayout cOne = (LinearLayout) findViewById(R.id.llHS1);
		LinearLayout cTwo = (LinearLayout) findViewById(R.id.llHS2);
		LinearLayout cThree = (LinearLayout) findViewById(R.id.llHS3);
		LinearLayout cFour = (LinearLayout) findViewById(R.id.llHS4);

		cOne.addView(canvasOne);
		cTwo.addView(canvasTwo);
		cThree.addView(canvasThree);
		cFour.addView(canvasFour);

		refreshCanvases();
	}

	/**
	 * The table name travels as the "table" extra of the intent.
	 */
	private void openGame(String table) {
		Intent intent = new Intent(this, ActivityHighscoreGame.class);
		intent.putExtra("table", table);
		startActivity(intent);
	}

	/**
	 * Each canvas is skipped while null.
	 */
	private void refreshCanvases() {
		if (canvasOne != null)
			canvasOne.startAnimation();
		if (canvasTwo != null)
			canvasTwo.startAnimation();
		if (canvasThree != null)
			canvasThree.startAnimation();
		if (canvasFour != null)
			canvasFour.startAnimation();
	}

	private void pauseCanvases() {
		if (canvasOne != null)
			canvasOne.setDrawEnabled(true);
		if (canvasTwo != null)
			canvasTwo.setDrawEnabled(true);
		if (canvasThree != null)
			canvasThree.setDrawEnabled(true);
		if (canvasFour != null)
			canvasFour.setDrawEnabled(true);
	}

	@Override
	public void onClick(View view) {
		// Tile n opens table thitster n: thitster1 is written by ActivityGameBlueLightning, and
		// thitster2 to thitster4 by ActivityGame modes 3, 2 and 1.
		switch (view.getId()) {
		case R.id.rlHS1:
			openGame("thitster1");
			break;

		case R.id.rlHS2:
			openGame("thitster2");
			break;

		case R.id.rlHS3:
			openGame("thitster3");
			break;

		case R.id.rlHS4:
			openGame("thitster4");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActionBar(this, R.layout.activity_highscore);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		if (canvasOne != null)
			canvasOne.releaseBitmap();
		if (canvasTwo != null)
			canvasTwo.releaseBitmap();
		if (canvasThree != null)
			canvasThree.releaseBitmap();
		if (canvasFour != null)
			canvasFour.releaseBitmap();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		pauseCanvases();
		// RESULT_OK is set on every pause, so it is in place whenever the activity finishes.
		setResult(RESULT_OK);
		super.onPause();
	}

	@Override
	protected void onResume() {
		refreshCanvases();
		super.onResume();
	}
}
