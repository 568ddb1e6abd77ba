/*
 * Shows an info screen with two tappable text entries, a background table drawing and two animated
 * middle canvases, one per entry section. onCreate inflates the layout through AppUtils, wires the
 * listeners and canvases in initViews, then may show the rating prompt. onResume restarts the
 * canvas animations, resets alpha to 0xff and posts the alpha runnable 150 ms later. onPause
 * removes that runnable and calls setDrawEnabled on the canvases. The entries lead to
 * ActivityInfoMore or to a support email chooser.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityInfoMain extends Activity {

	
	/* INSTANCE VARS
	 ************************************************************************************************ */
	
	CanvasBG bgCanvas;
	
	private CanvasMiddle infoMoreCanvas;
	private CanvasMiddle infoContactCanvas;
	
	int alpha = 0xff;
	Handler handler = new Handler();
	/**
	 * Built with this activity so it can reach its fields. This same instance is posted in
	 * onResume and removed in onPause, so removeCallbacks matches it.
	 */
	Runnable alphaRunnable = new AlphaFadeTask(this);
	
	
	/* LOCAL METHODS
	 ************************************************************************************************ */
	
	private void initViews() {
		
		// 1. Set BUTTON LISTENERS
		TextView tvInfoMore = ((TextView) findViewById(R.id.tvInfoMore));
		tvInfoMore.setOnClickListener(new InfoActionClickListener(this));	
		
		TextView tvInfoContact = ((TextView) findViewById(R.id.tvInfoContact));
		tvInfoContact.setOnClickListener(new InfoSecondaryClickListener(this));
		
		// 2. Init and add CANVAS
		LinearLayout llCanvas = (LinearLayout) findViewById(R.id.llCanvas);
		// All three canvases are given the application context rather than the activity.
		bgCanvas = new CanvasBG(getApplicationContext());
		llCanvas.addView(bgCanvas);
		
		// 3. Init canvas in section MORE
		LinearLayout llInfoMore = (LinearLayout) findViewById(R.id.llInfoMore);
		infoMoreCanvas = new CanvasMiddle(getApplicationContext());
		llInfoMore.addView(infoMoreCanvas);
		
		// 4. Init canvas in section CONTACT
		infoContactCanvas = new CanvasMiddle(getApplicationContext());
		LinearLayout llInfoContact = (LinearLayout) findViewById(R.id.llInfoContact);
		llInfoContact.addView(infoContactCanvas);
		
		// 5. Show animation
		updateCanvases();
	}
	
	
	private void updateCanvases() {
		
		if(infoMoreCanvas != null) infoMoreCanvas.startAnimation();
		if(infoContactCanvas != null) infoContactCanvas.startAnimation();
	}
	
	private void hideCanvases() {

		if(infoMoreCanvas != null) infoMoreCanvas.setDrawEnabled(true);
		if(infoContactCanvas != null) infoContactCanvas.setDrawEnabled(true);
	}
	
	final void openMoreScreen() {
		
		Intent intent = new Intent(this, ActivityInfoMore.class);
		this.startActivity(intent);
	}
	
	final void sendSupportEmail() {

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "support " + getResources().getString(R.string.app_name));
        String chooserTitle = this.getString(R.string.chooserTitle);
        // Wrapping the intent in a chooser shows the list of matching apps each time instead of
        // going straight to a default app.
        startActivity(Intent.createChooser(emailIntent, chooserTitle));
	}
	
	
	/* EVENT HANDLER
	 ************************************************************************************************ */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setupActionBar(this, R.layout.activity_info_main);
		
		// Initialize
		initViews();
		
		AppUtils.showRatePromptIfDue(this);
	}


	@Override
	protected void onDestroy() {

		// Release Bitmaps in Canvases
		if(infoMoreCanvas != null) infoMoreCanvas.releaseBitmap();
		if(infoContactCanvas != null) infoContactCanvas.releaseBitmap();
		
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {

		hideCanvases();

		// Stops the pending alpha update so it does not run while paused; onResume posts it again.
		handler.removeCallbacks(alphaRunnable);

		// RESULT_OK is set on every pause. ActivityMain opens this screen with request code 1 and
		// recenters its puck on that code whatever the result.
		setResult(RESULT_OK);
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		
		updateCanvases();

		alpha = 0xff;
		handler.postDelayed(alphaRunnable, 150);

		super.onResume();
	}

}
