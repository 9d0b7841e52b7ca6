/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on a map, made by GoogleMap.addMarker. Its map shows its info window.
 */
public final class Marker {

    /**
     * The map side of a marker: shows and hides its info window.
     */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final LatLng position;
    private final String title;
    private final InfoWindowHost host;

    public Marker(MarkerOptions options, InfoWindowHost host) {
        this.position = options.position;
        this.title = options.title;
        this.host = host;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    /**
     * Hides this marker's info window if it is shown.
     */
    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }
}
