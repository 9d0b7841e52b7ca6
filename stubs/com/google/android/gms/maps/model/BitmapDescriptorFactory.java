/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps.model;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_BLUE = 240.0f;

    /**
     * The default marker in the given hue (0 to 360).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        // The library throws unless maps are initialised.
        return new BitmapDescriptor(hue);
    }
}
