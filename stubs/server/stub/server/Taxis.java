/* Part of the server stand-in: the taxis on the road (the drivers' apps report them), and who asks for them. */
package stub.server;

import com.syrator.traveller.dt.models.gt;
import com.syrator.traveller.dt.models.gtr;

import java.util.ArrayList;
import java.util.List;

public class Taxis {
    private final ApiServer server;
    /** How far from the asked point taxis are listed, in km (the app itself counts those within 1.5 km). */
    public double radiusKm = 5;
    public final List<gtr> fleet = new ArrayList<>();

    Taxis(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "taxis", false, call -> {
            gt point = call.body(gt.class);
            List<gtr> near = new ArrayList<>();
            for (gtr taxi : fleet) {
                if (Fares.km(point.lat, point.lon, taxi.lat, taxi.lon) <= radiusKm) {
                    near.add(taxi);
                }
            }
            return near;
        });
    }

    /** Puts taxi id at a point heading in direction (degrees), or moves it there, and pushes the fleet to the apps. */
    public gtr place(int id, double lat, double lon, double direction) {
        synchronized (server) {
            fleet.removeIf(taxi -> taxi.vehicleId == id);
            gtr taxi = new gtr(lat, lon);
            taxi.vehicleId = id;
            taxi.direction = direction;
            fleet.add(taxi);
            server.sockets.taxis();
            return taxi;
        }
    }

    /** Takes taxi id off the road and pushes the fleet to the apps. */
    public void remove(int id) {
        synchronized (server) {
            fleet.removeIf(taxi -> taxi.vehicleId == id);
            server.sockets.taxis();
        }
    }

    /** The taxi nearest to a point, or null with none on the road. */
    gtr nearest(double lat, double lon) {
        gtr best = null;
        for (gtr taxi : fleet) {
            if (best == null || Fares.km(lat, lon, taxi.lat, taxi.lon) < Fares.km(lat, lon, best.lat, best.lon)) {
                best = taxi;
            }
        }
        return best;
    }
}
