/*
 * Lets the user turn three Fitbit sync options (activity, food and biometric data) on or off with
 * toggle buttons, and saves the choices when the fragment pauses. onCreateView sets each toggle
 * and the parallel fitbitValues array from the stored user settings. It then attaches listeners
 * that update the array, tell GoMealsSync and log the change. onPause writes fitbitKeys and
 * fitbitValues together and starts a profile sync, but only when a toggle changed or the host
 * intent flagged a change. The listeners cast the host to FitbitReadingActivity, so the fragment
 * must be hosted by that activity.
 */
package com.alrelor.GoMeals.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

public class FitbitReadingFragment extends SherlockFragment {

	public static final String FITBIT_SETTINGS_CHANGED = "com.alrelor.GoMeals.private.intent.FITBIT_SETTINGS_CHANGED";

	ToggleButton fitbitActivityToggle;
	ToggleButton fitbitFoodToggle;
	ToggleButton fitbitBiometricDataToggle;

	/**
	 * Set by the intent flag or by any toggle change; it decides whether onPause saves.
	 */
	private Boolean isChanged = false;
	private SettingsManager settingsManager;

	/**
	 * These positions index both fitbitKeys and fitbitValues, so the two arrays must stay in the
	 * same order. For example, index 1 holds "SyncFitbitFood" and its value.
	 */
	private int fitbitActivityPossition = 0;
	private int fitbitFoodPossition = 1;
	private int fitbitBiometricPossition = 2;

	private String[] fitbitKeys = { "SyncFitbitActivity","SyncFitbitFood","SyncFitbitBiometricData"
	};

	/**
	 * All three values default to off. onCreateView switches on only the entries whose stored
	 * setting is "1".
	 */
	private String[] fitbitValues = {GlobalConstants.SWITCHED_OFF
			,GlobalConstants.SWITCHED_OFF,GlobalConstants.SWITCHED_OFF
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View mRootView = inflater.inflate(R.layout.fragment_fitbit_reading,
				container, false);
		settingsManager = SettingsManager.getInstance(getActivity());

		Intent intent = getActivity().getIntent();
		// The flag is removed after it is read, so a later view recreation from the same activity
		// intent starts from false unless a toggle changes.
		isChanged = intent.getBooleanExtra(
				FITBIT_SETTINGS_CHANGED, false);
		intent.removeExtra(FITBIT_SETTINGS_CHANGED);

	
		fitbitActivityToggle = (ToggleButton) mRootView
				.findViewById(R.id.activity_toggle);
		fitbitFoodToggle = (ToggleButton) mRootView
				.findViewById(R.id.food_toggle);
		fitbitBiometricDataToggle = (ToggleButton) mRootView
				.findViewById(R.id.biometric_data_toggle);


		// The toggles are checked here before any listener is attached, so setting their starting
		// state neither marks the screen as changed nor logs tracking events.
		if (settingsManager.getUserSetting("SyncFitbitActivity").getValue()
				.equals("1")) {
			fitbitActivityToggle.setChecked(true);
			fitbitValues[fitbitActivityPossition] = GlobalConstants.SWITCHED_ON;
		}
		
		if (settingsManager.getUserSetting("SyncFitbitFood").getValue()
				.equals("1")) {
			fitbitFoodToggle.setChecked(true);
			fitbitValues[fitbitFoodPossition] = GlobalConstants.SWITCHED_ON;
		}
		
		if (settingsManager.getUserSetting("SyncFitbitBiometricData").getValue()
				.equals("1")) {
			fitbitBiometricDataToggle.setChecked(true);
			fitbitValues[fitbitBiometricPossition] = GlobalConstants.SWITCHED_ON;
		}


		fitbitActivityToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						isChanged = true;
						if (isChecked) {
							fitbitValues[fitbitActivityPossition] = GlobalConstants.SWITCHED_ON;
							GoMealsSync.setSyncFitbitActivity(GlobalConstants.SWITCHED_ON);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Activity On");

						} else {
							fitbitValues[fitbitActivityPossition] = GlobalConstants.SWITCHED_OFF;
							GoMealsSync.setSyncFitbitActivity(GlobalConstants.SWITCHED_OFF);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Activity Off");

						}
					}
				});

		fitbitFoodToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						isChanged = true;
						if (isChecked) {
							fitbitValues[fitbitFoodPossition] = GlobalConstants.SWITCHED_ON;
							GoMealsSync.setSyncFitbitFood(GlobalConstants.SWITCHED_ON);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Food On");

						} else {
							fitbitValues[fitbitFoodPossition] = GlobalConstants.SWITCHED_OFF;
							GoMealsSync.setSyncFitbitFood(GlobalConstants.SWITCHED_OFF);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Food Off");

						}
					}
				});

		
		fitbitBiometricDataToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						isChanged = true;
						if (isChecked) {
							fitbitValues[fitbitBiometricPossition] = GlobalConstants.SWITCHED_ON;
							// The biometric toggle drives the profile sync flag in GoMealsSync.
							GoMealsSync.setSyncFitbitProfile(GlobalConstants.SWITCHED_ON);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Biometric On");

						} else {
							fitbitValues[fitbitBiometricPossition] = GlobalConstants.SWITCHED_OFF;
							GoMealsSync.setSyncFitbitProfile(GlobalConstants.SWITCHED_OFF);
							GMTrackingHelper.trackFitbitToggleButton(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Biometric Off");
							// Turning biometric sync off warns the user that GoMeals will stop
							// taking these values from Fitbit, and offers a jump to the profile
							// screen.
							final CharSequence errorMessage = "GoMeals will no longer reflect Biometric Data from your Fitbit account. Please update your data in GoMeals with your current values.";
							final CharSequence errorTitle = "Biometric Data";
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle(errorTitle)
							.setMessage(errorMessage)
							.setPositiveButton("OK", null)
							.setNegativeButton("Take me there now",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// Opens the profile screen on its general tab,
											// bringing an existing instance to the front, and then
											// finishes the host activity. Finishing pauses this
											// fragment, which runs the save in onPause.
											Intent intent = new Intent(
													getActivity(),
													BrowseUserProfileActivity.class);
											intent.putExtra(
													"com.alrelor.GoMeals.private.intent.SELECT_GENERAL_TAB",
													true);
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											getActivity().startActivity(
													intent);
											getActivity().finish();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
							GMTrackingHelper.trackFitbitInputError(getActivity(),
									((FitbitReadingActivity) getActivity())
									.screenName(), "Input Error: Fit Bit "+errorTitle);

						}
					}
				});

		return mRootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.isChanged) {

			// All three keys are written at once from the array, not only the one that changed.
			settingsManager.updateUserSettingsWithKeyValue(fitbitKeys, fitbitValues);
			MainActivity.syncUserProfile();
		}

	}
}
