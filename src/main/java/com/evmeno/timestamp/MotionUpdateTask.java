/*
 * Each frame moves ActivityMain's centre point by the tilt vector, scales it to field units,
 * clamps it to the field and stores it as touchX and touchY before reposting frameRunnable.
 */
package com.evmeno.timestamp;

class MotionUpdateTask implements Runnable {

    final ActivityMain activity;

    MotionUpdateTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.centerPoint.x += activity.tiltVector.x;
        activity.centerPoint.y += activity.tiltVector.y;

        float x = activity.centerPoint.x * activity.gameCanvas.getXScale();
        float y = activity.centerPoint.y * activity.gameCanvas.getYScale();

        // A low-edge hit also zeroes that tilt component, so the point stops pushing into the
        // edge.
        if (x < 0) {
            x = 0;
            activity.centerPoint.x = 0;
            activity.tiltVector.x = 0;
        }

        if (y < 0) {
            y = 0;
            activity.centerPoint.y = 0;
            activity.tiltVector.y = 0;
        }

        // keep the position inside the 5625 x 10000 field
        if (x >= 5625) {
            // Upper edges keep the tilt; e.g. an x of 6000 becomes 5624, and centerPoint.x is set
            // back to 5624 over the x scale.
            x = 5624;
            activity.centerPoint.x = 5624 / activity.gameCanvas.getXScale();
        }

        if (y >= 10000) {
            y = 9999;
            activity.centerPoint.y = 9999 / activity.gameCanvas.getYScale();
        }

        activity.touchX = (int) x;
        activity.touchY = (int) y;

        if (CanvasActivityMain.touchEnabled) {
            activity.startGameThread();
        }
        // Reposts itself every frameDelay ms, whether or not touch is enabled.
        activity.handler.postDelayed(activity.frameRunnable, activity.frameDelay);
    }
}
