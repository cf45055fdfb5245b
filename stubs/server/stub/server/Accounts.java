/* Part of the server stand-in: users, their sessions and the support number. */
package stub.server;

import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.tBox.sha512.SHA_512;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    private final ApiServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();

    Accounts(ApiServer server) {
        this.server = server;
    }

    public static class User {
        public final String mobile;
        /** What the user keeps in the profile screen (Profiles). */
        public final profile profile = new profile();
        /** Credit in Toman (Credit, Invoices). */
        public long credit;
        /** The user's saved places, as the app reads them. */
        public final List<favLoc> favourites = new ArrayList<>();

        User(String mobile) {
            this.mobile = mobile;
        }
    }

    void register() {
        server.route("GET", "user/cellphone", false, call -> {
            if (!SHA_512.getDefaultDigest().equals(call.header("Digest"))) {
                throw new ApiServer.Refusal(500, "the request is not signed");
            }
            return server.supportPhone;
        });
    }

    /** The user with this mobile number, created if new. */
    public synchronized User user(String mobile) {
        return users.computeIfAbsent(mobile, User::new);
    }

    /** Signs a user in as the login would (creating the user if new) and returns the token it issues. */
    public synchronized String signIn(String mobile) {
        User user = users.computeIfAbsent(mobile, User::new);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    synchronized User byToken(String token) {
        return sessions.get(token);
    }
}
