package com.evmeno.timestamp;

/**
 * Runs connectToServer on a worker thread; the outcome arrives through the client's handler.
 */
class ConnectTask implements Runnable {

    final ScoreSyncClient client;

    ConnectTask(ScoreSyncClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        AppUtils.logMessage("START CONNECTION TO SERVER");
        client.connectToServer();
    }
}
