/*
 * Draws the main table: a border, colored target holes built by TableLayout, and a spinning puck
 * whose position arrives in grid units through setPosition. Grid units span 5625 across and 10000
 * down. toPixelX and toPixelY scale them to the view size, and getXScale and getYScale give the
 * reverse factor. On each frame with a position set, drawHoverTargets checks whether the puck lies
 * over a target. If so it shows that target's label and player image, and a puck within the target
 * radius clears the static touchEnabled flag and sends a message code to the owner's handler.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import java.io.InputStream;

public class CanvasActivityMain extends View {
	

	/* STATIC
	 **********************************************************************************************/
	
	public static int borderWidth = 0;
	/**
	 * Static and shared with ActivityMain, whose onTouch ignores events while it is false. After a
	 * hit it stays false until the constructor or ActivityMain.resetCenter sets it again.
	 */
	public static boolean touchEnabled = true;
	
	
	/* INSTANCE VARS
	 **********************************************************************************************/
	
	private Context context;
	private Handler messageHandler;
	
	/**
	 * Null until the first setPosition call; onDraw skips the puck until then.
	 */
	private Point gridPosition;
    /**
     * Puck angle in degrees, advanced by 2 on each drawn frame and taken modulo 360 when applied.
     */
    private int rotation;

    private TableSpot[] targets;
    private TableSpot activeTarget;
    
    private Typeface font;
    private Bitmap playerBitmap;
    private Bitmap puckBitmap;
    /**
     * The puck image is scaled once to a square of four border widths and then reused on every
     * frame.
     */
    private Bitmap scaledPuckBitmap;
    private Bitmap player1Bitmap;
    private Bitmap player2Bitmap;
    private Bitmap player3Bitmap;
    private Bitmap player4Bitmap;
    
    final int headlineSize;
    final int explosionSize;
   
    private final int targetRadius;
	
    
    /* CONSTRUCTOR
	 **********************************************************************************************/
	
	public CanvasActivityMain(Context _context, Handler _messageHandler) {
		
		super(_context);
		context = _context;
		puckBitmap = getPukCoronarBitmap();
		
		font = Typeface.createFromAsset(context.getAssets(), "ComicRelief.ttf");
		
		final TableLayout tableLayout = new TableLayout(context);
		targets = tableLayout.createHoleSpots();
		activeTarget = tableLayout.getFallbackSpot();
		
		headlineSize = context.getResources().getDimensionPixelSize(R.dimen.headline_game);
		explosionSize = context.getResources().getDimensionPixelSize(R.dimen.expl_game);
		// Writes the static field, so the value is shared by every instance of this class.
		borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		// Integer math: borderWidth 20 gives 2900 / 100 = 29 px, and borderWidth 7 gives 1015 /
		// 100 = 10 px.
		targetRadius = borderWidth * 145 / 100;
		
		// A new canvas starts with touch enabled, even if a previous one left the flag off.
		touchEnabled = true;
		messageHandler = _messageHandler;
	}
	
	/* HELPER METHODS
	 **********************************************************************************************/
	
	private float toPixelX(int coordinate) {
		
		float constantWidth = 5625f;
		
		// With a 1125 px wide view the factor is 0.2, so grid x 2812 maps to 562.4 px. Before
		// layout, getWidth is 0 and every x maps to 0.
		float widthScale = getWidth() / constantWidth;
		return widthScale * coordinate;
	}
	
	
	private float toPixelY(int coordinate) {
		
		float constantHeight = 10000f;
		
		float heightScale = getHeight() / constantHeight;
		return heightScale * coordinate;
	}
	
	
	private void drawHoverTargets(float coordX, float coordY, Canvas canvas) {
		
		Paint paint = new Paint();
		if(font != null) paint.setTypeface(font);
		paint.setColor(Color.BLUE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(headlineSize);
		
		boolean insideCoords = false;
		final int count = targets.length;
		
		// The loop stops at the first target whose bounds contain the puck, so overlapping bounds
		// resolve to the lower index.
		for(int i = 0; !insideCoords && i < count; i++) {
			
			final TableSpot spot = targets[i];
			// bounds reach two radii from the center, twice the distance isTargetHit uses, so the
			// label and player image appear before a hit registers.
			if(isInside(coordX, coordY, spot.bounds)) {
				
				insideCoords = true;
				
				canvas.drawText(spot.label, getWidth() / 2, getHeight() / 4, paint);
				
				// PUT PLAYER AT BOTTOM
				setPlayerBitmap(spot.iconRes);
				if(playerBitmap != null) {
					
		            int sx = getWidth() / 2 - playerBitmap.getWidth() / 2;
		            // Centers the image horizontally and rests its bottom edge three border widths
		            // above the view's bottom.
		            int sy = getHeight() - (borderWidth * 3) - playerBitmap.getHeight();
		            
		            canvas.drawBitmap(playerBitmap, sx, sy, paint);
				}
				
				// The flag is cleared before the hit test. On a hit it stays cleared, so only one
				// message is sent; on a miss it is restored.
				if(touchEnabled) {
					
					touchEnabled = false;
					
					if(isTargetHit(coordX, coordY, spot)) {
						
						// Message codes map from target index as 0→2, 1→3, 2→4, 3→1, 4→0 and 5→5.
						// A hit on an index past 5 sends nothing, and touch stays off.
						switch(i) {
							case 0:
								messageHandler.obtainMessage(2).sendToTarget();
								break; 
							case 1:
								messageHandler.obtainMessage(3).sendToTarget();
								break; 
							case 2:
								messageHandler.obtainMessage(4).sendToTarget();
								break; 
							case 3:
								messageHandler.obtainMessage(1).sendToTarget();
								break; 
							case 4:
								messageHandler.obtainMessage(0).sendToTarget();
								break; 
							case 5:
								messageHandler.obtainMessage(5).sendToTarget();
								break; 
						}
					}
					else {
						touchEnabled = true;
					}
				}
			}
		}
	}
	
	
	/**
	 * Finds puck position by using this.gridPosition to make absolute pixels.
	 * Draws puck and bitmap (if available).
	 */
	private void drawPuck(Canvas _canvas) {
		
		PointF coordF = getCoordinateInPixels();
		Paint paint = new Paint();

		if(puckBitmap != null) {
			
			// Rotation advances only when a frame is drawn, so spin speed follows the redraw rate.
			this.rotation += 2;
			final int width = borderWidth * 4;
			final int height = borderWidth * 4;
			if(scaledPuckBitmap == null) {
				scaledPuckBitmap = Bitmap.createScaledBitmap(puckBitmap, width, height, false);
			}
			
			if(scaledPuckBitmap != null) {
				
				Matrix matrix = new Matrix();
				
				final float px = scaledPuckBitmap.getWidth() / 2;
				final float py = scaledPuckBitmap.getHeight() / 2;
				// Rotates about the bitmap's own center; the translation then moves that center
				// onto the puck position.
				matrix.setRotate(this.rotation % 360, px, py);
				
				final float sx = coordF.x - scaledPuckBitmap.getWidth() / 2f;
				final float sy = coordF.y - scaledPuckBitmap.getHeight() / 2f;
				matrix.postTranslate(sx, sy);
				
				_canvas.drawBitmap(scaledPuckBitmap, matrix, paint);
				matrix.reset();
				
			}
			
			final int r = borderWidth;
			paint.setColor(0xFFFF80FF);
			// A filled circle one border width in radius is drawn over the puck image at the same
			// center.
			_canvas.drawCircle(coordF.x, coordF.y, r, paint);
			
			// Hover and hit checks run only when the puck image loaded; with a null image nothing
			// of the puck is drawn.
			drawHoverTargets(coordF.x, coordF.y, _canvas);

		}
	}
	
	
	private boolean isInside(float coordX, float coordY, Rect bounds) {
		
		final float left = bounds.left;
		final float top = bounds.top;
		final float right = bounds.right;
		final float bottom = bounds.bottom;

		// Comparisons are strict, so a point exactly on an edge counts as outside.
		return(coordX > left && coordX < right && coordY > top && coordY < bottom);
	}
	
	
	/** Check if position is inside coordinate bounds of a TableSpot if it is enabled */	
	private boolean isTargetHit(float coordX, float coordY, TableSpot tableSpot) {
		
		boolean inside = false;
		
		if(tableSpot.enabled) {

			// Tests a square of half-width targetRadius around the center, not a circle. A
			// disabled spot never counts as hit.
			final int left = (tableSpot.center.x - targetRadius);
			final int top = (tableSpot.center.y - targetRadius);
			final float right = left + targetRadius * 2;
			final float bottom = top + targetRadius * 2;
			
			inside = (coordX > left && coordX < right && coordY > top && coordY < bottom);
		}
		
		return inside;
	}
	

	/**
	 * Draws every enabled target. The absolute pixel positions
	 * and bounds are computed on the first frame.
	 */
	private void drawTargets(Canvas _canvas) {	
		
        Paint paint = new Paint();
        
        final int count = this.targets.length;
        for(int i = 0; i < count; i++) {
        	
        	final TableSpot spot = this.targets[i];
        	float posX, posY;
        	
        	// make absolute pixels only for drawing
        	// ONLY 1st. FRAME
        	if(spot.center == null) {
        		
        		final float offsetX = spot.offset.x;
        		final float offsetY = spot.offset.y;
        		
        		posX = getWidth() * spot.fractionX + offsetX;
        		posY = getHeight() * spot.fractionY + offsetY;

        		spot.center = new Point();
        		spot.center.x = (int) posX;
        		spot.center.y = (int) posY;
        		
        		spot.bounds = new Rect();
        		spot.bounds.top = (int) posY - targetRadius * 2;
        		spot.bounds.left = (int) posX - targetRadius * 2;
        		spot.bounds.right = (int) posX + targetRadius * 2;
        		spot.bounds.bottom = (int) posY + targetRadius * 2;
  		
        	} else {
        		posX = spot.center.x;
        		posY = spot.center.y;
        	}
			
			if(spot.enabled) {
				paint.setColor(spot.color);
	    		_canvas.drawCircle(posX, posY, targetRadius, paint);
			}
        }  
	}
	
	
	/**
	 * Draws the canvas border automatically
	 * in the defined color- and width-constants
	 */
	private void drawBorder(Canvas _canvas) {
		 
		Paint paint = new Paint();
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFC8D0CD);
    	
        // A stroke straddles its path, so insetting by half the width keeps the whole border
        // inside the view. Width 20 puts the rectangle 10 px in.
        int adjacent = borderWidth / 2;
        _canvas.drawRect(adjacent, adjacent, getWidth() - adjacent, getHeight() - adjacent, paint);
	}
	
	
	/**
	 * Converts this instance's grid coordinates into
	 * absolute pixels to enable drawing on canvas.
	 */
	private PointF getCoordinateInPixels() {
		
        int posGridX = gridPosition.x;
        int posGridY = gridPosition.y;

        final float posPixelX = toPixelX(posGridX);
        final float posPixelY = toPixelY(posGridY);
		
        return new PointF(posPixelX, posPixelY);
	}
	
	
	private Point getDisplaySize() {
		 
    	// Requires the context to be an Activity, because any other context type fails this cast.
    	Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    	Point size = new Point();
		display.getSize(size);
		
		return size;
    }
	
	
	private Bitmap getPukCoronarBitmap() {
		
		final Resources resources = context.getResources();
		InputStream inputStream;
		Bitmap pukImg = null;
		try {
			
			inputStream = resources.openRawResource(R.drawable.pukcorona);
            pukImg = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            
		} catch (Exception e) {
			// On failure the stack trace is printed and null is returned, so drawPuck draws
			// nothing.
			e.printStackTrace();
		}
				
		return pukImg;
	}
	
	
	private void setPlayerBitmap(int iconRes) {
		
		// Resource id 0 means there is no player image.
		if(iconRes == 0) {
			playerBitmap = null;
		}
		else {
			
			// Load unless a cached bitmap exists for this resource
			boolean isNull = true;
			switch(iconRes) {
				case R.drawable.player1:
					isNull = (player1Bitmap == null);
					break;
				case R.drawable.player2:
					isNull = (player2Bitmap == null);
					break;
				case R.drawable.player3:
					isNull = (player3Bitmap == null);
					break;
				case R.drawable.player4:
					isNull = (player4Bitmap == null);
					break;
			}
			
			if(isNull) {
				
				try {
					InputStream stream = context.getResources().openRawResource(iconRes);
					if(stream != null) {
						playerBitmap = BitmapFactory.decodeStream(stream);
						stream.close();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(playerBitmap != null) {
					
					// For example, view width 1080 and borderWidth 20 give a base width of 250, so
					// player3 is scaled to 750 px wide. Height is one sixth of the view, 320 px
					// for a 1920 px view.
					final int width = getWidth() / 4 - borderWidth;
					final int height = getHeight() / 6;
										
					int finalWidth = width;
					switch(iconRes) {
						case R.drawable.player1:
							finalWidth = width * 1;
							break;
						case R.drawable.player2:
							finalWidth = width * 2;
							break;
						case R.drawable.player3:
							finalWidth = width * 3;
							break;
						case R.drawable.player4:
							finalWidth = width * 4;
							break; 
					}

					playerBitmap = Bitmap.createScaledBitmap(playerBitmap, finalWidth, height, false);
				}
			}
			else {
				
				switch(iconRes) {
					case R.drawable.player1:
						playerBitmap = player1Bitmap;
						break;
					case R.drawable.player2:
						playerBitmap = player2Bitmap;
						break;
					case R.drawable.player3:
						playerBitmap = player3Bitmap;
						break;
					case R.drawable.player4:
						playerBitmap = player4Bitmap;
						break; 
				}
			}				
		}
	}
	
	
	
	/* MODIFIER
	 **********************************************************************************************/
	
	/**
	 * Sets the puck position in grid units,
	 * clamped to 0..5625 horizontally and 0..10000 vertically.
	 */
	public void setPosition(int _newX, int _newY) {

		// For example, (6000, -5) becomes (5625, 0).
		if(_newX > 5625) _newX = 5625;
		if(_newX < 0) _newX = 0;
		if(_newY > 10000) _newY = 10000;
		if(_newY < 0) _newY = 0;
		
		// A fresh Point on each call means onDraw never sees a half-updated x/y pair.
		// postInvalidate lets this be called off the UI thread.
		gridPosition = new Point(_newX, _newY);	
		postInvalidate();	
	}
	
	public float getXScale() {
		
		float constantWidth = 5625f;
		
		// Inverse of toPixelX's factor: a 1125 px wide view gives 5 grid units per pixel.
		return constantWidth / getWidth();		
	}
	
	public float getYScale() {
		
		float constantHeight = 10000f;
		
		return constantHeight / getHeight();
	}
	

	/* EVENT HANDLER & OVERRIDES
     **********************************************************************************************/
	
	@Override
    protected void onDraw(Canvas canvas) {
	
		// Set once, from the first draw with a nonzero width. A 1000 px view gives 2.0, which
		// ActivityMain.onSensorChanged multiplies into the tilt vector.
		if(ActivityMain.scale == 0){
			ActivityMain.scale = getWidth() / (500f);	
		}
	
		// The call order sets layering: border first, targets over it, then the puck and hover
		// labels on top.
		drawBorder(canvas);

        // Draw stuff!
        drawTargets(canvas);
         	      
        // DRAW PUCK
        if(gridPosition != null) {
        	drawPuck(canvas);
        }
        
		super.onDraw(canvas);
    }

}
