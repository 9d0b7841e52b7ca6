package com.norvotro.itskit.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.metrics.MetricsManager;
import com.norvotro.itskit.util.Log;

/**
 * Recommended base fragment activity. App measurement is built in to force activity timing events
 */
public class ITSSherlockFragmentActivity extends SherlockFragmentActivity {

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
		// Shared static counter, incremented here and decremented in onStop, across all base
		// activities.
		ITSApplication.launchCount += 1;

		String running = ITSApplication.getSetting("APP_Running");

		// A flag of "" (never set) or "false" means the app is entering the foreground, so
		// app.onResume runs once per entry rather than once per activity.
		if (running.equals("") || running.equals("false")) {
			Log.d("APPLICATION_LOG", "APPLICATION Entered Foreground");
			ITSApplication.saveSetting("APP_Running", "true");
			// Throws ClassCastException unless the application class is an ITSApplication.
			ITSApplication app = (ITSApplication) getApplication();
			app.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ITSApplication.launchCount -= 1;
		// When the last started activity stops, other than to be recreated for a configuration
		// change, the app is marked as backgrounded.
		if (ITSApplication.launchCount == 0 && getChangingConfigurations() == 0) {
			Log.d("APPLICATION_LOG", "Application went to background");
			ITSApplication.saveSetting("APP_Running", "false");
		}
	}
}
