/*
 * Lists companion apps, each behind an ImageButton, over a background table drawing with one
 * animated middle canvas per entry. Every button shares this activity's onClick, which maps the
 * view id to a private int id and hands it to openMarketApp to start a market ACTION_VIEW intent.
 * The fourth entry is made visible and wired only when the default locale equals Locale.GERMANY,
 * and updateCanvases and hideCanvases repeat that check for its canvas. onResume restarts the
 * animations, onPause calls setDrawEnabled on them, and onDestroy releases their bitmaps.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Locale;

public class ActivityInfoMore extends Activity implements View.OnClickListener {

	
	/* CONSTANTS
	  ************************************************************************************************/
	
	private final int heartServiceId = 1;
	/**
	 * These ids are compile-time constants, which is what lets openMarketApp use them as case
	 * labels.
	 */
	private final int cardioScanId = 2;
	private final int bscId = 3;
	private final int medMovId = 4;
    
    
    /* INSTANCE VARS
     ************************************************************************************************ */
    
    private CanvasMiddle moreHeartCanvas;
    private CanvasMiddle moreCardioCanvas;
    private CanvasMiddle moreBscCanvas;
    private CanvasMiddle moreMedMovCanvas;
	
    
    /* LOCAL METHODS
     ************************************************************************************************ */
    
    private void initViews() {
    	
    	// 1. Set BUTTON LISTENERS

    	ImageButton ibMoreCardioScan = (ImageButton) findViewById(R.id.ibCardioScan);
		ImageButton ibMoreHeartService = (ImageButton) findViewById(R.id.ibHeartService);
		ImageButton ibMoreBsc = (ImageButton) findViewById(R.id.ibBsc);
		
		// Only three buttons are wired here; the fourth gets its listener inside the locale branch
		// below.
		ibMoreCardioScan.setOnClickListener(this);
		ibMoreHeartService.setOnClickListener(this);
		ibMoreBsc.setOnClickListener(this);
		
		// 2. Init and add CANVAS
		LinearLayout llCanvas = (LinearLayout) findViewById(R.id.llCanvas);
		CanvasBG bgCanvas = new CanvasBG(getApplicationContext());
		llCanvas.addView(bgCanvas);
		
		moreHeartCanvas = new CanvasMiddle(this.getApplicationContext());
		moreBscCanvas = new CanvasMiddle(this.getApplicationContext());
		moreCardioCanvas = new CanvasMiddle(this.getApplicationContext());
		// This canvas is created for every locale, but it is only placed in a layout for the
		// German locale.
		moreMedMovCanvas = new CanvasMiddle(this.getApplicationContext());
				
		LinearLayout llMoreHeart = (LinearLayout) findViewById(R.id.llMoreHeart);
		llMoreHeart.addView(moreHeartCanvas);
		LinearLayout llMoreBsc = (LinearLayout) findViewById(R.id.llMoreBsc);
		llMoreBsc.addView(moreBscCanvas);
		LinearLayout llMoreCardio = (LinearLayout) findViewById(R.id.llMoreCardio);
		llMoreCardio.addView(moreCardioCanvas);
		
		// The MedMov entry is only shown for the German locale
		if(Locale.getDefault().equals(Locale.GERMANY)) {
			
			moreMedMovCanvas = new CanvasMiddle(this.getApplicationContext());
			LinearLayout llMoreMedMov = (LinearLayout) findViewById(R.id.llMoreMedMov);
			llMoreMedMov.addView(moreMedMovCanvas);
			
			findViewById(R.id.rlMoreMedMov).setVisibility(View.VISIBLE);
			
			ImageButton ibMoreMedMov = (ImageButton) findViewById(R.id.ibMoreMedMov);
			ibMoreMedMov.setOnClickListener(this);
		}
		

		// 3. Show animation
		updateCanvases();
    }
    
    
    private void openMarketApp(int id) {
    	
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Data is set only for ids 1 to 4; any other id leaves the intent without data.
		switch (id) {
		case heartServiceId: intent.setData(Uri.parse("market://details?id=com.example.heartapp")); break;
		case cardioScanId: intent.setData(Uri.parse("market://details?id=com.example.cardioapp")); break;
		case bscId: intent.setData(Uri.parse("market://details?id=com.example.speedapp")); break;
		case medMovId: intent.setData(Uri.parse("market://details?id=com.example.moveapp")); break;
		}
		
		// setFlags replaces any flags already on the intent with this combination of NEW_TASK,
		// CLEAR_TOP and NO_ANIMATION.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	            | Intent.FLAG_ACTIVITY_CLEAR_TOP
	            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		this.startActivity(intent);
    }
    
    
    private void updateCanvases() {
    	
    	if(moreHeartCanvas != null) {
    		moreHeartCanvas.spinning = true;
    		moreHeartCanvas.startAnimation();
    	}
    	
    	// Each canvas is set spinning before its animation starts. The other three get phases 50,
    	// 100 and 150, while the heart canvas keeps its current phase.
    	if(moreBscCanvas != null) {
    		moreBscCanvas.spinning = true;
    		moreBscCanvas.phase = 50;
    		moreBscCanvas.startAnimation();
    	}
    	
    	if(moreCardioCanvas != null) {
    		moreCardioCanvas.spinning = true;
    		moreCardioCanvas.phase = 100;
    		moreCardioCanvas.startAnimation();
    	}
    	
    	// The locale test matches the one in initViews, so the entry's canvas is animated only
    	// where it is shown.
    	if(Locale.getDefault().equals(Locale.GERMANY) && moreMedMovCanvas != null) {
    		moreMedMovCanvas.spinning = true;
    		moreMedMovCanvas.phase = 150;
    		moreMedMovCanvas.startAnimation();
    	}
    }
    
    private void hideCanvases() {

    	if(moreHeartCanvas != null) {
    		moreHeartCanvas.setDrawEnabled(true);
    	}
    	
    	if(moreBscCanvas != null) {
    		moreBscCanvas.setDrawEnabled(true);
    	}
    	
    	if(moreCardioCanvas != null) {
    		moreCardioCanvas.setDrawEnabled(true);
    	}
    	
    	if(Locale.getDefault().equals(Locale.GERMANY) && moreMedMovCanvas != null) {
    		moreMedMovCanvas.setDrawEnabled(true);
    	}
    }

    
    /* EVENT HANDLER & OVERRIDES
	 ************************************************************************************************ */
    
	@Override
	public void onClick(View v) {
		
		// A click on any view id other than these four does nothing.
		switch (v.getId()) {
			case R.id.ibHeartService:
				openMarketApp(heartServiceId);
				break;
				
			case R.id.ibCardioScan:
				openMarketApp(cardioScanId);				
				break;
				
			case R.id.ibBsc:
				openMarketApp(bscId);				
				break;

			case R.id.ibMoreMedMov:
				openMarketApp(medMovId);				
				break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setupActionBar(this, R.layout.activity_info_more);
		
		// Initialize
		initViews();
		
		AppUtils.showRatePromptIfDue(this);
	}
	
	
	@Override
	protected void onDestroy() {

		if(moreHeartCanvas != null) moreHeartCanvas.releaseBitmap();
		if(moreBscCanvas != null) moreBscCanvas.releaseBitmap();
		if(moreCardioCanvas != null) moreCardioCanvas.releaseBitmap();
		// Released in every locale, because the canvas is created unconditionally in initViews.
		if(moreMedMovCanvas != null) moreMedMovCanvas.releaseBitmap();

		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		
		hideCanvases();
		
		setResult(RESULT_OK);
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {

		updateCanvases();

		super.onResume();
	}


}
