package com.norvotro.itskit;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.R;
import com.norvotro.itskit.metrics.MetricsManager;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ITSApplicationTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ADMS_Measurement.sharedInstance().clearTrackedCalls();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Host.newProcess();
    }

    @Test
    public void aPageViewIsHandedOnToADMS() {
        assertTrue(MetricsManager.isEnabled());
        MetricsManager.trackActions(null, "Android: Food", "event1", null);
        List<ADMS_Measurement.TrackedCall> calls = ADMS_Measurement.sharedInstance().getTrackedCalls();
        // setUp cleared earlier calls, so the last recorded one is the one made by trackActions
        // just above.
        ADMS_Measurement.TrackedCall call = calls.get(calls.size() - 1);
        assertEquals("event1", call.events);
        assertEquals("Android: Food", call.contextData.get("pageName"));
    }

    @Test
    public void crashReportingIsConfiguredOnlyWhenDebuggable() {
        Application application = RuntimeEnvironment.getApplication();
        try {
            // getErrorReporter throws IllegalStateException until ACRA has been initialised, so
            // this proves the startup onCreate left ACRA alone for a build that is not debuggable.
            ACRA.getErrorReporter();
            fail("ACRA was set up for a build that is not debuggable");
        } catch (IllegalStateException expected) {
        }

        // Sets the debuggable flag in Robolectric's package info, then runs onCreate again by hand
        // so the application reads the flag anew.
        Shadows.shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        application.onCreate();

        assertNotNull(ACRA.getErrorReporter());
        assertEquals("crash-reports@mail.example", ACRA.getConfig().mailTo());
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals(R.string.crash_dialog_text, ACRA.getConfig().resDialogText());
    }
}
