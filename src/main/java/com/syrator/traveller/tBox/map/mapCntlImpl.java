/*
 * Draws and keeps in step the markers of a trip map on a Google Map: origin, destination and
 * second destination pins with their address text, a rotating service marker, favourite-place
 * markers, the drawn gtr entries and a polyline joining the trip points. The constructor needs
 * location permission, sets up the map, starts loading favourites in the background and installs
 * the marker click handler, in that order. Nearby entries flow from setAvailableTaxis through
 * countTaxisAround into updateTaxis, which moves, adds or removes markers and reports the drawn
 * count to an observer. showTrip, drawRoute and clearTrip read or reset the trip markers that the
 * setters create.
 */
package com.syrator.traveller.tBox.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.models.golr;
import com.syrator.traveller.dt.models.gtr;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.dt.models.state;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.eHandler.csException;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class mapCntlImpl implements ImapCntl {

    /**
     * Entries currently drawn on the map, each owning its marker through getMarker; addTaxi,
     * updateTaxis, removeDuplicateTaxis and clearTaxis change it, and getTaxis hands out this same
     * list.
     */
    private List<gtr> taxis = new ArrayList<>();
    /**
     * Latest candidate set from setAvailableTaxis; countTaxisAround copies it into a local list
     * before looping, so the loop does not walk the shared list while it is being replaced.
     */
    private List<gtr> availableTaxis = Collections.synchronizedList(new ArrayList<gtr>());
    private Context context;

    /**
     * Each trip marker is null while not shown, and its name field is reset to "" when the remove
     * or reset method clears the marker.
     */
    private Marker fromMarker = null;
    private String fromName = "";
    private Marker toMarker = null;
    private String toName = "";
    private Marker destMarker = null;
    private String destName = "";
    private Marker serviceMarker = null;
    private Polyline route = null;
    private GoogleMap map;
    /**
     * Entries farther than this from the query point, as measured by flatEarthDist.distance, are
     * left out by countTaxisAround; applyState replaces it only with a positive value.
     */
    private int searchRadius = 1500;

    /**
     * Filled by the loadFavorites callback; the click listener checks membership here to tell
     * favourite markers from all others.
     */
    List<Marker> favMarkers = new ArrayList<>();
    private Marker locMarker;
    private SupportMapFragment mapFragment;


    /**
     * The map must be assigned before configureMap and the permission check runs first, so
     * construction fails with csException when neither location permission is granted and nothing
     * is configured.
     */
    public mapCntlImpl(@NonNull SupportMapFragment fragment, @NonNull Context context) throws Exception {
        this.context = context;
        this.map = fragment.getMap();
        this.mapFragment = fragment;
        checkLocationPermission();
        configureMap();
        loadFavorites();
        // Must follow configureMap: the map keeps one marker click listener, and this call
        // replaces the one configureMap set.
        installMarkerClickListener();
        getMap().getUiSettings().setMapToolbarEnabled(false);
    }

    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated straight; only longitude needs the wrap check below.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;

                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from 170 to -170 the delta is -340, which becomes 20, so at
                    // fraction 0.5 the longitude is 180 rather than 0; LatLng wraps any result
                    // beyond 180 back into range.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Every taxi whose vehicleId occurs two or more times is dropped entirely; duplicates are not
     * reduced to one copy. For ids 1, 2, 2 only taxi 1 remains. The dropped taxis' markers are
     * removed too.
     */
    private void removeDuplicateTaxis() {

        // A list with fewer than two entries cannot hold a repeated vehicleId.
        if (taxis.size() >= 2) {
            List<gtr> out = new ArrayList<>();

            for (gtr taxi : taxis) {

                int count = 0;
                // Each entry is compared with every entry, itself included, so count is at least 1
                // and reaches 2 only for a real repeat.
                for (gtr other : taxis) {
                    if (taxi.vehicleId == other.vehicleId) {
                        count++;
                    }
                }

                if (count < 2) {
                    out.add(taxi);
                } else {
                    removeTaxiMarker(taxi);
                }

            }

            // The list is rewritten only when something was dropped.
            if (taxis.size() != out.size()) {
                taxis.clear();
                taxis.addAll(out);
            }
        }
    }

    private void installMarkerClickListener() {
        getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default handling, so the info window still
                // opens; favourite markers are also zoomed to level 14 over 1000 ms.
                if (favMarkers.contains(marker))
                    animateToLocWithDuration(new loc(marker.getPosition()), 14, 1000);
                return false;
            }
        });
    }

    /**
     * Assumes both angles lie in [0, 360), so the first sum is never negative. Example: from 350
     * to 10 at t 0.5 gives a shortest turn of 20 and a result of 0, turning through north rather
     * than back through 180.
     */
    private float lerpAngle(float t, float from, float to) {
        float shortestAngle = (to - from + 360) % 360;
        if (shortestAngle > 180)
            shortestAngle -= 360;
        return (from + shortestAngle * t + 360) % 360;
    }

    /**
     * Initial great-circle bearing from p1 to p2 in degrees clockwise from north, folded into [0,
     * 360). Example: from (0, 0) to (0, 1) gives atan2(sin 1°, 0), which is 90, due east.
     */
    protected float bearingBetween(@NonNull LatLng p1, @NonNull LatLng p2) {
        double lat1 = Math.toRadians(p1.latitude), lat2 = Math.toRadians(p2.latitude),
                dLng = Math.toRadians(p2.longitude - p1.longitude);
        return (float) ((Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2)
                        * Math.cos(dLng)))
                + 360) % 360);
    }

    public Bitmap loadDrawableBitmap(String imageName, int width, int height) {
        // The drawable is looked up by name at run time, so the name must match a drawable
        // resource in this package.
        return BitmapFactory.decodeResource(getContext().getResources(), getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName()));
    }

    public void checkLocationPermission() throws Exception {
        // Either permission alone is enough to pass; the exception is thrown only when both are
        // denied.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new csException("error in receive map data");
        }
    }

    public void setSearchRadius(int radius) {
        this.searchRadius = radius;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setDriverLocation(golr golr) {

        // A null argument leaves the map as it is.
        if (golr != null) {
            // remove all taxis
            this.clearTaxis();

            // remove old service
            if (serviceMarker != null)
                serviceMarker.remove();

            serviceMarker = getMap().addMarker(new MarkerOptions()
                    .position(golr.toLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_service)));

            // Centring the anchor makes the icon turn about its middle when the rotation is set
            // from the direction.
            serviceMarker.setAnchor(0.5f, 0.5f);
            serviceMarker.setRotation(golr.getDirection());
        }
    }

    public void removeTaxiMarker(gtr taxi) {
        // Entries that were never drawn have no marker and are skipped.
        Marker marker = taxi.getMarker();

        if (marker != null) {
            marker.remove();
        }
    }

    public void moveTaxi(final gtr from, final gtr to, boolean rotate) {

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; the old entry keeps its marker and the new entry only supplies the rotation and
        // position.
        if (from.getMarker() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Rotation jumps at once to the new value while the position then animates
                    // over one second.
                    from.getMarker().setRotation(to.getRotation());
                    animateMarkerTo(from.getMarker(), to.toLatLng());
                }
            });
        }

    }

    public void animateToLoc(loc loc) {
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(loc.toLatLng(), 14));
    }

    public void moveCamera(loc loc, int zoom) {
        // Animates like animateToLoc, but with the caller's zoom level.
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(loc.toLatLng(), zoom));
    }

    public void animateToLocWithDuration(loc loc, int zoom, int duration) {
        // Duration is in milliseconds; the callback takes no action on finish or cancel.
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(loc.toLatLng(), zoom), duration, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void setOrigin(LatLng latLng) {
        // A null position leaves the current origin marker in place.
        if (latLng != null) {
            if (fromMarker != null) {
                fromMarker.remove();
            }

            // English uses its own icon; every other language shares the default one.
            if (lanFacImpl.getLanguage(context) == lan.EN)
                this.fromMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_from_en",
                                100, 100))));
            else
                this.fromMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_from",
                                100, 100))));
        }
    }

    public void countTaxisAround(LatLng latLng, aObserver<Integer> observer) {
        List<gtr> localList = new ArrayList<>();
        localList.addAll(availableTaxis);
        List<gtr> nearbyTaxis = new ArrayList<>();

        // exclude non-nearby
        for (gtr taxi : localList) {
            // Example with the default radius of 1500: an entry at distance 1200 is kept, one at
            // 1600 is left out, and one at exactly 1500 is kept.
            if (flatEarthDist.distance(new loc(taxi), new loc(latLng)) <= searchRadius) {
                nearbyTaxis.add(taxi);
            }
        }

        // nearbyTaxis is a fresh list, so the removals updateTaxis makes in its argument touch no
        // shared state.
        updateTaxis(nearbyTaxis, observer);

    }

    public void animateMarkerTo(@NonNull final Marker marker, final LatLng finalPosition) {

        if (marker != null) {

            // The start point is read once, so each frame interpolates between the same two fixed
            // ends.
            final LatLng startPosition = marker.getPosition();
            final LatLngInterpolator interpolator = new LatLngInterpolator.LinearFixed();
            // Like any ValueAnimator, this must be started on a thread with a Looper; frames
            // arrive on that thread.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1); // Used for 0-1 animation
            valueAnimator.setDuration(1000); // Animation duration 1 second

            valueAnimator.setInterpolator(new LinearInterpolator()); // Use interpolator to get t

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // An exception in one frame is dropped and only that frame's move is lost.
                    try {
                        float fraction = valueAnimator.getAnimatedFraction(); // Calculate progress
                        LatLng newPosition = interpolator.interpolate(fraction, startPosition, finalPosition);
                        marker.setPosition(newPosition); // Move to the calculated position
                    } catch (Exception e) {
                    }
                }
            });
            valueAnimator.start();


        }

    }

    public void slideMarker(@NonNull final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        // Shown first so the slide is visible even if the marker was hidden.
        marker.setVisible(true);
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = getMap().getProjection();
        // Converting to a screen point and back rounds the start to whole screen pixels at the
        // current zoom and camera.
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));
        final long duration = 10;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The duration is 10 ms and the runnable re-posts every 50 ms, so t normally
                // reaches 1 on the second run; it stops at 1, so the marker ends on the target.
                float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
                // Plain per-coordinate blend; example: from longitude 10 to 20 at t 0.5 gives 15.
                // Unlike LinearFixed, no 180th-meridian wrap is done.
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 50ms later.
                    handler.postDelayed(this, 50);
                } else {
                    // The final visibility is decided only once the slide has reached the target.
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });

    }

    public void setOriginAddress(String address) {
        this.fromName = address;
    }

    public synchronized void setAvailableTaxis(List<gtr> availableTaxis) {
        // Contents are replaced while this object's lock is held; later changes to the caller's
        // list do not reach this copy.
        this.availableTaxis.clear();
        this.availableTaxis.addAll(availableTaxis);
    }

    /**
     * The passed list is changed: every entry whose vehicleId matches an existing taxi is removed
     * from it, so only new arrivals are left for addTaxi. Callers that still need the list should
     * pass a copy, as countTaxisAround does.
     */
    public synchronized void updateTaxis(List<gtr> taxis, aObserver<Integer> observer) {
        // Any exception is sent to observer.onError, and onNext is then not called.
        try {
            // copy taxis to delete missing ones later
            List<gtr> localTaxis = new ArrayList<>(taxis);

            // move old ones, add new ones
            if (this.taxis.size() > 0) {

                // After this each vehicleId appears at most once among drawn entries, so a fresh
                // entry moves at most one marker.
                removeDuplicateTaxis();

                for (gtr taxi : this.taxis) {
                    // Example: drawn ids 1 and 2, fresh ids 2 and 3. Id 2 is moved and taken out
                    // of the argument, 3 is added below, then 1 is not found among the fresh ids,
                    // so its marker goes, and the observer gets 2.
                    for (int i = 0; i < taxis.size(); i++) {
                        if (taxi.vehicleId == taxis.get(i).vehicleId) {
                            moveTaxi(taxi, taxis.get(i), false);
                            // Stepping the index back stops the element that shifts into slot i
                            // from being skipped.
                            taxis.remove(i--);
                        }
                    }
                }

                // add left-over taxis
                for (gtr taxi : taxis)
                    addTaxi(taxi);
            } else { // no old taxis
                for (gtr taxi : taxis)
                    addTaxi(taxi);
            }

            // for deleted taxis
            List<gtr> deletedTaxis = new ArrayList<>();
            // Entries just added also appear in localTaxis, so this pass never drops them.
            for (gtr taxi : this.taxis) {
                boolean taxiIsDeleted = true;

                for (gtr fresh : localTaxis) {

                    // if fresh taxi still exists, taxi is not deleted! (move)
                    if (fresh.vehicleId == taxi.vehicleId) {
                        taxiIsDeleted = false;
                        break;
                    }
                }

                // keep for later
                if (taxiIsDeleted) {
                    deletedTaxis.add(taxi);
                    removeTaxiMarker(taxi);
                }
            }

            // remove them from taxis list
            this.taxis.removeAll(deletedTaxis);
            // The count covers every change above: moved, added and removed entries.
            observer.onNext(this.taxis.size());
        } catch (Exception e) {
            observer.onError(e);
        }
    }

    public Marker showLocMarker(loc loc) {
        // Only one search marker exists at a time; the old one is removed before the new one is
        // added.
        if (locMarker != null) {
            locMarker.remove();
        }

        locMarker = getMap().addMarker(new MarkerOptions()
                .position(loc.toLatLng())
                .icon(BitmapDescriptorFactory.defaultMarker()));

        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(loc.toLatLng(), 14));

        return locMarker;
    }

    public void configureMap() throws Exception {

        // Replaced by the listener that the constructor installs right after this method.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });


        map.setPadding(0, 0, 0, 0);

        // The my-location layer is switched on only when both fine and coarse permission are
        // granted.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setTrafficEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The camera starts at a fixed point at zoom 14 until another call moves it.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.288007, 59.615663), 14));
    }

    public synchronized void updateDriverLocation(golr service) {
        try {

            // A zero in either op coordinate skips the whole update.
            if (service.getOpLat() != 0 && service.getOpLng() != 0) {


                // Before setDriverLocation has created the marker this throws, and the catch makes
                // the call a no-op.
                getServiceMarker().setRotation(service.getDirection());

                // Animated from wherever the marker is now to the new position over one second.
                animateMarkerTo(getServiceMarker(), service.toLatLng());

            }
        } catch (Exception e) {

        }
    }

    public void addTaxi(gtr taxi) {
        // The entry adds its own marker to the map and is then tracked so later updates can move
        // or remove it.
        taxi.addToMap(getMap());
        taxis.add(taxi);
    }

    public void setDestination(LatLng latLng) {
        // A null position leaves the current destination marker in place.
        if (latLng != null) {

            if (toMarker != null) {
                toMarker.remove();
            }

            if (lanFacImpl.getLanguage(context) == lan.EN)
                this.toMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_to_en",
                                100, 100))));
            else
                this.toMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_to",
                                100, 100))));
        }
    }

    public void setDestinationAddress(String name) {
        this.toName = name;
    }


    @Override
    public void scrollMapUp() {
        // Shifts the view centre 70 pixels up, so the map content moves down on screen.
        getMap().animateCamera(CameraUpdateFactory.scrollBy(0, -70));
    }

    public void setSecondDestination(LatLng latLng) {
        if (latLng != null) {

            if (destMarker != null) {
                destMarker.remove();
            }

            // English and Arabic each get their own icon; every other language uses the default
            // one.
            if (lanFacImpl.getLanguage(context) == lan.EN)
                this.destMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_destin2_en",
                                1000, 1000))));
            else if (lanFacImpl.getLanguage(context) == lan.AR)
                this.destMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_destin2_ar",
                                1000, 1000))));
            else
                this.destMarker = getMap().addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap("ic_destin2",
                                1000, 1000))));
        }
    }

    public void setSecondDestinationAddress(String name) {
        this.destName = name;
    }

    public List<gtr> getTaxis() {
        return taxis;
    }

    public void clearTaxis() {
        // If removing a marker throws, the rest are skipped and the list is not cleared, since the
        // catch covers both steps.
        try {
            for (gtr taxi : this.taxis) {
                removeTaxiMarker(taxi);
            }

            taxis.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the synchronized wrapper itself; looping over it from outside is not covered by its
     * lock.
     */
    public List<gtr> getAvailableTaxis() {
        return availableTaxis;
    }

    public synchronized void refreshMap() {
        // currently a no-op
    }

    public Marker getOriginMarker() {
        return fromMarker;
    }

    public void resetOrigin() {
        // The address text is cleared only when a marker was shown; otherwise it stays as set.
        if (getOriginMarker() != null) {
            getOriginMarker().remove();
            fromMarker = null;
            setOriginAddress("");
        }
    }

    public String getOriginAddress() {
        return this.fromName;
    }

    public Marker getDestinationMarker() {
        return this.toMarker;
    }

    public void removeDestinationMarker() {
        // As with the origin, the name is cleared only together with an existing marker.
        if (getDestinationMarker() != null) {
            getDestinationMarker().remove();
            this.toMarker = null;
            setDestinationAddress("");
        }
    }

    public String getDestinationAddress() {
        return this.toName;
    }

    public Marker getSecondDestinationMarker() {
        return this.destMarker;
    }

    public void removeSecondDestination() {
        // Same rule: no marker, no change to the stored name.
        if (getSecondDestinationMarker() != null) {
            getSecondDestinationMarker().remove();
            destMarker = null;
            setSecondDestinationAddress("");
        }
    }

    public String getSecondDestinationAddress() {
        return this.destName;
    }

    public Marker getServiceMarker() {
        return this.serviceMarker;
    }

    public void clearService() {
        // Nulling the field makes updateDriverLocation a no-op until setDriverLocation adds a new
        // marker.
        if (getServiceMarker() != null) {
            getServiceMarker().remove();
            serviceMarker = null;
        }
    }

    public Context getContext() {
        return this.context;
    }

    public GoogleMap getMap() {
        return this.map;
    }

    public void lockCamera() {
        // Turns off every gesture, scroll and zoom included; clearTrip and
        // startDestinationSelection turn them back on.
        getMap().getUiSettings().setAllGesturesEnabled(false);
    }

    public void unlockCamera() {
        getMap().getUiSettings().setAllGesturesEnabled(true);
    }

    public synchronized void showTrip() {
        try {
            int width = 0;
            int height = 0;

            // mean its already been added, we can get its size!
            if (mapFragment.getView() != null) {
                // Example: a 900 by 1600 view fits the bounds into a 900 by 1200 box centred on
                // screen, with 100 pixels of padding.
                height = mapFragment.getView().getHeight();
                width = mapFragment.getView().getWidth();
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (getOriginMarker() != null)
                builder.include(getOriginMarker().getPosition());
            if (getDestinationMarker() != null)
                builder.include(getDestinationMarker().getPosition());
            if (getSecondDestinationMarker() != null)
                builder.include(getSecondDestinationMarker().getPosition());

            // With no trip marker set the builder has no points and build throws, which the catch
            // turns into a no-op.
            LatLngBounds bounds = builder.build();

            // When the view has no size yet the two-argument form is used; the map rejects it
            // before layout, and the catch swallows that too.
            CameraUpdate cu = height != 0 ? CameraUpdateFactory.newLatLngBounds(bounds, width, height - (height / 4), 100) : CameraUpdateFactory.newLatLngBounds(bounds, 100);
            getMap().animateCamera(cu);
        } catch (Exception e) {
        }
    }

    public void moveToMyLocation() {
        Location myLocation = getMap().getMyLocation();
        // Goes only for a fix that reports an accuracy below 10000 metres and a latitude above 1
        // degree; otherwise the camera stays put.
        if (myLocation != null && myLocation.hasAccuracy()
                && myLocation.getAccuracy() < 10000 && myLocation.getLatitude() > 1) {
            animateToLoc(new loc(myLocation));
        }
    }

    public void loadFavorites() {
        try {


            // Old favourite markers are removed at once, before the new list arrives.
            clearFavorites();

            // The fetch runs on a new thread and the markers are added on the main thread, which
            // is where map calls are made.
            new servImpl().getFavoritesService().getFavorites()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(
                            AndroidSchedulers.mainThread()
                    )
                    .subscribe(new aObserver<List<favLoc>>() {
                        @Override
                        public void onNext(List<favLoc> favorites) {

                            // Each favourite becomes a marker showing its title and address, kept
                            // so the click listener and clearFavorites can find it.
                            for (favLoc favoriteLocation : favorites) {
                                Marker m = getMap().addMarker(new MarkerOptions()
                                        .position(new LatLng(favoriteLocation.getLat(), favoriteLocation.getLng()))
                                        .title(favoriteLocation.getTitle())
                                        .snippet(favoriteLocation.getAddress())
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_fav_marker)));
                                favMarkers.add(m);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("mapCntrlImpl", e.getMessage());
        }
    }

    public void clearFavorites() {
        // Markers are taken off the map before the list is emptied, so none stays drawn without
        // being tracked.
        for (Marker m : favMarkers)
            m.remove();

        favMarkers.clear();
    }

    /**
     * The trip's line: origin, destination, then the second destination, through the markers that
     * are set. It replaces the line drawn before.
     */
    public void drawRoute() {
        // The old line is removed first, so with fewer than two points no line is left.
        clearRoute();
        List<LatLng> points = new ArrayList<>();
        // Example: with only the origin and second destination set, the line runs straight from
        // the origin to the second destination.
        for (Marker marker : new Marker[]{getOriginMarker(), getDestinationMarker(), getSecondDestinationMarker()}) {
            if (marker != null)
                points.add(marker.getPosition());
        }
        if (points.size() >= 2)
            route = getMap().addPolyline(new PolylineOptions().addAll(points)
                    .color(getContext().getResources().getColor(R.color.traveller_main_color)).width(8));
    }

    public void clearRoute() {
        if (route != null) {
            route.remove();
            route = null;
        }
    }

    public void clearTrip() {
        // Each step checks for null itself, so this works on a partly set trip; the camera is
        // unlocked last.
        resetOrigin();
        removeDestinationMarker();
        removeSecondDestination();
        clearRoute();
        clearService();
        unlockCamera();
    }

    /**
     * The centre pin starts off the point just chosen, so the next point is not dropped on it.
     */
    public void startDestinationSelection() {
        // Gestures are turned back on first so the user can pan to the next point.
        unlockCamera();
        scrollMapUp();
    }

    /**
     * The server's state sets the radius within which taxis count as near.
     */
    public void applyState(state s) {
        // A radius of 0 or less keeps the current value.
        if (s.radius > 0)
            setSearchRadius(s.radius);
    }
}
