/*
 * Shows nutrition details for one food and lets the user add it to, or save it on, the plate for
 * the current food date. The food comes from one of three sources chosen by intent extras: a
 * catalog food with one details row per unit of measure, a custom item, or an existing plate item.
 * onCreate reads the extras, onCreateView sets up the date child and the meal toggles, and
 * onActivityCreated styles the wheels. onResume loads the data on a single background thread, then
 * posts to the UI thread to fill the unit wheel and draw the numbers. The wheel and toggle
 * listeners write the quantity, unit index and meal type fields that refreshContent and
 * buildUserPlateItem read. The menu actions validate those fields before asking the activity for a
 * user plate, and receivedUserPlate turns the plate it is given into a plate item.
 */
package com.alrelor.GoMeals.food;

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
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.gomealsdb.FoodItemDetails;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class FoodItemDetailsFragment extends SherlockFragment {

	/**
	 * Intent extra keys read in onCreate. A catalog food id arrives as a long; when it is set,
	 * onResume loads catalog details and ignores the custom and plate item ids.
	 */
	public static final String EXTRA_FOOD_ITEM_ID = "com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_ID";
	/**
	 * Custom item ids arrive as strings, and the presence of this extra also turns on custom mode,
	 * which changes the menu.
	 */
	public static final String EXTRA_CUSTOM_FOOD_ITEM_ID = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_FOOD_ITEM_ID";
	/**
	 * Used both to load a plate item for display and, in edit mode, to fetch the stored item that
	 * buildUserPlateItem overwrites.
	 */
	public static final String EXTRA_USER_PLATE_ITEM_ID = "com.alrelor.GoMeals.private.intent.EXTRA_USER_PLATE_ITEM_ID";
	/**
	 * Boolean extra; when true the menu offers Save and the built plate item is marked as an
	 * update instead of new.
	 */
	public static final String EXTRA_EDIT_MODE = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";
	/**
	 * Int extra matching the MEAL_TYPE constants, used to preselect one toggle.
	 */
	public static final String EXTRA_MEAL_TYPE = "com.alrelor.GoMeals.private.intent.EXTRA_MEAL_TYPE";
	/**
	 * Float quantity that onCreate splits into the whole-number wheel and the quarter wheel.
	 */
	public static final String EXTRA_MULTIPLIER = "com.alrelor.GoMeals.private.intent.EXTRA_MULTIPLIER";
	// for default selected UOM
	public static final String EXTRA_UOM = "com.alrelor.GoMeals.private.intent.EXTRA_UOM";
	/**
	 * Copied into the plate item's source only on the catalog path; the custom and plate item
	 * paths write "C" instead.
	 */
	public static final String EXTRA_FOOD_ITEM_SOURCE = "com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_SOURCE";
	
	// single background thread for database reads
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	// handler for posting runnable to UI thread
	private Handler handler;

    // Required for wheels
	private int mCurrentDetailsIndex = 0;
	/**
	 * Three wheel and adapter pairs: whole quantity, quarter fraction, and unit of measure.
	 */
	private PickerAdapter mQuantityAdapter;
	private WheelView mQuantityPicker;
	private PickerAdapter mAmountAdapter;
	private WheelView mAmountPicker;
	private PickerAdapter mTypeAdapter;
	private WheelView mTypePicker;
	
	/**
	 * Each index holds its own value as text, so the whole quantity and the wheel index are the
	 * same number, from 0 to 7.
	 */
	private static final ArrayList<String> MEASURES = new ArrayList<String> (Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"));
	/**
	 * Index 0 means no fraction, and index k stands for k quarters, so 0.75 maps to index 3 and
	 * back.
	 */
	private static final ArrayList<String> FRAC_MEASURES = new ArrayList<String> (Arrays.asList("-", ".25", ".50", ".75"));

	/**
	 * The selected quantity is always the sum of these two, and it starts at 1 with no fraction.
	 */
	private float mMeasureMultiplier = 1;
	private float mFractionMultiplier = 0;
	
	/**
	 * Four toggles kept as a radio group by the shared click listener; each carries its meal type
	 * as a tag.
	 */
	private ToggleButton mBreakfastButton;
	private ToggleButton mLunchButton;
	private ToggleButton mDinnerButton;
	private ToggleButton mSnackButton;
	
	/**
	 * Normally only one of these three lists is filled. Every reader checks them in the order
	 * catalog, custom, plate item. The custom and plate item lists hold a single entry.
	 */
	private List<FoodItemDetails> mFoodItemDetails;
    private List<UserCustomItem> mCustomItemDetails;
    private List<UserPlateItem> mUserPlateItemDetails;
    private String mCustomFoodItemId;
    /**
     * Set only when the extra is present, so null means no plate item is involved.
     */
    private Long mUserPlateItemId;
    
	/**
	 * Meal type codes; NONE (0) blocks adding or saving, and the switch in onCreateView matches
	 * the literals 1 to 4 to these values.
	 */
	public static final Integer MEAL_TYPE_NONE = 0;
	public static final Integer MEAL_TYPE_BREAKFAST = 1;
	public static final Integer MEAL_TYPE_LUNCH = 2;
	public static final Integer MEAL_TYPE_DINNER = 3;
	public static final Integer MEAL_TYPE_SNACK = 4;

	/**
	 * Changed by the toggle listener; stays NONE until a toggle is on or the intent supplies a
	 * type.
	 */
	private Integer mSelectedMealType = MEAL_TYPE_NONE;
    private Long mFoodItemId;
    /**
     * Boxed flags that default to false so the menu and build logic can test them before any extra
     * is read.
     */
    private Boolean mEditMode = false;
    private Boolean mCustomMode = false;
    
    /**
     * Source string from the intent, kept for catalog items only.
     */
    private String foodItemSource;
    
	/**
	 * Copies the intent extras into fields before any view exists. Each field keeps its default
	 * when its extra is absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The hasExtra checks leave the ids null when absent, and onResume uses null to choose
        // which source to load.
        if (getActivity().getIntent().hasExtra(EXTRA_USER_PLATE_ITEM_ID)) 
        	mUserPlateItemId = getActivity().getIntent()
        		.getLongExtra(EXTRA_USER_PLATE_ITEM_ID,0);   		
        
        if (getActivity().getIntent().hasExtra(EXTRA_FOOD_ITEM_ID)) 
        	mFoodItemId = getActivity().getIntent()
        		.getLongExtra(EXTRA_FOOD_ITEM_ID,0);
        // A custom item id also sets custom mode, which gives the menu Add, Edit and Delete.
        if (getActivity().getIntent().hasExtra(EXTRA_CUSTOM_FOOD_ITEM_ID)) {
        	mCustomFoodItemId = getActivity().getIntent()
        		.getStringExtra(EXTRA_CUSTOM_FOOD_ITEM_ID);
        	mCustomMode = true;
        }
        // Edit mode decides later whether the stored plate item is updated or a new one is
        // created.
        if (getActivity().getIntent().hasExtra(EXTRA_EDIT_MODE))
        	mEditMode = getActivity().getIntent()
        		.getBooleanExtra(EXTRA_EDIT_MODE,false);
    	// The meal type from the intent is preselected in onCreateView.
    	if (getActivity().getIntent().hasExtra(EXTRA_MEAL_TYPE)) 
    		mSelectedMealType = getActivity().getIntent()
    			.getIntExtra(EXTRA_MEAL_TYPE,0);
    	// Example: 2.75 becomes 2 for the whole-number wheel and 0.75 for the quarter wheel.
    	if (getActivity().getIntent().hasExtra(EXTRA_MULTIPLIER)) {
    		float quantity = getActivity().getIntent()
    				.getFloatExtra(EXTRA_MULTIPLIER,0);
    		// split into whole and fractional part for the two wheels
    		mMeasureMultiplier = (int)quantity;
    		// The float subtraction may leave a tiny error, which initializePickers absorbs by
    		// rounding to the nearest quarter.
    		mFractionMultiplier = quantity - mMeasureMultiplier;
    	}
    	if (getActivity().getIntent().hasExtra(EXTRA_FOOD_ITEM_SOURCE)) 
    		foodItemSource = getActivity().getIntent()
    			.getStringExtra(EXTRA_FOOD_ITEM_SOURCE);
    	
		// Needed so the fragment's onCreateOptionsMenu is called and its Add, Save, Edit or Delete
		// actions appear.
		setHasOptionsMenu(true);		
	}

	/**
	 * Child fragment that shows the current food date; onResume disables it so the date cannot
	 * change on this screen.
	 */
	private DatePickerFragment datePicker;
	
	/**
	 * Inflates the layout, replaces the date container with a new date fragment, and wires the
	 * meal toggles.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		View frag =
			       inflater.inflate(R.layout.fragment_food_item_details, container, false);
		
        // The date fragment gets the current food date as epoch milliseconds in its arguments
        // bundle.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        datePicker = new DatePickerFragment();
        Bundle b = new Bundle();
		b.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER",
				 FoodFragment.getCurrentFoodDate().getTime());
        datePicker.setArguments(b);

        ft.replace(R.id.summary_date_container, datePicker);
        ft.commit();
		
		mBreakfastButton = (ToggleButton) frag.findViewById(R.id.food_item_breakfast_button);
		mLunchButton = (ToggleButton) frag.findViewById(R.id.food_item_lunch_button);
		mDinnerButton = (ToggleButton) frag.findViewById(R.id.food_item_dinner_button);
		mSnackButton = (ToggleButton) frag.findViewById(R.id.food_item_snack_button);
		
		mBreakfastButton.setTag(MEAL_TYPE_BREAKFAST);
		mLunchButton.setTag(MEAL_TYPE_LUNCH);
		mDinnerButton.setTag(MEAL_TYPE_DINNER);
		mSnackButton.setTag(MEAL_TYPE_SNACK);
		
		// Unchecks all four toggles and then checks only the tapped one. Tapping the toggle that
		// is already selected leaves all four off and resets the type to NONE. Example: lunch (2)
		// is selected, tapping lunch gives 0, then tapping dinner gives 3.
		View.OnClickListener listener =	new View.OnClickListener() {

    	        @Override
    	        public void onClick(View v) {
    	    		mBreakfastButton.setChecked(false);
    	    		mLunchButton.setChecked(false);
    	    		mDinnerButton.setChecked(false);
    	    		mSnackButton.setChecked(false);
    	    		
    	    		// Compares the tag with the current type by Integer value, because equals is
    	    		// needed on boxed values.
    	    		if(!((Integer)v.getTag()).equals(mSelectedMealType) ) {
    	    			((ToggleButton)v).setChecked(true);
    	    			mSelectedMealType = (Integer)v.getTag();		
    	    		} else {
    	    			mSelectedMealType = MEAL_TYPE_NONE;
    	    		}

    	        }
    	    };
		
		// All four toggles share one listener, which is what keeps them mutually exclusive.
		mBreakfastButton.setOnClickListener(listener);
        mLunchButton.setOnClickListener(listener);
        mDinnerButton.setOnClickListener(listener);
        mSnackButton.setOnClickListener(listener);
        
        // Restores the initial selection from the intent; NONE or an unknown value leaves all
        // toggles off.
        switch(mSelectedMealType) {
	        case (1) :
	        	mBreakfastButton.setChecked(true);
	        	break;
	        case (2) :
	        	mLunchButton.setChecked(true);
	        	break;
	        case (3) :
	        	mDinnerButton.setChecked(true);
	        	break;
	        case (4) :
	        	mSnackButton.setChecked(true);
	        	break;
	        default:
	        	break;
        }
        
		return frag;
		
	}
	
    /** Wheel scrolled flag */
    private boolean scrolling = false;

	/**
	 * The wheels are looked up here because getView() is only available after onCreateView has
	 * returned.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mQuantityPicker = (WheelView) getView().findViewById(R.id.quantity_picker);
        mAmountPicker = (WheelView) getView().findViewById(R.id.amount_picker);
        mTypePicker = (WheelView) getView().findViewById(R.id.type_picker);
        
        // Sets up the quantity and fraction wheels now; the unit wheel gets its adapter in
        // setTypePicker once the data has loaded.
        initializePickers();

		// Created on the UI thread, so the runnable posted from the background load runs there.
		handler = new Handler();
		
		// Show progress bar while getting data from DB 
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    }

	
	/**
	 * Reloads the food data every time the fragment resumes. The read runs on the single-thread
	 * pool, so repeated resumes queue up and run in order instead of overlapping.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		pool.execute(new Runnable() {

			@Override
			public void run() {
								
				// get data items from the database
				if (mFoodItemId != null ) {
					
					// Catalog path: one details row per unit of measure, which fills the unit
					// wheel.
					List<FoodItemDetails> foodItemDetails = FoodManager
							.getInstance(getActivity())
							.getFoodItemDetails(mFoodItemId);
					
					mFoodItemDetails = foodItemDetails;
				
				} else if (mCustomFoodItemId != null ) {
					
					Log.d("FoodItemDetails",mCustomFoodItemId);
					
					// The custom item is wrapped in a one-entry list so that the wheel and refresh
					// code can treat all three sources the same way. The entry may be null if no
					// item matches the guid, and later code skips null entries.
					List<UserCustomItem> foodItemDetailsList = new ArrayList<UserCustomItem>();
			
					UserCustomItem foodItemDetails
						= PlateManager
							.getInstance(getActivity())
							.getUserCustomItemWithGuid(mCustomFoodItemId);
					
					foodItemDetailsList.add(foodItemDetails);
					
					mCustomItemDetails = foodItemDetailsList;
					
				} else if (mUserPlateItemId != null) {
					
					Log.d("UserPlateItemId",mUserPlateItemId.toString());
					
					// Plate item path, also wrapped in a one-entry list.
					UserPlateItem foodItemDetails = PlateManager
														.getInstance(getSherlockActivity())
														.getUserPlateItem(mUserPlateItemId);
	
					List<UserPlateItem> foodItemDetailsList = new ArrayList<UserPlateItem>();
					
					foodItemDetailsList.add(foodItemDetails);
	
					mUserPlateItemDetails = foodItemDetailsList;
				}
				
				// Views may only be touched on the UI thread. setTypePicker runs first because it
				// may move mCurrentDetailsIndex to the unit from the intent before refreshContent
				// reads it.
				handler.post( new Runnable() {

					@Override
					public void run() {
						
						// fill the type picker and show the details
						setTypePicker();
						refreshContent();

					}
				});
								
			}
		});
		
    	// Runs right after the load is queued, before it finishes.
    	datePicker.setEnabled(false);
    }
    
	/**
	 * Edit mode shows Save. Custom mode shows Add, Edit and Delete. Any other case shows Add. The
	 * shared settings menu is inflated first in every case.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_action_settings, menu);
		if (mEditMode) 
			menu.add(1,
	                EDIT_FOOD_ITEM_ID,
	                Menu.NONE,
	                "Save").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		else if (mCustomMode) {
			menu.add(1,
		                ADD_FOOD_ITEM_ID,
		                Menu.NONE,
		                "Add").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			menu.add(1,
	                EDIT_CUSTOM_FOOD_ITEM_ID,
	                Menu.NONE,
	                "Edit").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			menu.add(1,
	                DELETE_CUSTOM_FOOD_ITEM_ID,
	                Menu.NONE,
	                "Delete").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

		}
		else
			menu.add(1,
	                ADD_FOOD_ITEM_ID,
	                Menu.NONE,
	                "Add").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

		super.onCreateOptionsMenu(menu, inflater);
	}
	
    /**
     * Local menu ids matched in onOptionsItemSelected.
     */
    private static final int ADD_FOOD_ITEM_ID = 12345;
    private static final int EDIT_FOOD_ITEM_ID = 12346;
    private static final int DELETE_CUSTOM_FOOD_ITEM_ID = 12347;
    private static final int EDIT_CUSTOM_FOOD_ITEM_ID = 12348;
    
	/**
	 * Handles this fragment's own ids. Other ids go to Common first, and if Common handles one the
	 * method returns true without calling super.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean returnValue = true;
        switch (item.getItemId()) {
        case ADD_FOOD_ITEM_ID:
        	addFoodItem();
        	break;
        case EDIT_FOOD_ITEM_ID:
        	editFoodItem();
        	break;       
        case DELETE_CUSTOM_FOOD_ITEM_ID:
        	
        	removeCustomFoodItem(mCustomFoodItemId);
        	break;
        case EDIT_CUSTOM_FOOD_ITEM_ID:
	        // Request code 1 is the one onActivityResult checks for the edited custom item.
	        Intent intent = new Intent(getSherlockActivity(), CustomFoodItemActivity.class);
	        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ITEM_ID", mCustomFoodItemId);
	        startActivityForResult(intent,1);
	        	
	        break;
        default:
    		if (Common.onOptionItemSelected(item.getItemId(),getActivity()))
    			return returnValue;
    		break;
        }
        
        returnValue = super.onOptionsItemSelected(item);
        return returnValue;
    }
	
	/**
	 * On RESULT_OK from the custom item editor, stores the returned id. onResume runs after this
	 * and reloads with the new id, as long as no catalog id is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
				
	     if (requestCode == 1) {
	         if(resultCode == Activity.RESULT_OK) { 
	        	 mCustomFoodItemId = data.getStringExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ITEM_ID");	 
	         }
	         
	     }
	     super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Rejects a total quantity of 0 (whole 0 with "-" selected) and a missing meal type, each with
	 * a blocking alert. Otherwise it passes this fragment to the activity's getUserPlate.
	 */
	private void addFoodItem() {
		
        // check that quantity is not 0
        if ( mMeasureMultiplier + mFractionMultiplier <= 0 ) {
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			 
				// set title
				alertDialogBuilder.setTitle("Error");
 
				// set dialog message
				alertDialogBuilder
					.setMessage("Please select a quantity greater than 0")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show it
					alertDialog.show();
        } else if ( mSelectedMealType == 0) {
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			 
				// set title
				alertDialogBuilder.setTitle("Error");
 
				// set dialog message
				alertDialogBuilder
					.setMessage("Meal type required")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show it
					alertDialog.show();
        } else {
        
			((FoodItemDetailsActivity)getActivity()).getUserPlate(this);
	
        }
                
		
	}
	
	/**
	 * Runs the same checks as addFoodItem. The difference between adding and saving appears later,
	 * in receivedUserPlate and buildUserPlateItem, through mEditMode.
	 */
	private void editFoodItem() {
		
        // check that quantity is not 0
        if ( mMeasureMultiplier + mFractionMultiplier <= 0 ) {
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			 
				// set title
				alertDialogBuilder.setTitle("Error");
 
				// set dialog message
				alertDialogBuilder
					.setMessage("Please select a quantity greater than 0")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show it
					alertDialog.show();
        } else if ( mSelectedMealType == 0) {
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			 
				// set title
				alertDialogBuilder.setTitle("Error");
 
				// set dialog message
				alertDialogBuilder
					.setMessage("Meal type required")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show it
					alertDialog.show();
        } else {	
        	((FoodItemDetailsActivity)getActivity()).getUserPlate(this);
        }
                
		
	}
	
	/**
	 * Looks up favorites that use this custom guid before asking for confirmation. If any exist,
	 * the dialog warns that they will be removed too, and a confirm calls the activity's removal
	 * that includes favorites. Otherwise a plain confirm calls the simple removal. Cancel or No
	 * does nothing.
	 */
	private void removeCustomFoodItem(final String guid) {
    	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		  
		List<UserFavoriteItem> uChkFavItem =
				PlateManager
					.getInstance(getSherlockActivity())
					.getUserFavoriteItemsWithCustomGuid(guid);
		  
		  String title = "";
		  
		  if(uChkFavItem.size() > 0) {
		    	title = "Delete Custom Item?";
		    	alertDialogBuilder.setTitle(title);
							
				alertDialogBuilder
					.setMessage("Your custom item is part of a favorite meal or workout. Deleting this item will also remove it from your favorites.")
					.setCancelable(true)
					.setPositiveButton("Delete It",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, delete the item and its favorites
					    	((FoodItemDetailsActivity)getActivity()).removeCustomFoodItemWithFavorites(guid);
						}
					  })
					  .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	// if this button is clicked, just close
					    	// the dialog box and do nothing
					    }
					  });
		    } else {
				title = "You are about to delete a custom food.";
		    	alertDialogBuilder.setTitle(title);
		    	
				// set dialog message
				alertDialogBuilder
					.setMessage("Do you want to continue?")
					.setCancelable(true)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {

					    	((FoodItemDetailsActivity)getActivity()).removeCustomFoodItem(guid);
						}
					  })
					  .setNegativeButton("No",new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	// if this button is clicked, just close
					    	// the dialog box and do nothing
					    }
					  });

		  }
	 
		  // create alert dialog
		  AlertDialog alertDialog = alertDialogBuilder.create();
	 
		  // show it
		  alertDialog.show();
		    

	}
		   
	/**
	 * In edit mode, records the save for tracking, passes the rebuilt item to the activity, and
	 * calls updateUserPlateWithId on the plate's guid. When adding, a null plate makes it build a
	 * new plate and hand it to the activity's addUserPlate together with this fragment. A non-null
	 * plate gets the new item added, then updateUserPlateWithId is called.
	 */
	public void receivedUserPlate(UserPlate userPlate) {
		
		if (mEditMode) {
			
			GMTrackingHelper.trackSaveFoodDetails(getSherlockActivity(),((Tracking)getSherlockActivity()).screenName());
			// if we are editing a food entry, save the userPlateItem
			((FoodItemDetailsActivity)getActivity()).addFoodItemToPlate(buildUserPlateItem(userPlate));
			
			PlateManager
				.getInstance(getActivity())
				.updateUserPlateWithId(
						userPlate.getGuid());
			
		} else {
	    
			if (userPlate == null) {
				// if user plate is null, build a userplate
				((FoodItemDetailsActivity)getActivity()).addUserPlate(this, buildUserPlate());
				
			} else {
				// if user plate is not null, only add the userplateitem
				((FoodItemDetailsActivity)getActivity()).addFoodItemToPlate(buildUserPlateItem(userPlate));

				PlateManager
					.getInstance(getActivity())
					.updateUserPlateWithId(
							userPlate.getGuid());
			}
		}
		
	}
	
    /**
     * Returns without doing anything if any wheel view is missing. Sets the quantity and fraction
     * wheels to the values split in onCreate.
     */
    private void initializePickers() {
        
        if (mQuantityPicker == null ||
        		mAmountPicker == null ||
        		mTypePicker == null) return;
        
        mQuantityPicker.setVisibleItems(5);
        mQuantityPicker.setWheelBackground(R.drawable.picker_holo_background);
        mQuantityPicker.setWheelForeground(R.drawable.picker_holo_foreground);
        mQuantityPicker.setShadowColor(0 ,0, 0);
        
        mQuantityAdapter = new PickerAdapter(getActivity(), MEASURES);
        mQuantityAdapter.setTextSize(18);
        mQuantityPicker.setViewAdapter(mQuantityAdapter);
        // Because the index equals the whole value, the cast gives the position directly, for
        // example 2.75 selects index 2.
        mQuantityPicker.setCurrentItem((int)mMeasureMultiplier);

        mQuantityPicker.addScrollingListener(SCROLL_LISTENER);
        // Parses the entry text back to a number, which equals newValue since entries match their
        // indexes.
        mQuantityPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mMeasureMultiplier = Float.parseFloat(MEASURES.get(newValue));			
			}
		});
        
        mAmountPicker.setVisibleItems(5);
        mAmountPicker.setWheelBackground(R.drawable.picker_holo_background);
        mAmountPicker.setWheelForeground(R.drawable.picker_holo_foreground);
        mAmountPicker.setShadowColor(0 ,0, 0);
        
        mAmountAdapter = new PickerAdapter(getActivity(), FRAC_MEASURES);
        mAmountAdapter.setTextSize(18);
        mAmountPicker.setViewAdapter(mAmountAdapter);
        
        int i = 0;
        
        if (mFractionMultiplier == 0) {
        	i = 0;
        } else {
        	// Rounds to the nearest quarter index, for example 0.5 / 0.25 = 2, which selects
        	// ".50". A slightly imprecise 0.7499 still gives 3.
        	i = Math.round(mFractionMultiplier/ .25f);
        }
        
        mAmountPicker.setCurrentItem(i);

        mAmountPicker.addScrollingListener(SCROLL_LISTENER);
        mAmountPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 shows "-", which is not numeric, so it is mapped to 0 here instead of
				// being parsed.
				if (newValue == 0) {
					mFractionMultiplier = 0;
				} else {
					mFractionMultiplier = Float.parseFloat(FRAC_MEASURES.get(newValue));
				}
			}
		});
      
        // Only styled here; its entries depend on the loaded data and are set in setTypePicker.
        mTypePicker.setVisibleItems(5);
        mTypePicker.setWheelBackground(R.drawable.picker_holo_background);
        mTypePicker.setWheelForeground(R.drawable.picker_holo_foreground);
        mTypePicker.setShadowColor(0 ,0, 0);
        
    }

    /**
     * Builds the unit names from whichever source list is loaded and skips null entries. It
     * selects the first unit, then moves to the first unit whose name equals the EXTRA_UOM extra,
     * if one matches. Wheel changes store the index in mCurrentDetailsIndex, which refreshContent
     * and buildUserPlateItem use to pick the matching details row. Any exception is logged and
     * swallowed, leaving the wheel as far as it got.
     */
    public void setTypePicker() {
    	try {
	   		ArrayList<String> tempUomList = new ArrayList<String>();
	    	
	    	if (mFoodItemDetails != null) {
		    	for (FoodItemDetails fi : mFoodItemDetails) {
		    		if (fi != null)
		    			tempUomList.add(fi.getFoodUomName());
		    	}
	    	} else if (mCustomItemDetails != null) {
		    	for (UserCustomItem uci : mCustomItemDetails) {
		    		if (uci != null)
		    			tempUomList.add(uci.getUom());
		    	}
	    	} else if(mUserPlateItemDetails != null) {
	    		for (UserPlateItem upi : mUserPlateItemDetails) {
		    		if (upi != null)
		    			tempUomList.add(upi.getUom());
		    	}
	    	}
	    	
			Log.d("setTypePicker", "ACTVITY" + tempUomList);
	    	if (getActivity() == null)
	    		Log.d("setTypePicker", "ACTVITY NULL");
	    	// getActivity() is only logged when null and is still passed to the adapter; a failure
	    	// there ends in the catch block below.
	    	mTypeAdapter = new PickerAdapter(getActivity(), tempUomList);
	    	
	        mTypeAdapter.setTextSize(18);
	        mTypePicker.setViewAdapter(mTypeAdapter);
	        mTypePicker.setCurrentItem(0);
	        
	        mTypePicker.addScrollingListener(SCROLL_LISTENER);
	        mTypePicker.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mCurrentDetailsIndex = newValue;		
				}
			});
	        
	        // Each branch returns at the first unit name match, so duplicate names resolve to the
	        // earliest index.
	        if(getActivity().getIntent().hasExtra(EXTRA_UOM)) {
	        	
	        	if (mFoodItemDetails != null) {
	        	
		        	for(int i=0; i < mFoodItemDetails.size(); i++){  
		        		FoodItemDetails  fid = mFoodItemDetails.get(i);
		        		
		        		if (fid.getFoodUomName().equals(getActivity().getIntent().getStringExtra(EXTRA_UOM))) {
		        			mCurrentDetailsIndex = i;
		        			mTypePicker.setCurrentItem(i);
		        			return;
		        		}
		        	}
	        	} else if (mCustomItemDetails != null) {
		        	
		        	for(int i=0; i < mCustomItemDetails.size(); i++){  
		        		UserCustomItem uci = mCustomItemDetails.get(i);
		        		
		        		if (uci.getUom().equals(getActivity().getIntent().getStringExtra(EXTRA_UOM))) {
	        				mCurrentDetailsIndex = i;
		        			mTypePicker.setCurrentItem(i);
		        			return;
		        		}
		        	}
		        	
	        	} else if (mUserPlateItemDetails != null) {
		        	
		        	for(int i=0; i < mUserPlateItemDetails.size(); i++){  
		        		UserPlateItem upi = mUserPlateItemDetails.get(i);
		        		
		        		if (upi.getUom().equals(getActivity().getIntent().getStringExtra(EXTRA_UOM))) {
		        			mCurrentDetailsIndex = i;
		        			mTypePicker.setCurrentItem(i);
		        			return;
		        		}
		        	}
		        	
	        	}
	        	
	        }
	        
    	} catch (Exception ex) {
    		Log.e(getClass().getName(),"Exception",ex);
    	}
    }

    /** Wheel scrolling listener */
    private final OnWheelScrollListener SCROLL_LISTENER = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            scrolling = true;
        }
        public void onScrollingFinished(WheelView wheel) {
            scrolling = false;
        	
            refreshContent();
        }
    };
    
	/**
	 * Hides the progress indicator, takes the details row at mCurrentDetailsIndex, scales each
	 * nutrient by the total quantity, and shows the rounded values. A null row returns early and
	 * leaves the previous text in place. Exceptions are logged and swallowed.
	 */
	public void refreshContent() {
	
		try {
			
			// Update UI
        	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

            final TextView nameView = (TextView) getView().findViewById(R.id.text_item_name);
            final TextView categoryView = (TextView) getView().findViewById(R.id.text_item_category);
            final TextView brandView = (TextView) getView().findViewById(R.id.text_item_category2);
            
            final TextView caloriesView = (TextView) getView().findViewById(R.id.text_item_calories);
            final TextView totalFatView = (TextView) getView().findViewById(R.id.text_item_total_fat);
            final TextView satFatView = (TextView) getView().findViewById(R.id.text_item_sat_fat);
            final TextView carbsView = (TextView) getView().findViewById(R.id.text_item_carbs);
            final TextView sodiumView = (TextView) getView().findViewById(R.id.text_item_sodium);
            final TextView fiberView = (TextView) getView().findViewById(R.id.text_item_fiber);
            final TextView sugarsView = (TextView) getView().findViewById(R.id.text_item_sugars);
            final TextView proteinView = (TextView) getView().findViewById(R.id.text_item_protein);
            
            String name = "";
            String category = "";
            String brand = "";
            
            // Total quantity, for example 1 whole plus 0.5 gives 1.5.
            Float multiplier = mMeasureMultiplier + mFractionMultiplier;
            Float calories = 0.f;
            Float fat = 0.f;
            Float satFat = 0.f;
            Float carbs = 0.f;
            Float sodium = 0.f;
            Float fiber = 0.f;
            Float sugars = 0.f;
            Float protein = 0.f;

	        if (mFoodItemDetails != null) { // if we have food item
	
	        	FoodItemDetails  fid =
	        			mFoodItemDetails.get(mCurrentDetailsIndex);
	
		        // check for nulls just in case 
		        if (fid == null)
		        	return;
		        
		        // Catalog names hold category and name separated by a colon with optional spaces.
		        // "Fruit : Apple" gives name "Apple" and category "Fruit". A name without a colon
		        // throws here and ends in the catch block.
		        name = fid.getFoodItemName().split("\\s*:\\s*")[1];
		        category = fid.getFoodItemName().split("\\s*:\\s*")[0];
		        brand = fid.getBrandName();
		        
	        	calories = fid.getCalories() * multiplier;
	        	fat = fid.getFat() * multiplier;
	        	satFat = fid.getSatfat() * multiplier;
	        	carbs = fid.getCarbs() * multiplier;
	        	sodium = fid.getSodium() * multiplier;
	        	fiber = fid.getFiber() * multiplier;
	        	sugars = fid.getSugar() * multiplier;
	        	protein = fid.getProtein() * multiplier;
	        
			} else if (mCustomItemDetails != null) { // if we have custom item
	
	        	UserCustomItem uci = mCustomItemDetails.get(mCurrentDetailsIndex);
			
		        // check for nulls just in case 
		        if (uci == null)
		        	return;
		        
		        name = uci.getName();
		        category = "CUSTOM FOOD";
		        brand = uci.getBrand();
		        
	        	// Custom values pass through intValue() before scaling, so the scaling starts from
	        	// whole numbers. Example: 95 calories at 1.5 gives 142.5, shown as 143.
	        	calories = uci.getCalories().intValue() * multiplier;
	        	fat = uci.getFat().intValue() * multiplier;
	        	satFat = uci.getSatfat().intValue() * multiplier;
	        	carbs = uci.getCarbs().intValue() * multiplier;
	        	sodium = uci.getSodium().intValue() * multiplier;
	        	fiber = uci.getFiber().intValue() * multiplier;
	        	sugars = uci.getSugar().intValue() * multiplier;
	        	protein = uci.getProtein().intValue() * multiplier;
	        	
			} else if (mUserPlateItemDetails != null) {
	
	        	UserPlateItem upi = mUserPlateItemDetails.get(mCurrentDetailsIndex);
			
		        // check for nulls just in case 
		        if (upi == null)
		        	return;
		        
		        name = upi.getName();
		        category = "CUSTOM FOOD";
		        
		        // stored values are for the saved quantity, scale them per unit
		        float quantity = upi.getQuantity();
		        
	        	// Stored plate item totals are for the saved quantity, so each is divided by that
	        	// quantity to get a per-unit value, then scaled. Example: 300 calories saved at
	        	// quantity 2, with 1.5 selected, gives 150 × 1.5 = 225.
	        	calories = (upi.getCalories().intValue() / quantity) * multiplier;
	        	fat = (upi.getFat().intValue() / quantity) * multiplier;
	        	satFat = (upi.getSatfat().intValue() / quantity) * multiplier;
	        	carbs = (upi.getCarbs().intValue() / quantity) * multiplier;
	        	sodium = (upi.getSodium().intValue() / quantity) * multiplier;
	        	fiber = (upi.getFiber().intValue() / quantity) * multiplier;
	        	sugars = (upi.getSugar().intValue() / quantity) * multiplier;
	        	protein = (upi.getProtein().intValue() / quantity) * multiplier;
			}

                nameView.setText(name);
                categoryView.setText(category);
                brandView.setText(brand);
                
                // Math.round unboxes each Float and rounds half up to an int; sodium is shown in
                // mg and the rest in g.
                caloriesView.setText(String.valueOf(Math.round(calories)));
                totalFatView.setText(String.valueOf(Math.round(fat)) + "g");
                satFatView.setText(String.valueOf(Math.round(satFat)) + "g");
                carbsView.setText(String.valueOf(Math.round(carbs)) + "g");
                sodiumView.setText(String.valueOf(Math.round(sodium)) + "mg");
                fiberView.setText(String.valueOf(Math.round(fiber)) + "g");
                sugarsView.setText(String.valueOf(Math.round(sugars)) + "g");
                proteinView.setText(String.valueOf(Math.round(protein)) + "g");
            
    	} catch (Exception ex) {
    		Log.e(getClass().getName(),"Exception",ex);
    	}
	}
	
	// text adapter for the picker wheels
	private class PickerAdapter extends AbstractWheelTextAdapter {
		
		/**
		 * The wheel's entries; the count and text come straight from this list.
		 */
		private ArrayList<String> mItems = new ArrayList<String>();

        /**
         * Keeps the given list itself, so the quantity and fraction adapters share the static
         * MEASURES and FRAC_MEASURES lists.
         */
        protected PickerAdapter(Context context, ArrayList<String> items) {
            super(context, R.layout.picker_holo_layout, NO_RESOURCE);
            setItemTextResource(R.id.picker_text);
            this.mItems = items;
        }
        
        /**
         * Copies the array entries into this adapter's own list.
         */
        protected PickerAdapter(Context context, String[] items) {
            super(context, R.layout.picker_holo_layout, NO_RESOURCE);
            setItemTextResource(R.id.picker_text);
            Collections.addAll(this.mItems, items);
        }

        /**
         * Swaps the reference; the wheel sees the new entries the next time it asks for items.
         */
        public void setItems(ArrayList<String> items) {
        	this.mItems = items;
        }
        
        /**
         * Empties the current list in place, then appends the array entries.
         */
        public void setItems(String[] items) {
        	this.mItems.removeAll(this.mItems);
        	Collections.addAll(this.mItems, items);
        }
        
        /**
         * Delegates to the base class, which fills the picker_text view using getItemText.
         */
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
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
     * Builds a new plate for the current food date, with a fresh guid and a name of the form
     * "Plate for <month> <day>, <year>" using US English month names. It is marked new with an
     * empty sync date, and its owner, creator and updater are all the current profile id.
     */
    private UserPlate buildUserPlate() {
		String userplateGuid = (new Guid()).stringValue();
		UserPlate userPlate  = new UserPlate();
		userPlate.setGuid(userplateGuid);
		
		Date date = FoodFragment.getCurrentFoodDate();
		userPlate.setDate(Common.parseDate(date, "yyyy-MM-dd"));
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		userPlate.setName("Plate for "
				+ cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US)
				+ " " + cal.get(Calendar.DAY_OF_MONTH)
				+ ", " + cal.get(Calendar.YEAR));
		userPlate.setStatus(GoMealsSync.SYNC_STATUS_NEW);
		userPlate.setSyncDate("");
		userPlate.setUserProfileId(GoMealsSync.getUserProfileId());
		userPlate.setCreatedBy(GoMealsSync.getUserProfileId());
		userPlate.setUpdatedBy(GoMealsSync.getUserProfileId());
		userPlate.setCreatedDate(Common.getCurrentDateTime());
		userPlate.setUpdatedDate(Common.getCurrentDateTime());
		
		return userPlate;
    }
	
    /**
     * Builds the plate item from the selected source row, quantity, unit and meal type. Returns
     * null only when the plate and all three lists are null. In edit mode it starts from the
     * stored item, so the guid and created date are kept; otherwise it creates a new item with a
     * new guid. The plate's guid links the item to its plate.
     */
    private UserPlateItem buildUserPlateItem(UserPlate plate) {
    	UserPlateItem userPlateItem = null;
    	
    	if (plate == null 
    			&&mFoodItemDetails == null 
    			&& mCustomItemDetails == null
    			&& mUserPlateItemDetails == null) {
    		return userPlateItem;
    	}

        Float multiplier = 0.f;
        Float calories = 0.f;
        Float fat = 0.f;
        Float satFat = 0.f;
        Float carbs = 0.f;
        Float sodium = 0.f;
        Float fiber = 0.f;
        Float sugars = 0.f;
        Float protein = 0.f;

        String foodItemId = null;
        Long foodItemUomId = null;
        String foodItemSource = null;
        String foodItemName = null; 
        String foodItemUomName = null;
                
        // if in edit mode, userPlateItem already exists
    	if (mEditMode)
    		userPlateItem = getUserPlateItem();
    	else {
    		userPlateItem = new UserPlateItem();
    		userPlateItem.setGuid((new Guid()).stringValue());
    	}
    	
    	// if mFoodItemDetails is not null, 
    	// then we are selecting an item from a list
        if (mFoodItemDetails != null) {
        	
        	// Catalog path: nutrient values are taken as stored and scaled by the quantity.
        	FoodItemDetails  fid =
        			mFoodItemDetails.get(mCurrentDetailsIndex);
        	
        	multiplier = mMeasureMultiplier + mFractionMultiplier;
	        	
        	calories = fid.getCalories() * multiplier;
        	fat = fid.getFat() * multiplier;
        	satFat = fid.getSatfat() * multiplier;
        	carbs = fid.getCarbs() * multiplier;
        	sodium = fid.getSodium() * multiplier;
        	fiber = fid.getFiber() * multiplier;
        	sugars = fid.getSugar() * multiplier;
        	protein = fid.getProtein() * multiplier;
        	
        	foodItemId = fid.getFoodItemId().toString();
        	foodItemUomId = fid.getFoodUomId();
        	foodItemSource = this.foodItemSource;
        	foodItemName = fid.getFoodItemName(); 
        	foodItemUomName = fid.getFoodUomName();

        } else if (mCustomItemDetails != null) {
        	
        	UserCustomItem uci = mCustomItemDetails.get(mCurrentDetailsIndex);
        	
        	multiplier = mMeasureMultiplier + mFractionMultiplier;
	        	
        	calories = uci.getCalories().intValue() * multiplier;
        	fat = uci.getFat().intValue() * multiplier;
        	satFat = uci.getSatfat().intValue() * multiplier;
        	carbs = uci.getCarbs().intValue() * multiplier;
        	sodium = uci.getSodium().intValue() * multiplier;
        	fiber = uci.getFiber().intValue() * multiplier;
        	sugars = uci.getSugar().intValue() * multiplier;
        	protein = uci.getProtein().intValue() * multiplier;
        	
        	foodItemId = uci.getGuid();
        	foodItemUomId = Long.valueOf(0);
        	foodItemSource = "C";
        	foodItemName = uci.getName(); 
        	foodItemUomName = uci.getUom();

        } else if (mUserPlateItemDetails != null) {
        	
        	UserPlateItem upi = mUserPlateItemDetails.get(mCurrentDetailsIndex);
        	
        	// Plate item path: the nutrients are read again from the custom item named by the
        	// plate item's food id, not from the plate item's saved totals.
        	UserCustomItem uci = PlateManager
    							.getInstance(getActivity())
    							.getUserCustomItemWithGuid(upi.getFoodItemId().toString());
        	
        	multiplier = mMeasureMultiplier + mFractionMultiplier;
	        	
        	calories = uci.getCalories().intValue() * multiplier;
        	fat = uci.getFat().intValue() * multiplier;
        	satFat = uci.getSatfat().intValue() * multiplier;
        	carbs = uci.getCarbs().intValue() * multiplier;
        	sodium = uci.getSodium().intValue() * multiplier;
        	fiber = uci.getFiber().intValue() * multiplier;
        	sugars = uci.getSugar().intValue() * multiplier;
        	protein = uci.getProtein().intValue() * multiplier;
        	
        	foodItemId = upi.getFoodItemId().toString();
        	foodItemUomId = Long.valueOf(0);
        	foodItemSource = "C";
        	foodItemName = upi.getName(); 
        	foodItemUomName = upi.getUom();

        }     
        
        // Each scaled value is rounded before storing. Example: 2.5 × 37 = 92.5, stored as 93.
        userPlateItem.setCalories(Math.round(calories));
        userPlateItem.setCarbs(Math.round(carbs));
        userPlateItem.setFat(Math.round(fat));
        userPlateItem.setFiber(Math.round(fiber));
        userPlateItem.setProtein(Math.round(protein));
        userPlateItem.setSatfat(Math.round(satFat));
        userPlateItem.setSugar(Math.round(sugars));
        userPlateItem.setSodium(Math.round(sodium));
        
        // Quantity is stored as whole plus fraction, for example 2.75, which is the form
        // EXTRA_MULTIPLIER takes when the item is opened again.
        userPlateItem.setQuantity(multiplier);
        userPlateItem.setFoodItemId(foodItemId);
        userPlateItem.setFoodItemSource(foodItemSource);
        userPlateItem.setFoodItemUomId(foodItemUomId);
        userPlateItem.setName(foodItemName);
        
		// An edit is marked as an update and keeps its previous sync date; a new item is marked
		// new with an empty sync date.
		if (mEditMode) {
	        userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
	        // leave sync date as it is for an edit
		} else {
	        userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
	        userPlateItem.setSyncDate("");
		}		
		
		// Stored as the meal type code in string form, for example "3".
		userPlateItem.setUserMealTypeId(mSelectedMealType.toString());
		userPlateItem.setUserPlateId(plate.getGuid());
		
		userPlateItem.setUom(foodItemUomName);
		
		// Only set when missing, so an edited item keeps its original creation time while the
		// update time is always refreshed.
		if (userPlateItem.getCreatedDate() == null)
			userPlateItem.setCreatedDate(Common.getCurrentDateTime());
			
		userPlateItem.setUpdatedDate(Common.getCurrentDateTime());
        
        return userPlateItem;
        
    }

	/**
	 * Loads the stored plate item by mUserPlateItemId when there is one. If there is no id or
	 * nothing is found, it returns a blank new item instead of null.
	 */
	private UserPlateItem getUserPlateItem() {
    	
    	UserPlateItem userPlateItem = null;
    	
		if (mUserPlateItemId != null)
			userPlateItem = PlateManager
								.getInstance(getSherlockActivity())
								.getUserPlateItem( mUserPlateItemId);

    	return userPlateItem == null ? new UserPlateItem() : userPlateItem;
    	
	}

    
}
