/*
 * Lets the user set the times of seven blood-glucose tests through the day and saves them only
 * when the schedule is in order. onCreate hosts a GeneralFragment tagged "Testing". getSettings
 * supplies seven time rows and onUpdateSetting collects each edit into settingsUpdates. Save runs
 * isValidInputs, which parses DayStartTime plus the seven test times, moves every time after a
 * PM-to-AM crossing onto the next day, and checks both spacing and total span. On success the
 * edits go to SettingsManager and the activity finishes. Up and Back discard the edits.
 * isValidInputs needs settingsManager to have been assigned by getTestingScheduleSettings.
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
import com.norvotro.itskit.util.DateUtil;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TestingScheduleActivity extends ITSSherlockFragmentActivity implements SettingsListActivity {

    /**
     * Static, so every instance shares these row keys.
     */
    static ListViewRowDescriptor preBreakfastDescriptor   = new ListViewRowDescriptor ("Pre-Breakfast", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor postBreakfastDescriptor  = new ListViewRowDescriptor ("Post-Breakfast", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor preLunchDescriptor       = new ListViewRowDescriptor ("Pre-Lunch", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor postLunchDescriptor      = new ListViewRowDescriptor ("Post-Lunch", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor preDinnerDescriptor      = new ListViewRowDescriptor ("Pre-Dinner", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor postDinnerDescriptor     = new ListViewRowDescriptor ("Post-Dinner", ListViewRowDescriptor.RowTypes.TIME_ENTRY);
    static ListViewRowDescriptor NightDescriptor          = new ListViewRowDescriptor ("Night", ListViewRowDescriptor.RowTypes.TIME_ENTRY);

    private SettingsManager settingsManager;

    /**
     * Pending edits keyed by setting type. onSave writes them to storage and restoreValues drops
     * them.
     */
    private final LinkedHashMap<String, UserSetting> settingsUpdates = new LinkedHashMap<String, UserSetting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_more_testing_schedule);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Start adding to the FragmentManager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Create a new Fragment to be placed in the activity layout
        GeneralFragment frag = new GeneralFragment();
        fragmentTransaction.add(R.id.fragment_container, frag);

        // Tell the Fragment which settings group to load
        Bundle hypoBundle = new Bundle();
        // This key is the only one getSettings below answers.
        hypoBundle.putString("SettingsToLoad","Testing");
        frag.setArguments(hypoBundle);
        fragmentTransaction.commit();

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }

    /**
     * Inflates the menu for this activity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater mi = getSupportMenuInflater();
        mi.inflate(R.menu.menu_action_save, menu);
        return true;
    }

    /**
     * Handle the menu actions and provide the back functionality
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pending edits are discarded before leaving. CLEAR_TOP brings an existing
                // MainActivity forward and closes the activities above it.
                restoreValues();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.menu_save_profile:
                // The activity stays open after a failed check or a parse error, so the user can
                // correct the times.
                if (onSave())
                    super.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Method to get the Testing schedulers list to bind it with listView
     */
    public LinkedHashMap<ListViewRowDescriptor, UserSetting> getTestingScheduleSettings() {
        // Insertion order gives the row order, pre-breakfast through night. The Night row edits
        // the BGBedTime setting.
        LinkedHashMap<ListViewRowDescriptor, UserSetting> settings = new LinkedHashMap<ListViewRowDescriptor, UserSetting>();

        // Assigns the field that isValidInputs later reads, so this must run before any save.
        settingsManager = SettingsManager.getInstance(this.getApplicationContext());

        settings.put(preBreakfastDescriptor, settingsManager.getUserSetting("BGPreBreakFastTime"));
        settings.put(postBreakfastDescriptor, settingsManager.getUserSetting(("BGPostBreakFastTime")));
        settings.put(preLunchDescriptor, settingsManager.getUserSetting("BGPreLunchTime"));
        settings.put(postLunchDescriptor, settingsManager.getUserSetting("BGPostLunchTime"));
        settings.put(preDinnerDescriptor, settingsManager.getUserSetting("BGPreDinnerTime"));
        settings.put(postDinnerDescriptor, settingsManager.getUserSetting("BGPostDinnerTime"));
        settings.put(NightDescriptor, settingsManager.getUserSetting("BGBedTime"));
        return settings;
    }

    /*
     * Method to group the updated values.
     */
    public boolean updateSetting(String type, UserSetting userSetting) {
        // check for existing user setting for this type
        if(settingsUpdates.containsKey(type)) {
            // Replace value
            settingsUpdates.remove(type);
            // Removing before put moves the key to the end of the LinkedHashMap order. A repeated
            // edit of one type leaves a single entry with the latest value.
            settingsUpdates.put(type, userSetting);
        } else {
            // Add
            settingsUpdates.put(type, userSetting);
        }
        // Always returns false; onUpdateSetting ignores the result.
        return false;
    }

    /*
     * Method to save the updated values.
     */
    public boolean onSave() {
        // A ParseException from an unreadable time is only logged. No dialog appears, false is
        // returned and the activity stays open.
        try {
            // Runs before settingsManager is reassigned below, so it uses the field set by
            // getTestingScheduleSettings.
            if(isValidInputs()) {
                settingsManager = SettingsManager.getInstance(this.getApplicationContext());
                settingsManager.saveSettings(settingsUpdates);
                return true;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Input Error");
                builder.setMessage("Time must be later than previous setting")
                        .setNegativeButton("OK", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (ParseException ex) {
            Log.e(getClass().getName(), "Exception", ex);
        }
        return false;
    }

    /*
     * Implemented method of SettingsListActivity.
     */
    @Override
    public LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(String settingsType) {
        // Only the "Testing" key set in onCreate gets rows; any other key yields null.
        if ("Testing".equals(settingsType)) {
            return getTestingScheduleSettings();
        }
        return null;
    }

    /*
     * Implemented method of SettingsListActivity.
     */
    @Override
    public void onUpdateSetting(String type, UserSetting userSetting) {
        updateSetting(type, userSetting);
    }

    /*
     * Implemented method of SettingsListActivity.
     */
    @Override
    public void buttonClicked(String buttonText, GeneralFragment.UserSettingListAdapter adapter, int section, TextView textView) {}

    /*
     * Implemented method of SettingsListActivity.
     */
    @Override
    public void onSync(GeneralFragment.UserSettingListAdapter adapter, int section, TextView textView) {}

    @Override
    public void onBackPressed() {
        restoreValues();
        super.onBackPressed();
    }

    /*
     * Method to discard the cached, unsaved user inputs.
     */
    private void restoreValues(){
        SettingsManager.getInstance(this).removeCachedUserSettings(settingsUpdates);
    }

    /**
     * Enforces three schedule rules, all measured from DayStartTime. Pre-breakfast must not come
     * before the day start. Each test must be at least one hour after the previous one. The test
     * at index n (pre-breakfast is 0) must be no more than 17 + n hours after the day start, so
     * bedtime may fall up to 23 hours later.
     */
    private boolean isValidInputs() throws ParseException {
        List<String> testingSchedules = new ArrayList<String>();
        List<Date> testingSchedulesDate = new ArrayList<Date>();
        // Index 0 is the day start and indexes 1 to 7 are the tests in order; both loops below
        // depend on this order.
        testingSchedules.add(settingsManager.getUserSetting("DayStartTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPreBreakFastTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPostBreakFastTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPreLunchTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPostLunchTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPreDinnerTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGPostDinnerTime").getValue());
        testingSchedules.add(settingsManager.getUserSetting("BGBedTime").getValue());

        // Only the time of day and AM/PM are parsed, so every Date lands on the same base date,
        // and ordering across midnight relies on the day shift below. Locale.US keeps the marker
        // as the "AM"/"PM" text the comparison expects.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa", Locale.US);
        SimpleDateFormat dateFormatForAMPM = new SimpleDateFormat ("aa", Locale.US);
        boolean sceduleExtendNextDay = false;

        // Once the schedule crosses from PM to AM, all following times belong to the next day
        for(int i = 0; i < testingSchedules.size()-1; i++) {
            // Each pass produces the Date for entry i+1, so testingSchedulesDate ends with seven
            // entries for the seven tests; the day start stays only in testingSchedules. Example:
            // start 6:00 AM, post-dinner 9:00 PM, bedtime 1:00 AM. The PM-to-AM step sets the flag
            // and bedtime moves to the next day, 19 hours after the start.
            Date currDate = sdf.parse(testingSchedules.get(i));
            Date nextDate = sdf.parse(testingSchedules.get(i + 1));
            // The flag is never cleared once set, so any later AM or PM time also goes to the next
            // day. An AM-to-PM step alone shifts nothing.
            if((dateFormatForAMPM.format(currDate).equals("PM") && (dateFormatForAMPM.format(nextDate).equals("AM"))) || sceduleExtendNextDay) {
                sceduleExtendNextDay = true;
                testingSchedulesDate.add(DateUtil.addDays(nextDate, 1));
            } else {
                testingSchedulesDate.add(nextDate);
            }
        }
        // The limit for entry i is 17 + i hours; it rises by one each pass, from 17 for
        // pre-breakfast to 23 for bedtime.
        int minHours = 17;
        for(int i = 0; i < testingSchedulesDate.size(); i++) {
            Log.d("TestingScheduleActivity", "Current Date: " + sdf.format(testingSchedulesDate.get(i)));
            // Applies only to the first test. The schedule is rejected when the hours difference
            // from the day start to pre-breakfast is negative.
            if(i == 0 && DateUtil.getHoursDifference(sdf.parse(testingSchedules.get(0)), testingSchedulesDate.get(0)) < 0) {
                return false;
            }

            // The day start is reparsed each time and never shifted, so a time moved past midnight
            // is measured across the crossing. The 1:00 AM bedtime above gives 19 hours, within
            // its limit of 23.
            double hours = DateUtil.getHoursDifference(sdf.parse(testingSchedules.get(0)), testingSchedulesDate.get(i));
            if(hours > minHours) {
                return false;
            }

            // i < 6 keeps i + 1 inside the seven entries. Adjacent tests must be at least one hour
            // apart, so 7:00 AM followed by 7:30 AM fails.
            if(i < 6) {
                if(DateUtil.getHoursDifference(testingSchedulesDate.get(i), testingSchedulesDate.get(i + 1)) < 1) {
                    return false;
                }
            }
             minHours++;

        }

        return true;
    }


}
