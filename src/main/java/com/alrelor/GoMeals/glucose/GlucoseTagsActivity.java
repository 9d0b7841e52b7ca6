/*
 * Shows the glucose tags layout with an up arrow and only the shared settings menu, routing every
 * menu selection to Common.onOptionItemSelected first.
 */
package com.alrelor.GoMeals.glucose;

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

public class GlucoseTagsActivity extends ITSSherlockFragmentActivity   implements Tracking {


    @Override
    public String screenName() {
        return "Android: Blood Glucose Tags";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before the content view is set, as window features must be.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_tags);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.menu_action_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {

            default:
                // The switch has only a default case. When Common handles the item and returns
                // true, this method reports true; otherwise the superclass decides.
                if (!Common.onOptionItemSelected(item.getItemId(), this)) {
                    result = super.onOptionsItemSelected(item);
                }
                break;

        }
        return result;
    }


}
