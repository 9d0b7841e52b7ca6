/*
 * Builds the JSON body for one page of a restaurant search around a point, filtered by category
 * id. Zip and restaurant name are always null, and the search key comes from ApplicationSettings
 * when the object is made.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import com.alrelor.GoMeals.ApplicationSettings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantGetRequest {

    @JsonProperty ("Latitude")
    private final double latitude;
    @JsonProperty ("Longitude")
    private final double longitude;
    @JsonProperty ("Radius")
    private final int radius;
    @JsonProperty ("Zip")
    private final String zip;
    @JsonProperty ("RestaurantName")
    private final String restaurantName;
    @JsonProperty ("PageNumber")
    private final int pageNumber;
    @JsonProperty ("RestaurantSearchKey")
    private final String restaurantSearchKey;
    @JsonProperty ("RestaurantCategoryId")
    private final int restaurantCategoryId;

    /**
     * Package-private constructor; the search key is read here, once.
     */
    RestaurantGetRequest(double latitude, double longitude, int radius, int pageNumber, int restaurantCategoryId) {
    	this.latitude = latitude;
    	this.longitude = longitude;
    	this.radius = radius;
    	this.restaurantCategoryId = restaurantCategoryId;
    	this.pageNumber = pageNumber;
    	zip = null;
    	restaurantName = null;
    	// Copied once; later changes to the setting do not alter the field sent with this request.
    	restaurantSearchKey = ApplicationSettings.getRestaurantSearchKey();
    }
    
    double getLatitude() {
    	return latitude;
    }
    
    double getLongitude() {
    	return longitude;
    }
    int getRadius() {
    	return radius;
    }
    
    int getPageNumber() {
    	return pageNumber;
    }
    
    int getRestaurantCategoryId() {
    	return restaurantCategoryId;
    }
    
    /**
     * Reads ApplicationSettings again instead of the stored field, so it can differ from the key
     * this request serializes if the setting changed after construction.
     */
    String getRestaurantSearchKey() {
    	return ApplicationSettings.getRestaurantSearchKey();
    }

}
