/*
 * Carries a table code to ScoreSyncClient.requestGlobalScore on a worker thread; the reply or
 * failure comes back as a handler message.
 */
package com.evmeno.timestamp;

class FetchGlobalScoreTask implements Runnable {

    final ScoreSyncClient client;
    private final int tableCode;

    FetchGlobalScoreTask(ScoreSyncClient client, int tableCode) {
        this.client = client;
        this.tableCode = tableCode;
    }

    @Override
    public void run() {
        AppUtils.logMessage("START GETTING GLOBAL SCORE");
        client.requestGlobalScore(tableCode);
    }
}
