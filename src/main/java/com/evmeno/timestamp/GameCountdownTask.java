/*
 * Runs one step of ActivityGame's countdown per second: a tick and the number, then the go sound
 * and GO at zero; the run after that calls startGame instead of reposting.
 */
package com.evmeno.timestamp;

class GameCountdownTask implements Runnable {
	final ActivityGame game;
	
	GameCountdownTask(ActivityGame game) {
		this.game = game;
	}
	
	@Override
	public void run() {
		if (game.countdown > 0) {
			game.countdown--;
			if (game.countdown == 0) {
				game.soundPlayer.playGoSound();
				game.middleButton.setText("GO");
			} else {
				game.soundPlayer.playTickSound();
				game.middleButton.setText(String.valueOf(game.countdown));
			}
			game.handler.postDelayed(game.countdownTask, 1000);
		} else {
			game.startGame();
		}
	}
}
