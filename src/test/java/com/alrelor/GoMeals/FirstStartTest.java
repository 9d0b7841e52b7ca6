/*
 * Checks the first-start work GoMealsApplication does in onCreate: default settings and flags,
 * encrypted web settings, a re-run only for a newer version code, and launch tracking through
 * ADMS_Measurement. Robolectric runs the application's onCreate before each test, and each test
 * ends with Host.newProcess.
 */
package com.alrelor.GoMeals;

import android.content.pm.PackageInfo;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @After
    public void tearDown() {
        Host.newProcess();
    }

    @Test
    public void freshInstallStoresVersionPromptFlagsAndEncryptedSettings() {
        // The first-start values are there without any call in the test, because the application's
        // onCreate already ran when Robolectric set the test up.
        assertEquals("1", ITSApplication.getSetting("lastRunVersionCode"));
        assertEquals("1", ITSApplication.getSetting("NOTIFICATION_TYPE"));
        assertEquals("NO", ITSApplication.getSetting("IS_OPTED_FOR_COMM"));
        assertEquals("NO", ITSApplication.getSetting("IS_SURVEY_TAKEN"));
        assertEquals("NO", ITSApplication.getSetting("IS_APP_RATED"));

        // the production values, stored encrypted and read back through the getters
        assertTrue(ApplicationSettings.getFitbitLoginUrl().endsWith("/api/Security/GetFitbitLoginUrl"));
        assertTrue(ApplicationSettings.getTwitterLoginUrl().startsWith("Twitter/GetTwitterLoginUrl"));
        // The raw stored value lacks the path text the getter returns, so the setting is kept
        // encrypted and decrypted on read.
        String stored = (String) ITSApplication.getSettings().get("com.alrelor.GoMeals.private.fitbitLogin");
        assertTrue(!stored.contains("GetFitbitLoginUrl"));
    }

    @Test
    public void onlyAHigherVersionCodeRunsTheFirstStartAgain() {
        GoMealsApplication application = (GoMealsApplication) RuntimeEnvironment.getApplication();
        // Blanking one flag makes a re-run visible, since the first start writes it back to NO.
        ITSApplication.saveSetting("IS_APP_RATED", "");

        application.onCreate();
        assertEquals("", ITSApplication.getSetting("IS_APP_RATED"));

        PackageInfo info = Shadows.shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName());
        // Raising the package's version code above the stored lastRunVersionCode is what makes the
        // first start run again.
        info.versionCode = 2;
        application.onCreate();
        assertEquals("NO", ITSApplication.getSetting("IS_APP_RATED"));
        assertEquals("2", ITSApplication.getSetting("lastRunVersionCode"));
    }

    @Test
    public void aLaunchIsTrackedIntoTheADMSStandIn() {
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        // Clearing first drops the calls recorded by the launch Robolectric already ran, so only
        // this onCreate counts.
        adms.clearTrackedCalls();
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("gomeals-dev", adms.getReportSuiteId());
        List<ADMS_Measurement.TrackedCall> calls = adms.getTrackedCalls();
        assertEquals(1, calls.size());
        assertEquals("event34", calls.get(0).events);
        assertEquals("Android", calls.get(0).contextData.get("channel"));
        assertEquals("GoMeals", calls.get(0).contextData.get("prop19"));
    }
}
