/*
 * Draws a game table: one coloured panel per player, a border, marker circles, and rotated text
 * per player showing a digit from the score thresholds, the average, the last time and the
 * penalty. State comes in through setScores, which copies the rows and recomputes the thresholds,
 * and through setCurrentPlayer, which turns that player's panel white; both request a redraw from
 * any thread. mode 3 gives two halves with results for players 1 and 2. Every other mode gives
 * four quadrants, and drawResults adds player 3 for modes 1 and 2 and player 4 only for mode 1,
 * while mode 2 dims the bottom-left panel. Marker centres are computed from the view size on the
 * first draw and then cached in the TableSpot objects.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.Arrays;

public class CanvasGame extends View {
	
	/**
	 * Used for the border stroke, the marker radius and as the inset for every text position.
	 */
	public int borderWidth;
	/**
	 * initThresholds leaves [0] at 0 and [1] to [4] at Integer.MAX_VALUE until setScores replaces
	 * the array with AppUtils.computeSortedValues.
	 */
	private int[] thresholds = new int[5];
	
	private int reactionTextSize;
	private int standingTextSize;
	
	private String avgPrefix;
	private String msSuffix;
	
	/**
	 * Rows are indexed by player number; drawing reads rows 1 to 4. Columns read here: [0] total,
	 * [1] last time, [3] penalty, [4] divisor for the average.
	 */
	private int[][] scores = new int[ActivityGame.slotCount + 1][5];
	/**
	 * 0 leaves every panel in its own colour, because the panels compare against 1 to 4.
	 */
	private int currentPlayer = 0;
	
	private TableSpot[] markers;
	/**
	 * 145% of borderWidth, fixed at construction.
	 */
	private final int markerRadius;
	
	private Context context;
	private int mode;
	
	private final int rotationDegrees = 90;
	private final int dimAlpha = 50;
	
	/**
	 * Used only in mode 3, to move the player 1 and 2 digits away from the horizontal centre line
	 * by this amount.
	 */
	final int halfRadius;
	
	///////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR & INIT
	///////////////////////////////////////////////////////////////////////////
	
	public CanvasGame(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		
		initThresholds();
		initScores();
		// Set after initScores and before markers are created; the field is final, so this is its
		// only assignment.
		this.halfRadius = getResources().getDimensionPixelSize(R.dimen.radius_middle) / 2;
				
		TableLayout layout = new TableLayout(this.context);
		// The returned spots have no centre yet; drawMarkers fills centre and bounds on the first
		// draw.
		this.markers = layout.createPlayerSpots();
		
		avgPrefix = context.getString(R.string.short_avg) + " ";
		msSuffix = " " + context.getString(R.string.short_ms);
		
		borderWidth = context.getResources().getDimensionPixelSize(R.dimen.tableBorderWidth);
		// Integer math, e.g. border 10 gives 10 * 145 / 100 = 14.
		markerRadius = borderWidth * 145 / 100;
		
		reactionTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeReactionTimes);
		standingTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeStanding);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// COMPUTATION
	///////////////////////////////////////////////////////////////////////////
	
	private int thresholdFor(int value) {
		// Maps an average to the digit shown for a player; the buckets come from the thresholds
		// array.
		return AppUtils.findBucket(value, thresholds);
	}
	
	private void computeThresholds() {
		// Reads the whole score table, including rows that drawing never uses.
		thresholds = AppUtils.computeSortedValues(scores);		
	}
	
	private void initThresholds() {
		thresholds = new int[5];
		// Starts at 1 so that thresholds[0] keeps the 0 from allocation.
		for (int i = 1; i < thresholds.length; i++) {
			thresholds[i] = Integer.MAX_VALUE;
		}
	}
	
	private void initScores() {
		scores = new int[ActivityGame.slotCount + 1][5];
		
		// Rows start at zero from the allocation. Only rows 1 and up are touched, and row 0 is
		// never read by drawing.
		for (int i = 1; i < scores.length; i++) {
			for (int j = 0; j < scores[i].length; j++) {
				scores[i][j] = 0;
			}
		}
	}
	
	/**
	 * Measures the text at 100 px and scales linearly so that the glyph bounds match height, e.g.
	 * a glyph 72 px tall with height 360 gives 360 / 72 * 100 = 500. It leaves the paint at size
	 * 100 and scale 1, so callers must set the returned size.
	 */
	private float fitTextSize(Paint paint, String text, int height) {
		final float fontSize = 100.0f;
		
		paint.setTextSize(fontSize);
		paint.setTextScaleX(1.0f);
		Rect size = new Rect();
		paint.getTextBounds(text, 0, text.length(), size);
		
		final float targetHeight = height * 1.0f;
		final float textHeight = (size.bottom - size.top) * 1.0f;
		
		return targetHeight / textHeight * fontSize;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// DRAWING
	///////////////////////////////////////////////////////////////////////////
	
	private void drawBorder(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Style.STROKE);
		paint.setColor(context.getResources().getColor(R.color.border));
		
		// The stroke is centred on the rectangle edge, so insetting by half the width keeps the
		// whole stroke inside the view, e.g. border 10 puts the edges at 5.
		int left = borderWidth / 2;
		int top = borderWidth / 2;
		int right = getWidth() - (borderWidth / 2);
		int bottom = getHeight() - (borderWidth / 2);
		
		Rect rect = new Rect(left, top, right, bottom);
		canvas.drawRect(rect, paint);
	}
	
	private void drawMarkers(Canvas canvas) {
		Paint paint = new Paint();
		int length = markers.length;
		
		for (int i = 0; i < length; i++) {
			TableSpot marker = markers[i];
			float cx = 0.0f;
			float cy = 0.0f;
		
			// The first draw derives the centre from the fractions of the current size plus the
			// offset and stores it, with bounds as a square of side 4 * markerRadius; later draws
			// reuse it even if the view is resized.
			if (marker.center == null) {
				float x_offset = marker.offset.x;
				float y_offset = marker.offset.y;
				
				cx = x_offset + getWidth() * marker.fractionX;
				cy = y_offset + getHeight() * marker.fractionY;
				
				marker.center = new Point();
				marker.center.x = (int)cx;
				marker.center.y = (int)cy;
				
				marker.bounds = new Rect();
				marker.bounds.top = (int)cy - markerRadius * 2;
				marker.bounds.left = (int)cx - markerRadius * 2;
				marker.bounds.right = (int)cx + markerRadius * 2;
				marker.bounds.bottom = (int)cy + markerRadius * 2;
				
			} else {
				cx = marker.center.x;
				cy = marker.center.y;
			}
			
			// Disabled markers still get a cached centre, but no circle is drawn for them.
			if (marker.enabled) {
				paint.setColor(marker.color);
				canvas.drawCircle(cx, cy, markerRadius, paint);
			}
		}
	}
	
	private void drawRotatedText(Canvas canvas, Paint paint, int x, int y, int angle, String text) {
		// save and restore confine the rotation to this one text, which turns about its own anchor
		// point.
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}
	
	private void drawPlayerPanels(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int halfWidth = width / 2;
		int halfHeight = height / 2;
		
		// With mode 3 there are two halves, player 1 on top and player 2 below. Otherwise
		// there are four quadrants, players 1 to 4 clockwise from top left. The current player's
		// panel is white.
		if (mode == 3) {
			// TOP
			Rect panelRect_top = new Rect(0, 0, width, halfHeight);
			Paint panelPaint_top = new Paint();
			int panelColor_top = context.getResources().getColor(R.color.player1);
			panelPaint_top.setColor(currentPlayer == 1 ? Color.WHITE : panelColor_top);
			canvas.drawRect(panelRect_top, panelPaint_top);
			
			// BOTTOM
			Rect panelRect_bottom = new Rect(0, halfHeight, width, height);
			Paint panelPaint_bottom = new Paint();
			int panelColor_bottom = context.getResources().getColor(R.color.player2);
			panelPaint_bottom.setColor(currentPlayer == 2 ? Color.WHITE : panelColor_bottom );
			canvas.drawRect(panelRect_bottom, panelPaint_bottom);
		} else {
			// TOP LEFT
			Rect panelRect_top_left = new Rect(0, 0, halfWidth, halfHeight);
			Paint panelPaint_top_left = new Paint();
			int panelColor_top_left = context.getResources().getColor(R.color.player1);
			panelPaint_top_left.setColor(currentPlayer == 1 ? Color.WHITE : panelColor_top_left);
			canvas.drawRect(panelRect_top_left, panelPaint_top_left);
			
			// TOP RIGHT
			Rect panelRect_top_right = new Rect(halfWidth, 0, width, halfHeight);
			Paint panelPaint_top_right = new Paint();
			int panelColor_top_right = context.getResources().getColor(R.color.player2);
			panelPaint_top_right.setColor(currentPlayer == 2 ? Color.WHITE : panelColor_top_right);
			canvas.drawRect(panelRect_top_right, panelPaint_top_right);
			
			// BOTTOM RIGHT
			Rect panelRect_bottom_right = new Rect(halfWidth, halfHeight, width, height);
			Paint panelPaint_bottom_right = new Paint();
			int panelColor_bottom_right = context.getResources().getColor(R.color.player3);
			panelPaint_bottom_right.setColor(currentPlayer == 3 ? Color.WHITE : panelColor_bottom_right);
			canvas.drawRect(panelRect_bottom_right, panelPaint_bottom_right);
			
			// BOTTOM LEFT
			Rect panelRect_bottom_left = new Rect(0, halfHeight, halfWidth, height);
			Paint panelPaint_bottom_left = new Paint();
			int panelColor_bottom_left = context.getResources().getColor(R.color.player4);
			int bottomLeftColor = currentPlayer == 4 ? Color.WHITE : panelColor_bottom_left;
			// With mode 2 the bottom-left panel is drawn at alpha 50.
			panelPaint_bottom_left.setColor(mode == 2 ? AppUtils.withAlpha(bottomLeftColor, dimAlpha) : bottomLeftColor);
			canvas.drawRect(panelRect_bottom_left, panelPaint_bottom_left);
		}
	}
	
	/**
	 * For each player, the digit and average appear only when total > 0. Last time and penalty
	 * appear independently when above 0. Alignment is switched per field and reset afterwards,
	 * because one Paint is shared.
	 */
	private void drawResults(Canvas canvas) {
		// This single paint is shared by every text field, so its alignment is switched per field
		// and reset afterwards.
		Paint resultsPaint = new Paint();
		resultsPaint.setColor(Color.BLACK);
		resultsPaint.setTextSize(reactionTextSize);
		resultsPaint.setTextAlign(Align.LEFT);
		
		Paint indicatorPaint = new Paint();
		indicatorPaint.setColor(Color.BLACK);
		indicatorPaint.setTextAlign(Align.CENTER);
		indicatorPaint.setAlpha(dimAlpha);
		
		int width = getWidth();
		int height = getHeight();
		
		int border = borderWidth;
		// Four fifths of a half width minus the border, e.g. width 600 and border 10 give (300 -
		// 10) * 4 / 5 = 232. The size set next is overwritten inside fitTextSize, so only the
		// fitted size for a "1" of that height remains.
		int indicatorSize = ((width / 2) - border) * 4 / 5;
		indicatorPaint.setTextSize(indicatorSize);
		float indicatorTextSize = fitTextSize(indicatorPaint, "1", indicatorSize);
		indicatorPaint.setTextSize(indicatorTextSize);
		
		int[] results = null;
		int total = 0;
		int avg = 0;
		int lastTime = 0;
		int penaltyTime = 0;
		
		// PLAYER 1
		results = scores[1];
		total = results[0];
		lastTime = results[1];
		penaltyTime = results[3];
		
		// Player 1 text faces its side: 180 degrees in the two-player layout, 90 otherwise.
		int active_rotation = mode == 3 ? 180 : rotationDegrees;
		
		if (total > 0) {
			int left = 0;
			int top = 0;
			
			// In mode 3 the digit is centred across the width and moved up half a digit inside the
			// band between the border and halfRadius above the centre. Otherwise it sits at the
			// centre of the top-left quadrant moved left, e.g. width 600, height 1000, border 10
			// give left 155 - 116 = 39 and top 255.
			if (mode == 3) {
				left = width / 2;
				top = border + (height / 2 - border - halfRadius) / 2;
				top -= indicatorSize / 2;
			} else {
				left = border + (width / 2 - border) / 2;
				top = border + (height / 2 - border) / 2;
				left -= indicatorSize / 2;
			}

			// The penalty is added before dividing, and results[4] must be non-zero whenever total
			// is above 0, e.g. total 900, penalty 300, divisor 3 give 400.
			avg = (total + penaltyTime) / results[4];
			int indicator = thresholdFor(avg);
			// The digit 1 is drawn at alpha 90 and every other digit at dimAlpha 50.
			indicatorPaint.setAlpha(indicator == 1 ? 90 : dimAlpha);
			drawRotatedText(canvas, indicatorPaint, left, top, active_rotation, String.valueOf(indicator));
			
			int tx = 0;
			int ty = 0;
			
			String avgText = avgPrefix + String.valueOf(avg) + msSuffix;
			if (mode == 3) {
				tx = width - border - reactionTextSize;
				ty = border + (height / 2 - border) / 2 + (reactionTextSize * 2);
			} else {
				tx = width / 2 - reactionTextSize;
				ty = border + border / 2;
			}
			
			// avg text
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, "final time");
			
			// Moves the value one text size below the label as the player reads it: at 180 degrees
			// that is toward smaller y, and at 90 degrees toward smaller x.
			if (mode == 3) {
				ty -= (reactionTextSize * 1);
			} else {
				tx -= (reactionTextSize * 1);
			}
			
			// avg time value
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, avgText);
		}
		
		// last time
		if (lastTime > 0) {
			// In both layouts the last time ends up right-aligned, and alignment goes back to LEFT
			// after the draw, because the player 1 penalty below relies on LEFT.
			resultsPaint.setTextAlign(Align.RIGHT);
			String lastTimeText = String.valueOf(lastTime) + msSuffix;
			int tx = border + (width / 2 - border) / 2;
			int ty = height / 2 - reactionTextSize;
			
			if (mode == 3) {
				resultsPaint.setTextAlign(Align.LEFT);
				resultsPaint.setTextAlign(Align.RIGHT);
				
				tx = border + reactionTextSize;
				ty = (height / 2 - border) / 2;
			}
			
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, lastTimeText);
			resultsPaint.setTextAlign(Align.LEFT);
		}
		
		// penalty
		if (penaltyTime > 0) {
			String penaltyText = String.valueOf(penaltyTime) + msSuffix;
			int tx = border + (width / 2 - border) / 2;
			int ty = border + border / 2;
			
			if (mode == 3) {
				tx = width - border - reactionTextSize;
				ty = border + (height / 2 - border) / 2 - reactionTextSize;
			}
			
			// penalty text
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, "penalty");
			
			if (mode == 3) {
				ty -= (reactionTextSize * 1);
			} else {
				tx -= (reactionTextSize * 1);
			}
			
			// penalty value
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, penaltyText);
		}
		
		// Player 2's labels start right-aligned.
		resultsPaint.setTextAlign(Align.RIGHT);
		
		// PLAYER 2
		results = scores[2];
		total = results[0];
		lastTime = results[1];
		penaltyTime = results[3];
		
		// Player 2 reads upright (0 degrees) in mode 3 and at -90 degrees otherwise, facing the
		// opposite side from player 1.
		active_rotation = mode == 3 ? 0 : -rotationDegrees;
		
		if (total > 0) {
			int left = 0;
			int top = 0;
			
			if (mode == 3) {
				left = width / 2;
				// Halfway between the bottom inset and halfRadius below the centre, then half a
				// digit lower, e.g. height 1000, border 10, halfRadius 40 give (990 + 540) / 2 +
				// 116 = 881.
				top = (height - border + (height / 2 + halfRadius)) / 2;
				top += indicatorSize / 2;
			} else {
				// Three quarters across the inner width, then half a digit right, e.g. 10 + 580 *
				// 3 / 4 + 116 = 561.
				left = border + (width - (border * 2)) * 3 / 4;
				top = border + (height / 2 - border) / 2;
				left += indicatorSize / 2;
			}
			
			avg = (total + penaltyTime) / results[4];

			int indicator = thresholdFor(avg);
			indicatorPaint.setAlpha(indicator == 1 ? 90 : dimAlpha);
			drawRotatedText(canvas, indicatorPaint, left, top, active_rotation, String.valueOf(indicator));
			
			String avgText = avgPrefix + String.valueOf(avg) + msSuffix;
			
			int tx = 0;
			int ty = 0;
			
			if (mode == 3) {
				// In mode 3 this LEFT alignment stays set for the value line below; the last-time
				// block afterwards resets the paint to RIGHT.
				resultsPaint.setTextAlign(Align.LEFT);
				tx = border + reactionTextSize;
				ty = border + (height / 2 - border) * 3 / 2 - (reactionTextSize * 2);
			} else {
				tx = width / 2 + reactionTextSize;
				ty = border + border / 2;
			}
			
			// avg text
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, "final time");
			
			if (mode == 3) {
				// Here the next line lies toward larger y when upright and toward larger x at -90
				// degrees, so both shifts add.
				ty += (reactionTextSize * 1);
			} else {
				tx += (reactionTextSize * 1);
			}
			
			// avg time value
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, avgText);
		}
		
		// last time
		if (lastTime > 0) {
			resultsPaint.setTextAlign(Align.LEFT);
			String lastTimeText = String.valueOf(lastTime) + msSuffix;
			int tx = border + (width - (border * 2)) * 3 / 4;
			int ty = height / 2 - reactionTextSize;

			if (mode == 3) {
				resultsPaint.setTextAlign(Align.RIGHT);
				
				tx = width - border - reactionTextSize;
				ty = (height / 2 - border) * 7 / 4;
			}
			
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, lastTimeText);
			// Restores RIGHT, which the non-mode-3 penalty draw below relies on.
			resultsPaint.setTextAlign(Align.RIGHT);
		}
		
		// penalty
		if (penaltyTime > 0) {
			String penaltyText = String.valueOf(penaltyTime) + msSuffix;
			int tx = border + (width - (border * 2)) * 3 / 4;
			int ty = border + border / 2;
			
			if (mode == 3) {
				resultsPaint.setTextAlign(Align.LEFT);
				
				tx = border + reactionTextSize;
				ty = border + (height / 2 - border) * 3 / 2 + reactionTextSize;
			}
			
			// penalty text
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, "penalty");
			
			if (mode == 3) {
				ty += (reactionTextSize * 1);
			} else {
				tx += (reactionTextSize * 1);
			}
			
			// penalty value
			drawRotatedText(canvas, resultsPaint, tx, ty, active_rotation, penaltyText);
		}
		
		// Player 3 is drawn only for mode 1 or 2.
		if (mode != 2 && mode != 1) {
			// Any mode other than 1 or 2 stops here, so modes such as 3 never read rows 3 and 4.
			return;
		}
		
		// Player 3 shares player 2's -90 degree facing, with labels left-aligned.
		resultsPaint.setTextAlign(Align.LEFT);
		
		// BOTTOM RIGHT
		results = scores[3];
		total = results[0];
		lastTime = results[1];
		penaltyTime = results[3];

		if (total > 0) {
			// Bottom-right quadrant: three quarters across the inner width plus half a digit, and
			// three quarters down the inner height.
			int left = border + (width - (border * 2)) * 3 / 4 + indicatorSize / 2;
			int top = border + ((height - (border * 2)) * 3 / 4);
			
			avg = (total + penaltyTime) / results[4];
			int indicator = thresholdFor(avg);
			indicatorPaint.setAlpha(indicator == 1 ? 90 : dimAlpha);
			drawRotatedText(canvas, indicatorPaint, left, top, -rotationDegrees, String.valueOf(indicator));
			
			String avgText = avgPrefix + String.valueOf(avg) + msSuffix;
			int tx = width / 2 + reactionTextSize;
			int ty = height - (border + border / 2);
			
			// avg text
			drawRotatedText(canvas, resultsPaint, tx, ty, -rotationDegrees, "final time");
			
			// avg time value
			tx += reactionTextSize;
			drawRotatedText(canvas, resultsPaint, tx, ty, -rotationDegrees, avgText);
		}

		// last time
		if (lastTime > 0) {
			// Right-aligned just below the centre line, then back to LEFT for the penalty draw.
			resultsPaint.setTextAlign(Align.RIGHT);
			String lastTimeText = String.valueOf(lastTime) + msSuffix;
			drawRotatedText(canvas, resultsPaint, border + ((width - border * 2) * 3 / 4), height / 2 + reactionTextSize, -rotationDegrees, lastTimeText);
			resultsPaint.setTextAlign(Align.LEFT);
		}

		// penalty
		if (penaltyTime > 0) {
			String penaltyText = String.valueOf(penaltyTime) + msSuffix;
			int tx = border + ((width - border * 2) * 3 / 4);
			int ty = height - (border + border / 2);
			
			// penalty text
			drawRotatedText(canvas, resultsPaint, tx, ty, -rotationDegrees, "penalty");
			
			// penalty value
			tx += reactionTextSize;
			drawRotatedText(canvas, resultsPaint, tx, ty, -rotationDegrees, penaltyText);
		}

		// BOTTOM LEFT
		if (mode != 1) {
			// Only mode 1 goes on to player 4.
			return;
		}
		
		// Player 4 faces +90 degrees like player 1 in quad mode, so its labels are right-aligned
		// and its second lines step toward smaller x.
		resultsPaint.setTextAlign(Align.RIGHT);
		results = scores[4];
		total = results[0];
		lastTime = results[1];
		penaltyTime = results[3];

		if (total > 0) {
			// Bottom-left quadrant centre moved left by half a digit, and three quarters down the
			// inner height.
			int left = border + ((width / 2 - border) / 2 - indicatorSize / 2);
			int top = border + ((height - (border * 2)) * 3 / 4);

			avg = (total + penaltyTime) / results[4];
			int indicator = thresholdFor(avg);
			indicatorPaint.setAlpha(indicator == 1 ? 90 : dimAlpha);
			drawRotatedText(canvas, indicatorPaint, left, top, rotationDegrees, String.valueOf(indicator));
			
			String avgText = avgPrefix + String.valueOf(avg) + msSuffix;
			int tx = width / 2 - reactionTextSize;
			int ty = height - (border + border / 2);
			
			// avg text
			drawRotatedText(canvas, resultsPaint, tx, ty, rotationDegrees, "final time");
			
			// avg time value
			tx -= reactionTextSize;
			drawRotatedText(canvas, resultsPaint, tx, ty, rotationDegrees, avgText);
		}

		// last time
		if (lastTime > 0) {
			resultsPaint.setTextAlign(Align.LEFT);
			String lastTimeText = String.valueOf(lastTime) + msSuffix;
			// Drawn left-aligned below the centre line; the paint is then returned to RIGHT for
			// the penalty text.
			drawRotatedText(canvas, resultsPaint, border + (width / 2 - border) / 2, height / 2 + reactionTextSize, rotationDegrees, lastTimeText);
			resultsPaint.setTextAlign(Align.RIGHT);
		}

		// penalty
		if (penaltyTime > 0) {
			String penaltyText = String.valueOf(penaltyTime) + msSuffix;
			int tx = border + (width / 2 - border) / 2;
			int ty = height - (border + border / 2);
			
			// penalty text
			drawRotatedText(canvas, resultsPaint, tx, ty, rotationDegrees, "penalty");
			
			// penalty value
			tx -= reactionTextSize;
			drawRotatedText(canvas, resultsPaint, tx, ty, rotationDegrees, penaltyText);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// API
	///////////////////////////////////////////////////////////////////////////
	
	public void setCurrentPlayer(int currentPlayer) {
		this.currentPlayer = currentPlayer;
		// postInvalidate is used, so this can be called off the UI thread; the white panel shows
		// on the next draw.
		postInvalidate();
	}
	
	public void setScores(int scores[][]) {
		// Copies only as many rows as the caller passes; rows beyond that keep their earlier
		// values, and a longer array than slotCount + 1 rows overruns this table.
		for (int i = 0; i < scores.length; i++) {
			this.scores[i] = Arrays.copyOf(scores[i], scores[i].length); // copy, so scores is not a reference to the caller's arrays
		}
		// Thresholds are recomputed after the copy so that the next draw's digits match the new
		// averages.
		computeThresholds();
		postInvalidate();
	}

	///////////////////////////////////////////////////////////////////////////
	// DRAW
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onDraw(Canvas canvas) {
		// Panels first, then border and markers, then text, so later layers paint over earlier
		// ones.
		drawPlayerPanels(canvas);
		drawBorder(canvas);
		drawMarkers(canvas);
		drawResults(canvas);
		super.onDraw(canvas);
	}
}
