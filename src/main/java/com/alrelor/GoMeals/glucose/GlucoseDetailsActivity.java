/*
 * Hosts the glucose details fragment and loads its readings. getData fetches the current glucose
 * day's items through BloodGlucoseManager on a worker thread. It then posts the list to the main
 * thread, which hides the progress indicator and passes the list to the fragment's updateFragment.
 * The destroyed flag and the cleared handler queue stop results from reaching a torn-down
 * activity.
 */
package com.alrelor.GoMeals.glucose;

import android.os.Bundle;
import android.os.Handler;

import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlucoseDetailsActivity extends ITSSherlockFragmentActivity implements Tracking {

    /**
     * With a single thread, overlapping getData calls load in the order they were submitted.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    Handler handler;
    private boolean destroyed;

    @Override
    public String screenName() {
        return "Android: Blood Glucose Details";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // indeterminate progress feature
        requestWindowFeature(5L);
        // Window features must be requested before setContentView, so the request above has to
        // stay first.
        setContentView(R.layout.activity_glucose_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The handler is created on the main thread in onCreate, so posted results run there.
        // getData must not be called before this.
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // This drops results that are already queued. A load still running posts later, and the
        // destroyed check catches it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void getData() {
        setSupportProgressBarIndeterminateVisibility(true);

        pool.execute(new Runnable() {
            @Override
            public void run() {
                final List<UserBloodGlucoseDayItem> userBGDayItemList = BloodGlucoseManager.getInstance(
                        getApplicationContext()).userBloodGlucoseDayItems(GlucoseFragment.getCurrentUserGlucoseDay());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed)
                            return;
                        setSupportProgressBarIndeterminateVisibility(false);
                        updateActivity(userBGDayItemList);
                    }
                });
            }
        });
    }


    private void updateActivity(List<UserBloodGlucoseDayItem> userBloodGlucoseDayItemList) {
        GlucoseDetailsFragment glucoseDetailsFragment = (GlucoseDetailsFragment)getSupportFragmentManager()
                .findFragmentById(R.id.glucose_details_fragment);
        // The fragment is found by id in this activity's layout, and the cast assumes it is a
        // GlucoseDetailsFragment.
        glucoseDetailsFragment.updateFragment(userBloodGlucoseDayItemList);
    }
}
