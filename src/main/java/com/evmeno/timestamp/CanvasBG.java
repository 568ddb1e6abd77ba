/*
 * Draws a static copy of the table, a border plus enabled target holes, with one shared alpha
 * applied to every color; the info screens use it as a background. Target centers and bounds are
 * computed from the view size on the first draw and then reused. setColorAlpha stores a new alpha
 * and schedules a redraw. The two scale getters return grid units per pixel on the same 5625 by
 * 10000 grid as the main table canvas.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class CanvasBG extends View {
	
	
	/* STATIC
	 **********************************************************************************************/
	
	public static int borderWidth = 0;
	
	
	/* INSTANCE VARS
	 **********************************************************************************************/
	
	private Context context;
	private TableSpot[] targets;
	final int headlineSize;
	private final int targetRadius;
	
	/**
	 * Alpha in 0..0xff, applied to both the border and the targets; it starts fully opaque.
	 */
	private int alpha = 0xff;

	
	
	/* CONSTRUCTOR
	 **********************************************************************************************/
	
	public CanvasBG(Context _context) {
		super(_context);
		
		context = _context;
		
		final TableLayout tableLayout = new TableLayout(context);
		targets = tableLayout.createHoleSpots();
		
		headlineSize = context.getResources().getDimensionPixelSize(R.dimen.headline_game);
		// Shared static, overwritten by each new instance. targetRadius below is 145% of it, using
		// integer division.
		borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		targetRadius = borderWidth * 145 / 100;
	}
	
	
	/* HELPER METHODS
	 **********************************************************************************************/
	
	/**
	 * Draws every enabled target with the current alpha. The absolute
	 * pixel positions and bounds are computed on the first frame.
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
        		
        		// A center is the view size times the spot's fraction plus its pixel offset, fixed
        		// from the first draw.
        		posX = getWidth() * spot.fractionX + offsetX;
        		posY = getHeight() * spot.fractionY + offsetY;

        		spot.center = new Point();
        		spot.center.x = (int) posX;
        		spot.center.y = (int) posY;
        		
        		spot.bounds = new Rect();
        		// bounds extend two radii around the center, though only a circle of one radius is
        		// drawn.
        		spot.bounds.top = (int) posY - targetRadius * 2;
        		spot.bounds.left = (int) posX - targetRadius * 2;
        		spot.bounds.right = (int) posX + targetRadius * 2;
        		spot.bounds.bottom = (int) posY + targetRadius * 2;
  		
        	} else {
        		posX = spot.center.x;
        		posY = spot.center.y;
        	}
			
			if(spot.enabled) {
				
				// Each spot supplies its own color, and only the alpha part comes from
				// setColorAlpha.
				paint.setColor(AppUtils.withAlpha(spot.color, alpha));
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
        paint.setColor(AppUtils.withAlpha(this.getResources().getColor(R.color.border), alpha));
    	
        // A stroke straddles its path, so the half-width inset keeps the border inside the view.
        int adjacent = borderWidth / 2;
        _canvas.drawRect(adjacent, adjacent, getWidth() - adjacent, getHeight() - adjacent, paint);
	}

	
	public float getXScale() {
		
		float constantWidth = 5625f;
		
		// Before layout getWidth is 0, and the float division yields Infinity.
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
	
		drawBorder(canvas);

        // Draw stuff!
        drawTargets(canvas);
        
		super.onDraw(canvas);
    }
	
	
	public void setColorAlpha(int _alpha) {
		
		alpha = _alpha;
		// postInvalidate lets this be called from a non-UI thread; the new alpha shows on the next
		// draw.
		postInvalidate();
	}

}
