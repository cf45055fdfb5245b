/* Part of the server stand-in: the trips that users request, as the operators' system keeps them. */
package stub.server;

import com.syrator.traveller.dt.models.eval;
import com.syrator.traveller.dt.models.gol;
import com.syrator.traveller.dt.models.golr;
import com.syrator.traveller.dt.models.poke;
import com.syrator.traveller.dt.models.sc;
import com.syrator.traveller.dt.models.sh;
import com.syrator.traveller.dt.models.tgtr;
import com.syrator.traveller.dt.models.ts;
import com.syrator.traveller.dt.models.tsr;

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
        /** The driver has arrived at the origin; the trip has ended; the trip is insured; the driver's heading (degrees). */
        public boolean arrived, ended, insured;
        public double heading;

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
            if (trip.ended) {
                throw new ApiServer.Refusal(500, "This trip has already ended.");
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
        server.route("POST", "trips/submit", true, call -> {
            ts request = call.body(ts.class);
            if (request.srcLat == 0 && request.srcLon == 0 || request.dest1Lat == 0 && request.dest1Lon == 0) {
                throw new ApiServer.Refusal(500, "Choose the origin and the destination first.");
            }
            if (request.discountCode != null && !request.discountCode.trim().isEmpty()) {
                server.discounts.check(request.discountCode);
            }
            if (running(call.user) != null) {
                throw new ApiServer.Refusal(500, "You already have a trip in progress.");
            }
            return new tsr(String.valueOf(request(call.user, request).info.tripId));
        });
        server.route("GET", "trips/current", true, call -> {
            Trip trip = running(call.user);
            if (trip == null) {
                throw new ApiServer.Refusal(404, "You have no trip in progress.");
            }
            return trip.info;
        });
        server.route("POST", "trips/driver", true, call -> {
            Trip trip = mine(call, call.body(gol.class).tripId);
            if (trip.info.opId == 0) {
                throw new ApiServer.Refusal(404, "No driver is on this trip yet.");
            }
            return position(trip);
        });
        server.route("POST", "trips/insurance", true, call -> {
            String id = call.body(sh.class).id;
            mine(call, id == null || !id.matches("\\d+") ? 0 : Long.parseLong(id)).insured = true;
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

    /** Records a trip as the user's request describes it, as the request screen sends it, priced by Fares. */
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
        server.fares.price(info);
        trips.put(info.tripId, trip);
        return trip;
    }

    /** The user's running trip: accepted by a driver, neither ended nor cancelled; null with none. */
    public synchronized Trip running(Accounts.User user) {
        for (Trip trip : trips.values()) {
            if (trip.user == user && trip.info.opId != 0 && !trip.cancelled && !trip.ended) {
                return trip;
            }
        }
        return null;
    }

    /** Where the trip's driver is, as the app reads it. */
    static golr position(Trip trip) {
        golr answer = new golr(trip.info.opLat, trip.info.opLng);
        answer.opDirection = String.valueOf(trip.heading);
        answer.tripId = String.valueOf(trip.info.tripId);
        return answer;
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
