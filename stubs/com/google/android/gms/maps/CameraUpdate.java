/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera: either fit
 * bounds with a padding in pixels, or a new zoom level.
 */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;
    final float zoom;

    CameraUpdate(LatLngBounds bounds, int padding, float zoom) {
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
    }
}
