/*
 * Loads one day's plate and its items on a background thread and hands them to the two fragments
 * in the layout on the main thread. This happens on creation, and again each time getData is
 * called, such as after a date change in the details fragment. The worker posts its result through
 * the Handler built in onCreate, so onCreate must run before getData.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodDetailsActivity extends ITSSherlockFragmentActivity implements Tracking {
    /**
     * One worker thread, so overlapping getData calls run their loads one after another in call
     * order.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public String screenName() {
        return "Android: Food Details";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so this comes first; it
        // enables the spinner that getData shows and hides.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_food_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built on the main thread, so the worker's posts run there; it must be set before
        // getData, which posts to it.
        handler = new Handler();

        getData();
    }

    Handler handler;

    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops any result already queued so it never reaches the fragments of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void getData() {
        setSupportProgressBarIndeterminateVisibility(true);
        pool.execute(new Runnable() {
            public void run() {
                final List<UserPlateItem> list;
                // The shared current date is read when the task runs, not when getData was called.
                final UserPlate userPlate = PlateManager.getInstance(
                        getApplicationContext()).getUserPlate(
                        FoodFragment.getCurrentFoodDate());
                if (Common.isFitbitFoodDataIncluded())
                    list = PlateManager.getInstance(getApplicationContext()).getUserPlateItems(userPlate, true);
                else
                    list = PlateManager.getInstance(getApplicationContext()).getUserPlateItems(userPlate, false);

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Covers a load that finishes after onDestroy: its post arrives after the
                        // queue was cleared, so this flag is what stops it.
                        if (destroyed)
                            return;
                        setSupportProgressBarIndeterminateVisibility(false);
                        updateActivity(userPlate, list);
                    }
                });
            }
        });
    }

    private void updateActivity(UserPlate userPlate, List<UserPlateItem> userPlateItems)
    {
        // Both fragments receive the same plate and items.
        FoodDetailsFragment foodDetailsFragment = (FoodDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.food_details_fragment);
        foodDetailsFragment.updateFragment(userPlate, userPlateItems);

        FoodDetailsListFragment foodDetailsListFragment = (FoodDetailsListFragment)getSupportFragmentManager().findFragmentById(R.id.food_details_list_fragment);
        foodDetailsListFragment.updateFragment(userPlate, userPlateItems);
    }
}
