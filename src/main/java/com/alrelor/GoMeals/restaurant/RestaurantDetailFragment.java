/*
 * Shows one restaurant chosen from a list passed in the fragment arguments: a list of its
 * branches, a map with the user and restaurant markers, and buttons to call, get directions or
 * open the menu. The starting index comes from the activity intent in onCreate and changes on list
 * clicks, while onResume reads coordinates and the list from the arguments, builds the adapter and
 * shows the selected entry. The list, index, context, progress dialog and picker fragment are
 * static so the static SocialMediaPicker, delegate and createRequestObject can reach them without
 * a fragment instance. Share opens the picker, which starts a sync, shows progress and lets the
 * delegate show the returned message.
 */
package com.alrelor.GoMeals.restaurant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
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
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantInfo;
import com.alrelor.GoMeals.WebService.SocialSharing.SocialMediaMessageRequestObject;
import com.alrelor.GoMeals.WebService.SocialSharing.SocialSharingSyncManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.food.RestaurantCategoriesActivity;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"NewApi", "InflateParams"})
public class RestaurantDetailFragment extends SherlockListFragment {

	// Stays null until the SupportMapFragment hands back a map; setupRestaurant and
	// onListItemClick skip all map work while it is null.
	private GoogleMap mMap;
	// Set by setupRestaurant to cover the user and the restaurant, then read by the layout
	// listener and onListItemClick to frame the camera.
	private LatLngBounds mBounds;
	// Static, so the static sharing code can read the selected restaurant; reset to an empty list
	// in onCreateView and replaced from the arguments in onResume.
	private static List<RestaurantInfo> m_restaurants = null;
	public static final String EXTRA_SELECTED_ITEM = "com.alrelor.GoMeals.private.intent.EXTRA_SELECTED_ITEM";
	// Static index into m_restaurants, read by the buttons, sharing and map clicks; it starts at 0
	// and keeps the last value across fragment instances unless the intent supplies one.
	private static Integer m_listItemSelected = 0;
	Button m_callNowButton;
	Button m_directionsToButton;
	Button m_restaurantMenuButton;
	// User coordinates from the arguments, used for the "You are here" marker and passed on to the
	// map activity.
	private double m_latitude;
	private double m_longitude;
	private RestaurantDetailListAdapter m_listAdapter;
	// Kept between onCreateView calls so the previous view can be detached from its parent before
	// a new one is inflated.
	private View view;
	private Marker mSelectedMarker;
	// Set in onCreateView to the hosting activity; the delegate casts it to Activity to reach
	// runOnUiThread and to build its alert.
	private static Context context;
	// Created in onCreateView, shown by showProgressBar and dismissed by the delegate.
	private static ProgressDialog progressDialog;
	// Set when Share is chosen and dismissed after a picker row is clicked.
	private static DialogFragment dialogFragment;

