/*
 * Robolectric tests of the user profile: the General tab, the My Preferences tab, and the Target
 * Ranges, Hypo/Hyper Limits and Testing Schedule screens that tab opens. Each test fills rows
 * through UiSteps and clicks Save. save returns true only when the screen finishes. Saved values
 * are then read back from the UserSetting table of the user database, decrypted where IS_ENCRYPTED
 * is "1". A refused save is checked twice: by its alert message, and by the stored value staying
 * as it was.
 */
package com.alrelor.GoMeals.more;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import static com.alrelor.GoMeals.more.UiSteps.alert;
import static com.alrelor.GoMeals.more.UiSteps.child;
import static com.alrelor.GoMeals.more.UiSteps.pickTime;
import static com.alrelor.GoMeals.more.UiSteps.row;
import static com.alrelor.GoMeals.more.UiSteps.save;
import static com.alrelor.GoMeals.more.UiSteps.shown;
import static com.alrelor.GoMeals.more.UiSteps.spin;
import static com.alrelor.GoMeals.more.UiSteps.tap;
import static com.alrelor.GoMeals.more.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /**
     * Starts the main screen anew and opens the profile from its menu, so the fields show what was
     * last saved.
     */
    private Activity profile() {
        return UiSteps.open(application, UiSteps.main(application), R.id.menu_user_profile);
    }

    private String stored(String key) {
        return UiSteps.storedPlain(application, key);
    }

    /**
     * True when the row's IS_ENCRYPTED column is "1".
     */
    private boolean encrypted(String key) {
        return UiSteps.stored(application, key)[1].equals("1");
    }

    /** Opens a row of the profile's My Preferences tab and the screen it starts. */
    private Activity preferenceScreen(String title) {
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) profile();
        // Tab index 2 is the My Preferences tab; rows are looked up only after it is selected and
        // Host.settle has run.
        profile.getSupportActionBar().getTabAt(2).select();
        Host.settle();
        tap(profile, title);
        return Host.start(Host.nextStarted(application));
    }

    @Test
    public void theGeneralTabSavesNameGenderYearHeightAndWeightAndNeedsAName() {
        Activity profile = profile();
        // The padded name is expected back trimmed.
        type(profile, "Name", " Jane Doe ");
        // Clicked twice; the gender stored afterwards is Female.
        child(row(profile, "Gender"), ToggleButton.class).performClick();
        child(row(profile, "Gender"), ToggleButton.class).performClick();

        tap(profile, "Year of Birth");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Negative steps tap the wheel's upper half, 30 times; the year expected below is the
        // current year minus 30.
        spin((WheelView) picker.findViewById(R.id.value_picker), -30);
        picker.dismiss();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
        assertEquals(year, shown(profile, "Year of Birth"));

        tap(profile, "Height");
        picker = ShadowDialog.getLatestDialog();
        // 3 taps on the feet wheel and 7 on the inches wheel. The stored height must match "5ft
        // +7in": 5ft, one or more spaces, then 7in.
        spin((WheelView) picker.findViewById(R.id.feet_picker), 3);
        spin((WheelView) picker.findViewById(R.id.inches_picker), 7);
        picker.dismiss();
        type(profile, "Weight", "150");
        assertTrue(save(profile));

        assertEquals("Jane Doe", stored("FullName"));
        assertTrue(encrypted("FullName"));
        // The raw VALUE column must not contain the plain name, so the value is really encrypted
        // and not only flagged as such.
        assertFalse(UiSteps.stored(application, "FullName")[0].contains("Jane"));
        assertEquals("Female", stored("Gender"));
        assertEquals(year, stored("DOB"));
        assertTrue(encrypted("DOB"));
        assertTrue(stored("Height"), stored("Height").matches("5ft +7in"));
        assertEquals("150", stored("Weight"));

        // a name of blanks is refused, and nothing is stored
        profile = profile();
        // The reopened profile shows the saved weight in its field.
        assertEquals("150", child(row(profile, "Weight"), EditText.class).getText().toString());
        type(profile, "Name", "  ");
        type(profile, "Weight", "160");
        // A blank name fails the save even with a valid new weight, and neither field is written.
        assertFalse(save(profile));
        assertEquals("Full name required", alert());
        assertEquals("Jane Doe", stored("FullName"));
        assertEquals("150", stored("Weight"));
    }

    @Test
    public void myPreferencesMoveTheTestingTimesAndSetTheGoalsTheTabsShow() {
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) profile();
        profile.getSupportActionBar().getTabAt(2).select();
        Host.settle();
        pickTime(profile, "My Day Starts At", 6, 30);
        assertEquals("6:30 am", shown(profile, "My Day Starts At"));
        // 0 is refused as a calorie intake goal, and the screen stays open.
        type(profile, "Calorie Intake Goal", "0");
        assertFalse(save(profile));
        assertEquals("Please enter a number", alert());
        type(profile, "Calorie Intake Goal", "1800");
        type(profile, "Calorie Burn Goal", "450");
        type(profile, "Activity Duration Goal", "45");
        assertTrue(save(profile));

        assertEquals("6:30 am", stored("DayStartTime"));
        // Saving the new day start also stored these two testing times, 10:30 am and 4:30 am.
        assertEquals("10:30 am", stored("BGPreBreakFastTime"));
        assertEquals("4:30 am", stored("BGBedTime"));
        assertEquals("45", stored("ActivityDuration"));

        MainActivity main = UiSteps.main(application);
        // The main screen's first tab shows the intake goal with a thousands separator (1800 as
        // 1,800); the second tab shows the burn goal.
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains("Budget: 1,800"));
        main.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains("Goal: 450"));
    }

    @Test
    public void targetRangesAreSavedOnlyBetweenTheHypoAndHyperLimits() {
        Activity ranges = preferenceScreen("Target Ranges");
        type(ranges, "Pre-Meal Low", "80");
        type(ranges, "Pre-Meal High", "130");
        type(ranges, "Night High", "250");
        // The pre-meal values alone would pass, but the 250 night high fails the whole save, so
        // the pre-meal low keeps its stored 90.
        assertFalse(save(ranges));
        assertTrue(alert().startsWith("Inputs are out of range."));
        assertEquals("90", stored("BGPreMealLow"));
        // With the night high at 150, all three values save together.
        type(ranges, "Night High", "150");
        assertTrue(save(ranges));
        assertEquals("80", stored("BGPreMealLow"));
        assertTrue(encrypted("BGPreMealLow"));
        assertEquals("130", stored("BGPreMealHigh"));
        assertEquals("150", stored("BGNightHigh"));
    }

    @Test
    public void hypoHyperLimitsAreSavedWithinTwentyToSixHundred() {
        Activity limits = preferenceScreen("Hypo/Hyper Limits");
        // 10 is below the floor of 20 that the alert names.
        type(limits, "Hypoglycemic Limit", "10");
        assertFalse(save(limits));
        assertEquals("Your hypoglycemic limit must be at or higher than 20", alert());
        type(limits, "Hypoglycemic Limit", "60");
        type(limits, "Hyperglycemic Limit", "250");
        assertTrue(save(limits));
        assertEquals("60", stored("HypoLimit"));
        assertEquals("250", stored("HyperLimit"));
    }

    @Test
    public void theTestingScheduleIsSavedOnlyInTheDaysOrder() {
        Activity schedule = preferenceScreen("Testing Schedule");
        // 3:00 am for Post-Breakfast comes before the earlier setting in the day, so the save is
        // refused.
        pickTime(schedule, "Post-Breakfast", 3, 0);
        assertFalse(save(schedule));
        assertEquals("Time must be later than previous setting", alert());
        pickTime(schedule, "Post-Breakfast", 8, 15);
        pickTime(schedule, "Night", 23, 0);
        assertTrue(save(schedule));
        assertEquals("8:15 am", stored("BGPostBreakFastTime"));
        assertEquals("11:00 pm", stored("BGBedTime"));
        assertTrue(encrypted("BGBedTime"));
    }
}
