/*
 * Hosts the custom food item screen. It reports a fixed screen name through the Tracking
 * interface. On creation it requests the progress window feature, inflates its layout and turns on
 * up navigation in the action bar's standard mode.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

public class CustomFoodItemActivity extends ITSSherlockFragmentActivity implements Tracking {

    @Override
    public String screenName() {
        return "Android: Custom Food Item";
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // indeterminate progress feature
        requestWindowFeature(5L);

		super.onCreate(savedInstanceState);
		// The window feature request above must come before setContentView, or Android rejects it.
		setContentView(R.layout.activity_food_create_custom_food_item);

		final ActionBar bar = getSupportActionBar();
		
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
}
