/*
 * Hosts the custom activity item form: it sets the layout, shows the up arrow in the action bar
 * and supplies a screen name for tracking.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

/**
 * The Class CustomActivityItemActivity.
 * 
 * Houses the activity details for creating an activity item.
 */
public class CustomActivityItemActivity extends ITSSherlockFragmentActivity implements Tracking {

	/* (non-Javadoc)
	 * @see com.norvotro.itskit.metrics.Tracking#screenName()
	 */
	public String screenName() {
		// Fixed label this screen reports through the Tracking interface.
		return "Android: Custom Activity Item";
	}
	
	/* (non-Javadoc)
	 * @see com.norvotro.itskit.activities.ITSSherlockFragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes super.onCreate
		// and setContentView. It lets fragments show the indeterminate progress spinner in the
		// action bar.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_create_custom_item);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
}
