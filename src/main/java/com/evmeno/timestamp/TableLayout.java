/*
 * Builds fixed sets of TableSpot markers for the table: six hole spots around the border and four
 * player spots at the corners. Each spot records its place as a fraction of the table's width and
 * height, a pixel offset pulling it inward by the border width, an anchor point, a colour, and
 * optionally a label and icon resource. Every call creates new spots and a new array, so changing
 * a spot from one call leaves the others alone.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.content.res.Resources;

/*
 * class for calculating dot locations
 */
public class TableLayout {
	private final int baseWidth;
	private final int baseHeight;
	private Context context;
	public TableLayout(Context context) {
		baseWidth = 3000;
		baseHeight = 3000;
		this.context = context;
    }

	/**
	 * A resource id of 0 or less leaves label null and iconRes at 0, as the player spots and the
	 * bottom two hole spots use.
	 */
	private TableSpot createSpot(float fractionX, float fractionY, int offsetX, int offsetY, int resIdName, int resIdIcon, int anchorX, int anchorY, int color) {
		TableSpot spot = new TableSpot(this);
		spot.fractionX = fractionX;
		spot.fractionY = fractionY;
		spot.offset.x = offsetX;
		spot.offset.y = offsetY;
		if (resIdName > 0) {
			spot.label = context.getResources().getString(resIdName);
		}
		if (resIdIcon > 0) {
			spot.iconRes = resIdIcon;
		}
		spot.anchor.x = anchorX;
		spot.anchor.y = anchorY;
		spot.color = color;
		return spot;
	}

	private TableSpot createEnabledSpot(float fractionX, float fractionY, int offsetX, int offsetY, int resIdName, int resIdIcon, int anchorX, int anchorY, boolean enabled, int color) {
		TableSpot spot = createSpot(fractionX, fractionY, offsetX, offsetY, resIdName, resIdIcon, anchorX, anchorY, color);
		spot.enabled = true;
		return spot;
	}
	
	/**
	 * create spots for table button editor
	 */
	public TableSpot[] createHoleSpots() {
		// The border width in pixels is the inward offset: positive along the left and top edges,
		// negated along the right and bottom edges, and zero across a mid-edge spot.
		int hOffset = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		/* top left, top right, right midle, bottom right, bottom left, left middle */
		int count = 6;
		TableSpot[] spots = new TableSpot[count];
		
		Resources res = context.getResources();
		int blue = res.getColor(R.color.hole_blue);
		int blueDark = res.getColor(R.color.hole_blueDark);
		int yellow = res.getColor(R.color.hole_yellow);
		int green = res.getColor(R.color.hole_green);
		int purple = res.getColor(R.color.hole_purple);
		int red = res.getColor(R.color.hole_red);
		
		// For example spot1 sits at fraction (1.0, 0.0) with offset (-hOffset, hOffset), one
		// border width left of the right edge and below the top edge.
		TableSpot spot0 = createEnabledSpot(0.0f, 0.0f, hOffset, hOffset, R.string.capt_activity_main_hole1, R.drawable.player2,1000, 1000, true, green);
		TableSpot spot1 = createEnabledSpot(1.0f, 0.0f, -hOffset, hOffset, R.string.capt_activity_main_hole2, R.drawable.player3,4625, 1000, true, blue);
		TableSpot spot2 = createEnabledSpot(1.0f, 0.5f, -hOffset, 0, R.string.capt_activity_main_hole3, R.drawable.player4, 4625, 5000, false, yellow);
		TableSpot spot3 = createEnabledSpot(1.0f, 1.0f, -hOffset, -hOffset, R.string.capt_activity_main_hole4, 0, 4625, 9000, false, purple);
		TableSpot spot4 = createEnabledSpot(0.0f, 1.0f, hOffset, -hOffset, R.string.capt_activity_main_hole5, 0, 1000, 9000, false, red);
		// The left-middle spot is built through createSpot directly, so its enabled flag is the
		// true set by the TableSpot constructor.
		TableSpot spot5 = createSpot(0.0f, 0.5f, hOffset, 0, R.string.capt_activity_main_hole6, R.drawable.player1, 1000, 5000, blueDark);
		
		spots[0] = spot0;
		spots[1] = spot1;
		spots[2] = spot2;
		spots[3] = spot3;
		spots[4] = spot4;
		spots[5] = spot5;
		
		return spots;
	}
	
	/**
	 * Always returns null, so any caller must cope with having no fallback spot.
	 */
	public TableSpot getFallbackSpot() {
		return null;
	}
	
	/**
	 * create spots for player picker
	 */
	public TableSpot[] createPlayerSpots() {
		int hOffset = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		/* top left, top right, bottom right, bottom left */
		int count = 4;
		TableSpot[] spots = new TableSpot[count];
		
		// Player spots carry no label or icon; their colours run player1 to player4 clockwise from
		// the top left.
		TableSpot spot0 = createEnabledSpot(0.0f, 0.0f, hOffset, hOffset, 0, 0, 1000, 1000, true, context.getResources().getColor(R.color.player1));
		TableSpot spot1 = createEnabledSpot(1.0f, 0.0f, -hOffset, hOffset, 0, 0, 4625, 1000, true, context.getResources().getColor(R.color.player2));
		TableSpot spot2 = createEnabledSpot(1.0f, 1.0f, -hOffset, -hOffset, 0, 0, 4625, 9000, false, context.getResources().getColor(R.color.player3));
		TableSpot spot3 = createEnabledSpot(0.0f, 1.0f, hOffset, -hOffset, 0, 0, 1000, 9000, false, context.getResources().getColor(R.color.player4));
		
		spots[0] = spot0;
		spots[1] = spot1;
		spots[2] = spot2;
		spots[3] = spot3;
		
		return spots;
	}
}
