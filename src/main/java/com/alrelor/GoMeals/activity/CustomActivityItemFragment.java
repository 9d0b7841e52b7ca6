/*
 * Form for creating or editing a user's custom activity type with a name, calories per hour and
 * one of three categories. Edit mode is chosen only when the launching intent carries
 * EXTRA_CUSTOM_ACTIVITY_ID; the type and its intensity are then loaded on a background thread and
 * posted back to fill the fields. The category is picked on a separate screen started for result,
 * and the returned position indexes CATEGORIES. The category field is shared state that both
 * validation and save read. Save validates the fields, writes type and intensity together through
 * ActivityManager, and finishes with RESULT_OK.
 */
package com.alrelor.GoMeals.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.food.ServingSizeActivity;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Class CustomActivityItemFragment.
 * 
 * This is where the user inputs the details of the custom activity item and saves it.
 */
public class CustomActivityItemFragment extends SherlockFragment implements AdapterView.OnItemSelectedListener {
	
	/** The Constant EXTRA_CUSTOM_ACTIVITY_ID. */
	public static final String EXTRA_CUSTOM_ACTIVITY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_ID";
		
	/** The Constant CATEGORIES. */
	private static final List<String> CATEGORIES =  Arrays.asList("Strength", "Cardio", "Other");

	/** The pool. */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	/** The handler. */
	private Handler handler;
	
	/** The category. */
	private String category = "";
	
	/** The uom edit text. */
	private EditText uomEditText;
	
	/** The m custom type. */
	private UserActivityCustomType mCustomType = null;
	
	/** The m custom intensity. */
	private UserActivityCustomIntensity mCustomIntensity = null;
	
	/** The m custom activity id. */
	private String mCustomActivityId;

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// The presence of the extra switches to edit mode. For a new activity mCustomActivityId
		// stays null, and both the load in onActivityCreated and the result intent depend on that.
		if(getSherlockActivity().getIntent().hasExtra(EXTRA_CUSTOM_ACTIVITY_ID)) {
			mCustomActivityId = getSherlockActivity().getIntent().getStringExtra(EXTRA_CUSTOM_ACTIVITY_ID);
			getSherlockActivity().setTitle("Edit Activity");
		}
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View item = inflater.inflate(R.layout.fragment_activity_create_custom_item, container, false);
		// The handler is created here on the main thread. onCreateView runs before
		// onActivityCreated, so the handler exists when the background load posts to it.
		handler = new Handler();
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		//categories offered in the picker
		ArrayList<String> list = new ArrayList<String>();

		// Copies CATEGORIES in the same order, so a position returned by the picker maps straight
		// back through CATEGORIES.get.
		for(String measure:CATEGORIES){
			list.add(measure);
		}

		uomEditText = (EditText) item.findViewById(R.id.uom);
		uomEditText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Opens ServingSizeActivity as a picker with request code 1, passing the current
				// category as the selected value, a title and the choices; onActivityResult
				// handles the answer.
				Intent intent = new Intent(getSherlockActivity(), ServingSizeActivity.class);
				intent.putExtra("com.alrelor.GoMeals.private.intent.MEASURE",category);
				intent.putExtra("com.alrelor.GoMeals.private.intent.TITLE", "Categories");
				intent.putStringArrayListExtra("com.alrelor.GoMeals.private.intent.MEASURELIST",list);

