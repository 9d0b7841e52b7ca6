/*
 * Hosts the insulin entry screen in add or edit mode; the mode comes from the EXTRA_EDIT_MODE
 * intent extra and sets the title, menu, toast and tracked screen name. Both the add and the
 * update actions call saveInsulin on the embedded InsulinEntryFragment. addInsulinDayItem stores
 * the item and recomputes the day on a single background thread, then posts to the UI thread to
 * toast for new entries and finish.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InsulinEntryActivity extends ITSSherlockFragmentActivity implements
		Tracking {

	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private Handler handler;
	private boolean mEditMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_entry);

		handler = new Handler();
		ActionBar bar = getSupportActionBar();

		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// The title depends on whether the extra is present, while mEditMode takes the extra's
		// value and defaults to false.
		if (getIntent().hasExtra(InsulinEntryFragment.EXTRA_EDIT_MODE)) {
			mEditMode = getIntent().getBooleanExtra(
					InsulinEntryFragment.EXTRA_EDIT_MODE, false);
			bar.setTitle("Edit Entry");
		} else {
			bar.setTitle("New Entry");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_action_settings, menu);
		// Adds the update action in edit mode and the add action otherwise.
		if (mEditMode) {
			inflater.inflate(R.menu.menu_action_glucoseupdate, menu);
		} else {
			inflater.inflate(R.menu.menu_action_glucoseadd, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_glucoseadd:
			((InsulinEntryFragment) getSupportFragmentManager()
					.findFragmentById(R.id.insulin_entry_fragment))
					.saveInsulin();
			return true;
		case R.id.menu_action_glucoseupdate:
			((InsulinEntryFragment) getSupportFragmentManager()
					.findFragmentById(R.id.insulin_entry_fragment))
					.saveInsulin();
			return true;

		// No return follows startActivity, so control continues into the default branch.
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		default:
			if (Common.onOptionItemSelected(item.getItemId(), this))
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void addInsulinDayItem(
			final UserInsulinDayItem userInsulinDayItem) {

		pool.execute(new Runnable() {
			@Override
			public void run() {

				InsulinManager.getInstance(InsulinEntryActivity.this)
						.addUserInsulinDayItem(userInsulinDayItem);

				// Recomputes the day record for InsulinFragment's current date after the item is
				// stored.
				InsulinManager.getInstance(InsulinEntryActivity.this)
						.updateInsulinDayForDate(InsulinFragment.getCurrentInsulinDateInString());

				handler.post(new Runnable() {

					@Override
					public void run() {
						if (!mEditMode) {
							Log.i("Success", "Insulin Item Added");

							Toast t = Toast.makeText(InsulinEntryActivity.this,
									"Insulin entry added", Toast.LENGTH_SHORT);
							t.show();
						}
						// Finishes in both modes, but only new entries get a log line and a toast.
						finish();
					}
				});
			}
		});
	}

	@Override
	public String screenName() {
		
		// Reports the add or edit screen name to tracking, depending on mEditMode.
		return (!mEditMode) ? "Android : Insulin - Add Reading"
					: "Android : Insulin - Edit Insulin Detail";
	}
}
