package portal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the portal servers that BaseConfig names (portal.example, public-service.example,
 * hotword.example, ebook.example, download.example): a small HTTP server on 127.0.0.1 and a free
 * port that the app reaches as an HTTP proxy (http.proxyHost/http.proxyPort point at it). HTTPS
 * addresses reach it the same way (https.proxyHost/https.proxyPort): a CONNECT tunnel carries them
 * to an HTTPS server of its own, whose certificate for portal.example the JDK's keytool makes at
 * start and the app's HTTPS connections trust. Its content is the JSON data file
 * stubs/portal/portal.json; what users do (accounts, codes sent, comments, likes, subscriptions,
 * feedback) is kept in memory. Each answer is computed from the request. The endpoints of each
 * part of the app are registered by that part's *Endpoints class.
 */
public class PortalServer {
    /** One endpoint: the answer (a String or byte[] as is, anything else as JSON), or null for 404. */
    public interface Endpoint {
        Object answer(Request request) throws IOException;
    }

    /** A request: its path, and its query and form parameters together. */
    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        /** Whether the request came over HTTPS. */
        public final boolean secure;

        Request(String host, String path, String query, byte[] body, String contentType, boolean secure) {
            this.host = host;
            this.secure = secure;
            this.path = path;
            this.body = body;
            this.contentType = contentType == null ? "" : contentType;
            parse(query);
            if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String pairs) {
            if (pairs == null || pairs.isEmpty()) {
                return;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    params.put(k, v);
                }
            }
        }

        /** A parameter, "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static PortalServer running;

    public static final Gson GSON = new Gson();
    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** What the endpoints keep (and what a test reads back), emptied by reset(). */
    public final Map<String, Object> state = new HashMap<>();
    public JsonObject data;

    private PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "portal");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        try {
            SSLContext tls = tls();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        https.createContext("/", this::handle);
        https.setExecutor(server.getExecutor());
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        });
    }

    private interface Job {
        void run() throws Exception;
    }

    private static Thread daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the connection closed
            }
        }, "portal-tunnel");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** A key and a certificate for portal.example, made by the JDK's keytool, that this JVM's HTTPS connections trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        Path store = Files.createTempDirectory("portal").resolve("portal.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "portal",
                "-alias", "portal", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=portal.example",
                "-ext", "SAN=dns:portal.example").redirectErrorStream(true).redirectOutput(store.resolveSibling("keytool.txt").toFile()).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "portal".toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("portal", keys.getCertificate("portal"));
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "portal".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return tls;
    }

    /** One CONNECT from the app: answers it, then carries the TLS bytes both ways to the HTTPS server. */
    private void connect(Socket client) throws Exception {
        try (Socket app = client; Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) { // the request's head ends with CR LF CR LF
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(server, app));
            pipe(app, server);
            back.join();
        }
    }

    private static void pipe(Socket from, Socket to) throws IOException {
        InputStream in = from.getInputStream();
        OutputStream out = to.getOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
            out.flush();
        }
        to.shutdownOutput();
    }

    /** Starts the server once, points the HTTP proxy at it and returns it with its content fresh. */
    public static synchronized PortalServer start() throws IOException {
        if (running == null) {
            running = new PortalServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        running.reset();
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Reloads the data file and forgets what the users did. */
    public synchronized void reset() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/portal/portal.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        state.clear();
        endpoints.clear();
        MineEndpoints.register(this);
        ColumnEndpoints.register(this);
        SplashEndpoints.register(this);
        UserEndpoints.register(this);
        ArticleEndpoints.register(this);
        SubscribeEndpoints.register(this);
        InfoListEndpoints.register(this);
        LightEndpoints.register(this);
    }

    /** Registers an endpoint by its name, the path after "/interfaces/" (or the whole path). */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String uriPath = ex.getRequestURI().getPath();
            int at = uriPath.indexOf("/interfaces/");
            String name = at < 0 ? uriPath : uriPath.substring(at + "/interfaces/".length());
            String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                    : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", ""); // over HTTPS: the Host header
            Request request = new Request(host, uriPath, ex.getRequestURI().getRawQuery(),
                    readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), ex instanceof HttpsExchange);
            Endpoint endpoint;
            synchronized (this) {
                endpoint = endpoints.get(name);
            }
            Object answer = endpoint == null ? null : endpoint.answer(request);
            if (answer == null) {
                status = 404;
                out = ("no such address: " + uriPath).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
            } else {
                out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
