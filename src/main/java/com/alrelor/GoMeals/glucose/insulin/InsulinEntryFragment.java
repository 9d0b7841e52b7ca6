/*
 * Provides the screen for entering a new insulin dose for the current day, or editing an existing
 * one, and checks the dose against a per-day cap. onCreate picks a default meal tag from the
 * user's meal-time settings and, when the intent carries an item id and the edit flag, loads that
 * item. onCreateView wires live checks on the value field and opens the tag and notes pickers,
 * which write back through the static selection fields that onResume copies into the views.
 * saveInsulin validates the inputs, builds an item with encrypted dose and notes, and hands it to
 * the hosting InsulinEntryActivity. The daily limit is the cap minus the day's running total from
 * InsulinFragment, with an edited entry's old dose added back.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InsulinEntryFragment extends SherlockFragment {
	
	/**
	 * These selections are static because the tag and notes activities write them through the
	 * static setters while this fragment is paused. onResume copies them into the views, and
	 * onDestroy resets them (the notes only when the screen is closing).
	 */
	public static String SELECTED_INSULIN_TYPE;
	public static String SELECTED_INSULIN_MEAL_TAG;
	public static String ENTRY_NOTES;
	
	private TextView insulin_DateContainer;
	private EditText insulin_SummaryValue;
	private TextView insulin_summaryUnit;
	private TextView insulin_InsulinType;
	private TextView insulin_Mealtag;
	private TextView insulin_EntryNotes;
	/**
	 * Set in onCreate and read by the static setters for tracking, so those setters depend on a
	 * fragment having been created first.
	 */
	private static Context context;
	
	/**
	 * Decrypted dose of the item being edited. It is only assigned in edit mode, and only the
	 * edit-mode branches of getMaximumInsulinValue and saveInsulin parse it.
	 */
	private String INSULIN_SUMMARY_VALUE_TO_EDIT;
	
	private UserInsulinDayItem userInsulinDayItem;

	/**
	 * Upper bound for a whole day's total, not for a single entry; getMaximumInsulinValue
	 * subtracts the day's existing total from it.
	 */
	private double MAX_INSULIN_VALUE = 250.0;
	
	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.FULL);

	public static String EXTRA_EDIT_MODE = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";
	public static String EXTRA_USER_INSULIN_ITEM_ID ="com.alrelor.GoMeals.private.intent.EXTRA_USER_INSULIN_ITEM_ID";
	private Boolean isEditMode = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getSherlockActivity();
		// Runs before the intent is read, so in edit mode this guessed meal tag is later replaced
		// in onCreateView by the stored one.
		setDeFaultValues();
		
		if(this.getActivity().getIntent().hasExtra(EXTRA_USER_INSULIN_ITEM_ID)) {
			String insulinDayItemID = this.getActivity().getIntent().getStringExtra(EXTRA_USER_INSULIN_ITEM_ID);
			userInsulinDayItem = InsulinManager.getInstance(getActivity())
					.getUserInsulinDayItemWithId(insulinDayItemID);
		}
		
		if(this.getActivity().getIntent().hasExtra(EXTRA_EDIT_MODE)) {
			isEditMode = this.getActivity().getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
		}		
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setDeFaultValues() {
		List<String> userMealsTime = new ArrayList<String>();
		SettingsManager settings = SettingsManager.getInstance(getActivity());
		userMealsTime.add(settings.getUserSetting("BGPreBreakFastTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGPostBreakFastTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGPreLunchTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGPostLunchTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGPreDinnerTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGPostDinnerTime").getValue());
		userMealsTime.add(settings.getUserSetting("BGBedTime").getValue());
		
		List<String> mealsTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.meal_tag));
		SimpleDateFormat dateFormatter = new SimpleDateFormat("h:mm a");
		Date currentDate = new Date();
		// The current time is formatted and parsed with the same "h:mm a" pattern as the settings,
		// so all compared dates share one day and only the time of day decides the order.
		String strCurrentDate = dateFormatter.format(currentDate);
	
		// Fallback tag position, used when no pair of consecutive settings brackets the current
		// time (for example after bedtime) or when parsing fails, since index only changes just
		// before the break.
		int index = 6;
        try{
    	// The loop stops one short so that i+1 stays in range; the strict before/after checks mean
    	// a time exactly equal to a setting matches neither neighbour. For settings 7:00 AM, 9:00
    	// AM, 12:00 PM, a time of 10:30 AM gives index 1.
    	for(int i=0; i<userMealsTime.size()-1; i++) { 
    		Date selectedMealTime1 = dateFormatter.parse(userMealsTime.get(i));
			Date selectedMealTime2 = dateFormatter.parse(userMealsTime.get(i+1));
			Date cDate = dateFormatter.parse(strCurrentDate);			 
			  if(selectedMealTime1.before(cDate) && selectedMealTime2.after(cDate)) {
				  index = i;
				  break;
			  }			  
		  }
        } catch (ParseException ex) {
        	Log.e(getClass().getName(), "Exception", ex);
        }
		SELECTED_INSULIN_MEAL_TAG = mealsTags.get(index); 
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_insulin_entry, container, false);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		insulin_DateContainer = (TextView) view.findViewById(R.id.summary_date_container);
		insulin_SummaryValue = (EditText) view.findViewById(R.id.insulin_summaryValue);
		insulin_summaryUnit = (TextView) view.findViewById(R.id.insulin_summaryUnit);
		insulin_InsulinType = (TextView) view.findViewById(R.id.insulin_insulinType);
		insulin_Mealtag = (TextView) view.findViewById(R.id.insulin_mealtag);
		insulin_EntryNotes = (TextView) view.findViewById(R.id.insulin_entryNotes);
		
		insulin_DateContainer.setText(DATE_FORMAT.format(InsulinFragment.getCurrentInsulinDate().getTime()));
		insulin_Mealtag.setText(SELECTED_INSULIN_MEAL_TAG);
		
		insulin_SummaryValue.addTextChangedListener(new TextWatcher() {			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Not using
			}			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Not using
			}		
			@Override
			public void afterTextChanged(Editable insulinValue) {
				String insulinValueString = insulinValue.toString();
				// An empty field hides the unit label; any other text shows "U".
				if (insulinValueString.length() == 0 && insulinValueString.equals("")){
				    insulin_summaryUnit.setText(""); 
				} else {
					insulin_summaryUnit.setText("U");
					// A lone "." is skipped because Double.parseDouble would throw on it.
					if (!insulinValueString.equals(".")){
						double number;
						String splitInsulinValue="";
						// Limits input to one fractional digit. Typing "12.34" gives fraction
						// "34", so the last character is dropped; setText then fires this watcher
						// again with "12.3", which goes through the range checks.
						if(insulinValueString.split("\\.").length > 1){
							splitInsulinValue = insulinValueString.split("\\.")[1];
						}
						if(splitInsulinValue.length() > 1) {
							insulin_SummaryValue.setText(insulinValueString.subSequence(0, insulinValueString.length()-1));
						}else{
							number=Double.parseDouble(insulinValueString);
							double maxInsulinValue = getMaximumInsulinValue(MAX_INSULIN_VALUE);
							// Rejects values above the hard cap, or values below 0.1 once more
							// than two characters are typed. "0" and "0." still pass so the user
							// can go on to "0.5", while "0.0" raises the alert.
							if( ( number > MAX_INSULIN_VALUE ) || ( ( number < 0.1 ) && ( insulinValueString.length() > 2 ) ) ) {
								trackInputError();
								showAlertForInvalidInput("Please enter a value between 0.1 and " + maxInsulinValue + 
										". This application only supports up to " + MAX_INSULIN_VALUE + " units per day" 
										, "Input Error");
							} else if ( number > maxInsulinValue ) {
								trackInputError();
								showAlertForInvalidInput("Please enter a value less than " + ( ( maxInsulinValue < 0.0 ) ? 0 : maxInsulinValue ) +
										". This application only supports up to " + MAX_INSULIN_VALUE + " units per day" 
										, "Input Error");
							}
						}
					}
				}
			}
		});
		
		insulin_InsulinType.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent insulinTagIntent = new Intent(InsulinEntryFragment.this.getActivity(), InsulinTagsActivity.class);
				// Both pickers open the same activity; this extra picks which tag list it shows,
				// and the choice comes back through the static setters.
				insulinTagIntent.putExtra("com.alrelor.GoMeals.private.intent.INSULIN_TAG_ID", InsulinFragment.INSULIN_TYPE);
				InsulinEntryFragment.this.getActivity().startActivity(insulinTagIntent);
			}
		});
		
		insulin_Mealtag.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent insulinTagIntent = new Intent(InsulinEntryFragment.this.getActivity(), InsulinTagsActivity.class);
				insulinTagIntent.putExtra("com.alrelor.GoMeals.private.intent.INSULIN_TAG_ID", InsulinFragment.INSULIN_TAG_MEAL);
				InsulinEntryFragment.this.getActivity().startActivity(insulinTagIntent);
			}
		});
		insulin_EntryNotes.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {				
				Intent insulinNotesIntent = new Intent(InsulinEntryFragment.this.getActivity(), InsulinNotesActivity.class);
				InsulinEntryFragment.this.getActivity().startActivity(insulinNotesIntent);
			}
		});
		
		// Fills the views from the stored item, decrypting the dose and notes with the sync key.
		// onResume, which runs after this, shows the statics set here.
		if (isEditMode){
			
			INSULIN_SUMMARY_VALUE_TO_EDIT = userInsulinDayItem.getInsulin() == null ? "" : 
						 Common.decryptToString(userInsulinDayItem.getInsulin(), GoMealsSync.getEncryptionKey());
			
			insulin_SummaryValue.setText(INSULIN_SUMMARY_VALUE_TO_EDIT == null ? "" : INSULIN_SUMMARY_VALUE_TO_EDIT);
			insulin_summaryUnit.setText("U");
			ENTRY_NOTES = userInsulinDayItem.getNotes() == null ? "" : Common.decryptToString(userInsulinDayItem.getNotes(), GoMealsSync.getEncryptionKey());
			// Insulin type is stored as a 1-based position in the insulin_type array; 0 or less
			// means no type was chosen.
			SELECTED_INSULIN_TYPE = userInsulinDayItem.getInsulinType() > 0 ? Arrays.asList(getResources().getStringArray(R.array.insulin_type)).get(userInsulinDayItem.getInsulinType() - 1) : null;
			// Meal time is likewise a 1-based position in the meal_tag array and overrides the
			// default chosen by setDeFaultValues.
			SELECTED_INSULIN_MEAL_TAG = Arrays.asList(getResources().getStringArray(R.array.meal_tag)).get(userInsulinDayItem.getMealTime() - 1);
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(SELECTED_INSULIN_TYPE != null)
			insulin_InsulinType.setText(SELECTED_INSULIN_TYPE);
		
		if(SELECTED_INSULIN_MEAL_TAG != null)
			insulin_Mealtag.setText(SELECTED_INSULIN_MEAL_TAG);
		
		if(ENTRY_NOTES != null)
			insulin_EntryNotes.setText(ENTRY_NOTES);
	}
	
	@Override
	public void onDestroy() {
		SELECTED_INSULIN_TYPE = null;
		// The meal tag is reset to an empty string rather than null, so onResume of a later
		// instance would still write it to the view unless setDeFaultValues runs first, which
		// onCreate ensures.
		SELECTED_INSULIN_MEAL_TAG = "";
		if (getActivity().isFinishing())
			ENTRY_NOTES = null;		
		super.onDestroy();
	}
	
	public void saveInsulin(){
		if (isValidInputs()) {
			Log.d("Insulin", "Save");
			((InsulinEntryActivity) getActivity()).addInsulinDayItem(buildUserInsulinDayItem());
			
			if(isEditMode) {
				GMTrackingHelper.trackSaveInsulinDetails(getSherlockActivity(), "Android : Insulin - Save Insulin Detail",
						insulin_SummaryValue.getText().toString());
				// Both values parse with Double.valueOf because buildUserInsulinDayItem stores
				// doses in Locale.US with one decimal place.
				InsulinFragment.resetCurrentInsulinValue(Double.valueOf(INSULIN_SUMMARY_VALUE_TO_EDIT), 
						Double.valueOf(insulin_SummaryValue.getText().toString()));
			} else {
				GMTrackingHelper.trackInsulinEntryAdded(context, "Android : Insulin - Add Reading", 
						insulin_SummaryValue.getText().toString());
			}
		}		
	}
	
	/**
	 * A new entry gets a fresh guid, NEW sync status and creator fields. An edit reuses the loaded
	 * item and marks it UPDATE, so the same object is changed in place.
	 */
	private UserInsulinDayItem buildUserInsulinDayItem() {
		UserInsulinDayItem userInsulinDayItem;

		if(!isEditMode){
			userInsulinDayItem = new UserInsulinDayItem();
			userInsulinDayItem.setGuid(new Guid().stringValue());
			userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
			userInsulinDayItem.setCreatedBy(GoMealsSync.getUserProfileId());
			userInsulinDayItem.setCreatedDate(Common.getCurrentDateTime24Hour());
		} else{
			userInsulinDayItem = this.userInsulinDayItem;
			userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
		}
		
		// Stored as a 1-based position in insulin_type; an unmatched selection gives indexOf -1,
		// so 0 is stored, the same value onCreateView reads back as no type.
		userInsulinDayItem.setInsulinType(Arrays.asList(getResources().getStringArray(R.array.insulin_type)).indexOf(SELECTED_INSULIN_TYPE) + 1);
		Float insulin_value = Float.parseFloat((insulin_SummaryValue.getText()).toString());
		// The value is stored with exactly one decimal place, for example 12 becomes "12.0", in
		// Locale.US, because it is read back with Double.valueOf.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(1);
		String insulin = format.format(insulin_value);		
		
		userInsulinDayItem.setInsulin(Common.encryptToString(insulin, GoMealsSync.getEncryptionKey(), 16));		
		userInsulinDayItem.setMealTime(Arrays.asList(getResources().getStringArray(R.array.meal_tag)).indexOf(SELECTED_INSULIN_MEAL_TAG) + 1);
		// Blank or whitespace-only notes are stored as null instead of being encrypted.
		userInsulinDayItem.setNotes((ENTRY_NOTES == null || ENTRY_NOTES.trim().equals("")) ? null : Common.encryptToString(ENTRY_NOTES, GoMealsSync.getEncryptionKey(), 16));
		
		// Ties the entry to the day currently shown in InsulinFragment.
		userInsulinDayItem.setUserInsulinDayId(InsulinFragment.getCurrentInsulinDay().getGuid().toString());
		userInsulinDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
		userInsulinDayItem.setUpdatedDate(Common.getCurrentDateTime24Hour());
		userInsulinDayItem.setIsDeleted(0);
		return userInsulinDayItem;
	}
	
	/**
	 * Called by the tag picker while this fragment is paused; the value reaches the view on the
	 * next onResume.
	 */
	public static void setSELECTED_INSULIN_TYPE(SherlockFragmentActivity sherlockFragmentActivity, String insulinType) {
		GMTrackingHelper.trackSelectInsulinType(context, "Android : Insulin - Insulin Type Added", "Insulin: " + insulinType);
		InsulinEntryFragment.SELECTED_INSULIN_TYPE = insulinType;
	}
	
	public static void setSELECTED_MEAL_TAG(SherlockFragmentActivity sherlockFragmentActivity, String mealTag) {
		GMTrackingHelper.trackAddMealTag(context, "Android : Insulin - Meal Tag Added", "Insulin: " + mealTag);
		InsulinEntryFragment.SELECTED_INSULIN_MEAL_TAG = mealTag;
	}
	
	/**
	 * Checks run in order: required fields, parse, daily remainder, minimum of 0.1, then notes
	 * length; the first failure shows an alert and returns false. With no edit and a day total of
	 * 240, the limit is 10.0, so 12 is rejected.
	 */
	private boolean isValidInputs () {
		double maxInsulinValue = MAX_INSULIN_VALUE;
		boolean validInputs = false;
		double MIN_INSULIN_VALUE = 0.1;
		double insulinValue;
		if(insulin_SummaryValue.getText() == null || insulin_SummaryValue.getText().toString().equals("") || insulin_InsulinType.getText() == null || insulin_InsulinType.getText().toString().equals("")) {
			showAlert("Please complete all required fields", "Input Error");
		} else {
			try {
				// A lone "." is treated as 0.0, so it fails the minimum check instead of the
				// parse.
				if (insulin_SummaryValue.getText().toString().equals(".")) {
					insulinValue = 0.0;
				} else {
					insulinValue = Double.parseDouble(insulin_SummaryValue.getText().toString());
				}
			} catch (NumberFormatException nfe){
				trackInputError();
				insulin_SummaryValue.setText("");
				maxInsulinValue = getMaximumInsulinValue(maxInsulinValue);
				showAlert("Please enter a value between 0.1 and " + maxInsulinValue + 
						". This application only supports up to " + MAX_INSULIN_VALUE + " units per day" 
						, "Input Error");				
				return validInputs;
			}
			maxInsulinValue = getMaximumInsulinValue(maxInsulinValue);
			
			if (insulinValue > maxInsulinValue) {
				insulin_SummaryValue.setText("");
				showAlert("Please enter a value less than " + maxInsulinValue + 
						". This application only supports up to " + MAX_INSULIN_VALUE + " units per day" 
						, "Input Error");
				trackInputError();				
			} else {
				if (insulinValue < MIN_INSULIN_VALUE) {
					insulin_SummaryValue.setText("");
					showAlert("Please enter a value between 0.1 and " + maxInsulinValue + 
							". This application only supports up to " + MAX_INSULIN_VALUE + " units per day" 
							, "Input Error");
					trackInputError();
				} else {				
					// Counts the characters currently shown in the notes view.
					if(insulin_EntryNotes.length() > 1000){
						showAlert("Notes must contain less than 1,000 characters", "Input Error");
						return validInputs;
					} 
					validInputs = true;
				}
			}
		}
		return validInputs;
	}

	private void trackInputError(){
		if (isEditMode){
			GMTrackingHelper.trackInsulinInputError(context, "Android : Insulin - Edit Insulin Detail");
		} else {
			GMTrackingHelper.trackInsulinInputError(context, "Android : Insulin - Add Reading");
		}
	}
	
	/**
	 * Returns the cap minus the day's total. In edit mode the old value of this entry is taken out
	 * of the total first: with a total of 240 and an old value of 30, the subtraction is 210 and
	 * the limit is 40.0.
	 */
	private double getMaximumInsulinValue(double _maxInsulinValue) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		double maxInsulinValue;
		
		if (isEditMode){
			String insulinValueToEdit = decimalFormat.format(Double.valueOf(INSULIN_SUMMARY_VALUE_TO_EDIT));
            double valueToSubtract = Double.valueOf(decimalFormat.format(InsulinFragment.getCurrentInsulinValue()- Double.valueOf(insulinValueToEdit)));
            maxInsulinValue = _maxInsulinValue - valueToSubtract;
		} else {
			maxInsulinValue = _maxInsulinValue - InsulinFragment.getCurrentInsulinValue();
		}
		
		// Rounds to one decimal with "0.0" in Locale.US, so 250 - 239.9 comes out as 10.1 and
		// parses back with Double.valueOf.
		return  Double.valueOf(decimalFormat.format(maxInsulinValue));
	}
	
	public void showAlert(String message, String title) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(title).setCancelable(false).setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {					
					dialog.cancel();
				}
			});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();			
	}
	
	/**
	 * Unlike showAlert, OK also clears the value field, which fires afterTextChanged with empty
	 * text and hides the unit label.
	 */
	public void showAlertForInvalidInput(String message, String title) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(title).setCancelable(false).setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {					
					dialog.cancel();
					InsulinEntryFragment.this.insulin_SummaryValue.setText("");
				}
			});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();			
	}
}
