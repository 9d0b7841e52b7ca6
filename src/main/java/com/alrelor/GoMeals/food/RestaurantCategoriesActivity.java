/*
 * Shows a restaurant's categories screen, titled with the restaurant name passed in
 * EXTRA_RESTAURANT_NAME, with Up navigation and the shared settings menu. It implements Tracking
 * to supply its screen name.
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

public class RestaurantCategoriesActivity extends ITSSherlockFragmentActivity implements Tracking {

    /**
     * Read in onCreate; FoodSearchFragment sets it when a restaurant row is tapped.
     */
    public static final String EXTRA_RESTAURANT_NAME = "com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_NAME";

    public String screenName() {
        return "Android: Food Restaurant Categories";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // indeterminate progress feature
        requestWindowFeature(5L);

        // Window features must be requested before content is set, so the request above precedes
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_restaurant_categories);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_STANDARD);

        // Without the extra, the title is left as it is.
        if (getIntent().hasExtra(EXTRA_RESTAURANT_NAME))
            setTitle(getIntent().getStringExtra(EXTRA_RESTAURANT_NAME));

    }

    /********************
     *
     * ActionBarSherlock options menu
     *
     ********************/

    @Override
     public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Common gets the item first; the superclass handles it only when Common returns false.
        return Common.onOptionItemSelected(item.getItemId(), this) || super.onOptionsItemSelected(item);
    }
}
