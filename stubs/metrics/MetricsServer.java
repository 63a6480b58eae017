package metrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the metrics data server that the simulator loads its series from (the real one is
 * outside and can't be had). It answers GET /sunspots and GET /co2 on 127.0.0.1 with the JSON array
 * in sunspots.json or co2.json of its data folder ({"Key": yyyyMMdd or yyyyMM, "Value": n}), and
 * 404 to anything else. R.string.metricsServerUrl points the app at it.
 */
public final class MetricsServer extends Thread {

    public final ServerSocket socket;
    public final File dataDir;

    public MetricsServer(int port, File dataDir) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.dataDir = dataDir;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String[] request = String.valueOf(in.readLine()).split(" ");
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // headers are not needed
                }
                String path = request.length > 1 ? request[1] : "";
                File file = new File(dataDir, path.replaceFirst("^/", "") + ".json");
                boolean found = request[0].equals("GET") && (path.equals("/sunspots") || path.equals("/co2")) && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "[]".getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // a closed socket ends the loop; a broken client is dropped
            }
        }
    }

    /** Serves stubs/metrics on port 8642 (R.string.metricsServerUrl) until stopped. */
    public static void main(String[] args) throws Exception {
        MetricsServer server = new MetricsServer(8642, new File(args.length > 0 ? args[0] : "stubs/metrics"));
        server.start();
        server.join();
    }

    public void close() throws IOException {
        socket.close();
    }
}
