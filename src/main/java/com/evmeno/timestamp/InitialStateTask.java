/*
 * Runnable that sets ActivityGame's game canvas current player back to 0.
 */
package com.evmeno.timestamp;

class InitialStateTask implements Runnable {

    final ActivityGame game;

    InitialStateTask(ActivityGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.gameCanvas.setCurrentPlayer(0);
    }
}
