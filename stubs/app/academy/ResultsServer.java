package app.academy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the academy's results server (a game's server, not part of the app): a plain HTTP
 * listener on this machine that accepts the result POST of ResultRequest, keeps the posted
 * gameResult values and answers 200. ResultRequest.url points at it.
 */
public final class ResultsServer implements Runnable {

    public final ServerSocket socket;
    public final List<String> results = new CopyOnWriteArrayList<>();

    public ResultsServer(int port) throws IOException {
        socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "ResultsServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the stand-in on the port of ResultRequest.url's default (8089) until stopped. */
    public static void main(String[] args) throws Exception {
        ResultsServer server = new ResultsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("results stand-in at " + server.url());
        while (true) {
            Thread.sleep(1000);
            for (String result; !server.results.isEmpty(); ) {
                result = server.results.remove(0);
                System.out.println("gameResult " + result);
            }
        }
    }

    /** The address to give ResultRequest.url. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/api/Result";
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                for (String pair : new String(body, 0, read).split("&")) {
                    if (pair.startsWith("gameResult=")) {
                        results.add(URLDecoder.decode(pair.substring(11), "UTF-8"));
                    }
                }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\nConnection: close\r\n\r\nOK"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException e) {
                // Closed, or a broken request: wait for the next one.
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
