/*
 * Runnable that begins a lightning round by calling ActivityGameBlueLightning.startRound when the
 * handler runs it.
 */
package com.evmeno.timestamp;

class LightningStartTask implements Runnable {

    final ActivityGameBlueLightning activity;

    LightningStartTask(ActivityGameBlueLightning activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startRound();
    }
}