	// Passed to startSync for both Facebook and Twitter; its callback dismisses the progress
	// dialog, then shows the received message in a cancelable alert on the UI thread of the stored
	// context.
	public static SocialSharingSyncManager.SocialShareSyncManagerDelegate socialShareSyncManagerDelegate
			= new SocialSharingSyncManager.SocialShareSyncManagerDelegate() {

		@Override
		public void socialShareMessagePostSucceeded(final String message) {
			progressDialog.dismiss();

			Activity a = (Activity) context;
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// display alert dialog
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder
							.setCancelable(true)
							.setPositiveButton(
									"OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}
							);
					alertDialogBuilder.setMessage(message);
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});

		}

	};

	// Dialog listing the share targets; clicking a row builds the request from the selected
	// restaurant, starts the sync, shows progress and closes the picker.
	public static class SocialMediaPicker extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = new Dialog(getActivity());
			dialog.setTitle("Share Using");
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			View v = layoutInflater.inflate(R.layout.social_share_list_dialog_fragment,null);
			ListView listView = (ListView) v.findViewById(R.id.social_share_dialog_fragment_listView);
			// SocialShareListAdapter is an inner class, so it needs an enclosing
			// RestaurantDetailFragment instance; a new one is created here only for that.
			RestaurantDetailFragment restaurantDetailFragment = new RestaurantDetailFragment();
			final RestaurantDetailFragment.SocialShareListAdapter listAdapter = restaurantDetailFragment.new SocialShareListAdapter(getActivity());
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

					SocialSharingSyncManager socialSharingSyncManager = new SocialSharingSyncManager();
					List<SocialMediaMessageRequestObject> socialRequestList = createRequestObject();
					socialSharingSyncManager.setSocialMediaMessageRequestObjects(socialRequestList);
					// The label at the clicked position picks the target: "Facebook" shares only
					// there, and any other label, here only "Twitter", shares only on Twitter;
					// both branches set the request list first.
					if (listAdapter.mLabelsForDialogFragment.get(position).equals("Facebook")) {
						socialSharingSyncManager.shareOnFacebook = true;
						socialSharingSyncManager.shareOnTwitter = false;
						socialSharingSyncManager.startSync(getActivity(), socialShareSyncManagerDelegate);
					} else {
						socialSharingSyncManager.shareOnFacebook = false;
						socialSharingSyncManager.shareOnTwitter = true;
						socialSharingSyncManager.startSync(getActivity(), socialShareSyncManagerDelegate);
					}

					//Show progress dialog
					showProgressBar();

					dialogFragment.dismiss();
				}
			});
			dialog.setContentView(v);
			// Widens the dialog to the full screen width once its content is set.
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
			return dialog;
		}
	}


	// Reads the starting index before calling super; without the extra the static index keeps its
	// current value.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Intent intent = this.getSherlockActivity().getIntent();
		if (intent.hasExtra(EXTRA_SELECTED_ITEM)) {
			m_listItemSelected = intent.getIntExtra(EXTRA_SELECTED_ITEM, 0);
		}
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Check if parent view is null, if not, remove it from Parent
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		// Inflated with attachToRoot false, so the container adds the view itself.
		super.onCreateView(inflater, container, savedInstanceState);

		try {
			view = inflater.inflate(R.layout.fragment_restaurant_details, container, false);
		} catch (InflateException e) {
			Log.e("RestaurantDetailFragment", "View could not be inflated", e);
			// On failure this returns the previous view, which is null on first creation.
			return view;
		}
		// The static context and progress dialog are refreshed on each new view so sharing uses
		// the current activity.
		context = getSherlockActivity();
		progressDialog = new ProgressDialog(getActivity());
		progressView = getActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
		m_restaurants = Collections.emptyList();
		// The map may not be ready yet; onResume calls setUpMapIfNeeded again.
		setUpMapIfNeeded();

		m_callNowButton = (Button) view.findViewById(R.id.callNow);
		m_callNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The confirm dialog appears only on devices with telephony; otherwise an alert
				// explains that calling is unavailable.
				if (getSherlockActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								// Only the positive button places the call; "No" matches no case
								// and does nothing.
								case DialogInterface.BUTTON_POSITIVE:

									//Yes button clicked
									Intent callIntent = null;
									try {
										callIntent = new Intent(Intent.ACTION_CALL);
										// ACTION_CALL dials directly with the raw number of the
										// restaurant selected at click time.
										callIntent.setData(Uri.parse("tel:" + m_restaurants.get(m_listItemSelected).getPhone()));
										startActivity(callIntent);
									}
									catch (ActivityNotFoundException ex) {
										// No app available to place the call
									}
									break;
							}

						}
					};

					// Get the restaurant's phone number
					String phoneNumber = m_restaurants.get(m_listItemSelected).getPhone();

					// Format phone number
					String s = PhoneNumberUtils.formatNumber(phoneNumber);

					//Display alert dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// The formatted number is used only in the prompt text, for example "Call Cafe
					// at 555-0100".
					builder.setMessage("Call " + m_restaurants.get(m_listItemSelected).getRestaurantName() + " at " + s).setPositiveButton("Yes", dialogClickListener)
						    .setNegativeButton("No", dialogClickListener).show();
				}
				else
				{
					Common.showAlert("Phone call", "Calling facility not available on your device", getSherlockActivity());
				}

			}
		});
		m_directionsToButton = (Button) view.findViewById(R.id.directionsTo);
		m_directionsToButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The destination joins name, address, city and state, for example name "Cafe",
				// address "12 Main St", city "Springfield", state "IL" gives daddr=Cafe 12 Main St
				// Springfield, IL.
				String mapPath = "http://maps.google.com/maps?daddr=" + m_restaurants.get(m_listItemSelected).getRestaurantName() + " " +
							m_restaurants.get(m_listItemSelected).getAddress() + " " +
							m_restaurants.get(m_listItemSelected).getCity() + ", " +
							m_restaurants.get(m_listItemSelected).getState();
				
				Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapPath));
				v.getContext().startActivity(mapIntent);
			}
		});

		m_restaurantMenuButton = (Button) view.findViewById(R.id.restaurantMenu);
		m_restaurantMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(v.getContext(), RestaurantCategoriesActivity.class);
				// Passes the selected restaurant's name and its ID as a long extra to the
				// categories screen.
				intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_NAME", m_restaurants.get(m_listItemSelected).getRestaurantName());
				intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_ID", (long) m_restaurants.get(m_listItemSelected).getRestauarantID());

				v.getContext().startActivity(intent);

			}
		});
		return view;
	}

	@Override
	public void onResume() {

		Bundle activityBundle = getArguments();

		// Bundle.getDouble returns 0.0 when the key is missing, which would place the user marker
		// at 0,0.
		m_latitude = (Double) activityBundle.getDouble(RestaurantsActivity.LATITUDE);
		m_longitude = (Double) activityBundle.getDouble(RestaurantsActivity.LONGITUDE);
		// The arguments must hold this list, and m_listItemSelected must be a valid index in it.
		m_restaurants = activityBundle.getParcelableArrayList("RestaurantSelected");

		m_listAdapter = new RestaurantDetailListAdapter(getSherlockActivity(), m_restaurants);
		setListAdapter(m_listAdapter);
		// Runs before setupRestaurant so the markers and bounds can be added if the map is now
		// available.
		setUpMapIfNeeded();

		// function to show details of the selected restaurant
		setupRestaurant(m_restaurants.get(m_listItemSelected));
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adding Share/tweet
		menu.add(Menu.FIRST, 201, 0, "Share").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 201:

				// The cast requires the hosting activity to implement Tracking.
				GMTrackingHelper.trackSelectShare(getSherlockActivity(), ((Tracking) getSherlockActivity()).screenName());

				// social media picker dialog fragment
				dialogFragment = new SocialMediaPicker();
				// Shown with the full platform theme through the support fragment manager.
				dialogFragment.setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme);
				dialogFragment.show(getActivity().getSupportFragmentManager(), "SocialMediaPickerFragment");

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void setUpMapIfNeeded() {

		if (mMap == null) {

			// getMap returns null while the map is not ready, so mMap stays null and the next call
			// retries.
			mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.detailmap)).getMap();

			if (mMap != null) {
				setUpMap();
			}
		}
	}

	// Runs once per map: sets the map type, turns off traffic and my-location, wires the click
	// listeners and frames the bounds after the first layout.
	private void setUpMap() {
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mMap.setTrafficEnabled(false);
		mMap.setMyLocationEnabled(false);

		// Called when a marker is clicked.
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Log.d("RestaurantDetailsFragment", "Marker Clicked");
				marker.hideInfoWindow();
				onRestaurantMapClick();

				// Returning true consumes the click, so the default marker behavior does not run;
				// the map activity opens instead.
				return true;
			}
		});
		// Called when the camera view is changed.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition arg0) {
			}
		});
		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				Log.d("RestaurantDetailsFragment", "Map Clicked");
				onRestaurantMapClick();
			}
		});

		// Pan to see all markers in view.
		// Cannot zoom to bounds until the map has a size.
		final View mapView = getFragmentManager().findFragmentById(R.id.detailmap).getView();

		// The bounds can only be applied once the map view has a size, so this waits for a layout
		// pass and removes itself after one run; the removal method name changed at API 16.
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// We check which build version we are using.
					if (Build.VERSION.SDK_INT < 16) {
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					// Padding is a quarter of the map height, for example 800 px gives 200 px,
					// using whatever mBounds setupRestaurant has set.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, (int) Math.round(mapView.getHeight() * 0.25)));
				}
			});
		}

		// remove the progress indicator
		if(getSherlockActivity() != null ) {
			// Hides the activity's indeterminate progress once the map is configured.
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	// Does nothing for null; otherwise fills the name and address, enables the call button only
	// when a phone number exists, and redraws the two markers and the bounds.
	public void setupRestaurant(RestaurantInfo restaurantSelected) {

		if (restaurantSelected != null) {
			// print address
			TextView addressTextView = (TextView) getView().findViewById(R.id.address);
			String restaurantAddress = "";
			// Each part is added only when non-null, so address "12 Main St", city null, state
			// "IL" gives "12 Main St, IL".
			restaurantAddress += restaurantSelected.getAddress() != null ? restaurantSelected.getAddress() + ", " : "";
			restaurantAddress += restaurantSelected.getCity() != null ? restaurantSelected.getCity() + ", " : "";
			restaurantAddress += restaurantSelected.getState() != null ? restaurantSelected.getState() : "";
			addressTextView.setText(restaurantAddress);
			// print restaurant name
			TextView nameTextView = (TextView) getView().findViewById(R.id.name);
			nameTextView.setText(restaurantSelected.getRestaurantName());
			
			// The phone number comes from restaurantSelected. The button is enabled only when it
			// has a number.
			String phoneNum = restaurantSelected.getPhone();
			
			if (phoneNum == null || phoneNum.equals("")){
				m_callNowButton.setEnabled(false);
			} else {
				m_callNowButton.setEnabled(true);
			}

			if (mMap != null) {
				MarkerOptions markerOptions;
				// populate the map with markers
				mMap.clear();
				LatLng userCoordinates = new LatLng(m_latitude, m_longitude);

				LatLng restaurantCoordinates = new LatLng(restaurantSelected.getLatitude(), restaurantSelected.getLongitude());

				// To Zoom to show the current location and restaurant on the map
				mBounds = LatLngBounds.builder().include(userCoordinates).build();
				mBounds = mBounds.including(restaurantCoordinates);

				// Mark the user's location in a different colour, then add the restaurant marker
				markerOptions = new MarkerOptions()
						.position(new LatLng(m_latitude, m_longitude))
						.title("You are here").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
				mMap.addMarker(markerOptions);
				mSelectedMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(restaurantSelected.getLatitude(), restaurantSelected.getLongitude())).title(restaurantSelected.getRestaurantName()));
			}
		}
	}

	// Shows one row per restaurant with address, "city, state" and distance, reusing convertView
	// when given.
	private class RestaurantDetailListAdapter extends BaseAdapter {
		private List<RestaurantInfo> mRestaurants = null;
		private final Context context;

		public RestaurantDetailListAdapter(Context context, List<RestaurantInfo> restaurants) {
			this.context = context;
			mRestaurants = restaurants;
		}

		@Override
		public int getCount() {
			return mRestaurants.size();
		}

		@Override
		public RestaurantInfo getItem(int position) {
			return mRestaurants.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			LayoutInflater inflater;
			if (rowView == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				rowView = inflater.inflate(R.layout.listview_restaurants_map_details_row,
						null);
			}

			RestaurantInfo rc = getItem(position);

			TextView textView = (TextView) rowView.findViewById(R.id.title);

			// Populate the address details
			textView.setText(rc.getAddress());

			TextView textViewState = (TextView) rowView.findViewById(R.id.subtitle);

			textViewState.setText(rc.getCity() + ", " + rc.getState());

			TextView distanceTextView = (TextView) rowView.findViewById(R.id.distance);
			// The distance is printed as stored with " Miles" added, for example 2.5 gives "2.5
			// Miles".
			distanceTextView.setText(rc.getDistance() + " Miles");

			return rowView;
		}
	}

	// Holds the fixed labels "Facebook" at position 0 and "Twitter" at 1; isEnabled and setValue
	// treat position 0 as Facebook and any other as Twitter, so the order must stay.
	public class SocialShareListAdapter extends BaseAdapter {
		private List<String> mLabelsForDialogFragment = null;

		private final LayoutInflater mInflater;

		public SocialShareListAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mLabelsForDialogFragment = new ArrayList<String>();
			mLabelsForDialogFragment.add("Facebook");
			mLabelsForDialogFragment.add("Twitter");
		}

		@Override
		public int getCount() {
			return mLabelsForDialogFragment.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns an empty string; the picker reads labels from mLabelsForDialogFragment
			// directly.
			return "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		private String getLabel(int position) {
			return mLabelsForDialogFragment.get(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder headerHolder = new HeaderViewHolder();
			// A new row is inflated on every call, ignoring convertView.
			convertView = mInflater.inflate(R.layout.listview_general_activity_select_row, null);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			headerHolder.setEditor((TextView) convertView.findViewById(R.id.txtTitle));
			convertView.setTag(headerHolder);
			headerHolder.setValue(getLabel(position), position);
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			SettingsManager settingsManager = SettingsManager.getInstance(getActivity());
			if(position == 0) {
				if(settingsManager.getUserSetting("HasFacebookAccount").getValue().equals("1")) {
					return true;
				} else {
					return false;
				}
			} else {
				if(settingsManager.getUserSetting("HasTwitterAccount").getValue().equals("1")) {
					return true;
				} else {
					return false;
				}
			}
		}

		class HeaderViewHolder {
			TextView textView;

			public void setEditor(TextView _textView) {
				this.textView = _textView;
			}

			/**
			 * Greys the label only when the setting is exactly "0"; any value other than "0" and
			 * "1" leaves the row disabled in its default color.
			 */
			public void setValue(String text, int position) {
				SettingsManager settingsManager = SettingsManager.getInstance(getActivity());
				// context is the outer static field set in onCreateView.
				Activity a = (Activity) context;
				this.textView.setText(text);
				if(position == 0) {
					if(settingsManager.getUserSetting("HasFacebookAccount").getValue().equals("0")) {
						this.textView.setTextColor(a.getResources().getColor(R.color.Gray));
					}
				}
				 else {
					if(settingsManager.getUserSetting("HasTwitterAccount").getValue().equals("0")) {
						this.textView.setTextColor(a.getResources().getColor(R.color.Gray));
					}
				}
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// show the selected restaurant and its marker on the map

		setupRestaurant(m_restaurants.get(position));
		final View mapView = getFragmentManager().findFragmentById(R.id.detailmap).getView();

		if (mMap != null) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, (int) Math.round(mapView.getHeight() * 0.25)));
			mMap.setOnCameraChangeListener(null);
		}

		// Stored after setupRestaurant, so the buttons, sharing and map clicks then use the
		// clicked restaurant.
		m_listItemSelected = position;
		super.onListItemClick(l, v, position, id);
	}

	// Collections.swap reorders a copy of m_restaurants, so the list adapter, the arguments and
	// m_listItemSelected keep their order. If the item is not found, indexOf gives -1 and the swap
	// throws; that exception is swallowed and the copy is left unchanged.
	void onRestaurantMapClick() {
		// reorder the list to set the selected restaurant as the first item in
		// the list

		RestaurantInfo currentRestaurant = RestaurantDetailFragment.m_restaurants.get(m_listItemSelected);
		List<RestaurantInfo> sortedRestaurantLocations = new ArrayList<>(RestaurantDetailFragment.m_restaurants);

		int currentIndex = sortedRestaurantLocations.indexOf(currentRestaurant);
		try
		{
			// For example, index 2 of [A, B, C] makes the copy [C, B, A].
			Collections.swap(sortedRestaurantLocations, 0, currentIndex);
		}catch(Exception ex) {}
		
		
		// The map activity gets the name, the reordered list, a single-marker flag set to true and
		// the user coordinates.
		Intent intent = new Intent(getSherlockActivity(), RestaurantsMapActivity.class);
		intent.putExtra(RestaurantsActivity.NAME, currentRestaurant.getRestaurantName());
		// The cast needs an ArrayList, which the copy is.
		intent.putParcelableArrayListExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_LIST", (ArrayList<? extends Parcelable>) sortedRestaurantLocations);
		intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_SINGLE_MARKER", true);
		intent.putExtra(RestaurantsActivity.LATITUDE, m_latitude);
		intent.putExtra(RestaurantsActivity.LONGITUDE, m_longitude);

		
		getActivity().startActivity(intent);

	}

	// Builds a one-item list tagged as a restaurant source with the selected restaurant's name,
	// city and state; the meal and activity fields are set to null.
	private static List<SocialMediaMessageRequestObject> createRequestObject() {

		List<SocialMediaMessageRequestObject> socialMediaMessageRequestObjects = new ArrayList<>();
		SocialMediaMessageRequestObject socialMediaMessageRequestObject = new SocialMediaMessageRequestObject();
		socialMediaMessageRequestObject.setActivities(null);
		socialMediaMessageRequestObject.setActivityName(null);
		socialMediaMessageRequestObject.setCalories(null);
		socialMediaMessageRequestObject.setMinutes(null);
		socialMediaMessageRequestObject.setMealName(null);
		socialMediaMessageRequestObject.setSource(GlobalConstants.SOURCE_TYPE_RESTAURANT);
		socialMediaMessageRequestObject.setRestaurantName(m_restaurants.get(m_listItemSelected).getRestaurantName());

		socialMediaMessageRequestObject.setState(m_restaurants.get(m_listItemSelected).getState());
		socialMediaMessageRequestObject.setCity(m_restaurants.get(m_listItemSelected).getCity());

		socialMediaMessageRequestObjects.add(socialMediaMessageRequestObject);
		return socialMediaMessageRequestObjects;
	}

	//Show progress dialog
	private static View progressView;
	private static TextView progressLabel;
	// Shows the dialog first, then makes its window full screen and replaces its content with the
	// custom layout labelled "Sharing Data..."; it cannot be cancelled by the user, so only the
	// delegate dismisses it.
	public static void showProgressBar() {
		progressLabel = (TextView)progressView.findViewById(R.id.progressLabel);
		progressLabel.setText("Sharing Data...");

		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		progressDialog.setView(progressView);
		progressDialog.setContentView(progressView);

	}
}
