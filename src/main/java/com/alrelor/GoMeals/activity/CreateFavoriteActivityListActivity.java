/*
 * Shows the create-favorites layout with up navigation and an indeterminate progress indicator
 * available, and reports its screen name for tracking.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

public class CreateFavoriteActivityListActivity extends ITSSherlockFragmentActivity implements Tracking {

    public String screenName() {
        return "Android: Create Favorites List";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features must be set
        // before any content is added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_create_favorite);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }



}
