/* Part of the server stand-in: the version record that the app checks its own version against. */
package stub.server;

import com.syrator.traveller.dt.models.checkVr;
import com.syrator.traveller.tBox.sha512.SHA_512;

import java.math.BigDecimal;

public class Settings {
    private final ApiServer server;
    /** The newest version, the oldest one still served, what changed ("[n]" breaks lines) and where to get it. */
    public String latest = "1.32", minimum = "1.32", changeLog = "", setupUrl = "https://app-server.example/setup/cheetap-1.32.apk";

    Settings(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "settings/version", false, call -> {
            if (!SHA_512.getDefaultDigest().equals(call.header("Digest"))) {
                throw new ApiServer.Refusal(500, "the request is not signed");
            }
            BigDecimal app;
            try {
                app = new BigDecimal(call.header("AppVersion"));
            } catch (RuntimeException e) {
                throw new ApiServer.Refusal(500, "the app's version is not known");
            }
            checkVr answer = new checkVr();
            answer.status = app.compareTo(new BigDecimal(minimum)) < 0 ? 2 : app.compareTo(new BigDecimal(latest)) < 0 ? 1 : 0;
            answer.versionCode = Float.parseFloat(latest);
            answer.changeLog = changeLog;
            answer.setupUrl = setupUrl;
            return answer;
        });
    }

    /** Publishes a version: apps older than minimum must update, older than latest may. */
    public void release(String latest, String minimum, String changeLog) {
        synchronized (server) {
            this.latest = latest;
            this.minimum = minimum;
            this.changeLog = changeLog;
            setupUrl = "https://app-server.example/setup/cheetap-" + latest + ".apk";
        }
    }
}
