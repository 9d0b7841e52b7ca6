/*
 * Fragment for logging or editing one exercise entry: the user picks a category (strength, cardio
 * or other), an intensity and a duration on hour and minute wheels, and sees an estimated calorie
 * count. Intent extras read in onCreate select one of three data sources: a lookup activity type
 * with its intensities, a user-defined custom type with its single intensity, or an existing day
 * item. onResume loads the chosen source on a single background thread, then posts populateSpinner
 * and refreshContent back to the main thread. Duration, category and the selected intensity index
 * are shared fields that the wheels, toggle buttons and the intensity chooser's result keep
 * updating. refreshContent, deriveCaloriesBurnt and buildUserActivityDayItem read those fields
 * with the same source priority. Saving validates the input, asks the host
 * ActivityItemDetailsActivity for the day, and receivedUserActivityDay turns the day it is given
 * into a new day or a filled day item for the host to store.
 */
package com.alrelor.GoMeals.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.food.ServingSizeActivity;
import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;
import com.alrelor.GoMeals.gomealsdb.ActivityType;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Implementing the adapter selection callback lets a selection move mCurrentDetailsIndex and
 * redraw the calorie summary through onItemSelected.
 */
public class ActivityItemDetailsFragment extends SherlockFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Intent extra keys read in onCreate; each one is optional, and a missing key leaves the field
     * at its declared default.
     */
    public static final String EXTRA_ACTIVITY_TYPE_ID 			 = "com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_TYPE_ID";
    public static final String EXTRA_ACTIVITY_INTENSITY_ID  	 = "com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_INTENSITY_ID";
    public static final String EXTRA_ACTIVITY_CATEGORY_ID 		 = "com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_CATEGORY_ID";
    public static final String EXTRA_ACTIVITY_DAY_ITEM_ID 		 = "com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_DAY_ITEM_ID";

    public static final String EXTRA_CUSTOM_ACTIVITY_TYPE_GUID   = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_TYPE_GUID";
    public static final String EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID   = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID";
    /**
     * Read into activityDayItemId with a default of 0 whenever either EXTRA_ACTIVITY_DAY_ITEM_ID
     * or EXTRA_ACTIVITY_TYPE_ID is present; 0 means no stored item should preselect an intensity.
     */
    public static final String ACTIVITY_DAY_ITEM_ID              = "com.alrelor.GoMeals.private.intent.ACTIVITY_DAY_ITEM_ID";
    
    public static final String EXTRA_HOUR    					 = "com.alrelor.GoMeals.private.intent.EXTRA_HOUR";
    public static final String EXTRA_MINUTE  					 = "com.alrelor.GoMeals.private.intent.EXTRA_MINUTE";
	public static final String EXTRA_COUNT    					 = "com.alrelor.GoMeals.private.intent.EXTRA_COUNT";
	
    /**
     * Category codes stored in mSelectedActivityType and used as toggle button tags; the switch
     * statements below match the literals 1, 2 and 3 against these values, and 0 (none) blocks
     * saving.
     */
    public static final Integer ACTIVITY_TYPE_NONE     	   		 = 0;
    public static final Integer ACTIVITY_TYPE_STRENGTH 	   		 = 1;
    public static final Integer ACTIVITY_TYPE_CARDIO   	   		 = 2;
    public static final Integer ACTIVITY_TYPE_OTHER    	   		 = 3;
    public static final String  EXTRA_CUSTOM_ACTIVITY_INTENSITY_GUID = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_INTENSITY_GUID";
    public static final String  EXTRA_EDIT_MODE                      = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";
    
    /**
     * A single worker thread runs the onResume loads one at a time, in the order they were
     * submitted.
     */
    private final ExecutorService pool             				 = Executors.newSingleThreadExecutor();
    /**
     * Index into whichever list is active (lookup intensities, custom intensities or day items);
     * refreshContent and buildUserActivityDayItem both read the entry at this index.
     */
    private int mCurrentDetailsIndex               				 = 0;
    private Long mActivityTypeId;
    private Long mActivityIntensityId;
    private Integer mSelectedActivityType      					 = ActivityItemDetailsFragment.ACTIVITY_TYPE_NONE;
    /**
     * Defaults of 0 hours and 5 minutes give a fresh entry a non-zero duration, which addActivity
     * and editActivity require.
     */
    private Integer mHour                      					 = 0;
    private Integer mMinute                    					 = 5;
	/**
	 * Shown as the "N TYPES" label; populateSpinner overwrites it with the number of lookup
	 * intensities before refreshContent reads it.
	 */
	private Integer mCount   									 = 1;
    private String mName                          				 = "";
    /**
     * Body weight setting parsed to an int in onResume; it is 0 when the setting is empty, which
     * makes every lookup activity's calorie estimate 0.
     */
    private Integer mUserWeight                   				 = 0;
    private List<ActivityIntensity> mActivityIntensity;
    private List<UserActivityCustomIntensity> mCustomActivityIntensity;
    private List<UserActivityDayItem> mUserActivityDayItems;
    
    /**
     * The hour wheel index equals the hour value, so setCurrentItem(mHour) and HOURS.get(index)
     * map directly between them.
     */
    private static final ArrayList<String> HOURS   = new ArrayList<String>(Arrays.asList("0", "1", "2", "3", 
            "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", 
            "22", "23"));
    /**
     * Minute slot i holds i*5, so mMinute / 5 gives the slot; for example 35 minutes is slot 7.
     */
    private static final ArrayList<String> MINUTES = new ArrayList<String>(Arrays.asList("0", "5", "10", "15", 
            "20", "25", "30", "35", "40", "45", "50", "55"));
    
    private ToggleButton mStrengthButton;
    private ToggleButton mCardioButton;
    private ToggleButton mOtherButton;
    /**
     * Edit mode shows a single Save action, skips the intensity-name check and marks the built
     * item with the update sync status.
     */
    private Boolean mEditMode = false;
    /**
     * Set when a custom type guid arrives; it switches the menu to Add, Edit and Delete and lets
     * addActivity accept an empty intensity name.
     */
    private Boolean mCustomMode = false;
    private String mCustomActivityTypeId;
    /**
     * Guid used to look up the custom intensity whose calories-per-hour drives the estimate when
     * an existing day item is being edited.
     */
    private String mCustomActivityTypeIdToEdit;
    private String mCustomActivityIntensityId;
    private Long mUserActivityDayItemId;
    /**
     * When set, buildUserActivityDayItem modifies this loaded object instead of creating a new
     * one, so its guid and creation date are kept.
     */
    private UserActivityDayItem userActivityDayItemToEdit;
    /**
     * True when editing an existing day item; populateSpinner then hides the intensity row.
     */
    private Boolean mHideType = false;
	/**
	 * Id of a stored day item whose intensity preselects the matching lookup intensity; onResume
	 * resets it to 0 after one use.
	 */
	private Long activityDayItemId;
    
    private WheelView mHourPicker;
    private WheelView mMinutePicker;
    private PickerAdapter mHourAdapter;
    private PickerAdapter mMinuteAdapter;
    private boolean scrolling = false;
    
    
    /**
     * Created on the main thread in onActivityCreated; the onResume worker posts its UI updates
     * through it, which relies on onActivityCreated having run before onResume.
     */
    private Handler handler;
    private TextView typeTextView;
    /**
     * Name of the chosen intensity; empty means none is chosen, which addActivity rejects outside
     * custom mode.
     */
    private String activityIntensityToBeSelected = "";
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment reads its launch parameters from the host activity's intent instead of
        // fragment arguments.
        Intent intent = getActivity().getIntent();
        if(intent.hasExtra(EXTRA_ACTIVITY_DAY_ITEM_ID)){
        	// An existing day item id means a custom entry is being edited, so the intensity row
        	// is hidden.
        	mUserActivityDayItemId  = intent.getLongExtra(EXTRA_ACTIVITY_DAY_ITEM_ID,0);
        	activityDayItemId = intent.getLongExtra(ACTIVITY_DAY_ITEM_ID, 0);
        	mHideType = true;
        }

        if(intent.hasExtra(EXTRA_CUSTOM_ACTIVITY_INTENSITY_GUID)){
        	mCustomActivityIntensityId  = intent.getStringExtra(EXTRA_CUSTOM_ACTIVITY_INTENSITY_GUID);
        	
        }
        if(intent.hasExtra(EXTRA_CUSTOM_ACTIVITY_TYPE_GUID)){
        	mCustomActivityTypeId  = intent.getStringExtra(EXTRA_CUSTOM_ACTIVITY_TYPE_GUID);
        	// A custom type guid switches the menu to the custom set and makes onResume load from
        	// the user's custom types.
        	mCustomMode = true;
        }
        if(intent.hasExtra(EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID)){
        	mCustomActivityTypeIdToEdit  = intent.getStringExtra(EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID);
        }
        if(intent.hasExtra(EXTRA_EDIT_MODE)){
            mEditMode  = intent.getBooleanExtra(EXTRA_EDIT_MODE,false);
        }
        if(intent.hasExtra(EXTRA_ACTIVITY_TYPE_ID)){
            mActivityTypeId  = intent.getLongExtra(EXTRA_ACTIVITY_TYPE_ID,0);
            // The stored item id travels with the lookup type id so onResume can preselect that
            // item's intensity.
            activityDayItemId = intent.getLongExtra(ACTIVITY_DAY_ITEM_ID, 0);
        }
        if(intent.hasExtra(EXTRA_ACTIVITY_INTENSITY_ID)){
            mActivityIntensityId = intent.getLongExtra(EXTRA_ACTIVITY_INTENSITY_ID,0);
        }
        if(intent.hasExtra(EXTRA_ACTIVITY_CATEGORY_ID)){
            mSelectedActivityType  = intent.getIntExtra(EXTRA_ACTIVITY_CATEGORY_ID,0);
        }
        if(intent.hasExtra(EXTRA_MINUTE)){
            mMinute  = intent.getIntExtra(EXTRA_MINUTE, 0);
        }
        if(intent.hasExtra(EXTRA_HOUR)){
            mHour  = intent.getIntExtra(EXTRA_HOUR, 0);
        }
		if(intent.hasExtra(EXTRA_COUNT)){
            mCount  = intent.getIntExtra(EXTRA_COUNT, 1);
        }
        // Without this call the host does not invoke onCreateOptionsMenu for this fragment, and
        // the Add/Save/Edit/Delete actions never appear.
        setHasOptionsMenu(true);
        
    }

    /**
     * Date header fragment placed in onCreateView and disabled in onResume, so the entry date
     * cannot be changed on this screen.
     */
    private DatePickerFragment datePicker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_activity_item_details, container, false);
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        datePicker = new DatePickerFragment();
        Bundle bundle = new Bundle();
        // The date header gets the currently viewed activity date as epoch milliseconds;
        // buildActivityDay formats the same date for a new day.
        bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", ActivityFragment.getCurrentActivityDate().getTime());
        datePicker.setArguments(bundle);
        ft.replace(R.id.summary_date_container,datePicker);
        ft.commit();
        
        mStrengthButton = (ToggleButton)rootView.findViewById(R.id.activity_strength_button);
        mCardioButton   = (ToggleButton)rootView.findViewById(R.id.activity_cardio_button);
        mOtherButton    = (ToggleButton)rootView.findViewById(R.id.activity_other_button);
        mStrengthButton.setTag(ACTIVITY_TYPE_STRENGTH);
        mCardioButton.setTag(ACTIVITY_TYPE_CARDIO);
        mOtherButton.setTag(ACTIVITY_TYPE_OTHER);
        // Clears all three buttons first so at most one is checked; tapping a button that is not
        // the current category checks it and selects its tag, while tapping the current one clears
        // the selection. For example, with Cardio (2) selected, tapping Cardio sets the category
        // to 0, and tapping Strength then sets it to 1.
        View.OnClickListener activityTypeToggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrengthButton.setChecked(false);
                mCardioButton.setChecked(false);
                mOtherButton.setChecked(false);
                if(!((Integer)v.getTag()).equals(mSelectedActivityType)){
                    ((ToggleButton)v).setChecked(true);
                    mSelectedActivityType = (Integer)v.getTag();
                } else {
                    mSelectedActivityType = ACTIVITY_TYPE_NONE;
                }
            }
        };
        
        mStrengthButton.setOnClickListener(activityTypeToggle);
        mCardioButton.setOnClickListener(activityTypeToggle);
        mOtherButton.setOnClickListener(activityTypeToggle);
        
        // Reflects a category passed in the intent; a category loaded later from the database is
        // applied by refreshContent instead.
        switch(mSelectedActivityType){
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
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The wheels and label are looked up here because getView() returns the inflated layout
		// only after onCreateView has finished.
		mHourPicker = ((WheelView) getView().findViewById(R.id.hour_picker));
		mMinutePicker = ((WheelView) getView().findViewById(R.id.minute_picker));
		typeTextView = ((TextView) getView().findViewById(R.id.type_textView));
		initializePickers();
		handler = new Handler();
		// The indeterminate progress indicator stays on until refreshContent turns it off after
		// the background load.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
                
	}

    @Override
    public void onResume() {
    	// The database reads run on the worker thread; every view update inside goes back to the
    	// main thread through handler.post or runOnUiThread.
    	pool.execute(new Runnable() {
    	    
    	        public void run() {
    	        		String userWeight = SettingsManager.getInstance(getActivity()).getUserSetting("Weight").getValue();
    	        		// An empty or missing weight setting is parsed as 0 rather than failing on
    	        		// an empty string.
    	        		mUserWeight = Integer.parseInt((userWeight == null || userWeight.equals("")) ? "0" : userWeight);
						if(mActivityTypeId != null){
							ActivityType activityType = ActivityManager.getInstance(getActivity()).getActivityType(mActivityTypeId);
							// A category from the intent or the toggles wins; only when none is
							// set does the lookup type's own category apply.
							if(mSelectedActivityType == ActivityItemDetailsFragment.ACTIVITY_TYPE_NONE){
								ActivityItemDetailsFragment.this.mSelectedActivityType = activityType.getActivityCategoryId().intValue();
							}
        	        		mName = Common.asUpperCaseFirstChar(activityType.getName());
        		            List<ActivityIntensity> activityIntensities = ActivityManager.getInstance(getSherlockActivity()).getActivityIntensities(mActivityTypeId);
        		            mActivityIntensity = activityIntensities;
        		            // When a type has exactly one intensity and none is chosen yet, it is
        		            // selected automatically at index 0 and its name is shown.
        		            if(mActivityIntensity.size() == 1 && activityIntensityToBeSelected.equals("")){
        		            	final String singleIntensityName = Common.asUpperCaseFirstChar(mActivityIntensity.get(0).getName());
        		            	handler.post(new Runnable() {
        		            		public void run() {
        		            			typeTextView.setText(singleIntensityName);
        		            		}
        		            	});
        		            	mCurrentDetailsIndex = 0;
        		            	activityIntensityToBeSelected = mActivityIntensity.get(0).getName();
        		            }
        		            // Preselects the intensity of a stored day item by matching its
        		            // intensity id, stored as a string, against each lookup id converted
        		            // with String.valueOf; the loop keeps the last match.
        		            if(activityDayItemId != 0L){
								userActivityDayItemToEdit = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItem(activityDayItemId);
								int count = 0;
        		            	for(final ActivityIntensity activityIntensity : mActivityIntensity){
        		            		if(userActivityDayItemToEdit.getActivityIntensityId().equals(String.valueOf(activityIntensity.getId()))){
        		            			getActivity().runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												typeTextView.setText(Common.asUpperCaseFirstChar(activityIntensity.getName()));
											}
										});
        		            			mCurrentDetailsIndex = count;
        		            			activityIntensityToBeSelected = activityIntensity.getName();
        		            			
        		            		}
        		            		count++;
        		            	}
        		            	// Resetting to 0 makes later resumes keep whatever intensity the
        		            	// user picked instead of reapplying the stored one.
        		            	activityDayItemId = 0L;
        		            }
						} else if(mCustomActivityTypeId != null) {
							String activityId = mCustomActivityTypeId;
							Log.d("ActivityType",activityId );
							UserActivityCustomType userActivityCustomType = ActivityManager.getInstance(getActivity()).getUserActivityCustomTypeWithGuid(mCustomActivityTypeId);
							mSelectedActivityType = userActivityCustomType.getActivityCategoryId().intValue();
							mName = Common.asUpperCaseFirstChar(userActivityCustomType.getName());
							UserActivityCustomIntensity userActivityCustomIntensity = ActivityManager.getInstance(getActivity()).getUserActivityCustomIntensityWithCustomTypeGuid(userActivityCustomType.getGuid());
							List<UserActivityCustomIntensity> customIntensitiesList = new ArrayList<UserActivityCustomIntensity>();
							customIntensitiesList.add(userActivityCustomIntensity);
							mCustomActivityIntensity = customIntensitiesList;
						} else if(mUserActivityDayItemId != null) {
							Log.d("UserActivityDayItemId",mUserActivityDayItemId.toString());
							UserActivityDayItem userActivityDayItem = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItem(mUserActivityDayItemId);
							userActivityDayItemToEdit = userActivityDayItem; 
							mSelectedActivityType = userActivityDayItem.getActivityCategoryId().intValue();
							mName = Common.asUpperCaseFirstChar(userActivityDayItem.getName());
							List<UserActivityDayItem> customIntensitiesList = new ArrayList<UserActivityDayItem>();
							customIntensitiesList.add(userActivityDayItem);
							mUserActivityDayItems = customIntensitiesList;
						}
    	            // populateSpinner must run before refreshContent so mCount holds the intensity
    	            // count when the "TYPES" label is drawn.
    	            handler.post(new Runnable() {
						public void run() {
							populateSpinner();
							refreshContent();
						}
					});
    	        }
    	    
    	    
    	});
    	// Runs right after queuing the load, on the main thread, without waiting for the
    	// background work.
    	datePicker.setEnabled(false);
        super.onResume();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	// Inflate the menu; this adds items to the action bar if it is present.
	    inflater.inflate(R.menu.menu_action_settings, menu);
        // Edit mode shows only Save; custom mode shows Add, Edit and Delete; otherwise only Add.
        // The numeric ids are matched in onOptionsItemSelected.
        if(mEditMode){
        	menu.add(1,12346,Menu.NONE, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (mCustomMode){
        	menu.add(1,12345,Menu.NONE, "Add").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        	menu.add(1,12348,Menu.NONE, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        	menu.add(1,12347,Menu.NONE, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
        	menu.add(1,12345,Menu.NONE, "Add").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
	    super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean answer;
        switch (item.getItemId()) {
            // Handled actions fall through to the superclass call below instead of returning true
            // directly.
            case 12345:
            	addActivity();
            	break;
            case 12346:
            	editActivity();
            	break;
          
                // Deletes the custom type currently shown, after the confirmation dialog in
                // removeCustomActivity.
                case 12347:
                    final String guid = mCustomActivityTypeId;
                    removeCustomActivity(guid);
                    break;
                case 12348:
                	// Opens the custom activity editor with request code 1; onActivityResult reads
                	// the possibly new custom id from its result.
                	Intent intent = new Intent(getSherlockActivity(), CustomActivityItemActivity.class);
					intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_ID", mCustomActivityTypeId);
					startActivityForResult(intent, 1);
                    break;
            default:
                // Ids not defined here go to the shared menu handler, and true is returned only
                // when it consumes them.
                if (Common.onOptionItemSelected(item.getItemId(), getActivity())) {
                    return true;
                }
                break;
        }
        answer = super.onOptionsItemSelected(item);
        return answer;
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request code 1 is shared by the custom activity editor and the intensity chooser opened
    	// from populateSpinner, so both results come through this block.
    	if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				// Any OK result replaces the custom type id; the onResume that follows the result
				// then loads from that id.
				mCustomActivityTypeId = data.getStringExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_ID");
				
					// A "uom" extra comes from the intensity chooser: it carries the chosen name
					// and its list position, which become the new label, index and selection.
					if(data.getStringExtra("uom") != null){
						TextView textView = (TextView) getView().findViewById(R.id.type_textView);
						textView.setText(data.getStringExtra("uom"));
						mCurrentDetailsIndex = data.getIntExtra("com.alrelor.GoMeals.private.intent.POSITION",0);
						activityIntensityToBeSelected = data.getStringExtra("uom");
					}
			}
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Validation order: a zero total duration first, then a missing category, then a missing
     * intensity for non-custom entries. Only the first failure shows a dialog; when all pass, the
     * fragment passes itself to the host activity's getUserActivityDay.
     */
    private void addActivity(){
    	if(mHour + mMinute <= 0){
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    		alertDialogBuilder.setTitle("Error");
			// set dialog message
    		alertDialogBuilder
				.setMessage("Please select a time greater than 0")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
    		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
    		 
				// show it
				alertDialog.show();
    	} else if(mSelectedActivityType == 0){
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    		alertDialogBuilder.setTitle("Error");
			// set dialog message
    		alertDialogBuilder
				.setMessage("Activity type required.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
    		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
    		 
				// show it
				alertDialog.show();
    	} else if(activityIntensityToBeSelected.equals("") && !mCustomMode) {
    		// Only lookup entries need a chosen intensity name; a custom entry already has its
    		// single intensity.
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    		alertDialogBuilder.setTitle("Error");
			// set dialog message
    		alertDialogBuilder
				.setMessage("Activity type required.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
    		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
    		 
				// show it
				alertDialog.show();
    	} else {
    	((ActivityItemDetailsActivity)getActivity()).getUserActivityDay(this);
    	}
    }
    
    /**
     * Same checks as addActivity except the intensity-name check, since an edited entry already
     * carries its intensity.
     */
    private void editActivity(){
    	if(mHour + mMinute <= 0){
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    		alertDialogBuilder.setTitle("Error");
			// set dialog message
    		alertDialogBuilder
				.setMessage("Please select a time greater than 0")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
    		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
    		 
				// show it
				alertDialog.show();
    	} else if(mSelectedActivityType == 0){
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    		alertDialogBuilder.setTitle("Error");
			// set dialog message
    		alertDialogBuilder
				.setMessage("Activity type required.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
    		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
    		 
				// show it
				alertDialog.show();
    	} else {
    	((ActivityItemDetailsActivity)getActivity()).getUserActivityDay(this);
    	}
    }
    
    /**
     * The dialog depends on whether any favorite items reference this custom type: with
     * references, confirming calls the host's removeCustomItemWithFavorites, and otherwise
     * removeCustomItem. Cancel does nothing.
     */
    private void removeCustomActivity(final String guid){
    	String title;
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    	List<UserActivityFavoriteItem> userActivityFavoriteItems = ActivityManager.getInstance(getSherlockActivity()).getUserActivityFavoriteItemsWithCustomTypeGuid(guid);
		if(userActivityFavoriteItems.size() > 0){
			 title = "Delete Custom Item?";
				alertDialogBuilder.setTitle(title);
				// set dialog message
				alertDialogBuilder
					.setMessage("Your custom item is part of a favorite meal or workout. Deleting this item will also remove it from your favorites.")
					.setCancelable(true)
					.setPositiveButton("Delete It",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							((ActivityItemDetailsActivity)getActivity()).removeCustomItemWithFavorites(guid);
						}
					  })
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							
						}
					});
		} else {
			 title = "You are about to delete a custom activity.";
				alertDialogBuilder.setTitle(title);
				// set dialog message
				alertDialogBuilder
					.setMessage("Do you want to continue?")
					.setCancelable(true)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							((ActivityItemDetailsActivity)getActivity()).removeCustomItem(guid);
						}
					  })
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							
						}
					});
		}
    
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
    }

    /**
     * In edit mode the save is tracked and the built item is handed back directly. Otherwise a
     * null day means none exists for the date yet, so a fresh day is built and passed with this
     * fragment to addUserActivityDay; an existing day receives a new item through addDayItemToDay.
     */
    public void receivedUserActivityDay(UserActivityDay userActivityDay){
    	if(mEditMode){
    		GMTrackingHelper.trackSaveActivityDetails(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
    		((ActivityItemDetailsActivity)getActivity()).addDayItemToDay(buildUserActivityDayItem(userActivityDay));
    	} else {
    		if(userActivityDay == null){
        	((ActivityItemDetailsActivity)getActivity()).addUserActivityDay(this, buildActivityDay());
    		} else {
    			((ActivityItemDetailsActivity)getActivity()).addDayItemToDay(buildUserActivityDayItem(userActivityDay));
    	}
    }
    }
    
	/**
	 * Both wheels must be present; the listeners keep mHour and mMinute in step with the wheel
	 * positions, and the shared scrollListener redraws the summary when scrolling ends.
	 */
	private void initializePickers() {
		if (mHourPicker != null && mMinutePicker != null) {
		
			mHourPicker.setVisibleItems(5);
			mHourPicker.setWheelBackground(R.drawable.picker_holo_background);
			mHourPicker.setWheelForeground(R.drawable.picker_holo_foreground);
			mHourPicker.setShadowColor(0, 0, 0);
			mHourAdapter = new PickerAdapter(getActivity(), HOURS);
			mHourAdapter.setTextSize(18);
			mHourPicker.setViewAdapter(mHourAdapter);
			// A minute value that is not a multiple of 5, such as 7, shows slot 1 (5) while
			// mMinute keeps 7 until the wheel is moved.
			mHourPicker.setCurrentItem(mHour);
			mHourPicker.addScrollingListener(scrollListener);
			mHourPicker.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Moving the hour wheel to 0 while minutes are 0 is not blocked here; the add
					// and edit checks reject a zero total instead.
					mHour = Integer.parseInt(HOURS.get(newValue));
				}
			});

			mMinutePicker.setVisibleItems(5);
			mMinutePicker.setWheelBackground(R.drawable.picker_holo_background);
			mMinutePicker.setWheelForeground(R.drawable.picker_holo_foreground);
			mMinutePicker.setShadowColor(0, 0, 0);
			mMinuteAdapter = new PickerAdapter(getActivity(), MINUTES);
			mMinuteAdapter.setTextSize(18);
			mMinutePicker.setViewAdapter(mMinuteAdapter);
			// Index is minutes divided by 5; the default of 5 minutes starts at slot 1.
			mMinutePicker.setCurrentItem(mMinute / 5);
			mMinutePicker.addScrollingListener(scrollListener);
			mMinutePicker.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// a total duration of zero is not allowed, so jump back to 5 minutes
					if (newValue == 0 && mHour == 0)
						mMinutePicker.setCurrentItem(1);
					else
						mMinute = Integer.parseInt(MINUTES.get(newValue));

				}
			});
		}
	}
	
	
	
	/**
	 * The only chooser is a tappable label that opens ServingSizeActivity with the current name,
	 * title and list; its result arrives in onActivityResult under request code 1. Custom entries
	 * and edited day items hide the row instead.
	 */
	private void populateSpinner() {
		if (mCustomActivityIntensity == null && !mHideType) {

			final ArrayList<String> activityIntensityArray = new ArrayList<String>();
			for (ActivityIntensity ai : mActivityIntensity) {
				String aiName = ai.getName();
				activityIntensityArray.add(Common.asUpperCaseFirstChar(aiName));
			}
			// This count is what refreshContent shows as "N TYPES"; for example, three intensities
			// give "3 TYPES" and one gives "1 TYPE".
			mCount = activityIntensityArray.size();

			typeTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getSherlockActivity(),
							ServingSizeActivity.class);
					// activityIntensityToBeSelected is read when the label is tapped, so the
					// chooser opens on the latest selection.
					intent.putExtra("com.alrelor.GoMeals.private.intent.MEASURE", Common.asUpperCaseFirstChar(activityIntensityToBeSelected));
					intent.putExtra("com.alrelor.GoMeals.private.intent.TITLE", mName);
					intent.putStringArrayListExtra("com.alrelor.GoMeals.private.intent.MEASURELIST",
							activityIntensityArray);
					startActivityForResult(intent, 1);
				}
			});

		} else {
			((LinearLayout) getView().findViewById(R.id.type_layout)).setVisibility(View.GONE);
		}
	}

    /**
     * The source order here (lookup intensities, then custom intensity, then day item) must match
     * buildUserActivityDayItem so the displayed calories equal the saved ones.
     */
    public void refreshContent() {
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);
        TextView name      = (TextView)getView().findViewById(R.id.text_item_name);
        TextView category  = (TextView)getView().findViewById(R.id.text_item_category);
        TextView caloriesBurnt = (TextView)getView().findViewById(R.id.text_item_calories_burnt);
        
        String categoryText = "";
        boolean isCustomActivity = false;
        Float metCalories = 0F;
        
        if(mActivityIntensity != null){
            // The entry at the current index is read; a null entry leaves the screen unchanged and
            // keeps the earlier text.
            ActivityIntensity activityIntensity  = mActivityIntensity.get(mCurrentDetailsIndex);
            if(activityIntensity == null){
                return;
            }
            
            categoryText = mCount + " TYPE" + ((mCount == 1) ? "" : "S");
            metCalories = activityIntensity.getMet();
        } else if(mCustomActivityIntensity != null) {
            UserActivityCustomIntensity customActivityIntensity  = mCustomActivityIntensity.get(mCurrentDetailsIndex);
            if(customActivityIntensity == null){
                return;
            }
            categoryText = "CUSTOM ACTIVITY";
            isCustomActivity = true;
            // Custom intensities store calories per hour, so the value passes through
            // deriveCaloriesBurnt without any weight factor.
            metCalories = customActivityIntensity.getCaloriesPerHour().floatValue();
        } else if(mUserActivityDayItems != null) {
            UserActivityDayItem customActivityItem  = mUserActivityDayItems.get(mCurrentDetailsIndex);
            if(customActivityItem == null){
                return;
            }
            categoryText = "CUSTOM ACTIVITY";
            isCustomActivity = true;
            // The rate for an edited day item comes from the custom intensity looked up by the
            // guid passed in EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID, not from the item itself.
            UserActivityCustomIntensity intensity = ActivityManager.getInstance(getActivity()).getUserActivityCustomIntensityWithCustomTypeGuid(mCustomActivityTypeIdToEdit);
            metCalories = intensity.getCaloriesPerHour().floatValue();
        }
        
        name.setText(mName);
        category.setText(categoryText);
        caloriesBurnt.setText(deriveCaloriesBurnt(metCalories, isCustomActivity).toString() + " Calories Burned");
        
        // Re-checks the category buttons because the background load may have set the category
        // after onCreateView ran; category 0 leaves the buttons as they are.
        switch(mSelectedActivityType){
        case 1:
            mStrengthButton.setChecked(true);
            mCardioButton.setChecked(false);
            mOtherButton.setChecked(false);
            break;
        case 2:
            mCardioButton.setChecked(true);
            mStrengthButton.setChecked(false);
            mOtherButton.setChecked(false);
            break;
        case 3:
            mOtherButton.setChecked(true);
            mStrengthButton.setChecked(false);
            mCardioButton.setChecked(false);
            break;
        }
    }
    
    /**
     * The estimate is rate times hours times weight factor, rounded. For example, a lookup rate of
     * 8 with a weight of 150 gives about 68.04 kg, and 30 minutes gives 8 × 0.5 × 68.04 ≈ 272. A
     * custom rate of 400 per hour over 1 h 30 gives 400 × 1.5 × 1 = 600.
     */
    private Integer deriveCaloriesBurnt(Float metCalories, boolean isCustomActivity){
        // custom activities are already given per hour; others scale with body weight converted from pounds to kilograms
        Float weight = ((isCustomActivity) ? (1.0F) : ((mUserWeight * 0.45359236F)));
        // Total minutes divided by 60 as a float, so 1 h 45 gives 105 / 60 = 1.75 hours.
        Float duration = ((mHour * 60) + mMinute)/60F;
        Float caloriesBurntFloat = (metCalories * duration * weight);
        // Math.round on a float returns the nearest int, with halves rounded up.
        Integer caloriesBurnt = Math.round(caloriesBurntFloat);
        return caloriesBurnt;
    }
    
    /**
     * A new day carries a fresh guid, the viewed date formatted as yyyy-MM-dd, the new sync status
     * and an empty sync date, and it is stamped as created and updated by the current profile.
     */
    private UserActivityDay buildActivityDay(){
        final String guid = new Guid().stringValue();
        UserActivityDay userActivityDay = new UserActivityDay();
        userActivityDay.setGuid(guid);
        userActivityDay.setDate(Common.parseDate(ActivityFragment.getCurrentActivityDate(), "yyyy-MM-dd"));
        userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        userActivityDay.setSyncDate("");
        userActivityDay.setIsDeleted(0);
        userActivityDay.setCreatedBy(GoMealsSync.getUserProfileId());
        userActivityDay.setUpdatedBy(GoMealsSync.getUserProfileId());
        userActivityDay.setCreatedDate(Common.getCurrentDateTime());
        userActivityDay.setUpdatedDate(Common.getCurrentDateTime());
        return userActivityDay;
    }
    
    private UserActivityDayItem buildUserActivityDayItem(UserActivityDay userActivityDay){
        UserActivityDayItem userActivityDayItem;
        // A null result is returned only when there is no day and no data source at all; otherwise
        // the chosen day's guid is read below.
        if(userActivityDay == null && mActivityIntensity == null && mCustomActivityTypeId == null && mUserActivityDayItemId == null){
           return null;
        } else {
			Float metCalories = 0F;
			String activityTypeKey = null;
			String activityTypeSource = null;
			String name = null;
			boolean isCustomActivity = false;
			String customActivityTypeKey = "";
			// Reusing the loaded item keeps its guid and creation date, so the host can update the
			// stored record instead of adding another.
			if (userActivityDayItemToEdit != null) {
				userActivityDayItem = userActivityDayItemToEdit;
			} else {
				userActivityDayItem = new UserActivityDayItem();
				userActivityDayItem.setGuid(new Guid().stringValue());

			}

			// Stored in whole minutes, for example 1 h 15 gives 75.
			int duration = (mHour * 60) + mMinute;

			// The intensity id field gets a different key per source: the lookup intensity id, the
			// custom intensity guid, or the edited item's existing intensity id.
			if (mActivityIntensity != null) {
				ActivityIntensity activityIntensity = mActivityIntensity
						.get(mCurrentDetailsIndex);
				metCalories = activityIntensity.getMet();
				activityTypeKey = activityIntensity.getActivityTypeId().toString();
				// The source tag records where the type key comes from: lookup rows are tagged
				// "Lookup", custom types "Custom", and edited items keep their stored tag.
				activityTypeSource = "Lookup";
				name = mName;
				customActivityTypeKey = activityIntensity.getId().toString();
			} else if (mCustomActivityIntensity != null) {
				UserActivityCustomIntensity userActivityCustomIntensity = mCustomActivityIntensity
						.get(mCurrentDetailsIndex);
				metCalories = userActivityCustomIntensity.getCaloriesPerHour()
						.floatValue();
				isCustomActivity = true;
				activityTypeKey = userActivityCustomIntensity
						.getUserActivityCustomTypeId();
				activityTypeSource = "Custom";
				name = mName;
				customActivityTypeKey = userActivityCustomIntensity.getGuid()
						.toString();
			} else if (mUserActivityDayItems != null) {
				UserActivityDayItem userActivityDayItem2 = mUserActivityDayItems
						.get(mCurrentDetailsIndex);

				UserActivityCustomIntensity intensity = ActivityManager
						.getInstance(getActivity())
						.getUserActivityCustomIntensityWithCustomTypeGuid(
								mCustomActivityTypeIdToEdit);

				metCalories = intensity.getCaloriesPerHour().floatValue();
				isCustomActivity = true;
				activityTypeKey = userActivityDayItem2.getActivityTypeId();
				activityTypeSource = userActivityDayItem2
						.getActivityTypeSource();
				name = mName;
				customActivityTypeKey = userActivityDayItem2
						.getActivityIntensityId().toString();
			}

			Integer caloriesBurnt = deriveCaloriesBurnt(metCalories, isCustomActivity);
			// The rounded integer estimate is stored as a float.
			userActivityDayItem.setCaloriesBurnt((float)Math.round(caloriesBurnt));
			userActivityDayItem.setActivityTypeId(activityTypeKey);
			userActivityDayItem.setActivityTypeSource(activityTypeSource);
			userActivityDayItem.setName(name);
			// New items also get an empty sync date; edited items keep their existing sync date
			// and are marked for update.
			if(mEditMode){
				userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
			} else {
				userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
				userActivityDayItem.setSyncDate("");
			}

			userActivityDayItem.setActivityIntensityId(customActivityTypeKey);
			userActivityDayItem.setUserActivityDayId(userActivityDay.getGuid());
			userActivityDayItem.setActivityCategoryId(Long
					.valueOf(mSelectedActivityType));
			userActivityDayItem.setDuration(duration);
			userActivityDayItem.setLogTime(Common.getCurrentDateTime());
			userActivityDayItem.setIsDeleted(0);
			// The creation time is set only once, when the item is first built; later saves change
			// only the updated time.
			if (userActivityDayItem.getCreatedDate() == null) {
				userActivityDayItem.setCreatedDate(Common.getCurrentDateTime());
			}
			userActivityDayItem.setUpdatedDate(Common.getCurrentDateTime());
		}
        return userActivityDayItem;
    }
    
    /**
     * Loads the item identified by activityDayItemId, and falls back to an empty item when none is
     * found.
     */
    private UserActivityDayItem getUserActivityDayItem(){
        UserActivityDayItem userActivityDayItem = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItem(this.activityDayItemId);
        if(userActivityDayItem == null){
            userActivityDayItem = new UserActivityDayItem();
        } 
        return userActivityDayItem;
    }

	/**
	 * Selecting a position makes it the current index and redraws the name, category and calories
	 * for that entry.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
		mCurrentDetailsIndex = pos;
        refreshContent();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Text adapter for the duration wheels; the item count and text come from mItems, and each
	 * item uses the picker_text view inside picker_holo_layout.
	 */
	private class PickerAdapter extends AbstractWheelTextAdapter {
		private ArrayList<String> mItems = new ArrayList<String>();

		/**
		 * Stores the given list itself, not a copy, so the wheels read HOURS and MINUTES directly.
		 */
		protected PickerAdapter(Context context, ArrayList<String> items) {
			super(context, R.layout.picker_holo_layout, NO_RESOURCE);
			setItemTextResource(R.id.picker_text);
			mItems = items;
		}

		/**
		 * Copies the array into the adapter's own list.
		 */
		protected PickerAdapter(Context context, String[] items) {
			super(context, R.layout.picker_holo_layout, NO_RESOURCE);
			setItemTextResource(R.id.picker_text);
			Collections.addAll(mItems, items);
		}

		public void setItems(ArrayList<String> items) {
			mItems = items;
		}

		public void setItems(String[] items) {
			// Calling removeAll with the list itself empties it before the new items are added.
			mItems.removeAll(mItems);
			Collections.addAll(mItems, items);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View v = super.getItem(index, cachedView, parent);
			return v;
		}

		@Override
		public int getItemsCount() {
			return mItems.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mItems.get(index);
		}
	}
	
	/**
	 * Shared by both wheels; the summary is recomputed only when a scroll finishes, not on every
	 * step of the wheel.
	 */
	private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			// By this point the change listeners have already updated mHour and mMinute, so the
			// redraw uses the final duration.
			refreshContent();
		}
	};

}
