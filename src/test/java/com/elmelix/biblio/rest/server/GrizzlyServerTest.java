/*
 * Runs GrizzlyServer.main end to end from XML configuration files written into a temporary folder.
 * The serving tests start main on its own thread, fetch the WADL over HTTP or HTTPS once the
 * server answers, then append to the stop file until main returns. The refusal test passes broken
 * configurations and checks that main returns in time and prints the expected message to
 * System.err.
 */
package com.elmelix.biblio.rest.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrizzlyServerTest {
    /**
     * Holds the configuration files, the stop file and the key store; JUnit gives each test a new
     * folder.
     */
    @TempDir
    Path dir;

    @Test
    void servesTheWadlOverHttpUntilTheStopFileIsUpdated() throws Exception {
        int port = freePort();
        // A null SSLContext keeps the connection's default socket factory.
        String wadl = serveAndStop(fields("http://", port, ""), "http://localhost:" + port + "/application.wadl", null);
        // "<application" is the WADL root element; the body is the failure message.
        assertTrue(wadl.contains("<application"), wadl);
    }

    @Test
    void servesTheWadlOverHttpsWithAKeyStore() throws Exception {
        Path keyStore = dir.resolve("keystore.p12");
        // Uses keytool from the running JDK to make a self-signed RSA key with CN and SAN
        // localhost, so the HTTPS hostname check against localhost passes.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", "changeit").inheritIO().start();
        // Exit code 0 means the key store file was written.
        assertTrue(keytool.waitFor() == 0);
        // The same file is loaded as the client's trust store, so the client accepts the server's
        // self-signed certificate.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            trusted.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null key managers: the client presents no certificate of its own.
        ssl.init(null, tmf.getTrustManagers(), null);

        int port = freePort();
        // Only a keyStore is given, with no trustStore.
        String sslProperties = "<sslProperties><keyStore><location>" + keyStore + "</location><password>changeit</password></keyStore></sslProperties>";
        String wadl = serveAndStop(fields("https://", port, sslProperties), "https://localhost:" + port + "/application.wadl", ssl);
        assertTrue(wadl.contains("<application"), wadl);
    }

    @Test
    void refusesABadStartWithItsOwnMessage() throws Exception {
        // A working configuration that each case below breaks in one place.
        String full = fields("http://", freePort(), "");
        assertRefused("Required one argument: configuration file");
        // The regex removes the whole stopFile element.
        assertRefused("must include stopFile", config(full.replaceAll("<stopFile>.*</stopFile>", "")).toString());
        assertRefused("Application class provided is not valid", config(full.replace("org.glassfish.jersey.server.ResourceConfig", "java.lang.String")).toString());
        // An sslProperties element with neither store.
        assertRefused("no keyStore or trustStore", config(full + "<sslProperties/>").toString());
        // A trustStore with a location but no password.
        assertRefused("does not provide a location or password",
                config(full + "<sslProperties><trustStore><location>trust.p12</location></trustStore></sslProperties>").toString());
    }

    private void assertRefused(String message, String... args) {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream original = System.err;
        // Autoflush, so everything printed is in the buffer when it is read.
        System.setErr(new PrintStream(err, true));
        try {
            // A start that is not refused blocks on the stop file, so returning in time means no server.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> GrizzlyServer.main(args));
        } finally {
            // Restored in finally, so a timeout or failure does not leave System.err redirected
            // for later tests.
            System.setErr(original);
        }
        assertTrue(err.toString().contains(message), err.toString());
    }

    /**
     * Runs main on its own thread, reads the WADL once the server answers, then updates the stop
     * file until main returns.
     */
    private String serveAndStop(String configuration, String wadlUrl, SSLContext ssl) throws Exception {
        Path file = config(configuration);
        Thread main = new Thread(() -> {
            try {
                GrizzlyServer.main(new String[] {file.toString()});
            } catch (Exception e) {
                // An exception ends this thread, which the loops below see through isAlive.
                throw new RuntimeException(e);
            }
        });
        main.start();
        String wadl = null;
        // Up to 100 tries 200 ms apart, about 20 seconds; stops early once the body is read or
        // main has died.
        for (int i = 0; i < 100 && wadl == null && main.isAlive(); i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(wadlUrl).openConnection();
                if (ssl != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
                }
                try (InputStream in = connection.getInputStream()) {
                    wadl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        // The stop file is watched only after the server has started, so it is updated until main returns.
        for (int i = 0; i < 100 && main.isAlive(); i++) {
            // CREATE and APPEND change the file on every round, whether or not it exists yet.
            Files.writeString(dir.resolve("stop"), "stop\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            // Waits up to 200 ms for main to return before writing again.
            main.join(200);
        }
        assertFalse(main.isAlive(), "main did not return after the stop file was updated");
        // String.valueOf gives "null" when the WADL was never read, so the caller's contains check
        // fails and shows it.
        return String.valueOf(wadl);
    }

    /**
     * An empty sslProperties gives a plain configuration; any SSL part is appended last.
     */
    private String fields(String protocol, int port, String sslProperties) {
        return "<protocol>" + protocol + "</protocol><hostname>localhost</hostname><port>" + port + "</port><stopFile>"
                + dir.resolve("stop") + "</stopFile><applicationClass>org.glassfish.jersey.server.ResourceConfig</applicationClass>"
                + sslProperties;
    }

    private Path config(String fields) throws IOException {
        // Each configuration gets a unique temporary file name, so one test can write several.
        return Files.writeString(Files.createTempFile(dir, "configuration", ".xml"), "<configuration>" + fields + "</configuration>");
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose a free port; the socket closes before returning so the
        // server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
