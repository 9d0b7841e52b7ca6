/*
 * Carries one search result, filled by Jackson from the server's JSON. It is flattened into and
 * rebuilt from an Android Parcel, field by field, in a fixed order. The JSON path uses only the
 * no-arg constructor and the annotated fields. The Parcel path uses only writeToParcel, CREATOR
 * and the private constructor.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One restaurant location from RestaurantByLocation's "RestaurantSearchResults". Parcelable, so
 * lists of it travel between the restaurant screens in intents. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantInfo implements Parcelable {

    /**
     * There are no setters. Jackson fills these private fields through the annotations, and
     * callers only read them. The id field keeps the getter's spelling so both name one property.
     */
    @JsonProperty("RestaurantId")
    private int restauarantID;
    @JsonProperty("RestaurantName")
    private String restaurantName;
    @JsonProperty("Address")
    private String address;
    @JsonProperty("City")
    private String city;
    @JsonProperty("State")
    private String state;
    @JsonProperty("Phone")
    private String phone;
    /**
     * Latitude, longitude and distance are primitive doubles, so a key missing from the JSON
     * leaves them at 0.0 rather than null.
     */
    @JsonProperty("Latitude")
    private double latitude;
    @JsonProperty("Longitude")
    private double longitude;
    /**
     * Distance from the searched position, in miles.
     */
    @JsonProperty("Distance")
    private double distance;

    /**
     * No-arg constructor used by Jackson when parsing JSON.
     */
    public RestaurantInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Change both methods together.
     */
    private RestaurantInfo(Parcel in) {
        // A Parcel carries no field names, only values in sequence. If one read is moved or
        // missing, every later field receives the wrong value or type.
        restauarantID = in.readInt();
        // Parcel.readString returns null for a string that was written as null, so a missing name,
        // address or phone survives the round trip.
        restaurantName = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        phone = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
    }

    public int getRestauarantID() {
        return restauarantID;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the private constructor depends on: the id, then five
        // strings, then three doubles.
        dest.writeInt(restauarantID);
        dest.writeString(restaurantName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(phone);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
    }

    /**
     * Android looks up this exact public static final field, named CREATOR, to rebuild objects
     * from a Parcel. Renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<RestaurantInfo> CREATOR = new Parcelable.Creator<RestaurantInfo>() {
        @Override
        public RestaurantInfo createFromParcel(Parcel in) {
            return new RestaurantInfo(in);
        }

        @Override
        public RestaurantInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android then fills itself.
            return new RestaurantInfo[size];
        }
    };
}
