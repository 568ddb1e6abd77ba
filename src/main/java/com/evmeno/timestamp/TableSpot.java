/*
 * Holds one table marker's placement and look; offset and anchor start at (0,0), bounds and center
 * start null, and enabled starts true.
 */
package com.evmeno.timestamp;

import android.graphics.Point;
import android.graphics.Rect;

public class TableSpot {
	final TableLayout owner;
	float fractionX;
	float fractionY;
	Point offset;
	Rect bounds;
	Point center;
	Point anchor;
	String label;
	int iconRes;
	boolean enabled;
	int color;

	public TableSpot(TableLayout owner) {
		this.owner = owner;
		offset = new Point();
		anchor = new Point();
		bounds = null;
		enabled = true;
	}
}
