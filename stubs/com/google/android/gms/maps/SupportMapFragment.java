/*
 * Stand-in for Google Play services (the old com.google.android.gms API, not served by any
 * registry): only the members this app calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment showing a GoogleMap.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made without any Google Play services check; the library's getMap gives null when those
        // services are missing.
        if (map == null) {
            map = new GoogleMap(getActivity());
        }
        // the same map comes back when the view is made again
        View view = map.getView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * The map, or null while this fragment has no view yet.
     */
    public GoogleMap getMap() {
        return map;
    }
}
