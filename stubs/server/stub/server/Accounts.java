/*
 * Part of the server stand-in: users, their sessions and the support number; registration and
 * sign-in with a verification code "sent" to the mobile (kept for tests: codeSentTo).
 */
package stub.server;

import com.syrator.traveller.dt.models.login;
import com.syrator.traveller.dt.models.profile;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.reg;
import com.syrator.traveller.dt.models.setLogin;
import com.syrator.traveller.tBox.sha512.SHA_512;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

public class Accounts {
    private final ApiServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    /** The last verification code sent to each mobile, until it is used. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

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
        server.route("POST", "user/register", false, call -> {
            reg form = call.body(reg.class);
            signed(call, () -> SHA_512.buildForwardToken(form.mobileNo));
            if (users.containsKey(form.mobileNo)) {
                throw new ApiServer.Refusal(500, "This mobile number is already registered; log in instead.");
            }
            if (form.firstName == null || form.firstName.trim().isEmpty() || form.lastName == null || form.lastName.trim().isEmpty()) {
                throw new ApiServer.Refusal(500, "First and last name are required.");
            }
            User inviter = null;
            if (form.introducer != null && !form.introducer.trim().isEmpty()) {
                for (User other : users.values()) {
                    inviter = form.introducer.trim().equalsIgnoreCase(other.profile.idStr) ? other : inviter;
                }
                if (inviter == null) {
                    throw new ApiServer.Refusal(500, "This invite code is not known.");
                }
            }
            User user = user(form.mobileNo);
            user.profile.fname = form.firstName;
            user.profile.lname = form.lastName;
            user.profile.email = form.email;
            user.profile.sex = form.sex;
            user.credit += inviter == null ? 0 : server.profiles.inviteGift;
            sendCode(user.mobile);
            return null;
        });
        server.route("POST", "user/code", false, call -> {
            String mobile = call.body(setLogin.class).mobileNo;
            signed(call, () -> SHA_512.buildBackwardToken(mobile));
            if (!users.containsKey(mobile)) {
                throw new ApiServer.Refusal(500, "No account uses this mobile number; register first.");
            }
            sendCode(mobile);
            return "A verification code was sent to " + mobile + ".";
        });
        server.route("POST", "user/login", false, call -> {
            login form = call.body(login.class);
            signed(call, () -> SHA_512.buildLoginToken(form.mobileNo, form.authCode));
            if (!users.containsKey(form.mobileNo) || form.authCode == null || !form.authCode.equals(codes.get(form.mobileNo))) {
                throw new ApiServer.Refusal(500, "This code is not right.");
            }
            codes.remove(form.mobileNo);
            return signIn(form.mobileNo);
        });
    }

    /** Refuses a request whose Digest header is not the one its body signs to. */
    private static void signed(ApiServer.Call call, Supplier<String> digest) {
        String expected;
        try {
            expected = digest.get();
        } catch (RuntimeException e) {
            expected = null;
        }
        if (expected == null || !expected.equals(call.header("Digest"))) {
            throw new ApiServer.Refusal(500, "the request is not signed");
        }
    }

    /** "Sends" a new six-digit code to the mobile. */
    private synchronized void sendCode(String mobile) {
        codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
    }

    /** The last verification code sent to this mobile and not used yet, or null. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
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
