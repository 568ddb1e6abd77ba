/*
 * Stand-in for the score server, the one outside program of the app: a small TLS server on
 * 127.0.0.1 port 30000 that speaks ScoreSyncClient's protocol. It keeps the scores submitted while
 * it runs, in memory, and answers each table's world list from them. Its key and the app's client
 * certificate, which it asks every client for, are in stubs/server.p12.
 *
 * Start: java stubs/ScoreServer.java   (from the project folder; stop it with Ctrl-C)
 *
 * Requests, each an int: 1 answers the int state 1 (ready); 3 reads the UTF text of a submitted
 * score (player, country, city, mail, value and table code joined by the separator char 7) and
 * keeps it; 4 reads an int table code and answers one UTF text, that table's best 100 scores lowest
 * value first, a line each: place, value, player, country, city and the time of submission in
 * seconds, joined by the separator; 2 ends the exchange.
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

public class ScoreServer {

    static final String SEPARATOR = String.valueOf((char) 7);
    static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // The app's client certificate is the one the server trusts; a client without it is refused.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(30000, 50, InetAddress.getLoopbackAddress());
        server.setNeedClientAuth(true);
        System.out.println("score server listening on 127.0.0.1:30000");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int request = in.readInt();
                if (request == 1) {
                    out.writeInt(1);
                } else if (request == 3) {
                    submit(in.readUTF());
                } else if (request == 4) {
                    out.writeUTF(list(in.readInt()));
                } else {
                    break;
                }
                out.flush();
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            System.out.println("connection ended: " + e);
        }
    }

    static void submit(String text) {
        String[] fields = text.split(SEPARATOR, -1);
        if (fields.length != 6 || !fields[4].matches("\\d+") || !fields[5].matches("\\d+")) {
            System.out.println("refused score: " + text.replace(SEPARATOR, "|"));
            return;
        }
        String[] score = {fields[5], fields[4], fields[0], fields[1], fields[2],
                String.valueOf(System.currentTimeMillis() / 1000)};
        synchronized (scores) {
            scores.add(score);
        }
        System.out.println("score kept: " + String.join("|", score));
    }

    static String list(int tableCode) {
        List<String[]> table = new ArrayList<>();
        synchronized (scores) {
            for (String[] score : scores) {
                if (score[0].equals(String.valueOf(tableCode))) {
                    table.add(score);
                }
            }
        }
        table.sort(Comparator.comparingInt(score -> Integer.parseInt(score[1])));
        StringBuilder text = new StringBuilder();
        for (int place = 1; place <= table.size() && place <= 100; place++) {
            String[] score = table.get(place - 1);
            text.append(place);
            for (int i = 1; i < score.length; i++) {
                text.append(SEPARATOR).append(score[i]);
            }
            text.append('\n');
        }
        return text.toString();
    }
}
