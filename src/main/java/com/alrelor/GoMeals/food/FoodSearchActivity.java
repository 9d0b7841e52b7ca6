/*
 * Hosts the food search screen and names it for tracking. Before the layout is set it asks for the
 * progress-indicator window feature, turns on the action bar's Up button, and passes menu choices
 * to the shared handler first.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class FoodSearchActivity extends ITSSherlockFragmentActivity implements Tracking {


    @Override
    public String screenName() {
        // This string is what fragments that cast their host to Tracking report as the screen
        // name.
        return "Android: Food Search";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Indeterminate progress window feature
        requestWindowFeature(5L);
        // Window features have to be requested before the content is set, so this call comes
        // before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_food_search);
        // Show the Up button in the action bar.
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler gets the first chance at a menu item, and when it returns true the
        // default handling is skipped.
        if (Common.onOptionItemSelected(item.getItemId(), this))
            return true;
        else
            return super.onOptionsItemSelected(item);
    }
}
