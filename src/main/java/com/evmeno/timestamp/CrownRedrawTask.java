/*
 * Redraw step for CanvasCrown: invalidates the view and posts itself again on the view's handler
 * after 50 ms.
 */
package com.evmeno.timestamp;

class CrownRedrawTask implements Runnable {
	final CanvasCrown crown;
	
	CrownRedrawTask(CanvasCrown crown) {
		this.crown = crown;
	}
	
	@Override
	public void run() {
		crown.postInvalidate();
		crown.handler.removeCallbacks(crown.redrawTask);
		crown.handler.postDelayed(crown.redrawTask, 50); // 50 ms - 20 fps max
	}
}
