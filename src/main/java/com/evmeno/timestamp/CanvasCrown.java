/*
 * Draws a gold crown and a filled ball over a bitmap that turns 5 degrees on every draw, with the
 * bitmap read once from a raw resource when the view is built. The constructor starts a handler
 * loop: CrownRedrawTask invalidates the view and posts itself again, and each onDraw advances the
 * angle, so the spin speed follows the draw rate. The scaled bitmap is made on the first draw from
 * the view's size at that moment and is kept. releaseBitmap drops it so that the next draw scales
 * again.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;

/**
 * View that draws a rotating bitmap with a gold crown and ball on top. It starts its own redraw
 * loop in the constructor, and CrownRedrawTask invalidates it every 50 ms until it is detached.
 */
public class CanvasCrown extends View {
	
	/**
	 * Grows by 5 on each draw and is only reduced modulo 360 when the matrix is built.
	 */
	private int rotationAngle;
	private Bitmap sourceBitmap;
	/**
	 * Cached copy at 4/5 of the view's width and height, created lazily by drawRotatingBitmap.
	 */
	private Bitmap scaledBitmap;
	
	/**
	 * Static, so it is shared by every instance; each constructor writes the same dimension into
	 * it.
	 */
	public static int borderWidth;
	
	private Context context;
	private int color;
	
	Handler handler = new Handler();
	/**
	 * Holds this view, so the handler loop can reach handler and redrawTask through it.
	 */
	Runnable redrawTask = new CrownRedrawTask(this);
	
	public CanvasCrown(Context context, int color) {
		super(context);
		this.context = context;
		this.color = color;
		sourceBitmap = getPukCoronarBitmap();
		borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		// Posts the first redraw even before the view is attached; the loop then runs until
		// onDetachedFromWindow removes it.
		startAnimation();
	}
	
	private void drawCrown(Canvas canvas) {
		Paint paint = new Paint();
		
		int width = getWidth();
		int height = getHeight();
		int half_width = width / 2;
		int half_height = height / 2;
		
		int x_adjust = width / 4;
		// Both adjustments push the crown toward the middle, e.g. width 200, height 200 gives
		// x_adjust 50 and y_adjust 30 (30% of half height 100).
		int y_adjust = (int)(half_height * 0.3f);
		
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		
		// ball
		canvas.drawCircle(half_width, height * 0.6f, half_width / 4, paint);
		
		// crown path
		Path path = new Path();
		// With width 200 (half_width 100, x_adjust 50) the points run from x 60 to x 140 and the
		// base runs from 75 to 125, so the crown is centred horizontally; the int terms divide as
		// integers before adding the float terms.
		path.moveTo(half_width / 4 + x_adjust, half_height * 4/5 + y_adjust);
		path.lineTo(half_width * 0.1f + x_adjust, half_height * 0.5f + y_adjust);
		path.lineTo(half_width / 3 + x_adjust, half_height * 0.7f + y_adjust);
		path.lineTo(half_width / 2 + x_adjust, half_height * 0.5f + y_adjust);
		path.lineTo(half_width * 2/3 + x_adjust, half_height * 0.7f + y_adjust);
		path.lineTo(half_width * 0.9f + x_adjust, half_height * 0.5f + y_adjust);
		path.lineTo(half_width * 3/4 + x_adjust, half_height * 4/5 + y_adjust);
		path.close();
		
		// crown
		paint.setColor(getResources().getColor(R.color.gold));
		// The same path is filled gold first and then stroked black, so the outline lies on top of
		// the fill.
		canvas.drawPath(path, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		canvas.drawPath(path, paint);
	}
	
	private void drawRotatingBitmap(Canvas canvas) {
		Paint paint = new Paint();
		
		int width = getWidth();
		int height = getHeight();
		
		if (sourceBitmap != null) {
			
			// advance angle
			rotationAngle+=5;
			
			// bitmap
			int w = width * 4/5;
			int h = height * 4/5;
			if (scaledBitmap == null) {
				// The size is taken only when no cached copy exists, so a later change of view
				// size keeps the old scale until releaseBitmap clears it.
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, false);
			}
			if (scaledBitmap != null) {
				// matrix
				Matrix matrix = new Matrix();
				
				float centerX = scaledBitmap.getWidth() / 2;
				float centerY = scaledBitmap.getHeight() / 2;
				int degrees = rotationAngle % 360;
				// Rotates about the bitmap's own centre, then the translation centres it in the
				// view, e.g. view 200 wide and bitmap 160 wide give finalX 20.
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
	
	/**
	 * Decodes the raw resource once. Any exception is printed and null is returned, and with a
	 * null source drawRotatingBitmap draws nothing.
	 */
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
    	// Removing first leaves at most one pending redraw, so calling this again does not start a
    	// second loop.
    	handler.removeCallbacks(redrawTask);
    	handler.postDelayed(redrawTask, 10); // first redraw after 10 ms
    }
	
    public void releaseBitmap() {
    	if (scaledBitmap != null) {
    		scaledBitmap.recycle();
    		// a later draw scales the source again
    		scaledBitmap = null;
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
		// The bitmap is drawn first so that the ball and crown appear above it.
		drawRotatingBitmap(canvas);
		drawCrown(canvas);
		super.onDraw(canvas);
	}
}
