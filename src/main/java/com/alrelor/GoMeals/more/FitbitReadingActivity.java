/*
 * Shows the Fitbit import settings screen. On first creation it puts FitbitReadingFragment in the
 * content area and sets up an action bar with an Up arrow and the title "Fitbit Settings". Up
 * simply finishes this activity, so the user returns to whatever screen is below it in the back
 * stack.
 */
package com.alrelor.GoMeals.more;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;

/**
 * Hosts FitbitReadingFragment, the Activity, Food and Biometric import toggles. It is opened from
 * the profile's "Fitbit Settings" row and after a Fitbit sign-in, and the fragment reports its
 * toggles under this screen's name.
 */
public class FitbitReadingActivity extends ITSSherlockFragmentActivity implements Tracking {

    /**
     * The label returned here is the name under which events from this screen and its fragment's
     * toggles are filed.
     */
    @Override
    public String screenName() {
        return "Android: Fitbit Settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on a first creation; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FitbitReadingFragment())
                    .commit();
        }

        ActionBar actionBar = getSupportActionBar();
        // Makes the action bar's home icon act as Up, which arrives as android.R.id.home in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Standard mode shows just the title, with no tabs or drop-down navigation.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Fitbit Settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen and so returns to the user profile, which opened it
                // directly or through the Fitbit sign-in page (that page finishes itself).
                finish();
                // True marks the tap as handled once the activity is finishing.
                return true;
            default:
                // All other items go to the superclass, and its result is returned unchanged.
                return super.onOptionsItemSelected(item);
        }
    }
}
