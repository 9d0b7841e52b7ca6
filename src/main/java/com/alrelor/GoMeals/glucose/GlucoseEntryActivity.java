/*
 * Hosts the glucose entry fragment and carries out the save that the fragment requests. The
 * intent's edit-mode flag sets the title and decides which save action the menu shows. Choosing
 * that action calls the fragment's saveBloodGlucose, which validates the input, builds a record
 * and hands it back to addGlucoseDayItem. That method stores the record and refreshes the day's
 * totals on a worker thread, then returns to the main thread to confirm and close the screen. A
 * touch that ends outside a focused text field also hides the soft keyboard.
 */
package com.alrelor.GoMeals.glucose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlucoseEntryActivity extends ITSSherlockFragmentActivity implements Tracking{
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread;
	 * addGlucoseDayItem depends on onCreate having run first.
	 */
	private Handler handler;
	/**
	 * A single worker thread, so saves submitted in quick succession run one at a time in the
	 * order they were submitted.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private Boolean mEditMode = false;
	@Override
	public String screenName() {
		return "Android: Blood Glucose Item Details";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glucose_entry);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		handler = new Handler();
		
		if(getIntent().hasExtra(GlucoseEntryFragment.EXTRA_EDIT_MODE)){
			mEditMode = getIntent().getBooleanExtra(GlucoseEntryFragment.EXTRA_EDIT_MODE, false);
			actionBar.setTitle("Edit Entry");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuFlater = getSupportMenuInflater();
		menuFlater.inflate(R.menu.menu_action_settings, menu);
		// The settings actions are always inflated; only one of the update or add save actions is
		// added on top of them.
		if(mEditMode){
			menuFlater.inflate(R.menu.menu_action_glucoseupdate,menu);
		}else{
			menuFlater.inflate(R.menu.menu_action_glucoseadd,menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			Intent homeIntent =  new Intent(this, MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(homeIntent);
		// The home case has no break, so after starting the main screen, control falls into this
		// default branch as well.
		default:
			consumed = (Common.onOptionItemSelected(item.getItemId(), this))?true:super.onOptionsItemSelected(item);
			break;
		case R.id.menu_action_glucoseadd:
		case R.id.menu_action_glucoseupdate:
			GlucoseEntryFragment entryFragment = ((GlucoseEntryFragment)getSupportFragmentManager().findFragmentById(R.id.glucose_entry_fragment));
			entryFragment.saveBloodGlucose();
			consumed = true;
			break;
		}
		return consumed;
		
	}
	
	public void addGlucoseDayItem(final UserBloodGlucoseDayItem userBloodGlucoseDayItem){
		final ExecutorService executor = pool;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BloodGlucoseManager.getInstance(GlucoseEntryActivity.this).addUserBloodGlucoseDayItem(userBloodGlucoseDayItem);
				// Recomputes the day record for the date currently shown in the glucose list,
				// after the item itself is stored.
				BloodGlucoseManager.getInstance(GlucoseEntryActivity.this).updateBloodGlucoseDayForDate(GlucoseFragment.getCurrentGlucoseDateinString());
				// The toast and finish must not run on the pool thread, so they are posted back
				// through the main-thread handler.
				handler.post(new Runnable() {
					public void run() {
						if(!mEditMode){
							Log.i("Success", "Glucose Item Added");
							Toast toast = Toast.makeText(GlucoseEntryActivity.this, "Glucose reading added", Toast.LENGTH_SHORT);
							toast.show();
						}
						GlucoseEntryActivity.this.finish();
					}
				});
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	View v = getCurrentFocus();
	// Focus is captured before the event is dispatched, so the check applies only when a text
	// field already had focus as the touch arrived.
	boolean ret = super.dispatchTouchEvent(event);

	if (v instanceof EditText) {
	View w = getCurrentFocus();
	int scrcoords[] = new int[2];
	w.getLocationOnScreen(scrcoords);
	// Converts the raw screen point into the focused view's parent coordinates so it can be
	// compared with getLeft and getRight. For example, a view drawn on screen at x=100 with
	// left=40 and a tap at rawX=90 give x=30, which is left of 40, so the keyboard is hidden.
	float x = event.getRawX() + w.getLeft() - scrcoords[0];
	float y = event.getRawY() + w.getTop() - scrcoords[1];

	if (event.getAction() == MotionEvent.ACTION_UP 
	&& (x < w.getLeft() || x >= w.getRight() 
	|| y < w.getTop() || y > w.getBottom()) ) { 

	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}
	}
	return ret;
	}
}
