/*
 * Runs the More section's settings and the Fitbit connection through the app's screens, against a
 * BackendServer that is started once for the whole class. setUp prepares the application through
 * Host and holds async tasks until a step calls Host.settle(); tearDown calls Host.newProcess().
 * Each value is checked both on screen and in what the app stored, read through
 * UiSteps.storedPlain or ITSApplication settings. The Fitbit tests log a user in, then follow the
 * server's sign-in pages inside the app's web view until the app is called back.
 */
package com.alrelor.GoMeals.more;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.restaurant.RestaurantCategoryFragment;
import com.alrelor.GoMeals.Steps;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;
import server.BackendServer;

import static com.alrelor.GoMeals.more.UiSteps.alert;
import static com.alrelor.GoMeals.more.UiSteps.child;
import static com.alrelor.GoMeals.more.UiSteps.follow;
import static com.alrelor.GoMeals.more.UiSteps.loaded;
import static com.alrelor.GoMeals.more.UiSteps.main;
import static com.alrelor.GoMeals.more.UiSteps.open;
import static com.alrelor.GoMeals.more.UiSteps.press;
import static com.alrelor.GoMeals.more.UiSteps.row;
import static com.alrelor.GoMeals.more.UiSteps.save;
import static com.alrelor.GoMeals.more.UiSteps.shown;
import static com.alrelor.GoMeals.more.UiSteps.spin;
import static com.alrelor.GoMeals.more.UiSteps.tap;
import static com.alrelor.GoMeals.more.UiSteps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * One server is shared by every test in the class. It starts before the first test and stops
     * after the last.
     */
    private static BackendServer server;
    private Application application;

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
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
        // Async tasks are held until a step calls Host.settle(), which lets a test choose when
        // queued work runs.
        Host.runAsyncTasksLater();
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    private String stored(String key) {
        // Reads one stored setting by key as plain text.
        return UiSteps.storedPlain(application, key);
    }

    /** A user with an account on the server who logs in on the app's login screen. */
    private MainActivity loggedIn(String email) throws Exception {
        // The account is created on the server first, with the email and password encrypted under
        // the app's own transmission key. The login screen then signs in with the plain values.
        String key = ApplicationSettings.getTransmissionKey();
        Steps.http(server.baseUrl() + "GoMeals/AddNewUser", "{\"UserEmail\":\"" + Common.encryptToString(email, key, 16)
                + "\",\"Password\":\"" + Common.encryptToString("Secret123", key, 16) + "\"}");
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.usernameText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordText)).setText("Secret123");
        // After settling, the logged-in flag must be "1". The main screen is the next activity
        // started, and it is returned started.
        login.findViewById(R.id.login_button).performClick();
        Host.settle();
        assertEquals("1", ITSApplication.getSetting("GoMeals_User_IsLogged"));
        return (MainActivity) Host.start(Host.nextStarted(application));
    }

    private Activity launchToLogin() {
        // Both flags are set before launch, so the launcher's next screen is the login screen,
        // which this method returns.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        return Host.start(Host.nextStarted(application));
    }

    private ToggleButton fitbitSwitch(MainActivity main) {
        // The profile is opened from the menu and its second tab is selected. The toggle inside
        // the row labelled "Fitbit" is returned.
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) open(application, main, R.id.menu_user_profile);
        profile.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        return child(row(profile, "Fitbit"), ToggleButton.class);
    }

    @Test
    public void theSearchRadiusAndAutoSyncAreSavedAndTheRestaurantSearchUsesTheRadius() {
        Activity settings = open(application, main(application), R.id.menu_settings);
        tap(settings, "Search Radius");
        Dialog picker = ShadowDialog.getLatestDialog();
        // One step on the radius wheel gives 10, and it shows once the picker closes.
        spin((WheelView) picker.findViewById(R.id.value_picker), 1);
        picker.dismiss();
        assertEquals("10", shown(settings, "Search Radius"));
        child(row(settings, "Auto Sync"), ToggleButton.class).performClick();
        // save() is true when the settings screen accepted the values.
        assertTrue(save(settings));
        assertEquals("10", stored("DefaultMileRadius"));
        assertEquals("1", stored("AutoSync"));
        // Auto sync is stored both in the settings store and as the app-wide AUTO_SYNC setting,
        // and the two must agree.
        assertEquals("1", ITSApplication.getSetting("AUTO_SYNC"));

        // Reopening shows the saved radius and auto sync still on. Turning auto sync off writes
        // "0" to both places.
        settings = open(application, main(application), R.id.menu_settings);
        assertEquals(" miles", ((TextView) row(settings, "Search Radius").findViewById(R.id.units)).getText());
        ToggleButton autoSync = child(row(settings, "Auto Sync"), ToggleButton.class);
        assertTrue(autoSync.isChecked());
        autoSync.performClick();
        assertTrue(save(settings));
        assertEquals("0", stored("AutoSync"));
        assertEquals("0", ITSApplication.getSetting("AUTO_SYNC"));

        // the Restaurants tab searches around the device's location with the saved radius
        Host.placeDevice(application, 40.75, -73.99, "New York", "NY");
        MainActivity main = main(application);
        main.getSupportActionBar().getTabAt(3).select();
        Host.settle();
        assertEquals(10, RestaurantCategoryFragment.DefaultMiles);
    }

    @Test
    public void fitbitIsConnectedThroughItsSignInPageChosenFromAndDisconnected() throws Exception {
        MainActivity main = loggedIn("fit@example.com");
        // Fitbit requests go to the test server.
        Host.pointFitbitAt(server);
        fitbitSwitch(main).performClick();
        Host.settle();

        // the server's sign-in page opens in the app's web view, and its Allow link calls the app back
        Intent signIn = Host.nextStarted(application);
        // Turning the toggle on starts the web view, with the server's sign-in URL as an extra.
        String page = signIn.getStringExtra(WebViewActivity.EXTRA_URL);
        assertTrue(page, page.startsWith(server.baseUrl() + "fitbit/signin"));
        Activity web = Host.start(signIn);
        assertEquals("Fitbit", web.getTitle().toString());
        assertEquals(page, loaded(web));
        // The Allow link is found in the page's HTML by a regular expression. Its &amp; entities
        // are turned back into & before the link is followed.
        Matcher allow = Pattern.compile("href=\"([^\"]+)\">Allow").matcher(Steps.http(page, null));
        assertTrue(allow.find());
        String authorize = allow.group(1).replace("&amp;", "&");
        // follow() is true when the web view accepts the link, and the web view then shows that
        // link as loaded.
        assertTrue(follow(web, authorize));
        assertEquals(authorize, loaded(web));
        String callback = Steps.http(authorize, null);
        assertTrue(callback, callback.startsWith("gomeals://"));
        assertTrue(follow(web, callback));
        assertTrue(web.isFinishing());
        assertEquals("1", stored("IsFitbitLogin"));
        assertEquals("1", stored("SyncFitbitActivity"));
        assertEquals("1", stored("SyncFitbitFood"));
        assertEquals("0", stored("SyncFitbitBiometricData"));

        // the Fitbit settings open: food off and biometric data on, kept when the user leaves
        Activity reading = Host.start(Host.nextStarted(application));
        assertTrue(reading instanceof FitbitReadingActivity);
        assertTrue(((ToggleButton) reading.findViewById(R.id.activity_toggle)).isChecked());
        // One click each turns food off and biometric data on.
        reading.findViewById(R.id.food_toggle).performClick();
        reading.findViewById(R.id.biometric_data_toggle).performClick();
        Shadows.shadowOf(reading).clickMenuItem(android.R.id.home);
        assertTrue(reading.isFinishing());
        // Pause is run by hand after Home, so the values the screen saves on leaving are written
        // before they are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reading);
        Host.settle();
        assertEquals("0", stored("SyncFitbitFood"));
        assertEquals("1", stored("SyncFitbitBiometricData"));

        // after the profile sync the profile reopens with the Fitbit Settings row, which opens them
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) Host.start(Host.nextStarted(application));
        profile.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        ToggleButton fitbit = child(row(profile, "Fitbit"), ToggleButton.class);
        assertTrue(fitbit.isChecked());
        tap(profile, "Fitbit Settings");
        reading = Host.start(Host.nextStarted(application));
        assertFalse(((ToggleButton) reading.findViewById(R.id.food_toggle)).isChecked());
        assertTrue(((ToggleButton) reading.findViewById(R.id.biometric_data_toggle)).isChecked());

        // disconnecting warns first, then logs out at the server and reloads the profile
        fitbit.performClick();
        assertTrue(alert().startsWith("You are about to disconnect your Fitbit account."));
        // Pressing the alert's button disconnects. The stored login goes to "0", the toggle turns
        // off, and the profile is started again.
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", stored("IsFitbitLogin"));
        assertFalse(fitbit.isChecked());
        assertEquals(BrowseUserProfileActivity.class.getName(),
                Host.nextStarted(application).getComponent().getClassName());
    }

    @Test
    public void fitbitIsRefusedWithoutALoginOrANetwork() {
        Activity login = launchToLogin();
        // Skipping login reaches the main screen with no account.
        Shadows.shadowOf(login).clickMenuItem(R.id.menu_action_skip);
        MainActivity main = (MainActivity) Host.start(Host.nextStarted(application));
        ToggleButton fitbit = fitbitSwitch(main);
        fitbit.performClick();
        Host.settle();
        // Without a login the request is refused, the toggle stays off and no screen is started.
        assertEquals("Fitbit Not Available", title(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(fitbit.isChecked());
        assertNull(Host.nextStarted(application));

        // logged in, without a network
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        // The logged-in flag is set directly and the active network is removed. The login check
        // then passes, and the network check refuses instead.
        Shadows.shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        fitbit = fitbitSwitch(main);
        fitbit.performClick();
        Host.settle();
        assertEquals("Please connect to Internet", title(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(fitbit.isChecked());
        assertNull(Host.nextStarted(application));
        // The Fitbit login stays unrecorded after both refusals.
        assertEquals("0", stored("IsFitbitLogin"));
    }
}
