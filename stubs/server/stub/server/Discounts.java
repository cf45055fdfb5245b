/* Part of the server stand-in: the discount codes the operators hand out, with their rules. */
package stub.server;

import com.syrator.traveller.dt.models.pv;
import com.syrator.traveller.dt.models.pvr;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class Discounts {
    private final ApiServer server;
    private final Map<String, Code> codes = new HashMap<>();
    /** The public discount: a code every estimate without a code of its own gets, and the message the app shows. */
    public String offer, offerMessage;

    Discounts(ApiServer server) {
        this.server = server;
    }

    /** A code: its percent off, the most it takes off (toman), its last valid day and how many more trips may use it. */
    public static class Code {
        public final int percent;
        public final long maximum;
        public final LocalDate lastDay;
        public int usesLeft;

        Code(int percent, long maximum, LocalDate lastDay, int usesLeft) {
            this.percent = percent;
            this.maximum = maximum;
            this.lastDay = lastDay;
            this.usesLeft = usesLeft;
        }

        /** What it takes off a cost, in Toman. */
        public long off(long cost) {
            return Math.min(maximum, cost * percent / 100);
        }

        String describe() {
            return percent + "% off, at most " + maximum + " toman";
        }
    }

    void register() {
        server.route("POST", "discounts/validate", true, call -> {
            Code code = check(call.body(pv.class).getDiscountCode());
            pvr answer = new pvr(true, code.describe());
            answer.decreasePercent = String.valueOf(code.percent);
            answer.maximumVal = String.valueOf(code.maximum);
            answer.staticDecreaseVal = "0";
            answer.promoExpireDate = code.lastDay.toString();
            return answer;
        });
    }

    /** The code under this name if it may be used today, else the refusal the app shows. */
    Code check(String name) {
        Code code = codes.get(name == null ? "" : name.trim().toUpperCase());
        if (code == null) {
            throw new ApiServer.Refusal(500, "This discount code is not valid.");
        }
        if (LocalDate.now().isAfter(code.lastDay)) {
            throw new ApiServer.Refusal(500, "This discount code expired on " + code.lastDay + ".");
        }
        if (code.usesLeft <= 0) {
            throw new ApiServer.Refusal(500, "This discount code has been used up.");
        }
        return code;
    }

    /** The code under this name if it may be used today, else null. */
    Code usable(String name) {
        try {
            return name == null || name.trim().isEmpty() ? null : check(name);
        } catch (ApiServer.Refusal refused) {
            return null;
        }
    }

    /** Offers a code (added with add) to everyone: estimates without a code of their own get it. */
    public void offer(String name, String message) {
        synchronized (server) {
            offer = name;
            offerMessage = message;
        }
    }

    /** Hands out a code; codes are matched without regard to case. */
    public synchronized Code add(String name, int percent, long maximum, LocalDate lastDay, int uses) {
        Code code = new Code(percent, maximum, lastDay, uses);
        codes.put(name.toUpperCase(), code);
        return code;
    }
}
