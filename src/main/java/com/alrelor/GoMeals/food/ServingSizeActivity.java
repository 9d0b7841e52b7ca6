/*
 * Hosts the serving-size picker screen. It shows a progress-capable action bar with Up navigation,
 * titled from the TITLE intent extra, plus the settings menu. Menu selections go to
 * Common.onOptionItemSelected first, and fall back to the default handling only when that returns
 * false.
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

public class ServingSizeActivity extends ITSSherlockFragmentActivity
	implements Tracking
{
	@Override
	public String screenName() {return "Android: Food Service Size";}
	
	/**
	 * Intent key for the action-bar title; a missing extra leaves the title null.
	 */
	public static final String TITLE = "com.alrelor.GoMeals.private.intent.TITLE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Window features must be requested before content is set, so this comes first.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_serving_size);
		
        ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
        
    	
    	actionBar.setTitle( getIntent().getCharSequenceExtra(TITLE) );
    	
    	
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
		
		return true;
	}
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		// Common gets the first chance at every item, including Up; the superclass handles only
		// the items it leaves unhandled.
		boolean result = Common.onOptionItemSelected(item.getItemId(), this);
		if (result)
			return true;
		else
			return super.onOptionsItemSelected(item);
	}
}
