/*
 * Runnable that closes the sync client's socket and streams through closeConnections, started on
 * its own thread by disconnectAsync.
 */
package com.evmeno.timestamp;

class DisconnectTask implements Runnable {

    final ScoreSyncClient client;

    DisconnectTask(ScoreSyncClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        AppUtils.logMessage("closing all connections");
        client.closeConnections();
    }
}
