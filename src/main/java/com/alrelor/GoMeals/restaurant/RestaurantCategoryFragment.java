/*
 * Shows a list of restaurant categories near the device's current location. Each resume starts a
 * location lookup through LocationHelper, whose locationResult callback records the outcome in
 * locationSearchResult and may replace the static ActiveLocation. A LocationControl task polls
 * that field until a result arrives or the timeout passes, then decides whether the cached list
 * can stay or a refresh is needed. A refresh runs on a single-thread executor: it reverse-geocodes
 * ActiveLocation for the header text, then asks RestaurantSyncManager for categories and posts the
 * results back through mHandler. restaurantSearchInProgress keeps a second search from starting
 * while one is running.
 */
package com.alrelor.GoMeals.restaurant;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.Global.LocationHelper;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantCategory;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantDelegate;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantInfo;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantSyncManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * screenName supplies the Tracking screen label, and onTabItemSelected reports a view each time
 * this tab is chosen.
 */
public class RestaurantCategoryFragment extends SherlockListFragment implements ITSTabbedInteface, Tracking
{

	/**
	 * Shared by all instances and by list clicks. It is replaced only in gotLocation, when it is
	 * still null or the new fix is farther away than the configured update distance.
	 */
	public static Location ActiveLocation;
	/**
	 * locationSearchResult uses these codes; 0 (TIMEOUT) doubles as "no result yet", so the
	 * polling loop keeps waiting while the value stays 0.
	 */
	private static int LOCATION_FIND_TIMEOUT = 0,
			LOCATION_FIND_SUCCESS = 1, LOCATION_FIND_ERROR = 2;
	/**
	 * One worker thread, so queued refresh jobs run one after another off the UI thread.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Search radius in miles, kept in step with the user setting by loadMileRadius and passed both
	 * to the category request and to RestaurantsActivity.
	 */
	public static int DefaultMiles = 5;
	private Handler mHandler;
	private CategoryListAdapter m_listAdapter;
	private TextView m_currentLocationTextView;
	/**
	 * Starts empty and is replaced by setCategories; the adapter is given the same reference.
	 */
	List<RestaurantCategory> m_categories = Collections.emptyList();
	/**
	 * isNewStart is set in onCreate so that the first location result always triggers a fetch;
	 * searchCompleted is set only when the cached list is kept.
	 */
	private boolean isMileRadiusChanged = false, isLocationChanged = false,
			isNewStart = false, restaurantSearchInProgress = false,
			searchCompleted = false;
	/**
	 * Last geocoded "Locality, AdminArea"; it lets a recreated view show the place again instead
	 * of "...".
	 */
	private String m_finalLocation;
	LocationHelper locationHelper;
	/**
	 * Written by the location callback and read by the LocationControl background loop.
	 */
	private int locationSearchResult = 0;

	@Override
	public String screenName()
	{
		return "Android: Restaurant Categories";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setNewStart(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(
				R.layout.fragment_restaurant_category_list, container, false);
		m_currentLocationTextView = (TextView) view
				.findViewById(R.id.location_header);

		if (m_finalLocation == null)
		{
			m_currentLocationTextView.setText("...");
		} else
		{
			m_currentLocationTextView.setText(m_finalLocation);
		}

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// The spinner is shown only while no search has finished, no place name is known and an
		// activity is attached.
		if (isVisibleToUser)
		{
			if (!searchCompleted && m_finalLocation == null
					&& getSherlockActivity() != null)
			{
				getSherlockActivity()
						.setSupportProgressBarIndeterminateVisibility(true);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Created on the UI thread, so Runnables posted from the executor thread run on the UI
		// thread and may touch views.
		mHandler = new Handler();

		m_listAdapter = new CategoryListAdapter(getSherlockActivity(),
				m_categories);
		setListAdapter(m_listAdapter);

		// Clear focus from the list while it scrolls
		getListView().setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				view.clearFocus();
			}
		});

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A search that is still running (for example after a quick pause and resume) is left to
		// finish instead of starting a second one.
		if (!restaurantSearchInProgress)
		{
			Log.d("RESTAURANT_SEARCH", "Search Started from onResume");
			restaurantSearchInProgress = true;
			// Reset to "no result yet" so the new LocationControl waits for a fresh answer rather
			// than reading the previous one.
			locationSearchResult = LOCATION_FIND_TIMEOUT;
			// The old helper is stopped before it is replaced so its updates do not keep running.
			if (null != locationHelper)
				locationHelper.stopLocationUpdates();

			locationHelper = new LocationHelper();
			locationHelper.initLocationHelper(getSherlockActivity(),
					locationResult);
			// wait for a location result for up to LOCATION_TIMEOUT
			new LocationControl(locationHelper)
					.execute(new Context[] { getSherlockActivity() });
		}

	}

