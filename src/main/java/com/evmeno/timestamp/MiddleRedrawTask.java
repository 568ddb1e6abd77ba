/*
 * Redraw step for CanvasMiddle: invalidates the view and posts itself again on the view's handler
 * after 33 ms.
 */
package com.evmeno.timestamp;

class MiddleRedrawTask implements Runnable {
	final CanvasMiddle middle;
	
	MiddleRedrawTask(CanvasMiddle middle) {
		this.middle = middle;
	}
	
	@Override
	public void run() {
		middle.postInvalidate();
		middle.handler.removeCallbacks(middle.redrawTask);
		middle.handler.postDelayed(middle.redrawTask, 33); // 33 ms - 30 fps max
	}
}
