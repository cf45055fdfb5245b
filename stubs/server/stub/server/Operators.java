/*
 * Part of the server stand-in: the operators' and drivers' side of a trip, which tests drive through
 * Java methods, and the notifications it sends the traveller's app.
 */
package stub.server;

import com.syrator.traveller.dt.models.enums.nTy;
import com.syrator.traveller.dt.models.ngtr;
import com.syrator.traveller.dt.models.sh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
    public synchronized ngtr accept(long tripId, String firstName, String lastName, String mobile,
                                    String car, String plateNo, String plateSerial) {
        Trips.Trip trip = waiting(tripId);
        trip.info.opId = nextDriverId++;
        trip.info.opFirstName = firstName;
        trip.info.opLastName = lastName;
        trip.info.opMobile = mobile;
        trip.info.fullCarDsc = car;
        trip.info.carPlqNo = plateNo;
        trip.info.carPlqSerial = plateSerial;
        return notify(trip, nTy.acpt, "A driver accepted your trip", firstName + " " + lastName + ", " + car);
    }

    /** No driver takes the requested trip. */
    public synchronized ngtr decline(long tripId) {
        Trips.Trip trip = waiting(tripId);
        trip.cancelled = true;
        return notify(trip, nTy.decline, "No driver accepted your trip", "Please try again.");
    }

    private Trips.Trip waiting(long tripId) {
        Trips.Trip trip = server.trips.byId(tripId);
        if (trip == null || trip.cancelled || trip.info.opId != 0) {
            throw new IllegalStateException("trip " + tripId + " is not waiting for a driver");
        }
        return trip;
    }

    /** Sends the trip's traveller a notification of this type. */
    public synchronized ngtr notify(Trips.Trip trip, nTy type, String title, String body) {
        ngtr note = new ngtr(type.getCode());
        note.id = "n" + (sent.size() + 1);
        note.tid = trip.info.tripId;
        note.title = title;
        note.body = body;
        note.sendTime = System.currentTimeMillis();
        sent.add(note);
        return note;
    }
}
