/*
 * Part of the server stand-in: the operators' and drivers' side of a trip, which tests drive through
 * Java methods, and the notifications it sends the traveller's app: each is kept for polling and,
 * while the app is connected, pushed over socket.io as "NOTI".
 */
package stub.server;

import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.models.enums.nTy;
import com.syrator.traveller.dt.models.golr;
import com.syrator.traveller.dt.models.gtr;
import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.sh;
import com.syrator.traveller.dt.models.tgtr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class Operators {
    private final ApiServer server;
    /** Every notification sent, oldest first, and the ids the app has marked seen. */
    public final List<ngtr> sent = new ArrayList<>();
    public final Set<String> seen = Collections.synchronizedSet(new HashSet<>());
    private long nextDriverId = 501;

    Operators(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "notifications", true, call -> {
            List<ngtr> unseen = new ArrayList<>();
            for (ngtr note : notesOf(call.user)) {
                if (!seen.contains(note.id)) {
                    unseen.add(note);
                }
            }
            return unseen;
        });
        server.route("POST", "notifications/seen", true, call -> {
            String id = call.body(sh.class).id;
            for (ngtr note : notesOf(call.user)) {
                if (note.id.equals(id)) {
                    seen.add(id);
                    return null;
                }
            }
            throw new ApiServer.Refusal(404, "No such notification.");
        });
    }

    private synchronized List<ngtr> notesOf(Accounts.User user) {
        List<ngtr> notes = new ArrayList<>();
        for (ngtr note : sent) {
            if (server.trips.byId(note.tid).user == user) {
                notes.add(note);
            }
        }
        return notes;
    }

    /** A driver takes the requested trip: the trip gets the driver and car, and the traveller is told. */
    public ngtr accept(long tripId, String firstName, String lastName, String mobile,
                       String car, String plateNo, String plateSerial) {
        synchronized (server) {
            Trips.Trip trip = waiting(tripId);
            // the driver sets out from the nearest taxi on the road, or from the origin
            gtr taxi = server.taxis.nearest(trip.info.srcLat, trip.info.srcLon);
            trip.info.opLat = taxi == null ? trip.info.srcLat : taxi.lat;
            trip.info.opLng = taxi == null ? trip.info.srcLon : taxi.lon;
            trip.info.opId = nextDriverId++;
            trip.info.opFirstName = firstName;
            trip.info.opLastName = lastName;
            trip.info.opMobile = mobile;
            trip.info.fullCarDsc = car;
            trip.info.carPlqNo = plateNo;
            trip.info.carPlqSerial = plateSerial;
            return notify(trip, nTy.acpt, "A driver accepted your trip", firstName + " " + lastName + ", " + car);
        }
    }

    /** No driver takes the requested trip. */
    public ngtr decline(long tripId) {
        synchronized (server) {
            Trips.Trip trip = waiting(tripId);
            trip.cancelled = true;
            return notify(trip, nTy.decline, "No driver accepted your trip", "Please try again.");
        }
    }

    /** The driver has reached the origin. */
    public ngtr arrive(long tripId) {
        synchronized (server) {
            Trips.Trip trip = running(tripId);
            trip.arrived = true;
            return notify(trip, nTy.start, "Your driver has arrived", trip.info.fullCarDsc + " " + trip.info.carPlqNo);
        }
    }

    /** A quick message from the driver: 19 "10 minutes away", 20 "5 minutes away", 21 "reaching", 25 "reached". */
    public ngtr driverMessage(long tripId, int code) {
        synchronized (server) {
            String text = code == 19 ? "I will be there in 10 minutes." : code == 20 ? "I will be there in 5 minutes."
                    : code == 21 ? "I am almost there." : code == 25 ? "I am here." : null;
            if (text == null) {
                throw new IllegalArgumentException("drivers have no message " + code);
            }
            return send(running(tripId), new ngtr(code), "A message from your driver", text);
        }
    }

    /** The driver's app reports its position: kept with the trip, heading from the last one, and pushed as "GOL". */
    public golr move(long tripId, double lat, double lng) {
        synchronized (server) {
            Trips.Trip trip = running(tripId);
            double dLon = Math.toRadians(lng - trip.info.opLng), from = Math.toRadians(trip.info.opLat), to = Math.toRadians(lat);
            trip.heading = Math.round(Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(to),
                    Math.cos(from) * Math.sin(to) - Math.sin(from) * Math.cos(to) * Math.cos(dLon))) + 360) % 360;
            trip.info.opLat = lat;
            trip.info.opLng = lng;
            golr position = Trips.position(trip);
            server.sockets.send(trip.user, "GOL", position);
            return position;
        }
    }

    /** The driver (or, with byOperator, an operator) changes the running trip; it is priced anew and the traveller told. */
    public ngtr edit(long tripId, boolean byOperator, Consumer<tgtr> change) {
        synchronized (server) {
            Trips.Trip trip = running(tripId);
            change.accept(trip.info);
            server.fares.price(trip.info);
            return notify(trip, byOperator ? nTy.tripEditByOperator : nTy.tripEditByDriver, "Your trip was changed",
                    "The trip now costs " + trip.info.payableVal + " Toman.");
        }
    }

    /** The driver cancels the running trip, before or after arriving. */
    public ngtr cancel(long tripId) {
        synchronized (server) {
            Trips.Trip trip = running(tripId);
            trip.cancelled = true;
            return notify(trip, trip.arrived ? nTy.cancelByDAfterStart : nTy.cancelByDPreStart,
                    "The driver cancelled your trip", "We are sorry.");
        }
    }

    /** The driver ends the trip: it is billed as the estimate prices it (its code is then used once) and the traveller told. */
    public ngtr end(long tripId) {
        synchronized (server) {
            Trips.Trip trip = running(tripId);
            trip.ended = true;
            ctir bill = server.fares.quote(server.fares.cost(trip.info), trip.info.discountCode);
            Discounts.Code code = server.discounts.usable(bill.discountCodeText);
            if (code != null) {
                code.usesLeft--;
            }
            server.invoices.bill(trip, Long.parseLong(bill.totalVal), Long.parseLong(bill.discountVal));
            return notify(trip, nTy.end, "Your trip has ended", "You owe " + trip.info.payableVal + " Toman.");
        }
    }

    private Trips.Trip running(long tripId) {
        Trips.Trip trip = server.trips.byId(tripId);
        if (trip == null || trip.info.opId == 0 || trip.cancelled || trip.ended) {
            throw new IllegalStateException("trip " + tripId + " is not in progress");
        }
        return trip;
    }

    private Trips.Trip waiting(long tripId) {
        Trips.Trip trip = server.trips.byId(tripId);
        if (trip == null || trip.cancelled || trip.info.opId != 0) {
            throw new IllegalStateException("trip " + tripId + " is not waiting for a driver");
        }
        return trip;
    }

    /** Sends the trip's traveller a notification of this type. */
    public ngtr notify(Trips.Trip trip, nTy type, String title, String body) {
        return send(trip, new ngtr(type.getCode()), title, body);
    }

    private synchronized ngtr send(Trips.Trip trip, ngtr note, String title, String body) {
        note.id = "n" + (sent.size() + 1);
        note.tid = trip.info.tripId;
        note.title = title;
        note.body = body;
        note.sendTime = System.currentTimeMillis();
        sent.add(note);
        server.sockets.send(trip.user, "NOTI", note);
        return note;
    }
}
