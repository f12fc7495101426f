/*
 * Stand-in for the outside file host that serves the region list (province, city and district tree
 * as [{value,label,children}]) which the house address page fetches. A small HTTP server on
 * 127.0.0.1 that answers GET /regions.json with the class-path file standin/regionfile/regions.json.
 * Runs and tests point the app's setting (system property homelink.regionUrl) at url().
 *   java -cp <test class path> standin.regionfile.RegionFileServer [port]
 */
package standin.regionfile;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class RegionFileServer {
    public static final String PATH = "/regions.json";
    private final HttpServer server;

    public RegionFileServer(int port) throws IOException {
        final byte[] body = read();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address of the region file on this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read() throws IOException {
        try (InputStream in = RegionFileServer.class.getResourceAsStream("regions.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        RegionFileServer s = new RegionFileServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("region file at " + s.url());
    }
}
