/*
 * Gives the Food tab's Robolectric tests a started app plus helpers that act and read like a user.
 * launch saves the gate settings, follows the launch intent to the main screen and dismisses the
 * notice, and browse then opens the Add Food screen on a chosen tab. Every acting helper (type,
 * tap, tapRow, tick, act, turn, confirm, resume) ends with Host.settle so the next read sees its
 * effect. The reading helpers turn views into plain strings that tests compare directly. app must
 * be set by setUp before any helper that uses it, and tearDown calls Host.newProcess after every
 * test.
 */
package com.alrelor.GoMeals.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the Food tab's tests share: the app started to its main screen, and a user's taps on it. */
abstract class FoodScreens {

    /**
     * Set per test in setUp; launch, follow, browse and plates read it, so they only work after
     * setUp has run.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    PlateManager plates() {
        return PlateManager.getInstance(app);
    }

    /** Launches the app past its gates (and the sunset notice) to the main screen's Food tab. */
    MainActivity launch() {
        // All three gate settings are saved as "1" before the launch.
        for (String gate : new String[] {"Go_Meals_EUL_Accepted", "Go_Meals_Displayed_Welcome", "GoMeals_User_IsLogged"}) {
            ITSApplication.saveSetting(gate, "1");
        }
        Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher activity does not stay in front: the main screen is the next activity it
        // starts, which follow launches.
        MainActivity main = (MainActivity) follow();
        // Assumes a dialog was shown on the way in; dismissing it lets later taps reach the
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    Activity follow() {
        // Takes the next intent the app started and starts it through Host, returning the new
        // activity.
        return Host.start(Host.nextStarted(app));
    }

    /** The Food tab's "Add Food" screen on one of its tabs. */
    BrowseFoodsActivity browse(MainActivity main, int tab) {
        main.findViewById(R.id.btn_browse_food).performClick();
        BrowseFoodsActivity browse = (BrowseFoodsActivity) follow();
        // getTabAt counts from zero, so tab 0 is the first tab.
        browse.getSupportActionBar().getTabAt(tab).select();
        Host.settle();
        return browse;
    }

    /** Brings a screen back to the front, as when the screen above it closes. */
    static void resume(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming makes whatever the screen does in onResume run again, as it would
        // on return from the screen above.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        Host.settle();
    }

    /** Hands the result of a finished screen back to the screen that started it for one. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // started must be the intent the caller launched the finished screen with, so the result
        // reaches the matching request; code and data come from the finished screen's setResult.
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        resume(caller);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        Host.settle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    /** The visible texts of a view and its children, joined with " / ". */
    static String shown(View view) {
        // A hidden or gone view adds nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = shown(((ViewGroup) view).getChildAt(i));
            // Empty parts are skipped when joining: children reading "Apple", "" and "95" give
            // "Apple / 95".
            shown = shown.isEmpty() ? child : child.isEmpty() ? shown : shown + " / " + child;
        }
        return shown;
    }

    static List<String> rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter with no recycled view, so every row counts, including
            // ones that would be off screen.
            rows.add(shown(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the row that shows just the text, or else the first row that shows it among others. */
    static void tapRow(Activity activity, int listId, String text) {
        List<String> rows = rows(activity, listId);
        // An exact match comes first. Otherwise the text must equal one whole " / " part: in
        // "Apple / 95" the text "95" matches but "9" does not, because both sides are padded with
        // " / ".
        int position = rows.indexOf(text);
        for (int i = 0; position < 0 && i < rows.size(); i++) {
            position = (" / " + rows.get(i) + " / ").contains(" / " + text + " / ") ? i : -1;
        }
        if (position < 0) {
            throw new AssertionError("no row " + text + " in " + rows);
        }
        ListView list = (ListView) activity.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        // performClick returns false when the row view has no click listener; the click then goes
        // to the list's item click, so both kinds of handler are reached.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        Host.settle();
    }

    static void tick(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The check box is found inside a newly built view for that position.
        list.getAdapter().getView(position, null, list).findViewById(R.id.check_box).performClick();
        Host.settle();
    }

    /** The first view of the type in the screen. */
    static <T> T find(View view, Class<T> type) {
        // Depth first; stops descending once the view itself matches, and returns null when
        // nothing in the tree is of the type.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The action-bar item with this title (shown as its text, or as its description when an icon). */
    static View action(Activity activity, String title) {
        List<View> items = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) items, title,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        for (View item : items) {
            // The search by text or description can also find other views with the same title, so
            // only action-bar item views are accepted; the check is by simple class name.
            if (item.getClass().getSimpleName().equals("ActionMenuItemView")) {
                return item;
            }
        }
        throw new AssertionError("no action " + title);
    }

    static void act(Activity activity, String title) {
        action(activity, title).performClick();
        Host.settle();
    }

    /** Turns a picker wheel by steps rows, one tap below (or above) its middle per row. */
    static void turn(Activity activity, int wheelId, int steps) {
        View wheel = activity.findViewById(wheelId);
        for (int i = 0; i < Math.abs(steps); i++) {
            // One pixel off the middle per step: with a wheel 300 pixels high, y is 151 for
            // forward steps and 149 for backward ones, and x stays 1.
            float y = wheel.getHeight() / 2f + (steps > 0 ? 1 : -1);
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        }
        Host.settle();
    }

    /** The title and message of the alert shown last. */
    static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Reads as "title: message", the form the tests write their expected texts in.
        return Shadows.shadowOf(alert).getTitle() + ": " + Shadows.shadowOf(alert).getMessage();
    }

    static void confirm() {
        // Presses the positive button of the most recent alert, so an alert must have been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }
}
