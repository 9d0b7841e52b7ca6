/*
 * Hosts the activity item details screen and carries out database requests for the details
 * fragment. Each request runs on a single worker thread, so requests execute one at a time in the
 * order they were submitted. Each result is posted to the main thread through a handler, either
 * back to the fragment or as a toast followed by closing the screen. The day that is loaded is the
 * one currently selected in ActivityFragment's static date. The handler is created in onCreate, so
 * requests must come after it.
 */
package com.alrelor.GoMeals.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityItemDetailsActivity extends ITSSherlockFragmentActivity implements Tracking {
	
	@Override
	public String screenName() {
		return "Android: Activity Item Details";
	}
	
	/**
	 * Only the presence of this extra is checked; its value is ignored.
	 */
	public static final String EXTRA_EDIT_MODE = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";

	// A single-threaded executor pool used for database work in the background.
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	// Handler used to bounce a additional action that needs to occur on the main thread after a background execution 
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before the content view is set, so this call comes
		// before setContentView.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_item_details);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		Intent intent = getIntent();
		if(intent.hasExtra(EXTRA_EDIT_MODE)) {
			actionBar.setTitle("Edit Activity");
		}
		
		// Initialize the handler used to post results from a background thread to the activity on the main thread
		handler = new Handler();
	}
	
	// Methods used to receive commands from the activity item details fragment
	public void getUserActivityDay(final ActivityItemDetailsFragment fragment) {
	
		// Loads the day for the date shown on the activity tab and hands it to the fragment on the
		// main thread.
		pool.execute(new Runnable() {

			@Override
			public void run() {
				
				final UserActivityDay userActivityDay = ActivityManager.getInstance(ActivityItemDetailsActivity.this).getUserActivityDay(ActivityFragment.getCurrentActivityDate());
				
				handler.post(new Runnable() {

					@Override
					public void run() {

						fragment.receivedUserActivityDay(userActivityDay);						
					}	
				});
			}
		});
	}
	
	public void addUserActivityDay(final ActivityItemDetailsFragment fragment, final UserActivityDay userActivityDay) {
		
		pool.execute(new Runnable() {

			@Override
			public void run() {
				
				// The same object passed in is handed back to the fragment after the add, not a
				// reloaded copy.
				ActivityManager.getInstance(ActivityItemDetailsActivity.this).addUserActivityDay(userActivityDay);
				
				handler.post(new Runnable() {

					@Override
					public void run() {

						fragment.receivedUserActivityDay(userActivityDay);						
					}	
				});
			}
		});
	}
	
	public void removeCustomItem(final String customItemGuid) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				// Removes only the custom type; the screen closes after the toast.
				ActivityManager.getInstance(ActivityItemDetailsActivity.this).removeUserActivityCustomTypeWithGuid(customItemGuid);
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						
						Toast toast = Toast.makeText(getApplicationContext(), "Custom activity removed", Toast.LENGTH_SHORT);
						toast.show();
						
						ActivityItemDetailsActivity.this.finish();
					}	
				});
			}
		});
	}
	
	public void removeCustomItemWithFavorites(final String customItemGuid) {
		
		pool.execute(new Runnable() {

			@Override
			public void run() {
				// Also removes the favorites tied to the custom type, then closes the screen the
				// same way as removeCustomItem.
				ActivityManager.getInstance(ActivityItemDetailsActivity.this).removeUserCustomActivityAndFavoritesWithCustomTypeGuid(customItemGuid);
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						
						Toast toast = Toast.makeText(getApplicationContext(), "Custom activity removed", Toast.LENGTH_SHORT);
						toast.show();
						
						ActivityItemDetailsActivity.this.finish();
					}	
				});
			}
		});
	}
	
	public void addDayItemToDay(final UserActivityDayItem dayItem) {
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				ActivityManager.getInstance(ActivityItemDetailsActivity.this).addUserActivityDayItem(dayItem);
				// The day is updated by its id only after the item is stored; both calls run on
				// the same worker thread in this order.
				ActivityManager.getInstance(ActivityItemDetailsActivity.this).updateUserActivityDayWithId(dayItem.getUserActivityDayId());
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast toast = Toast.makeText(getApplicationContext(), "Activity added", Toast.LENGTH_SHORT);
						toast.show();

						// Closing the screen is the only completion signal; no result is passed
						// back to a caller.
						ActivityItemDetailsActivity.this.finish();
					}
				});
			}
		});
	}
}
