/*
 * Hosts the user profile editor as three action-bar tabs ("General", "My Accounts", "My
 * Preferences"). Each tab is a GeneralFragment whose bundle carries a "SettingsToLoad" string, and
 * getSettings uses that same string to choose one of three builders. Each builder returns an
 * ordered map from static row descriptors to stored UserSetting values, with null for header,
 * footer and navigation rows. Edits arrive through onUpdateSetting and collect in settingsUpdates
 * until Save validates them and hands them to SettingsManager. Leaving by home or back passes the
 * pending edits to restoreValues instead.
 */
package com.alrelor.GoMeals.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.TabbedSherlockFragmentActivity;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements SettingsListActivity, so its getSettings, onUpdateSetting, buttonClicked and onSync
 * overrides are the callbacks for the settings lists shown in the tabs.
 */
public class BrowseUserProfileActivity extends TabbedSherlockFragmentActivity implements SettingsListActivity {

	// Tab Indices
	private final static int GENERAL_TAB = 0;
	/**
	 * Tab indices double as the tags on each ActionBar tab, and they match the order in which
	 * onCreate adds the tabs.
	 */
	private final static int ACCOUNTS_TAB = 1;
	private final static int PREFERENCES_TAB = 2;
    /**
     * Intent extra that makes onResume jump to the first tab; onResume removes it after use so the
     * jump happens once per delivered intent.
     */
    public static final String SELECT_GENERAL_TAB = "com.alrelor.GoMeals.private.intent.SELECT_GENERAL_TAB";
	
	/**
	 * Pending edits keyed by setting name (for example "CalorieLimit" or "BGBedTime"), held until
	 * Save writes them or restoreValues discards them.
	 */
	private final LinkedHashMap<String, UserSetting> settingsUpdates =
		new LinkedHashMap<String, UserSetting>();
	/**
	 * Reassigned by every builder and by onSave; alterUserProfileTestingSchedules reads it without
	 * fetching it, so one of the get*Settings builders must have run before that method.
	 */
	private SettingsManager settingsManager;
	/**
	 * Descriptors are static and shared by every instance of this activity; the builders below
	 * mutate some of them (value arrays, toggle drawables, max sizes) on each call, so those
	 * changes persist across screens.
	 */
	static ListViewRowDescriptor fullNameDescriptor = new ListViewRowDescriptor(
            "Name",
			ListViewRowDescriptor.RowTypes.CAPITALIZE_TEXT_ENTRY);
	/**
	 * This constructor form adds a second text ("Login/Sign Up") and a target activity class; the
	 * email row uses the same form with the same target.
	 */
	static ListViewRowDescriptor userNameDescriptor = new ListViewRowDescriptor(
            "Username",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR_WITH_TEXT,
            "Login/Sign Up",
			LoginActivity.class);
	static ListViewRowDescriptor emailDescriptor = new ListViewRowDescriptor(
            "Email",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR_WITH_TEXT,
            "Login/Sign Up",
			LoginActivity.class);

	/**
	 * Header and footer descriptors are always stored with a null UserSetting, because they are
	 * labels and hold no value.
	 */
	static ListViewRowDescriptor blankHeaderDescriptor = new ListViewRowDescriptor(
            "",
			ListViewRowDescriptor.RowTypes.HEADER);

	static ListViewRowDescriptor yobDescriptor = new ListViewRowDescriptor(
            "Year of Birth",
			ListViewRowDescriptor.RowTypes.SINGLE_PICKER);
	/**
	 * A switch row that takes two labels; getGeneralSettings assigns its toggle drawable before
	 * the row is returned.
	 */
	static ListViewRowDescriptor genderDescriptor = new ListViewRowDescriptor(
            "Gender",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY,
            "Male",
            "Female");
	static ListViewRowDescriptor heightDescriptor = new ListViewRowDescriptor(
            "Height",
			ListViewRowDescriptor.RowTypes.HEIGHT_ENTRY);
	static ListViewRowDescriptor weightDescriptor = new ListViewRowDescriptor(
            "Weight",
			ListViewRowDescriptor.RowTypes.CAPITALIZE_TEXT_ENTRY);

