/*
 * Drives the app under Robolectric for the start class and the tests, and prepare comes first. It
 * registers lifecycle callbacks that keep the activity manager's running-task list, links the
 * fixed databases path to this run's data folder, and makes AsyncTasks run inline;
 * runAsyncTasksLater or runTasksInBackground then swap that executor. startControlled builds an
 * activity, settles it and records its controller in CONTROLLERS, where returnTo finds it later,
 * while settle pumps the main looper that posted work lands on. newProcess resets the app's
 * statics by reflection so the next test starts from nothing.
 */
package com.alrelor.GoMeals.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.norvotro.itskit.ITSApplication;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import server.BackendServer;

/**
 * The host's part of running the app under Robolectric, shared by the start class and the tests:
 * the device's databases folder, background work, starting activities as Android does, and
 * reading what a screen shows.
 */
public final class Host {

    /** The databases folder the app's resources name (R.string.db_*_path). */
    public static final String DEVICE_DATABASES = "/data/data/com.alrelor.GoMeals/databases";

    /** The controllers of the activities start(intent) built, to bring them back to the front later. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS =
            new WeakHashMap<Activity, ActivityController<? extends Activity>>();

    /**
     * Only static members; the class is never instantiated.
     */
    private Host() {
    }

    /**
     * Makes the device's databases folder lead to the app's own data folder of this run, where
     * SQLiteOpenHelper opens its files, runs AsyncTasks on the calling thread, and keeps the
     * device's running tasks.
     */
    public static void prepare(Context context) {
        // Registered before any activity exists so every onActivityCreated is seen; each call to
        // prepare adds another set of callbacks to the application.
        keepRunningTasks((Application) context.getApplicationContext());
        try {
            // getDatabasePath for any name gives a file inside the app's databases folder, so its
            // parent is that folder, which is created here because it may not exist yet.
            File own = context.getDatabasePath("gomeals").getParentFile();
            own.mkdirs();
            Path link = Paths.get(DEVICE_DATABASES);
            Files.createDirectories(link.getParent());
            // createSymbolicLink fails when the path exists, so an earlier run's link is removed
            // first; a non-empty directory at that path makes deleteIfExists throw, which surfaces
            // as the IllegalStateException below.
            Files.deleteIfExists(link);
            // Files the app opens under DEVICE_DATABASES land in the folder Robolectric gives this
            // run.
            Files.createSymbolicLink(link, own.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("cannot link " + DEVICE_DATABASES, e);
        }
        // With the command run on the calling thread, the background part of each AsyncTask has
        // finished before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /**
     * Keeps the activity manager's list of running tasks as Android does: the app's own task, its
     * top activity the screen last brought to the front that is still alive.
     */
    private static void keepRunningTasks(final Application application) {
        // Activities in the order they were last created or resumed; the last one is the top of
        // the single task. For example, A created, then B created, then A resumed gives [B, A], so
        // A is reported on top.
        final List<Activity> alive = new ArrayList<Activity>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                alive.add(activity);
                update();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing before adding moves a resumed activity to the end; without the remove
                // it would appear twice, and since remove drops only the first copy, a later
                // destroy would leave one behind.
                alive.remove(activity);
                alive.add(activity);
                update();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                alive.remove(activity);
                update();
            }

            private void update() {
                List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
                // With no live activity the list is set empty rather than left holding a destroyed
                // one.
                if (!alive.isEmpty()) {
                    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                    task.topActivity = alive.get(alive.size() - 1).getComponentName();
                    tasks.add(task);
                }
                // setTasks replaces the whole list each time, so the activity manager always
                // reports at most one task.
                Shadows.shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(tasks);
            }

            // Starting, pausing, stopping and saving state change neither which activities are
            // alive nor which came forward last, so they leave the list as it is.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Runs AsyncTasks as Android's default serial executor does: one after another, each after the
     * code that started it has gone on (the app arms a network call's timeout timer, or hands a
     * sync manager its delegate, after starting the call). They run on the main looper, which
     * settle() runs. For the jobs that talk to the server; call it after prepare().
     */
    public static void runAsyncTasksLater() {
        // Every command is queued on the main looper, which runs messages in order, so tasks run
        // one at a time after the starting code returns, and none runs until settle or another
        // idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        });
    }

    /**
     * Gives the device a last known location (from its GPS provider), which the app's location
     * stand-in answers with, and gives the geocoder (GeocoderShadow) that point's address: the
     * city (locality) and state (admin area) of the place, as the caller knows them.
     */
    public static void placeDevice(Context context, double latitude, double longitude, String city, String state) {
        // Locale.US only sets the address's locale; the coordinates are copied in so
        // GeocoderShadow can match a later query against them exactly.
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(city);
        address.setAdminArea(state);
        // Keyed by the application context, so a call made with an activity and one made with the
        // application store under the same key.
        GeocoderShadow.place(context.getApplicationContext(), address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A Location's time is otherwise 0, so the fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        // Only the GPS provider gets a last known location; asking any other provider finds none.
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the AsyncTasks the app starts from now on each on a thread of its own, as Android does,
     * instead of on the calling thread: for a screen whose task waits for what the main looper
     * delivers (the Restaurants tab waits in one for the location fix). The next prepare() runs
     * them on the calling thread again.
     */
    public static void runTasksInBackground() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Each task gets a fresh thread with no pool, so several tasks may run at once and
                // finish in any order; what they post to the main looper still needs settle to be
                // delivered.
                new Thread(command).start();
            }
        });
    }