	@Override
	public void onPause()
	{
		getListView().clearFocus();
		// LocationControl is not cancelled here. With no result it runs to its timeout, and
		// onPostExecute then clears the in-progress flag on the timeout path.
		if (null != locationHelper)
			locationHelper.stopLocationUpdates();

		super.onPause();
	}

	/**
	 * Turns the callback-driven location lookup into one decision point on the UI thread once a
	 * result or the timeout is reached.
	 */
	private class LocationControl extends AsyncTask<Context, Void, Void>
	{
		private LocationHelper locationHelperInstance;

		public LocationControl(LocationHelper locationHelperInstance)
		{
			this.locationHelperInstance = locationHelperInstance;
		}

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Void doInBackground(Context... params)
		{
			Long startTime = Calendar.getInstance().getTimeInMillis();

			// Each pass sleeps 500 ms, so a result set by gotLocation is noticed about half a
			// second later at most. The loop exits early on success or error, otherwise after
			// GlobalConstants.LOCATION_TIMEOUT ms.
			while (locationSearchResult == LOCATION_FIND_TIMEOUT
					&& Calendar.getInstance().getTimeInMillis() - startTime < GlobalConstants.LOCATION_TIMEOUT)
			{

				try
				{
					Thread.sleep(500);
				} catch (InterruptedException ex)
				{
					Log.e(getClass().getName(), "Exception", ex);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Updates are stopped whatever the outcome, so one fix is taken per search.
			locationHelperInstance.stopLocationUpdates();
			if (locationSearchResult == LOCATION_FIND_TIMEOUT)
			{
				if (getSherlockActivity() != null)
				{
					getSherlockActivity()
							.setSupportProgressBarIndeterminateVisibility(
									false);
					// showing alert only if we are on restaurants tab
					if (((MainActivity) getSherlockActivity()).getTitle()
							.equals("Restaurants"))
					{
						Common.showAlert("Location Service Error",
								"Please try again later",
								getSherlockActivity());
					}
				}

				m_currentLocationTextView
						.setText("Location service error.");
				restaurantSearchInProgress = false;
				Log.d("RESTAURANT_SEARCH", "Search completed timeout");
			} else if (locationSearchResult == LOCATION_FIND_ERROR)
			{
				if (getSherlockActivity() != null)
				{
					getSherlockActivity()
							.setSupportProgressBarIndeterminateVisibility(
									false);
				}

				restaurantSearchInProgress = false;
				Log.d("RESTAURANT_SEARCH", "Search completed find error");
			} else
			{
				Log.d("RESTAURANT_SEARCH", "LocationControl onPostExecute");
				// loadMileRadius must run first, because it refreshes DefaultMiles and sets the
				// radius-changed flag that the test below reads.
				loadMileRadius();

				// The cached list is kept only when radius and location are unchanged, this is not
				// the first run, and categories are already loaded. Example: the device moved less
				// than the update distance, the radius is still 5 and the list is filled, so no
				// network call is made.
				if (!isMileRadiusChanged() && !isLocationChanged()
						&& !isNewStart() && !m_categories.isEmpty()
						&& m_categories != null)
				{

					restaurantSearchInProgress = false;
					searchCompleted = true;
					Log.d("RESTAURANT_SEARCH", "Search completed with MileRadiusChanged :"
							+ isMileRadiusChanged() + " LocationChanged:"
							+ isLocationChanged() + " isNewStart:"
							+ isNewStart + " m_categories is empty :"
							+ m_categories.isEmpty());

					if (getSherlockActivity() != null)
					{
						getSherlockActivity()
								.setSupportProgressBarIndeterminateVisibility(
										false);
					}
				} else
				{
					Log.d("RESTAURANT_SEARCH", "isMileRadiusChanged="
							+ isMileRadiusChanged() + " isLocationChanged="
							+ isLocationChanged() + " isNewStart="
							+ isNewStart() + " m_categories.isEmpty()="
							+ m_categories.isEmpty());
					if (RestaurantCategoryFragment.this.checkInternetAvailability())
					{
						RestaurantCategoryFragment.this.refreshScreen();
					} else
					{
						restaurantSearchInProgress = false;
						Log.d("RESTAURANT_SEARCH", "No Internet");
					}
					// Cleared after either branch. When there is no internet the list was emptied,
					// so the empty-list test still forces a fetch on the next resume.
					setLocationChanged(false);
					setNewStart(false);
				}
			}

		}
	}

	@Override
	public void onTabItemSelected(Context context)
	{
		GMTrackingHelper.trackViewRestaurantLocator(context, screenName());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// position indexes m_categories, which is the same list the adapter displays.
		RestaurantCategory rc = m_categories.get(position);

		GMTrackingHelper.trackSelectRestaurantType(getSherlockActivity(), screenName(), rc.getName());

		Intent intent = new Intent(getSherlockActivity(), RestaurantsActivity.class);
		intent.putExtra(RestaurantsActivity.ID, rc.getID());
		intent.putExtra(RestaurantsActivity.NAME, rc.getName());
		// The chosen category is opened around the shared ActiveLocation with the current
		// DefaultMiles radius.
		intent.putExtra(RestaurantsActivity.LATITUDE, ActiveLocation.getLatitude());
		intent.putExtra(RestaurantsActivity.LONGITUDE, ActiveLocation.getLongitude());
		intent.putExtra(RestaurantsActivity.RADIUS, DefaultMiles);

		getActivity().startActivity(intent);

		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Returns false when there is no network or the activity is gone or finishing. With no network
	 * it also empties the list, puts an explanation in the header and shows a dialog only on the
	 * Restaurants tab.
	 */
	public boolean checkInternetAvailability()
	{
		if (!Common.isNetworkAvailable(getSherlockActivity()))
		{
			m_categories.clear();
			m_listAdapter.mCategories = m_categories;
			m_listAdapter.notifyDataSetChanged();
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which)
					{
						case DialogInterface.BUTTON_POSITIVE:
							try
							{
								if (getSherlockActivity() != null)
								{
									getSherlockActivity()
											.setSupportProgressBarIndeterminateVisibility(
													false);
								}
							} catch (ActivityNotFoundException ex)
							{
							}
							break;

					}
				}
			};

			if (getSherlockActivity() == null)
			{
				return false;
			} else if (((MainActivity) getSherlockActivity()).isFinishing())
			{
				return false;
			}
			// showing alert only if we are on restaurants tab
			if (((MainActivity) getSherlockActivity()).getTitle().equals(
					"Restaurants"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this.getActivity());
				builder.setMessage("Please connect to the Internet.")
						.setPositiveButton("Ok", dialogClickListener).show();
			}
			m_currentLocationTextView.setText("This feature needs"
					+ " internet connectivity and location services enabled.");
			return false;
		}
		return true;
	}

