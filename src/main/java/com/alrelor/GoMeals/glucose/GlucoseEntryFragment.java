/*
 * Edits one blood glucose reading: a value, a meal tag, an optional exercise tag and notes, tied
 * to the day currently shown in the glucose list. The tags and notes are kept in static fields
 * that the tag and notes screens it launches are meant to fill. onResume copies whatever those
 * fields hold into the views. In edit mode, the stored item is decrypted into the fields;
 * otherwise, the meal tag defaults from the current time and the user's meal-time settings. The
 * host activity's save action calls saveBloodGlucose, which validates the input, builds an
 * encrypted item and passes it to GlucoseEntryActivity.addGlucoseDayItem for storage.
 */
package com.alrelor.GoMeals.glucose;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GlucoseEntryFragment extends SherlockFragment {
	private DatePickerFragment datePicker;
	BloodGlucoseManager bloodGlucoseManager;
	SettingsManager settingManager;
	
	EditText glucose_SummaryValue;
	TextView glucose_Mealtag;
	TextView glucose_ExerciseTag;
	TextView glucose_EntryNotes;
	/**
	 * Intent extra carrying the guid of the stored item to load in onCreate.
	 */
	public static final String EXTRA_USER_GLUCOSE_ITEM_ID = "com.alrelor.GoMeals.private.intent.EXTRA_USER_GLUCOSE_ITEM_ID";
	public static final String EXTRA_EDIT_MODE = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";
	/**
	 * Read from the same intent extra as the activity's flag; chooses between updating the loaded
	 * item and creating a new one.
	 */
	private Boolean mEditMode = false;
	/**
	 * These are shared by all instances. onDestroy resets the meal tag to "" and the exercise tag
	 * to null; onCreateView resets ENTRY_NOTES when not restoring saved state.
	 */
	public static String SELECTED_MEAL_TAG;
	public static String SELECTED_EXERCISE_TAG;
	public static String ENTRY_NOTES;
	/**
	 * Loaded in onCreate when an item id is passed. In edit mode, this same object is modified and
	 * saved, so it must be non-null then.
	 */
	UserBloodGlucoseDayItem userBloodGlucoseDayItem;
	
	/**
	 * Sets the Meal tag
	 * @param context - Context object
	 * @param mealTag - String value of meal tag.
	 */
	public static void setSELECTED_MEAL_TAG(Context context, String mealTag) {
		// Records the choice with the tracking helper before storing it in the shared field.
		GMTrackingHelper.trackAddMealTag(context, "Android: Meal Tag", mealTag);
		GlucoseEntryFragment.SELECTED_MEAL_TAG = mealTag;
	}
	
	/**
	 * Sets the Exercise tag
	 * @param context - Context object
	 * @param exerciseTag - String value of Exercise tag
	 */
	public static void setSELECTED_EXERCISE_TAG(Context context, String exerciseTag) {
		GMTrackingHelper.trackAddExerciseTag(context, "Android: Exercise Tag", exerciseTag);
		GlucoseEntryFragment.SELECTED_EXERCISE_TAG = exerciseTag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists; in edit mode, onCreateView later replaces this default with
		// the stored tag.
		SELECTED_MEAL_TAG = setDefaultMealTag();
		
		if (getActivity().getIntent().hasExtra(EXTRA_USER_GLUCOSE_ITEM_ID))
		{
			String userBloodGlucoseItemId = getActivity().getIntent().getStringExtra(EXTRA_USER_GLUCOSE_ITEM_ID);
			userBloodGlucoseDayItem = BloodGlucoseManager.getInstance(getActivity()).getUserBloodGlucoseDayItemWithId(userBloodGlucoseItemId);
		}
		
		if(getActivity().getIntent().hasExtra(EXTRA_EDIT_MODE)){
			mEditMode = getActivity().getIntent().getBooleanExtra(EXTRA_EDIT_MODE,false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_glucose_entry, container, false);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		datePicker = new DatePickerFragment();
		Bundle arguments = new Bundle();
		// The picker starts on the date currently selected in the glucose list, and onResume calls
		// setEnabled(false) on it.
		arguments.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", GlucoseFragment.getCurrentGlucoseDate().getTime());
		datePicker.setArguments(arguments);
		ft.replace(R.id.summary_date_container, datePicker);
		ft.commit();

		settingManager = SettingsManager.getInstance(getActivity());
		bloodGlucoseManager = BloodGlucoseManager.getInstance(getActivity());
		
		glucose_SummaryValue = (EditText)view.findViewById(R.id.glucose_summaryValue);
		glucose_Mealtag = (TextView)view.findViewById(R.id.glucose_mealtag);
		glucose_ExerciseTag = (TextView)view.findViewById(R.id.glucose_exercisetag);
		glucose_EntryNotes = (TextView)view.findViewById(R.id.glucose_entrynotes);
			
		// Set before the edit-mode values are loaded below; onResume later shows the updated tag.
		glucose_Mealtag.setText(SELECTED_MEAL_TAG);
		if (savedInstanceState == null) {
			// Notes left over from an earlier entry are cleared on a fresh open but kept when the
			// view is rebuilt from saved state.
			ENTRY_NOTES = null;
		}
		
		
		glucose_Mealtag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent tag = new Intent(GlucoseEntryFragment.this.getActivity(), GlucoseTagsActivity.class);
				tag.putExtra("com.alrelor.GoMeals.private.intent.GLUCOSE_TAG_ID",GlucoseFragment.GLUCOSE_TAG_MEAL);
				GlucoseEntryFragment.this.getActivity().startActivity(tag);
			}
		});
		glucose_ExerciseTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent tag = new Intent(GlucoseEntryFragment.this.getActivity(), GlucoseTagsActivity.class);
				tag.putExtra("com.alrelor.GoMeals.private.intent.GLUCOSE_TAG_ID",GlucoseFragment.GLUCOSE_TAG_EXCERCISE);
				GlucoseEntryFragment.this.getActivity().startActivity(tag);
			}
		});
		glucose_EntryNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent tag = new Intent(GlucoseEntryFragment.this.getActivity(), GlucoseNotesActivity.class);
				GlucoseEntryFragment.this.getActivity().startActivity(tag);
			}
		});
		
		if(mEditMode){
			/* fetch individual data details*/
			String out = Common.decryptToString(userBloodGlucoseDayItem.getGlucose(), GoMealsSync.getEncryptionKey());
			// Round-trips through an int, so stored text such as "085" is shown as "85"; the
			// decrypted value must be plain digits.
			glucose_SummaryValue.setText(String.format("%d", Integer.parseInt(out)));
			ENTRY_NOTES = Common.decryptToString(userBloodGlucoseDayItem.getNotes(),GoMealsSync.getEncryptionKey());
			// Stored tags are 1-based positions in the string arrays, with 0 meaning no exercise
			// tag; for example, ExTime 2 selects excercise_tag[1]. The meal tag has no zero case,
			// so MealTime must be at least 1 here.
			SELECTED_EXERCISE_TAG = (userBloodGlucoseDayItem.getExTime().intValue()>0)?(Arrays.asList(getResources().getStringArray(R.array.excercise_tag)).get(userBloodGlucoseDayItem.getExTime().intValue()-1)):null;
			SELECTED_MEAL_TAG = Arrays.asList(getResources().getStringArray(R.array.meal_tag)).get(userBloodGlucoseDayItem.getMealTime().intValue()-1);
		}
		
		return view;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// The null checks keep whatever the view already shows when a shared field has not been
		// set.
		if (SELECTED_MEAL_TAG != null) {
			glucose_Mealtag.setText(SELECTED_MEAL_TAG);
		}
		if (SELECTED_EXERCISE_TAG != null) {
			glucose_ExerciseTag.setText(SELECTED_EXERCISE_TAG);
		}
		if(ENTRY_NOTES!=null){
			glucose_EntryNotes.setText(ENTRY_NOTES);
		}
		datePicker.setEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		// Reset so the next entry screen starts without this one's tags; ENTRY_NOTES is cleared in
		// onCreateView instead.
		SELECTED_MEAL_TAG = "";
		SELECTED_EXERCISE_TAG = null;
		super.onDestroy();
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	
	public void saveBloodGlucose(){
		// Only new entries record the add attempt, including the raw typed value, and this happens
		// before validation.
		if(!mEditMode)
			GMTrackingHelper.trackSelectAddGlucose(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName(), glucose_SummaryValue.getText().toString());
		
		// Nothing is saved when validation fails; the alert shown by isValidInputs is the only
		// feedback.
		if (isValidInputs())
		{
			GMTrackingHelper.trackSaveBloodGlucoseDetails(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
			
			UserBloodGlucoseDayItem userBloodGlucoseDayItemToAdd = buildUserBloodGlucoseDayItem();
			((GlucoseEntryActivity)getActivity()).addGlucoseDayItem(userBloodGlucoseDayItemToAdd);
			
		}
	}
	
	private UserBloodGlucoseDayItem buildUserBloodGlucoseDayItem() {
		// In edit mode, the loaded item is modified in place, and its guid and created fields are
		// left unchanged.
		UserBloodGlucoseDayItem userBloodGlucoseDayItemToAdd = !mEditMode?(new UserBloodGlucoseDayItem()):userBloodGlucoseDayItem;
		if(!mEditMode){
			userBloodGlucoseDayItemToAdd.setGuid(new Guid().stringValue());
		}
		// indexOf returns -1 for a null or unknown tag, so the stored value becomes 0 (no exercise
		// tag). A tag at position 2 is stored as 3, which matches the -1 applied in onCreateView;
		// the meal tag below follows the same rule.
		userBloodGlucoseDayItemToAdd.setExTime(Arrays.asList(getResources().getStringArray(R.array.excercise_tag)).indexOf(SELECTED_EXERCISE_TAG)+1);
		/***
		 * Encryption start
		 ********************/
		userBloodGlucoseDayItemToAdd.setGlucose(Common.encryptToString(glucose_SummaryValue.getText().toString(), GoMealsSync.getEncryptionKey(), 16));
		/**
		 * Encryption end********************************************/
		userBloodGlucoseDayItemToAdd.setMealTime(Arrays.asList(getResources().getStringArray(R.array.meal_tag)).indexOf(SELECTED_MEAL_TAG)+1);

		/***
		 * Encryption start
		 ********************/
		userBloodGlucoseDayItemToAdd.setNotes(Common.encryptToString(ENTRY_NOTES, GoMealsSync.getEncryptionKey(), 16));
		/**
		 * Encryption end
		 **************************/
		userBloodGlucoseDayItemToAdd.setUserBloodGlucoseDayId(GlucoseFragment.getCurrentUserGlucoseDay().getGuid());
		
		// New items are marked for upload as new and given a creator and creation time; edits are
		// marked as updates and keep their original creator.
		if(!mEditMode){
			userBloodGlucoseDayItemToAdd.setStatus(GoMealsSync.SYNC_STATUS_NEW);
			userBloodGlucoseDayItemToAdd.setCreatedBy(GoMealsSync.getUserProfileId());
			userBloodGlucoseDayItemToAdd.setCreatedDate(Common.getCurrentDateTime24Hour());
		}else{
			userBloodGlucoseDayItemToAdd.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
		}
		// Both paths stamp the updater and update time and clear the deleted flag.
		userBloodGlucoseDayItemToAdd.setUpdatedBy(GoMealsSync.getUserProfileId());
		userBloodGlucoseDayItemToAdd.setUpdatedDate(Common.getCurrentDateTime24Hour());
		userBloodGlucoseDayItemToAdd.setIsDeleted(0);
		return userBloodGlucoseDayItemToAdd;
	}

	
	@SuppressLint("SimpleDateFormat")
	private String setDefaultMealTag() {
		
		// Holds the seven configured times in order from pre-breakfast to bedtime; their positions
		// must line up with the meal_tag array.
		List<String> timings = new ArrayList<String>();
		SettingsManager settingsManager = SettingsManager.getInstance(getActivity());
		String breakfastTime 	= settingsManager.getUserSetting("BGPreBreakFastTime").getValue();
		timings.add(breakfastTime);
		
		String postbreakfastTime = settingsManager.getUserSetting("BGPostBreakFastTime").getValue();
		timings.add(postbreakfastTime);

		String preLunchTime = settingsManager.getUserSetting("BGPreLunchTime").getValue();
		timings.add(preLunchTime);

		String lunchTime2 = settingsManager.getUserSetting("BGPostLunchTime").getValue();
		timings.add(lunchTime2);

		String preDinnerTime = settingsManager.getUserSetting("BGPreDinnerTime").getValue();
		timings.add(preDinnerTime);

		String postdinnerTime = settingsManager.getUserSetting("BGPostDinnerTime").getValue();
		timings.add(postdinnerTime);

		String bedTimeStart = settingsManager.getUserSetting("BGBedTime").getValue();
		timings.add(bedTimeStart);
		
		List<String> mealTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.meal_tag));
		
		// All times pass through this one pattern, so only hour, minute and AM/PM matter and every
		// value parses onto the same day. The settings must be written in this pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		Date d = new Date();
		String time = sdf.format(d);

		// Defaults to the last slot, bedtime, when no pair brackets the current time, for example
		// before the first setting or after bedtime.
		int index = 6;
		try {
			for (int i = 0; i < timings.size() -1; i++) {
				Date date1 = sdf.parse(timings.get(i));
				Date date2 = sdf.parse(timings.get(i+1));
				Date date3 = sdf.parse(time);
				// The comparisons are strict, so a time equal to a boundary matches neither
				// neighbouring pair and falls back to the default. With 7:00 AM, 9:00 AM and 12:00
				// PM set and the time now 10:30 AM, i=1 matches and the tag at position 1 is
				// returned.
				if (date1.before(date3) && date2.after(date3)){
					index = i; break;
				}
			}
		} catch (ParseException e) {
			// A setting in another format stops the search; because a match breaks out at once,
			// index still holds the default here.
			Log.e(this.getClass().getName(),"Exception",e);
		}
		return mealTags.get(index);
	}
	
	private boolean isValidInputs() {
		boolean valid = true;
		// Empty input gets the same range message as out-of-range input.
		if((glucose_SummaryValue.getText() == null)||(glucose_SummaryValue.getText().toString().equals(""))){			
			showAlert("Blood sugar level must be\n between 20-600 mg/dL","Input Error");
			return false;
		}
		else{
			int inputValue = Integer.parseInt(glucose_SummaryValue.getText().toString());
			// The range is inclusive: 20 and 600 are accepted, while 19 and 601 are rejected.
			if(inputValue<20||inputValue>600){
				showAlert("Blood sugar level must be\n between 20-600 mg/dL","Input Error");
				return false;
			}
		}
		
		if((glucose_Mealtag.getText() == null)){		
				showAlert("", "Meal tag required");
				return false;
		}
		
		// Counts the characters shown in the notes view, so exactly 1,000 passes.
		if(glucose_EntryNotes.length()>1000){
			showAlert("Notes must contain less than 1,000 characters","Input Error");
			return false;
		}
		
		return valid;
	}
	
	public void showAlert(String message,String alertTitle){
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		  alertDialogBuilder.setTitle(alertTitle);
		  // Not cancelable, so only the OK button dismisses the dialog.
		  alertDialogBuilder
		   .setCancelable(false)
		   .setMessage(message )
		   .setPositiveButton("OK",new DialogInterface.OnClickListener() 
		  {
		   public void onClick(DialogInterface dialog,int id) 
		   {
		    dialog.cancel();
		   }
		  });
		 AlertDialog alertDialog = alertDialogBuilder.create();
		 alertDialog.show();
		 }
}
