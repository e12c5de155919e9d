// Stand-in for the studio's games server (not rebuilt): a static file server on this machine.
// Started over stubs/, it serves stubs/ourgames/ourgames.json and each game's icon.png and image.png
// under http://127.0.0.1:<port>/ourgames/, the address that the setting ourgames.url then takes.
package example.games;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GamesServer {

    /** Serves the files under root on a free loopback port; the caller stops the server. */
    public static HttpServer start( File root ) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The base address of the games folder, for the setting ourgames.url. */
    public static String baseUrl( HttpServer server ) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ourgames/";
    }
}
