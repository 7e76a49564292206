// Stand-in for the channel's servers and the sdk vendor's support server, which cannot be had
// here: one small HTTP server on 127.0.0.1:80 (stubs/hosts points the app's host names at it).
// It serves the feeds from a data folder (stubs/data by default; /json/x.php answers
// json/x.json), stores uploaded files and support messages, and answers from what it stored.
package tvserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public final class TvServer {

    public static final Path SAMPLE_DATA = Paths.get("stubs", "data");

    private static HttpServer server;
    private static volatile Path data = SAMPLE_DATA;
    private static Path store;

    private TvServer() {
    }

    /** Starts the server once per JVM; a later call only switches the data folder. */
    public static synchronized void start(Path dataFolder) throws IOException {
        data = dataFolder;
        if (server != null) {
            return;
        }
        store = Files.createTempDirectory("tvserver");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", TvServer::serveFile);
        server.createContext("/json/episodes.php", TvServer::episodes);
        server.createContext("/json/uploadFiles.php", TvServer::upload);
        server.createContext("/api/support.php", TvServer::support);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The folder that holds uploads/ and support.log. */
    public static Path store() {
        return store;
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1).replace(".php", ".json"));
        if (Files.isRegularFile(file)) {
            answer(exchange, 200, Files.readAllBytes(file));
        } else {
            answer(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void episodes(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String prog = query == null ? "" : query.replaceAll(".*prog=([^&]*).*", "$1");
        Path file = data.resolve("json/episodes/" + prog + ".json");
        if (prog.matches("\\d+") && Files.isRegularFile(file)) {
            answer(exchange, 200, Files.readAllBytes(file));
        } else {
            answer(exchange, 200, ("No programme " + prog).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores the multipart part "file" under uploads/ and answers with its name and size. */
    private static void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                String name = Paths.get(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")).getFileName().toString();
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Path uploads = Files.createDirectories(store.resolve("uploads"));
                Files.write(uploads.resolve(name), content);
                long stored = Files.size(uploads.resolve(name));
                answer(exchange, 200, ("Uploaded " + name + " (" + stored + " bytes)").getBytes(StandardCharsets.UTF_8));
                return;
            }
            start = next;
        }
        answer(exchange, 400, "No file was posted".getBytes(StandardCharsets.UTF_8));
    }

    /** Appends each posted message to support.log, one per line. */
    private static void support(HttpExchange exchange) throws IOException {
        String message = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' ');
        synchronized (TvServer.class) {
            Files.write(store.resolve("support.log"), (message + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
