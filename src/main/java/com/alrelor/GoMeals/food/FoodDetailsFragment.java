/*
 * Shows a day's nutrition totals and the carb, protein and fat share of calories, and hosts the
 * date picker that changes which day is shown. A date change stores the new date in FoodFragment
 * and asks FoodDetailsActivity to reload; the reloaded items come back through updateFragment.
 * updateFragment computes the totals into fields, and refreshContent then writes those fields into
 * the view.
 */
package com.alrelor.GoMeals.food;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FoodDetailsFragment extends SherlockFragment
{
    /**
     * Results of the last processPlates call, read by refreshContent; each starts at 0 until the
     * first update.
     */
    private int mCalories = 0;
    private int mSodium = 0;
    private int mFiber = 0;
    private int mFat = 0;
    private int mSatFat = 0;

    private int mCarbCalories = 0;
    private int mProteinCalories = 0;
    private int mFatCalories = 0;

    private float mCarbPercentage = 0;
    private float mProteinPercentage = 0;
    private float mFatPercentage = 0;

    private DatePickerFragment datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_food_details, container, false);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The picker replaces whatever sits in summary_date_container, and it opens on the date
        // currently shared through FoodFragment.
        datePicker = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER",
                FoodFragment.getCurrentFoodDate().getTime());
        datePicker.setArguments(args);
        datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener()
        {
            // Brings the picker back in line with the shared date.
            public void onDateUpdate()
            {
                datePicker
                        .setCurrentDate(FoodFragment.getCurrentFoodDate());
            }

            // Stores the new date first, because the reload reads the shared date when its
            // background task runs.
            public void onDateChange(Date newDate)
            {
                FoodFragment.setCurrentFoodDate(newDate);
                ((FoodDetailsActivity) getActivity()).getData();
            }
        });
        ft.replace(R.id.summary_date_container, datePicker);
        ft.commit();

        return v;
    }

    public void updateFragment(UserPlate userPlate, List<UserPlateItem> userPlateItems)
    {
        processPlates(userPlateItems);
    }

    private void processPlates(List<UserPlateItem> userPlateItems)
    {
        float totalCalories = 0.0f;
        float totalCarbs = 0.0f;
        float totalProtein = 0.0f;
        float totalFat = 0.0f;
        float totalSodium = 0.0f;
        float totalSatFat = 0.0f;
        float totalFiber = 0.0f;

        int totalCarbCalories = 0;
        int totalProteinCalories = 0;
        int totalFatCalories = 0;

        // The percentages are reset so that a day with zero calories shows 0% for each.
        mCarbPercentage = 0.0f;
        mProteinPercentage = 0.0f;
        mFatPercentage = 0.0f;

        // A null nutrient counts as 0, and every value is truncated by intValue, so each total is
        // a sum of whole numbers.
        for (UserPlateItem userPlateItem : userPlateItems) {
            totalCalories += (userPlateItem.getCalories() == null) ? 0 : userPlateItem.getCalories().intValue();
            totalCarbs += (userPlateItem.getCarbs() == null) ? 0 : userPlateItem.getCarbs().intValue();
            totalProtein += (userPlateItem.getProtein() == null) ? 0 : userPlateItem.getProtein().intValue();
            totalFat += (userPlateItem.getFat() == null) ? 0 : userPlateItem.getFat().intValue();
            totalSodium += (userPlateItem.getSodium() == null) ? 0 : userPlateItem.getSodium().intValue();
            totalSatFat += (userPlateItem.getSatfat() == null) ? 0 : userPlateItem.getSatfat().intValue();
            totalFiber += (userPlateItem.getFiber() == null) ? 0 : userPlateItem.getFiber().intValue();
        }

        // Adding plus or minus 0.5 before the int cast rounds half away from zero; since the
        // totals are already whole, this mostly just converts them.
        mCalories = (int)(totalCalories+(totalCalories>0?.5:-.5));
        mFat = (int)(totalFat+(totalFat>0?.5:-.5));
        mSodium = (int)(totalSodium+(totalSodium>0?.5:-.5));
        mSatFat = (int)(totalSatFat+(totalSatFat>0?.5:-.5));
        mFiber = (int)(totalFiber+(totalFiber>0?.5:-.5));

        // Protein and carbs count 4 calories per gram and fat 9, each truncated to an int; each
        // share is that macro's calories divided by total calories. With no calories, the shares
        // stay 0 instead of dividing by zero.
        totalProteinCalories = (int)(totalProtein*4);
        if (totalCalories != 0)
            mProteinPercentage = ((totalProteinCalories * 100 / totalCalories));
        mProteinCalories = totalProteinCalories;

        totalCarbCalories = (int)(totalCarbs*4);
        if (totalCalories != 0)
            mCarbPercentage = ((totalCarbCalories * 100 / totalCalories));
        mCarbCalories = totalCarbCalories;

        totalFatCalories = (int)(totalFat*9);
        if (totalCalories != 0)
            mFatPercentage = ((totalFatCalories * 100 / totalCalories));
        mFatCalories = totalFatCalories;

        // Scales the three shares so they add up to 100. Example: 500 Calories, 50 g carbs, 25 g
        // protein and 10 g fat give 40, 20 and 18, which sum to 78. The multiplier 100/78 turns
        // these into about 51.28, 25.64 and 23.08.
        float sum = mCarbPercentage + mProteinPercentage + mFatPercentage;
        if (sum != 100f && sum != 0.0f) {
            float multiplier = 100f/sum;
            mCarbPercentage *= multiplier;
            mProteinPercentage *= multiplier;
            mFatPercentage *= multiplier;
        }

        // The rounding below makes the shown shares add up to exactly 100. Carbs round on their
        // own. Protein is rounded and then capped so that carbs plus protein never pass 100. Fat
        // takes whatever remains. In the example, carbs round to 51 and protein to 26, so fat
        // becomes 100 - 77 = 23.
        if( mCarbPercentage > 0) {
            mCarbPercentage = Math.round(mCarbPercentage);
        }

        if (mProteinPercentage > 0) {
            mProteinPercentage = Math.round(mProteinPercentage);

            if( (int)mCarbPercentage + (int)mProteinPercentage >= 100) {
                mProteinPercentage = 100 - (int)mCarbPercentage;
            }
        }

        // Fat is recomputed only when it already has a share; otherwise the shown shares may add
        // up to less than 100.
        if ( (mFatPercentage > 0) && ((int)mCarbPercentage + (int)mProteinPercentage < 100)) {
            mFatPercentage = 100 - ((int)mCarbPercentage + (int)mProteinPercentage);
        }

        refreshContent();
    }

    private void refreshContent()
    {
        // Needs the fragment's view to exist, since each lookup goes through getView().
        TextView calories = (TextView)getView().findViewById(R.id.food_details_calories);
        TextView sodium = (TextView)getView().findViewById(R.id.food_details_sodium);
        TextView fiber = (TextView)getView().findViewById(R.id.food_details_fiber);
        TextView totalFat = (TextView)getView().findViewById(R.id.food_details_total_fat);
        TextView satFat = (TextView)getView().findViewById(R.id.food_details_satfat);

        // A US-locale number format groups thousands with commas, so 1234 shows as "1,234
        // Calories" whatever the device locale is.
        calories.setText(NumberFormat.getNumberInstance(Locale.US).format(mCalories)+
                " Calories");
        sodium.setText(NumberFormat.getNumberInstance(Locale.US).format(mSodium)+
                " mg");
        fiber.setText(NumberFormat.getNumberInstance(Locale.US).format(mFiber)+
                " g");
        totalFat.setText(NumberFormat.getNumberInstance(Locale.US).format(mFat)+
                " g");
        satFat.setText(NumberFormat.getNumberInstance(Locale.US).format(mSatFat)+
                " g");

        TextView carbPercentage = (TextView)getView().findViewById(R.id.food_details_carb_percentage);
        TextView proteinPercentage = (TextView)getView().findViewById(R.id.food_details_protein_percentage);
        TextView fatPercentage = (TextView)getView().findViewById(R.id.food_details_fat_percentage);

        // The shares are whole numbers by now in every case except a non-positive carb or protein
        // share, which the int cast truncates.
        carbPercentage.setText((int)mCarbPercentage+"%");
        proteinPercentage.setText((int)mProteinPercentage+"%");
        fatPercentage.setText((int)mFatPercentage+"%");

        TextView carbCalories = (TextView)getView().findViewById(R.id.food_details_carb_calories);
        TextView proteinCalories = (TextView)getView().findViewById(R.id.food_details_protein_calories);
        TextView fatCalories = (TextView)getView().findViewById(R.id.food_details_fat_calories);

        carbCalories.setText(NumberFormat.getNumberInstance(Locale.US).format(mCarbCalories)+
                " Cals");
        proteinCalories.setText(NumberFormat.getNumberInstance(Locale.US).format(mProteinCalories)+
                " Cals");
        fatCalories.setText(NumberFormat.getNumberInstance(Locale.US).format(mFatCalories)+
                " Cals");
    }
}
