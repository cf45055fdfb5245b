/*
 * Part of the server stand-in: the socket.io server on 127.0.0.1:8080 (netty-socketio over TLS with
 * the HTTPS server's key, one per JVM) that pushes events to the traveller's app. The app emits "token" with its session token once
 * connected; the server then keeps that client in the user's room. Each payload is the JSON text of
 * the app's own model, made with Gson, as the app reads it (new Gson().fromJson(args[0].toString(), X)).
 */
package stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.syrator.traveller.dt.models.state;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

public class Sockets {
    private static volatile SocketIOServer io;
    /** The server whose users the socket clients sign in as (the newest after a reset). */
    private static volatile ApiServer live;
    private final ApiServer server;

    Sockets(ApiServer server) {
        this.server = server;
    }

    void register() {
        live = server;
    }

    /** Starts the socket server (one per JVM; a stopped one cannot start again, so a new one replaces it). */
    static synchronized void open() throws IOException {
        if (io == null) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(8080);
            config.setKeyStore(new FileInputStream(System.getProperty("cheetap.keystore", "target/server.p12")));
            config.setKeyStoreFormat("PKCS12");
            config.setKeyStorePassword("changeit");
            config.setSSLProtocol("TLSv1.2");
            config.getSocketConfig().setReuseAddress(true);
            // Under Robolectric the clock jumps as tests idle the looper: no client is timed out.
            config.setPingTimeout(3_600_000);
            io = new SocketIOServer(config);
            io.addEventListener("token", String.class, (client, token, ack) -> {
                Accounts.User user = live.accounts.byToken(token);
                if (user != null) {
                    client.joinRoom(room(user));
                }
            });
            io.start();
        }
    }

    static synchronized void close() {
        if (io != null) {
            io.stop();
            io = null;
        }
    }

    /** Disconnects every client, as a freshly started server knows none. */
    static synchronized void dropAll() {
        clients(null).forEach(SocketIOClient::disconnect);
    }

    /** The user's app clients that are connected and signed in, or with no user all clients (none while stopped). */
    private static Collection<SocketIOClient> clients(Accounts.User user) {
        SocketIOServer now = io;
        return now == null ? Collections.emptyList() : user == null ? now.getAllClients() : now.getRoomOperations(room(user)).getClients();
    }

    private static String room(Accounts.User user) {
        return "user " + user.mobile;
    }

    /** Whether the user's app is connected and has sent its token. */
    public boolean connected(Accounts.User user) {
        return !clients(user).isEmpty();
    }

    /** Takes the user's socket down (the app then falls back to polling). */
    public void drop(Accounts.User user) {
        clients(user).forEach(SocketIOClient::disconnect);
    }

    /** Asks the user's app to come to the front ("TO_FRONT", no payload). */
    public void toFront(Accounts.User user) {
        clients(user).forEach(client -> client.sendEvent("TO_FRONT"));
    }

    /** Sends the user's app the service state ("STATE"). */
    public void state(Accounts.User user, int stateCode, int radius) {
        state payload = new state();
        payload.stateCode = stateCode;
        payload.radius = radius;
        send(user, "STATE", payload);
    }

    /** Sends the whole fleet to every connected app ("taxiList"). */
    public void taxis() {
        synchronized (server) {
            String fleet = ApiServer.gson.toJson(server.taxis.fleet);
            clients(null).forEach(client -> client.sendEvent("taxiList", fleet));
        }
    }

    /** Sends one event to the user's app, its payload as Gson JSON. */
    void send(Accounts.User user, String event, Object payload) {
        String json = ApiServer.gson.toJson(payload);
        clients(user).forEach(client -> client.sendEvent(event, json));
    }
}
