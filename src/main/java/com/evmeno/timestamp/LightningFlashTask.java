/*
 * Paints the lightning root layout pure blue at strength activity.blue; Color.rgb expects it
 * within 0 to 255.
 */
package com.evmeno.timestamp;

import android.graphics.Color;

class LightningFlashTask implements Runnable {

    final ActivityGameBlueLightning activity;

    LightningFlashTask(ActivityGameBlueLightning activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rootLayout.setBackgroundColor(Color.rgb(0, 0, activity.blue));
    }
}
