/* Part of the server stand-in: the trips that users request, as the operators' system keeps them. */
package stub.server;

import com.syrator.traveller.dt.models.eval;
import com.syrator.traveller.dt.models.poke;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.ts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Trips {
    private final ApiServer server;
    private final Map<Long, Trip> trips = new LinkedHashMap<>();
    private long nextId = 1001;

    Trips(ApiServer server) {
        this.server = server;
    }

    /** One trip: what the app is sent about it (the app's own model) and who asked for it. */
    public static class Trip {
        public final Accounts.User user;
        public final tgtr info = new tgtr();
        public final long requestedAt = System.currentTimeMillis();
        /** The traveller's quick messages to the driver (poke types), the rating, and a cancel. */
        public final List<Byte> pokes = new ArrayList<>();
        public eval rating;
        public boolean cancelled;

        Trip(Accounts.User user) {
            this.user = user;
        }
    }

    void register() {
        server.route("POST", "trips/cancel", true, call -> {
            Trip trip = mine(call, call.body(sc.class).tripId);
            if (trip.cancelled) {
                throw new ApiServer.Refusal(500, "This trip is already cancelled.");
            }
            trip.cancelled = true;
            return "Trip " + trip.info.trCode + " is cancelled.";
        });
        server.route("POST", "trips/poke", true, call -> {
            poke message = call.body(poke.class);
            Trip trip = mine(call, message.getTripId());
            if (trip.cancelled || trip.info.opId == 0) {
                throw new ApiServer.Refusal(500, "No driver is on this trip.");
            }
            for (poke._type type : poke._type.values()) {
                if (type.getCode() == message.getType()) {
                    trip.pokes.add(message.getType());
                    return null;
                }
            }
            throw new ApiServer.Refusal(500, "Unknown message.");
        });
        server.route("POST", "trips/rate", true, call -> {
            eval rating = call.body(eval.class);
            Trip trip = mine(call, rating.tripId);
            if (rating.driverScore < 1 || rating.driverScore > 5) {
                throw new ApiServer.Refusal(500, "Choose one to five stars.");
            }
            trip.rating = rating;
            return null;
        });
    }

    /** The signed-in user's trip with this id, or the refusal the app shows. */
    private Trip mine(ApiServer.Call call, long tripId) {
        Trip trip = byId(tripId);
        if (trip == null || trip.user != call.user) {
            throw new ApiServer.Refusal(404, "No such trip.");
        }
        return trip;
    }

    /** Records a trip as the user's request describes it, as the request screen sends it. */
    public synchronized Trip request(Accounts.User user, ts request) {
        Trip trip = new Trip(user);
        tgtr info = trip.info;
        info.tripId = nextId++;
        info.trCode = "T" + info.tripId;
        info.srcLat = request.getSrcLat();
        info.srcLon = request.getSrcLon();
        info.srcAddress = request.getSrcAddress();
        info.dest1Lat = request.getDest1Lat();
        info.dest1Lon = request.getDest1Lon();
        info.dest1Address = request.getDest1Address();
        info.dest2Lat = request.getDest2Lat();
        info.dest2Lon = request.getDest2Lon();
        info.dest2Address = request.getDest2Address();
        info.isSweep = request.isSweep();
        info.delay = request.getDelay();
        info.dsc = request.getDsc();
        info.discountCode = request.getDiscountCode();
        info.totalVal = info.discountVal = info.payableVal = info.tripCost = "0";
        trips.put(info.tripId, trip);
        return trip;
    }

    public synchronized Trip byId(long tripId) {
        return trips.get(tripId);
    }

    /** The user's trips, oldest first. */
    public synchronized List<Trip> of(Accounts.User user) {
        List<Trip> mine = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.user == user) {
                mine.add(trip);
            }
        }
        return mine;
    }
}
