/*
 * Shows the latest blood glucose reading for a chosen day as a colored pie chart, with its value
 * and meal-time label, and opens the details or entry screens on tap. The selected day, the two
 * data managers and the meal tag list live in static fields. Other classes read the current day
 * through the static getters. onCreateView must run before setCurrentUserGlucoseDay, because that
 * method uses bloodGlucoseManager. A date change from the embedded picker reloads the day on a
 * single background thread, then posts back to the main thread to redraw.
 */
package com.alrelor.GoMeals.glucose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDay;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;
import com.alrelor.GoMeals.widget.PieChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlucoseFragment extends SherlockFragment implements ITSTabbedInteface, Tracking {

    public static long      GLUCOSE_TAG_MEAL        = 0;
    public static long      GLUCOSE_TAG_EXCERCISE   = 1;

    private DatePickerFragment datePicker;

    private Handler         handler;
    /**
     * One worker thread, so reloads from quick date changes run one after another in submission
     * order rather than at the same time.
     */
    private final ExecutorService pool              = Executors.newSingleThreadExecutor();

    /**
     * Shared by every instance and by other classes through the static accessors. It outlives this
     * fragment being recreated, which is why onActivityCreated picks today only while it is still
     * null.
     */
    private static UserBloodGlucoseDay   userGlucoseDay;

    private static SettingsManager       settingsManager;
    private static BloodGlucoseManager   bloodGlucoseManager;
    private static List<String> mealsTags;

    /**
     * Hypo and hyper thresholds from user settings, refreshed on each getData load. Both stay 0
     * until the first load finishes.
     */
    private static int BGLowLimit = 0;
    private static int BGHighLimit= 0;


    @Override
    public String screenName() {
        return "Android: Blood Glucose";
    }

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View v = inflater.inflate(R.layout.fragment_glucose, container, false);
        setHasOptionsMenu(true);
        // Assigned on every view creation; the static setCurrentUserGlucoseDay relies on
        // bloodGlucoseManager being set before it is called.
        settingsManager = SettingsManager.getInstance(getSherlockActivity());
        bloodGlucoseManager = BloodGlucoseManager.getInstance(getSherlockActivity());

        // Meal tag labels in resource order; refreshView indexes this list with a one-based meal
        // time.
        mealsTags = Arrays.asList(getSherlockActivity().getResources().getStringArray(
                R.array.meal_tag));

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent detailsIntent = new Intent(getSherlockActivity(),
                        GlucoseDetailsActivity.class);
                getSherlockActivity().startActivity(detailsIntent);

            }
        };

        PieChart pieChart = (PieChart) v.findViewById(R.id.pie_chart);
        pieChart.setOnClickListener(listener);
        
        final Button btn_AddNewEntry_glucosereadings = (Button) v.findViewById(R.id.btn_addnewentry_glucose);
        btn_AddNewEntry_glucosereadings.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
            	 	GMTrackingHelper.trackAddGlucose(getSherlockActivity(), screenName());
 	        		Intent newEntryIntent = new Intent(getSherlockActivity(), GlucoseEntryActivity.class);
 	        		getSherlockActivity().startActivity(newEntryIntent);
             }
        });

		return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created on the main thread here, so runnables posted to it from the worker in getData
        // run on that thread and may touch views.
        handler = new Handler();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Defaults to today only on first use; a day chosen earlier is kept across fragment
        // recreation because the field is static.
        if (userGlucoseDay == null) {
            setCurrentUserGlucoseDay(new Date());
        }

        datePicker = new DatePickerFragment();
        final Bundle bundle = new Bundle();
        // Hands the picker the current day as epoch milliseconds so it opens on that date.
        bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", getCurrentGlucoseDate().getTime());
        datePicker.setArguments(bundle);
        

        datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener() {
            @Override
            public void onDateUpdate() {
                // Re-syncs the picker to the shared day, which other code may have changed through
                // the static setter.
                datePicker.setCurrentDate(getCurrentGlucoseDate());
            }

            @Override
            public void onDateChange(Date date) {
                // Updates the shared day first so getData loads the newly chosen date. The reload
                // is skipped when the view is gone, since refreshView would have nothing to draw
                // into.
                setCurrentUserGlucoseDay(date);
                if (getView() != null) {
                    getData();
                }
            }
        });
        transaction.replace(R.id.glucose_date_container, datePicker);
        transaction.commit();

    }

   @Override
	public void onTabItemSelected(Context context) {
		GMTrackingHelper.trackScreenView(context, screenName());

	}
	
    // Custom Methods
    public static UserBloodGlucoseDay getCurrentUserGlucoseDay() {
        return userGlucoseDay;
    }

    @SuppressLint("SimpleDateFormat")
    public static void setCurrentUserGlucoseDay(Date date) {

        // Digits in a SimpleDateFormat pattern are copied literally, so any time of day formats to
        // that day's date followed by 00:00:00. This gives one lookup key per day whatever the
        // hour. A null date leaves the current day unchanged.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        if (date != null) {
            String strDate = dateFormatter.format(date);
            UserBloodGlucoseDay glucoseDay = bloodGlucoseManager.getUserBloodGlucoseDayForDate(strDate);
            userGlucoseDay = glucoseDay;
        }

    }

    public static String getCurrentGlucoseDateinString() {
        return userGlucoseDay.getDate();
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getCurrentGlucoseDate() {
        // DateFormat.parse reads only the leading year-month-day part and ignores trailing text,
        // so a stored day string with a time suffix still parses, to local midnight. Returns null
        // when no day is set or parsing fails.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if (userGlucoseDay != null) {
            try {
                date = dateFormatter.parse(userGlucoseDay.getDate());
            } catch (ParseException ex) {
                Log.e(GlucoseFragment.class.getName(), "Exception", ex);
                date = null;
            }
        }
        return date;
    }

    public static int getBGLowLimit() {
        return BGLowLimit;
    }

    public static void setBGLowLimit(int bGLowLimit) {
        BGLowLimit = bGLowLimit;
    }

    public static int getBGHighLimit() {
        return BGHighLimit;
    }

    public static void setBGHighLimit(int bGHighLimit) {
        BGHighLimit = bGHighLimit;
    }

    private void getData() {

        if (getSherlockActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        }

        pool.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread. The ordered items and both limits are loaded before
                // posting, so refreshView sees the limits belonging to this load.
                final List<UserBloodGlucoseDayItem> userGlucoseDayItems = bloodGlucoseManager.getUserBloodGlucoseDayItemsInOrder(userGlucoseDay);
                setBGLowLimit(Integer.parseInt(settingsManager.getUserSetting("HypoLimit").getValue()));
                setBGHighLimit(Integer.parseInt(settingsManager.getUserSetting("HyperLimit").getValue()));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have detached while loading, so the progress indicator
                        // is cleared only when the activity is still present.
                        if (getSherlockActivity() != null) {
                        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                        }
                        refreshView(userGlucoseDayItems);
                    }
                });
            }

        });
    }

    private void refreshView(List<UserBloodGlucoseDayItem> userGlucoseDayItems) {
        if (getView() != null) {

            TextView summaryValue = (TextView) getView().findViewById(R.id.summaryValue);
            TextView mealTimeTag = (TextView) getView().findViewById(R.id.mealTimeTag);
            PieChart pieChart = (PieChart) getView().findViewById(R.id.pie_chart);

            // Only the first item of the ordered list is summarized; an empty day shows dashes, no
            // meal tag and the default chart color.
            if (userGlucoseDayItems.size() > 0) {

                UserBloodGlucoseDayItem userGlucoseDayItem = userGlucoseDayItems.get(0);
                
                String glucose = Common.decryptToString(userGlucoseDayItem.getGlucose(),GoMealsSync.getEncryptionKey());
                // When the stored value is empty, the reading shows as 0 whatever decryption
                // returned.
                if (userGlucoseDayItem.getGlucose().equals("")) { glucose = "0";};
                summaryValue.setText(String.format("%d", Integer.parseInt(glucose)));

                int glucoseValue = Integer.parseInt(glucose);

                if (pieChart != null) {
                    // Both branches pass 100 to setPercentages; only the color changes with the
                    // reading.
                    pieChart.setPercentages(100);
                    // Both limits fall inside the normal band. With limits 70 and 180, a reading
                    // of 70 or 180 is normal, 69 is low and 181 is high.
                    if (glucoseValue < BGLowLimit) {
                        pieChart.setColors(getResources().getColor(R.color.piechart_bg_low));
                    } else if (glucoseValue > BGHighLimit) {
                        pieChart.setColors(getResources().getColor(R.color.piechart_bg_high));
                    } else {
                        pieChart.setColors(getResources().getColor(R.color.piechart_bg_normal));
                    }
                    pieChart.invalidate();
                }
                // Meal time is one-based: a meal time of 1 shows the first entry of the meal tag
                // array.
                mealTimeTag.setText(mealsTags.get(userGlucoseDayItem.getMealTime().intValue() - 1));

            } else {

                summaryValue.setText("---");
                if (pieChart != null) {
                    pieChart.setPercentages(100);
                    pieChart.setColors(getResources().getColor(R.color.piechart_default));
                    pieChart.invalidate();
                }
                mealTimeTag.setText("");
            }

        }

    }

    

}
