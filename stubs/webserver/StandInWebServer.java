// Stand-in for the web sites that the program names (the downloads site and the update check), which
// are not reachable here. Written for this project, from the program's own URLs and listing reader.
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * A small HTTP server that the program reaches as its HTTP proxy
 * ({@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N}). A request for
 * {@code http://<host>/<path>} is answered with the file {@code <root>/<host>/<path>}; a path ending
 * in "/" (a directory page) is answered with that folder's {@code index.html}. Only GET and HEAD are
 * served; anything else, or a missing file, gives an error status.
 *
 * <p>Start: {@code java -cp target/classes webserver.StandInWebServer [port [root]]}, port 8089 and
 * root {@code stubs/web} by default.
 */
public final class StandInWebServer {

    /** Port used when none is given. */
    public static final int DEFAULT_PORT = 8089;

    /** Folder served when none is given, relative to the working directory. */
    public static final String DEFAULT_ROOT = "stubs/web";

    private static final String DIRECTORY_PAGE = "index.html";

    private final File root;

    private StandInWebServer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : DEFAULT_ROOT);
        HttpServer server = start(port, root);
        System.out.println("Stand-in web server serving " + root.getCanonicalPath() + " on 127.0.0.1:"
                + server.getAddress().getPort());
    }

    /**
     * Starts serving the root folder on the loopback address.
     *
     * @param port the port, or 0 for any free port (see {@code getAddress()} of the result)
     * @param root the folder holding one sub-folder per host name
     * @return the running server; {@code stop(0)} ends it
     * @throws IOException if the port cannot be opened
     */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInWebServer(root)::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "Method not allowed");
                return;
            }
            File file = findFile(exchange);
            if (file == null || !file.isFile()) {
                send(exchange, 404, "Not found: " + exchange.getRequestURI());
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            if (method.equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The file for the request: the host comes from the absolute request URI that a proxy client sends,
     * else from the Host header. Null when the path leaves the host's folder.
     */
    private File findFile(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        if (host == null || host.isEmpty()) {
            return null;
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        File hostFolder = new File(root, host).getCanonicalFile();
        File file = new File(hostFolder, path).getCanonicalFile();
        if (!file.toPath().startsWith(hostFolder.toPath())) {
            return null;
        }
        if (path.endsWith("/") || file.isDirectory()) {
            file = new File(file, DIRECTORY_PAGE);
        }
        return file;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=UTF-8";
        } else if (lower.endsWith(".xml")) {
            return "application/xml";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
