/*
 * Runs one Robolectric test from main and exits with 0 when it passes and 1 when it fails. The
 * test starts the server, prints the settings the first start stored, points the app's Fitbit and
 * Facebook URLs at the server, prepares the host and places the device. It then follows the
 * launcher intent and each screen that screen starts, up to five, and prints the last screen's
 * class, title and texts.
 */
package com.alrelor.GoMeals.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norvotro.itskit.ITSApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import server.BackendServer;

/**
 * Starts the app under Robolectric as Android would: the application object, then the launcher
 * activity and each screen it opens, and prints the screen that then shows with its texts.
 */
public class Start {

    public static void main(String[] args) {
        // JUnitCore runs the nested class, and its RunWith annotation hands it to
        // RobolectricTestRunner.
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status reports whether every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() {
            // started here, in the class loader Robolectric runs the app in
            BackendServer server = Host.startServer();
            System.out.println("Server replacement at " + server.baseUrl());
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("First start stored these settings:");
            // Copied into a TreeMap so the settings print sorted by key.
            for (Map.Entry<String, ?> setting : new TreeMap<String, Object>(ITSApplication.getSettings()).entrySet()) {
                System.out.println("  " + setting.getKey() + " = " + setting.getValue());
            }

            // The property startServer set is read back here; it holds the same value as
            // server.baseUrl.
            Host.pointFitbitAt(System.getProperty("gomeals.base_url"));
            Host.pointFacebookAt(System.getProperty("gomeals.base_url"));
            Host.prepare(application);
            // Midtown Manhattan, where the server replacement knows restaurants
            Host.placeDevice(application, 40.75, -73.99, "New York", "NY");
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity screen = null;
            // The loop ends when no further screen was started, and five hops at most keep screens
            // that start each other from looping forever.
            for (int hops = 0; intent != null && hops < 5; hops++) {
                screen = Host.start(intent);
                System.out.println("Started " + screen.getClass().getSimpleName());
                intent = Host.nextStarted(application);
            }
            System.out.println("Screen shown: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
            for (String text : Host.texts(screen)) {
                System.out.println("  " + text);
            }
            server.stop();
        }
    }
}
