/*
 * Edits the hypoglycemic and hyperglycemic glucose limits in a GeneralFragment list and saves them
 * through SettingsManager. getSettings builds the two rows, with their 20–600 mg/dl choices and
 * current stored values, when asked for "HypoHyper". Edits arrive through onUpdateSetting and
 * collect in settingsUpdates. Saving validates the limits, persists the collected edits and
 * finishes the activity. Back and home instead drop the cached edits through
 * removeCachedUserSettings.
 */
package com.alrelor.GoMeals.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HypoHyperActivity extends ITSSherlockFragmentActivity implements SettingsListActivity {
	/**
	 * Pending edits keyed by setting key, in the order each key was last changed.
	 */
	private final LinkedHashMap<String, UserSetting> settingsUpdates = new LinkedHashMap<String,UserSetting>();
	private SettingsManager settingsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call comes first.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_more_hypo_hyper);


		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		GeneralFragment fragment = new GeneralFragment();
		fragmentTransaction.add(R.id.fragment_container, fragment);

		Bundle args = new Bundle();
		// This is the only key getSettings recognizes; any other key makes it return null.
		args.putString("SettingsToLoad", "HypoHyper");
		fragment.setArguments(args);

		fragmentTransaction.commit();


		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_action_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean rv = true;
		final int itemId = item.getItemId();

		switch (itemId) {
		case R.id.menu_save_profile:
			// If validation fails, an error dialog is shown and the activity stays open.
			if (onSave()) {
				super.finish();
			}
			break;

		case android.R.id.home:
			// Cached edits are dropped before returning to MainActivity. CLEAR_TOP finishes any
			// activities above an existing MainActivity.
			restoreValues();
			Intent intent = new Intent(this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		default:
			rv = super.onOptionsItemSelected(item);
			break;
		}

		return rv;
	}
	/**
	 * Static, so every instance shares both descriptors, and each getHypoHyperSettings call
	 * refills them.
	 */
	static ListViewRowDescriptor hypoDescriptor = new ListViewRowDescriptor(
			"Hypoglycemic Limit",
			ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
	static ListViewRowDescriptor hyperDescriptor = new ListViewRowDescriptor(
			"Hyperglycemic Limit",
			ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
	
	
	public LinkedHashMap<ListViewRowDescriptor, UserSetting> getHypoHyperSettings() {

		final LinkedHashMap<ListViewRowDescriptor, UserSetting> ret = new LinkedHashMap<ListViewRowDescriptor, UserSetting>();
		settingsManager = SettingsManager.getInstance(getApplicationContext());

		// hypoglycemic limit
		hypoDescriptor.entryUnitsString = " " + "mg/dl";
		hypoDescriptor.maxSize = 3;
		// The list is rebuilt on each call with "20" through "600" (581 entries), so repeated
		// calls don't pile up duplicates.
		hypoDescriptor.valueArray = new ArrayList<String>(1000);
		for (int i = 20; i <=600; i++) {
			hypoDescriptor.valueArray.add(Integer.toString(i, 10));
		}
		// Insertion order puts the hypo row before the hyper row in the returned map.
		ret.put(hypoDescriptor,settingsManager.getUserSetting("HypoLimit"));

		// hyperglycemic limit
		hyperDescriptor.entryUnitsString = " " + "mg/dl";
		hyperDescriptor.maxSize = 3;
		hyperDescriptor.valueArray = new ArrayList<String>(1000);
		for (int i = 20; i <= 600; i++) {
			hyperDescriptor.valueArray.add(Integer.toString(i, 10));
		}
		ret.put(hyperDescriptor, settingsManager.getUserSetting("HyperLimit"));

		return ret;
	}

	
	
	public boolean updateSetting( String key, UserSetting newSetting) {
		// Removing the key before putting it moves an existing key to the end of the LinkedHashMap
		// order, where a plain put would keep its first position. The method always returns false.
		if (settingsUpdates.containsKey(key)) {
			settingsUpdates.remove(key);
			settingsUpdates.put(key, newSetting);
		} else {
			settingsUpdates.put(key, newSetting);
		}
		return false;
	}
	public boolean onSave() {
		boolean ret = false;
		if (isValidateInputs()) {
			settingsManager = SettingsManager
					.getInstance(getApplicationContext());
			settingsManager.saveSettings(settingsUpdates);

			ret = true;
		}

		return ret;
	}

	@Override
	public LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(
			String settingsToLoad) {
		LinkedHashMap<ListViewRowDescriptor, UserSetting> ret =null;
		if ("HypoHyper".equals(settingsToLoad)) {
			ret = getHypoHyperSettings();
		}

		return ret;

	}

	@Override
	public void onUpdateSetting(String key, UserSetting newSetting) {
		updateSetting( key, newSetting);
	}
	@Override
	public void buttonClicked(String string, GeneralFragment.UserSettingListAdapter adapter,
			int position, TextView v4) {
		
	}
	@Override	
	public void onSync(GeneralFragment.UserSettingListAdapter adapter, int position, TextView v) {
	}
	@Override
	public void onBackPressed(){
		restoreValues();
		super.onBackPressed();
	}
	private void restoreValues(){
		SettingsManager.getInstance(this).removeCachedUserSettings(settingsUpdates);
	}
	/**
	 * Checks the two limits against each other and against the 20–600 bounds. Later checks
	 * overwrite the message, so the hypo bound wins: for example, hypo 15 with hyper 700 reports
	 * the hypo message.
	 */
	private boolean isValidateInputs(){
		boolean valid = true;
		int hypoValue =0;
		int hyperValue =0;
		// A value that fails to parse stays 0, and a failed hypo parse skips the hyper parse. With
		// hypo 70 and an unparsable hyper, hyper stays 0, which is below 70, so the range message
		// shows.
		try {
			// The limits are read from SettingsManager, not from settingsUpdates.
			hypoValue = Integer.parseInt(settingsManager.getUserSetting("HypoLimit").getValue());
			hyperValue = Integer.parseInt(settingsManager.getUserSetting("HyperLimit").getValue());		
			
		} catch (NumberFormatException e) {
			
		}
		CharSequence errorMessage = null;
		
		if(hyperValue < hypoValue){
			errorMessage= "Inputs are out of range. Hypo limit must be lower than hyper limit.";
		}
		if(hyperValue > 600){
			errorMessage= "Your hyperglycemic limit must at or lower than 600";
		}
		if(hypoValue < 20){
			errorMessage= "Your hypoglycemic limit must be at or higher than 20";
		}
		if(errorMessage != null){
			valid = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Input Error")
			.setMessage(errorMessage)
			.setNegativeButton("OK", null);
			AlertDialog alert = builder.create();
			alert.show();	
		}

		return valid;
	}


}
