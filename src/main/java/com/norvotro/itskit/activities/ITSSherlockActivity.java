package com.norvotro.itskit.activities;

import com.actionbarsherlock.app.SherlockActivity;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.metrics.MetricsManager;
import com.norvotro.itskit.util.Log;

/**
 * Recommended base activity class for your application. Will track timing events
 * through MetricsManager for you
 */
public class ITSSherlockActivity extends SherlockActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// app measurement
		MetricsManager.startActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// app measurement
		MetricsManager.stopActivity();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Static counter shared by every base activity. It counts activities that are between
		// onStart and onStop.
		ITSApplication.launchCount += 1;

		String running = ITSApplication.getSetting("APP_Running");

		// The persisted flag reads "" on the very first run, so that also counts as entering the
		// foreground.
		if (running.equals("") || running.equals("false")) {
			Log.d("APPLICATION_LOG", "APPLICATION Entered Foreground");
			ITSApplication.saveSetting("APP_Running", "true");
			// The application class must be an ITSApplication, or this cast throws.
			ITSApplication app = (ITSApplication) getApplication();
			app.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ITSApplication.launchCount -= 1;
		// Zero means no started activity is left, so the app is marked as backgrounded, unless this
		// activity is only being recreated for a configuration change.
		if (ITSApplication.launchCount == 0 && getChangingConfigurations() == 0) {
			Log.d("APPLICATION_LOG", "Application went to background");
			ITSApplication.saveSetting("APP_Running", "false");
		}
	}
}
