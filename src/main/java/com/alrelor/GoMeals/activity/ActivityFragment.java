/*
 * Shows one day's activity summary. A date picker chooses the day. A background load reads the
 * calorie burn target, the user's weight and that day's activity items, then posts the results
 * back to the main thread. There the calories are totalled, split into Strength, Cardio and Other
 * percentages, and drawn into a pie chart and text labels. The selected date is kept in a static
 * field, so it outlives fragment instances and other screens can read it through
 * getCurrentActivityDate. Loads start from onResume or a date change, and the handler they post
 * through is created in onActivityCreated, so loading relies on that lifecycle order.
 */
package com.alrelor.GoMeals.activity;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.gomealsdb.ActivityCategory;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.social.SocialShareActivity;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserSetting;
import com.alrelor.GoMeals.widget.PieChart;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment for the activity tab; it also supplies the screen name used for tracking and reacts to
 * tab selection.
 */
public class ActivityFragment extends SherlockFragment implements ITSTabbedInteface, Tracking {

	// A single-threaded executor pool used to load the data in the background.
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	// Handler used to bounce a additional action that needs to occur on the main thread after a background execution 
	private Handler handler;

	// Save the current activity date so it doesn't have to be re-initialized
	private static Date sCurrentActivityDate = new Date();

	// Share menu item
	private MenuItem shareItem;
	
	// Start - data to manage and update views
	private int mCalorieLimit = 2000; // Default calorie burn target
	/**
	 * Weight parsed from settings, where 0 means it is not loaded yet or could not be parsed; the
	 * browse button then shows a dialog instead of opening the activity list.
	 */
	private int mWeight = 0;
	private int mCalories = 0;
	/**
	 * Whole-number shares of mCalories per category, set by processDays and shown by
	 * refreshContent; when all three are 0 the pie draws a single default slice.
	 */
	private int mStrengthPercentage = 0;
	private int mCardioPercentage = 0;
	private int mOtherPercentage = 0;

	// Map of Category Ids to strings to allow for easy processing
	private Map<Long, String> mActivityCategories = new HashMap<Long, String>();

	// Date picker fragment to enable changing days
	private DatePickerFragment datePicker;
	
	// Are there any activities for the day
	private boolean noActivitiesPresent = true;
	
	// Are we using Fitbit data?
	private boolean isFitbitDataUsed = false;
	
	// END - shared data

	@Override
	public String screenName() {
		return "Android: Activity";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_activity, container, false);

		setHasOptionsMenu(true);

