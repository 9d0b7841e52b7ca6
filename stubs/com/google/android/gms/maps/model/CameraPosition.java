/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera looks: the point in the middle of the map and the zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        // Kept even if null; the library throws.
        this.target = target;
        this.zoom = zoom;
    }
}
