/*
 * Hosts the food items screen: an indeterminate progress feature, an up button in the action bar,
 * and the shared settings menu, whose item handling goes first to Common.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class FoodItemsActivity
        extends ITSSherlockFragmentActivity
        implements Tracking
{
    @Override
    public String screenName()
    {
        return "Android: Food Items";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Requested before setContentView, as Android needs window features set before content.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_items);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_action_settings, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Common handles the item when it returns true; otherwise the superclass gets it, for
        // example the up button.
        return Common.onOptionItemSelected(item.getItemId(), this) || super.onOptionsItemSelected(item);
    }
}
