/*
 * Copies the latest touchX and touchY into ActivityMain's game canvas, skipping the update while
 * that canvas is null.
 */
package com.evmeno.timestamp;

class PositionRefreshTask implements Runnable {

    final ActivityMain activity;

    PositionRefreshTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.gameCanvas != null) {
            activity.gameCanvas.setPosition(activity.touchX, activity.touchY);
        }
    }
}
