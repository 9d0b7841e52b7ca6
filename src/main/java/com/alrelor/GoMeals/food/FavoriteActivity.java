/*
 * Hosts the favorite-food screen and runs its plate database work off the main thread. Each helper
 * queues a PlateManager call on one background thread, so the calls run in the order they are
 * made. Each then posts the outcome back through a Handler created in onCreate, which either calls
 * the given FavoriteFragment or shows a confirmation and closes the screen.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends ITSSherlockFragmentActivity
                implements Tracking {

    private Handler handler;
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public String screenName() {
        return "Android: Favorite Food";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView; it lets the screen show an indeterminate spinner in
        // the action bar.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_favorites);
        final ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Created on the main thread, so every post from the pool runs there and may touch the
        // fragment and its views.
        handler = new Handler();
    }


    /**
     * Util to load the current user plate in the background and hand it back on the main thread
     */
    public void getUserPlate(final FavoriteFragment context) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the plate for the date FoodFragment currently has selected.
                final UserPlate userPlate = PlateManager.getInstance(FavoriteActivity.this)
                        .getUserPlate(FoodFragment.getCurrentFoodDate());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.receivedUserPlate(userPlate);
                    }
                });
            }
        });
    }

    /**
     * Util to add the user plate in the background and hand it back on the main thread
     *
     */
    public void addUserPlate(final FavoriteFragment context, final UserPlate plate) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                PlateManager.getInstance(FavoriteActivity.this).addUserPlate(plate);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hands back the same plate object that was stored, without reading it
                        // again.
                        context.receivedUserPlate(plate);
                    }
                });
            }
        });
    }

    /**
     * Util to add specified food plate item to the user plate
     *
     */
    public void addFoodItemToPlate(final UserPlateItem plateItem) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                PlateManager.getInstance(FavoriteActivity.this).addUserPlateItem(plateItem);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast =  Toast.makeText(getApplicationContext(),
                                "Favorite food added to your plate", Toast.LENGTH_SHORT);
                        toast.show();
                        // Closes the activity once the item is stored, returning the user to the
                        // previous screen.
                        finish();
                    }
                });
            }
        });
    }
}
