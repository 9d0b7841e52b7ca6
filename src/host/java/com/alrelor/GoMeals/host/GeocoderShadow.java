/*
 * Answers Geocoder reverse look-ups from one address per application, which Host.placeDevice
 * stores through place; getFromLocation gives that address only for its exact coordinates and an
 * empty list otherwise.
 */
package com.alrelor.GoMeals.host;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The device's geocoder, as the host's part: for the point Host.placeDevice gave the device it
 * names that place's address, and it knows no other. Robolectric's ShadowGeocoder keeps its
 * addresses per Geocoder (setFromLocation), while the app makes a new Geocoder for each look-up.
 * The place is kept per application, so each run or test starts without one. Registered in
 * robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    /**
     * Weak keys let an application object no longer in use drop out with its address; a later
     * place for the same application replaces the earlier one.
     */
    private static final Map<Context, Address> PLACES = new WeakHashMap<Context, Address>();

    /** The address of the place the device of this application was given. */
    static void place(Context application, Address address) {
        PLACES.put(application, address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        Address place = PLACES.get(RuntimeEnvironment.getApplication());
        // Coordinates are compared with exact double equality, so a query for 40.75, -73.99
        // matches an address placed at 40.75, -73.99 but not one at 40.7500001; a maxResults of
        // zero or below always gives an empty list.
        if (place != null && maxResults > 0 && place.getLatitude() == latitude && place.getLongitude() == longitude) {
            found.add(place);
        }
        return found;
    }
}
