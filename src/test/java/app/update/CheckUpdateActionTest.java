/*
 * Runs the update check against a local HttpServer. The http.proxyHost and http.proxyPort system
 * properties send plain HTTP requests to that server, so the action's own URL is used unchanged.
 * ShellFixture.DialogCloser records and closes the dialogs that the action raises on the event
 * thread. The first test checks the answer for the current version and then for a newer one. The
 * second test checks that a failed request gives only an error message. Both tests clear the proxy
 * properties and stop the server in finally, because the properties apply to the whole JVM.
 */
package app.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.main.ShellFixture;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Help > Check for updates: the update descriptor is read from the URL the code names,
 * here served on 127.0.0.1 as the stand-in web server does (through the JVM's proxy settings).
 */
class CheckUpdateActionTest {

    @Test
    void sameVersionSaysLatestAndANewerOneAsksBeforeUpdating() throws Exception {
        // The descriptor is held in an AtomicReference so that the handler, which runs on the
        // server's thread, sees the descriptor swapped in later in the test.
        AtomicReference<String> descriptor = new AtomicReference<>(
                Files.readString(Path.of("../stubs/web/www.updates.example/downloads/release5/updates.xml")));
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Through a proxy the request line carries the absolute URL, which is what the last
            // assertion compares.
            asked.add(exchange.getRequestURI().toString());
            byte[] body = descriptor.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        try {
            try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
                ShellFixture.onEdt(() -> new CheckUpdateAction().actionPerformed(null));
                assertEquals(1, closer.seen.size());
                assertTrue(closer.seen.get(0).contains("latest version"), closer.seen.toString());
            }
            // A newVersion above the current one makes the action offer an update.
            descriptor.set("<updateDescriptor baseUrl=\"\"><entry targetMediaFileId=\"823\" newVersion=\"9.9.9\" fileName=\"\"/></updateDescriptor>");
            // The closer answers the update question with NO_OPTION.
            try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.NO_OPTION)) {
                ShellFixture.onEdt(() -> new CheckUpdateAction().actionPerformed(null));
                assertEquals(1, closer.seen.size());
                assertTrue(closer.seen.get(0).startsWith("Update Available") && closer.seen.get(0).contains("9.9.9"), closer.seen.toString());
            }
            // Only the first request is checked, and it must name the descriptor file the action
            // is built to read.
            assertEquals(List.of("http://www.updates.example/downloads/release5/updates.xml"), asked.subList(0, 1));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    void aFailedCheckShowsOnlyTheProblemNotTheLatestVersion() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            ShellFixture.onEdt(() -> new CheckUpdateAction().actionPerformed(null));
            assertEquals(1, closer.seen.size(), closer.seen.toString());
            assertTrue(closer.seen.get(0).contains("Problem checking for update"), closer.seen.toString());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }
}
