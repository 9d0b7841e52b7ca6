/*
 * Loads one day's activity record and its items on a background thread, then hands them to the two
 * detail fragments on the main thread. getData reads the shared date from ActivityFragment and
 * asks ActivityManager for the day and its items. If Fitbit data is included, it first fills in a
 * name and category on each Fitbit item. It then posts the result through handler. onCreate must
 * create handler before getData runs, and onDestroy sets destroyed and clears queued posts so no
 * result reaches a torn-down screen.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityDetailsActivity extends ITSSherlockFragmentActivity implements Tracking
{
	/**
	 * Single worker thread, so repeated getData calls (for example after several date changes) run
	 * one at a time in the order they were made.
	 */
	private final ExecutorService pool;
	Handler handler;
	private boolean destroyed;

	public ActivityDetailsActivity()
	{
		pool = Executors.newSingleThreadExecutor();
	}

	@Override
	public String screenName()
	{
		return "Android: Activity Details";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features; it enables the
		// spinner that getData turns on and the posted result turns off.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS); 
		setContentView(R.layout.activity_activity_details);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Created on the main thread in onCreate, so the result posted from the worker runs there
		// and may touch views.
		handler = new Handler();
		getData();
	}

	@Override
	protected void onDestroy()
	{
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void getData()
	{
		setSupportProgressBarIndeterminateVisibility(true);
		pool.execute(new Runnable()
		{
			public void run()
			{
				// The date is read on the worker when the task runs, so it reflects the latest
				// value the date picker stored in ActivityFragment.
				final UserActivityDay userActivityDay = ActivityManager.getInstance(getApplicationContext()).getUserActivityDay(ActivityFragment.getCurrentActivityDate());
				List<UserActivityDayItem> userActivityDayItems;
				
				// Check if Fitbit items should be included in list of activity items or not
				if (Common.isFitbitActivityDataIncluded()) {
					// User wants to include some or all Fitbit activity items
					userActivityDayItems = setupFitbitRecords(ActivityManager.getInstance(getApplicationContext())
							.getUserActivityDayItems(userActivityDay, true));
				} else {
					// User wants to exclude all Fitbit activity items
					userActivityDayItems = ActivityManager.getInstance(getApplicationContext())
							.getUserActivityDayItems(userActivityDay, false);
				}
				
				final List<UserActivityDayItem> list = userActivityDayItems;
				handler.post(new Runnable()
				{
					public void run()
					{
						// A result that arrives after onDestroy is dropped instead of updating
						// fragments that are being released.
						if (destroyed)
							return;
						setSupportProgressBarIndeterminateVisibility(false);
						updateActivity(userActivityDay, list);
					}
				});
			}
		});
	}
		
	/*
	 * Iterate through list looking for Fitbit entries
	 * and fill in missing details on them
	 */
	public List<UserActivityDayItem> setupFitbitRecords(List<UserActivityDayItem> activityItems) {
		// Items keep their input order; Fitbit items are changed in place and the same objects are
		// added.
		List<UserActivityDayItem> activityInformation = new ArrayList<UserActivityDayItem>();

		// Take time to editorialize the Fitbit record
		// Give a name and activity category
		for (UserActivityDayItem activityItem: activityItems) {
			if (activityItem.getActivityTypeSource().equals(GlobalConstants.SOURCE_FITBIT_ACTIVITY)) {
				// The default category id 3 maps to "Other" in
				// ActivityDetailsFragment.processDays, since index 3 - 1 = 2.
				UserActivityDayItem fitbitItem = activityItem;
				// Set a name for the user
				if (fitbitItem.getName() == null || fitbitItem.getName().equals(""))
					fitbitItem.setName("Fitbit Activity");
				
				// Default to category 3 when none is set
				if (fitbitItem.getActivityCategoryId() == 0)
					fitbitItem.setActivityCategoryId((long)3); 
				activityInformation.add(fitbitItem);
			} else {
				activityInformation.add(activityItem);
			}
		}
	
		return activityInformation;
	}
	
	private void updateActivity(UserActivityDay userActivityDay, List<UserActivityDayItem> activities)
	{
		// Both fragments are looked up by id in the inflated layout and receive the same day and
		// list.
		ActivityDetailsFragment fragment = (ActivityDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.activity_details_fragment);
		fragment.updateFragment(userActivityDay, activities);

		ActivityDetailsListFragment listFragment = (ActivityDetailsListFragment) getSupportFragmentManager().findFragmentById(R.id.activity_details_list_fragment);
		listFragment.updateFragment(userActivityDay, activities);
	}

}
