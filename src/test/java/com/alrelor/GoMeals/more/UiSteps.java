/*
 * Static helpers for the profile and menu tests. They find list rows by their title text; act on a
 * row's field, wheel, toggle or time picker; press menu items and dialog buttons; inspect web
 * views; and read settings straight from the user database. A row search covers every shown
 * ListView in the window and matches R.id.title or R.id.txtTitle. If no row matches, every list is
 * scrolled to its last item and the search runs once more. Steps that change the UI end with
 * Host.settle before the caller looks at the result.
 */
package com.alrelor.GoMeals.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.itskit.ITSApplication;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** What the profile and settings tests do on the screens, as a user does it. */
final class UiSteps {

    private UiSteps() {
    }

    /** Starts the app with its first-run gates passed and closes the sunset notice. */
    static MainActivity main(Application application) {
        // Written before launch, so the launch goes through to the main screen.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // The launcher activity is started first; the intent it starts in turn is expected to open
        // MainActivity.
        MainActivity main = (MainActivity) Host.start(Host.nextStarted(application));
        // Throws NullPointerException if no alert dialog was shown, because getLatestAlertDialog
        // then returns null.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return main;
    }

    /** Clicks a menu item and starts the screen it opens. */
    static Activity open(Application application, Activity from, int item) {
        Shadows.shadowOf(from).clickMenuItem(item);
        return Host.start(Host.nextStarted(application));
    }

    /** Clicks Save; true when the screen then closes. */
    static boolean save(Activity screen) {
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_save_profile);
        Host.settle();
        // isFinishing turns true only if the save handler finished the screen; a refused save
        // leaves it false.
        return screen.isFinishing();
    }

    /** The list row titled title, scrolling the lists to their end when it is not shown. */
    static View row(Activity screen, String title) {
        View row = shownRow(screen, title);
        if (row == null) {
            for (ListView list : lists(screen.getWindow().getDecorView(), new ArrayList<ListView>())) {
                // Selecting the last position makes each list lay out its tail rows, so a row
                // below the visible part gets a view.
                list.setSelection(list.getCount() - 1);
            }
            Host.settle();
            row = shownRow(screen, title);
        }
        if (row == null) {
            // The message lists the screen's texts to show what was there instead.
            throw new AssertionError("no row " + title + " in " + Host.texts(screen));
        }
        return row;
    }

    /**
     * Searches only the rows that have views now: a ListView holds children just for its laid-out
     * rows. Both title ids are tried because a row may use either one.
     */
    private static View shownRow(Activity screen, String title) {
        for (ListView list : lists(screen.getWindow().getDecorView(), new ArrayList<ListView>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                for (int id : new int[] {R.id.title, R.id.txtTitle}) {
                    TextView label = (TextView) row.findViewById(id);
                    if (label != null && title.equals(label.getText().toString())) {
                        return row;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first collection of shown ListViews. It does not descend into a ListView, and lists
     * that are not shown are skipped.
     */
    private static List<ListView> lists(View view, List<ListView> found) {
        if (view instanceof ListView && view.isShown()) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The row's first direct child of the type (its field or switch). */
    static <T extends View> T child(View row, Class<T> type) {
        // Only direct children are searched, so a field nested deeper raises AssertionError; a row
        // that is not a ViewGroup raises ClassCastException.
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(Activity screen, String title, String text) {
        child(row(screen, title), EditText.class).setText(text);
    }

    static String shown(Activity screen, String title) {
        // Picker rows show their value in R.id.valueTxt inside the row.
        return ((TextView) row(screen, title).findViewById(R.id.valueTxt)).getText().toString();
    }

    static void tap(Activity screen, String title) {
        row(screen, title).performClick();
        Host.settle();
    }

    /** Taps the wheel steps times, on its lower half (later items) or upper half (earlier). */
    static void spin(WheelView wheel, int steps) {
        // A y far below the wheel lands on its lower half whatever its height, and -1 lies above
        // its top. Each down/up pair is one tap, so 0 steps sends nothing.
        float y = steps > 0 ? 100000 : -1;
        for (int i = 0; i < Math.abs(steps); i++) {
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        }
    }

    static void pickTime(Activity screen, String title, int hour, int minute) {
        tap(screen, title);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime fills the dialog, and the positive button passes the time to the app's
        // listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** The message of the alert shown last. */
    static String alert() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String title(AlertDialog dialog) {
        return Shadows.shadowOf(dialog).getTitle().toString();
    }

    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** The page's web view. */
    static WebView webView(Activity page) {
        View content = page.findViewById(android.R.id.content);
        // Expects the web view as the first child of the content frame; any other layout raises
        // ClassCastException.
        return (WebView) ((ViewGroup) content).getChildAt(0);
    }

    /** The URL the page's web view loaded last. */
    static String loaded(Activity page) {
        return Shadows.shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** Follows a link of the page as its web view does: through the page's WebViewClient. */
    static boolean follow(Activity page, String url) {
        // Returns what the client returns: true when it handled the URL itself. Throws
        // NullPointerException if the view has no client.
        return Shadows.shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url);
    }

    /** The setting's row as stored in the user database: its value and IS_ENCRYPTED. */
    static String[] stored(Application application, String key) {
        // Opens the database read-only by its path, separately from the app's own connection, and
        // closes it in finally.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(application.getDatabasePath("gomealsuser").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.rawQuery("SELECT VALUE, IS_ENCRYPTED FROM UserSetting WHERE KEY = ?", new String[] {key});
            // With no row for the key, moveToFirst returns false and getString throws, so only
            // keys already stored can be asked for.
            c.moveToFirst();
            String[] row = {c.getString(0), c.getString(1)};
            c.close();
            return row;
        } finally {
            db.close();
        }
    }

    /** The stored value, decrypted when it is stored encrypted. */
    static String storedPlain(Application application, String key) {
        String[] row = stored(application, key);
        // Decrypts with GoMealsSync's key when IS_ENCRYPTED is "1"; any other flag returns VALUE
        // as stored.
        return "1".equals(row[1]) ? Common.decryptToString(row[0], GoMealsSync.getEncryptionKey()) : row[0];
    }
}
