/*
 * Callback contract for code that receives restaurant and category lists found near a location; a
 * caller subclasses it and implements all three methods.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import java.util.List;

public abstract class RestaurantDelegate {

    public abstract void restaurantsLocatedNearby(List<RestaurantInfo> restaurants);

    public abstract void categoriesLocatedNearby(List<RestaurantCategory> categories);

    /**
     * A separate callback from restaurantsLocatedNearby, so a receiver can tell a further page of
     * results from the first.
     */
    public abstract void moreRestaurantsLocatedNearby(List<RestaurantInfo> restaurants);
    
}
