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
    }

    void register() {
        server.route("POST", "discounts/validate", true, call -> {
            String name = call.body(pv.class).getDiscountCode();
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
            pvr answer = new pvr(true, code.percent + "% off, at most " + code.maximum + " toman");
            answer.decreasePercent = String.valueOf(code.percent);
            answer.maximumVal = String.valueOf(code.maximum);
            answer.staticDecreaseVal = "0";
            answer.promoExpireDate = code.lastDay.toString();
            return answer;
        });
    }

    /** Hands out a code; codes are matched without regard to case. */
    public synchronized Code add(String name, int percent, long maximum, LocalDate lastDay, int uses) {
        Code code = new Code(percent, maximum, lastDay, uses);
        codes.put(name.toUpperCase(), code);
        return code;
    }
}
