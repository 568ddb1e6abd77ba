/*
 * Runnable whose only step is ActivityGameBlueLightning.fadeBackground, so a handler can schedule
 * the background fade.
 */
package com.evmeno.timestamp;

class LightningUpdateTask implements Runnable {

    final ActivityGameBlueLightning activity;

    LightningUpdateTask(ActivityGameBlueLightning activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fadeBackground();
    }
}
