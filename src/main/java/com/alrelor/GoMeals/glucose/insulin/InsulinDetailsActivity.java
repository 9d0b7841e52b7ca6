/*
 * Shows the insulin detail screen and loads its data off the UI thread. `getData` runs one query
 * on a single background thread for the current insulin day, then posts the result to `handler` so
 * the UI work runs on the main thread. There it hides the progress indicator and passes the list
 * to the details fragment. `onCreate` must run before `getData`, because it creates the handler
 * that `getData` posts to.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.ActionBar;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *         Insulin Details Activity
 */
public class InsulinDetailsActivity extends ITSSherlockFragmentActivity implements Tracking {

	//single background thread for loading the insulin day items
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Created in `onCreate` on the main thread, so runnables posted to it from the pool thread run
	 * on the UI thread.
	 */
	Handler handler;
	/**
	 * Set in `onDestroy` and read in the posted runnable, both on the main thread, so a late
	 * result never touches a destroyed activity.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insulin_details);
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		handler = new Handler();
		bar.setTitle("Details");
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops results already queued. A result posted after this line is still stopped by the
		// `destroyed` check.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void getData(){
		// Display Indeterminate Progress indicator while loading
		setSupportProgressBarIndeterminateVisibility(true);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				
			    // Runs on the pool thread and takes the day from `InsulinFragment`'s static getter
			    // at the moment the query starts.
			    final List<UserInsulinDayItem> userInsulinItemList = 
			    		InsulinManager.getInstance(getApplicationContext()).userInsulinDayItems(InsulinFragment.getCurrentInsulinDay()); 
				
			    handler.post(new Runnable() { 
					@Override
					public void run() {
						
						if (destroyed)
							return;
						// Dismiss indeterminate progress as loading has completed
						setSupportProgressBarIndeterminateVisibility(false); 
				
						// Call to update activity UI
						updateActivity(userInsulinItemList);
						
					}
				});
			}
		});

	}  
	
	
	private void updateActivity(	List<UserInsulinDayItem> userInsulinItemList	) { 

		// Pass the insulin items to the details fragment
		InsulinDetailsFragment insulinDetailsFragment = (InsulinDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.insulin_details_fragment);
		insulinDetailsFragment.updateFragment(userInsulinItemList);


	}
	
	   @Override
	    public String screenName() {
	        return "Android : Insulin - Today's Detail View";
	    } 
	
}
