/*
 * Gets the device's last known location from the fused location API of Google Play services and
 * passes it, or an error code, to a LocationResult callback. initLocationHelper stores the
 * callback, builds the client on first use and connects it. The connection callback then reads the
 * last location once and reports it. A failed connection also reports an error, and
 * stopLocationUpdates disconnects the client. A LocationManager listener and a last-known lookup
 * report through the same callback as well.
 */
package com.alrelor.GoMeals.Global;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.norvotro.itskit.util.Log;

public class LocationHelper
{
    LocationManager locationManager ;
    String providerName ;
    /**
     * Holds the callback of the latest initLocationHelper call; each call replaces it, so only the
     * latest caller is told.
     */
    private LocationResult locationResult;
    private GoogleApiClient mGoogleApiClient;
    /**
     * gotError receives one of the GlobalConstants location error codes.
     */
    public static abstract class LocationResult
    {
        public abstract void gotLocation(Location location);
        public abstract void gotError(int errorID);
    }

    public boolean initLocationHelper(Context context,LocationResult result)
    {
        Log.d("RESTAURANT_SEARCH", "Start Location Helper");
        locationResult = result;
        // The client is built only once and reused. Later calls swap the callback and either
        // reconnect or, when already connected, report at once.
        if (mGoogleApiClient == null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(connectionCallback)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(LocationServices.API)
                    .build();
        }
        if (mGoogleApiClient.isConnected())
        {
            connectionCallback.onConnected(null);
        }
        else
        {
            mGoogleApiClient.connect();
        }

        // Always returns true; the real outcome arrives later through the callback.
        return true;
    }

    private GoogleApiClient.ConnectionCallbacks connectionCallback= new GoogleApiClient.ConnectionCallbacks()
    {
        @Override
        public void onConnected(Bundle connectionHint)
        {
            // getLastLocation returns a cached fix and may be null, for example when no location
            // has been recorded yet. That case is reported as an error instead of waiting for a
            // new fix.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if(locationResult!=null) {
                if (lastLocation != null) {
                    Log.e("RESTAURANT_SEARCH", "Success");
                    locationResult.gotLocation(lastLocation);
                } else {
                    Log.e("RESTAURANT_SEARCH", "Failed to get location. Location is null");
                    locationResult.gotError(GlobalConstants.ERROR_LOCATION_SERVICE_EXCEPTION);
                }
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.e("RESTAURANT_SEARCH", "Connection suspended.");
        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener= new GoogleApiClient.OnConnectionFailedListener()
    {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult)
        {
            // Every failure reason maps to the same generic service error code.
            if(locationResult!=null)
            {
                locationResult.gotError(GlobalConstants.ERROR_LOCATION_SERVICE_EXCEPTION);
            }
        }
    };

    /**
     * Reports the first fix and then unregisters itself, so one update reaches the callback. A
     * disabled provider is reported with its own error code.
     */
    LocationListener  locationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            Log.d("RESTAURANT_SEARCH", " LocationHelper(Location Found): Latitude() = " + location.getLatitude() + "Longitude =" + location.getLongitude());
            locationResult.gotLocation(location);
            locationManager.removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.d("RESTAURANT_SEARCH","Provider Disabled");
            locationResult.gotError(GlobalConstants.ERROR_LOCATION_SERVICE_DISABLED);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.d("RESTAURANT_SEARCH","Provider Enabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.d("RESTAURANT_SEARCH","Location: Status changed");
        }
    };

    /**
     * Reports only when a cached fix exists; with none, the callback is not called at all.
     */
    private void GetLastLocation()
    {
        Location myLocation = locationManager.getLastKnownLocation(providerName);
        if(myLocation!=null)
        {
            locationResult.gotLocation(myLocation);
        }
    }

    /**
     * Does nothing if the client was never built. The client object is kept, so a later
     * initLocationHelper reconnects that same client.
     */
    public void stopLocationUpdates()
    {
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
    }
}
