/*
 * Shows one day's burned calories and how they split among strength, cardio and other exercise,
 * and hosts a date picker that drives reloads. onCreateView places a DatePickerFragment, seeded
 * with the shared activity date, in the summary container. A date change stores the new date in
 * ActivityFragment and calls the activity's getData, which later calls updateFragment with fresh
 * items. processDays sums calories per category and rounds the totals and percentages into fields,
 * then refreshContent writes them into the views, so the view must exist before updateFragment is
 * called.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityDetailsFragment extends SherlockFragment
{
	/**
	 * Rounded totals and whole-number percentages, set by processDays and read by refreshContent.
	 */
	private int mCalories = 0;
	private int mStrengthCals = 0;
	private int mCardioCals = 0;
	private int mOtherCals = 0;
	
	private int mStrengthPercentage = 0;
	private int mCardioPercentage = 0;
	private int mOtherPercentage = 0;

	private DatePickerFragment datePicker;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_activity_details, container, false);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		datePicker = new DatePickerFragment();
		
		Bundle bundle = new Bundle();
	    // The date is passed as epoch milliseconds under this key.
	    bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", ActivityFragment.getCurrentActivityDate().getTime());
	    datePicker.setArguments(bundle);
	    
	    datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener()
		{
			public void onDateChange(Date date)
			{
				ActivityFragment.setCurrentActivityDate(date);
				((ActivityDetailsActivity) getActivity()).getData();
			}

			public void onDateUpdate()
			{
				// Re-syncs the picker to the shared date held by ActivityFragment.
				datePicker.setCurrentDate(ActivityFragment.getCurrentActivityDate());
			}
		});
	    
	    ft.replace(R.id.summary_date_container, datePicker);
	    ft.commit();

		return view;
	}

	/**
	 * userActivityDay is accepted, but only the item list feeds the totals.
	 */
	public void updateFragment(UserActivityDay userActivityDay, List<UserActivityDayItem> userActivityDayItems)
	{
		processDays(userActivityDayItems);
	}
	
	private void processDays(List<UserActivityDayItem> activityItems) {

		float totalCalories = 0;
		float strengthCalories = 0;
		float cardioCalories = 0;
		float otherCalories = 0;
		
		// initialize in case only one category of exercises were done
		mStrengthPercentage = 0;
		mCardioPercentage = 0;
		mOtherPercentage = 0;
		
		List<String> activityCategories = Arrays.asList("Strength", 
				"Cardio", 
				"Other");
		
		for (UserActivityDayItem item: activityItems) {
			totalCalories += item.getCaloriesBurnt();
			long categoryIdValue = item.getActivityCategoryId();
			// Category ids 1, 2 and 3 select Strength, Cardio and Other by position; for example,
			// id 3 gives index 2.
			int index = (int) categoryIdValue - 1;
			final String category = activityCategories.get(index);
			if (category.equals("Strength"))
				strengthCalories += item.getCaloriesBurnt();
			else if (category.equals("Cardio"))
				cardioCalories += item.getCaloriesBurnt();
			else if (category.equals("Other"))
				otherCalories += item.getCaloriesBurnt();
		}
		
		// Round to nearest int
		mCalories = (int) (totalCalories + (totalCalories > 0 ? 0.5 : -0.5));
		// The total above rounds half away from zero (99.5 becomes 100), while the categories use
		// Math.round. With no items every sum is 0, so mCalories becomes (int)(-0.5) = 0 and every
		// percentage becomes 0.
		mStrengthCals = Math.round(strengthCalories);
		mCardioCals = Math.round(cardioCalories);
		mOtherCals = Math.round(otherCalories);
		
	    // Round to an int value
	    mStrengthPercentage = Math.round(calculatePercent(mCalories, strengthCalories));
	    mCardioPercentage = Math.round(calculatePercent(mCalories, cardioCalories));
	    // for rounding errors
	    if (mStrengthPercentage + mCardioPercentage >= 100)
	    	mCardioPercentage = 100 - mStrengthPercentage;
	    // Example: 100 calories split 33.4/33.4/33.2 rounds to 33/33/33; since other is above 0
	    // and 33 + 33 < 100, other becomes 34 and the three add to 100. If strength and cardio
	    // overshoot (50.5 to 51 and 49.5 to 50), cardio was already cut to 49 above.
	    mOtherPercentage = Math.round(calculatePercent(mCalories, otherCalories));
	    // for rounding errors
	    if (mOtherPercentage > 0 && (mStrengthPercentage + mCardioPercentage < 100))
	    	mOtherPercentage = 100 - (mStrengthPercentage + mCardioPercentage);

		refreshContent();
	}
	
	// Percentages: total 100
	// Ex: 37 / 262 * 100 => 14.1221 % => 14.1% [approx]
	private float calculatePercent(int total, float partialAmount) {
		// Shares are measured against the rounded total mCalories, and a zero total yields 0
		// instead of dividing by zero.
		return (total == 0) ? 0 : (partialAmount/ total) * 100; 
	}
	
	private void refreshContent()
	{
		// Set total calories
		TextView tv = (TextView) getView().findViewById(R.id.activity_details_calories);
		// Locale.US groups thousands with commas, so 1234 shows as "1,234 Calories Burned".
		tv.setText(NumberFormat.getNumberInstance(Locale.US).format(mCalories) + " Calories Burned");

		// Set percentages
		TextView strength = (TextView) getView().findViewById(R.id.activity_details_carb_percentage);
		// With the view above, the strength, cardio and other percentages go into the views with
		// these ids, in that order.
		TextView cardio = (TextView) getView().findViewById(R.id.activity_details_protein_percentage);
		TextView other = (TextView) getView().findViewById(R.id.activity_details_fat_percentage);
		
		strength.setText(mStrengthPercentage + "%");
		cardio.setText(mCardioPercentage + "%");
		other.setText(mOtherPercentage + "%");

		// Set Calorie values for each category
		TextView strengthCals = (TextView) getView().findViewById(R.id.activity_details_carb_calories);
		TextView cardioCals = (TextView) getView().findViewById(R.id.activity_details_protein_calories);
		TextView otherCals = (TextView) getView().findViewById(R.id.activity_details_fat_calories);
		
		// Per-category calories use the same US grouping, so 1500 shows as "1,500 Cals".
		strengthCals.setText(NumberFormat.getNumberInstance(Locale.US).format(mStrengthCals) + " Cals");
		cardioCals.setText(NumberFormat.getNumberInstance(Locale.US).format(mCardioCals) + " Cals");
		otherCals.setText(NumberFormat.getNumberInstance(Locale.US).format(mOtherCals) + " Cals");
	}
}