    /**
     * Starts the replacement of the app's backend server on a free loopback port and points the
     * app at it: BASE_URL through the setting GlobalConstants reads, and the Fitbit URLs stored as
     * the app stores them.
     */
    public static BackendServer startServer() {
        try {
            // Port 0 lets the system choose a free port, and baseUrl then carries the port chosen.
            BackendServer server = BackendServer.start(0);
            // A JVM-wide property: every later reader in this JVM sees this server's base URL
            // until it is set again.
            System.setProperty("gomeals.base_url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server replacement", e);
        }
    }

    /** Stores the Fitbit URLs of the running server replacement as ApplicationSettings does. */
    public static void pointFitbitAt(BackendServer server) {
        pointFitbitAt(server.baseUrl());
    }

    /** The same, for the server at this base URL. */
    public static void pointFitbitAt(String baseUrl) {
        // The paths are appended straight to baseUrl, so it must end with "/" to give
        // ".../Security/GetFitbitLoginUrl"; each value is stored encrypted with the key
        // GoMealsSync supplies, under the setting name the app reads back.
        ITSApplication.saveEncryptedSetting("com.alrelor.GoMeals.private.fitbitLogin",
                baseUrl + "Security/GetFitbitLoginUrl", GoMealsSync.getEncryptionKey());
        ITSApplication.saveEncryptedSetting("com.alrelor.GoMeals.private.fitbitLogout",
                baseUrl + "Security/LogoutFitbitUser", GoMealsSync.getEncryptionKey());
    }

    /**
     * Stores the Facebook login and logout URLs of the server replacement at this base URL as
     * ApplicationSettings does; the app puts the access token at the end of the logout URL.
     */
    public static void pointFacebookAt(String baseUrl) {
        ITSApplication.saveEncryptedSetting("com.alrelor.GoMeals.private.fliu",
                baseUrl + "facebook/signin", GoMealsSync.getEncryptionKey());
        // The stored value ends in "access_token=" with nothing after it, so the token the app
        // appends becomes that query parameter's value.
        ITSApplication.saveEncryptedSetting("com.alrelor.GoMeals.private.flou",
                baseUrl + "facebook/logout?access_token=", GoMealsSync.getEncryptionKey());
    }

