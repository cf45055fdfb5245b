/* Part of the server stand-in: the bills of finished trips, paying them, and the users' trip history. */
package stub.server;

import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.inStatus;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.tgtrLI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Invoices {
    /** Invoice states as the app reads them (tgtr.tripInvoiceStatus). */
    public static final int NOT_FINAL = 1, UNPAID = 2, PAID = 3;
    private final ApiServer server;
    /** The finished trips, in the order they were billed. */
    private final List<Trips.Trip> billed = new ArrayList<>();

    Invoices(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "trips/invoice", true, call -> trip(call).info);
        server.route("POST", "trips/history", true, call -> {
            List<tgtrLI> mine = new ArrayList<>();
            for (int i = billed.size() - 1; i >= 0; i--) {
                if (billed.get(i).user == call.user) {
                    mine.add(item(billed.get(i)));
                }
            }
            return page(mine, call.body(filter.class));
        });
        server.route("POST", "invoices/status", true, call -> {
            tgtr info = trip(call).info;
            inStatus answer = new inStatus();
            answer.invoiceStatus = info.tripInvoiceStatus;
            answer.invoiceStatusDsc = info.tripInvoiceStatusDsc;
            return answer;
        });
        server.route("POST", "invoices/bycredit", true, call -> {
            Trips.Trip trip = unpaid(call);
            long due = Long.parseLong(trip.info.payableVal);
            if (call.user.credit < due) {
                throw new ApiServer.Refusal(500, "Not enough credit: you have " + call.user.credit + " of " + due + " Toman.");
            }
            call.user.credit -= due;
            status(trip, PAID, "Paid by credit");
            return null;
        });
        server.route("POST", "invoices/online", true, call -> {
            Trips.Trip trip = unpaid(call);
            return server.credit.page(call.user, Long.parseLong(trip.info.payableVal) * 10,
                    () -> status(trip, PAID, "Paid online"));
        });
    }

    /** Bills a finished trip: the cost and its discount in Toman; the user owes the rest. */
    public void bill(Trips.Trip trip, long cost, long discount) {
        synchronized (server) {
            long off = Math.min(discount, cost);
            trip.info.totalVal = trip.info.tripCost = String.valueOf(cost);
            trip.info.discountVal = String.valueOf(off);
            trip.info.payableVal = String.valueOf(cost - off);
            billed.remove(trip);
            billed.add(trip);
            if (cost > off) {
                status(trip, UNPAID, "Not paid yet");
            } else {
                status(trip, PAID, "Nothing to pay");
            }
        }
    }

    private static void status(Trips.Trip trip, int status, String text) {
        trip.info.tripInvoiceStatus = status;
        trip.info.tripInvoiceStatusDsc = text;
    }

    /** The user's own trip named in the request; one that has not ended has no final bill. */
    private Trips.Trip trip(ApiServer.Call call) {
        Trips.Trip trip = server.trips.byId(call.body(sc.class).tripId);
        if (trip == null || trip.user != call.user) {
            throw new ApiServer.Refusal(404, "No such trip.");
        }
        if (!billed.contains(trip)) {
            status(trip, NOT_FINAL, "The trip has not ended yet");
        }
        return trip;
    }

    private Trips.Trip unpaid(ApiServer.Call call) {
        Trips.Trip trip = trip(call);
        if (trip.info.tripInvoiceStatus != UNPAID) {
            throw new ApiServer.Refusal(500, trip.info.tripInvoiceStatus == PAID
                    ? "This invoice is already paid." : trip.info.tripInvoiceStatusDsc);
        }
        return trip;
    }

    private static tgtrLI item(Trips.Trip trip) {
        tgtrLI item = new tgtrLI();
        item.trId = trip.info.tripId;
        item.trCode = trip.info.trCode;
        item.srcAddress = trip.info.srcAddress;
        item.dest1Address = trip.info.dest1Address;
        item.opImg = trip.info.opImgUrl;
        item.trDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(trip.requestedAt));
        return item;
    }

    /** The items from fromIndex up to toIndex, as the app pages its lists. */
    static <T> List<T> page(List<T> items, filter range) {
        int from = Math.max(0, Math.min(range.fromIndex, items.size()));
        return new ArrayList<>(items.subList(from, Math.max(from, Math.min(range.toIndex, items.size()))));
    }
}
