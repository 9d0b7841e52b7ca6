/*
 * Hosts the favorite-activity screen and runs its ActivityManager reads and writes on one
 * background thread, posting each result back to the main thread through a Handler created in
 * onCreate. getUserActivityDay loads the day for ActivityFragment's current date, and
 * addUserActivityDay stores a day; both hand the day to the given FavoriteActivityFragment via
 * receivedUserActivityDay. addDayItemToDay stores an item, then shows a toast and closes the
 * screen.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;
import android.os.Handler;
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

public class FavoriteActivityActivity extends ITSSherlockFragmentActivity implements Tracking {

	/**
	 * A single worker runs tasks in submission order, so a day added before an item is stored
	 * first.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private Handler handler;

	@Override
	public String screenName() {
		return "Android: Favorite Activity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// indeterminate progress feature
		requestWindowFeature(5L);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_favorites);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Every method below posts to this handler, so they may only be called after onCreate.
		handler = new Handler();
	}

	public void getUserActivityDay(final FavoriteActivityFragment fragment) {

		pool.execute(new Runnable() {
			@Override
			public void run() {
				// Looks up the day for the date currently chosen in ActivityFragment, which is
				// read on the worker thread.
				final UserActivityDay day = ActivityManager.getInstance(FavoriteActivityActivity.this).getUserActivityDay(ActivityFragment.getCurrentActivityDate());

				handler.post(new Runnable() {
					@Override
					public void run() {
						fragment.receivedUserActivityDay(day);
					}
				});
			}
		});

	}

	public void addUserActivityDay(final FavoriteActivityFragment fragment, final UserActivityDay day) {

		pool.execute(new Runnable() {
			@Override
			public void run() {
				ActivityManager.getInstance(FavoriteActivityActivity.this).addUserActivityDay(day);

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Hands back the same day object that was stored rather than reading it
						// again.
						fragment.receivedUserActivityDay(day);
					}
				});
			}
		});
	}

	public void addDayItemToDay(final UserActivityDayItem dayItem) {

		pool.execute(new Runnable() {
			@Override
			public void run() {
				ActivityManager.getInstance(FavoriteActivityActivity.this).addUserActivityDayItem(dayItem);

				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(getApplicationContext(), "Favorite activity added", Toast.LENGTH_SHORT);
						toast.show();

						// The screen closes only after the item has been written and the toast
						// shown.
						finish();
					}
				});
			}
		});
	}
}
