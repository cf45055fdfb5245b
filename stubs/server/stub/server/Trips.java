/* Part of the server stand-in: the trips that users request, as the operators' system keeps them. */
package stub.server;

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

        Trip(Accounts.User user) {
            this.user = user;
        }
    }

    void register() {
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
