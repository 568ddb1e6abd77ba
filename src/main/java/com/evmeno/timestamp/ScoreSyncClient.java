/*
 * Talks to the score server over TLS with a client key, sending int request codes and
 * modified-UTF-8 strings on Data streams and reporting each outcome to the Handler as a message.
 * connectToServer builds the SSL context, opens the socket and asks for the server state;
 * requestGlobalScore and sendScore reuse that socket and its streams, so they need a successful
 * connect first. Every Async method starts its own thread and nothing orders them, so callers must
 * sequence connect, request and disconnect. closeConnections nulls socket and streams so a later
 * connect builds fresh ones.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ScoreSyncClient {

    /**
     * One-character string made from char code 7, the ASCII BEL control character.
     */
    public static final String separator = new String(new char[]{(char) 7});
    private final int port = 30000;
    // The system property "score.host" points the client at another server, such as a local one.
    private final String host = System.getProperty("score.host", "203.0.113.10");
    /**
     * Used only to open the raw key store resources in connectToServer.
     */
    private Context context = null;
    private DataInputStream input = null;
    private DataOutputStream output = null;
    private SSLSocket socket = null;
    private SSLSocketFactory socketFactory = null;
    /**
     * 20 seconds in milliseconds, set again before each blocking read.
     */
    private final int readTimeout = 20000;
    /**
     * Receives what codes: 1 connected and ready, 2 failure, optionally with server text, 3 global
     * data string, 4 score sent.
     */
    private Handler handler = null;

    public ScoreSyncClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        AppUtils.logMessage("Constructor Synchro()");
    }

    /**
     * Call only after a successful connectToServer. While output is still null, the
     * NullPointerException is not caught here.
     */
    void requestGlobalScore(int tableCode) {
        try {
            String result = null;
            AppUtils.logMessage("send Servercode: 4");
            // Request 4 is followed by the table code, each written as a 4-byte big-endian int.
            output.writeInt(4);
            output.flush();
            AppUtils.logMessage("send tableCode: " + tableCode);
            output.writeInt(tableCode);
            output.flush();
            AppUtils.logMessage("wait for global data");
            // A silent server then throws SocketTimeoutException, an IOException, so the thread
            // posts 2 rather than blocking forever.
            socket.setSoTimeout(readTimeout);
            result = input.readUTF();
            AppUtils.logMessage("get global data: " + result);
            AppUtils.logMessage("send disconnect");
            // Code 2 is sent as the closing request; the socket itself stays open until
            // closeConnections runs.
            output.writeInt(2);
            output.flush();

            handler.obtainMessage(3, result).sendToTarget();

        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Writes code 3, userData and code 2, then posts message 4; no reply is read. Needs output
     * from a successful connect; userData over 65535 encoded bytes makes writeUTF throw
     * UTFDataFormatException, which only prints a trace and posts nothing.
     */
    void sendScore(String userData) {

        try {
            AppUtils.logMessage("send Servercode: 3");
            output.writeInt(3);
            output.flush();
            AppUtils.logMessage("send userData: " + userData);
            // Not flushed here; the flush after code 2 sends both writes together.
            output.writeUTF(userData);
            AppUtils.logMessage("send disconnect");
            this.output.writeInt(2);
            this.output.flush();

            handler.obtainMessage(4).sendToTarget();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocks on network I/O, so it runs on the thread from connectAsync. Posts 1 for a nonzero
     * state, or 2 with the server's text for state 0; each caught failure posts 2 with no obj.
     */
    final void connectToServer() {
        AppUtils.logMessage("connectToServer()");
        try {

            // The same password opens the trust store, the key store and the private key inside
            // it.
            char[] password = "KEYSTORE_PASSWORD".toCharArray();

            KeyStore trustKeyStore = KeyStore.getInstance("BKS");
            trustKeyStore.load(context.getResources().openRawResource(R.raw.truststore), password);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustKeyStore);

            InputStream keyStoreStream = context.getResources().openRawResource(R.raw.keystore);

            KeyStore keyStore;
            keyStore = KeyStore.getInstance("BKS");

            keyStore.load(keyStoreStream, password);

            // the key managers present the client key from the key store
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);

            SSLContext sslCon = SSLContext.getInstance("TLS");
            sslCon.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);


            this.socketFactory = sslCon.getSocketFactory();
            // createSocket returns connected, but the handshake runs on first I/O, so handshake
            // failures show up at the first write.
            socket = (SSLSocket) this.socketFactory.createSocket(host, port);
            socket.setUseClientMode(true);

            if (socket.isConnected()) {
                AppUtils.logMessage("connected to: " + socket.getInetAddress() + " : " + socket.getPort());
                // Streams are wrapped only when null, so reconnecting needs closeConnections first
                // to bind them to the new socket.
                if (input == null) {
                    input = new DataInputStream(socket.getInputStream());
                }
                if (output == null) {
                    output = new DataOutputStream(socket.getOutputStream());
                }

                AppUtils.logMessage("send getServerState");
                output.writeInt(1);
                output.flush();
                AppUtils.logMessage("wait for getServerState");
                socket.setSoTimeout(readTimeout);
                int serverState = input.readInt();
                AppUtils.logMessage("get ServerState: " + serverState);

                // state 0 means the server sends a message instead of accepting requests
                if (serverState == 0) {
                    AppUtils.logMessage("wait for server message");
                    socket.setSoTimeout(readTimeout);
                    String result = input.readUTF();
                    handler.obtainMessage(2, result).sendToTarget();
                } else {
                    // Any nonzero state is treated as ready and posts 1 without a payload.
                    handler.obtainMessage(1).sendToTarget();
                }
            }

        } catch (SSLHandshakeException ue) {
            handler.obtainMessage(2).sendToTarget();
            ue.printStackTrace();
        } catch (SSLException ue) {
            handler.obtainMessage(2).sendToTarget();
            ue.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (CertificateException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (NullPointerException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (KeyManagementException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (UnknownHostException e) {
            AppUtils.logMessage("unknown host");
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        } catch (ConnectException e2) {
            AppUtils.logMessage("failed to connect");
            handler.obtainMessage(2).sendToTarget();
            e2.printStackTrace();
        } catch (IOException e3) {
            AppUtils.logMessage("io exception");
            handler.obtainMessage(2).sendToTarget();
            e3.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            handler.obtainMessage(2).sendToTarget();
            e.printStackTrace();
        }
    }

    /**
     * Closes socket, input and output each in its own try, so one failing close does not skip the
     * rest; a field whose close throws keeps its reference.
     */
    final void closeConnections() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (input != null) {
            try {
                input.close();
                input = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (output != null) {
            try {
                output.close();
                output = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each Async method starts a fresh unnamed thread per call and returns at once; results come
     * only through the handler.
     */
    public void connectAsync() {
        ConnectTask task = new ConnectTask(this);
        Thread thread = new Thread(task);
        thread.start();
    }

    public void fetchGlobalScoreAsync(int tableCode) {
        FetchGlobalScoreTask task = new FetchGlobalScoreTask(this, tableCode);
        Thread thread = new Thread(task);
        thread.start();
    }

    public void submitScoreAsync(String score) {
        SubmitScoreTask task = new SubmitScoreTask(this, score);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Disconnect runs on its own thread too, so it is not ordered after a request thread still
     * running.
     */
    public void disconnectAsync() {
        DisconnectTask task = new DisconnectTask(this);
        Thread thread = new Thread(task);
        thread.start();
    }
}
