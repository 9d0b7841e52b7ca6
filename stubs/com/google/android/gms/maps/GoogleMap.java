/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: its view lists the titles of its markers, one row each, and shows the info
 * window of at most one marker. It keeps the markers, the camera and the listeners it is given.
 * A click on a marker row is a marker click, a click on the info window an info window click and
 * a click elsewhere on the view a map click at the camera target.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Gives the view of a marker's info window: the whole window, or only its contents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** Returns true when it handled the click; false lets the map centre the marker and show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Highest zoom level, reached by bounds around a single point. */
    private static final float MAX_ZOOM = 21f;
    /** Lowest zoom level, where the whole world shows. */
    private static final float MIN_ZOOM = 2f;
    /** Width of the world in dp at zoom 0. */
    private static final double WORLD_DP = 256.0;

    private final FrameLayout view;
    private final LinearLayout markerRows;
    private final FrameLayout infoWindowFrame;

    private final List<Marker> markers = new ArrayList<Marker>();
    private Marker infoWindowMarker;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;

    private final Marker.InfoWindowHost infoWindowHost = new Marker.InfoWindowHost() {
        public void showInfoWindow(Marker marker) {
            if (markers.contains(marker)) {
                showInfoWindowOf(marker);
            }
        }

        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                hideInfoWindowView();
            }
        }
    };

    GoogleMap(Context context) {
        view = new FrameLayout(context);
        markerRows = new LinearLayout(context);
        markerRows.setOrientation(LinearLayout.VERTICAL);
        view.addView(markerRows, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        infoWindowFrame = new FrameLayout(context);
        infoWindowFrame.setVisibility(View.GONE);
        view.addView(infoWindowFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideInfoWindowView();
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(cameraPosition.target);
                }
            }
        });
        infoWindowFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onInfoWindowClickListener != null && infoWindowMarker != null) {
                    onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
            }
        });
    }

    /** The view SupportMapFragment shows. */
    View getView() {
        return view;
    }

    /**
     * This stub only stores the type, and setTrafficEnabled only stores its flag; nothing is drawn
     * for either, unlike Google Maps, which changes the tiles and adds a traffic layer.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * This stub only stores the flag. Google Maps throws SecurityException here when the app lacks
     * location permission, and draws the device's position when the flag is on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, infoWindowHost);
        markers.add(marker);
        TextView row = new TextView(view.getContext());
        row.setText(marker.getTitle() != null ? marker.getTitle() : "");
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
                    return;
                }
                setCamera(new CameraPosition(marker.getPosition(), cameraPosition.zoom));
                showInfoWindowOf(marker);
            }
        });
        markerRows.addView(row);
        return marker;
    }

    /**
     * Removes every marker and the info window.
     */
    public void clear() {
        hideInfoWindowView();
        markers.clear();
        markerRows.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            setCamera(new CameraPosition(cameraPosition.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom))));
            return;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        LatLng sw = update.bounds.southwest;
        LatLng ne = update.bounds.northeast;
        double lngSpan = ne.longitude - sw.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, sw.longitude + lngSpan / 2);
        // fit both spans in Mercator projection into the view less the padding, in dp
        float density = view.getResources().getDisplayMetrics().density;
        double width = Math.max(view.getWidth() - 2 * update.padding, 1) / density;
        double height = Math.max(view.getHeight() - 2 * update.padding, 1) / density;
        double xFraction = lngSpan / 360.0;
        double yFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double zoom = Math.min(log2(width / WORLD_DP / xFraction), log2(height / WORLD_DP / yFraction));
        setCamera(new CameraPosition(center, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom))));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
    }

    /**
     * Shows the marker's info window in place of any other: the adapter's window, else the
     * adapter's contents in a plain frame, else the title. A marker without a title and without
     * adapter views gets no window.
     */
    private void showInfoWindowOf(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(view.getContext());
                title.setText(marker.getTitle());
                contents = title;
            }
            if (contents != null) {
                if (contents.getParent() != null) {
                    ((ViewGroup) contents.getParent()).removeView(contents);
                }
                FrameLayout frame = new FrameLayout(view.getContext());
                frame.setBackgroundColor(0xFFFFFFFF);
                int padding = Math.round(8 * view.getResources().getDisplayMetrics().density);
                frame.setPadding(padding, padding, padding, padding);
                frame.addView(contents);
                window = frame;
            }
        }
        hideInfoWindowView();
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        // This stub adds the adapter's live view, so it can change and react while shown. Google
        // Maps instead draws the info window as a still image of the view.
        infoWindowFrame.addView(window);
        infoWindowFrame.setVisibility(View.VISIBLE);
        infoWindowMarker = marker;
    }

    private void hideInfoWindowView() {
        infoWindowFrame.removeAllViews();
        infoWindowFrame.setVisibility(View.GONE);
        infoWindowMarker = null;
    }
}
