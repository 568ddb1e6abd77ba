/*
 * Turns message codes into ActivityMain actions on the thread of the looper it binds to: 4, 3 and
 * 2 start games 1, 2 and 3, 0 opens info, 1 highscores and 5 the lightning game.
 */
package com.evmeno.timestamp;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

    final ActivityMain activity;

    MainMessageHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.startGame(1);
                break;
            case 3:
                activity.startGame(2);
                break;
            case 2:
                activity.startGame(3);
                break;
            case 0:
                activity.openInfoScreen();
                break;
            case 1:
                activity.openHighscoreScreen();
                break;
            case 5:
                activity.startLightningGame();
                break;
        }
        // Codes outside 0 to 5 do nothing before this base call.
        super.handleMessage(msg);
    }

}
