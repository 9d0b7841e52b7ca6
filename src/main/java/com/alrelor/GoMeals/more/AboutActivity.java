/*
 * Shows the About screen. On first creation it places AboutFragment in the content area, then sets
 * up an action bar with an Up arrow and the title "About". Up starts MainActivity with CLEAR_TOP
 * instead of finishing, so it lands on the main screen however this screen was reached.
 */
package com.alrelor.GoMeals.more;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.MainActivity;

/**
 * Hosts AboutFragment. It implements Tracking because AboutFragment reports its row taps under
 * this screen's name.
 */
public class AboutActivity extends ITSSherlockFragmentActivity implements Tracking {

    /**
     * The label returned here is the name under which tracked events for this screen are filed, so
     * changing it changes that name for every report made from here.
     */
    @Override
    public String screenName() {
        return "Android: About";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment fills the content area. After a recreation the fragment manager has
        // already restored it, so it is added only on a first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AboutFragment())
                    .commit();
        }

        ActionBar actionBar = getSupportActionBar();
        // Shows the Up arrow; tapping it delivers android.R.id.home to onOptionsItemSelected
        // below.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Standard mode shows only the title, with no tabs or list navigation.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("About");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to MainActivity. CLEAR_TOP removes activities above an existing
                // MainActivity in the task instead of stacking another copy on top.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // True marks the item as handled, so no other handler acts on it.
                return true;
            default:
                // Any other item goes to the superclass, and its result is returned unchanged.
                return super.onOptionsItemSelected(item);
        }
    }
}