	/**
	 * Called when the category request delivered null; it alerts only while the Restaurants tab is
	 * showing.
	 */
	public void restaurantSearchErrorRecieved()
	{

		if (getSherlockActivity() != null
				&& ((MainActivity) getActivity()).getTitle().equals("Restaurants"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getSherlockActivity());
			builder.setTitle("Restaurant Search Error");
			builder.setMessage("Restaurant search failed. Please try again later.");
			builder.setPositiveButton("OK", null);
			builder.show();
		}
	}

	/**
	 * Both the fragment and the adapter get the new list. Callers post this to the UI thread
	 * before calling it, because it notifies the list view.
	 */
	public void setCategories(List<RestaurantCategory> categories)
	{
		m_categories = categories;
		m_listAdapter.mCategories = m_categories;
		m_listAdapter.notifyDataSetChanged();

	}

	public boolean isLocationChanged()
	{
		return isLocationChanged;
	}

	public void setLocationChanged(boolean isLocationChanged)
	{
		this.isLocationChanged = isLocationChanged;
	}

	public boolean isNewStart()
	{
		return isNewStart;
	}

	public void setNewStart(boolean isNewStart)
	{
		this.isNewStart = isNewStart;
	}

	public boolean isMileRadiusChanged()
	{
		return isMileRadiusChanged;
	}

	public void setMileRadiusChanged(boolean isMileRadiusChanged)
	{
		this.isMileRadiusChanged = isMileRadiusChanged;
	}

