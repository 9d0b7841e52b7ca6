/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The fused location provider.
 */
public interface FusedLocationProviderApi {
    /**
     * The best last known location of the device, or null when there is none.
     */
    Location getLastLocation(GoogleApiClient client);
}
