/*
 * Hosts the tag picker and reads the INSULIN_TAG_ID extra only to choose the tracking screen name;
 * the fragment in its layout reads the same extra to decide which list to show.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

public class InsulinTagsActivity extends ITSSherlockFragmentActivity implements Tracking
{
	/**
	 * Boxed so it stays null when the intent carries no INSULIN_TAG_ID extra.
	 */
	private Long selectedRowID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_tags);
		
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		// The default of 0 is used only if the extra is present with a non-long type.
		if (getIntent().hasExtra(InsulinTagsFragment.INSULIN_TAG_ID))
			selectedRowID = getIntent().getLongExtra(InsulinTagsFragment.INSULIN_TAG_ID, 0);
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
		return (Common.onOptionItemSelected(item.getItemId(), this) ? true : super.onOptionsItemSelected(item));
	}
	
	@Override
	public String screenName()
	{
		// Compares the value with INSULIN_TYPE (0): an extra of 0 reports an insulin type screen,
		// while 1 (INSULIN_TAG_MEAL) or any other value reports a meal tag screen.
		return selectedRowID == InsulinFragment.INSULIN_TYPE ? "Android : Insulin - Insulin Type Added" : "Android : Insulin - Meal Tag Added";
	}
}
