/*
 * Hosts the food item details screen and runs the plate operations its FoodItemDetailsFragment
 * asks for. Each public method queues PlateManager work on one background thread, then posts the
 * follow-up to the main-thread handler. The follow-up either hands the plate back to the fragment
 * through receivedUserPlate, or shows a toast and closes the screen. The plate's day comes from
 * FoodFragment's shared date, and an edit-mode extra changes only the title.
 */
package com.alrelor.GoMeals.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodItemDetailsActivity
        extends ITSSherlockFragmentActivity
        implements Tracking
{
    /**
     * Only the presence of this extra is checked; its value is never read.
     */
    public static final String EXTRA_EDIT_MODE = "com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE";

    /**
     * One worker thread runs the queued operations one at a time in submission order, so an
     * addUserPlate finishes before a later getUserPlate starts.
     */
    private final ExecutorService   pool = Executors.newSingleThreadExecutor();

    /**
     * Created in onCreate on the main thread; the public methods post to it, so they must not be
     * called before onCreate.
     */
    private Handler                 handler;

    @Override
    public String screenName()
    {
        return "Android: Food Item Details";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_item_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        Intent intent = getIntent();
        if (intent.hasExtra(FoodItemDetailsActivity.EXTRA_EDIT_MODE))
        {
            actionBar.setTitle("Edit Food");
        }

        handler = new Handler();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Loads the plate for FoodFragment's current day on the worker thread and delivers it to the
     * fragment on the main thread.
     */
    public void getUserPlate(final FoodItemDetailsFragment context)
    {
        pool.execute(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             // The date is read when the task runs, not when the method is called.
                             final UserPlate plate = PlateManager.getInstance(FoodItemDetailsActivity.this).getUserPlate(FoodFragment.getCurrentFoodDate());

                             handler.post(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  context.receivedUserPlate(plate);
                                              }
                                          }
                             );
                         }
                     }
        );
    }

    /**
     * Stores the plate, then returns the same object through the callback getUserPlate uses, so
     * the fragment handles both paths alike.
     */
    public void addUserPlate(final FoodItemDetailsFragment context, final UserPlate plate)
    {
        pool.execute(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             PlateManager.getInstance(FoodItemDetailsActivity.this).addUserPlate(plate);

                             handler.post(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  context.receivedUserPlate(plate);
                                              }
                                          }
                             );
                         }
                     }
        );
    }

    /**
     * Deletes the custom item with this guid on the worker thread, then shows a toast and finishes
     * the activity, closing the details screen.
     */
    public void removeCustomFoodItem(final String customFoodItemGuid)
    {
        pool.execute(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             PlateManager.getInstance(FoodItemDetailsActivity.this).removeUserCustomItemWithGuid(customFoodItemGuid);

                             handler.post(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  final Toast toast = Toast.makeText(getApplicationContext(), "Custom food item removed", Toast.LENGTH_SHORT);
                                                  toast.show();

                                                  finish();
                                              }
                                          }
                             );
                         }
                     }
        );
    }

    /**
     * Same flow as removeCustomFoodItem but calls the PlateManager method that also removes
     * favorites for the guid.
     */
    public void removeCustomFoodItemWithFavorites(final String customFoodItemGuid)
    {
        pool.execute(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             PlateManager.getInstance(FoodItemDetailsActivity.this).removeUserCustomItemAndFavoritesWithGuid(customFoodItemGuid);

                             handler.post(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  final Toast toast = Toast.makeText(getApplicationContext(), "Custom food item removed", Toast.LENGTH_SHORT);
                                                  toast.show();

                                                  finish();
                                              }
                                          }
                             );
                         }
                     }
        );
    }

    /**
     * Saves the item on the worker thread. Once the save is done, the main thread tracks the add
     * under this screen's name, shows a toast and closes the screen.
     */
    public void addFoodItemToPlate(final UserPlateItem plateItem)
    {
        pool.execute(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             PlateManager.getInstance(FoodItemDetailsActivity.this).addUserPlateItem(plateItem);

                             handler.post(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  GMTrackingHelper.trackAddFood(FoodItemDetailsActivity.this, screenName());

                                                  final Toast toast = Toast.makeText(getApplicationContext(), "Item added to your plate", Toast.LENGTH_SHORT);
                                                  toast.show();

                                                  finish();
                                              }
                                          }
                             );
                         }
                     }
        );
    }
}
