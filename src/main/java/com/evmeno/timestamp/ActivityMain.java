package com.evmeno.timestamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Menu screen. Tilt and touch move a puck over target holes, and messages from the canvas through
 * canvasHandler open the other screens.
 */
public class ActivityMain extends Activity implements SensorEventListener, View.OnTouchListener {

    /* STATIC STUFF
     **********************************************************************************************/
      
    public static float scale = 0;
    
    
    /* INSTANCE VARS
     **********************************************************************************************/
    
    SensorManager sensorManager;
    Boolean hasSensor;
    Thread gameThread;
    Runnable positionRefreshTask;
    int touchX;
    int touchY;
    PointF centerPoint;
    PointF tiltVector;

    CanvasActivityMain gameCanvas;
    
    /**
     * A Thread may be started only once. A second start() throws IllegalThreadStateException, so
     * this flag switches to running positionRefreshTask directly.
     */
    boolean threadStarted = false;
    
    // Handler that posts the frame runnable
    Handler handler = new Handler();   
    /**
     * 16 ms between frames is roughly 60 frames per second.
     */
    final int frameDelay = 16;
    
    
    private boolean active = true;
    int screenRotation = 0;
    
    Runnable frameRunnable = new MotionUpdateTask(this);
    
    
    // Receives the messages sent by the canvas
    final private Handler canvasHandler = new MainMessageHandler(this);
    
  
    
    
    /* HELPER METHODS
     **********************************************************************************************/
    
    final void startGame(int mode) {
    	
		Intent intent = new Intent(this, ActivityGame.class);
		intent.putExtra("mode", mode);
		
		// All child screens share request code 1. onActivityResult treats every return alike and
		// ignores resultCode.
		startActivityForResult(intent, 1);
    }
    
    final void startLightningGame() {
    	
		Intent intent = new Intent(this, ActivityGameBlueLightning.class);
		startActivityForResult(intent, 1);
    }
    
    
    final void openInfoScreen() {

		Intent intent = new Intent(this, ActivityInfoMain.class);
		startActivityForResult(intent, 1);
    }
    
