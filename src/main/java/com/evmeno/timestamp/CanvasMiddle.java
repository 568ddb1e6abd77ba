/*
 * Spins a bitmap from a raw resource in the centre of the view, scaled on first draw to 9/10 of
 * the view and then cached. The constructor starts a handler loop in which MiddleRedrawTask
 * invalidates every 33 ms, and each draw advances frame. With spinning false the angle is frame *
 * 3 degrees. With spinning true each frame adds 2 + sin((phase + frame) * 0.1) degrees, a speed
 * that swings between 1 and 3. setDrawEnabled removes the pending redraw, so after it only
 * startAnimation restarts the loop.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;

/**
 * Spinning bitmap view, redrawn every 33 ms by MiddleRedrawTask while drawing is enabled, until it
 * is detached.
 */
public class CanvasMiddle extends View {
	
	/**
	 * Accumulates while spinning; with spinning false it is recomputed from frame, so switching
	 * modes can jump the angle.
	 */
	private float rotation;
	public boolean spinning = false;
	
	private Bitmap sourceBitmap;
	private Bitmap scaledBitmap;
	
	public static int borderWidth;
	
	Handler handler = new Handler();
	
	private boolean drawEnabled = true;
	private int frame = 0;
	/**
	 * Offset added to frame inside the sine, shifting where in its cycle the spin speed starts.
	 */
	public int phase = 0;
	
	private Context context;
	
	Runnable redrawTask = new MiddleRedrawTask(this);
	
	public CanvasMiddle(Context context) {
		super(context);
		this.context = context;
		sourceBitmap = getPukCoronarBitmap();
		
		borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		
		startAnimation();
	}
	
	private void drawSpinningBitmap(Canvas canvas) {
		Paint paint = new Paint();
		
		int width = getWidth();
		int height = getHeight();
		
		if (sourceBitmap != null) {
			
			// advance angle
			frame++;
			
			if (spinning) {
				double sin = Math.sin((phase + frame) * 0.10);
				rotation += (2.0 + 1.0 * sin);
			} else {
				// e.g. frame 40 gives 120 degrees.
				rotation = frame * 3;
			}

			// bitmap
			int w = width * 9/10;
			int h = height * 9/10;
			if (scaledBitmap == null) {
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, false);
			}
			if (scaledBitmap != null) {
				// matrix
				Matrix matrix = new Matrix();
				
				float centerX = scaledBitmap.getWidth() / 2;
				float centerY = scaledBitmap.getHeight() / 2;
				// The cast applies before the modulo, e.g. rotation 725.6 becomes 725 and then 5
				// degrees.
				int degrees = (int)rotation % 360;
				matrix.setRotate(degrees, centerX, centerY);
				
				float finalX = (width / 2) - (scaledBitmap.getWidth() / 2.0f);
				float finalY = (height / 2) - (scaledBitmap.getHeight() / 2.0f);
				matrix.postTranslate(finalX, finalY);
				
				// draw
				canvas.drawBitmap(scaledBitmap, matrix, paint);
				matrix.reset();
			}
		}
	}
	
	private Bitmap getPukCoronarBitmap() {
    	
    	InputStream is = null;
    	Bitmap bitmap = null;
    	try {
			is = context.getResources().openRawResource(R.drawable.pukcorona);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return bitmap;
    }
	
	// ANIMATION
	
    public void startAnimation() {
    	drawEnabled = true;
    	handler.removeCallbacks(redrawTask);
    	handler.postDelayed(redrawTask, 10); // first redraw after 10 ms
    }
	
    public void setDrawEnabled(boolean drawEnabled) {
    	handler.removeCallbacks(redrawTask);
    	this.drawEnabled = drawEnabled;
    	postInvalidate();
    }
    
    public void releaseBitmap() {
    	// Only the source is recycled; when a scaled copy already exists, later draws keep using
    	// it.
    	if (sourceBitmap != null) {
    		sourceBitmap.recycle();
    	}
    }

	@Override
	protected void onDetachedFromWindow() {
		// The redraw loop ends with the view's window.
		handler.removeCallbacks(redrawTask);
		super.onDetachedFromWindow();
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		// When disabled nothing is drawn, and frame does not advance.
		if (drawEnabled) {
			drawSpinningBitmap(canvas);
		}
		super.onDraw(canvas);
	}
}
