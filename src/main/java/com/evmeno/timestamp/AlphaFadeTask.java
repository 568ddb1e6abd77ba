/*
 * Fades ActivityInfoMain's background by lowering alpha 15 at a time and reposting alphaRunnable
 * every 150 ms, stopping once alpha is no longer above 45.
 */
package com.evmeno.timestamp;

class AlphaFadeTask implements Runnable{

    final ActivityInfoMain activity;

    AlphaFadeTask(ActivityInfoMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.alpha > 45) {
            activity.alpha = activity.alpha - 15;
            activity.bgCanvas.setColorAlpha(activity.alpha);
            activity.handler.postDelayed(activity.alphaRunnable, 150);
        }
    }
}