    final void openHighscoreScreen() {
    	
		Intent intent = new Intent(this, ActivityHighscore.class);
		startActivityForResult(intent, 1);
    }
    
    
    private Point getDisplaySize() {
    	 
    	Display display = this.getWindowManager().getDefaultDisplay();
    	Point size = new Point();

		display.getSize(size);
		
		return size;
    }
    
    
    private void registerSensor() {

    	// hasSensor is a boxed Boolean, and unboxing it while null throws NullPointerException.
    	// Checking sensorManager first avoids that, because initSensors assigns sensorManager just
    	// before hasSensor.
    	if(sensorManager != null && hasSensor) {
    		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
    				SensorManager.SENSOR_DELAY_NORMAL);	
    	}
    }
    
    private void unregisterSensor() {

    	if(sensorManager != null && hasSensor) {
    		sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    	}
    }
    
    
    private void initSensors() {

    	// Get an instance of the SensorManager
   		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
   		// On devices without an accelerometer this is false, and register/unregister become
   		// no-ops.
   		hasSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    	
        // Register for sensor updates
    	if(hasSensor) registerSensor();
    }
    
    
    private void initCanvas() {
    	
    	RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayActivityMain);
    	this.gameCanvas = new CanvasActivityMain(this, canvasHandler);
    	
		// Clear previously added views
		if(relLayout.getChildCount() > 0)
			relLayout.removeAllViews();
		
		relLayout.addView(gameCanvas);
		// Touches are taken on the layout, not on the canvas itself.
		relLayout.setOnTouchListener(this);

    }
    
    
    private void initThread() {
    	
    	positionRefreshTask = new PositionRefreshTask(this);
        // Create game thread
        this.gameThread = new Thread(positionRefreshTask); 	
    }

    
    private void showExitDialog() {
		
		// Create dialog and assign message properties
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		String dialogTitle = this.getResources().getString(R.string.title_close);
		String dialogMessage = this.getResources().getString(R.string.msg_close);
		
		dialogBuilder.setTitle(dialogTitle);
		dialogBuilder.setMessage(dialogMessage);
		// Back press or an outside touch cannot dismiss the dialog; one of the two buttons must be
		// chosen.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(this.getString(R.string.str_yes), new FinishDialogClickListener(this));
		dialogBuilder.setNegativeButton(this.getString(R.string.str_no), new RetryDialogClickListener(this));
	
	    // Make and show alert dialog
	    AlertDialog dialog = dialogBuilder.create();
	    dialog.show();
	}
    
    
    public void startGameThread() {
    	
    	if(gameThread != null) {
    		
    		// A started thread cannot be started again, and a Thread whose run has ended drops its
    		// runnable, so the kept runnable is run directly
    		if(threadStarted) {
    			// This runs synchronously on the calling thread, which is the main thread when
    			// reached from onActivityResult.
    			positionRefreshTask.run();
    		}
    		else {
    			gameThread.start();
        		threadStarted = true;
    		}
    	}
    }
    
    
    // overridden to handle onActivityResult events
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if(requestCode == 1) {
    		
    		// Puts the puck back at the screen centre and turns touch back on, since the canvas
    		// clears touchEnabled when a target is hit. The pushed position is the new centre, not
    		// the hole that was hit, as MotionUpdateTask computes it.
    		resetCenter();
    		touchX = (int) (centerPoint.x * gameCanvas.getXScale());
    		touchY = (int) (centerPoint.y * gameCanvas.getYScale());
    		startGameThread();
    	}

    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    
    /* EVENT HANDLER & OVERRIDES
     **********************************************************************************************/

    final void resetCenter() {
    	
    	// Reset center point at correct position
    	final Point screenSize = getDisplaySize();
    	// Integer halves of the display size, e.g. 1080x1920 gives (540, 960).
    	this.centerPoint.x = screenSize.x / 2;
    	this.centerPoint.y = screenSize.y / 2;	
    	
    	CanvasActivityMain.touchEnabled = true;
    }
    

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        
        AppUtils.setupActionBar(this, R.layout.activity_main);
        
		// Init Canvas
		centerPoint = new PointF();
		tiltVector = new PointF();
		// Must come after centerPoint is allocated, or resetCenter throws NullPointerException.
		resetCenter();
		
		initCanvas();
		initThread();

		initSensors();

		// Evaluated only in onCreate. It maps the Surface constants to 0..3 for onSensorChanged.
		updateRotation();
    }
    
    
    private void updateRotation() {
    	
    	Display display = getWindowManager().getDefaultDisplay(); 
    	final int rotation = display.getRotation();
    	
    	switch (rotation) {

	     case Surface.ROTATION_0:
	    	 screenRotation = 0;
	         break;
	         
	     case Surface.ROTATION_90:
	    	 screenRotation = 1;
	         break;
	         
	     case Surface.ROTATION_180:
	    	 screenRotation = 2;
	         break;
	         
	     case Surface.ROTATION_270:
	    	 screenRotation = 3;
	         break;
	    }
    }
    

    @Override
    public void onBackPressed() {
    	showExitDialog();
    }
    

    @Override
    protected void onResume() {
    	
    	handler.postDelayed(frameRunnable, frameDelay);
    	registerSensor();
    	
    	super.onResume();
    }
    

    @Override
    protected void onPause() {

    	// onResume posts this again, so it is removed here to keep one pending copy per resume.
    	handler.removeCallbacks(frameRunnable);
    	unregisterSensor();
    	
    	super.onPause();
    }
	
	@Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
         
        // Returning false while touch is disabled lets the event pass on unconsumed.
        if(!CanvasActivityMain.touchEnabled) return false;
    	
        // ACTION_MASK strips the pointer index, so a multi-touch MOVE still matches.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
    	{	
    		case MotionEvent.ACTION_MOVE:
    			
    			// Update touch coordinates
    			this.centerPoint.x = event.getX();
    			this.centerPoint.y = event.getY();
    			break;
    	}
    	
    	// Every event is consumed while touch is enabled
    	return true;
    }
    
    
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Only rotations 0 and 3 are mapped. Rotations 1 and 2 leave tiltVector at its last value.
		switch(this.screenRotation) {

			case 0:
				 // Readings are in m/s². For example, values[0] = 4.9 at scale 2 gives
				 // tiltVector.x = -9.8.
				 tiltVector.x = -event.values[0] * ActivityMain.scale;
			     tiltVector.y = event.values[1] * ActivityMain.scale;
				break;
				
			case 3:
				 tiltVector.x = -event.values[1] * ActivityMain.scale;
			     tiltVector.y = -event.values[0] * ActivityMain.scale;
				break;
		}
	}
}