	/**
	 * Reads "DefaultMileRadius", falling back to "5" when it is missing or empty. Example: setting
	 * "10" with DefaultMiles 5 gives DefaultMiles 10 and the flag true; a second call with "10"
	 * sets the flag false. A non-numeric value makes Integer.parseInt throw.
	 */
	private String loadMileRadius()
	{
		UserSetting setting = SettingsManager.getInstance(getActivity())
				.getUserSetting("DefaultMileRadius");
		String radius = null == setting ? null : setting.getValue();
		if (null == setting || null == setting.getValue()
				|| setting.getValue().equals(""))
		{
			radius = "5";
		}

		if (DefaultMiles != Integer.parseInt(radius))
		{
			DefaultMiles = Integer.parseInt(radius);
			setMileRadiusChanged(true);
		} else
			setMileRadiusChanged(false);

		return radius;
	}

	/**
	 * Runs the geocode and the category request in order on the executor thread; only the posted
	 * Runnables touch the UI.
	 */
	private void refreshScreen()
	{
		Log.d("RESTAURANT_SEARCH", "Refresh Screen");
		pool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d("RESTAURANT_SEARCH", "Retrieve Address");
				try
				{
					Geocoder geocoder = new Geocoder(getSherlockActivity(),
							Locale.getDefault());
					List<Address> addresses;

					// One address is enough, since only the first is used for the header.
					addresses = geocoder.getFromLocation(
							ActiveLocation.getLatitude(),
							ActiveLocation.getLongitude(), 1);

					if (null != addresses && addresses.size() > 0)
					{
						Log.d("RESTAURANT_SEARCH", "Retrieve Address Found");
						// If either part is null, the string would read "null, ..." so the
						// fallback text is shown instead and m_finalLocation is left unchanged.
						final String finalLocation = addresses.get(0)
								.getLocality()
								+ ", "
								+ addresses.get(0).getAdminArea();
						if (addresses.get(0).getLocality() == null
								|| addresses.get(0).getAdminArea() == null)
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_currentLocationTextView
											.setText("Location data "
													+ "temporarily unavailable");
								}
							});
						} else
						{
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_currentLocationTextView.setText(finalLocation);

									// Stored only in the success branch, so onCreateView can
									// restore a real place name.
									m_finalLocation = finalLocation;
								}
							});
						}
					} else
					{
						Log.d("RESTAURANT_SEARCH", "Retrieve Address Failure");
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								GMTrackingHelper.trackGPSOutOfRange(getSherlockActivity(), screenName());

								m_currentLocationTextView
										.setText("Location data "
												+ "temporarily unavailable");
							}
						});
					}
				} catch (Exception ex)
				{
					// Geocoding failures are only logged; the category request below still runs,
					// because it needs only the coordinates.
					Log.d("RESTAURANT_SEARCH", "Retrieve Address Exception:"
							+ ex.getLocalizedMessage());
				}
				RestaurantSyncManager restaurantSyncManager = new RestaurantSyncManager();

				// Of the three delegate methods, only the category callback is used here; it moves
				// the result to the UI thread before touching the list.
				restaurantSyncManager.restaurantCategoryDelegate = new RestaurantDelegate()

				{

					@Override
					public void categoriesLocatedNearby(
							final List<RestaurantCategory> categories)
					{
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Call to update your display
								if (null == categories)
								{
									Log.d("RESTAURANT_SEARCH",
											"Restaurant Categories Not found");
									restaurantSearchErrorRecieved();
								} else
								{
									Log.d("RESTAURANT_SEARCH",
											"Restaurant Categories found");
									setCategories(categories);
								}
								if (getSherlockActivity() != null)
								{
									getSherlockActivity()
											.setSupportProgressBarIndeterminateVisibility(
													false);
								}
								// Ends the search so the next onResume may start another one.
								restaurantSearchInProgress = false;
								Log.d("RESTAURANT_SEARCH", "Search completed");
							}
						});
					}

					@Override
					public void restaurantsLocatedNearby(
							List<RestaurantInfo> restaurants)
					{

					}

					@Override
					public void moreRestaurantsLocatedNearby(
							List<RestaurantInfo> restaurants)
					{

					}
				};

				// The request needs an attached activity; when detached, no request is made.
				if (getSherlockActivity() != null)
				{
					restaurantSyncManager.getCategories(ActiveLocation,
							RestaurantCategoryFragment.DefaultMiles, getSherlockActivity());

					Log.d("RESTAURANT_SEARCH", "Retrieve Restaurant Categories");
				}
			}
		});
	}

	/**
	 * Receives the LocationHelper outcome and only records it; LocationControl acts on it later on
	 * the UI thread.
	 */
	public LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult()
	{

		@Override
		public void gotLocation(Location location)
		{
			if (null != location)
			{
				Log.d("RESTAURANT_SEARCH",
						"Location Find Success : Latitude() = "
								+ location.getLatitude() + "Longitude ="
								+ location.getLongitude());
				// Success is recorded even if the fix is too close to replace ActiveLocation; in
				// that case location-changed stays false and the cached list may be kept.
				locationSearchResult = LOCATION_FIND_SUCCESS;

				if (getSherlockActivity() != null)
				{
					// Threshold in metres from R.string.GPS_Update_Distance, left at 0 if it
					// cannot be parsed. Example: with 100, a fix 150 m away replaces
					// ActiveLocation and marks a change, and one 40 m away is ignored.
					Float updateDistance = 0.0f;
					try
					{
						updateDistance = Float.parseFloat(getSherlockActivity()
								.getResources().getString(
										R.string.GPS_Update_Distance));
					} catch (Exception ex)
					{

					}

					if (RestaurantCategoryFragment.ActiveLocation == null
							|| (RestaurantCategoryFragment.ActiveLocation.distanceTo(location) > updateDistance))
					{
						RestaurantCategoryFragment.ActiveLocation = location;
						RestaurantCategoryFragment.this
								.setLocationChanged(true);
					}
				}
			}
		}

		@Override
		public void gotError(int code)
		{
			// Any error ends the polling loop. The disabled-services code gets a prompt that
			// offers the settings screen, and other codes get a generic alert.
			locationSearchResult = LOCATION_FIND_ERROR;
			Log.d("RESTAURANT_SEARCH", "Location not found. --- code: " + code);
			if (code == GlobalConstants.ERROR_LOCATION_SERVICE_DISABLED)
			{

				GMTrackingHelper.trackGPSOutOfRange(getSherlockActivity(), screenName());

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								try
								{
									final Intent myIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									// Opens the system location settings; "No" and dismissal fall
									// through the switch and do nothing.
									startActivity(myIntent);
								} catch (ActivityNotFoundException ex)
								{
								}
								break;

						}
					}
				};
				// showing alert only if we are on restaurants tab
				if (((MainActivity) getActivity()).getTitle().equals(
						"Restaurants"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getSherlockActivity());
					builder.setMessage(
							"Location services is "
									+ "required to use the Restaurant locator.  "
									+ "Would you like to enable location services? ")
							.setPositiveButton("Yes", dialogClickListener)
							.setNegativeButton("No", dialogClickListener).show();
				}
				m_currentLocationTextView
						.setText("Location services not enabled.");
			} else
			{

				Log.d("RESTAURANT_SEARCH", "Location not found. --- code: "
						+ code);
				// showing alert only if we are on restaurants tab
				if (((MainActivity) getActivity()).getTitle().equals("Restaurants"))
					Common.showAlert("Location Service Error",
							"Please try again later", getSherlockActivity());
				// Unlike the disabled case, this path shows only the generic header text.
				m_currentLocationTextView.setText("Location service error");
			}
		}
	};

	/**
	 * Plain single-line rows showing each category's name, backed by the list that setCategories
	 * assigns.
	 */
	private class CategoryListAdapter extends BaseAdapter
	{
		private List<RestaurantCategory> mCategories = null;
		private final Context context;

		public CategoryListAdapter(Context context,
				List<RestaurantCategory> categories)
		{
			this.context = context;
			this.mCategories = categories;
		}

		@Override
		public int getCount()
		{
			return mCategories.size();
		}

		@Override
		public RestaurantCategory getItem(int position)
		{
			return mCategories.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Rows have no stable ids, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			// A recycled row is reused and only its title text is replaced, which avoids inflating
			// a layout for each scroll step.
			if (rowView == null)
			{
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = li.inflate(R.layout.listview_restaurants_row, null);
			}

			RestaurantCategory rc = getItem(position);
			TextView textView = (TextView) rowView.findViewById(R.id.txtTitle);
			textView.setText(rc.getName());

			return rowView;
		}
	}

}
