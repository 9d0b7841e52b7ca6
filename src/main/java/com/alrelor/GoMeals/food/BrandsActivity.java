/*
 * Sets up the brand list screen. It requests the indeterminate progress window feature, inflates
 * the brands layout and turns on the up arrow in the action bar. Menu selections go first to the
 * shared Common handler, and reach the superclass only when that handler returns false.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class BrandsActivity extends ITSSherlockFragmentActivity implements Tracking {

    @Override
	public String screenName() {
		return "Android: Brands";
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature must be requested before the content view is set, so that progress spinner
		// calls on this activity have a spinner to show.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_brands);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
    	getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
    	return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = Common.onOptionItemSelected(item.getItemId(), this);
		if (result) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
