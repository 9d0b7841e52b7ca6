/*
 * Drives the app through Robolectric from its launcher intent, one screen at a time, to check
 * where a first launch and a returning launch lead. Each step fires a UI action and then starts
 * whatever intent the app asked for next, so a screen only opens when the test follows it.
 * Host.prepare runs on the Robolectric application before each test and Host.newProcess after it.
 */
package com.alrelor.GoMeals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.EULAWebViewActivity;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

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
     * Starts the activity the package manager lists as the package's launcher entry. Where the app
     * goes from there is decided by its own routing, which follow() then picks up.
     */
    private Activity launch() {
        return Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
    }

    /**
     * Host.nextStarted gives the intent the app last asked to start, and Host.start creates that
     * screen, so every step that leaves a screen must call this to reach the next one. When
     * nothing was started, nextStarted returns null, as the EULA check below expects.
     */
    private Activity follow() {
        Intent next = Host.nextStarted(application);
        return Host.start(next);
    }

    @Test
    public void freshInstallGoesFromTheEulaThroughWelcomeAndLoginToTheFourTabs() {
        launch();
        // On a fresh install the launcher screen routes first to the EULA and queues nothing after
        // it, so every later screen waits on the user accepting it.
        Activity eula = follow();
        assertTrue(eula instanceof EULAWebViewActivity);
        assertNull(Host.nextStarted(application));

        // Accepting from the EULA menu leads to the welcome screen, and its Get Started button
        // leads to login.
        Shadows.shadowOf(eula).clickMenuItem(R.id.menu_action_accept);
        Activity welcome = follow();
        assertTrue(welcome instanceof WelcomeScreen);
        welcome.findViewById(R.id.btn_get_started).performClick();
        Activity login = follow();
        assertTrue(login instanceof LoginActivity);

        // Skipping login still reaches the main screen: four action bar tabs over a pager with
        // four pages. The first tab is titled Food, and selecting index 1 retitles the screen
        // Activity once Host.settle has run.
        Shadows.shadowOf(login).clickMenuItem(R.id.menu_action_skip);
        MainActivity main = (MainActivity) follow();
        assertEquals(4, main.getSupportActionBar().getTabCount());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Food", main.getTitle().toString());
        main.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        assertEquals("Activity", main.getTitle().toString());

        // the splash screen's database work left the reference data readable
        assertFalse(FoodManager.getInstance(application).getFoodCategories(0L).isEmpty());
    }

    @Test
    public void aLaunchWithTheGatesPassedOpensTheMainScreenWithTheSunsetNoticeOnce() {
        // These three settings mark the EULA accepted, the welcome shown and a user logged in, so
        // the launcher goes straight to MainActivity.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        launch();
        Activity main = follow();
        assertTrue(main instanceof MainActivity);
        // The first main screen past the gates shows the sunset notice as the latest dialog and
        // stores a non-empty value under SUNSET_NOTICE_DATE_KEY.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(ITSApplication.getSetting(GlobalConstants.SUNSET_NOTICE_DATE_KEY).isEmpty());

        notice.dismiss();
        // After a second launch the latest dialog is still the dismissed notice object, so no new
        // notice appeared once that setting was stored.
        launch();
        follow();
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }
}
