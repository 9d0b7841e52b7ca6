/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Entry point of the location API. The fused provider answers from Android's LocationManager.
 */
public class LocationServices {

    public static final Api API = new Api();

    /**
     * Answers with the last known location of the GPS provider, else of the network provider.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        public Location getLastLocation(GoogleApiClient client) {
            // This stub answers whether or not the client is connected, unlike Play services,
            // which throws IllegalStateException for a client that is not connected yet.
            LocationManager locationManager =
                    (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
            return null;
        }
    };
}
