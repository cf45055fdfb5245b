/*
 * Part of the server stand-in: the users' credit and the online payment gateway. The gateway only
 * hands out payment pages: a payment counts as made once a test reports it with paid(ref).
 */
package stub.server;

import com.syrator.traveller.dt.models.crdtr;
import com.syrator.traveller.dt.models.scr;
import com.syrator.traveller.dt.models.scrr;

import java.util.ArrayList;
import java.util.List;

public class Credit {
    private final ApiServer server;
    /** The most one top-up may add, in Rials (the app sends Rials). */
    public long maxTopUp = 5_000_000;
    /** Every payment the gateway was asked for, oldest first. */
    public final List<Payment> payments = new ArrayList<>();

    Credit(ApiServer server) {
        this.server = server;
    }

    public static class Payment {
        public final String ref;
        public final Accounts.User user;
        public final long rials;
        public boolean paid;
        final Runnable onPaid;

        Payment(String ref, Accounts.User user, long rials, Runnable onPaid) {
            this.ref = ref;
            this.user = user;
            this.rials = rials;
            this.onPaid = onPaid;
        }
    }

    void register() {
        server.route("GET", "user/credit", true, call -> {
            crdtr answer = new crdtr();
            answer.credit = answer.creditVal = String.valueOf(call.user.credit);
            return answer;
        });
        server.route("POST", "invoices/credit", true, call -> {
            long rials = call.body(scr.class).getVal();
            if (rials <= 0) {
                throw new ApiServer.Refusal(500, "The amount must be more than zero.");
            }
            if (rials > maxTopUp) {
                throw new ApiServer.Refusal(500, "At most " + maxTopUp / 10 + " Toman can be added at once.");
            }
            Accounts.User user = call.user;
            return page(user, rials, () -> user.credit += rials / 10);
        });
    }

    /** Opens a payment at the gateway; onPaid runs when it is reported paid. The answer names its page. */
    scrr page(Accounts.User user, long rials, Runnable onPaid) {
        Payment payment = new Payment("P" + (payments.size() + 1), user, rials, onPaid);
        payments.add(payment);
        scrr answer = new scrr();
        answer.epayUrl = "https://gateway.example/pay?ref=" + payment.ref;
        return answer;
    }

    /** The gateway reports the payment made (only tests call this); a second report changes nothing. */
    public void paid(String ref) {
        synchronized (server) {
            for (Payment payment : payments) {
                if (payment.ref.equals(ref) && !payment.paid) {
                    payment.paid = true;
                    payment.onPaid.run();
                }
            }
        }
    }
}
