/*
 * Runnable that opens ActivityGame's result dialog when a handler runs it.
 */
package com.evmeno.timestamp;

class GameStepTask implements Runnable {

    final ActivityGame game;

    GameStepTask(ActivityGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.showResultDialog();
    }
}
