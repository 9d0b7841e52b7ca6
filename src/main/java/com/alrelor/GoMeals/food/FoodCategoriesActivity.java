/*
 * An activity that shows the food categories layout, with an up button in the action bar and the
 * settings menu. onCreate requests the indeterminate progress feature before super.onCreate and
 * setContentView, because window features must be requested before content is added. Menu
 * selections go to Common.onOptionItemSelected first and reach the superclass only when that call
 * returns false.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class FoodCategoriesActivity extends ITSSherlockFragmentActivity implements Tracking {
	
	@Override
	public String screenName() {
		return "Android: Food Categories";
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is set, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_food_categories);
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (Common.onOptionItemSelected(item.getItemId(), this))
			return true;
		
		return super.onOptionsItemSelected(item);
	}
}
