/*
 * Ticks activity.countdown down once a second, sounding and showing each number, then the go sound
 * and "GO" at zero; the next run after that calls startGame.
 */
package com.evmeno.timestamp;

class CountdownTask implements Runnable {

    final ActivityGameBlueLightning activity;

    CountdownTask(ActivityGameBlueLightning activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown > 0) {

            activity.countdown--;

            if (activity.countdown == 0) {
                activity.soundPlayer.playGoSound();
                activity.roundsText.setText("GO");
            } else {
                activity.soundPlayer.playCountdownSound();
                activity.roundsText.setText(String.valueOf(activity.countdown));
            }
            // With countdown 3 the screen shows 2, 1, GO, and the fourth run starts the game.
            activity.handler.postDelayed(activity.countdownTask, 1000);
        } else {
            activity.startGame();
        }
    }
}