    /**
     * Forgets what the app's process kept in static fields, as a new process on a device would:
     * the next test starts the app afresh in this JVM.
     */
    public static void newProcess() {
        // Each class listed has a static mInstance, set to null here so the object the previous
        // test made is not kept.
        for (String name : new String[] {
                "com.alrelor.GoMeals.ApplicationSettings",
                "com.alrelor.GoMeals.data.ActivityManager",
                "com.alrelor.GoMeals.data.ApplicationSettingsManager",
                "com.alrelor.GoMeals.data.BloodGlucoseManager",
                "com.alrelor.GoMeals.data.FoodManager",
                "com.alrelor.GoMeals.data.InsulinManager",
                "com.alrelor.GoMeals.data.JobManager",
                "com.alrelor.GoMeals.data.PlateManager",
                "com.alrelor.GoMeals.data.SettingsManager"}) {
            setStatic(name, "mInstance", null);
        }
        // Pairs of class name and field name whose static values are all set to null.
        for (String[] field : new String[][] {
                {"com.alrelor.GoMeals.glucose.GlucoseFragment", "userGlucoseDay"},
                {"com.alrelor.GoMeals.glucose.GlucoseEntryFragment", "SELECTED_EXERCISE_TAG"},
                {"com.alrelor.GoMeals.glucose.insulin.InsulinFragment", "userInsulinDay"},
                {"com.alrelor.GoMeals.glucose.insulin.InsulinEntryFragment", "SELECTED_INSULIN_TYPE"},
                {"com.alrelor.GoMeals.glucose.insulin.InsulinEntryFragment", "ENTRY_NOTES"}}) {
            setStatic(field[0], field[1], null);
        }
        setStatic("com.alrelor.GoMeals.glucose.insulin.InsulinFragment", "CURRENT_INSULIN_VALUE", 0.0);
        // These maps are emptied in place rather than replaced, so any other holder of the same
        // map also sees it empty.
        clearStatic("com.alrelor.GoMeals.data.SettingsManager", "sCachedSettings");
        setStatic("com.alrelor.GoMeals.authentication.FitbitLogin", "settingsManager", null);
        clearStatic("com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper", "sInstances");
        clearStatic("com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper", "sInstances");
        setStatic("com.alrelor.GoMeals.authentication.FacebookTwitterLogin", "settingsManager", null);
        // Date fields are reset to the current moment rather than to null, and the flags and
        // counters below to false and 0.
        setStatic("com.alrelor.GoMeals.activity.ActivityFragment", "sCurrentActivityDate", new Date());
        setStatic("com.norvotro.itskit.ITSApplication", "launchCount", 0);
        setStatic("com.alrelor.GoMeals.GoMealsApplication", "applicationResumed", false);
        setStatic("com.alrelor.GoMeals.food.FoodFragment", "sCurrentFoodDate", new Date());
        setStatic("com.norvotro.itskit.metrics.MetricsManager", "isEnabled", false);
        setStatic("com.norvotro.itskit.metrics.MetricsManager", "measurement", null);
        for (String name : new String[] {"mApplication", "configProxy", "errorReporterSingleton"}) {
            setStatic("org.acra.ACRA", name, null);
        }
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        // The class is looked up through Host's own class loader, so the field reset is the one in
        // the copy of the class the app runs with.
        Field field = Class.forName(className, false, Host.class.getClassLoader()).getDeclaredField(name);
        // Needed because the fields reset are private to their classes.
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(String className, String name, Object value) {
        try {
            field(className, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + name, e);
        }
    }

    private static void clearStatic(String className, String name) {
        try {
            ((Map<?, ?>) field(className, name).get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + name, e);
        }
    }

    /** Runs the main looper until nothing is left to do, giving other threads time to post. */
    public static void settle() {
        // Stops only after five idle checks in a row, each followed by a 20 ms sleep, so about 100
        // ms of quiet; any pending work sets the count back to 0. For example busy, idle, idle,
        // busy, then five idles takes nine passes, and work another thread posts during a sleep is
        // still run.
        for (int quiet = 0; quiet < 5; ) {
            if (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and settle returns early, leaving whatever is
                    // still queued unrun.
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                quiet = 0;
            }
            // Runs everything queued on the main looper now, whether or not the check above found
            // work.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts an activity for the intent as Android would, and lets its work finish. */
    public static Activity start(Intent intent) {
        return startControlled(intent).get();
    }

    /**
     * As start, giving the activity's controller: a test pauses it when the activity starts
     * another screen over it and resumes it when that screen is closed, as Android would.
     */
    public static ActivityController<? extends Activity> startControlled(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The intent must name its component, and that class must extend Activity or
            // asSubclass throws ClassCastException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // launched screen goes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept by activity so returnTo can find the controller; weak keys let activities no longer
        // referenced drop out.
        CONTROLLERS.put(controller.get(), controller);
        // Lets work the new screen posted to the main looper finish before the caller reads it.
        settle();
        return controller;
    }

    /**
     * Brings an activity back to the front as Android does when the one it started is done: it
     * is paused, gets the finished one's result for the request it made (when finished is not
     * null), and is resumed.
     */
    public static void returnTo(Activity activity, Intent request, Activity finished) {
        // Only activities built by startControlled are in CONTROLLERS; for any other, controller
        // is null and pause throws.
        ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        controller.pause();
        if (finished != null) {
            ShadowActivity result = Shadows.shadowOf(finished);
            // receiveResult matches request against the intent the activity started for a result,
            // so it must be that same intent; finished's result code and data are then delivered
            // to the activity's onActivityResult.
            Shadows.shadowOf(activity).receiveResult(request, result.getResultCode(), result.getResultIntent());
        }
        controller.resume();
        settle();
    }

    /** The next activity the app asked Android to start, or null. */
    public static Intent nextStarted(Application application) {
        // Each call takes the next intent off the application's queue, so repeated calls give
        // later starts in turn, then null.
        return Shadows.shadowOf(application).getNextStartedActivity();
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // Starting at the decor view also takes in the window's own decoration, not only the
        // content view.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped with all its children, so texts inside a hidden
        // container never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out; a Button or EditText is a TextView, so its text
            // counts too.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited in index order, depth first, so a view's own text comes before its
        // children's texts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
