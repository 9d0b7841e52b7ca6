/*
 * Runs a settings screen that hosts a GeneralFragment asked to load the "AppSettings" group; the
 * fragment obtains its rows through getSettings, an ordered map from row descriptor to
 * UserSetting. Edits come back through onUpdateSetting and are buffered in settingsUpdates until
 * the save menu item persists them. Back and Home instead drop the cached edits. The manual sync
 * button shows a static progress dialog and starts GlobalSync, whose static delegate later
 * dismisses the dialog, may open login, and writes the last sync time into the row's TextView.
 * That static state is set in onCreate and buttonClicked, so both must run before the delegate
 * fires.
 */
package com.alrelor.GoMeals.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalSync;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class BrowseAppSettingsActivity extends ITSSherlockFragmentActivity implements SettingsListActivity,Tracking {
	/**
	 * Set only when a manual sync starts; the static delegate writes the refreshed last-sync time
	 * into it.
	 */
	static TextView lastSyncTimeText;
	static View progressView;
	 @Override
	 public String screenName() {
	    return "Android: User Profile";
	 }
	 private static TextView progressLabel;
	public static ProgressDialog progressDialog;
	/**
	 * The row descriptors are static and shared by every instance; getAppSettings changes their
	 * fields on each call, and their insertion order into the map fixes the row order.
	 */
	static ListViewRowDescriptor dailyRestaurantsHeaderDescriptor = new ListViewRowDescriptor("Restaurants",
			ListViewRowDescriptor.RowTypes.HEADER);
	static ListViewRowDescriptor searchRadiusDescriptor = new ListViewRowDescriptor("Search Radius",
			ListViewRowDescriptor.RowTypes.SINGLE_PICKER);

	static ListViewRowDescriptor cloudHeaderDescriptor = new ListViewRowDescriptor("Cloud Sync",
			ListViewRowDescriptor.RowTypes.HEADER);
	static ListViewRowDescriptor autoSyncDescriptor = new ListViewRowDescriptor("Auto Sync",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY);
	/**
	 * Its label is empty; this row is paired with the LastSyncTime setting and acts on the
	 * "ManualSync" action ID.
	 */
	static ListViewRowDescriptor manualSyncDescriptor = new ListViewRowDescriptor("",
			ListViewRowDescriptor.RowTypes.BUTTON_WITH_TEXT);

	/**
	 * Runs when GlobalSync finishes. It dismisses the dialog that showProgressBar opened. If the
	 * cloud token was rejected, it starts LoginActivity in a new task with popLoginScreen set.
	 */
	public static GlobalSync.GlobalSyncDelegate globalSyncDelegate = new GlobalSync.GlobalSyncDelegate() {
		@Override
		public void globalSyncProcessComplete(Boolean cloudTokenErrorReceived) {
			progressDialog.dismiss();
			if (cloudTokenErrorReceived) {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("popLoginScreen", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			if (lastSyncTimeText != null) {
				SettingsManager setting = SettingsManager.getInstance(context);
				// The text is replaced only when LastSyncTime holds a non-null, non-empty value;
				// otherwise the previous text stays.
				if (setting.getUserSetting("LastSyncTime").getValue() != null
						&& !setting.getUserSetting("LastSyncTime").getValue().equals("")) {

					lastSyncTimeText.setText(setting.getUserSetting("LastSyncTime").getValue());

				}
			}
			

		}
	};

	private SettingsManager settingsManager;

	/**
	 * Holds at most one pending edit per setting name. Re-editing a name moves it to the end, so
	 * edits A, B, A leave the order B, A.
	 */
	private final LinkedHashMap<String, UserSetting> settingsUpdates = new LinkedHashMap<String, UserSetting>();

	/**
	 * Static so the static delegate and dialogs can reach it; it holds the most recently created
	 * instance.
	 */
	private static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Created here because the static showProgressBar and the delegate both use it.
		progressDialog = new ProgressDialog(this);
		progressView = getLayoutInflater().inflate(R.layout.progress_bar, null);
		// Must come before setContentView, which throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_more_hypo_hyper);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		final GeneralFragment frag = new GeneralFragment();
		transaction.add(R.id.fragment_container, frag);

		Bundle theBundle = new Bundle();
		// The fragment receives this group name; getSettings answers only "AppSettings" and
		// returns null for any other value.
		theBundle.putString("SettingsToLoad", "AppSettings");
		frag.setArguments(theBundle);
		transaction.commit();
		setTitle("Settings");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

	}

	@Override
	public boolean onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_action_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasItemClicked = true;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_save_profile:
			// Saves only when edits are buffered, but the activity finishes either way.
			if (settingsUpdates.size() > 0) {
				this.onSave();
			}
			BrowseAppSettingsActivity.this.finish();
			break;
		case android.R.id.home:
			// Cached edits are dropped first. With CLEAR_TOP, an existing MainActivity in the task
			// comes forward and the activities above it are removed.
			restoreValues();
			Intent intentHome = new Intent(this, MainActivity.class);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;
		default:
			wasItemClicked = super.onOptionsItemSelected(item);
		}

		return wasItemClicked;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds five rows in order: a header, the radius picker, a header, the auto-sync switch and
	 * the manual-sync button. Header rows map to null.
	 */
	public LinkedHashMap<ListViewRowDescriptor, UserSetting> getAppSettings() {
		LinkedHashMap<ListViewRowDescriptor, UserSetting> returnDictionary = new LinkedHashMap<ListViewRowDescriptor, UserSetting>();

		settingsManager = SettingsManager
				.getInstance(getApplicationContext());

		// ---Restaurants
		returnDictionary.put(dailyRestaurantsHeaderDescriptor, null);

		searchRadiusDescriptor.entryUnitsString = " miles";
		// The picker choices are strings, each paired with the " miles" units suffix set above.
		String[] valueArray = { "0", "1", "2", "5", "10", "15" };
		searchRadiusDescriptor.valueArray = new ArrayList<String>(
				Arrays.asList(valueArray));

		returnDictionary.put(searchRadiusDescriptor,
				settingsManager.getUserSetting("DefaultMileRadius"));

		// -------------------------------Cloud Sync
		returnDictionary.put(cloudHeaderDescriptor, null);
		autoSyncDescriptor.toggleDraw=getResources().getDrawable(R.drawable.on_off_toggle_states);
		returnDictionary.put(autoSyncDescriptor,
				settingsManager.getUserSetting("AutoSync"));

		manualSyncDescriptor.actionID = "ManualSync";
		returnDictionary.put(manualSyncDescriptor,
				settingsManager.getUserSetting("LastSyncTime"));

		return returnDictionary;

	}

	/**
	 * Removing and then putting moves a repeated name to the end of the insertion order. The
	 * method always returns false.
	 */
	public boolean updateSetting(String settingName, UserSetting setting) {

		if (settingsUpdates.containsKey(settingName)) {
			settingsUpdates.remove(settingName);
			settingsUpdates.put(settingName, setting);
		} else
			settingsUpdates.put(settingName, setting);

		return false;
	}

	/**
	 * Clearing after saving keeps the same edits from being saved twice. AutoSync is read back
	 * after the save, so ITSApplication's "AUTO_SYNC" copy gets the saved value. The method always
	 * returns false.
	 */
	public boolean onSave() {
		GMTrackingHelper.trackSaveProfile(this, screenName());
		settingsManager = SettingsManager
				.getInstance(getApplicationContext());

		settingsManager.saveSettings(settingsUpdates);

		settingsUpdates.clear();

		ITSApplication.saveSetting("AUTO_SYNC",
				settingsManager.getUserSetting("AutoSync").getValue());
		return false;

	}

	@Override
	public LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(
			String settingsGroup) {

		return "AppSettings".equals(settingsGroup) ? getAppSettings() : null;
		
	}

	@Override
	public void onUpdateSetting(String settingName, UserSetting setting) {
		updateSetting(settingName, setting);

	}

	/**
	 * Needs onCreate to have set progressDialog and progressView, or it throws
	 * NullPointerException. The dialog is shown before its window is resized and its content is
	 * swapped to progressView.
	 */
	public static void showProgressBar() {
		progressLabel = (TextView) progressView
				.findViewById(R.id.progressLabel);
		progressLabel.setText("Sync in Progress");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		progressDialog.setView(progressView);
		progressDialog.setContentView(progressView);
		
	}

	/**
	 * Called right after a manual sync starts; the body is empty.
	 */
	@Override
	public void onSync(GeneralFragment.UserSettingListAdapter adapter,int position,TextView textBox) {
		
	
	}

	@Override
	public void buttonClicked(String butttonType,GeneralFragment.UserSettingListAdapter adapter,int position,TextView textBox) {
		// A manual sync runs only when the user is logged in ("1"), the network is available and
		// no sync is already in progress; each failed check shows an alert instead.
		if (butttonType.equals("ManualSync")) {
			if (ITSApplication.getSetting(
					"GoMeals_User_IsLogged").equals("1")) {
				if (Common.isNetworkAvailable(context)) {
				if(!GlobalSync.syncInProgress){	
					showProgressBar();
					// The dialog is already showing when the sync starts, and lastSyncTimeText is
					// assigned only after manualSync returns.
					GlobalSync.manualSync(this,
							globalSyncDelegate,false);
					lastSyncTimeText=textBox;
					onSync(adapter, position,textBox);
				}
					else
						Common.showAlert("Auto sync is running. Please try again later.", null, this);	
				} else {
					Common.showAlert("Please connect to internet", null, this);
				}
			} else {
				// Not logged in: the dialog offers login in a new task, and Cancel only closes the
				// dialog.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog
						.setMessage("A GoMeals account is required to sync data.");
				alertDialog.setPositiveButton("Login/Sign Up",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.putExtra("popLoginScreen", true);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);

							}
						});
				alertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
				alertDialog.show();
			}
		}
	}

	/** Restore settings to previous value if backbutton is clicked */
	@Override
	public void onBackPressed() {
		// Runs before super, which finishes the activity, so the cached edits are dropped first.
		restoreValues();
		super.onBackPressed();
	}
	/* Restore to cached values */
	private void restoreValues(){
		// settingsUpdates itself is not cleared here.
		SettingsManager.getInstance(this).removeCachedUserSettings(settingsUpdates);
	}
	
}
