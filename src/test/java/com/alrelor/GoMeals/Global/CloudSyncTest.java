/*
 * End-to-end tests of the app's cloud sync against a BackendServer shared by the whole class. Each
 * test signs up through the Steps helpers, saves data through the same managers the screens use,
 * and starts a sync from a screen or a lifecycle event. It then calls Host.settle and reads sync
 * statuses and the job log back from the user database. setUp calls Host.runAsyncTasksLater after
 * Host.prepare, and Host.newProcess in tearDown and inside some tests models Android ending the
 * process.
 */
package com.alrelor.GoMeals.Global;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.ApplicationSettings.ApplicationSettingsSyncManager;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.more.FitbitReadingActivity;
import com.alrelor.GoMeals.userdb.Job;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDay;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserInsulinDay;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;
import com.alrelor.GoMeals.userdb.UserSetting;
import com.alrelor.GoMeals.userdb.dao.DaoMaster;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;
import com.norvotro.itskit.util.Guid;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

import static com.alrelor.GoMeals.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * One server serves the whole class, started once before any test and stopped after all of
     * them, so each test signs up with its own email address.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = Host.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Host.prepare(app());
        Host.runAsyncTasksLater();
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /** A favourite meal, a favourite workout and today's glucose reading, saved as their screens save them. */
    private static void logSomeData(String name) {
        PlateManager plates = PlateManager.getInstance(app());
        plates.addUserFavoriteList(plates.createUserFavoriteList(name));
        ActivityManager activities = ActivityManager.getInstance(app());
        activities.addUserActivityFavoriteList(activities.createUserActivityFavoriteList(name));
        BloodGlucoseManager glucose = BloodGlucoseManager.getInstance(app());
        // Asking for today's day row in its stored date form gets the row the reading attaches to;
        // the form yyyy-MM-dd 00:00:00 matches what days() builds.
        UserBloodGlucoseDay day = glucose.getUserBloodGlucoseDayForDate(Common.getCurrentDate() + " 00:00:00");
        UserBloodGlucoseDayItem reading = new UserBloodGlucoseDayItem();
        reading.setGuid(new Guid().stringValue());
        // Glucose values are stored as encrypted text under the sync's key, so the test encrypts
        // 110 before saving it.
        reading.setGlucose(Common.encryptToString("110", GoMealsSync.getEncryptionKey(), 16));
        reading.setMealTime(1);
        reading.setExTime(0);
        reading.setUserBloodGlucoseDayId(day.getGuid());
        // SYNC_STATUS_NEW marks the reading as not yet sent, so the next sync posts it.
        reading.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        reading.setIsDeleted(0);
        glucose.addUserBloodGlucoseDayItem(reading);
    }

    /** A dose of 6 units logged for today, as the insulin entry saves it. */
    private static UserInsulinDay logADose() {
        InsulinManager insulin = InsulinManager.getInstance(app());
        UserInsulinDay day = insulin.getUserInsulinDayForDate(Common.getCurrentDate() + " 00:00:00");
        UserInsulinDayItem dose = new UserInsulinDayItem();
        dose.setGuid(new Guid().stringValue());
        dose.setInsulin(Common.encryptToString("6", GoMealsSync.getEncryptionKey(), 16));
        dose.setInsulinType(1);
        dose.setMealTime(1);
        dose.setUserInsulinDayId(day.getGuid());
        dose.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        dose.setIsDeleted(0);
        insulin.addUserInsulinDayItem(dose);
        // The day is returned so a test can list its items after the sync and check their status.
        return day;
    }

    /** The n days up to today, as the day rows store their dates. */
    private static List<String> days(int n) {
        Calendar day = Calendar.getInstance();
        // Starting n days back and adding a day before each format yields the n dates ending
        // today: with n = 3 on the 10th, the 8th, 9th and 10th.
        day.add(Calendar.DATE, -n);
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            day.add(Calendar.DATE, 1);
            // Locale.US keeps the digits ASCII whatever the device locale, so the strings equal
            // the stored dates.
            days.add(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US).format(day.getTime()));
        }
        return days;
    }

    private static List<UserFavoriteList> favorites() {
        // Only the meals of the profile whose id GoMealsSync holds.
        return PlateManager.getInstance(app()).getUserFavoriteListsWithProfileId(GoMealsSync.getUserProfileId());
    }

    /** The app's log of its sync jobs: those of one data group and kind whose error names the text given. */
    private static int jobs(String entity, int type, String error) {
        UserDatabaseOpenHelper helper = UserDatabaseOpenHelper.getInstance(app(), app().getString(R.string.db_user_name),
                app().getString(R.string.db_user_path));
        int count = 0;
        // Reads the job table straight from the user database, through a new session on the
        // helper's writable database.
        for (Job job : new DaoMaster(helper.getWritableDatabase()).newSession().getJobDao().loadAll()) {
            // An empty error text matches every job, since contains("") is always true; tests pass
            // a guid to find the failures that name one row.
            if (job.getJobEntity().equals(entity) && job.getType() == type && job.getJobErrorDetail().contains(error)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void syncNowPostsTheLocalDataPollsItsJobsSavesTheServersDataAndShowsTheTime() throws Exception {
        // signedUp returns the main screen of the new account, the starting point for the menu
        // clicks and syncNow below.
        MainActivity main = signedUp("gus@example.com");
        // A favourite saved on the server for the same account before this device syncs, so the
        // sync must download it as well as post.
        favoriteSavedElsewhere("gus@example.com", "Secret12", "Picnic");
        logSomeData("Brunch");
        SettingsManager settings = SettingsManager.getInstance(app());
        UserSetting goal = settings.getUserSetting("CalorieLimit");
        goal.setValue("1800");
        // The changed calorie goal must come back COMPLETED, so settings take part in the sync
        // too.
        settings.saveSettings(Arrays.asList(goal));
        UserInsulinDay doseDay = logADose();

        // syncNow returns the settings screen, whose row_button later tests click to sync again.
        BrowseAppSettingsActivity screen = syncNow(main);
        // The progress dialog is a static of the screen class; it must be closed once the sync has
        // settled.
        assertTrue(!BrowseAppSettingsActivity.progressDialog.isShowing());
        View syncRow = (View) screen.findViewById(R.id.row_button).getParent();
        String shown = ((TextView) syncRow.findViewById(R.id.header_title)).getText().toString();
        assertTrue(shown.startsWith("Last Sync Time: "));
        // The header text and the stored LastSyncTime setting must be the same string, prefix
        // included.
        assertEquals(shown, settings.getUserSetting("LastSyncTime").getValue());
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) settings.getUserSetting("CalorieLimit").getStatus());
        List<String> meals = new ArrayList<String>();
        for (UserFavoriteList meal : favorites()) {
            meals.add(meal.getName());
            assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) meal.getStatus());
            // A completed meal also carries a non-empty sync date.
            assertTrue(meal.getSyncDate().length() > 0);
        }
        // Both the local meal and the one from the server are present, in this order.
        assertEquals(Arrays.asList("Brunch", "Picnic"), meals);
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED,
                (int) ActivityManager.getInstance(app()).getUserActivityFavoriteLists().get(0).getStatus());
        UserBloodGlucoseDay day = BloodGlucoseManager.getInstance(app()).getUserBloodGlucoseDayForDate(Common.getCurrentDate() + " 00:00:00");
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) day.getStatus());
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED,
                (int) BloodGlucoseManager.getInstance(app()).userBloodGlucoseDayItems(day).get(0).getStatus());
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED,
                (int) InsulinManager.getInstance(app()).userInsulinDayItems(doseDay).get(0).getStatus());
        // No failed job may be left after a full sync.
        assertTrue(JobManager.getInstance(app()).getfailedJobs().isEmpty());

        // a second install of the app signs in to the account and its sync brings the dose back
        reinstall();
        logIn(launch(), "gus@example.com", "Secret12");
        assertTrue(follow() instanceof MainActivity);
        InsulinManager insulin = InsulinManager.getInstance(app());
        List<UserInsulinDayItem> doses = insulin.userInsulinDayItems(
                insulin.getUserInsulinDayForDate(Common.getCurrentDate() + " 00:00:00"));
        assertEquals(1, doses.size());
        // The downloaded dose decrypts to 6 with the key this install holds after signing in.
        assertEquals("6", Common.decryptToString(doses.get(0).getInsulin(), GoMealsSync.getEncryptionKey()));
    }

    @Test
    public void autoSyncRunsWhenTheUserComesBackToTheApp() {
        MainActivity main = signedUp("ida@example.com");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_settings);
        Activity settings = follow();
        // Clicking the Auto Sync row's edit field and then saving the profile turns auto sync on.
        row(settings.getWindow().getDecorView(), "Auto Sync").findViewById(R.id.edit_field).performClick();
        Shadows.shadowOf(settings).clickMenuItem(R.id.menu_save_profile);
        logSomeData("Supper");

        // Android ends the process in the background and brings the main screen back; the user
        // leaves it and comes back
        Host.newProcess();
        // A fresh MainActivity after the new process is the screen Android brings back.
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        // Only opening the main screen again does not sync: the favourite is still NEW.
        assertEquals(GoMealsSync.SYNC_STATUS_NEW, (int) favorites().get(0).getStatus());
        back.pause().stop();
        // Leaving and returning through pause, stop, restart and resume is what sets off the auto
        // sync.
        back.restart().resume();
        Host.settle();
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) favorites().get(0).getStatus());
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED,
                (int) ActivityManager.getInstance(app()).getUserActivityFavoriteLists().get(0).getStatus());
        // The static flag must read false once the sync has settled.
        assertEquals(false, GlobalSync.syncInProgress);
    }

    @Test
    @Config(qualifiers = "h1200dp") // a phone tall enough to show the Fitbit Settings row
    public void changingTheFitbitImportSwitchesSyncsTheProfileOnly() {
        MainActivity main = signedUp("jo@example.com");
        SettingsManager settings = SettingsManager.getInstance(app());
        // Fitbit linked, as its sign-in page's answer stores it
        settings.updateUserSettingsWithKeyValue(new String[] {"IsFitbitLogin"}, new String[] {"1"});
        logSomeData("Tea");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_user_profile);
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) follow();
        // Tab 1 of the profile screen holds the Fitbit Settings row.
        profile.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        row(profile.getWindow().getDecorView(), "Fitbit Settings").performClick();
        ActivityController<FitbitReadingActivity> fitbit =
                Robolectric.buildActivity(FitbitReadingActivity.class, Host.nextStarted(app())).setup();
        fitbit.get().findViewById(R.id.food_toggle).performClick();
        // Pausing the Fitbit screen is what saves the switch and starts the profile sync.
        fitbit.pause();
        Host.settle();

        UserSetting food = settings.getUserSetting("SyncFitbitFood");
        assertEquals("1", food.getValue());
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) food.getStatus());
        // The favourite logged earlier stays NEW: only the profile was synced, not the user data.
        assertEquals(GoMealsSync.SYNC_STATUS_NEW, (int) favorites().get(0).getStatus());
        // The next started activity recorded is the profile screen.
        assertEquals(BrowseUserProfileActivity.class.getName(), Host.nextStarted(app()).getComponent().getClassName());
    }

    @Test
    public void theApplicationSettingsSyncManagerRunsAgainstTheServer() {
        signedUp("kay@example.com");
        final List<String> ends = new ArrayList<String>();
        ApplicationSettingsSyncManager settingsSync = new ApplicationSettingsSyncManager();
        settingsSync.applicationSettingsSyncManagerDelegate =
                new ApplicationSettingsSyncManager.ApplicationSettingsSyncManagerDelegate() {
            @Override
            public void applicationSettingsSyncProcessComplete() {
                ends.add("application settings");
            }
        };
        settingsSync.startSync(app());
        Host.settle();
        // answered: no timeout resends it later
        ShadowLooper.idleMainLooper(GoMealsSync.getTimeOut() + 1000, TimeUnit.MILLISECONDS);
        // Exactly one completion; a second entry would mean the request was answered and also
        // timed out.
        assertEquals(Arrays.asList("application settings"), ends);
    }

    @Test
    public void postsAndDownloadsGoInPagesOfFifty() {
        MainActivity main = signedUp("lee@example.com");
        PlateManager plates = PlateManager.getInstance(app());
        // With pages of 50, these 120 meals take three posts: 50, 50 and 20.
        for (int i = 0; i < 120; i++) {
            plates.addUserFavoriteList(plates.createUserFavoriteList("Meal " + i));
        }
        // Jobs left by the sign-up are counted first, so only this sync's posts are compared.
        int posts = jobs(GoMealsSync.JOBENTITY_FOOD_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_POST, "");
        BrowseAppSettingsActivity settings = syncNow(main);
        assertEquals(posts + 3, jobs(GoMealsSync.JOBENTITY_FOOD_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_POST, ""));
        for (UserFavoriteList meal : favorites()) {
            assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) meal.getStatus());
        }
        // workouts, glucose days and insulin days beyond a full page: the last, part page is sent too
        ActivityManager activities = ActivityManager.getInstance(app());
        BloodGlucoseManager glucose = BloodGlucoseManager.getInstance(app());
        InsulinManager insulin = InsulinManager.getInstance(app());
        // Sixty of each kind makes one full page of 50 plus a part page of 10.
        for (int i = 0; i < 60; i++) {
            activities.addUserActivityFavoriteList(activities.createUserActivityFavoriteList("Workout " + i));
        }
        for (String date : days(60)) {
            // Each call is made for its side effect of creating the day row for that date, giving
            // 60 glucose days and 60 insulin days to send.
            glucose.getUserBloodGlucoseDayForDate(date);
            insulin.getUserInsulinDayForDate(date);
        }
        // The same sync button on the still-open settings screen starts the second sync.
        settings.findViewById(R.id.row_button).performClick();
        Host.settle();
        for (com.alrelor.GoMeals.userdb.UserActivityFavoriteList workout : activities.getUserActivityFavoriteLists()) {
            assertEquals(workout.getName(), GoMealsSync.SYNC_STATUS_COMPLETED, (int) workout.getStatus());
        }
        for (String date : days(60)) {
            // Each assertion carries its date, so a failure names the day left unsent.
            assertEquals(date, GoMealsSync.SYNC_STATUS_COMPLETED, (int) glucose.getUserBloodGlucoseDayForDate(date).getStatus());
            assertEquals(date, GoMealsSync.SYNC_STATUS_COMPLETED, (int) insulin.getUserInsulinDayForDate(date).getStatus());
        }

        // the meals are gone from the phone (as when another account was signed in) and come back
        plates.truncate();
        int gets = jobs(GoMealsSync.JOBENTITY_FOOD_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_GET, "");
        settings.findViewById(R.id.row_button).performClick();
        Host.settle();
        assertEquals(gets + 3, jobs(GoMealsSync.JOBENTITY_FOOD_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_GET, ""));
        // All 120 meals are back after the download.
        assertEquals(120, favorites().size());
    }

    @Test
    public void aGroupTheServerRefusesAsBadDataIsSentAgainOnTheNextSync() {
        MainActivity main = signedUp("max@example.com");
        BloodGlucoseManager glucose = BloodGlucoseManager.getInstance(app());
        // An empty date gives a glucose day the server refuses; its guid shows up in the job's
        // error text.
        String day = glucose.getUserBloodGlucoseDayForDate("").getGuid(); // a glucose day without its date
        BrowseAppSettingsActivity settings = syncNow(main);
        assertEquals(1, jobs(GoMealsSync.JOBENTITY_BG_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_POST, day));
        // The refused day stays NEW rather than COMPLETED, so it is still waiting to be sent.
        assertEquals(GoMealsSync.SYNC_STATUS_NEW, (int) glucose.getUserBloodGlucoseDayForDate("").getStatus());

        settings.findViewById(R.id.row_button).performClick();
        Host.settle();
        // The second sync sends it again and logs a second failure naming the same day.
        assertEquals(2, jobs(GoMealsSync.JOBENTITY_BG_OBJECT, GoMealsSync.JOBTYPE_USER_DATA_POST, day));
        assertEquals(GoMealsSync.SYNC_STATUS_NEW, (int) glucose.getUserBloodGlucoseDayForDate("").getStatus());
    }

    @Test
    public void aProfileSyncRefusedAtSignInLeavesTheNextSyncWhole() {
        MainActivity main = signedUp("sam@example.com");
        String password = GoMealsSync.getPasword();
        GoMealsSync.setPasword("Other123!"); // as after the password was changed on another phone
        // This profile sync runs with the wrong password, so the server refuses it.
        MainActivity.syncUserProfile();
        Host.settle();
        // The right password is restored before the full sync, which must still complete the
        // favourite.
        GoMealsSync.setPasword(password);
        logSomeData("Dinner");
        syncNow(main);
        assertEquals(GoMealsSync.SYNC_STATUS_COMPLETED, (int) favorites().get(0).getStatus());
    }

    @Test
    public void aReadingEditedWhileItsPostIsInFlightIsSentAgain() {
        signedUp("nan@example.com");
        // Logging some data creates today's glucose day with one reading to tag.
        logSomeData("Lunch");
        BloodGlucoseManager glucose = BloodGlucoseManager.getInstance(app());
        // as the sync tags what it posts, then the user edits the reading, then the job completes
        GoMealsSync.tempBloodGlucoseDayObjects = glucose.getUnSyncedBloodGlucoseDayObjects();
        glucose.updateJobIDForChangedBloodGlucoseDays("job-1");
        UserBloodGlucoseDay day = glucose.getUserBloodGlucoseDayForDate(Common.getCurrentDate() + " 00:00:00");
        UserBloodGlucoseDayItem reading = glucose.userBloodGlucoseDayItems(day).get(0);
        // The edit updates the reading by its id and its day's date, between tagging and
        // completion.
        glucose.updateBloodGlucoseItemWithId(String.valueOf(reading.getId()), day.getDate());
        glucose.updateStatusOfSyncedRecords("job-1");
        // The edited reading must still be unsynced after job-1 completes, so the next sync sends
        // it again.
        assertEquals(1, glucose.getUnSyncedBloodGlucoseDayObjects().get(0).getBloodGlucoseDayItemList().size());
    }
}