				startActivityForResult(intent, 1);
			}
		});

		return item;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onResume()
	 */
	@Override
	public void onResume() {
		// Focus moves to the name field each time the fragment resumes.
		EditText itemEditText = (EditText)getView().findViewById(R.id.name_field);
		itemEditText.requestFocus();

		super.onResume();
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only edit mode loads anything. The type is fetched by guid, then its intensity by the
		// type's guid; if no type is found, no intensity is fetched and both stay null.
		if(mCustomActivityId!=null) {
			pool.execute(new Runnable() {
				public void run() {
					final UserActivityCustomType customType = ActivityManager.getInstance(getActivity()).getUserActivityCustomTypeWithGuid(mCustomActivityId);
					final UserActivityCustomIntensity customIntensity = customType == null ? null : ActivityManager.getInstance(getActivity()).getUserActivityCustomIntensityWithCustomTypeGuid(customType.getGuid());
					
					handler.post(new Runnable() {
						public void run() {
							// Kept so that saveCustomActivity updates these records instead of
							// creating new ones.
							mCustomType = customType;
							mCustomIntensity = customIntensity;
							refreshContent(mCustomType,mCustomIntensity);
						}
					});
				}
			});
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateOptionsMenu(com.actionbarsherlock.view.Menu, com.actionbarsherlock.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_action_settings, menu);
        // Id 12345 matches the case in onOptionsItemSelected.
        MenuItem item = menu.add(1, 12345, Menu.NONE,"Save");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case 12345:
				validateCustomActivity();
				break;
				
			default:
				// Other ids go to the shared handler; when it reports the id as handled the event
				// is consumed, otherwise the superclass gets it.
				if(Common.onOptionItemSelected(item.getItemId(),getActivity()))
					return true;
				
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * To int.
	 *
	 * @param value the value
	 * @return the int
	 */
	private int toInt(String value) {
		// Empty text counts as 0, which validation then rejects. Any other text that is not a
		// whole number makes Integer.parseInt throw NumberFormatException.
		if(value.equals(""))
			value = "0";
		return Integer.parseInt(value);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {   
		// Applies only to the picker started with request code 1, and only when it returns OK with
		// a "uom" extra. The displayed text comes from that extra, while category comes from the
		// returned position, which defaults to 0 ("Strength"). For example, position 1 sets
		// category to "Cardio".
		if( (requestCode==1) && (resultCode == Activity.RESULT_OK) && (data.getStringExtra("uom")!=null) ){                   
			uomEditText.setText(data.getStringExtra("uom"));
			int position = data.getIntExtra("com.alrelor.GoMeals.private.intent.POSITION", 0);
			category = CATEGORIES.get(position);
		}

		super.onActivityResult(requestCode, resultCode, data);    
	}
	
	/**
	 * Refresh content.
	 *
	 * @param customType the custom type
	 * @param customIntensity the custom intensity
	 */
	private void refreshContent(UserActivityCustomType customType, UserActivityCustomIntensity customIntensity) {
		View view = getView();
		// Nothing is filled if the view is gone or either record is missing, so a type without an
		// intensity leaves the form empty.
		if(view==null||customType==null||customIntensity==null)
			return;
				
		EditText nameText = (EditText) view.findViewById(R.id.name_field);
		EditText caloriesText = (EditText) view.findViewById(R.id.calories_field);
		
		nameText.setText(customType.getName());
		caloriesText.setText(customIntensity.getCaloriesPerHour().toString());
		// Stored category ids are 1-based positions in CATEGORIES (1 Strength, 2 Cardio, 3 Other),
		// the reverse of the mapping used in saveCustomActivity. Any other id leaves category
		// unchanged.
		int guid = customType.getActivityCategoryId().intValue();

        switch(guid) {
            case 1:
                category = "Strength";
                break;
            case 2:
                category = "Cardio";
                break;
            case 3:
                category = "Other";
                break;
        }
        if(getSherlockActivity().getIntent().hasExtra(EXTRA_CUSTOM_ACTIVITY_ID)) {
            uomEditText.setText(category);
        }
	}
	
	/**
	 * Validate custom activity.
	 */
	private void validateCustomActivity() {
		View view = getView();
		EditText nameText = (EditText) view.findViewById(R.id.name_field);
		EditText caloriesText = (EditText) view.findViewById(R.id.calories_field);
		
		String name = nameText.getText().toString();
		// Calories are parsed before any check runs, so text that is not a number fails here
		// rather than reaching the dialog.
		int calories = toInt(caloriesText.getText().toString());
		
		// Saving proceeds only with a non-blank name, non-zero calories and a chosen category, and
		// "Required" counts as no category. Otherwise a cancelable error dialog is shown and
		// nothing is written.
		if(name.trim().equals("") || calories == 0 || category.equals("") || category.equals("Required")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle("Error");
			alertDialogBuilder.setMessage("Please complete all required fields")
			.setCancelable(true)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				/* It does nothing. Just close the dialog. 
					 * This shows an alert dialog just incase
					 * the user clicks on the save button
					 * without inputting any information. */			}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else {
			saveCustomActivity();
		}
	}
	
	/**
	 * Save custom activity.
	 */
	private void saveCustomActivity() {
		View view = getView();
		EditText nameText = (EditText) view.findViewById(R.id.name_field);
		EditText caloriesText = (EditText) view.findViewById(R.id.calories_field);
		
		String name = nameText.getText().toString();
		int calories = toInt(caloriesText.getText().toString());

		// Repeats the name and category checks on the untrimmed name; the trimmed value is what
		// gets stored.
		if(	!name.equals("") &&
			!category.equals("") )
		{

			UserActivityCustomIntensity customIntensities;
			// In edit mode the loaded intensity is reused and marked for update, keeping its guid
			// and creation data. Otherwise a new one is built with a fresh guid, new status, an
			// empty sync date and the name "Default".
			if(mCustomIntensity != null) {
				customIntensities = mCustomIntensity;
				customIntensities.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
			}
			else
			{
				customIntensities = new com.alrelor.GoMeals.userdb.UserActivityCustomIntensity();
				customIntensities.setGuid(new Guid().stringValue());
				customIntensities.setCreatedBy(GoMealsSync.getUserProfileId());
				customIntensities.setCreatedDate(Common.getCurrentDateTime());
				customIntensities.setStatus(GoMealsSync.SYNC_STATUS_NEW);
				customIntensities.setSyncDate("");
				customIntensities.setName("Default");
				customIntensities.setIsDeleted(0);
			}

			UserActivityCustomType customType;
			// The type follows the same split: reuse it and mark it for update, or create it with
			// a fresh guid and new status.
			if(mCustomType != null) {
				customType = mCustomType;
				customType.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
			} else {
				customType = new com.alrelor.GoMeals.userdb.UserActivityCustomType();
				customType.setGuid(new Guid().stringValue());
				customType.setCreatedBy(GoMealsSync.getUserProfileId());
				customType.setCreatedDate(Common.getCurrentDateTime());
				customType.setStatus(GoMealsSync.SYNC_STATUS_NEW);
				customType.setSyncDate("");
				customType.setIsDeleted(0);
			}

			customType.setName(name.trim());
			// The category's index plus one gives the stored id, so "Other" at index 2 becomes 3.
			// Update stamps are set in both modes.
			customType.setActivityCategoryId(CATEGORIES.indexOf(category) + 1L);
			customType.setUpdatedBy(GoMealsSync.getUserProfileId());
			customType.setUpdatedDate(Common.getCurrentDateTime());

			customIntensities.setCaloriesPerHour(calories);

			// Type and intensity are written in one call, after both objects are fully filled in.
			ActivityManager.getInstance(getSherlockActivity()).addUserCustomActivity(customType, customIntensities);

			Toast toast = Toast.makeText(getSherlockActivity(), "Custom activity saved", Toast.LENGTH_SHORT);
			toast.show();

			Intent intent = new Intent();
			// The result carries the id from the launching intent, which is null when a new
			// activity was created.
			intent.putExtra(EXTRA_CUSTOM_ACTIVITY_ID, mCustomActivityId);
			getSherlockActivity().setResult(Activity.RESULT_OK, intent);
			getSherlockActivity().finish();
		}

	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		// pos indexes CATEGORIES directly, so the selector's entries must be in the same order.
		category = CATEGORIES.get(pos);	
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		// Clearing category makes validation fail until a new one is picked.
		category = "";	    
	}

}
