/*
 * Begins a player's turn in ActivityGame: the tagged panels and button colour depend on
 * currentSlot and, for slots 1 and 2, on whether mode is 3.
 */
package com.evmeno.timestamp;

import android.graphics.Color;

/**
 * Marks the current slot's panels active, colours the button, stamps the start time and schedules
 * clearPlayerTask after 100 ms.
 */
class GameStartTask implements Runnable {

    final ActivityGame game;

    GameStartTask(ActivityGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        // White is kept, and no panel is tagged, when currentSlot is outside 1 to 4.
        int buttonCol = Color.WHITE;

        switch (game.currentSlot) {
            case 1:
                game.panelOne.setTag(true);
                buttonCol = game.getResources().getColor(R.color.player1);
                // In mode 3 slot 1 tags panels one and two, and slot 2 tags three and four.
                if (game.mode == 3) {
                    game.panelTwo.setTag(true);
                }
                break;
            case 2:
                if (game.mode != 3) {
                    game.panelTwo.setTag(true);
                } else {
                    game.panelThree.setTag(true);
                    game.panelFour.setTag(true);
                }

                buttonCol = game.getResources().getColor(R.color.player2);
                break;
            case 3:
                game.panelThree.setTag(true);
                buttonCol = game.getResources().getColor(R.color.player3);
                break;
            case 4:
                game.panelFour.setTag(true);
                buttonCol = game.getResources().getColor(R.color.player4);
                break;
        }

        game.gameCanvas.setCurrentPlayer(game.currentSlot);
        game.setButtonColor(buttonCol);
        // Middle canvas drawing is switched off at turn start, and startTime is taken right after
        // these visual changes.
        game.middleCanvas.setDrawEnabled(false);
        game.startTime = System.currentTimeMillis();
        game.soundPlayer.playStartSound();
        // Posting instead of running lets clearPlayerTask fire about 100 ms later on the handler's
        // thread.
        game.handler.postDelayed(game.clearPlayerTask, 100);
    }
}
