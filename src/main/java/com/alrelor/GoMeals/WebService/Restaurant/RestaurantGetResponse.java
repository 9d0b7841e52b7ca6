/*
 * Carries one page of restaurant search results from JSON, with page number, total pages, a result
 * count and optional error details. It also implements Parcelable so the page can pass between
 * Android components. Parceling keeps only the three counters and the restaurant list; the error
 * is not written, so it is null after a round trip.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrelor.GoMeals.WebService.SyncError;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantGetResponse implements Parcelable {
	  @JsonProperty ("ResultCount")
	    private int resultCount;
	    @JsonProperty ("TotalPages")
	    private int totalPages;
	    @JsonProperty ("CurrentPage")
	    private int currentPage;
	    @JsonProperty ("RestaurantSearchResults")
	    private List<RestaurantInfo> restaurants;
	    @JsonProperty ("ErrorInformation")
	    SyncError error;

	    public SyncError getError() {
	        return error;
	    }

	    public List<RestaurantInfo> getRestaurants() {
	        return restaurants;
	    }
	    
	    /**
	     * The only setter, letting callers replace the list of restaurants.
	     */
	    public void setRestaurants(List<RestaurantInfo> restaurants){
	    	this.restaurants = restaurants;
	    }

	    public int getCurrentPage(){ 
	        return currentPage;
	    }
	    
	    public int getTotalPages(){ 
	        return totalPages;
	    }
	    
	    /**
	     * The no-argument constructor lets Jackson build an instance before filling fields.
	     */
	    public RestaurantGetResponse(){ }
	    
	    /**
	     * Reads in the exact order writeToParcel writes: currentPage, resultCount, totalPages,
	     * then the list; changing either side alone scrambles the values.
	     */
	    public RestaurantGetResponse(Parcel in) {
	        currentPage = in.readInt();
	        resultCount = in.readInt();
	        totalPages = in.readInt();
	        // A fresh list is made before readList fills it.
	        restaurants = new ArrayList<RestaurantInfo>();
	        in.readList(restaurants, null);
	    }

		@Override
		public int describeContents() {
			// Returns 0, meaning the parcel holds no special objects such as file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(currentPage);
			dest.writeInt(resultCount);
			dest.writeInt(totalPages);
			dest.writeList(restaurants);
		}

		/**
		 * Android finds this CREATOR field by name to rebuild instances from a Parcel.
		 */
		public static final Parcelable.Creator<RestaurantGetResponse> CREATOR =
				new Parcelable.Creator<RestaurantGetResponse>() {
			@Override
			public RestaurantGetResponse createFromParcel(Parcel in) {
				return new RestaurantGetResponse(in);
			}

			@Override
			public RestaurantGetResponse[] newArray(int size) {
				return new RestaurantGetResponse[size];
			}
		};

}
