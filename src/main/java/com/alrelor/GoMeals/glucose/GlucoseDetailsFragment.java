/*
 * Shows one day's blood glucose readings as a checkable list, with a min, average and max summary
 * and a date picker. A date change stores the new day in GlucoseFragment and asks the host
 * GlucoseDetailsActivity to reload, and that activity calls updateFragment with the new list. The
 * static SELECTED_RECORDS array keeps a 1 or 0 flag per list position. The row checkboxes write
 * it, and the Delete menu item and deleteItems read it. A deletion is confirmed in a dialog,
 * applied to the list at once, and then written through BloodGlucoseManager on a worker thread
 * before the day is reloaded.
 */
package com.alrelor.GoMeals.glucose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlucoseDetailsFragment extends SherlockFragment {

    /**
     * Starts as an empty list. After updateFragment it is the same list object the adapter shows,
     * so removing items here changes the rows directly.
     */
    private List<UserBloodGlucoseDayItem> BGDayItemList;
    /**
     * Indexed by list position: 1 means checked, 0 means not. It is null until the first
     * updateFragment, and it is replaced with a zeroed array whenever the list is replaced or
     * shrinks, so the flags stay lined up with the rows.
     */
    private static int[] SELECTED_RECORDS;
    GlucoseDetailsListAdapter glucoseDetailsListAdapter;
    BloodGlucoseManager bloodGlucoseManager;
    SettingsManager settingManager;
    MenuItem deleteButton;
    ListView mListView;
    Menu menu;
    private DatePickerFragment datePicker;
    /**
     * A single thread, so a delete and the day update that follows it run in order.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View glucoseDetailsView = inflater.inflate(R.layout.fragment_glucose_details, container, false);

        setHasOptionsMenu(true);

        settingManager = SettingsManager.getInstance(getActivity());
        bloodGlucoseManager = BloodGlucoseManager.getInstance(getActivity());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        handler = new Handler();

        datePicker = new DatePickerFragment();
        Bundle b = new Bundle();
        // The picker starts on the day GlucoseFragment holds as current.
        b.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER", GlucoseFragment.getCurrentGlucoseDate().getTime());
        datePicker.setArguments(b);

        datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener() {

            @Override
            public void onDateUpdate() {
                // Resyncs the picker to the shared current date.
                datePicker.setCurrentDate(GlucoseFragment.getCurrentGlucoseDate());
            }

            @Override
            public void onDateChange(Date date) {
                GlucoseFragment.setCurrentUserGlucoseDay(date);

                ((GlucoseDetailsActivity)getActivity()).getData();
            }
        });

        transaction.replace(R.id.summary_date_container, datePicker);
        transaction.commit();

        mListView = (ListView) glucoseDetailsView.findViewById(R.id.BGDetailsList);
        // The list stays blank until updateFragment delivers data.
        BGDayItemList = Collections.emptyList();
        glucoseDetailsListAdapter = new GlucoseDetailsListAdapter(getActivity(), BGDayItemList);
        mListView.setAdapter(glucoseDetailsListAdapter);

        return glucoseDetailsView;
    }

    @Override
    public void onResume() {
        datePicker.setEnabled(false);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_action_settings, menu);

        // Id 11111 is matched in onOptionsItemSelected. The item starts disabled and is enabled
        // only while at least one row is checked.
        deleteButton = menu.add(Menu.FIRST, 11111, Menu.NONE, "Delete");
        deleteButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteButton.setEnabled(false);

        this.menu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // After deleting, control falls through to the superclass result instead of returning
            // true.
            case 11111:
                deleteItems();
                break;

            case android.R.id.home:
                // CLEAR_TOP brings back an existing MainActivity and removes the activities above
                // it.
                Intent intentHome = new Intent(getSherlockActivity(), MainActivity.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                return true;

            default:
                // Other menu ids are handled by the shared Common handler, and anything it doesn't
                // claim goes to the superclass.
                if (Common.onOptionItemSelected(item.getItemId(), getActivity()))
                    return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteItems() {
        final List<UserBloodGlucoseDayItem> BGDayItemListToDelete = new ArrayList<>();

        // Collects the flagged items in list order, reading each position from the current list.
        for(int index=0;index<SELECTED_RECORDS.length;index++) {
            if (SELECTED_RECORDS[index] == 1)
                BGDayItemListToDelete.add(BGDayItemList.get(index));
        }

        // With nothing checked, no dialog appears and nothing changes.
        if (BGDayItemListToDelete.size() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            // Setting Dialog Title
            String title = "You are about to delete " + BGDayItemListToDelete.size() + " reading";
            // The count sets the plural: 1 gives "You are about to delete 1 reading." and 3 gives
            // "...3 readings."
            alertDialogBuilder.setTitle(title + ((BGDayItemListToDelete.size() > 1) ? "s" : "") + ".");

            // Setting Dialog Message
            alertDialogBuilder.setMessage("Do you want to continue?")
                    .setCancelable(true)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only "Yes" goes on to the deleting overload; "No" and cancelling leave the list
                // and the flags unchanged.
                deleteItems(BGDayItemListToDelete);
            }
        })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {}
        });

            // Showing Alert Message
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private void deleteItems(final List<UserBloodGlucoseDayItem> BGDayItemListToDelete) {

        GMTrackingHelper.trackDeleteBloodGlucoseDetails(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());

        // Removes the readings from the screen before the storage work runs, so the rows vanish at
        // once.
        BGDayItemList.removeAll(BGDayItemListToDelete);
        // A fresh zeroed array sized to the remaining rows keeps positions lined up after the
        // shift. Because no flag is 1, the call below disables Delete.
        SELECTED_RECORDS = new int[BGDayItemList.size()];
        enableDisableDeleteButton();
        glucoseDetailsListAdapter.notifyDataSetChanged();

        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The readings are deleted before the day for the current date is recalculated, so
                // the recalculation no longer counts them.
                bloodGlucoseManager.deleteBloodGlucoseItems(BGDayItemListToDelete);
                bloodGlucoseManager.updateBloodGlucoseDayForDate(GlucoseFragment.getCurrentGlucoseDateinString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached while the work ran, it skips the reload and
                        // the toast.
                        if (getActivity() == null)
                            return;
                        ((GlucoseDetailsActivity)getActivity()).getData();

                        Toast toast = Toast.makeText(getActivity(), "Selected readings removed", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        });
    }

    public void updateFragment(List<UserBloodGlucoseDayItem> userBloodGlucoseDayItemList) {
        // The summary is computed from the incoming list, and it needs the fragment's view to
        // exist already.
        processBGReadings(userBloodGlucoseDayItemList);

        // The fragment and the adapter share this list object, and deletions depend on that.
        BGDayItemList = userBloodGlucoseDayItemList;
        SELECTED_RECORDS = new int[BGDayItemList.size()];
        for(int index=0;index<userBloodGlucoseDayItemList.size();index++) {
            SELECTED_RECORDS[index] = 0;
        }
        glucoseDetailsListAdapter.BGDayItemList = userBloodGlucoseDayItemList;
        glucoseDetailsListAdapter.notifyDataSetChanged();

        // Hides the progress indicator only while the fragment is still attached.
        if (getSherlockActivity() != null)
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }


    /**
     * Works out min, integer average and max and colours each box against the user's low and high
     * limits. For readings 120, 95 and 140, min is 95, max is 140, and the average is 355 / 3 =
     * 118. A value of 0 means none and is shown as "---".
     */
    private void processBGReadings(List<UserBloodGlucoseDayItem> userBloodGlucoseDayItemList) {
        int minBGValue = 0;
        int maxBGValue = 0;
        int totalBGValue = 0;
        int avgBGValue = 0;
        for (UserBloodGlucoseDayItem userBGDayItem : userBloodGlucoseDayItemList) {
            String BGValueStr = Common.decryptToString(userBGDayItem.getGlucose(), GoMealsSync.getEncryptionKey());
            // An empty stored value counts as 0, whatever the decrypt call returned.
            if (userBGDayItem.getGlucose().equals("")) {
                BGValueStr = "0";
            }
            int BGValue = Integer.parseInt(BGValueStr);

            // Zero also marks that no min is set yet. So for 120, 0, 90 the min goes 120, then 0,
            // then 90, while 0 still counts toward the average's divisor.
            if ((BGValue < minBGValue) || (minBGValue == 0))
                minBGValue = BGValue;
            if (BGValue > maxBGValue)
                maxBGValue = BGValue;

            totalBGValue += BGValue;
        }
        if (userBloodGlucoseDayItemList.size() > 0)
            avgBGValue = totalBGValue / userBloodGlucoseDayItemList.size();

        TextView txtBGMinValue = (TextView)getView().findViewById(R.id.text_BGMinValue);
        TextView txtBGAvgValue = (TextView)getView().findViewById(R.id.text_BGAvgValue);
        TextView txtBGMaxValue = (TextView)getView().findViewById(R.id.text_BGMaxValue);

        LinearLayout viewBGMinValue = (LinearLayout)getView().findViewById(R.id.BGMinValue_container);
        LinearLayout viewBGAvgValue = (LinearLayout)getView().findViewById(R.id.BGAvgValue_container);
        LinearLayout viewBGMaxValue = (LinearLayout)getView().findViewById(R.id.BGMaxValue_container);

        String minBGTxt = (minBGValue == 0) ? "---" : String.valueOf(minBGValue);
        String avgBGTxt = (avgBGValue == 0) ? "---" : String.valueOf(avgBGValue);
        String maxBGTxt = (maxBGValue == 0) ? "---" : String.valueOf(maxBGValue);

        txtBGMinValue.setText(minBGTxt);
        txtBGAvgValue.setText(avgBGTxt);
        txtBGMaxValue.setText(maxBGTxt);

        // Both limits come from stored settings as strings, and a value that isn't numeric throws
        // NumberFormatException.
        int BGLowLimit = Integer.parseInt(settingManager.getUserSetting("HypoLimit").getValue());
        int BGHighLimit = Integer.parseInt(settingManager.getUserSetting("HyperLimit").getValue());

        // Min and max use the same rules: blank at 0, low below the low limit, high above the high
        // limit, and otherwise the high_alt drawable. With limits of 70 and 180, a min of 65 gets
        // the low background.
        if (minBGValue == 0)
            viewBGMinValue.setBackgroundResource(R.drawable.glucose_detail_blank);
        else if (minBGValue < BGLowLimit)
            viewBGMinValue.setBackgroundResource(R.drawable.glucose_detail_low);
        else if (minBGValue > BGHighLimit)
            viewBGMinValue.setBackgroundResource(R.drawable.glucose_detail_high);
        else
            viewBGMinValue.setBackgroundResource(R.drawable.glucose_detail_high_alt);

        if (maxBGValue == 0)
            viewBGMaxValue.setBackgroundResource(R.drawable.glucose_detail_blank);
        else if (maxBGValue < BGLowLimit)
            viewBGMaxValue.setBackgroundResource(R.drawable.glucose_detail_low);
        else if (maxBGValue > BGHighLimit)
            viewBGMaxValue.setBackgroundResource(R.drawable.glucose_detail_high);
        else
            viewBGMaxValue.setBackgroundResource(R.drawable.glucose_detail_high_alt);

        // The average ignores the limits and is either blank or medium.
        if (avgBGValue == 0)
            viewBGAvgValue.setBackgroundResource(R.drawable.glucose_detail_blank);
        else
            viewBGAvgValue.setBackgroundResource(R.drawable.glucose_detail_medium);
    }


    /**
     * Delete is enabled when any flag is 1, and an empty array leaves it disabled.
     */
    private void enableDisableDeleteButton() {
        boolean enable = false;

        for(int SELECTED_RECORD:SELECTED_RECORDS) {
            if (SELECTED_RECORD == 1)
                enable = true;
        }

        if (enable == true)
            deleteButton.setEnabled(true);
        else
            deleteButton.setEnabled(false);
    }


    /**
     * Builds one row per reading from the shared list, uses the position as the id, and syncs each
     * checkbox with SELECTED_RECORDS.
     */
    private class GlucoseDetailsListAdapter extends BaseAdapter {

        private final Context context;
        private List<UserBloodGlucoseDayItem> BGDayItemList;
        private List<String> mealsTags;
        private List<String> exerciseTags;

        public GlucoseDetailsListAdapter(Context context, List<UserBloodGlucoseDayItem> BGDayItemList) {

            this.context = context;
            this.BGDayItemList = BGDayItemList;

            // The tag arrays are read once. Meal and exercise values index them from 1, so a value
            // of 1 picks the first entry.
            this.mealsTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.meal_tag));
            this.exerciseTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.excercise_tag));
        }

        public int getCount() {
            return this.BGDayItemList.size();
        }

        public Object getItem(int position) {
            return BGDayItemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;

            // Rows are recycled, so every field below is set each time, including the ones hidden
            // or blanked.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.listview_checkbox_title_subtitle_image_arrow, parent, false);
            }

            TextView textBGValue = (TextView) rowView.findViewById(R.id.text_BGValue);
            TextView textMealTag = (TextView) rowView.findViewById(R.id.text_meal_tag);
            TextView textExTag = (TextView) rowView.findViewById(R.id.text_ex_tag);
            ImageView imageNoteIcon = (ImageView) rowView.findViewById(R.id.note_icon);
            View separatorView = rowView.findViewById(R.id.view_period);
            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.glucose_checkbox);

            final UserBloodGlucoseDayItem userBloodGlucoseDayItem = (UserBloodGlucoseDayItem) getItem(position);

            String BGValueStr = Common.decryptToString(userBloodGlucoseDayItem.getGlucose(), GoMealsSync.getEncryptionKey());
            if (userBloodGlucoseDayItem.getGlucose().equals("")) {
                BGValueStr = "0";
            }
            // The decrypted value is shown as a whole number with the unit, for example "120
            // mg/dL".
            textBGValue.setText(String.format("%d", Integer.parseInt(BGValueStr)) + " mg/dL");

            // An exercise tag is shown only when the value is above 1, and the separator appears
            // with it. Otherwise the tag is blanked and the separator turns invisible, which keeps
            // its space in the row. %S prints the tags in upper case.
            if (userBloodGlucoseDayItem.getExTime().intValue() > 1) {
                textMealTag.setText(String.format("%S", mealsTags.get(userBloodGlucoseDayItem.getMealTime() - 1)));
                textExTag.setText(String.format("%S", exerciseTags.get(userBloodGlucoseDayItem.getExTime() - 1)));
                separatorView.setVisibility(View.VISIBLE);
            }
            else {
                textMealTag.setText(String.format("%S", mealsTags.get(userBloodGlucoseDayItem.getMealTime() - 1)));
                textExTag.setText("");
                separatorView.setVisibility(View.INVISIBLE);
            }

            // The note icon appears only when the decrypted notes are non-null and not empty.
            String notes = Common.decryptToString(userBloodGlucoseDayItem.getNotes(), GoMealsSync.getEncryptionKey());
            if ((notes != null) && (notes.length() != 0))
                imageNoteIcon.setVisibility(View.VISIBLE);
            else
                imageNoteIcon.setVisibility(View.INVISIBLE);

            // The new listener must be set before setChecked. Otherwise the listener left on a
            // recycled row would write this row's checked state into the flag of the position it
            // showed before.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SELECTED_RECORDS[position] = (isChecked) ? 1 : 0;
                    enableDisableDeleteButton();
                }
            });
            // Restores the saved flag for this position. Through the listener just set, this
            // writes the same value back and refreshes the Delete button.
            checkBox.setChecked((SELECTED_RECORDS[position] == 1) ? true : false);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GMTrackingHelper.trackEditBloodGlucose(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());

                    Intent glucoseEntryActivity = new Intent(getSherlockActivity(), GlucoseEntryActivity.class);
                    glucoseEntryActivity.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE", true);
                    // Opens the entry screen in edit mode for this reading, passing its id as a
                    // string.
                    glucoseEntryActivity.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_USER_GLUCOSE_ITEM_ID", userBloodGlucoseDayItem.getId().toString());

                    startActivity(glucoseEntryActivity);
                }
            });
            return rowView;
        }
    }
}
