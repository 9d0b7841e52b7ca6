/*
 * Lets the user edit six blood-glucose target bounds (a low and a high for pre-meal, post-meal and
 * night) and saves them only when they pass a range check. onCreate hosts a GeneralFragment tagged
 * "Target". Through the SettingsListActivity callbacks, getSettings supplies the rows and
 * onUpdateSetting collects each edit into settingsUpdates. Save runs isValidateInput and, if it
 * passes, hands the collected edits to SettingsManager and finishes. Up and Back discard the edits
 * through restoreValues instead. isValidateInput reads the settingsManager field, so
 * getTargetRangeSettings must have run first to assign it.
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
import java.util.List;

public class TargetRangesActivity extends ITSSherlockFragmentActivity implements SettingsListActivity {

    /**
     * The six descriptors are static, so every instance shares them. Each getTargetRangeSettings
     * call overwrites their units suffix, value list and maxSize.
     */
    static ListViewRowDescriptor preMealLowDescriptor = new ListViewRowDescriptor("Pre-Meal Low", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
    static ListViewRowDescriptor preMealHighDescriptor = new ListViewRowDescriptor("Pre-Meal High", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
    static ListViewRowDescriptor PostMealLowDescriptor  = new ListViewRowDescriptor ("Post-Meal Low", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
    static ListViewRowDescriptor postMealHighDescriptor  = new ListViewRowDescriptor ("Post-Meal High", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
    static ListViewRowDescriptor nightLowDescriptor = new ListViewRowDescriptor("Night Low", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);
    static ListViewRowDescriptor nightHighDescriptor  = new ListViewRowDescriptor ("Night High", ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY);

    /**
     * Pending edits keyed by setting type. onSave writes them to storage and restoreValues drops
     * them.
     */
    private final LinkedHashMap<String, UserSetting> settingsUpdates = new LinkedHashMap<String, UserSetting>();

    private SettingsManager settingsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_more_target_ranges);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Start adding to the FragmentManager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Create a new Fragment to be placed in the activity layout
        GeneralFragment frag = new GeneralFragment();
        fragmentTransaction.add(R.id.fragment_container, frag);

        // Tell the Fragment which settings group to load
        Bundle hypoBundle = new Bundle();
        hypoBundle.putString("SettingsToLoad","Target");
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
                // Pending edits are discarded before leaving. FLAG_ACTIVITY_CLEAR_TOP brings an
                // existing MainActivity in the task to the front and closes the activities above
                // it, instead of stacking a new copy.
                restoreValues();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.menu_save_profile:
                    // Finish only after a successful save. When the check fails, onSave has
                    // already shown a dialog and the screen stays open with the edits still
                    // pending.
                    if (onSave())
                        super.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Method to get the Target Ranges list to bind to listView
     */
    public LinkedHashMap<ListViewRowDescriptor, UserSetting> getTargetRangeSettings() {
        // LinkedHashMap keeps insertion order, so the rows appear as pre-meal, post-meal and
        // night, each low before its high.
        LinkedHashMap<ListViewRowDescriptor, UserSetting> settings = new LinkedHashMap<ListViewRowDescriptor, UserSetting>();

        // Assigns the field that isValidateInput later reads, which is why this method must run
        // before any save.
        settingsManager = SettingsManager.getInstance(this.getApplicationContext());
        int hypoRange = 0, hyperRange = 0;

        // If HypoLimit fails to parse, both bounds stay 0 and the choice list below comes out
        // empty.
        try {
            hypoRange = Integer.parseInt(settingsManager.getUserSetting("HypoLimit").getValue());
            hyperRange = Integer.parseInt(settingsManager.getUserSetting("HyperLimit").getValue());
        } catch (NumberFormatException e) {
            // Do Nothing
        }

        // Choices run from HypoLimit inclusive to HyperLimit exclusive. With limits 70 and 180 the
        // list holds "70" through "179", which is 110 strings. With equal limits it is empty.
        ArrayList<String> rangeArray = new ArrayList<String>(hyperRange - hypoRange);
        for(int i = hypoRange; i < hyperRange; i++) {
            rangeArray.add(Integer.toString(i, 10));
        }

        // All six descriptors receive this same list object, the same units suffix and the same
        // three-character limit.
        preMealLowDescriptor.entryUnitsString = " mg/dl";
        preMealLowDescriptor.valueArray = rangeArray;
        settings.put(preMealLowDescriptor, settingsManager.getUserSetting("BGPreMealLow"));
        preMealLowDescriptor.maxSize = 3;

        preMealHighDescriptor.entryUnitsString = " mg/dl";
        preMealHighDescriptor.valueArray = rangeArray;
        settings.put(preMealHighDescriptor, settingsManager.getUserSetting(("BGPreMealHigh")));
        preMealHighDescriptor.maxSize = 3;

        PostMealLowDescriptor.entryUnitsString = " mg/dl";
        PostMealLowDescriptor.valueArray = rangeArray;
        settings.put(PostMealLowDescriptor, settingsManager.getUserSetting("BGPostMealLow"));
        PostMealLowDescriptor.maxSize = 3;

        postMealHighDescriptor.entryUnitsString = " mg/dl";
        postMealHighDescriptor.valueArray = rangeArray;
        settings.put(postMealHighDescriptor, settingsManager.getUserSetting("BGPostMealHigh"));
        postMealHighDescriptor.maxSize = 3;

        nightLowDescriptor.entryUnitsString = " mg/dl";
        nightLowDescriptor.valueArray = rangeArray;
        settings.put(nightLowDescriptor, settingsManager.getUserSetting("BGNightLow"));
        nightLowDescriptor.maxSize = 3;

        nightHighDescriptor.entryUnitsString = " mg/dl";
        nightHighDescriptor.valueArray = rangeArray;
        settings.put(nightHighDescriptor, settingsManager.getUserSetting("BGNightHigh"));
        nightHighDescriptor.maxSize = 3;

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
            // Removing before put moves the key to the end of the LinkedHashMap order, whereas a
            // plain put on an existing key would keep its old position. Either way, repeated edits
            // of one type leave a single entry holding the latest value.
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
        // Validation runs before settingsManager is reassigned below, so it depends on the field
        // already set by getTargetRangeSettings.
        if(isValidateInput()) {
            settingsManager = SettingsManager.getInstance(this.getApplicationContext());
            settingsManager.saveSettings(settingsUpdates);
            return true;
        } else {
            /**
             * Display Message to user
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Input Error");
            // The negative button has a null listener, so it only dismisses the dialog; pending
            // edits are kept for the user to correct.
            builder.setMessage("Inputs are out of range. Meal" + "\nranges must be between " + "\nhypo and hyper limits.")
                    .setNegativeButton("Try Again", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
        return false;
    }

    /*
     * Implemented method of SettingsListActivity.
     */
    @Override
    public LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(String settingsType) {
        // Only the "Target" key given to the fragment in onCreate gets rows; any other key yields
        // null.
        if ("Target".equals(settingsType)) {
            return getTargetRangeSettings();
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
        // Unsaved edits are dropped before the default back handling closes the activity.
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
     * Checks the values the manager currently returns for the six target keys, taken as low/high
     * pairs. Within each pair the low must not exceed the high, and both must lie within
     * HypoLimit..HyperLimit inclusive. With limits 70 and 180, 80/130 passes, 130/80 fails on
     * order and 80/190 fails on range. The method returns false at the first failing pair.
     */
    public boolean isValidateInput(){
        int hypoValue = 0, hyperLimit = 0;

        // A limit that fails to parse stays 0, which changes the allowed range for every pair.
        try {
            hypoValue = Integer.parseInt(settingsManager.getUserSetting("HypoLimit").getValue());
            hyperLimit = Integer.parseInt(settingsManager.getUserSetting("HyperLimit").getValue());
        } catch (NumberFormatException e) {
            // Do Nothing
        }

        // Order matters: index i holds a low and i+1 its high, and the loop below steps by two
        // over the three pairs.
        List<String> targetRanges = new ArrayList<String>();
        targetRanges.add(settingsManager.getUserSetting("BGPreMealLow").getValue());
        targetRanges.add(settingsManager.getUserSetting("BGPreMealHigh").getValue());
        targetRanges.add(settingsManager.getUserSetting("BGPostMealLow").getValue());
        targetRanges.add(settingsManager.getUserSetting("BGPostMealHigh").getValue());
        targetRanges.add(settingsManager.getUserSetting("BGNightLow").getValue());
        targetRanges.add(settingsManager.getUserSetting("BGNightHigh").getValue());

        for (int i = 0; i < targetRanges.size(); i+=2) {
            int valueEntry1 = 0, valueEntry2 = 0;

            // An entry that fails to parse stays 0. With a HypoLimit above 0, such an entry then
            // fails the range check.
            try {
                valueEntry1 = Integer.parseInt(targetRanges.get(i));
                valueEntry2 = Integer.parseInt(targetRanges.get(i+1));
            } catch (NumberFormatException e) {
                // Do Nothing
            }

            if(valueEntry1 > valueEntry2) {
                return false;
            }

            // The upper bound is inclusive here, though the choice list built for the rows stops
            // one below HyperLimit.
            if(valueEntry1 > hyperLimit || valueEntry1 < hypoValue) {
                return false;
            }

            if(valueEntry2 > hyperLimit || valueEntry2 < hypoValue) {
                return false;
            }
        }
        return true;
    }
}
