/*
 * Stand-in for the app's REST server (https://<host>/cheetApi/api/): one in-process HTTPS server on
 * 127.0.0.1:443, its state in memory, JSON through Gson and the app's own model classes. Every
 * answer is computed from the request and the state. It also plays the parts that are other
 * machines' jobs (operators, drivers, the payment gateway) through small Java APIs that tests and
 * the start command call. Socket.io pushes go through Sockets (127.0.0.1:8080), started and reset with it.
 */
package stub.server;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    public static final String BASE = "/cheetApi/api/";
    /** The app's models as JSON; a map marker some of them carry (gtr.marker) is the app's own, never sent. */
    static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaredClass() == Marker.class;
        }

        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();
    private static ApiServer instance;

    /** The server's own settings and records. */
    public String supportPhone = "05138000000";

    public final Accounts accounts = new Accounts(this);
    public final Trips trips = new Trips(this);
    public final Profiles profiles = new Profiles(this);
    public final Credit credit = new Credit(this);
    public final Messages messages = new Messages(this);
    public final Invoices invoices = new Invoices(this);
    public final Discounts discounts = new Discounts(this);
    public final Operators operators = new Operators(this);
    public final Places places = new Places(this);
    public final Settings settings = new Settings(this);
    public final Fares fares = new Fares(this);
    public final Taxis taxis = new Taxis(this);
    public final Sockets sockets = new Sockets(this);
    /** Every request the server answered, for tests that check what was asked. */
    public final List<Call> log = new CopyOnWriteArrayList<>();

    private final Map<String, Route> routes = new HashMap<>();
    private HttpsServer https;

    /** One server per JVM, started on first use. */
    public static synchronized ApiServer get() {
        if (instance == null) {
            instance = new ApiServer();
            instance.start();
        }
        return instance;
    }

    /** Forgets every record, as a freshly started server. */
    public static synchronized ApiServer reset() {
        ApiServer old = get();
        instance = new ApiServer();
        instance.https = old.https;
        old.https.removeContext(BASE);
        instance.https.createContext(BASE, instance::serve);
        Sockets.dropAll();
        return instance;
    }

    ApiServer() {
        accounts.register();
        trips.register();
        profiles.register();
        credit.register();
        messages.register();
        invoices.register();
        discounts.register();
        operators.register();
        places.register();
        settings.register();
        fares.register();
        taxis.register();
        sockets.register();
    }

    /** Registers the answer to "METHOD path"; with signedIn, the request must carry an issued token. */
    void route(String method, String path, boolean signedIn, Handler handler) {
        routes.put(method + " " + path, new Route(signedIn, handler));
    }

    public synchronized void start() {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            char[] pass = "changeit".toCharArray();
            try (FileInputStream in = new FileInputStream(System.getProperty("cheetap.keystore", "target/server.p12"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Under Robolectric, Conscrypt comes first among the security providers; the JDK's TLS
            // engine cannot build its curve table over it, so that table is built once without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
            if (conscrypt != null) {
                Security.removeProvider(conscrypt.getName());
            }
            try {
                ssl.createSSLEngine();
            } finally {
                if (conscrypt != null) {
                    Security.insertProviderAt(conscrypt, position);
                }
            }
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool());
            https.createContext(BASE, this::serve);
            https.start();
            Sockets.open();
        } catch (Exception e) {
            throw new IllegalStateException("the server stand-in could not start", e);
        }
    }

    /** Stops answering: the app then finds no server on the host. */
    public synchronized void stop() {
        https.stop(0);
        Sockets.close();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String out;
        try {
            Call call = new Call(exchange);
            Route route = routes.get(call.method + " " + call.path);
            synchronized (this) {
                log.add(call);
                if (route == null) {
                    throw new Refusal(404, "no such service: " + call.path);
                }
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                if (token != null) {
                    call.user = accounts.byToken(token);
                    if (call.user == null) {
                        throw new Refusal(401, "this session is no longer valid");
                    }
                } else if (route.signedIn) {
                    throw new Refusal(401, "sign in first");
                }
                Object answer = route.handler.handle(call);
                out = answer == null ? "" : gson.toJson(answer);
            }
        } catch (Refusal r) {
            status = r.status;
            out = "{\"msg\":" + gson.toJson(r.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            out = "{\"msg\":" + gson.toJson(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final boolean signedIn;
        final Handler handler;

        Route(boolean signedIn, Handler handler) {
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    /** A request that the server turns down: its status and the message the app shows. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path under the API, query, headers, body, and the signed-in user. */
    public static final class Call {
        public final String method;
        public final String path;
        final Map<String, String> query = new HashMap<>();
        public final String body;
        final HttpExchange exchange;
        Accounts.User user;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(BASE.length());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        <T> T body(Class<T> type) {
            T value = gson.fromJson(body, type);
            if (value == null) {
                throw new Refusal(500, "the request has no body");
            }
            return value;
        }
    }
}
