/*
 * Sets up the create-favorite screen. It requests the indeterminate progress window feature before
 * inflating its layout, turns on the up arrow, and reports a fixed screen name for tracking.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

public class CreateFavoriteActivity extends ITSSherlockFragmentActivity implements Tracking  {

    @Override
	public String screenName() {
		return "Android: Create Favorite Food";
	}
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        // Must come before setContentView so that later spinner toggles on this activity work.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_food_create_favorite);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    } 


}