	static ListViewRowDescriptor startDayDescriptor = new ListViewRowDescriptor(
            "My Day Starts At",
			ListViewRowDescriptor.RowTypes.TIME_ENTRY);
	static ListViewRowDescriptor dailyFoodHeaderDescriptor = new ListViewRowDescriptor(
            "Daily Food Goals",
			ListViewRowDescriptor.RowTypes.HEADER);
	static ListViewRowDescriptor calorieIntakeDescriptor = new ListViewRowDescriptor(
            "Calorie Intake Goal",
			ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY,
            "Calories");
	static ListViewRowDescriptor dailyActivityHeaderDescriptor = new ListViewRowDescriptor(
            "Daily Activity Goals",
			ListViewRowDescriptor.RowTypes.HEADER);
	static ListViewRowDescriptor calorieBurnDescriptor = new ListViewRowDescriptor(
            "Calorie Burn Goal",
			ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY,
            "Calories");
	static ListViewRowDescriptor activityDurationDescriptor = new ListViewRowDescriptor(
            "Activity Duration Goal",
			ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY,
            "Minutes");
	static ListViewRowDescriptor dailyBGHeaderDescriptor = new ListViewRowDescriptor(
            "Blood Glucose Settings",
			ListViewRowDescriptor.RowTypes.HEADER);
	/**
	 * Activity-selector rows in the blood glucose section carry only a target activity, and
	 * getMyPreferenceSettings maps them to null.
	 */
	static ListViewRowDescriptor targetRangesDescriptor = new ListViewRowDescriptor(
            "Target Ranges",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR,
			TargetRangesActivity.class);
	static ListViewRowDescriptor hypoHyperDescriptor = new ListViewRowDescriptor(
            "Hypo/Hyper Limits",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR,
			HypoHyperActivity.class);
	static ListViewRowDescriptor testingScheduleDescriptor = new ListViewRowDescriptor(
            "Testing Schedule",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR,
			TestingScheduleActivity.class);
	static ListViewRowDescriptor gomealsDescriptor     = new ListViewRowDescriptor(
            "Go Meals",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY);
	/**
	 * Footer text with embedded line breaks, placed after the GoMeals switch in
	 * getAccountSettings.
	 */
	static ListViewRowDescriptor goMealsHeaderDescriptor = new ListViewRowDescriptor(
            "Sign up for a GoMeals account to take advantage of\n" +
			" cloud data backup and synchronization across\n" +
			" multiple devices.",
			ListViewRowDescriptor.RowTypes.FOOTER);
	static ListViewRowDescriptor twitterDescriptor     = new ListViewRowDescriptor(
            "Twitter",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY);
	static ListViewRowDescriptor faceBookDescriptor    = new ListViewRowDescriptor(
            "Facebook",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY);
	static ListViewRowDescriptor socialHeaderDescriptor = new ListViewRowDescriptor(
            "Connect GoMeals to your social networks.  Share your\n" +
			" food and activity choices with family and friends.",
			ListViewRowDescriptor.RowTypes.FOOTER);
	static ListViewRowDescriptor fitbitDescriptor      = new ListViewRowDescriptor(
            "Fitbit",
			ListViewRowDescriptor.RowTypes.SWITCH_ENTRY);
	/**
	 * Added by getAccountSettings only when the user is logged in and Fitbit login is switched on.
	 */
	static ListViewRowDescriptor fitbitSettingsDescriptor = new ListViewRowDescriptor(
            "Fitbit Settings",
			ListViewRowDescriptor.RowTypes.ACTIVITY_SELECTOR,
			FitbitReadingActivity.class);
	static ListViewRowDescriptor fitBitFooterDescriptor     = new ListViewRowDescriptor(
            "Sync your activity, food and other data from your Fitbit account to GoMeals.",
			ListViewRowDescriptor.RowTypes.FOOTER);

