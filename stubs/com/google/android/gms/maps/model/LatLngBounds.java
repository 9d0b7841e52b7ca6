/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude rectangle. It may cross the 180th meridian, in which case the west edge
 * has a greater longitude than the east edge.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Private and unchecked, unlike the library's public constructor, which throws
     * IllegalArgumentException when the northeast latitude is below the southwest one.
     */
    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The smallest bounds holding these bounds and the point. A longitude outside them moves the
     * nearer of the west and east edges.
     */
    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (!containsLongitude(west, east, point.longitude)) {
            if (westDistance(west, point.longitude) < eastDistance(east, point.longitude)) {
                west = point.longitude;
            } else {
                east = point.longitude;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        if (west <= east) {
            return west <= longitude && longitude <= east;
        }
        return west <= longitude || longitude <= east;
    }

    /** Degrees the west edge moves westwards to reach longitude. */
    private static double westDistance(double west, double longitude) {
        return (west - longitude + 360.0) % 360.0;
    }

    /** Degrees the east edge moves eastwards to reach longitude. */
    private static double eastDistance(double east, double longitude) {
        return (longitude - east + 360.0) % 360.0;
    }

    /**
     * Builds the smallest bounds holding every included point; at least one is needed.
     */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            if (Double.isNaN(west)) {
                west = point.longitude;
                east = point.longitude;
            } else if (!containsLongitude(west, east, point.longitude)) {
                if (westDistance(west, point.longitude) < eastDistance(east, point.longitude)) {
                    west = point.longitude;
                } else {
                    east = point.longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            // With no point included this returns south 90, north -90 and NaN longitudes, because
            // LatLng clamps the infinities, instead of throwing IllegalStateException as the
            // library does.
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
