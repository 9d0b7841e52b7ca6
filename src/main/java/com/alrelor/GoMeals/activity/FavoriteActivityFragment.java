/*
 * Shows the activities saved in one favorite list and, when the Add action is chosen, copies them
 * as day items into the current activity day. onCreate reads the list id and title from the host
 * activity's intent. onActivityCreated loads the user's weight and the list's items on a
 * background thread, then posts back through a Handler to build the ListAdapter. The Add action
 * asks the host FavoriteActivityActivity for the day, which answers through
 * receivedUserActivityDay. Calories are a per-hour rate times hours, times the weight converted
 * from pounds to kilograms for lookup activities, or times 1 for custom ones.
 */
package com.alrelor.GoMeals.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;
import com.alrelor.GoMeals.gomealsdb.ActivityType;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivityFragment extends SherlockListFragment {

	/**
	 * Intent extra keys read in onCreate; the list id is later passed to the ActivityManager query
	 * and the name becomes the screen title.
	 */
	public static final String EXTRA_FAVORITE_LIST_ID = "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_ID";
	public static final String EXTRA_FAVORITE_LIST_NAME = "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_NAME";

	/**
	 * A single worker thread, so loads run one at a time off the UI thread; their results reach
	 * the UI through handler.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private Handler handler;

	private String mUserFavoriteListId;
	/**
	 * Starts empty, so choosing Add before the load finishes loops over nothing; the loaded list
	 * replaces it on the main thread.
	 */
	private List<UserActivityFavoriteItem> mUserActivityFavoriteItems = new ArrayList<UserActivityFavoriteItem>();
	
	/**
	 * Filter values stored as the toggle buttons' tags and compared with mSelectedActivityType;
	 * the switch in onCreateView matches them with the literals 1 to 3.
	 */
	public static final Integer ACTIVITY_TYPE_NONE		= 0;
	public static final Integer ACTIVITY_TYPE_STRENGTH	= 1;
	public static final Integer ACTIVITY_TYPE_CARDIO	= 2;
	public static final Integer ACTIVITY_TYPE_OTHER		= 3;

	/**
	 * Also overwritten by buildUserActivityDayItem with each item's category, so after an Add it
	 * holds the last item's category.
	 */
	private Integer mSelectedActivityType = ACTIVITY_TYPE_NONE;

	/**
	 * Stays 0 until the background load sets it; with 0, lookup activities compute to 0 calories.
	 */
	private Integer mUserWeight = 0;
	
	private ListAdapter adapter; // the adapter we'll use to display the list

	private ToggleButton mStrengthButton;
	private ToggleButton mCardioButton;
	private ToggleButton mOtherButton;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);

		// Without this extra mUserFavoriteListId stays null and null is passed to the item query.
		if (getSherlockActivity().getIntent().hasExtra(EXTRA_FAVORITE_LIST_ID))
			mUserFavoriteListId = getSherlockActivity().getIntent()
					.getStringExtra(EXTRA_FAVORITE_LIST_ID);

		if (getSherlockActivity().getIntent().hasExtra(EXTRA_FAVORITE_LIST_NAME))
			getSherlockActivity().setTitle(getSherlockActivity().getIntent()
					.getStringExtra(EXTRA_FAVORITE_LIST_NAME));
	}

	/**
     * Initialize UI
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // The view from super is discarded; the fragment inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_activity_favorites, container, false);
        
        mStrengthButton = (ToggleButton) view.findViewById(R.id.activity_strength_button);
        mCardioButton = (ToggleButton) view.findViewById(R.id.activity_cardio_button);
        mOtherButton = (ToggleButton) view.findViewById(R.id.activity_other_button);

        mStrengthButton.setTag(ACTIVITY_TYPE_STRENGTH);
        mCardioButton.setTag(ACTIVITY_TYPE_CARDIO);
        mOtherButton.setTag(ACTIVITY_TYPE_OTHER);
        
    	View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		        // All three are cleared so at most one stays checked. Example: with Strength (1)
		        // selected, tapping Cardio gives tag 2, which differs, so Cardio is checked and
		        // the filter becomes 2; tapping Cardio again matches 2, so the filter resets to 0
		        // and nothing is checked.
		        mStrengthButton.setChecked(false);
		        mCardioButton.setChecked(false);
		        mOtherButton.setChecked(false);

		        // If the button is NOT the currently selected filter button,
		        // then mark it as selected
		        // Otherwise the button has been deselected and
		        // so the filter is reset to none
				if (!v.getTag().equals(mSelectedActivityType)) {
					((ToggleButton) v).setChecked(true);
					mSelectedActivityType = (Integer) v.getTag();
				} else
					mSelectedActivityType = ACTIVITY_TYPE_NONE;
			}
    	};
    	
        mStrengthButton.setOnClickListener(listener);
        mCardioButton.setOnClickListener(listener);
        mOtherButton.setOnClickListener(listener);
        
		// Restores the checked button when the view is recreated, since the field outlives the
		// view; NONE (0) has no case, so no button is checked.
		switch (mSelectedActivityType) {
			case 1:
				mStrengthButton.setChecked(true);
				break;
			case 2:
				mCardioButton.setChecked(true);
				break;
			case 3:
				mOtherButton.setChecked(true);
				break;
		}
        
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Created here on the main thread so runnables posted from the pool thread run on the UI
		// thread.
		handler = new Handler();
		
		// The spinner shown here is hidden again in the posted runnable once the items arrive.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

		pool.execute(new Runnable() {

			@Override
			public void run() {

				String userWeightValue = SettingsManager.getInstance(getActivity())
						.getUserSetting("Weight").getValue();
				
				// A null or empty setting counts as 0; any other text must be a whole number for
				// parseInt.
				mUserWeight = Integer.parseInt(userWeightValue == null || userWeightValue.equals("") ? "0" : userWeightValue);
				
				final List<UserActivityFavoriteItem> items = ActivityManager.getInstance(getSherlockActivity())
						.getUserActivityFavoriteItemsWithId(mUserFavoriteListId);

				handler.post(new Runnable() {

					@Override
					public void run() {

						// The fragment may have been detached while the pool thread worked;
						// without this check the UI calls below would use a null activity.
						if (getSherlockActivity() == null)
							return;

						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

						// Kept for the Add path, which builds day items from this same list.
						mUserActivityFavoriteItems = items;
						
						adapter = new ListAdapter(getSherlockActivity(), items);

						setListAdapter(adapter);							
					}
				});
			}
		});

	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_action_settings, menu);
		
		// Id 12345 is the one onOptionsItemSelected matches to run the Add.
		menu.add(1, 12345, Menu.NONE,"Add").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
			// After the add the break falls through to the super call, not a direct return.
			case 12345:
				
				addFavoriteItemsToPlate();
				
				break;
			default:
				
				// Other ids go to Common; when it handles one, the method returns true at once.
				if (Common.onOptionItemSelected(item.getItemId(), getActivity()))
					return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The host must be a FavoriteActivityActivity; it answers later through
	 * receivedUserActivityDay with this fragment as the receiver.
	 */
	private void addFavoriteItemsToPlate() {

		((FavoriteActivityActivity) getActivity()).getUserActivityDay(this);
	}

	/**
	 * With no day yet, a new day is built and handed to the host and no items are added here; with
	 * an existing day, one day item is built per favorite, each is added through the host, and the
	 * day is then updated by its guid.
	 */
	public void receivedUserActivityDay(UserActivityDay activityDay) {
		
		if (activityDay == null) {
			
	        ((FavoriteActivityActivity) getActivity()).addUserActivityDay(this, buildActivityDay());
	        
		} else {
			
	        // We have an existing activityday
			
	        for (UserActivityFavoriteItem item : mUserActivityFavoriteItems)
	        	((FavoriteActivityActivity) getActivity()).addDayItemToDay(buildUserActivityDayItem(activityDay, item));

	        // Runs once, after every item has been added.
	        ActivityManager.getInstance(getActivity()).updateUserActivityDayWithId(String.valueOf(activityDay.getGuid()));
		}
	}

	private UserActivityDay buildActivityDay() {
		
    	// A new day gets a fresh guid, the date selected in ActivityFragment, status new, an empty
    	// sync date and the current profile as creator and updater.
    	String dayGuid = new Guid().stringValue();
    	
    	UserActivityDay day = new UserActivityDay();
        day.setGuid(dayGuid);
        day.setDate(Common.parseDate(ActivityFragment.getCurrentActivityDate(), "yyyy-MM-dd"));
        day.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        day.setSyncDate("");
        day.setCreatedBy(GoMealsSync.getUserProfileId());
        day.setUpdatedBy(GoMealsSync.getUserProfileId());
        day.setCreatedDate(Common.getCurrentDateTime());
        day.setUpdatedDate(Common.getCurrentDateTime());
        
        return day;
	}
	
	/**
	 * "Lookup" items hold numeric ids parsed as longs, while "Custom" items hold guids. Any other
	 * source leaves the type id and name null, the intensity id empty, calories 0 and the category
	 * at its previous value.
	 */
	private UserActivityDayItem buildUserActivityDayItem(UserActivityDay day, UserActivityFavoriteItem item) {
		
    	Float		calories = 0f;

    	String		activityTypeId = null;
    	String		activityTypeSource = null;
    	String		activityTypeName = null;
    	String		activityIntensityId = "";

    	UserActivityDayItem userActivityDayItem = new UserActivityDayItem();
        
    	boolean 	custom=false;
        
        if (item.getActivityTypeSource().equals("Lookup")) {
        	
        	ActivityType type = ActivityManager.getInstance(getSherlockActivity()).getActivityType(Long.parseLong(item.getActivityTypeId()));
        	ActivityIntensity intensity = ActivityManager.getInstance(getSherlockActivity()).getActivityIntensity(Long.parseLong(item.getActivityIntensityId()));

            // The MET value is later scaled by weight in deriveCaloriesBurnt.
            calories = intensity.getMet(); // Calories per hour for 'lookup' activities are held in MET format
            
            activityTypeId = item.getActivityTypeId().toString();
            activityTypeSource = "Lookup";
            activityTypeName = type.getName();
            activityIntensityId = item.getActivityIntensityId().toString();
            
            // Sets the filter field so the day item below records this activity's category.
            mSelectedActivityType = type.getActivityCategoryId().intValue();
            
        } else if (item.getActivityTypeSource().equals("Custom")) {
        	
        	UserActivityCustomType type = ActivityManager.getInstance(getSherlockActivity()).getUserActivityCustomTypeWithGuid(item.getActivityTypeId());
        	UserActivityCustomIntensity intensity = ActivityManager.getInstance(getSherlockActivity()).getUserActivityCustomIntensityWithGuid(item.getActivityIntensityId());

            calories = intensity.getCaloriesPerHour().floatValue(); // Calories per hour for 'custom' activities are held in calories format
            
            custom = true;
            
            activityTypeId = type.getGuid();
            activityTypeSource = "Custom";
            activityTypeName = type.getName();
            activityIntensityId = intensity.getGuid();
            
            mSelectedActivityType = type.getActivityCategoryId().intValue();
            
        }

        String durationString = item.getDuration();
        
        // The stored duration is a count of minutes held as text.
        Integer duration = Integer.parseInt(durationString);

        userActivityDayItem.setGuid(new Guid().stringValue());
        // deriveCaloriesBurnt has already rounded, so this round only widens the whole number to a
        // float.
        userActivityDayItem.setCaloriesBurnt((float) Math.round(deriveCaloriesBurnt(duration, calories, custom)));
        userActivityDayItem.setActivityTypeId(activityTypeId);
        userActivityDayItem.setActivityIntensityId(activityIntensityId);
        userActivityDayItem.setActivityTypeSource(activityTypeSource);
        userActivityDayItem.setName(activityTypeName);
        userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        userActivityDayItem.setUserActivityDayId(day.getGuid());
        // Reads the category just stored in mSelectedActivityType by the branch above.
        userActivityDayItem.setActivityCategoryId(Long.valueOf(mSelectedActivityType));
        userActivityDayItem.setDuration(duration);
        userActivityDayItem.setCreatedDate(Common.getCurrentDateTime());
        userActivityDayItem.setUpdatedDate(Common.getCurrentDateTime());
        userActivityDayItem.setLogTime(Common.getCurrentDateTime());
        
        return userActivityDayItem;
	}
	
	/**
	 * Example: a lookup MET of 8, weight 150 and 30 minutes gives 150 × .45359236 ≈ 68.04 kg, 0.5
	 * hours and 8 × 0.5 × 68.04 ≈ 272.15, returned as 272; a custom 300 calories per hour for 45
	 * minutes gives 300 × 0.75 × 1 = 225.
	 */
	private Integer deriveCaloriesBurnt(Integer duration, Float caloriesPerHour, boolean custom) {
		
		// Multiply MET factor by the persons weight in kg and the activity time in hours.

		Float value = 0f;
		
		Float weight = custom ? 1f : mUserWeight * .45359236f; // Custom activities are not converted to kgs
		
		Float minute = Float.valueOf(duration);
		Float hour   = minute / 60f;
		
		value = caloriesPerHour * hour * weight;

		return Math.round(value);
	}

	/**
	 * Renders each favorite as name, duration and calories, looking its type and intensity up
	 * again on every getView call on the UI thread.
	 */
	class ListAdapter extends BaseAdapter {

		private List<UserActivityFavoriteItem> mItems = new ArrayList<UserActivityFavoriteItem>();
		
		private final Context context;

		public ListAdapter(Context paramActivity,
				List<UserActivityFavoriteItem> aItems) {

			context = paramActivity;
			// Holds the caller's list itself, so count and rows follow that list.
			mItems = aItems;
		}


		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View rowView = convertView;
			
			// A recycled row keeps its inflated layout; only the texts are reset below.
			if (rowView == null) {
				
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				rowView = inflater.inflate(R.layout.listview_activity_favorite_list_item, parent, false);
			}
			
			UserActivityFavoriteItem item = (UserActivityFavoriteItem) getItem(position);
			
			String name = "";
			Float calories = Float.valueOf(0);
			boolean custom = false;

	        // Any source other than "Lookup" is treated as custom here. The custom intensity is
	        // found by the custom type's guid, whereas buildUserActivityDayItem uses the item's
	        // own intensity guid.
	        if (item.getActivityTypeSource().equals("Lookup")) {
	        	
	        	ActivityType type = ActivityManager.getInstance(getSherlockActivity()).getActivityType(Long.parseLong(item.getActivityTypeId()));

	        	name = type.getName();

	        	ActivityIntensity intensity = ActivityManager.getInstance(getSherlockActivity()).getActivityIntensity(Long.parseLong(item.getActivityIntensityId()));
	        	calories = intensity.getMet();
	        	
	        } else {
	        	
	        	UserActivityCustomType type = ActivityManager.getInstance(getSherlockActivity()).getUserActivityCustomTypeWithGuid(item.getActivityTypeId());

	        	name = type.getName();
	        	
	            UserActivityCustomIntensity intensity = ActivityManager.getInstance(getSherlockActivity()).getUserActivityCustomIntensityWithCustomTypeGuid(type.getGuid());
	        	calories = intensity.getCaloriesPerHour().floatValue();
	        	custom = true;
	        }
			
			// Example: 75 minutes gives hour 1 and minute 15, shown as "1 HOUR 15 MINUTES"; 120
			// gives "2 HOURS"; 45 gives "45 MINUTES"; 0 leaves the text empty.
			int duration = Integer.parseInt(item.getDuration());
			int hour = duration / 60;
			int minute = duration % 60;

			String durationText = "";

			if (hour != 0 || minute != 0) {
				String hourText 	= hour 	  + " HOUR"  + (hour == 1 	 ? "" : "S");
				String minuteText 	= minute  + " MINUTE"+ (minute == 1  ? "" : "S");
				
				durationText = hour > 0 ? hourText : durationText;
				durationText += durationText.equals("") ? "" : " ";
				durationText += minute > 0	? minuteText : "";
			}
			
			TextView textView = (TextView) rowView.findViewById(R.id.text1);
			// Only the first character is upper-cased; the rest of the name is kept as it is.
			name = name.substring(0, 1).toUpperCase() + name.substring(1);
			textView.setText(name);
			
			TextView subTextView = (TextView) rowView.findViewById(R.id.text2);			
			subTextView.setText(durationText);
			
			TextView rightTextView = (TextView) rowView.findViewById(R.id.text3);			
			// The hour and minute parts are recombined into minutes, so the figure matches what
			// the outer deriveCaloriesBurnt stores for the same item.
			rightTextView.setText(deriveCaloriesBurnt(calories, hour, minute, custom).toString() + " cals");
						
			return rowView;
		}
		
		private Integer deriveCaloriesBurnt(Float caloriesPerHour, int hour, int minute, boolean custom) {
			
			// Multiply MET factor by the persons weight in kg and the activity time in hours.

			Float value = 0f;
			
			// Reads the outer mUserWeight, which the loader sets before it posts the items that
			// build this adapter.
			Float weight = custom ? 1f : mUserWeight * .45359236f; // Custom activities are not converted to kgs
			
			Float minutes = Float.valueOf((hour * 60) + minute);
			Float hours   = minutes / 60f;
			
			value = caloriesPerHour * hours * weight;
			
			return Math.round(value);
		}
	}
}
