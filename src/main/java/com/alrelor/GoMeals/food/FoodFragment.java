/*
 * Shows one day's food summary: a pie chart of carb, protein and fat shares, plus total calories
 * against a calorie budget. The day is held in a static date that other classes read and write
 * through the static accessors. A date picker that changes that date, and every onResume, call
 * getData. getData reads the calorie-limit setting and the day's plate items on a single
 * background thread, then posts the results to the main-thread handler. There processPlates turns
 * the items into percentages and refreshContent writes them to the views.
 */
package com.alrelor.GoMeals.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.social.SocialShareActivity;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.alrelor.GoMeals.userdb.UserSetting;
import com.alrelor.GoMeals.widget.PieChart;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodFragment
        extends SherlockFragment
        implements ITSTabbedInteface, Tracking
{
    /**
     * Static, so every instance and FoodItemDetailsActivity see the same day; it starts as the
     * moment the class is loaded and keeps any later choice while the process lives.
     */
    private static Date             sCurrentFoodDate = new Date();

    /**
     * One worker thread, so loads run one at a time in the order requested and their results are
     * posted back in that order.
     */
    private final ExecutorService   pool             = Executors.newSingleThreadExecutor();

    /**
     * Created in onActivityCreated on the main thread, so runnables posted from the worker run on
     * the main thread and may touch views.
     */
    private Handler                 handler;
    /**
     * Null until onCreateOptionsMenu has run; setShareButton checks for this.
     */
    private MenuItem                shareItem;

    private DatePickerFragment      mDatePicker;
    /**
     * Shown as the budget until the first load replaces it with the parsed "CalorieLimit" setting.
     */
    private int                     mCalorieLimit    = 2000;
    private int                     mCalories        = 0;

    /**
     * Share of total calories from each nutrient; processPlates rewrites all three on every load,
     * and all three stay zero for an empty plate.
     */
    private float                   mCarbPercentage    = 0.0f;
    private float                   mProteinPercentage = 0.0f;
    private float                   mFatPercentage     = 0.0f;

    /**
     * Written on the worker thread in getData and read on the main thread by setShareButton.
     */
    private boolean                 isPlateEmpty = true;

    @Override
    public String screenName()
    {
        return "Android: Food";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_food, container, false /*attachToRoot*/);

        // Without this, onCreateOptionsMenu is never called and the Share and Details items do not
        // appear.
        setHasOptionsMenu(true);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A new picker is created on each view creation and seeded with the shared date, passed as
        // milliseconds.
        mDatePicker = new DatePickerFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", sCurrentFoodDate.getTime());
        mDatePicker.setArguments(bundle);

        mDatePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener()
        {
            // Pushes the shared date back into the picker so it shows the same day as this screen.
            @Override
            public void onDateUpdate()
            {
                mDatePicker.setCurrentDate(sCurrentFoodDate);
            }

            @Override
            public void onDateChange(Date date)
            {
                sCurrentFoodDate = date;

                // The load is skipped when there is no view, since the chart and text views it
                // updates do not exist then.
                if (getView() != null)
                {
                    getData();
                }
            }
        });

        // replace removes any picker left in the container by an earlier onCreateView, so only one
        // is attached.
        transaction.replace(R.id.food_date_container, mDatePicker);
        transaction.commit();

        final Button btnBrowseFood = (Button) view.findViewById(R.id.btn_browse_food);
        btnBrowseFood.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), BrowseFoodsActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Shared so that tapping the chart opens the same details screen as the Details menu item.
        final View.OnClickListener showFoodDetails = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                getActivity().startActivity(intent);
            }
        };

        PieChart pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        pieChart.setOnClickListener(showFoodDetails);

        return view;
    }

    public void setShareButton()
    {
        // Disable the share button when no plate or when the date is not today
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");

        if (shareItem != null)
        {
            // Formatting both dates as day, month and year ignores the time of day. For example,
            // 09:00 and 23:59 on the same day match, while 00:01 on the next day does not.
            if (df.format(sCurrentFoodDate).equals(df.format(new Date())))
            {
                shareItem.setEnabled(isPlateEmpty == false);
            }
            else
            {
                // Not present day
                shareItem.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The ids 201 and 202 are the ones matched in onOptionsItemSelected. The share item is
        // kept so setShareButton can toggle it after each load.
        shareItem = menu.add(1, 201, 0, "Share");
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        setShareButton();

        MenuItem detailsItem = menu.add(2, 202, 0, "Details");
        detailsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts true for this fragment's own items; any other id takes the superclass result.
        boolean handled = true;

        switch (item.getItemId())
        {
            case 201:
            {
                // The share choice is tracked under this screen's name before the share screen
                // opens.
                GMTrackingHelper.trackSelectShare(getSherlockActivity(), screenName());

                Intent intent = new Intent(getActivity(), SocialShareActivity.class);
                startActivity(intent);
            }
            break;

            case 202:
            {
                Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                startActivity(intent);
            }
            break;

            default:
            {
                handled = super.onOptionsItemSelected(item);
            }
            break;
        }

        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getData posts its results through this handler, so it must exist before the first load
        // in onResume.
        handler = new Handler();
    }

    @Override
    public void onResume()
    {
        // Reloads each time the fragment returns to the foreground, so the summary reflects plate
        // changes made on other screens.
        getData();

        super.onResume();
    }

    @Override
    public void onTabItemSelected(Context context)
    {
        GMTrackingHelper.trackScreenView(context, screenName());
    }

    private void getData()
    {
        // The progress indicator is switched on here and switched off only in the posted runnable,
        // once the data has arrived.
        SherlockFragmentActivity activity = getSherlockActivity();
        activity.setSupportProgressBarIndeterminateVisibility(true);

        pool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // All data reads run on the worker thread, keyed by the shared date as it stands
                // when the task runs.
                final UserSetting setting = SettingsManager.getInstance(getActivity()).getUserSetting("CalorieLimit");

                final UserPlate plate = PlateManager.getInstance(getActivity()).getUserPlate(sCurrentFoodDate);
                final List<UserPlateItem> userPlateItems;
                // A global flag decides whether Fitbit entries count toward the day's items.
                if (Common.isFitbitFoodDataIncluded())
                {
                    userPlateItems = PlateManager.getInstance(getActivity()).getUserPlateItems(plate,true); // Include Fitbit entries
                }
                else
                {
                    userPlateItems = PlateManager.getInstance(getActivity()).getUserPlateItems(plate,false);  // Exclude Fitbit entries
                }

                if (userPlateItems.size() == 0)
                {
                    isPlateEmpty = true;
                }
                else
                {
                    isPlateEmpty = false;
                }

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If the fragment has lost its activity while the load ran, the UI update
                        // is dropped.
                        if (getSherlockActivity() == null)
                        {
                            return;
                        }

                        setShareButton();
                        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

                        // The setting value must be an integer string. The limit is set before
                        // processPlates so that its refreshContent shows the new budget.
                        setCalorieLimit(Integer.parseInt(setting.getValue()));
                        processPlates(userPlateItems);
                    }
                });
            }
        });

        // These run at once with the previous load's values, so the screen shows the old numbers
        // until the posted update arrives.
        setShareButton();
        refreshContent();
    }

    /**
     * Sums each item's values, counting null as zero and truncating each to an int. Protein and
     * carbs are converted to calories at 4 per gram and fat at 9 per gram. Each nutrient's
     * calories are then divided by the calorie total to give a percentage.
     */
    private void processPlates(List<UserPlateItem> userPlateItems)
    {
        float carbCalories = 0.0f;
        float proteinCalories = 0.0f;
        float fatCalories = 0.0f;

        float totalCalories = 0.0f;

        mCarbPercentage    = 0.0f;
        mProteinPercentage = 0.0f;
        mFatPercentage     = 0.0f;

        for (UserPlateItem userPlateItem : userPlateItems)
        {
            totalCalories = totalCalories + (userPlateItem.getCalories() == null ? 0.0f : userPlateItem.getCalories().intValue());
            carbCalories = carbCalories + (userPlateItem.getCarbs() == null ? 0.0f : userPlateItem.getCarbs().intValue());
            proteinCalories = proteinCalories + (userPlateItem.getProtein() == null ? 0.0f : userPlateItem.getProtein().intValue());
            fatCalories = fatCalories + (userPlateItem.getFat() == null ? 0.0f : userPlateItem.getFat().intValue());
        }

        // Adding ±0.5 before the cast rounds half away from zero.
        mCalories = (int) (totalCalories + (totalCalories > 0.0f ? 0.5 : -0.5));       // Round to nearest

        // Example: 500 total calories with 25 protein, 50 carbs and 20 fat gives 100, 200 and 180
        // calories, so 20%, 40% and 36%.
        int proteinPercentage = (int) (proteinCalories * 4.0f);
        if (totalCalories != 0.0f)
        {
            mProteinPercentage = (proteinPercentage * 100) / totalCalories;
        }

        int carbPercentage = (int) (carbCalories * 4.0f);
        if (totalCalories != 0.0f)
        {
            mCarbPercentage = (carbPercentage * 100) / totalCalories;
        }

        int fatPercentage = (int) (fatCalories * 9.0f);
        if (totalCalories != 0.0f)
        {
            mFatPercentage = (fatPercentage * 100) / totalCalories;
        }

        float totalValue = mCarbPercentage + mProteinPercentage + mFatPercentage;

        // Enforce values to 100 in total

        if ((totalValue != 100.0f) && (totalValue != 0.0f))
        {
            // Continuing the example, the sum is 96, so the multiplier 100/96 ≈ 1.0417 gives about
            // 41.67% carbs, 20.83% protein and 37.5% fat.
            float multiplier = 100.0f / totalValue;
            mCarbPercentage    = mCarbPercentage * multiplier;
            mProteinPercentage = mProteinPercentage * multiplier;
            mFatPercentage     = mFatPercentage * multiplier;
        }

        // Carb and protein are rounded, and protein is cut so the two never exceed 100. Fat gets
        // the remainder so the three add to 100: in the example, 42 + 21 = 63 leaves 37 fat. If
        // carb and protein already reach 100, fat keeps its scaled, unrounded value.
        if (mCarbPercentage > 0.0f)
        {
            mCarbPercentage = Math.round(mCarbPercentage);
        }

        if (mProteinPercentage > 0.0f)
        {
            mProteinPercentage = Math.round(mProteinPercentage);

            if (((int) mCarbPercentage + (int) mProteinPercentage) >= 100)
            {
                mProteinPercentage = 100 - (int) mCarbPercentage;
            }
        }

        if (mFatPercentage > 0.0f)
        {
            if (((int) mCarbPercentage + (int) mProteinPercentage) < 100)
            {
                mFatPercentage = 100 - ((int) mCarbPercentage + (int) mProteinPercentage);
            }
        }

        refreshContent();
    }

    /**
     * getView() is null before onCreateView and after the view is destroyed. The resulting
     * exception is caught and logged, so calls at those times leave the screen unchanged.
     */
    private void refreshContent()
    {
        try
        {
            PieChart pie_chart = (PieChart) getView().findViewById(R.id.pie_chart);

            if (pie_chart != null)
            {
                // An empty or zero-calorie plate is drawn as one full slice in the default color.
                if ((mCarbPercentage == 0.0) && (mProteinPercentage == 0.0) && (mFatPercentage == 0.0))
                {
                    pie_chart.setPercentages(100.0f);
                    pie_chart.setColors(getResources().getColor(R.color.piechart_default));
                }
                else
                {
                    pie_chart.setPercentages(mCarbPercentage, mProteinPercentage, mFatPercentage);
                    pie_chart.setColors(getResources().getColor(R.color.piechart_carbs),
                                        getResources().getColor(R.color.piechart_protein),
                                        getResources().getColor(R.color.piechart_fat));
                }

                pie_chart.invalidate();
            }

            TextView food_total_calories  = (TextView) getView().findViewById(R.id.food_total_calories);
            TextView food_budget_calories = (TextView) getView().findViewById(R.id.food_budget_calories);
            TextView food_calories_left   = (TextView) getView().findViewById(R.id.food_calories_left);

            // US number format adds grouping, for example 2000 becomes "2,000".
            food_total_calories.setText(NumberFormat.getNumberInstance(Locale.US).format(mCalories) + " Cals");
            food_budget_calories.setText("Budget: " + NumberFormat.getNumberInstance(Locale.US).format(mCalorieLimit));

            // With a 2000 budget and 1850 calories this shows "150 Left". With 2150 calories it
            // takes the else branch and shows "150 Over" in red, without number formatting.
            int caloriesLeft = mCalorieLimit - mCalories;

            if (caloriesLeft >= 0)
            {
                food_calories_left.setText(NumberFormat.getNumberInstance(Locale.US).format(caloriesLeft) + " Left");
                food_calories_left.setTextColor(getResources().getColor(R.color.food_calories_left));
            }
            else
            {
                food_calories_left.setText((mCalories - mCalorieLimit) + " Over");
                food_calories_left.setTextColor(Color.RED);
            }

            TextView food_carb_percentage    = (TextView) getView().findViewById(R.id.food_carb_percentage);
            TextView food_protein_percentage = (TextView) getView().findViewById(R.id.food_protein_percentage);
            TextView food_fat_percentage     = (TextView) getView().findViewById(R.id.food_fat_percentage);

            // The cast truncates, but after processPlates the values are already whole numbers.
            food_carb_percentage.setText((int) mCarbPercentage + "%");
            food_protein_percentage.setText((int) mProteinPercentage + "%");
            food_fat_percentage.setText((int) mFatPercentage + "%");
        }
        catch(Exception e)
        {
            Log.e(this.getClass().getName(), "Exception", e);
        }
    }

    /**
     * FoodItemDetailsActivity reads this to load the plate for the same day this screen shows.
     */
    public static Date getCurrentFoodDate()
    {
        return sCurrentFoodDate;
    }

    /**
     * Changes the shared day only; the screen is not reloaded until the next getData.
     */
    public static void setCurrentFoodDate(Date date)
    {
        sCurrentFoodDate = date;
    }

    public int getCalorieLimit()
    {
        return mCalorieLimit;
    }

    /**
     * Stores the value only; it is shown at the next refreshContent.
     */
    public void setCalorieLimit(int calorieLimit)
    {
        this.mCalorieLimit = calorieLimit;
    }
}
