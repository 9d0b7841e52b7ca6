/*
 * Reads the service's reply to a category request: a result count, optional error details and the
 * category list.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantCategoryGetResponse {
	/**
	 * Taken from the JSON as sent; it is not checked against the size of the category list.
	 */
	@JsonProperty ("ResultCount")
    private int resultCount;
    /**
     * Package-private with no annotation-free setter, so only Jackson or this package sets it.
     */
    @JsonProperty ("ErrorInformation")
    SyncError error;
    @JsonProperty ("Results")
    private List<RestaurantCategory> restaurantCategory;

    public SyncError getError() {
        return error;
    }

    public List<RestaurantCategory> getCategories() {
        return restaurantCategory;
    }

    public int getCount(){ 
        return resultCount;
    }
}
