/*
 * Builds the JSON body asking the service for restaurant categories around a point, taking
 * coordinates from an Android Location and the radius from the caller.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import android.location.Location;

import com.alrelor.GoMeals.ApplicationSettings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Request object for retrieving restaurant categories around a location
 * 
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class RestaurantCategoryGetRequest {

	@JsonProperty ("Latitude")
    private final double latitude;
    @JsonProperty ("Longitude")
    private final double longitude;
    @JsonProperty ("Radius")
    private final int radius;
    /**
     * Never assigned, so it stays null in every request.
     */
    @JsonProperty ("Zip")
    private String zip;
    @JsonProperty ("RestaurantSearchKey")
    private final String restaurantSearchKey;
    
    /**
     * Package-private, so only code in this package builds requests; the search key is read once,
     * when the object is made.
     */
    RestaurantCategoryGetRequest(Location currentLocation, int currentMeters) {
    	latitude = currentLocation.getLatitude();
    	longitude = currentLocation.getLongitude();
    	// The radius is copied straight from the currentMeters argument.
    	radius = currentMeters;
    	restaurantSearchKey = ApplicationSettings.getRestaurantSearchKey();
    }

}
