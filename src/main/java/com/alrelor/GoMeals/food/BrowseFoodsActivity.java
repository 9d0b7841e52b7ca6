/*
 * Sets up the food browser with four swipeable tabs: grocery categories, restaurants, favorite
 * foods and custom foods. The selected tab is kept across recreation under the "tab" key.
 * onCreateOptionsMenu adds a collapsible search view whose suggestions come from a cursor over up
 * to 50 past search terms. onResume reloads that cursor and collapses the search item. The search
 * listener callbacks all return false, which leaves the SearchView's default handling in place.
 */
package com.alrelor.GoMeals.food;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.norvotro.itskit.activities.TabbedSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.dao.UserSearchTermsHistoryDao;
import com.alrelor.GoMeals.widget.SearchTermSearchView;

public class BrowseFoodsActivity extends TabbedSherlockFragmentActivity implements SearchView.OnQueryTextListener,
    SearchView.OnCloseListener, SearchView.OnSuggestionListener, Tracking {

    /**
     * Tab tags, matching the order in which the tabs are added, so each value is also that tab's
     * position.
     */
    private static final int    FOODS_TAB          = 0;
    private static final int    RESTAURANTS_TAB    = 1;
    private static final int    FAVORITES_TAB      = 2;
    private static final int    CUSTOM_TAB         = 3;

    private MenuItem mSearchMenuItem;
    private SearchTermSearchView        searchView;

    private SimpleCursorAdapter mAdapter;

    /**
     * Gates creation of the search item; it is set in onCreate, which runs before the options menu
     * is built.
     */
    private boolean showSearch = false;
    private int selectedItemId = 0;
    
    @Override
	public String screenName() {
		return "Android: Browse Foods";
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the point by which
        // window features must be requested.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);

        final ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        setViewPager((ViewPager) findViewById(R.id.pager));

        setTabsAdapter(new TabbedSherlockFragmentActivity.TabsAdapter(this, bar, getViewPager()));
        
        showSearch = true;
        getTabsAdapter().addTab(bar.newTab().setText("Grocery & Generic Foods").setTag(FOODS_TAB),
                FoodCategoriesFragment.class, null);
        getTabsAdapter().addTab(bar.newTab().setText("Restaurant Foods").setTag(RESTAURANTS_TAB),
                RestaurantListFragment.class, null);
        getTabsAdapter().addTab(bar.newTab().setText("Favorite Foods").setTag(FAVORITES_TAB),
                FavoritesListFragment.class, null);
        getTabsAdapter().addTab(bar.newTab().setText("Custom Foods").setTag(CUSTOM_TAB),
                CustomFoodListFragment.class, null);


        // On recreation, the saved tab index picks both the title and the selected tab. For
        // example, a saved 2 gives the title "Favorite Foods" and selects that tab. On a fresh
        // start the title is "Foods".
        if (savedInstanceState != null) {
            final int position = savedInstanceState.getInt("tab");
            setTitle(bar.getTabAt(position).getText());
            bar.setSelectedNavigationItem(position);
        } else {
            setTitle("Foods");
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    	// mAdapter stays null until the menu has been built, so a resume before that skips the
    	// refresh. Later resumes reload the history so terms saved while away appear among the
    	// suggestions.
    	if (mAdapter != null) {
    		Cursor cursor = PlateManager.getInstance(getApplication()).getUserSearchTermsHistoryCursor(50);

    		mAdapter.swapCursor(cursor);
    		mAdapter.notifyDataSetChanged();

            searchView.clearFocus();
            searchView.setFocusable(false);

            // Returning to the screen shows the search item collapsed, with no leftover focus.
            mSearchMenuItem.collapseActionView();
            searchView.onActionViewCollapsed();
    	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the index that onCreate reads back under the same key.
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);
        
        if (showSearch == true) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    
            // The action bar's themed context makes the search view match the action bar's
            // styling.
            searchView = new SearchTermSearchView(getSupportActionBar().getThemedContext());
            searchView.setOnSuggestionListener(this);
            // The searchable configuration is looked up by this activity's component name.
            SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
            searchView.setSearchableInfo(info);
    
            Cursor cursor = PlateManager.getInstance(getApplication()).getUserSearchTermsHistoryCursor(50);
            final int[] to = new int[] { android.R.id.text1 };
            // Maps the search-term column onto text1 of each suggestion row.
            final String[] from = new String[] { UserSearchTermsHistoryDao.Properties.SearchTerm.columnName };
    
            // Flags 0 means no automatic requery; the cursor is refreshed only by the swap in
            // onResume.
            mAdapter = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,
                    cursor, from, to, 0);
            searchView.setSuggestionsAdapter(mAdapter);
    
            mSearchMenuItem = menu.add(R.string.search_hint);
            mSearchMenuItem.setIcon(R.drawable.abs__ic_search);
            mSearchMenuItem.setActionView(searchView);
            // The item shows as an icon when there is room and expands into the search view when
            // tapped.
            mSearchMenuItem.setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = Common.onOptionItemSelected(item.getItemId(), this);
        if (result) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the default close behaviour, which clears the query and dismisses
        // the view.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView perform its default submit action.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Returning false lets the SearchView run its default handling for the picked suggestion.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }
}