		// sort out date control
		final FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		datePicker = new DatePickerFragment();
		Bundle bundle = new Bundle();
		// The picker starts on the shared static date rather than today, so returning to the tab
		// keeps the last chosen day.
		bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", sCurrentActivityDate.getTime());
		datePicker.setArguments(bundle);
		datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener() {
			@Override
			public void onDateUpdate() {
				// When the picker asks for a refresh it is handed the shared date, so it matches
				// what this fragment shows.
				datePicker.setCurrentDate(sCurrentActivityDate);
			}

			@Override
			public void onDateChange(Date date) {
				sCurrentActivityDate = date;
				// A date can change while the fragment has no view; the new date is still stored
				// and the next onResume loads it.
				if (getView() != null) {
					getData();
				}
			}
		});

		transaction.replace(R.id.activity_date_container, datePicker);
		transaction.commit();

		Button btnBrowseActivity = (Button) view.findViewById(R.id.btn_browse_activity);
		btnBrowseActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GMTrackingHelper.trackBrowseActivity(getSherlockActivity(), screenName());
				// mWeight is reset to 0 in onResume and is set only once the background load
				// parses it, so a tap before that load finishes also takes this branch.
				if (mWeight == 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getSherlockActivity());
					// With Fitbit biometric data the weight comes from Fitbit, so this dialog only
					// informs; the other branch offers to open the profile screen where the weight
					// is entered.
					if (Common.isFitbitBiometricDataIncluded()) {
						String title = "Biometric Data";
						alertDialogBuilder.setTitle(title);
						alertDialogBuilder.setMessage("To calculate calorie burn in the activity tracker, GoMeals must have your current weight. Please visit fitibit.com to enter your weight and allow a few minutes for any changes on Fitbit to be transferred to GoMeals.")
								.setCancelable(true).setPositiveButton("OK", null);

						GMTrackingHelper.trackFitbitInputError(getActivity(), screenName(), "Input Error: Fit Bit " + title);
					} else {
						alertDialogBuilder.setTitle("Missing Information");
						alertDialogBuilder
								.setMessage("To calculate calorie burn in the activity tracker, please enter your current weight.")
								.setCancelable(true)
								.setPositiveButton("Take Me There", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent intent = new Intent(getSherlockActivity(), BrowseUserProfileActivity.class);
										getSherlockActivity().startActivity(intent);
									}
								}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

									}
								});
					}
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					Intent intent = new Intent(getSherlockActivity(), BrowseActivitiesActivity.class);
					getSherlockActivity().startActivity(intent);
				}
			}
		});

		// Click listener
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getSherlockActivity(), ActivityDetailsActivity.class);
				getSherlockActivity().startActivity(intent);
			}
		};

		// set on click listeners
		PieChart pieChart = (PieChart) view.findViewById(R.id.pie_chart);
		// Tapping the pie opens the same details screen as the Details menu item.
		pieChart.setOnClickListener(listener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize the handler used to post results from a background thread to the activity on the main thread
		handler = new Handler();
	}

	@Override
	public void onResume() {

		// Clearing the weight before each reload means the browse button never acts on an old
		// value; getData sets it again.
		mWeight = 0;

		// The Fitbit flag must be set before getData, because the background load reads it to
		// choose which day items to fetch.
		checkIfFitbitDataUsed();
		
		getData();
		super.onResume();
	}

	public void checkIfFitbitDataUsed() {

		if (Common.isFitbitActivityDataIncluded()) {
			isFitbitDataUsed = true;
		} else {
			isFitbitDataUsed = false;
		}
	}
	
	@Override
	public void onTabItemSelected(Context context) {
		GMTrackingHelper.trackScreenView(context, screenName());
		
		// Selecting the tab only refreshes the Fitbit flag; the change takes effect on the next
		// load.
		checkIfFitbitDataUsed();
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setShareButton() {
		// Comparing day-month-year strings checks whether the shown date falls on today, ignoring
		// the time of day.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyyyy");

		if (shareItem != null) {
			if (dateFormatter.format(sCurrentActivityDate).equals(dateFormatter.format(new Date()))) {
				// Sharing is allowed only for today, and only when the last load found at least
				// one item.
				shareItem.setEnabled(!noActivitiesPresent);
			} else {
				shareItem.setEnabled(false);
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Item ids 201 and 202 must match the cases handled in onOptionsItemSelected.
		shareItem = menu.add(2, 201, 0, "Share");
		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Uses the result of the last load; setShareButton later narrows this to today only.
		shareItem.setEnabled(!noActivitiesPresent);

		// Details button
		MenuItem addItem = menu.add(1, 202, 0, "Details");
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		switch (item.getItemId()) {
		case 201:
			GMTrackingHelper.trackSelectShare(getSherlockActivity(), screenName());
			startActivity(new Intent(getSherlockActivity(), SocialShareActivity.class));
			break;
		case 202:
			startActivity(new Intent(getSherlockActivity(), ActivityDetailsActivity.class));
			break;
		default:
			// Unknown ids go to the superclass, and its result is returned.
			processed = super.onOptionsItemSelected(item);
		}
		return processed;
	}
	// End action bar handling
	
	// Logic to load the data and update the form
	private void getData() {

		if (getSherlockActivity() != null) // It can be null during the tab swipe
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

		pool.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread, so settings and activity lookups stay off the main
				// thread.
				UserSetting setting = SettingsManager.getInstance(getSherlockActivity()).getUserSetting(
						"CalorieBurnTarget");
				UserSetting weightSetting;

				// The weight comes from the Fitbit setting when Fitbit biometric data is included,
				// otherwise from the user-entered setting.
				if (Common.isFitbitBiometricDataIncluded()) {
					weightSetting = SettingsManager.getInstance(getSherlockActivity()).getUserSetting("FitbitWeight");
				} else {
					weightSetting = SettingsManager.getInstance(getSherlockActivity()).getUserSetting("Weight");
				}

				String weight = weightSetting.getValue();
				// A value that fails to parse leaves mWeight unchanged, which after onResume is 0.
				try {
					mWeight = Integer.parseInt(weight);
				} catch (Exception ex) {

				}

				UserActivityDay userActivityDay = ActivityManager.getInstance(getSherlockActivity())
						.getUserActivityDay(sCurrentActivityDate);

				final List<UserActivityDayItem> activityDayItems;

				// The boolean passed selects Fitbit-sourced items; it reflects the flag set in
				// onResume or on tab selection.
				if (isFitbitDataUsed) {
					activityDayItems = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItems(
							userActivityDay, true);
				} else {
					activityDayItems = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItems(
							userActivityDay, false);
				}

				final List<ActivityCategory> categories = ActivityManager.getInstance(getSherlockActivity()).getActivityCategories();

				// Written here on the worker thread and read later by setShareButton on the main
				// thread.
				if (activityDayItems.size() == 0) {
					noActivitiesPresent = true;
				} else {
					noActivitiesPresent = false;
				}

				// UI work is posted back to the main thread through the handler created in
				// onActivityCreated.
				handler.post(new Runnable() {
					@Override
					public void run() {

						setShareButton();

						// The category map must be filled before processDays, which looks up each
						// non-Fitbit item's category name in it.
						for (ActivityCategory category : categories) {
							mActivityCategories.put(category.getId(), category.getName());
						}

						if (getSherlockActivity() != null)
							getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

						String calorieLimit = "0";
						// A missing or empty target becomes 0, replacing the 2000 default, so
						// refreshContent then shows Goal Met for any burn.
						if (setting.getValue() != null && !setting.getValue().equals("")) {
							calorieLimit = setting.getValue();
						} else {
							calorieLimit = "0";
						}
						setCalorieLimit(Integer.parseInt(calorieLimit));
						processDays(activityDayItems);
					}
				});
			}
		});

		// These run right after the load is queued, before it finishes, so they show values from
		// the previous load until processDays refreshes the view again.
		setShareButton();

		refreshContent();
	}

	private Integer deriveCaloriesBurnt(Float avgCalsPerHour, Float minutes) {
		// Converts the weight from pounds to kilograms using the standard factor.
		Float weightInKg = mWeight * 0.45359236F;
		Float hours = minutes / (float) 60; // hours
		Float remainingMinutes = minutes % 60; // minutes

		// (minutes/60) * (weight/kilograms) * (calories/hour) = Cal
		Float caloriesBurned = ((hours * 60f) + remainingMinutes) / 60f * avgCalsPerHour * weightInKg;
		return Math.round(caloriesBurned);
	}

	/* **************************************************************************************************
	 * Functions not related to form actions 
	 * ************************************************************************************************** */
	private void processDays(List<UserActivityDayItem> userDayItems) {

		// Clear out the summary numbers
		float totalCalories = 0f;

		float totalStrengthCalories = 0f;
		float totalCardioCalories = 0f;
		float totalOtherCalories = 0f;

		// Percentages are reset first, so an empty list ends with all three at 0.
		mStrengthPercentage = 0;
		mCardioPercentage = 0;
		mOtherPercentage = 0;

		for (UserActivityDayItem dayItem : userDayItems) {
			// Every item counts toward the total; an item whose category is none of the three
			// names adds to no percentage.
			totalCalories += dayItem.getCaloriesBurnt();
			Long activityCategoryId = dayItem.getActivityCategoryId();
			String categoryName;
			// Fitbit items go to Other without a category lookup.
			if(dayItem.getActivityTypeSource().equals(GlobalConstants.SOURCE_FITBIT_ACTIVITY)) {
				categoryName = "Other"; // Fitbit doesn't have a category
			} else {
				categoryName = mActivityCategories.get(activityCategoryId);
			}

			if (categoryName.equals("Strength")) {
				totalStrengthCalories += dayItem.getCaloriesBurnt();
			} else if (categoryName.equals("Cardio")) {
				totalCardioCalories += dayItem.getCaloriesBurnt();
			} else if (categoryName.equals("Other")) {
				totalOtherCalories += dayItem.getCaloriesBurnt();
			}
		}

		// Round the total calories to the nearest whole number
		mCalories = (int) (totalCalories > 0 ? totalCalories + 0.5 : totalCalories - 0.5);
		
		// Get the basic percentages rounded
		mStrengthPercentage = Math.round(calculatePercent(mCalories, totalStrengthCalories));
		// Percentages divide by the rounded total mCalories, for example Strength 33.5% and Cardio
		// 66.5% round to 34 and 67.
		mCardioPercentage = Math.round(calculatePercent(mCalories, totalCardioCalories));
		
		// If rounding pushes the two past 100, Cardio takes the remainder: 34 + 67 = 101 gives
		// Cardio 66.
		if (mStrengthPercentage + mCardioPercentage >= 100) {
			mCardioPercentage = 100 - mStrengthPercentage;
		}

		mOtherPercentage = Math.round(calculatePercent(mCalories, totalOtherCalories));

		// Other is stretched to fill the remainder only when it is non-zero: three shares of 33.3%
		// round to 33, 33, 33 and Other becomes 34. With no Other calories, Strength and Cardio
		// may sum below 100.
		if (mOtherPercentage > 0) {
			if (mStrengthPercentage + mCardioPercentage < 100) {

				mOtherPercentage = 100 - (mStrengthPercentage + mCardioPercentage);
			}
		}
		
		// Redraws from the values just set; this is the main-thread call that shows the loaded
		// data.
		refreshContent();
	}

	private float calculatePercent(int total, float count) {
		// A zero total returns 0, which avoids dividing by zero and makes every category show 0%.
		if (total == 0)
			return 0;

		return (count / (float) total) * 100;
	}

	private void refreshContent() {

		// Any failure here, such as getView() returning null, is caught and logged below, and the
		// views keep their previous content.
		try {

			// Update the pie chart
			PieChart pieChart = (PieChart) getView().findViewById(R.id.pie_chart);

			// When no category has a share, a single full slice is drawn in the default colour.
			if (pieChart != null) {

				if (mStrengthPercentage == 0.0 && mCardioPercentage == 0.0 && mOtherPercentage == 0.0) {
					pieChart.setPercentages(100.0f);
					pieChart.setColors(getResources().getColor(R.color.piechart_default));

				} else {
					pieChart.setPercentages(mStrengthPercentage, mCardioPercentage, mOtherPercentage);
					pieChart.setColors(getResources().getColor(R.color.piechart_strength),
							getResources().getColor(R.color.piechart_cardio), getResources()
									.getColor(R.color.piechart_other));

				}

				pieChart.invalidate();
			}

			// Update the budget block below the pie
			TextView calories = (TextView) getView().findViewById(R.id.summaryValue);
			TextView budget = (TextView) getView().findViewById(R.id.summaryBudget);
			TextView caloriesLeft = (TextView) getView().findViewById(R.id.summaryBudgetLeft);

			// Generate the content
			String burnFormatted = NumberFormat.getNumberInstance(Locale.US).format(mCalories);
			String budgetFormatted = Integer.toString(mCalorieLimit);
			String leftFormatted = "Goal Met";

			// The US number format groups thousands, so a burn of 1234 shows as 1,234 Cals.
			calories.setText(burnFormatted + " Cals");
			budget.setText("Goal: " + budgetFormatted);

			// With a 2000 goal and 350 burnt this gives 1650 to go; at 2000 or more burnt the
			// label stays Goal Met.
			int caloriesAvailable =  mCalorieLimit - mCalories;
			if (caloriesAvailable > 0) {
				leftFormatted = Integer.toString(caloriesAvailable) + " to go";

				// Change text color to white
				caloriesLeft.setTextColor(0xFFFFFFFF);
			} else {

				// Highlight color once the goal is met
				caloriesLeft.setTextColor(0xCCA8BF13);
			}

			caloriesLeft.setText(leftFormatted);
			
			// Update the category summary
			TextView strengthPct = (TextView) getView().findViewById(R.id.activity_strength_percentage);
			TextView cardioPct = (TextView) getView().findViewById(R.id.activity_cardio_percentage);
			TextView otherPct = (TextView) getView().findViewById(R.id.activity_other_percentage);
			
			strengthPct.setText(mStrengthPercentage + "%");
			cardioPct.setText(mCardioPercentage + "%");
			otherPct.setText(mOtherPercentage + "%");

		} catch (Exception ex) {
			// if there was a problem we log it, might be that views were
			// not quite loaded yet
			Log.e(this.getClass().getName(), "Exception", ex);
		}
	}

	/**
	 * Read by ActivityItemDetailsActivity to load the day shown here.
	 */
	public static Date getCurrentActivityDate() {
		return sCurrentActivityDate;
	}

	/**
	 * Changing this affects every instance and the next load, but by itself it neither reloads the
	 * data nor moves the date picker.
	 */
	public static void setCurrentActivityDate(Date currentActivityDate) {
		ActivityFragment.sCurrentActivityDate = currentActivityDate;
	}
	
	public int getCalorieLimit() {
		return mCalorieLimit;
	}

	/**
	 * Called from the posted load result, just before processDays, whose refreshContent shows the
	 * new limit.
	 */
	public void setCalorieLimit(int calorieLimit) {
		this.mCalorieLimit = calorieLimit;
	}
}
