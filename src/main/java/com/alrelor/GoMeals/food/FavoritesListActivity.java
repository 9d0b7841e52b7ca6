/*
 * Hosts the favorite foods screen and reports its name for tracking. It requests the indeterminate
 * progress feature before super.onCreate and setContentView, as the window requires. It then
 * enables Up navigation in standard mode.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

public class FavoritesListActivity extends ITSSherlockFragmentActivity implements Tracking {
    @Override
    public String screenName() {
        return "Android: Favorite Foods";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_favorites_list);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }


}
