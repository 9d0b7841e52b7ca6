/*
 * Exercises the Activity tab from the app's launcher: each test logs in through settings, stores a
 * weight and a daily burn goal, and then works only through taps, list rows, wheel turns and menu
 * items, following each screen the app starts. Results are read back both from the views shown and
 * from ActivityManager, so the same test checks the display and what is queued for sync. With a
 * weight in pounds the burn is MET times hours times kilograms: 150 lb is 68.04 kg, so Running at
 * 9.8 MET for 1:10 gives 778 calories. Custom activities instead burn a fixed number of calories
 * per hour.
 */
package com.alrelor.GoMeals.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Activity.UserActivityDayItemObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityDayObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityFavoriteListObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.widget.PieChart;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.TabbedSherlockFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Activity tab of the main screen and everything it opens, reached as a user does from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {

    /**
     * The Robolectric application, read fresh in setUp and used for every manager lookup and
     * started intent.
     */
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

    @Test
    public void theTabShowsTheBurnAgainstTheGoalForTodayAndForAPastDay() {
        // 150 lb and a goal of 500. With nothing logged the tab shows 0 burned and the whole goal
        // to go.
        MainActivity main = activityTab("150", "500");
        assertShows(main, "0 Cals", "Goal: 500", "500 to go");

        logExercise(main, "Running", "6 mph (10 min/mile)", 1, 1);      // 9.8 MET, 1:10 h, 68.04 kg: 778
        logExercise(main, "Weight lifting", "Light or moderate effort", 0, 5); // 3.5 MET, 0:30 h: 119
        // 778 + 119 = 897 passes the goal, so the to-go text turns into Goal Met.
        assertShows(main, "897 Cals", "Goal: 500", "Goal Met");
        // Strength, cardio, other: 119/897 is about 13%, 778/897 about 87%, and nothing is in
        // other.
        assertEquals(Arrays.asList("13%", "87%", "0%"), percentages(main));
        assertEquals(3, ((PieChart) tab(main).findViewById(R.id.pie_chart)).getColors().length);

        // The previous day starts empty, and the pie falls back to a single colour.
        tab(main).findViewById(R.id.summary_date_prev).performClick();
        Host.settle();
        assertShows(main, "0 Cals", "500 to go");
        assertEquals(1, ((PieChart) tab(main).findViewById(R.id.pie_chart)).getColors().length);
        logExercise(main, "Yoga", "Hatha", 1, -1);                     // 2.5 MET, 1:00 h: 170
        assertShows(main, "170 Cals", "330 to go");
        // Yoga counts as other, so its 170 calories alone are 100%, and 500 - 170 = 330 remain.
        assertEquals(Arrays.asList("0%", "0%", "100%"), percentages(main));
    }

    @Test
    public void anExerciseIsLoggedWithItsIntensityAndDurationAndTheLiveBurn() {
        MainActivity main = activityTab("150", "");
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        Activity browse = follow();
        assertEquals("Activities", browse.getTitle().toString());
        ListView list = (ListView) browse.findViewById(R.id.food_custom_list_view);
        // The A-Z list has twelve activities; the details screen shows Running with its four
        // intensity types.
        assertEquals(12, list.getAdapter().getCount());
        click(list, "Running");
        Activity details = follow();
        assertTrue(Host.texts(details).containsAll(Arrays.asList("Running", "4 TYPES")));

        choose(details, R.id.type_textView, "6 mph (10 min/mile)");
        // The minute wheel starts at 5 minutes: 9.8 × 5/60 × 68.04 ≈ 56.
        assertEquals("56 Calories Burned", text(details, R.id.text_item_calories_burnt)); // 5 minutes
        // One hour step and one five-minute step give 1:10, so 9.8 × 70/60 × 68.04 ≈ 778.
        turn(details, R.id.hour_picker, 1);
        turn(details, R.id.minute_picker, 1);
        assertEquals("778 Calories Burned", text(details, R.id.text_item_calories_burnt));
        // Adding shows a toast and finishes the details screen; the stored item keeps the duration
        // in minutes (70), the burn, the chosen type and intensity ids and the cardio category id
        // 2.
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        assertEquals("Activity added", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());

        UserActivityDayItem item = dayItems().get(0);
        assertEquals("Running", item.getName());
        assertEquals(70, item.getDuration().intValue());
        assertEquals(778f, item.getCaloriesBurnt(), 0f);
        assertEquals("2", item.getActivityTypeId());
        assertEquals("6", item.getActivityIntensityId());
        assertEquals(2L, item.getActivityCategoryId().longValue());
        Host.returnTo(main, null, null);
        // The empty goal is shown as 0, so any burn counts as met.
        assertShows(main, "778 Cals", "Goal: 0", "Goal Met");
    }

    @Test
    public void withoutAWeightAddActivityAsksForItAndTakesTheUserToTheProfile() {
        // An empty weight makes the add button raise the missing-weight dialog instead of starting
        // the activity list.
        MainActivity main = activityTab("", "500");
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        Host.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing Information", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("To calculate calorie burn in the activity tracker, please enter your current weight.",
                Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        Activity profile = follow();
        assertTrue(profile instanceof BrowseUserProfileActivity);
        assertTrue(Host.texts(profile).contains("Weight"));

        // with the weight the profile stores, the tab opens the activity list once it shows again
        SettingsManager.getInstance(application).updateUserSettingsWithKeyValue(
                new String[] {"Weight"}, new String[] {"150"});
        // No settle is needed here: the next start of the activity list follows directly from the
        // click once the weight is stored.
        profile.finish();
        Host.returnTo(main, null, null);
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        assertEquals(BrowseActivitiesActivity.class.getName(),
                Host.nextStarted(application).getComponent().getClassName());
    }

    @Test
    public void theDayDetailsEditAnActivityAndDeleteActivities() {
        MainActivity main = activityTab("150", "2000");
        logExercise(main, "Running", "6 mph (10 min/mile)", 1, 1);      // 778
        logExercise(main, "Weight lifting", "Light or moderate effort", 0, 5); // 119
        Activity details = openDetails(main);
        // Details repeat the day totals per category and list each activity with its duration in
        // words and its burn.
        assertShows(details, "897 Calories Burned", "13%", "119 Cals", "87%", "778 Cals",
                "Running", "1 HOUR 10 MINUTES", "778 cal", "Weight lifting", "30 MINUTES", "119 cal");

        click(detailsList(details), "Running");
        Activity edit = follow();
        assertShows(edit, "Edit Activity", "6 mph (10 min/mile)", "778 Calories Burned");
        // One more hour: 9.8 × 130/60 × 68.04 ≈ 1445.
        turn(edit, R.id.hour_picker, 1);                                 // 2:10 h: 1445
        assertEquals("1445 Calories Burned", text(edit, R.id.text_item_calories_burnt));
        Shadows.shadowOf(edit).clickMenuItem(12346);
        Host.settle();
        assertTrue(edit.isFinishing());
        Host.returnTo(details, null, null);
        // The day total now uses a thousands separator: 1445 + 119 = 1,564, and the edit replaced
        // the Running row instead of adding a new one.
        assertShows(details, "1,564 Calories Burned", "Running", "2 HOURS 10 MINUTES", "1445 cal");
        assertEquals(2, dayItems().size());

        // Ticking Weight lifting and deleting asks with a title naming the count; confirming
        // removes only the ticked row.
        check(detailsList(details), "Weight lifting");
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are about to delete 1 activity.", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Activities removed", ShadowToast.getTextOfLatestToast());
        assertShows(details, "1,445 Calories Burned", "Running");
        assertFalse(Host.texts(details).contains("Weight lifting"));
        assertEquals(1, dayItems().size());
    }

    @Test
    public void checkedActivitiesAreSavedAsAFavouriteSetWhichIsLoggedOnAnotherDayAndDeleted() {
        MainActivity main = activityTab("150", "2000");
        logExercise(main, "Running", "6 mph (10 min/mile)", 1, 1);      // 778
        logExercise(main, "Weight lifting", "Light or moderate effort", 0, 5); // 119
        logExercise(main, "Yoga", "Hatha", 1, -1);                     // 170
        Activity details = openDetails(main);
        // The saved set holds only the ticked Running and Yoga, not Weight lifting.
        Activity create = saveFavorite(details, "Morning", "Running", "Yoga");
        assertEquals("Favorite activity saved", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        // The favourite is logged on the previous day: the tab's date moves back, and dayItems()
        // follows it through ActivityFragment's current date.
        tab(main).findViewById(R.id.summary_date_prev).performClick();
        TabbedSherlockFragmentActivity browse = browse(main, 1);
        ListView favorites = list(browse, R.id.food_favorite_list_view);
        click(favorites, "Morning");
        Activity favorite = follow();
        assertEquals("Morning", favorite.getTitle().toString());
        // The set shows the durations and burns the activities had when saved.
        assertShows(favorite, "Running", "1 HOUR 10 MINUTES", "778 cals", "Yoga", "170 cals");
        Shadows.shadowOf(favorite).clickMenuItem(12345);
        Host.settle();
        assertEquals("Favorite activity added", ShadowToast.getTextOfLatestToast());
        assertTrue(favorite.isFinishing());

        Host.returnTo(browse, null, null);
        check(favorites, "Morning");
        Shadows.shadowOf(browse).clickMenuItem(12345);
        Host.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are about to delete 1 favorite item.", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Favorite items removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favorites.getAdapter().getCount());
        // kept as a deleted set with its deleted activities for the next sync
        List<UserActivityFavoriteListObject> sets = ActivityManager.getInstance(application).getUnSyncedUserActivityFavoriteListObjects();
        // Deleting the set keeps it in the database flagged deleted, along with its items, so
        // getUnSynced returns them for the next sync.
        assertEquals(1, sets.get(0).getIsDeleted());
        assertEquals(1, sets.get(0).getFavoriteItemList().get(0).getIsDeleted());

        Host.returnTo(main, null, null);
        // 778 + 170 = 948 against 2000 leaves 1052; cardio 778/948 ≈ 82% and other 170/948 ≈ 18%.
        assertShows(main, "948 Cals", "1052 to go");
        assertEquals(Arrays.asList("0%", "82%", "18%"), percentages(main));
    }

    @Test
    public void aCustomActivityIsCreatedLoggedEditedAndDeleted() {
        MainActivity main = activityTab("150", "2000");
        TabbedSherlockFragmentActivity browse = browse(main, 2);
        // The lower-case name is shown capitalized in the list, while the edit form later shows it
        // as typed.
        createCustom(browse, "rowing", "600", "Cardio");
        assertEquals("Custom activity saved", ShadowToast.getTextOfLatestToast());
        ListView customs = list(browse, R.id.food_custom_list_view);
        assertShows(browse, "Rowing", "CUSTOM ACTIVITY");

        click(customs, "Rowing");
        Activity details = follow();
        // 600 an hour for the starting 5 minutes is 50; five more five-minute steps make 30
        // minutes, 300.
        assertShows(details, "Rowing", "CUSTOM ACTIVITY", "50 Calories Burned");  // 600 an hour, 5 minutes
        turn(details, R.id.minute_picker, 5);
        assertEquals("300 Calories Burned", text(details, R.id.text_item_calories_burnt));
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        assertEquals("Activity added", ShadowToast.getTextOfLatestToast());
        UserActivityDayItem item = dayItems().get(0);
        // A custom activity is stored with the Custom source and the category picked for it,
        // Cardio being id 2.
        assertEquals("Custom", item.getActivityTypeSource());
        assertEquals(300f, item.getCaloriesBurnt(), 0f);
        assertEquals(2L, item.getActivityCategoryId().longValue());

        // Opening the details again starts over at 5 minutes, so after the edit to 720 an hour it
        // shows 720 × 5/60 = 60.
        click(customs, "Rowing");
        details = follow();
        Shadows.shadowOf(details).clickMenuItem(12348);
        Intent editing = Host.nextStarted(application);
        Activity edit = Host.start(editing);
        assertEquals("Edit Activity", edit.getTitle().toString());
        assertEquals("rowing", text(edit, R.id.name_field));
        assertEquals("600", text(edit, R.id.calories_field));
        assertEquals("Cardio", text(edit, R.id.uom));
        ((EditText) edit.findViewById(R.id.name_field)).setText("Rowing machine");
        ((EditText) edit.findViewById(R.id.calories_field)).setText("720");
        Shadows.shadowOf(edit).clickMenuItem(12345);
        Host.returnTo(details, editing, edit);
        assertShows(details, "Rowing machine", "60 Calories Burned");
        // Editing changes the one custom type instead of adding another.
        assertEquals(1, ActivityManager.getInstance(application).getUserActivityCustomTypes().size());

        Shadows.shadowOf(details).clickMenuItem(12347);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are about to delete a custom activity.", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Custom activity removed", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        Host.returnTo(browse, null, null);
        assertEquals(0, customs.getAdapter().getCount());
        // The custom type is flagged deleted for sync, while the item already logged with it stays
        // on the day.
        assertEquals(1, ActivityManager.getInstance(application).getUnSyncedUserActivityCustomTypeObjects().get(0).getIsDeleted());
        // the logged activity stays on the day
        assertEquals(1, dayItems().size());
    }

    @Test
    public void deletingACustomActivityAFavouriteSetUsesWarnsAndRemovesItFromTheSet() {
        // Rowing is logged once so the day details can offer it for the two favourite sets.
        MainActivity main = activityTab("150", "2000");
        TabbedSherlockFragmentActivity browse = browse(main, 2);
        createCustom(browse, "Rowing", "600", "Cardio");
        ListView customs = list(browse, R.id.food_custom_list_view);
        click(customs, "Rowing");
        Activity details = follow();
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        logExercise(main, "Yoga", "Hatha", 1, -1);
        saveFavorite(openDetails(main), "Only rowing", "Rowing");
        saveFavorite(openDetails(main), "Both", "Rowing", "Yoga");

        click(customs, "Rowing");
        details = follow();
        Shadows.shadowOf(details).clickMenuItem(12347);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Because favourite sets use the activity, the confirmation gets a different title than
        // the plain delete.
        assertEquals("Delete Custom Item?", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Custom activity removed", ShadowToast.getTextOfLatestToast());

        ActivityManager activities = ActivityManager.getInstance(application);
        // Only rowing lost its only item and is gone; Both keeps its Yoga item.
        assertEquals(1, activities.getUserActivityFavoriteLists().size());
        assertEquals("Both", activities.getUserActivityFavoriteLists().get(0).getName());
        assertEquals(1, activities.getUserActivityFavoriteItems(activities.getUserActivityFavoriteLists().get(0)).size());
    }

    @Test
    public void theBurnIsMetTimesHoursTimesKilogramsAndAddingNeedsAnIntensityAndATime() {
        // 200 lb is 90.72 kg; the goal is left empty.
        MainActivity main = activityTab("200", "");
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        Activity browse = follow();
        click((ListView) browse.findViewById(R.id.food_custom_list_view), "Walking");
        Activity details = follow();
        // Adding before an intensity is picked only raises a dialog.
        Shadows.shadowOf(details).clickMenuItem(12345);
        assertEquals("Activity type required.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        choose(details, R.id.type_textView, "Brisk, 3.5 mph");
        assertEquals("33 Calories Burned", text(details, R.id.text_item_calories_burnt)); // 4.3 x 5/60 h x 90.72 kg
        turn(details, R.id.hour_picker, 2);
        // Two hour steps from the start give 2:05: 4.3 × 125/60 × 90.72 ≈ 813.
        assertEquals("813 Calories Burned", text(details, R.id.text_item_calories_burnt)); // 2:05 h
        turn(details, R.id.minute_picker, -1);
        turn(details, R.id.hour_picker, -2);
        // Back to 0:00 the burn is 0, and adding raises a dialog instead of storing anything.
        assertEquals("0 Calories Burned", text(details, R.id.text_item_calories_burnt));
        Shadows.shadowOf(details).clickMenuItem(12345);
        assertEquals("Please select a time greater than 0", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dayItems().isEmpty());

        // the Strength toggle overrides the activity's own category
        details.findViewById(R.id.activity_strength_button).performClick();
        turn(details, R.id.minute_picker, 6);
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        // Six five-minute steps from 0:00 give 30 minutes: 4.3 × 0.5 × 90.72 ≈ 195, stored under
        // the strength category id 1.
        assertEquals(195f, dayItems().get(0).getCaloriesBurnt(), 0f);       // 0:30 h
        assertEquals(1L, dayItems().get(0).getActivityCategoryId().longValue());
    }

    @Test
    public void aCustomActivityBurnsItsCaloriesPerHourWhateverTheWeightAndNeedsEveryField() {
        MainActivity main = activityTab("300", "");
        TabbedSherlockFragmentActivity browse = browse(main, 2);
        // Name and calories but no category: Save raises the required-fields dialog.
        Shadows.shadowOf(browse).clickMenuItem(12345);
        Intent creating = Host.nextStarted(application);
        Activity create = Host.start(creating);
        ((EditText) create.findViewById(R.id.name_field)).setText("Rowing");
        ((EditText) create.findViewById(R.id.calories_field)).setText("450");
        Shadows.shadowOf(create).clickMenuItem(12345);
        assertEquals("Please complete all required fields",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        choose(create, R.id.uom, "Other");
        ((EditText) create.findViewById(R.id.calories_field)).setText("");
        // With a category but no calories nothing is stored, so every field is needed.
        Shadows.shadowOf(create).clickMenuItem(12345);
        assertTrue(ActivityManager.getInstance(application).getUserActivityCustomTypes().isEmpty());
        ((EditText) create.findViewById(R.id.calories_field)).setText("450");
        Shadows.shadowOf(create).clickMenuItem(12345);
        assertTrue(create.isFinishing());

        ActivityManager activities = ActivityManager.getInstance(application);
        UserActivityCustomType type = activities.getUserActivityCustomTypes().get(0);
        // The Other category is stored as id 3, and the type gets one intensity named Default
        // carrying the calories per hour.
        assertEquals(3L, type.getActivityCategoryId().longValue());
        UserActivityCustomIntensity intensity = activities.getUserActivityCustomIntensityWithCustomTypeGuid(type.getGuid());
        assertEquals("Default", intensity.getName());
        assertEquals(450, intensity.getCaloriesPerHour().intValue());

        Host.returnTo(browse, creating, create);
        click(list(browse, R.id.food_custom_list_view), "Rowing");
        Activity details = follow();
        turn(details, R.id.hour_picker, 1);
        turn(details, R.id.minute_picker, 5);
        // 1 hour plus five steps from the starting 5 minutes is 1:30, and 450 × 1.5 = 675 whatever
        // the 300 lb weight.
        assertEquals("675 Calories Burned", text(details, R.id.text_item_calories_burnt)); // 1:30 h
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        assertEquals(675f, dayItems().get(0).getCaloriesBurnt(), 0f);
        // The logged item's intensity id is the custom intensity's GUID, not a lookup number.
        assertEquals(intensity.getGuid(), dayItems().get(0).getActivityIntensityId());

        // logged again through a favourite set, on the day before
        Host.returnTo(main, null, null);
        saveFavorite(openDetails(main), "Rowing set", "Rowing");
        tab(main).findViewById(R.id.summary_date_prev).performClick();
        TabbedSherlockFragmentActivity favorites = browse(main, 1);
        click(list(favorites, R.id.food_favorite_list_view), "Rowing set");
        Activity favorite = follow();
        assertShows(favorite, "Rowing", "1 HOUR 30 MINUTES", "675 cals");
        Shadows.shadowOf(favorite).clickMenuItem(12345);
        Host.settle();
        assertEquals(675f, dayItems().get(0).getCaloriesBurnt(), 0f);
        // Logged through a favourite set, the custom item keeps its burn and its Other category.
        assertEquals(3L, dayItems().get(0).getActivityCategoryId().longValue());
    }

    @Test
    public void deletedActivitiesStayAsDeletedRowsThatTheNextSyncSends() {
        MainActivity main = activityTab("150", "");
        logExercise(main, "Running", "6 mph (10 min/mile)", 1, 1);
        logExercise(main, "Yoga", "Hatha", 1, -1);
        ActivityManager activities = ActivityManager.getInstance(application);
        // a sync sends the day with its activities and marks them done
        GoMealsSync.tempUserActivityDayObjects = activities.getUnSyncedActivityDayObjects();
        assertEquals(2, GoMealsSync.tempUserActivityDayObjects.get(0).getActivityDayItems().size());
        activities.updateJobIDForChangedUserActivityDay("job");
        activities.updateStatusOfSyncedUserActivityDays("job");
        assertTrue(activities.getUnSyncedActivityDayObjects().isEmpty());

        Activity details = openDetails(main);
        check(detailsList(details), "Yoga");
        Shadows.shadowOf(details).clickMenuItem(12345);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // After the delete the day shows one item, but the unsynced list holds only the deleted
        // Yoga row, flagged deleted and still carrying its lookup type id.
        assertEquals(1, dayItems().size());
        List<UserActivityDayObject> days = activities.getUnSyncedActivityDayObjects();
        assertEquals(1, days.size());
        assertEquals(1, days.get(0).getActivityDayItems().size());
        UserActivityDayItemObject deleted = days.get(0).getActivityDayItems().get(0);
        assertEquals(1, deleted.getIsDeleted());
        assertEquals(9, deleted.getLookupActivityTypeId());
    }

    // the app from its start to the Activity tab, with the profile's weight and burn goal
    private MainActivity activityTab(String weight, String goal) {
        // The same gate settings as a returning launch, so the launcher leads to the main screen
        // and not the EULA or login.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // Weight and goal are written after the launcher screen starts and before the main screen
        // is created; an empty string leaves the value unset.
        SettingsManager.getInstance(application).updateUserSettingsWithKeyValue(
                new String[] {"Weight", "CalorieBurnTarget"}, new String[] {weight, goal});
        MainActivity main = (MainActivity) follow();
        // The first dismissed dialog is the sunset notice that the main screen shows on a launch
        // past the gates, and tab index 1 is the Activity tab.
        ShadowDialog.getLatestDialog().dismiss();
        main.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        return main;
    }

    private View tab(MainActivity main) {
        // The tab's views live in the attached fragment, not in the activity's own layout.
        return main.getAttachedFragment().getView();
    }

    private Activity follow() {
        // Settles before reading the next intent so a start queued by the preceding click has
        // happened; nextStarted returns null otherwise.
        Host.settle();
        return Host.start(Host.nextStarted(application));
    }

    // Add Activity, an activity of the A-Z list, its intensity, the wheels turned, Add; back on the tab
    private void logExercise(MainActivity main, String name, String intensity, int hours, int fiveMinutes) {
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        Activity browse = follow();
        click((ListView) browse.findViewById(R.id.food_custom_list_view), name);
        Activity details = follow();
        choose(details, R.id.type_textView, intensity);
        turn(details, R.id.hour_picker, hours);
        turn(details, R.id.minute_picker, fiveMinutes);
        Shadows.shadowOf(details).clickMenuItem(12345);
        Host.settle();
        assertTrue(details.isFinishing());
        Host.returnTo(main, null, null);
    }

    // taps the field that opens the picker list, picks the entry and is back with it
    private void choose(Activity activity, int fieldId, String entry) {
        activity.findViewById(fieldId).performClick();
        Intent picking = Host.nextStarted(application);
        Activity picker = Host.start(picking);
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        int position = position(list, entry);
        // The row view is built by the adapter and its position serves as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Hands the picker's result back to the screen that asked, then checks that the field now
        // shows the entry.
        Host.returnTo(activity, picking, picker);
        assertEquals(entry, text(activity, fieldId));
    }

    private static void turn(Activity activity, int wheelId, int steps) {
        WheelView wheel = (WheelView) activity.findViewById(wheelId);
        for (int i = 0; i < Math.abs(steps); i++) {
            // a tap on the lower half turns to the next item, on the upper half to the previous one
            float y = steps > 0 ? wheel.getHeight() + 1 : -1;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        }
        // Settles once after all steps so the burn text is recalculated before it is read.
        Host.settle();
    }

    private Activity openDetails(MainActivity main) {
        // Menu item 202 on the main screen opens the day's details for the date the tab shows.
        Shadows.shadowOf(main).clickMenuItem(202);
        return follow();
    }

    private ListView detailsList(Activity details) {
        return (ListView) details.findViewById(R.id.food_details_list_view);
    }

    // Favorite on the day's details, a name, the activities ticked, Save
    private Activity saveFavorite(Activity details, String name, String... activities) {
        // The favourite form lists the day's activities, and only the named ones are ticked.
        Shadows.shadowOf(details).clickMenuItem(12344);
        Activity create = follow();
        ((EditText) create.findViewById(R.id.name_field)).setText(name);
        ListView list = (ListView) create.findViewById(android.R.id.list);
        for (String activity : activities) {
            check(list, activity);
        }
        Shadows.shadowOf(create).clickMenuItem(12345);
        Host.settle();
        return create;
    }

    // Add Activity and a tab of the browser: 1 Favorite Activities, 2 Custom Activities
    private TabbedSherlockFragmentActivity browse(MainActivity main, int tab) {
        tab(main).findViewById(R.id.btn_browse_activity).performClick();
        // The cast fails unless the screen started is the tabbed activity browser.
        TabbedSherlockFragmentActivity browse = (TabbedSherlockFragmentActivity) follow();
        browse.getSupportActionBar().getTabAt(tab).select();
        Host.settle();
        return browse;
    }

    private static ListView list(TabbedSherlockFragmentActivity browse, int id) {
        return (ListView) browse.getAttachedFragment().getView().findViewById(id);
    }

    // Create New on the Custom Activities tab: name, calories per hour, category, Save
    private void createCustom(TabbedSherlockFragmentActivity browse, String name, String calories, String category) {
        // The create screen is started from the intent directly and returned with it, so
        // Host.returnTo can hand its result back to the browser.
        Shadows.shadowOf(browse).clickMenuItem(12345);
        Intent creating = Host.nextStarted(application);
        Activity create = Host.start(creating);
        ((EditText) create.findViewById(R.id.name_field)).setText(name);
        ((EditText) create.findViewById(R.id.calories_field)).setText(calories);
        choose(create, R.id.uom, category);
        Shadows.shadowOf(create).clickMenuItem(12345);
        // Every field set here is valid, so Save must finish the form.
        assertTrue(create.isFinishing());
        Host.returnTo(browse, creating, create);
    }

    private List<UserActivityDayItem> dayItems() {
        ActivityManager activities = ActivityManager.getInstance(application);
        // Copied into a new list so callers can index it; reads the day for the date the tab
        // shows, which changes after the previous-day button.
        return new ArrayList<UserActivityDayItem>(activities.getUserActivityDayItems(
                activities.getUserActivityDay(ActivityFragment.getCurrentActivityDate())));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew by the adapter, so rows not laid out on screen are found too;
            // the first row holding the text wins.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return i;
            }
        }
        // A missing entry fails the test with its text instead of returning a bad position.
        throw new AssertionError(text + " is not listed");
    }

    private static void click(ListView list, String text) {
        list.getAdapter().getView(position(list, text), null, list).performClick();
    }

    // ticks the row's check box
    private static void check(ListView list, String text) {
        // Ticks the box on a freshly built row, not one attached to the list on screen.
        View row = list.getAdapter().getView(position(list, text), null, list);
        ((CheckBox) row.findViewById(R.id.check_box)).setChecked(true);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // An EditText is a TextView too, so typed values are collected alongside labels, in
        // depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> percentages(MainActivity main) {
        View tab = tab(main);
        // Always strength, cardio, other, in that order, as the percentage lists in the tests
        // expect.
        return Arrays.asList(((TextView) tab.findViewById(R.id.activity_strength_percentage)).getText().toString(),
                ((TextView) tab.findViewById(R.id.activity_cardio_percentage)).getText().toString(),
                ((TextView) tab.findViewById(R.id.activity_other_percentage)).getText().toString());
    }

    private static void assertShows(Activity activity, String... texts) {
        // on the main screen, the texts of the tab shown
        List<String> shown = activity instanceof MainActivity
                ? texts(((MainActivity) activity).getAttachedFragment().getView()) : Host.texts(activity);
        for (String text : texts) {
            // The failure message lists everything that was shown, so a missing text can be
            // compared with what appeared.
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }
}
