package com.alrelor.GoMeals.restaurant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows the user's position and restaurant markers. With EXTRA_SINGLE_MARKER set, only the first
 * restaurant in the list is drawn, and its info window opens right away.
 */
public class RestaurantsMapFragment extends SherlockFragment {
	
	public static final String EXTRA_RESTAURANT_LIST = "com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_LIST";
	public static final String EXTRA_SINGLE_MARKER = "com.alrelor.GoMeals.private.intent.EXTRA_SINGLE_MARKER";

	private View view;
	private GoogleMap mMap;
	
	// data
	private double mLatitude, mLongitude;
	/**
	 * Maps each restaurant marker to its data so an info window click can find the restaurant. The
	 * "You are here" marker is never added, so clicks on it find nothing.
	 */
	private LinkedHashMap<Marker, RestaurantInfo> mMarkers;
	private List<RestaurantInfo> m_restaurants = null;
	private LatLngBounds mMapBounds = null;
	private boolean singleMarker = false;
	
	
	public RestaurantsMapFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both values come from the hosting activity's intent, not from the fragment arguments.
		// Without the extras, singleMarker stays false and m_restaurants stays null.
		Intent intent = getSherlockActivity().getIntent();
		if( intent.hasExtra(EXTRA_SINGLE_MARKER )){
			singleMarker =intent.getBooleanExtra(EXTRA_SINGLE_MARKER , false);
		}
		if( intent.hasExtra(EXTRA_RESTAURANT_LIST) ){
			m_restaurants = intent.getParcelableArrayListExtra(EXTRA_RESTAURANT_LIST);
		}

		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		
		if (view != null) {
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null)
	            parent.removeView(view);
	    }
	    super.onCreateView(inflater, container, savedInstanceState);
	    // If inflation throws, the earlier view is kept and returned as it is.
	    try {
	        view = inflater.inflate(R.layout.fragment_restaurants_map, container, false);
	    } catch (InflateException e) {
	        /* keep the previous view as it is */
	    }
        mMarkers = new LinkedHashMap<Marker, RestaurantInfo>();
		
		setUpMapIfNeeded();
		
		return view;
	}
	
	@Override
	public void onResume() {
		// The arguments must carry both coordinates. Bundle.getDouble gives 0.0 for a missing key.
		Bundle activityBundle = getArguments();
		mLatitude = activityBundle.getDouble(RestaurantsActivity.LATITUDE);
    	mLongitude = activityBundle.getDouble(RestaurantsActivity.LONGITUDE);
		
		if(getSherlockActivity() != null) getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		// The map must be set up before populateMap, which uses mMap. Markers are redrawn on every
		// resume.
		if(mMarkers == null) mMarkers = new LinkedHashMap<Marker, RestaurantInfo>();
		setUpMapIfNeeded();
		if (mMap != null) populateMap();
		
		super.onResume();
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		if( singleMarker ){
			// Id 12345 is matched in onOptionsItemSelected. The item is enabled only when the list
			// has more than one restaurant.
			MenuItem showMore = menu.add(1, 12345, Menu.NONE, "Show More");
			showMore.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			showMore.setEnabled( m_restaurants.size() > 1 );
		}
		
		super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intentHome =
					new Intent(getSherlockActivity(), MainActivity.class);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;
		case 12345:
			// Reopens the map with the full list and no EXTRA_SINGLE_MARKER, so that map draws
			// every restaurant.
			Intent intent = new Intent(getSherlockActivity(), RestaurantsMapActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(RestaurantsActivity.NAME, m_restaurants.get(0).getRestaurantName() );
			intent.putParcelableArrayListExtra(EXTRA_RESTAURANT_LIST, (ArrayList<RestaurantInfo>) m_restaurants);
			intent.putExtra(RestaurantsActivity.LATITUDE, mLatitude);
			intent.putExtra(RestaurantsActivity.LONGITUDE, mLongitude);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
		// Both handled cases still pass the item on to super.
		return super.onOptionsItemSelected(item);
	}
    
    void populateMap() {
    	// Clears the old markers before redrawing.
    	mMap.clear();
    	
    	mMap.addMarker(new MarkerOptions()
        .position(new LatLng(mLatitude, mLongitude) )
        .title("You are here")
        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
    	
    	// The bounds cover restaurants only, not the user's position. For example, restaurants at
    	// (1, 2) and (3, 4) give southwest (1, 2) and northeast (3, 4).
    	mMapBounds = null;
    	
    	// In single-marker mode only index 0 is drawn.
    	int max = singleMarker ? 1 : m_restaurants.size();
    	
   	    for (int i =0 ; i < max;i++) {
            RestaurantInfo theRestaurant = m_restaurants.get(i);
            LatLng position = new LatLng(theRestaurant.getLatitude(), theRestaurant.getLongitude());
            Marker restaurantMarker = mMap.addMarker(new MarkerOptions()
            .position(position)
                            .title(theRestaurant.getRestaurantName()));
       	    
       	    // The first position seeds the bounds, because a LatLngBounds needs at least one
       	    // point.
       	    if (mMapBounds == null) {
       	           mMapBounds = LatLngBounds.builder().include(position).build();
       	        } else {
       	           mMapBounds = mMapBounds.including(position);
       	        }
            mMarkers.put(restaurantMarker, theRestaurant);
            if( singleMarker ){
            	restaurantMarker.showInfoWindow();
            }
        }
    }
    
    /**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK is correctly
     * installed) and the map has not already been instantiated.. This will ensure that we only ever
     * call {@link #setUpMap()} once when {@link #mMap} is not null.
     * <p>
     * If it isn't installed {@link SupportMapFragment} (and
     * {@link com.google.android.gms.maps.MapView MapView}) will show a prompt for the user to
     * install/update the Google Play services APK on their device.
     * <p>
     * A user can return to this FragmentActivity after following the prompt and correctly
     * installing/updating/enabling the Google Play services. Since the FragmentActivity may not
     * have been completely destroyed during this process (it is likely that it would only be
     * stopped or paused), {@link #onCreate(android.os.Bundle)} may not be called again so we should call this
     * method in {@link #onResume()} to guarantee that it will be called.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // getMap can return null while Google Play services is unavailable. Setup is then
            // retried on the next call.
            mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.restaurants_map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * This is where we can add markers or lines, add listeners or move the camera.
     * <p>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setTrafficEnabled(false);
        mMap.setMyLocationEnabled(false);
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				// In single-marker mode, clicking the info window does nothing.
				if ( !singleMarker ) {
					RestaurantInfo theClickedRestaurant = mMarkers.get(marker);
					if (theClickedRestaurant != null) {
						// Every list entry that shares the clicked restaurant's ID is passed on to
						// the detail screen, the clicked one selected.
						List<RestaurantInfo> matchingRestaurants = new ArrayList<RestaurantInfo>();
						for (int i = 0; i < m_restaurants.size(); i++) {
							RestaurantInfo theRestaurant = m_restaurants.get(i);
							if (theRestaurant.getRestauarantID() == theClickedRestaurant.getRestauarantID()) {
								matchingRestaurants.add(theRestaurant);
							}
						}
						
						Intent intent = new Intent(getSherlockActivity(),
								RestaurantDetailActivity.class);
						intent.putParcelableArrayListExtra("RestaurantSelected",
								(ArrayList<RestaurantInfo>) matchingRestaurants);
						intent.putExtra(RestaurantDetailFragment.EXTRA_SELECTED_ITEM, matchingRestaurants.indexOf(theClickedRestaurant));
						intent.putExtra(RestaurantsActivity.LATITUDE, mLatitude);
						intent.putExtra(RestaurantsActivity.LONGITUDE, mLongitude);
						getActivity().startActivity(intent);
					}
				}
			}
		});
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
        	@Override
        	public boolean onMarkerClick(Marker marker) {
        		// Returning false keeps the default behaviour: the camera centers on the marker
        		// and its info window opens.
        		return false;
        	}
        });
        
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
        	@Override
			public void onCameraChange(CameraPosition position) {
				
			}        	
        });
        
        // newLatLngBounds needs the map view to have a size, so the camera is fitted only after
        // layout. The listener removes itself and so runs once. The removal method has a different
        // name before Jelly Bean.
        final View mapView = getFragmentManager().findFragmentById(R.id.restaurants_map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi") // We check which build version we are using.
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (mMap != null) {
                        // Uses a padding of 25 pixels. mMapBounds is set by populateMap, which
                        // runs in onResume, before layout.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mMapBounds, 25));
                        // Bounds around one point would zoom fully in, so a fixed zoom of 12
                        // replaces the fitted zoom.
                        if( singleMarker ){
                        	mMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                        }
                        mMap.setOnCameraChangeListener(null);
                    }
                }
            });

        }
    }
    
    /**
     * A single view is reused for every marker. getInfoWindow returns null so the default frame is
     * kept, and getInfoContents fills in that frame.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	    private final View mContents;
		
		public CustomInfoWindowAdapter() {
			mContents = getActivity().getLayoutInflater().inflate(R.layout.restaurants_map_info_contents, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			String title = marker.getTitle();
			TextView titleUi = ((TextView) mContents.findViewById(R.id.title));
			
			if (title != null) {
			       // Spannable string allows us to edit the formatting of the text.
			       SpannableString titleText = new SpannableString(title);
			       titleUi.setText(titleText);
			    } else {
			       titleUi.setText("");
			    }
			
			// The title must match the string used in populateMap. The badge appears only on
			// restaurant markers in multi-marker mode, the only case where a click opens details.
			if (!"You are here".equals(title) && !singleMarker ){
				((ImageView) mContents.findViewById(R.id.badge)).setVisibility(View.VISIBLE);
			}
			else{
				((ImageView) mContents.findViewById(R.id.badge)).setVisibility(View.GONE);
			}
			
			return mContents;
		}
    
    }
}
