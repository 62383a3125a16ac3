// Small stand-in for the guide content server, written from this app's callers
// (URLTranslator, FileUtil.copyIfModified, DownloadService, PdfDownloadImpl).
package com.ixtatia.guide.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves a content folder over HTTP and HTTPS on 127.0.0.1, and answers {guide folder}/guide.zip by zipping that folder.
 */
public class ContentServer {

    private static final String PASSWORD = "changeit";

    private final Path root;
    private final ExecutorService executor;
    private HttpServer http;
    private HttpsServer https;
    private volatile Path overlay;

    private ContentServer(File contentDir) {
        root = contentDir.toPath().toAbsolutePath().normalize();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Starts both servers. The self-signed certificate is also made the JVM's trust store, so the
     * app's HttpsURLConnection calls in this JVM accept it.
     */
    public static ContentServer start(File contentDir, int httpPort, int httpsPort) throws Exception {
        ContentServer server = new ContentServer(contentDir);
        SSLContext ssl = trustedContext();

        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(server.executor);
        server.http.start();

        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.https.createContext("/", server::handle);
        server.https.setExecutor(server.executor);
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** Serves the files under dir in place of the content folder's at the same paths, e.g. a newer catalog; null ends it. */
    public void setOverlay(File dir) {
        overlay = dir == null ? null : dir.toPath().toAbsolutePath().normalize();
    }

    /** Usage: ContentServer [contentDir [httpPort [httpsPort]]]; defaults stubs/content 8089 8443. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/content");
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 8443;
        start(dir, httpPort, httpsPort);
        System.out.println("Serving " + dir.getAbsolutePath() + " on http://127.0.0.1:" + httpPort
                + " and https://127.0.0.1:" + httpsPort);
        Thread.currentThread().join();
    }

    /** Makes a key pair with keytool, then uses that key store for the servers and as the JVM trust store. */
    private static SSLContext trustedContext() throws Exception {
        File dir = Files.createTempDirectory("content-server").toFile();
        File store = new File(dir, "stub.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD, "-noprompt").redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        store.deleteOnExit();
        dir.deleteOnExit();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keyStore);
        // SunJSSE by name: Robolectric may have put Conscrypt first in the provider list
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
            Path file = root.resolve(path.substring(1)).normalize();
            byte[] body = null;
            if (file.startsWith(root)) {
                Path over = overlay == null ? null : overlay.resolve(root.relativize(file));
                if (over != null && Files.isRegularFile(over)) {
                    body = Files.readAllBytes(over);
                } else if (file.getFileName() != null && file.getFileName().toString().equals("guide.zip")
                        && Files.isDirectory(file.getParent())) {
                    body = zip(file.getParent());
                } else if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            // no-cache keeps Volley from answering later requests out of its disk cache
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The guide folder's files at the zip root, as DownloadService.install unpacks them. */
    private static byte[] zip(Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : files) {
                zip.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "json": return "application/json; charset=UTF-8";
            case "html": return "text/html; charset=UTF-8";
            case "css": return "text/css; charset=UTF-8";
            case "js": return "application/javascript; charset=UTF-8";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "jpg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
