/*
 * Reads one restaurant category, a name and a numeric id, from JSON; it has no setters, so Jackson
 * fills the private fields through their annotations.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class to hold restaurant categories
 * 
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class RestaurantCategory {

    @JsonProperty ("RestaurantCategoryName")
    private String restaurantCategoryName;
    /**
     * An int, so a missing id reads as 0.
     */
    @JsonProperty ("RestaurantCategoryId")
    private int restaurantCategoryId;
    
    public String getName() {
        return restaurantCategoryName;
    }

    public int getID() {
        return restaurantCategoryId;
    }
    
}