	/**
	 * Set by getAccountSettings to true when the GoMeals login setting is not switched on, and to
	 * false otherwise; the field shares its name with the showFitbitAlert() method.
	 */
	public boolean showFitbitAlert;
	/**
	 * True only after getGeneralSettings has chosen the Fitbit-sourced year, height and weight;
	 * onResume resets it to false.
	 */
	public boolean isFitbitValueSet;
    /**
     * Created once in onCreate and reused by showProgressBar, dismissProgressBar and onResume.
     */
    public ProgressDialog progressDialog;
    private TextView progressLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_browse_user_profile);

		
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		/*Initialize Tabs*/
		
		setViewPager((ViewPager) findViewById(R.id.pager));
		// The tabs adapter ties the action-bar tabs to the ViewPager, so selecting a tab and
		// swiping the pager stay in step.
		setTabsAdapter(new TabbedSherlockFragmentActivity.TabsAdapter(
                this,
                bar,
                getViewPager()));
		
		
		// "SettingsToLoad" holds the same strings that getSettings switches on ("General",
		// "Account", "Prefs"); any other value would make getSettings return null.
		Bundle generalBundle = new Bundle();
		generalBundle.putString("SettingsToLoad", "General");
		generalBundle.putString("ScreenName", "General");

		
		Bundle accountBundle = new Bundle();
		accountBundle.putString("SettingsToLoad", "Account");
		// Only the accounts tab sets "DisableFooter".
		accountBundle.putString("DisableFooter", "YES");
		accountBundle.putString("ScreenName", "My Accounts");
		
		
		Bundle prefsBundle = new Bundle();
		prefsBundle.putString("SettingsToLoad", "Prefs");
		prefsBundle.putString("ScreenName", "My Preferences");
		
		// All three tabs use the same fragment class and differ only by bundle; the order they are
		// added here fixes their indices 0, 1 and 2.
		getTabsAdapter().addTab(bar.newTab().setText("General").setTag(GENERAL_TAB), GeneralFragment.class, generalBundle);
		getTabsAdapter().addTab(bar.newTab().setText("My Accounts").setTag(ACCOUNTS_TAB), GeneralFragment.class, accountBundle);
		getTabsAdapter().addTab(bar.newTab().setText("My Preferences").setTag(PREFERENCES_TAB), GeneralFragment.class, prefsBundle);

		// On recreation, the "tab" int from the saved state selects the tab and sets the title to
		// that tab's text. Bundle.getInt returns 0 when the key is absent, which falls back to
		// "General".
		if (savedInstanceState != null) {
			int savedTab = savedInstanceState.getInt("tab");
			setTitle(bar.getTabAt(savedTab).getText());
			bar.setSelectedNavigationItem(savedTab);
		}
		else {
			setTitle("User Profile");
		}		
	}
	
	@Override
	public void onResume() {
        super.onResume();
        // Refreshes the tab pages on every resume, so the settings maps are rebuilt with the
        // current stored values.
        getTabsAdapter().notifyDataSetChanged();
        // Closes any progress dialog that was still open before the activity went to the
        // background.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // Reads the extra from the intent that onNewIntent may have replaced, so a new intent
        // aimed at an already running activity can also force the General tab.
        if(getIntent().getBooleanExtra(SELECT_GENERAL_TAB,false)){
            //show the general tab
            getSupportActionBar().setSelectedNavigationItem(0);
            getIntent().removeExtra(SELECT_GENERAL_TAB);
        }
        // Cleared here and set again only if getGeneralSettings picks the Fitbit-sourced values.
        isFitbitValueSet = false;
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent() in the onResume that follows would still return the old
        // intent and miss a new SELECT_GENERAL_TAB extra.
        super.onNewIntent(intent);
        // Set new Intent;
        setIntent(intent);

    }
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
	    com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.menu_action_save, menu);
	    return true;
	}
	
	/**
	 * Home discards the pending edits and returns to MainActivity with CLEAR_TOP. Save is always
	 * tracked, but it writes only when there are edits and closes the screen only if onSave
	 * accepts them. With no edits, Save leaves the screen open.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Handle item selection
	    boolean returnValue = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go home
				restoreValues();
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.menu_save_profile:
                GMTrackingHelper.trackSaveProfile(this, this.screenName());
				//Check if settingsUpdates hasChanged
				if (settingsUpdates.size() > 0) {
					if (onSave()) {
						//Settings saved successfully and no error was encountered.
						super.finish();
					}
				}
                break;
	        default:
	            returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Builds the General rows in this order: name, username, email, blank header, gender, then
	 * year of birth, height and weight. For a current year Y, the year picker lists Y-120 through
	 * Y, which is 121 strings (the initial capacity of 120 simply grows). The weight picker lists
	 * "0" to "999" with a " lbs" unit.
	 */
	public LinkedHashMap<
		ListViewRowDescriptor,
		UserSetting> getGeneralSettings() {

		LinkedHashMap<
			ListViewRowDescriptor,
			UserSetting> returnMap = new LinkedHashMap
			<ListViewRowDescriptor, UserSetting>();
		settingsManager = SettingsManager.getInstance(this.getApplicationContext());
		
		//Construct Year of Birth Picker Array
		yobDescriptor.valueArray = new ArrayList<String>(120);
		Calendar now = Calendar.getInstance(Locale.US);
		for (int i = now.get(Calendar.YEAR) - 120; i <= now.get(Calendar.YEAR); i++) {
			yobDescriptor.valueArray.add(Integer.toString(i, 10));
		}
		
		//Set gender switch toggle resource
		genderDescriptor.toggleDraw = this.getResources().getDrawable(R.drawable.gender_toggle_states); 
	
		//Construct Weight Picker Array
		weightDescriptor.entryUnitsString = " lbs";
		weightDescriptor.valueArray = new ArrayList<String>(1000);
		for (int i = 0; i < 1000; i++) {
			weightDescriptor.valueArray.add(Integer.toString(i, 10));
		}

		returnMap.put(fullNameDescriptor, settingsManager.getUserSetting("FullName"));
		returnMap.put(userNameDescriptor, settingsManager.getUserSetting("UserName"));
		returnMap.put(emailDescriptor, settingsManager.getUserSetting("UserEmail"));
		returnMap.put(blankHeaderDescriptor, null);
		returnMap.put(genderDescriptor, settingsManager.getUserSetting("Gender"));

		UserSetting syncSetting = settingsManager.getUserSetting("IsFitbitLogin");
		UserSetting syncBio = settingsManager.getUserSetting("SyncFitbitBiometricData");
		// Uses the Fitbit copies of year of birth, height and weight only when three settings are
		// all switched on: the GoMeals login, Fitbit login and Fitbit biometric sync. Otherwise
		// the user's own DOB, Height and Weight settings are used. The rows are the same in both
		// cases; only the values behind them change.
		if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals(GlobalConstants.SWITCHED_ON) &&
				syncSetting.getValue().equals(GlobalConstants.SWITCHED_ON) && syncBio.getValue().equals(GlobalConstants.SWITCHED_ON)) {
			isFitbitValueSet = true;
			returnMap.put(yobDescriptor, settingsManager.getUserSetting("FitbitYearOfBirth"));
			returnMap.put(heightDescriptor, settingsManager.getUserSetting("FitbitHeight"));
			returnMap.put(weightDescriptor, settingsManager.getUserSetting("FitbitWeight"));
		}
		else {
			returnMap.put(yobDescriptor, settingsManager.getUserSetting("DOB"));
			returnMap.put(heightDescriptor, settingsManager.getUserSetting("Height"));
			returnMap.put(weightDescriptor, settingsManager.getUserSetting("Weight"));
		}

		return returnMap;
	}

	/**
	 * Builds the Preferences rows: day start time, food goal, activity goals, then the blood
	 * glucose section. The three navigation rows carry null values and open their own activities.
	 */
	public LinkedHashMap<
		ListViewRowDescriptor,
		UserSetting> getMyPreferenceSettings() {
		
		LinkedHashMap<
			ListViewRowDescriptor,
			UserSetting> returnMap = new LinkedHashMap
			<ListViewRowDescriptor, UserSetting>();
		settingsManager = SettingsManager.getInstance(this.getApplicationContext());
		
		//Limit the number of digits that can be entered for each goal
		calorieIntakeDescriptor.maxSize =5;
		calorieBurnDescriptor.maxSize =5;
		activityDurationDescriptor.maxSize =3;

		returnMap.put(startDayDescriptor, settingsManager.getUserSetting("DayStartTime"));
		returnMap.put(dailyFoodHeaderDescriptor, null);
		returnMap.put(calorieIntakeDescriptor,
				settingsManager.getUserSetting("CalorieLimit"));
		returnMap.put(dailyActivityHeaderDescriptor, null);
		returnMap.put(calorieBurnDescriptor,
				settingsManager.getUserSetting("CalorieBurnTarget"));
		returnMap.put(activityDurationDescriptor,
				settingsManager.getUserSetting("ActivityDuration"));
		returnMap.put(dailyBGHeaderDescriptor, null);
		returnMap.put(targetRangesDescriptor, null);
		returnMap.put(hypoHyperDescriptor,   null);
		returnMap.put(testingScheduleDescriptor, null);

		return returnMap;
	}
	
	/**
	 * Builds the Accounts rows: GoMeals auto-sync switch and footer, Facebook and Twitter switches
	 * and footer, then the Fitbit switch, the optional Fitbit settings row, and the Fitbit footer
	 * last. All four switches get the same on/off toggle drawable.
	 */
	public LinkedHashMap<
	ListViewRowDescriptor,
	UserSetting> getAccountSettings() {

	LinkedHashMap<
		ListViewRowDescriptor,
		UserSetting> returnMap = new LinkedHashMap
		<ListViewRowDescriptor, UserSetting>();
	settingsManager = SettingsManager.getInstance(this.getApplicationContext());
	
	//Set on/off switch toggle resources
	gomealsDescriptor.toggleDraw = this.getResources().getDrawable(R.drawable.on_off_toggle_states);
	faceBookDescriptor.toggleDraw = this.getResources().getDrawable(R.drawable.on_off_toggle_states);
	twitterDescriptor.toggleDraw = this.getResources().getDrawable(R.drawable.on_off_toggle_states); 
	fitbitDescriptor.toggleDraw = this.getResources().getDrawable(R.drawable.on_off_toggle_states); 
	
	//MyGoMeals account
	returnMap.put(gomealsDescriptor,    settingsManager.getUserSetting("AutoSync"));
	returnMap.put(goMealsHeaderDescriptor, null);
	
	//Social Networks
	returnMap.put(faceBookDescriptor, settingsManager.getUserSetting("HasFacebookAccount"));
	returnMap.put(twitterDescriptor,  settingsManager.getUserSetting("HasTwitterAccount"));
	returnMap.put(socialHeaderDescriptor, null);
	
	//Third Party Accounts
	UserSetting value = settingsManager.getUserSetting("IsFitbitLogin");
	returnMap.put(fitbitDescriptor, value);
	// The Fitbit settings row appears only when the user is logged in and Fitbit login is on.
	// Being logged in clears showFitbitAlert, whatever the Fitbit value is.
	if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals(GlobalConstants.SWITCHED_ON)) {
		if (value.getValue().equals(GlobalConstants.SWITCHED_ON)) {
			returnMap.put(fitbitSettingsDescriptor, null);
		}
		showFitbitAlert = false;
	}
	else {
		showFitbitAlert = true;
	}

	returnMap.put(fitBitFooterDescriptor, null);
	
	return returnMap;
	}


	/**
	 * Removing before putting moves a re-edited key to the end of the LinkedHashMap, so the map
	 * holds edits in order of their latest change. A plain put would keep the key at its first
	 * position. The method always returns false.
	 */
	public boolean updateSetting(String key, UserSetting setting) {

		//Have to check for existing record
		if (settingsUpdates.containsKey(key)) {
			settingsUpdates.remove(key);
			settingsUpdates.put(key, setting);
		}
		else {
			settingsUpdates.put(key, setting);
		}
		return false;
	}

	/**
	 * Steps run in this order: the calorie check, then the testing-schedule rewrite, then the
	 * full-name check, then the write. If the name check fails, the rewritten schedule entries
	 * stay in settingsUpdates along with the other pending edits. An empty or zero "CalorieLimit"
	 * is rejected with a dialog.
	 */
	public boolean onSave() {

		//Validate that 'Calorie Intake Goal' has a value
		if (settingsUpdates.containsKey("CalorieLimit")) {
			//Validate that 'Calorie Limit' was entered
			String calorieLimit = settingsUpdates.get("CalorieLimit").getValue();
			if (calorieLimit.equals("") || Integer.parseInt(calorieLimit) == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Calorie Intake Goal Error").setMessage("Please enter a number")
						.setNegativeButton("OK", null);
				AlertDialog dialog = builder.create();
				dialog.show();
				return false;
			}

		}

		// A changed day start time shifts all seven blood-glucose testing times, and it adds them
		// to settingsUpdates so they are saved in the same write.
		if (settingsUpdates.containsKey("DayStartTime")) {
			alterUserProfileTestingSchedules(settingsUpdates.get("DayStartTime").getValue());
		}
		// The full-name check applies only while the General tab is selected; a cleared name
		// edited there is not checked if Save is pressed from another tab.
		CharSequence activeTab = getSupportActionBar().getTabAt(getSupportActionBar().getSelectedNavigationIndex()).
						getText();
		//Validate that 'Full Name' has a value
		if (settingsUpdates.containsKey("FullName") && activeTab.equals("General")) {
			if (settingsUpdates.get("FullName").getValue().equals("")) {
				//User did not enter full name
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Validation Error").setMessage("Full name required")
						.setNegativeButton("OK", null);
				AlertDialog dialog = builder.create();
				dialog.show();
				return false;
			}

		}

		//Save settingsUpdates in SettingsManager
		settingsManager = SettingsManager.getInstance(this.getApplicationContext());
		settingsManager.saveSettings(settingsUpdates);

		return true;
	}

	/**
	 * Parses the start time as "h:mm aa" and adds a fixed number of hours for each testing slot.
	 * For example, "6:00 AM" gives pre-breakfast "10:00 am", post-lunch "7:00 pm" and bedtime
	 * "4:00 am", because only the time of day is formatted and 22 hours wraps past midnight. If
	 * parsing fails, the error is logged and the offsets are applied to the current time. The
	 * method always returns false.
	 */
	public boolean alterUserProfileTestingSchedules(String value) {
		Date theDate = new Date();
		final SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa", Locale.US);
		try {
		    theDate = sdf.parse(value);
		} catch (ParseException e) {
            Log.e(this.getClass().getName(), "Exception", e);
		}
		
		//Map user setting key to hour addition
		LinkedHashMap<String, String> testingScheduleKeyMap = new LinkedHashMap<String, String>();
		testingScheduleKeyMap.put("BGPreBreakFastTime",  "4");
		testingScheduleKeyMap.put("BGPostBreakFastTime", "7");
		testingScheduleKeyMap.put("BGPreLunchTime",      "10");
		testingScheduleKeyMap.put("BGPostLunchTime",     "13");
		testingScheduleKeyMap.put("BGPreDinnerTime",     "16");
		testingScheduleKeyMap.put("BGPostDinnerTime",    "19");
		testingScheduleKeyMap.put("BGBedTime",           "22");
		
		
		for (String key : testingScheduleKeyMap.keySet()) {
			//Get user setting bean object
			UserSetting userSetting = settingsManager.getUserSetting(key);
			Calendar cal = Calendar.getInstance();
			cal.setTime(theDate);
			cal.add(Calendar.HOUR, Integer.parseInt(testingScheduleKeyMap.get(key)));
			String timeToPass = sdf.format(cal.getTime()).toLowerCase(Locale.US);
			userSetting.setValue(timeToPass);
			updateSetting(key, userSetting);
		}

		return false;
	}

	@Override
	public LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(
			String settingString) {

		// Unknown strings fall through to null; the three accepted strings match the
		// "SettingsToLoad" values set in onCreate.
		return (settingString.equals("General")) ? getGeneralSettings() : 
			((settingString.equals("Account")) ? getAccountSettings() : 
			((settingString.equals("Prefs")) ? getMyPreferenceSettings() : null));
	}

	@Override
	public void onUpdateSetting(String key, UserSetting setting) {

		// Row edits from the fragments go through updateSetting, so repeated edits to one key keep
		// only the latest value.
		updateSetting(key, setting);
	}
	
	/**
	 * The row-button and sync callbacks do nothing on this screen.
	 */
	@Override
	public void buttonClicked(String key, GeneralFragment.UserSettingListAdapter adapter, int position, TextView progressLabel) {
    }
	
	@Override
	public void onSync(GeneralFragment.UserSettingListAdapter adapter, int position, TextView progressLabel) { /* No Op */}
	
	/**
	 * The screen name is passed to the save-tracking call in onOptionsItemSelected.
	 */
	public String screenName() {
		return "Android: User Profile";
	}

    /**
     * The dialog is shown before its window is sized to match the parent and before the inflated
     * label view becomes its content, so the custom layout replaces the default progress view. It
     * is not cancelable, so it stays until dismissProgressBar or the next onResume closes it.
     */
    public void showProgressBar(String message) {
        View progressDialogView = getLayoutInflater().inflate(R.layout.progress_bar, null);
        progressLabel = (TextView) progressDialogView.findViewById(R.id.progressLabel);
        progressLabel.setText(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressDialog.setView(progressDialogView);
        progressDialog.setContentView(progressDialogView);

    }

	public void dismissProgressBar() {
        progressDialog.dismiss();
    }

	/**
	 * Only an OK button is offered, and it just dismisses the dialog.
	 */
	public void showFitbitAlert() {
		// 1. Instantiate an AlertDialog.Builder with its constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 2. Chain together various setter methods to set the dialog characteristics
		builder.setTitle("Fitbit Not Available");
		builder.setMessage("You must be logged in to your mealtracker.example account to " +
				"sync fitbit data with GoMeals.");
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			//Just dismiss the alert
				dialog.dismiss();
			}
		});
		builder.show();
	}

    @Override
    public void onBackPressed() {
        // Discards the pending edits before the default back handling finishes the activity, just
        // as the home button does.
        restoreValues();
        super.onBackPressed();
    }

    /**
     * Passes every pending edit to removeCachedUserSettings. settingsUpdates itself is not cleared
     * here.
     */
    private void restoreValues() {
        SettingsManager settingsManager = SettingsManager.getInstance(this);
        settingsManager.removeCachedUserSettings(settingsUpdates);

    }

}
