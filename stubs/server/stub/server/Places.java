/*
 * Part of the server stand-in: a small gazetteer of named places (autocomplete and geocoding) and
 * each user's favourite places.
 */
package stub.server;

import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.ga;
import com.syrator.traveller.dt.models.gpac;
import com.syrator.traveller.dt.models.gpacr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Places {
    private final ApiServer server;
    /** The gazetteer: id, near (the place's name, the app's title), name (its address) and position. */
    public final List<gpacr> gazetteer = new ArrayList<>();
    /** A point this close to a place (km) has its address; up to a hundred times as far, one relative to it. */
    public double nearKm = 0.3;
    private long nextFavouriteId = 1;

    Places(ApiServer server) {
        this.server = server;
        place("Azadi Square", "District 1, Mashhad", 36.2970, 59.6062);
        place("Azadi Boulevard", "District 9, Mashhad", 36.3152, 59.5258);
        place("Central Railway Station", "District 3, Mashhad", 36.3116, 59.6008);
        place("City Airport", "District 8, Mashhad", 36.2352, 59.6410);
        place("Mellat Park", "District 1, Mashhad", 36.3260, 59.5471);
        place("University Gate", "District 9, Mashhad", 36.3117, 59.5276);
        place("Grand Bazaar", "District 8, Mashhad", 36.2871, 59.6155);
        place("Kooh Sangi Park", "District 11, Mashhad", 36.2853, 59.5791);
    }

    private void place(String near, String name, double lat, double lon) {
        gpacr place = new gpacr();
        place.id = gazetteer.size() + 1;
        place.name = name;
        place.near = near;
        place.lat = lat;
        place.lon = lon;
        gazetteer.add(place);
    }

    void register() {
        server.route("POST", "places/search", false, call -> search(call.body(gpac.class).key));
        server.route("POST", "places/geocode", false, call -> {
            gpacr place = byId(call.body(gpacr.class).id);
            if (place == null) {
                throw new ApiServer.Refusal(404, "this place is no longer known");
            }
            return new ga(place.lat, place.lon);
        });
        server.route("POST", "places/address", false, call -> {
            ga point = call.body(ga.class);
            gpacr near = null;
            for (gpacr place : gazetteer) {
                if (near == null || Fares.km(point.lat, point.lng, place.lat, place.lon) < Fares.km(point.lat, point.lng, near.lat, near.lon)) {
                    near = place;
                }
            }
            double km = near == null ? 0 : Fares.km(point.lat, point.lng, near.lat, near.lon);
            if (near == null || km > nearKm * 100) {
                throw new ApiServer.Refusal(404, "No address is known at this point.");
            }
            // at a known place its name and address; farther off, how far it is from the nearest one
            return km <= nearKm ? near.near + ", " + near.name : String.format(Locale.US, "%.1f km from %s, %s", km, near.near, near.name);
        });
        server.route("GET", "favorites", true, call -> call.user.favourites);
        server.route("POST", "favorites/save", true, call -> {
            save(call.user, call.body(favLoc.class));
            return null;
        });
        server.route("POST", "favorites/delete", true, call -> {
            long id = call.body(favLoc.class).id;
            if (!call.user.favourites.removeIf(place -> place.id == id)) {
                throw new ApiServer.Refusal(500, "this place is not among your saved places");
            }
            return null;
        });
    }

    /** Up to ten places whose name or address holds the key; sent without their position. */
    List<gpacr> search(String key) {
        List<gpacr> found = new ArrayList<>();
        String wanted = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        for (gpacr place : gazetteer) {
            if (wanted.length() >= 3 && found.size() < 10
                    && (place.near + " " + place.name).toLowerCase(Locale.ROOT).contains(wanted)) {
                gpacr listed = new gpacr();
                listed.id = place.id;
                listed.name = place.name;
                listed.near = place.near;
                found.add(listed);
            }
        }
        return found;
    }

    gpacr byId(long id) {
        for (gpacr place : gazetteer) {
            if (place.id == id) {
                return place;
            }
        }
        return null;
    }

    /** Keeps a favourite for the user, as the app saves it: it needs a name and a position. */
    public synchronized favLoc save(Accounts.User user, favLoc place) {
        if (place.title == null || place.title.trim().isEmpty()) {
            throw new ApiServer.Refusal(500, "a saved place needs a name");
        }
        if (place.lat == 0 || place.lng == 0) {
            throw new ApiServer.Refusal(500, "a saved place needs a position");
        }
        place.id = nextFavouriteId++;
        user.favourites.add(place);
        return place;
    }
}
