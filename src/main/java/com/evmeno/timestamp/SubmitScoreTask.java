/*
 * Runnable for a worker thread that sends the given score string through
 * ScoreSyncClient.sendScore; success arrives as handler message 4.
 */
package com.evmeno.timestamp;

class SubmitScoreTask implements Runnable {

    final ScoreSyncClient client;
    private final String score;

    SubmitScoreTask(ScoreSyncClient client, String score) {
        this.client = client;
        this.score = score;
    }

    @Override
    public void run() {
        AppUtils.logMessage("START SUBMITTING SCORE");
        client.sendScore(score);
    }
}
