/*
 * Drives the Readings tab end to end under Robolectric: each test either seeds blood glucose
 * readings or insulin doses straight into the user database through the two managers, or enters
 * them through the entry, tags and notes screens, and then checks what the tab, its details
 * screens and the stored rows hold. Screens are chained by hand. followControlled stops and saves
 * the covering screen, then starts the intent the app fired last, so the click that asks for a
 * screen must come first. back restarts the covered screen once the top one finishes. Host.settle
 * after each action lets queued work and view updates finish before anything is asserted.
 */
package com.alrelor.GoMeals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.WebService.BloodGlucose.BloodGlucoseDayObject;
import com.alrelor.GoMeals.WebService.BloodGlucose.Insulin.InsulinDayObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.glucose.GlucoseDetailsActivity;
import com.alrelor.GoMeals.glucose.GlucoseEntryActivity;
import com.alrelor.GoMeals.glucose.GlucoseNotesActivity;
import com.alrelor.GoMeals.glucose.GlucoseTagsActivity;
import com.alrelor.GoMeals.glucose.insulin.InsulinDetailsActivity;
import com.alrelor.GoMeals.glucose.insulin.InsulinEntryActivity;
import com.alrelor.GoMeals.glucose.insulin.InsulinNotesActivity;
import com.alrelor.GoMeals.glucose.insulin.InsulinTagsActivity;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDay;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;
import com.alrelor.GoMeals.userdb.UserInsulinDay;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;
import com.alrelor.GoMeals.widget.PieChart;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Readings tab of the main screen, reached through the splash screen with its gates passed:
 * blood glucose readings and, through the tab's BG / Insulin switch, insulin doses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTabTest {

    /**
     * Bare menu item id clicked on both details screens to start a delete; it has to equal the id
     * those screens give their delete item.
     */
    private static final int DELETE = 11111;

    private Application application;
    /**
     * Kept as a controller so the main screen can be stopped when another screen covers it and
     * restarted through back.
     */
    private ActivityController<? extends Activity> mainController;
    /**
     * The same screen as mainController, cast once because the tests need MainActivity's own
     * methods, such as its support action bar.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
        // The three settings are the splash screen's gates, each set to 1 so that it goes straight
        // on to the main screen; they must be written before the launch intent starts.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        // the splash screen's background work patches the insulin tables into the user database
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // The splash screen opens the main screen by intent; nextStarted hands over that intent
        // and startControlled drives it, so main is the MainActivity the app itself opened.
        mainController = Host.startControlled(Host.nextStarted(application));
        main = (MainActivity) mainController.get();
        // The Readings tab's neighbour page, Restaurants, waits in an AsyncTask for a location
        // that the main thread delivers: from here on AsyncTasks run in the background as on a
        // device, so that wait ends at once instead of at its 60 s timeout.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so each test ends by renewing
        // the Host process.
        Host.newProcess();
    }

    private void openReadingsTab() {
        // Action bar tab 2 is the Readings tab, as the title checks confirm; settle lets its page
        // load before any view is read.
        main.getSupportActionBar().getTabAt(2).select();
        Host.settle();
    }

    /** A view of the tab's content (the glucose or insulin screen under the BG / Insulin switch). */
    private View tab(int id) {
        // The lookup is scoped to the content fragment because other pages of the main screen can
        // use the same ids, such as summary_date_prev on the food day page.
        return main.findViewById(R.id.contentFragment).findViewById(id);
    }

    private static String text(View view) {
        // Casts, so it throws ClassCastException for a view that is not a TextView; EditText and
        // CheckBox pass because both are TextViews.
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Starts the screen the given one asked for, which covers the given one as on a device. */
    private Activity follow(ActivityController<? extends Activity> from) {
        return followControlled(from).get();
    }

    private ActivityController<? extends Activity> followControlled(ActivityController<? extends Activity> from) {
        // Pause, stop and save state run in the order a device uses when a new screen covers this
        // one, so the covered screen's onSaveInstanceState runs as it would there.
        from.pause().stop().saveInstanceState(new Bundle());
        // nextStarted returns the intent fired last, so the click asking for the next screen must
        // already have happened, or the wrong screen starts.
        return Host.startControlled(Host.nextStarted(application));
    }

    /** Back to a covered screen once the one over it has finished. */
    private static void back(ActivityController<? extends Activity> to) {
        // Restart then resume is the order a device uses when a screen comes back to the front;
        // settle lets any reload begun on the way finish before the test reads views.
        to.restart().resume();
        Host.settle();
    }

    /** Picks a row of a tags screen (meal tag, exercise tag or insulin type), which closes it. */
    private static void pick(Activity tags, int position) {
        ListView list = (ListView) tags.findViewById(android.R.id.list);
        // The row's view is built from the adapter with no view to recycle, and the position
        // doubles as the id, so the list's item click handler gets the arguments a tap would give
        // it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking must close the tags screen; otherwise the back that follows would run while the
        // tags screen still covers the entry.
        assertTrue(tags.isFinishing());
    }

    /** Writes a note on the insulin entry's notes screen and saves it. */
    private void note(ActivityController<? extends Activity> entryController, String text) {
        // The click goes to the entry, which fires the notes screen's intent that follow then
        // starts.
        entryController.get().findViewById(R.id.insulin_entryNotes).performClick();
        Activity notes = follow(entryController);
        assertTrue(notes instanceof InsulinNotesActivity);
        ((EditText) notes.findViewById(R.id.insulin_notes)).setText(text);
        // Saving through the menu is expected to close the notes screen before back returns to the
        // entry.
        Shadows.shadowOf(notes).clickMenuItem(R.id.menu_action_glucosenotesave);
        back(entryController);
    }

    /** Picks the first insulin type on the insulin entry, types the units and presses Add. */
    private void addDose(ActivityController<? extends Activity> entryController, String units) {
        Activity entry = entryController.get();
        // A dose cannot be added without a type, so one is always picked; position 0 is the type
        // the dose tests show as Rapid-Acting.
        entry.findViewById(R.id.insulin_insulinType).performClick();
        pick(follow(entryController), 0);
        back(entryController);
        ((EditText) entry.findViewById(R.id.insulin_summaryValue)).setText(units);
        // The insulin entry reuses the glucose entry's add menu id.
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
    }

    private static View row(Activity details, int listId, int position) {
        ListView list = (ListView) details.findViewById(listId);
        // Builds a new view for the row instead of finding one on screen, so clicks and checkbox
        // changes on it reach the screen only through the listeners the adapter attaches.
        return list.getAdapter().getView(position, null, list);
    }

    private static void confirm() {
        // Presses the positive button of the most recently shown dialog, so it must directly
        // follow the action that opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    private static String day(int daysAgo) {
        // Midnight of the day daysAgo days back, in the default time zone, formatted as the
        // managers' ForDate lookups take it. The L keeps the product a long: 25 * 86400000 =
        // 2,160,000,000 already exceeds Integer.MAX_VALUE (2,147,483,647) and would wrap negative
        // as an int.
        return new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static String encrypted(String value) {
        // Uses the key the sync code uses, so seeded values look like the app's own entries and
        // decrypted can turn them back into plain text.
        return Common.encryptToString(value, GoMealsSync.getEncryptionKey(), 16);
    }

    private static String decrypted(String value) {
        return Common.decryptToString(value, GoMealsSync.getEncryptionKey());
    }

    private BloodGlucoseManager glucose() {
        return BloodGlucoseManager.getInstance(application);
    }

    private InsulinManager insulin() {
        return InsulinManager.getInstance(application);
    }

    private UserBloodGlucoseDayItem reading(int daysAgo, String value, int mealTime, String created, int status) {
        // The day record is fetched or built for the date and saved with the given status before
        // its item is added, because the item points at the day through day.getGuid().
        UserBloodGlucoseDay day = glucose().getUserBloodGlucoseDayForDate(day(daysAgo));
        day.setStatus(status);
        glucose().addUserBloodGlucoseDay(day);
        // The guid is built from the value, so readings seeded in one test need distinct values.
        // The day comes from daysAgo, not from the created string, which only orders the readings
        // within a day.
        UserBloodGlucoseDayItem item = new UserBloodGlucoseDayItem(null, "bg-" + value, encrypted(value), mealTime, 1,
                null, day.getGuid(), null, created, null, created, null, status, null, 0);
        glucose().addUserBloodGlucoseDayItem(item);
        return item;
    }

    private UserInsulinDayItem dose(int daysAgo, String units, int type, int mealTime, String created, int status) {
        UserInsulinDay day = insulin().getUserInsulinDayForDate(day(daysAgo));
        day.setStatus(status);
        insulin().addUserInsulinDay(day);
        // The guid comes from units and type, so two seeded doses with the same units and type
        // would share one.
        UserInsulinDayItem item = new UserInsulinDayItem(null, "dose-" + units + "-" + type, encrypted(units), type,
                mealTime, null, day.getGuid(), null, created, null, created, null, status, null, 0);
        insulin().addUserInsulinDayItem(item);
        return item;
    }

    private int chartColour() {
        // Only the chart's first colour is compared; the tab sets it from the shown reading
        // against the limits.
        return ((PieChart) tab(R.id.pie_chart)).getColors()[0];
    }

    private int colour(int id) {
        // The expected value is the plain resource colour, read without a theme.
        return main.getResources().getColor(id);
    }

    @Test
    public void theReadingsTabShowsTheDaysFirstReadingWithItsMealTagAndTheChartColouredByTheLimits() {
        // Both 150 (meal time 3) and 250 (meal time 4) fall on today; 250 was created later and is
        // the one the tab shows.
        reading(0, "150", 3, "2026-01-01 08:00:00", GoMealsSync.SYNC_STATUS_NEW);
        reading(0, "250", 4, "2026-01-01 13:30:00", GoMealsSync.SYNC_STATUS_NEW);
        // Yesterday's only reading, 69, is one below the 70 that the next test shows as normal, so
        // it colours the chart low.
        reading(1, "69", 7, "2026-01-01 22:00:00", GoMealsSync.SYNC_STATUS_NEW);
        openReadingsTab();
        // The title follows the selected tab and the BG / Insulin switch.
        assertEquals("Readings", main.getTitle().toString());

        // the latest reading of today, high against the hyper limit 240
        assertEquals("250", text(tab(R.id.summaryValue)));
        assertEquals("Post-Lunch", text(tab(R.id.mealTimeTag)));
        assertEquals(colour(R.color.piechart_bg_high), chartColour());

        // Each prev click moves the shown day back by one day; settle lets the tab reload before
        // its views are read.
        tab(R.id.summary_date_prev).performClick();
        Host.settle();
        assertEquals("69", text(tab(R.id.summaryValue)));
        assertEquals("Night", text(tab(R.id.mealTimeTag)));
        assertEquals(colour(R.color.piechart_bg_low), chartColour());

        tab(R.id.summary_date_prev).performClick();
        Host.settle();
        // Two days back has no reading, so the value shows ---, the tag is empty and the chart
        // takes its default colour.
        assertEquals("---", text(tab(R.id.summaryValue)));
        assertEquals("", text(tab(R.id.mealTimeTag)));
        assertEquals(colour(R.color.piechart_default), chartColour());
    }

    @Test
    public void theLimitsThemselvesColourTheChartNormal() {
        // Today has no reading, so the loop's three prev clicks land on 70, 240 and 241 in turn.
        // The limits 70 and 240 colour normal, and 241, one above 240, colours high.
        reading(1, "70", 1, "2026-01-01 06:00:00", GoMealsSync.SYNC_STATUS_NEW);
        reading(2, "240", 1, "2026-01-01 06:00:00", GoMealsSync.SYNC_STATUS_NEW);
        reading(3, "241", 1, "2026-01-01 06:00:00", GoMealsSync.SYNC_STATUS_NEW);
        openReadingsTab();
        int[] expected = {R.color.piechart_bg_normal, R.color.piechart_bg_normal, R.color.piechart_bg_high};
        for (int colour : expected) {
            tab(R.id.summary_date_prev).performClick();
            Host.settle();
            assertEquals(colour(colour), chartColour());
        }
    }

    @Test
    public void aReadingIsLoggedWithItsTagsAndNoteAndStoredEncryptedOnceInRange() {
        openReadingsTab();
        tab(R.id.btn_addnewentry_glucose).performClick();
        ActivityController<? extends Activity> entryController = followControlled(mainController);
        Activity entry = entryController.get();
        assertTrue(entry instanceof GlucoseEntryActivity);

        ((EditText) entry.findViewById(R.id.glucose_summaryValue)).setText("601");
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Blood sugar level must be\n between 20-600 mg/dL", Shadows.shadowOf(alert).getMessage().toString());
        assertFalse(entry.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) entry.findViewById(R.id.glucose_summaryValue)).setText("95");
        entry.findViewById(R.id.glucose_mealtag).performClick();
        Activity tags = follow(entryController);
        assertTrue(tags instanceof GlucoseTagsActivity);
        // Meal tag row 2 is Pre-Lunch, stored as 3, and exercise row 3 is After Exercise, stored
        // as 4. In each list the stored number is the row position plus one.
        pick(tags, 2);
        back(entryController);
        entry.findViewById(R.id.glucose_exercisetag).performClick();
        pick(follow(entryController), 3);
        back(entryController);
        entry.findViewById(R.id.glucose_entrynotes).performClick();
        Activity notes = follow(entryController);
        assertTrue(notes instanceof GlucoseNotesActivity);
        ((EditText) notes.findViewById(R.id.glucose_notes)).setText("after a walk");
        Shadows.shadowOf(notes).clickMenuItem(R.id.menu_action_glucosenotesave);
        assertTrue(notes.isFinishing());
        back(entryController);
        assertEquals("Pre-Lunch", text(entry, R.id.glucose_mealtag));
        assertEquals("After Exercise", text(entry, R.id.glucose_exercisetag));
        assertEquals("after a walk", text(entry, R.id.glucose_entrynotes));

        // 95 lies inside 20-600, so this Add succeeds: a toast shows, the entry finishes, and back
        // brings the main screen forward with 95 as today's latest reading.
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        assertEquals("Glucose reading added", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        back(mainController);
        assertEquals("95", text(tab(R.id.summaryValue)));
        assertEquals("Pre-Lunch", text(tab(R.id.mealTimeTag)));

        // stored encrypted, read back with the key
        UserBloodGlucoseDayItem stored = glucose().userBloodGlucoseDayItems(glucose().getUserBloodGlucoseDayForDate(day(0))).get(0);
        assertNotEquals("95", stored.getGlucose());
        assertEquals("95", decrypted(stored.getGlucose()));
        assertEquals("after a walk", decrypted(stored.getNotes()));
        assertEquals(3, stored.getMealTime().intValue());
        assertEquals(4, stored.getExTime().intValue());
        assertEquals(GoMealsSync.SYNC_STATUS_NEW, stored.getStatus().intValue());
    }

    @Test
    public void theDaysReadingsAreEditedAndSoftDeletedSoThatSyncSendsTheDeletion() {
        // All three are seeded as already synced, so only the edit and the deletions below can
        // make them unsynced again.
        reading(0, "110", 1, "2026-01-01 06:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        reading(0, "180", 2, "2026-01-01 09:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        reading(0, "60", 7, "2026-01-01 22:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        openReadingsTab();
        tab(R.id.pie_chart).performClick();
        ActivityController<? extends Activity> detailsController = followControlled(mainController);
        Activity details = detailsController.get();
        assertTrue(details instanceof GlucoseDetailsActivity);
        // Min 60, max 180, and an average of (110 + 180 + 60) / 3 = 116.67 shown as 116, so the
        // average is cut to a whole number, not rounded.
        assertEquals("60", text(details, R.id.text_BGMinValue));
        assertEquals("116", text(details, R.id.text_BGAvgValue));
        assertEquals("180", text(details, R.id.text_BGMaxValue));
        assertEquals("180 mg/dL", text(row(details, R.id.BGDetailsList, 1).findViewById(R.id.text_BGValue)));

        // Row 1 is the 180 reading, because the rows follow the created times 06:00, 09:00 and
        // 22:00.
        row(details, R.id.BGDetailsList, 1).performClick();
        Activity edit = follow(detailsController);
        assertEquals("180", text(edit, R.id.glucose_summaryValue));
        assertEquals("Post-Breakfast", text(edit, R.id.glucose_mealtag));
        ((EditText) edit.findViewById(R.id.glucose_summaryValue)).setText("170");
        Shadows.shadowOf(edit).clickMenuItem(R.id.menu_action_glucoseupdate);
        Host.settle();
        assertTrue(edit.isFinishing());
        back(detailsController);
        // The maximum follows the edit from 180 to 170, so the details screen reloads its figures
        // when it comes back.
        assertEquals("170", text(details, R.id.text_BGMaxValue));

        ((CheckBox) row(details, R.id.BGDetailsList, 0).findViewById(R.id.glucose_checkbox)).setChecked(true);
        ((CheckBox) row(details, R.id.BGDetailsList, 2).findViewById(R.id.glucose_checkbox)).setChecked(true);
        Shadows.shadowOf(details).clickMenuItem(DELETE);
        assertEquals("You are about to delete 2 readings.",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals("Selected readings removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) details.findViewById(R.id.BGDetailsList)).getAdapter().getCount());
        // With one reading left, the average is that reading, 170.
        assertEquals("170", text(details, R.id.text_BGAvgValue));

        // the deleted readings stay, flagged, and go out with their day on the next sync
        List<BloodGlucoseDayObject> unsynced = glucose().getUnSyncedBloodGlucoseDayObjects();
        // One day carrying three items: the edited 170 and the two deleted readings, each moved
        // off the synced status it was seeded with. A deleted item's flag is 1 (the insulin test
        // checks this), so the flags sum to the two deletions.
        assertEquals(1, unsynced.size());
        assertEquals(3, unsynced.get(0).getBloodGlucoseDayItemList().size());
        int deleted = 0;
        for (int i = 0; i < 3; i++) {
            deleted += unsynced.get(0).getBloodGlucoseDayItemList().get(i).getIsDeleted();
        }
        assertEquals(2, deleted);
    }

    @Test
    public void theInsulinSwitchShowsTheDaysLatestDoseWithItsTypeAndMealTag() {
        // Type 1 shows as Rapid-Acting and type 3 as Long-Acting; meal time 7 shows as Night. The
        // 22:00 dose is today's later one, so it is the dose shown.
        dose(0, "4.0", 1, 1, "2026-01-01 07:00:00", GoMealsSync.SYNC_STATUS_NEW);
        dose(0, "10.0", 3, 7, "2026-01-01 22:00:00", GoMealsSync.SYNC_STATUS_NEW);
        openReadingsTab();
        main.findViewById(R.id.btnInsulin).performClick();
        Host.settle();
        assertEquals("Insulin", main.getTitle().toString());
        // isBGSelected is static on MainActivity, so the switch's state is read from the class and
        // not from the screen.
        assertFalse(MainActivity.isBGSelected);
        assertEquals("10.0", text(tab(R.id.summaryValue)));
        assertEquals("Long-Acting", text(tab(R.id.insulinTypeTag)));
        assertEquals("Night", text(tab(R.id.mealTimeTag)));

        tab(R.id.summary_date_prev).performClick();
        Host.settle();
        // Yesterday has no dose, so both the value and the type tag are cleared.
        assertEquals("---", text(tab(R.id.summaryValue)));
        assertEquals("", text(tab(R.id.insulinTypeTag)));

        main.findViewById(R.id.btnBG).performClick();
        Host.settle();
        assertEquals("Readings", main.getTitle().toString());
        // Switching back brings the Readings title and the glucose page with its add button.
        assertTrue(tab(R.id.btn_addnewentry_glucose).isShown());
    }

    @Test
    public void aDoseIsLoggedWithItsTypeMealTagAndNoteOnceItsUnitsAreInRange() {
        openReadingsTab();
        main.findViewById(R.id.btnInsulin).performClick();
        Host.settle();
        tab(R.id.btn_addnewentry_insulin).performClick();
        ActivityController<? extends Activity> entryController = followControlled(mainController);
        Activity entry = entryController.get();
        assertTrue(entry instanceof InsulinEntryActivity);

        entry.findViewById(R.id.insulin_insulinType).performClick();
        Activity types = follow(entryController);
        assertTrue(types instanceof InsulinTagsActivity);
        // Type row 0 is Rapid-Acting, stored as 1; meal tag row 4 is Pre-Dinner, stored as 5.
        pick(types, 0);
        back(entryController);
        entry.findViewById(R.id.insulin_mealtag).performClick();
        pick(follow(entryController), 4);
        back(entryController);
        EditText units = (EditText) entry.findViewById(R.id.insulin_summaryValue);
        // a note over 1,000 characters is refused and nothing is stored
        note(entryController, new String(new char[1001]).replace('\0', 'n'));
        // 2 units is in range, so the note alone is what makes this Add fail.
        units.setText("2");
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        assertEquals("Notes must contain less than 1,000 characters",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(entry.isFinishing());
        assertTrue(insulin().userInsulinDayItems(insulin().getUserInsulinDayForDate(day(0))).isEmpty());

        // The leading and trailing spaces are dropped, so the entry shows and stores plain "before
        // dinner".
        note(entryController, " before dinner ");
        assertEquals("Rapid-Acting", text(entry, R.id.insulin_insulinType));
        assertEquals("Pre-Dinner", text(entry, R.id.insulin_mealtag));
        assertEquals("before dinner", text(entry, R.id.insulin_entryNotes));

        units.setText("300");
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        // 300 is over the 250.0 limit, and the refusal also clears the units field.
        assertEquals("Please enter a value less than 250.0. This application only supports up to 250.0 units per day",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", units.getText().toString());
        assertFalse(entry.isFinishing());

        // 12.5 units and a short note are both in range, so this Add succeeds.
        units.setText("12.5");
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        assertEquals("Insulin entry added", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        back(mainController);
        // The main screen comes back on the Insulin switch, with the new dose as today's latest.
        assertEquals("Insulin", main.getTitle().toString());
        assertEquals("12.5", text(tab(R.id.summaryValue)));
        assertEquals("Rapid-Acting", text(tab(R.id.insulinTypeTag)));
        assertEquals("Pre-Dinner", text(tab(R.id.mealTimeTag)));

        UserInsulinDayItem stored = insulin().userInsulinDayItems(insulin().getUserInsulinDayForDate(day(0))).get(0);
        assertNotEquals("12.5", stored.getInsulin());
        assertEquals("12.5", decrypted(stored.getInsulin()));
        assertEquals("before dinner", decrypted(stored.getNotes()));
        assertEquals(1, stored.getInsulinType().intValue());
        assertEquals(5, stored.getMealTime().intValue());
    }

    @Test
    public void theDaysDosesShowTotalsPerTypeAndAreEditedAndSoftDeleted() {
        dose(0, "4.0", 1, 1, "2026-01-01 07:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        dose(0, "6.5", 1, 3, "2026-01-01 12:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        dose(0, "20.0", 3, 7, "2026-01-01 22:00:00", GoMealsSync.SYNC_STATUS_COMPLETED);
        openReadingsTab();
        main.findViewById(R.id.btnInsulin).performClick();
        Host.settle();
        // Insulin details open from the summary image, while glucose details open from the pie
        // chart.
        tab(R.id.summaryImage).performClick();
        ActivityController<? extends Activity> detailsController = followControlled(mainController);
        Activity details = detailsController.get();
        assertTrue(details instanceof InsulinDetailsActivity);
        // Rapid-acting total 4.0 + 6.5 = 10.5U and long-acting 20.0U. With no premixed dose, the
        // premix view is absent rather than empty.
        assertEquals("10.5U", text(details, R.id.text_InsulinRAValue));
        assertEquals("20.0U", text(details, R.id.text_InsulinLAValue));
        assertNull(details.findViewById(R.id.view_InsulinPremixValue));
        assertEquals("6.5 units", text(row(details, R.id.InsulinDetailsList, 1).findViewById(R.id.text_BGValue)));

        // Row 1 is the 6.5 dose at 12:00.
        row(details, R.id.InsulinDetailsList, 1).performClick();
        Activity edit = follow(detailsController);
        assertEquals("6.5", text(edit, R.id.insulin_summaryValue));
        assertEquals("Rapid-Acting", text(edit, R.id.insulin_insulinType));
        ((EditText) edit.findViewById(R.id.insulin_summaryValue)).setText("8");
        Shadows.shadowOf(edit).clickMenuItem(R.id.menu_action_glucoseupdate);
        Host.settle();
        assertTrue(edit.isFinishing());
        back(detailsController);
        // Editing 6.5 to 8 gives 4.0 + 8 = 12.0U.
        assertEquals("12.0U", text(details, R.id.text_InsulinRAValue));

        ((CheckBox) row(details, R.id.InsulinDetailsList, 0).findViewById(R.id.glucose_checkbox)).setChecked(true);
        ((CheckBox) row(details, R.id.InsulinDetailsList, 1).findViewById(R.id.glucose_checkbox)).setChecked(true);
        Shadows.shadowOf(details).clickMenuItem(DELETE);
        assertEquals("You are about to delete 2 doses.",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals("Selected entries removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) details.findViewById(R.id.InsulinDetailsList)).getAdapter().getCount());
        assertNull(details.findViewById(R.id.view_InsulinRAValue));
        assertEquals("20.0U", text(details, R.id.text_InsulinLAValue));

        List<InsulinDayObject> unsynced = insulin().getUnSyncedInsulinDayObjects();
        // The day carries two items, the edited dose (also deleted) and the other deleted one; the
        // untouched long-acting dose keeps its synced status and is left out.
        assertEquals(1, unsynced.size());
        assertEquals(2, unsynced.get(0).getUserInsulinReadingList().size());
        assertEquals(1, unsynced.get(0).getUserInsulinReadingList().get(0).getIsDeleted());
        assertEquals(1, unsynced.get(0).getUserInsulinReadingList().get(1).getIsDeleted());
    }

    @Test
    public void notesEnteredBeforeARotationAreSavedWithTheReadingAndTheDose() {
        openReadingsTab();
        tab(R.id.btn_addnewentry_glucose).performClick();
        ActivityController<? extends Activity> entryController = followControlled(mainController);
        entryController.get().findViewById(R.id.glucose_entrynotes).performClick();
        Activity notes = follow(entryController);
        ((EditText) notes.findViewById(R.id.glucose_notes)).setText("after a walk");
        Shadows.shadowOf(notes).clickMenuItem(R.id.menu_action_glucosenotesave);
        back(entryController);
        // recreate rebuilds the entry the way a rotation would; the note saved before it has to
        // come back from saved state and be stored with the reading.
        Activity entry = entryController.recreate().get();
        Host.settle();
        ((EditText) entry.findViewById(R.id.glucose_summaryValue)).setText("95");
        Shadows.shadowOf(entry).clickMenuItem(R.id.menu_action_glucoseadd);
        Host.settle();
        UserBloodGlucoseDayItem reading = glucose().userBloodGlucoseDayItems(glucose().getUserBloodGlucoseDayForDate(day(0))).get(0);
        assertEquals("after a walk", decrypted(reading.getNotes()));

        back(mainController);
        main.findViewById(R.id.btnInsulin).performClick();
        Host.settle();
        tab(R.id.btn_addnewentry_insulin).performClick();
        entryController = followControlled(mainController);
        note(entryController, "before dinner");
        // The note set before this recreate must still be stored with the dose.
        entryController.recreate();
        Host.settle();
        // the rotation resets the insulin type, which a dose needs
        addDose(entryController, "2");
        UserInsulinDayItem dose = insulin().userInsulinDayItems(insulin().getUserInsulinDayForDate(day(0))).get(0);
        assertEquals("before dinner", decrypted(dose.getNotes()));
    }

    @Test
    public void aDoseLoggedInACommaDecimalLocaleShowsOnTheInsulinSwitch() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. finally restores the previous default so
        // that later tests in the same JVM are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            openReadingsTab();
            main.findViewById(R.id.btnInsulin).performClick();
            Host.settle();
            tab(R.id.btn_addnewentry_insulin).performClick();
            // The units are typed with a point, and the tab must still show 6.5 with a point after
            // storage under the comma locale.
            addDose(followControlled(mainController), "6.5");
            back(mainController);
            assertEquals("6.5", text(tab(R.id.summaryValue)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
