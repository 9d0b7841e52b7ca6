/*
 * Screen for editing the free-text note of the insulin entry being made. The save action copies
 * the trimmed text into the static InsulinEntryFragment.ENTRY_NOTES, which the entry screen and
 * InsulinNotesFragment read, and then closes the screen. Other menu items go to the shared Common
 * handler.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;

public class InsulinNotesActivity extends ITSSherlockFragmentActivity implements Tracking
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_notes);
		
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setTitle("Entry Notes");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_action_settings, menu);
		inflater.inflate(R.menu.menu_action_glucosenotesave, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean value = true;
		switch (item.getItemId())
		{
			// There is no break after starting the main activity, so the home case falls through
			// into default and also hands the home id to Common.onOptionItemSelected.
			case android.R.id.home:
				
				Intent intentHome = new Intent(this, MainActivity.class);
				intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				
			default:
				if (!Common.onOptionItemSelected(item.getItemId(), this))
				{
					value = super.onOptionsItemSelected(item);
				}
				break;
				
			// A case placed after default is still matched directly by the switch, so the save
			// item reaches this branch.
			case R.id.menu_action_glucosenotesave:
				saveInsulinNote();
				break;
				
		}
		return value;
	}
	
	private void saveInsulinNote()
	{
		// Reads the insulin_notes field from the activity's view hierarchy, the same id the notes
		// fragment inflates; the note is trimmed before it is stored.
		InsulinEntryFragment.ENTRY_NOTES = ((EditText)findViewById(R.id.insulin_notes)).getText().toString().trim();
		Toast toast = Toast.makeText(this, "Saved note to reading", Toast.LENGTH_SHORT);
		toast.show();
		finish();
	}
	
	@Override
	public String screenName()
	{
		return "Android: Insulin Notes";
	}
	
}
