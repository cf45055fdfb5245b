/* Part of the server stand-in: the users' profiles and the invite codes they hand to friends. */
package stub.server;

import com.syrator.traveller.dt.models.gift;
import com.syrator.traveller.dt.models.profile;

public class Profiles {
    private final ApiServer server;
    private int nextCode = 1201;
    /** The credit, in Toman, that a friend who signs up with an invite code gets. */
    public long inviteGift = 5000;

    Profiles(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "user/profile", true, call -> of(call.user));
        server.route("POST", "user/profile", true, call -> {
            profile edit = call.body(profile.class);
            if (edit.getFname().isEmpty() || edit.getLname().isEmpty()) {
                throw new ApiServer.Refusal(500, "First and last name are required.");
            }
            profile kept = of(call.user);
            kept.fname = edit.fname;
            kept.lname = edit.lname;
            kept.phoneNo = edit.phoneNo;
            kept.email = edit.email;
            kept.address = edit.address;
            kept.birthDate = edit.birthDate;
            kept.sex = edit.sex;
            return null;
        });
        server.route("GET", "user/gift", true, call -> {
            gift answer = new gift();
            answer.idStr = of(call.user).idStr;
            answer.giftMsg = "A friend who signs up with this code gets " + inviteGift + " Toman of credit.";
            return answer;
        });
    }

    /** The user's profile, with the mobile it is kept under and an invite code (given on first use). */
    public profile of(Accounts.User user) {
        synchronized (server) {
            user.profile.mobile = user.mobile;
            if (user.profile.idStr == null) {
                user.profile.idStr = "CH" + nextCode++;
            }
            return user.profile;
        }
    }
}
