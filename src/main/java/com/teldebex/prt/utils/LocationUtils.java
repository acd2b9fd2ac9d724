/*
 * Gives the distance between two place markers' coordinates from CommonUtils.calcGeoDistance,
 * divided by 1000 to turn meters into kilometers.
 */
package com.teldebex.prt.utils;

import com.teldebex.prt.model.Placemarker;

public class LocationUtils {

    public static double distanceInKmFromPlaceMarkers(Placemarker first, Placemarker second) {
        return CommonUtils.calcGeoDistance(first.latitude, first.longitude,
                second.latitude, second.longitude) / 1000.0;
    }
}
