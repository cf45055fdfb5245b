/*
 * Part of the server stand-in: what a trip costs. The estimate, a recorded trip and its final bill all
 * price it the same way: a base fare and a rate per km over origin -> destination (-> second
 * destination), less for a shared ride, plus the waiting minutes, rounded to 100 Toman; then the
 * trip's discount code, or the public discount, takes its part off.
 */
package stub.server;

import com.syrator.traveller.dt.models.cti;
import com.syrator.traveller.dt.models.ctir;
import com.syrator.traveller.dt.models.tgtr;

public class Fares {
    private final ApiServer server;
    /** Toman: the fare to get in, per km, and per minute of waiting; a shared ride costs sharedSaving percent less. */
    public long base = 5000, perKm = 2500, perWaitingMinute = 500;
    public int sharedSaving = 30;

    Fares(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "trips/estimate", true, call -> {
            cti ask = call.body(cti.class);
            if (ask.srcLat == 0 && ask.srcLon == 0 || ask.dest1Lat == 0 && ask.dest1Lon == 0) {
                throw new ApiServer.Refusal(500, "Choose the origin and the destination first.");
            }
            if (ask.discountCode != null && !ask.discountCode.trim().isEmpty()) {
                server.discounts.check(ask.discountCode);
            }
            if (ask.applyEditAutomatically && ask.tripId != 0) {
                // the traveller changes the running trip: it takes the new points and options
                Trips.Trip trip = server.trips.running(call.user);
                if (trip == null || trip.info.tripId != ask.tripId) {
                    throw new ApiServer.Refusal(404, "This trip is not in progress.");
                }
                tgtr info = trip.info;
                info.srcLat = ask.srcLat;
                info.srcLon = ask.srcLon;
                info.dest1Lat = ask.dest1Lat;
                info.dest1Lon = ask.dest1Lon;
                info.dest2Lat = ask.dest2Lat;
                info.dest2Lon = ask.dest2Lon;
                info.srcAddress = ask.srcAddress == null ? info.srcAddress : ask.srcAddress;
                info.dest1Address = ask.dest1Address == null ? info.dest1Address : ask.dest1Address;
                info.dest2Address = ask.dest2Address == null ? info.dest2Address : ask.dest2Address;
                info.isSweep = ask.isSweep;
                info.delay = ask.delay;
                info.discountCode = ask.discountCode;
                price(info);
            }
            return quote(cost(ask.srcLat, ask.srcLon, ask.dest1Lat, ask.dest1Lon, ask.dest2Lat, ask.dest2Lon,
                    ask.isSweep, ask.delay), ask.discountCode);
        });
    }

    /** The cost in Toman before any discount; a second destination at 0,0 is none. */
    public long cost(double srcLat, double srcLon, double dest1Lat, double dest1Lon, double dest2Lat, double dest2Lon,
                     boolean shared, int waitingMinutes) {
        double km = km(srcLat, srcLon, dest1Lat, dest1Lon)
                + (dest2Lat == 0 && dest2Lon == 0 ? 0 : km(dest1Lat, dest1Lon, dest2Lat, dest2Lon));
        double fare = (base + perKm * km) * (shared ? 100 - sharedSaving : 100) / 100 + perWaitingMinute * Math.max(0, waitingMinutes);
        return Math.round(fare / 100) * 100;
    }

    /** The trip's cost now, from its points and options. */
    long cost(tgtr trip) {
        return cost(trip.srcLat, trip.srcLon, trip.dest1Lat, trip.dest1Lon, trip.dest2Lat, trip.dest2Lon, trip.isSweep, trip.delay);
    }

    /** The bill of a cost with a discount code: the code if usable, else the public discount if any. */
    ctir quote(long cost, String code) {
        Discounts discounts = server.discounts;
        if ((code == null || code.trim().isEmpty()) && discounts.offer != null) {
            code = discounts.offer;
        }
        Discounts.Code rule = discounts.usable(code);
        long off = rule == null ? 0 : rule.off(cost);
        ctir answer = new ctir();
        answer.totalVal = String.valueOf(cost);
        answer.discountVal = String.valueOf(off);
        answer.payableVal = String.valueOf(cost - off);
        answer.totalValDsc = cost + " Toman";
        answer.discountValDsc = off + " Toman";
        answer.payableValDsc = cost - off + " Toman";
        if (rule != null) {
            answer.discountCodeText = code;
            answer.promoInfoDsc = code.equalsIgnoreCase(discounts.offer) ? discounts.offerMessage : rule.describe();
        }
        return answer;
    }

    /** Sets the trip's money fields to what it costs now. */
    void price(tgtr trip) {
        ctir bill = quote(cost(trip), trip.discountCode);
        trip.totalVal = trip.tripCost = bill.totalVal;
        trip.discountVal = bill.discountVal;
        trip.payableVal = bill.payableVal;
    }

    /** The great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
