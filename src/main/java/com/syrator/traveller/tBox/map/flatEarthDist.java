package com.syrator.traveller.tBox.map;

import com.syrator.traveller.dt.models.loc;

/**
 * Flat-plane distance in meters with both scale factors taken at the first point's latitude, so
 * accuracy falls as the points move apart.
 */
public class flatEarthDist {

    // polynomial approximation in the latitude, scales the longitude difference to meters
    private static double metersPerLongitudeDegree(double lat) {
        return 0.0003121092 * Math.pow(lat, 4.0) + 0.0101182384 * Math.pow(lat, 3.0) - 17.2385140059 * lat * lat + 5.5485277537 * lat + 111301.967182595;
    }

    // polynomial approximation in the latitude, scales the latitude difference to meters
    private static double metersPerLatitudeDegree(double lat) {
        return -4.87305676e-07 * Math.pow(lat, 4.0) - 0.0033668574 * Math.pow(lat, 3.0) + 0.4601181791 * lat * lat - 1.4558127346 * lat + 110579.25662316;
    }

    /**
     * Example: distance(0, 0, 0, 1) is about 111302 m, since metersPerLongitudeDegree(0) is
     * 111301.97.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        return Math.sqrt(Math.pow((lat1 - lat2) * metersPerLatitudeDegree(lat1), 2.0D) + Math.pow((lon1 - lon2) * metersPerLongitudeDegree(lat1), 2.0D));
    }

    /**
     * Same formula as above, reading lat and lng from loc.
     */
    public static double distance(loc loc1, loc loc2) {
        return Math.sqrt(Math.pow((loc1.getLat() - loc2.getLat()) * metersPerLatitudeDegree(loc1.getLat()), 2.0D) + Math.pow((loc1.getLng() - loc2.getLng()) * metersPerLongitudeDegree(loc1.getLat()), 2.0D));
    }

}
