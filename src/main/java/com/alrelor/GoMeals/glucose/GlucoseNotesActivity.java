/*
 * Screen for writing a note on a glucose entry. Saving copies the text field into the static
 * GlucoseEntryFragment.ENTRY_NOTES, shows a confirmation toast and closes the screen. The note
 * therefore reaches the entry through that shared field rather than a result intent. A touch that
 * ends outside the focused text field closes the soft keyboard.
 */
package com.alrelor.GoMeals.glucose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;

public class GlucoseNotesActivity extends ITSSherlockFragmentActivity implements Tracking {

    EditText glucose_notes;

    @Override
    public String screenName() {
        return "Android: Blood Glucose Notes";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before the content view is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_notes);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.menu_action_settings, menu);
        // Both menus inflate into the same bar, giving the shared settings items plus the save
        // action.
        menuInflater.inflate(R.menu.menu_action_glucosenotesave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {

            case R.id.menu_action_glucosenotesave:
                saveGlucoseNote();
                break;

            case android.R.id.home:
                Intent intentHome = new Intent(this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity and drops the screens stacked
                // above it.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
            default:

                // Items that Common does not handle go to the superclass, whose answer becomes the
                // return value.
                if (!Common.onOptionItemSelected(item.getItemId(), this)) {
                    result = super.onOptionsItemSelected(item);
                }
                break;

        }
        return result;
    }

    private void saveGlucoseNote() {
        // Overwrites any earlier note; an empty field stores an empty string, not null.
        GlucoseEntryFragment.ENTRY_NOTES = ((EditText) findViewById(R.id.glucose_notes)).getText()
                .toString();
        Toast toast = Toast.makeText(GlucoseNotesActivity.this, "Saved note to reading",
                Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // The event is dispatched first so normal handling, focus changes included, happens before
        // the keyboard check. Focus is then read again.
        boolean ret = super.dispatchTouchEvent(event);

        // Hide the keyboard when a touch ends outside the focused text field
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the focused view's parent coordinates. With the
            // view at screen x 50 and left 20, a touch at raw x 40 gives x 10, which lies left of
            // the view.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

}
