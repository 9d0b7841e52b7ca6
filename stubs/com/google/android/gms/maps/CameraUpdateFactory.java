/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    /**
     * Centres the bounds with the greatest zoom that fits them into the map less padding pixels on
     * each side. The map must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, Float.NaN);
    }

    /**
     * Keeps the target and sets the zoom level.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, 0, zoom);
    }
}
