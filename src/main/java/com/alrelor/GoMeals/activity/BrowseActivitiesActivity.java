/*
 * Hosts three activity lists as action-bar tabs backed by a ViewPager: all, favorite and custom
 * activities. It saves the selected tab index under "tab" and restores both the selection and the
 * title from it when the activity is recreated. Menu selections go to Common.onOptionItemSelected
 * first and fall back to the default handling.
 */
package com.alrelor.GoMeals.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.TabbedSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class BrowseActivitiesActivity extends TabbedSherlockFragmentActivity implements Tracking {
    /**
     * Tags follow the order in which the tabs are added, so each tag equals its tab position.
     */
    private static final int ACTIVITIES_TAB = 0;
    private static final int FAVORITES_TAB = 1;
    private static final int CUSTOM_TAB = 2;
    private boolean showSearch = false;

    public String screenName() {
        return "Android: Browse Activities";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView. It enables the indeterminate progress that the tab
        // fragments switch on and off while loading.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The pager is set first because the tabs adapter is built with getViewPager().
        setViewPager((ViewPager) findViewById(R.id.pager));
        setTabsAdapter(new TabsAdapter(this, ab, getViewPager()));

        showSearch = true;

        // add the tabs to the app
        getTabsAdapter().addTab(ab.newTab().setText("All Activities").setTag(ACTIVITIES_TAB), AllActivitiesFragment.class, null);
        getTabsAdapter().addTab(ab.newTab().setText("Favorite Activities").setTag(FAVORITES_TAB), FavoriteActivityListFragment.class, null);
        getTabsAdapter().addTab(ab.newTab().setText("Custom Activities").setTag(CUSTOM_TAB), CustomActivityListFragment.class, null);

        // Restore a selected tab if we came from rotation
        if (savedInstanceState != null) {
            // This is the index written in onSaveInstanceState.
            int position = savedInstanceState.getInt("tab");
            // The title follows the restored tab's text, for example "Favorite Activities".
            setTitle(ab.getTabAt(position).getText());

            ab.setSelectedNavigationItem(position);
        } else {
            setTitle("Activities");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the selected tab so we can restore it if we get rotated
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when Common handled the item; otherwise the default handling applies.
        return Common.onOptionItemSelected(item.getItemId(), this) ? true : super.onOptionsItemSelected(item);
    }
}
