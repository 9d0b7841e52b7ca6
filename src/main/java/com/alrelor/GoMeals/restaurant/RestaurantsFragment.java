/*
 * Lists nearby restaurants for one category, showing each name once with its distance. Tapping a
 * row opens a detail screen for every location with that name. Each onResume clears both lists,
 * then a single background thread reads the saved mile radius, defaulting to 5, and asks
 * RestaurantSyncManager for nearby restaurants. Delegate callbacks post back through a Handler
 * made on the main thread, so list changes happen there. m_restaurants keeps every received
 * location; distinct_restaurants is rebuilt from it after each batch, backs the adapter, and the
 * host activity reads m_restaurants through getRestaurants for its map.
 */
package com.alrelor.GoMeals.restaurant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantCategory;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantDelegate;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantInfo;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantSyncManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestaurantsFragment extends SherlockListFragment {
	
	// All restaurants received, including several locations with the same name
	private List<RestaurantInfo> m_restaurants=null;
	/**
	 * Adapter's backing list: one entry per restaurant name, in the order each name first appears
	 * in m_restaurants.
	 */
	List<RestaurantInfo> distinct_restaurants=null;
	private int m_categoryID;
	private double m_latitude;
	private double m_longitude;
	private int m_radius;
	private String m_categoryName;
	RestaurantListAdapter m_listAdapter;
    /**
     * Created in onResume on the main thread, so runnables posted by the worker and the sync
     * callbacks run on the UI thread.
     */
    private Handler handler;
    /**
     * A single thread, so searches started by repeated resumes run one after another rather than
     * at the same time.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
		
		// The adapter receives this same distinct list instance, which later methods clear and
		// refill in place.
		m_restaurants = new ArrayList<RestaurantInfo>();
		distinct_restaurants=new ArrayList<RestaurantInfo>();
		
		m_listAdapter = new RestaurantListAdapter(getSherlockActivity(), distinct_restaurants);		
		setListAdapter(m_listAdapter);
	    return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

        public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            v.clearFocus();
        }
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
    });
    }
    @Override
    public void onResume() {
    	handler = new Handler();
    	Bundle activityBundle = getArguments();
		// Arguments are the host activity's intent extras; this fails if no arguments were set.
		m_categoryID = activityBundle.getInt(RestaurantsActivity.ID);
		// Old results are cleared before a new search because setRestaurants adds to
		// m_restaurants, so returning to the screen would otherwise show each location twice.
		if(m_restaurants!=null){
			m_restaurants.clear();
			distinct_restaurants.clear();
			m_listAdapter.adapter_restaurants=distinct_restaurants;
			m_listAdapter.notifyDataSetChanged();
		}
		m_latitude = activityBundle.getDouble(RestaurantsActivity.LATITUDE);
		m_longitude = activityBundle.getDouble(RestaurantsActivity.LONGITUDE);
		// This value is replaced on the worker thread by the saved setting before the search uses
		// it.
		m_radius = activityBundle.getInt(RestaurantsActivity.RADIUS);
		m_categoryName=activityBundle.getString(RestaurantsActivity.NAME);
		if(getSherlockActivity()!=null)
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		pool.execute(new Runnable(){
			@Override
			public void run() {
				UserSetting setting = SettingsManager.getInstance(getActivity()).getUserSetting("DefaultMileRadius");
		    	String radius= setting == null ? null : setting.getValue();
				// A missing setting, a null value or an empty string all fall back to 5 miles; a
				// non-numeric value makes parseInt throw on the worker thread.
				if(setting==null || setting.getValue()==null || setting.getValue().equals(""))
					radius="5";
				m_radius=Integer.parseInt(radius);
				RestaurantSyncManager rsm = new RestaurantSyncManager();
		        // Category results are ignored; only the two restaurant callbacks change the list.
		        rsm.restaurantCategoryDelegate = new RestaurantDelegate() {

		            @Override
		            public void categoriesLocatedNearby(List<RestaurantCategory> categories) {

		            }

		            @Override
		            public void restaurantsLocatedNearby(final List<RestaurantInfo> restaurants) {

		                handler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                        // A null list counts as a failed search and shows the error
		                        // dialog; in both cases the progress indicator is turned off.
		                        if (restaurants == null) {
		                            restaurantSearchErrorRecieved();
		                        }
		                        else {
		                            setRestaurants(restaurants);
		                        }
		                        if(getSherlockActivity()!=null)
		                        	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		                    }
		                });

		            }

		            @Override
		            public void moreRestaurantsLocatedNearby(final List<RestaurantInfo> restaurants) {

		                handler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                        if (restaurants == null) {
		                            restaurantSearchErrorRecieved();
		                        }
		                        else {
		                            appendRestaurants(restaurants);
		                        }
		                        if(getSherlockActivity()!=null)
		                        	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		                    }
		                });

		            }

		        };

		        // Results come back through the delegate callbacks above, not as a return value.
		        rsm.getNearbyRestaurants(m_categoryID, m_latitude, m_longitude, m_radius, getActivity());

		        
		        handler.post(new Runnable() {
		            @Override
		            public void run() {

		            }
		        });
			}
		});
		

		super.onResume();
    }
    
    @Override
    public void onPause() {
    	getListView().clearFocus();
    	super.onPause();
    }

    /**
     * Draws rows from adapter_restaurants, which the fragment points at distinct_restaurants
     * directly before each notifyDataSetChanged.
     */
    private class RestaurantListAdapter extends BaseAdapter
	{
	    private final Context context;
	    private List<RestaurantInfo> adapter_restaurants=null;

		public RestaurantListAdapter(Context _context, List<RestaurantInfo> r) {
			super();
			this.context = _context;
			this.adapter_restaurants= r;
		}

		@Override
		public int getCount() {
			return adapter_restaurants.size();
		}

		@Override
		public RestaurantInfo getItem(int position) {
			// Returns null past the end instead of throwing; getView then leaves a recycled row's
			// earlier text unchanged.
			return (adapter_restaurants.size() > position) ? adapter_restaurants.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they shift whenever the list is rebuilt.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			// Rows are inflated once and recycled; the ViewHolder stored in the tag avoids
			// repeating the findViewById lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(R.layout.listview_restaurants_distance_row, null);

				viewHolder = new ViewHolder();
				viewHolder.textViewName = (TextView) convertView.findViewById(R.id.title);
				viewHolder.textViewDistance = (TextView) convertView.findViewById(R.id.distance);

				// Cache viewHolder in convertView tag
				convertView.setTag(viewHolder);
			} else {
				// Use cached viewHolder
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Bind data
			RestaurantInfo rc = getItem(position);
			if (rc != null) {
				viewHolder.textViewName.setText(rc.getRestaurantName());
				// The distance is shown as returned with a " Miles" suffix appended.
				viewHolder.textViewDistance.setText(rc.getDistance() + " Miles");
			}

			return convertView;
		}
		
		private class ViewHolder {
			TextView textViewName;
	        TextView textViewDistance;
		}
	}
	
	/**
	 * This adds to the full list rather than replacing it. distinct_restaurants is cleared and
	 * rebuilt here from the full list.
	 */
	public void setRestaurants(List<RestaurantInfo> restaurants) {
		// m_restaurants is null only before onCreateView; in that case the batch is copied into a
		// new list.
		if(m_restaurants==null){
			m_restaurants= new ArrayList<RestaurantInfo>(restaurants);
		}
		else{
			m_restaurants.addAll(restaurants);
		}
		// Clearing first is required because removeDuplicateRestaurants only appends; without it
		// every name would be listed again after each batch.
		distinct_restaurants.clear();
		removeDuplicateRestaurants();
		m_listAdapter.adapter_restaurants=distinct_restaurants;
		m_listAdapter.notifyDataSetChanged();
	}
	
	// Adds the first restaurant of each name in m_restaurants to distinct_restaurants
    private void removeDuplicateRestaurants() {
		// For locations named A, B, A, C the result is A, B, C, keeping the first A. Name lookup
		// uses List.contains, so the work grows with locations times distinct names.
		if(m_restaurants!=null && m_restaurants.size()>0){
			List<String> restaurant_names = new ArrayList<String>();
			for(RestaurantInfo restaurantInfo : m_restaurants) {
				if(!restaurant_names.contains(restaurantInfo.getRestaurantName())){
					restaurant_names.add(restaurantInfo.getRestaurantName());
					distinct_restaurants.add(restaurantInfo);
				}
			}
		}
	}

	/**
	 * When m_restaurants is null the batch is dropped and the list stays unchanged.
	 */
	public void appendRestaurants(List<RestaurantInfo> restaurants){
		if(m_restaurants!=null){
			m_restaurants.addAll(restaurants);
			if(distinct_restaurants!=null){
				distinct_restaurants.clear();
			}
			else{
				distinct_restaurants=new ArrayList<RestaurantInfo>();
			}
			removeDuplicateRestaurants();
			m_listAdapter.adapter_restaurants=distinct_restaurants;
			m_listAdapter.notifyDataSetChanged();
		}
	}
	
	public List<RestaurantInfo> getRestaurants() {
		return m_restaurants;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		// position indexes distinct_restaurants, matching the adapter's rows.
		RestaurantInfo selectedRestaurant = distinct_restaurants.get(position);
		Integer selectedIndex = 0;
		List<RestaurantInfo> restaurantLocations = new ArrayList<RestaurantInfo>();
		
		// Collects every location that shares the tapped name, keeping m_restaurants order.
		for(int i=0; i<m_restaurants.size();i++){
			if(m_restaurants.get(i).getRestaurantName().equals(selectedRestaurant.getRestaurantName())){
				restaurantLocations.add(m_restaurants.get(i));
			}
		}
		 // The shown entry is the first location with its name, and the collected locations keep
		 // that order, so indexOf finds it at index 0.
		 selectedIndex = restaurantLocations.indexOf(selectedRestaurant);
		
		Intent intent = new Intent(getSherlockActivity(), RestaurantDetailActivity.class);
		// The cast requires an ArrayList, which restaurantLocations is.
		intent.putParcelableArrayListExtra("RestaurantSelected",(ArrayList<? extends Parcelable>) restaurantLocations);
		intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_SELECTED_ITEM", selectedIndex);
		intent.putExtra(RestaurantsActivity.LATITUDE, m_latitude);
		intent.putExtra(RestaurantsActivity.LONGITUDE, m_longitude);
		
		getActivity().startActivity(intent);

		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * The dialog appears only while the fragment is attached to an activity; otherwise the failure
	 * is not shown.
	 */
	public void restaurantSearchErrorRecieved() {
		if(getSherlockActivity()!=null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

			builder.setTitle("Restaurant Search Error");
			builder.setMessage("Restaurant search failed. Please try again later.");
			builder.setPositiveButton("OK", null);

			builder.show();
		}
	}

}
