// Stand-in for the app-list web service: there is no such server here, so this small HTTP server
// on 127.0.0.1 answers every request with the bytes of a JSON list.
package movie.videoter.video.animation.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Serves one JSON body, as application/json, on any path of 127.0.0.1:port. */
public class AppListServer {
    private final HttpServer server;

    private AppListServer(byte[] body, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves the file's bytes on a free port. */
    public static AppListServer start(File jsonFile) throws IOException {
        return new AppListServer(Files.readAllBytes(jsonFile.toPath()), 0);
    }

    /** Serves this JSON text on a free port. */
    public static AppListServer start(String jsonText) throws IOException {
        return new AppListServer(jsonText.getBytes(StandardCharsets.UTF_8), 0);
    }

    /** The app-list URL on this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/videoter/videoterservice.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves args[0] (default stubs/applist.json) on port args[1] (default any) until killed. */
    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/applist.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(new AppListServer(Files.readAllBytes(file.toPath()), port).url());
    }
}
