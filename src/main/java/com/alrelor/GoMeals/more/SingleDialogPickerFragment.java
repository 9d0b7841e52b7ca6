/*
 * Shows a dialog with one scrolling wheel of strings and reports the selected string to a
 * registered Listener. onCreateDialog builds the wheel over valueArray through
 * DialogPickerAdapter, selects the cached value or else the last entry, reports it at once, and
 * reports again each time a scroll comes to rest. The picked value and the wheel are held in
 * static fields, so the last choice carries over to later instances of this dialog.
 * registerListener must be called before the dialog is created, because the listener is invoked
 * with no null check.
 */
package com.alrelor.GoMeals.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class SingleDialogPickerFragment extends SherlockDialogFragment {
    private static WheelView valueOnePicker;
    private static DialogPickerAdapter valueOneAdapter;
    public ArrayList<String> valueArray = new ArrayList<String>(Arrays.asList("-", "2", "3", "4", "5", "6", "7", "8")); // Default value

    public static String valueOne;
    public String valueHeader;
    private Listener mListener = null;

    public SingleDialogPickerFragment() {

    }

    public void registerListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getSherlockActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside dismisses the dialog, and the listener keeps whatever value was last
        // reported.
        dialog.setCanceledOnTouchOutside(true);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.picker_single_value_dialogfragment, null);

        TextView header = (TextView) dialogView.findViewById(R.id.header);
        header.setText(valueHeader);

        valueOnePicker = (WheelView) dialogView.findViewById(R.id.value_picker);
        valueOnePicker.setVisibleItems(5); // Number of items
        valueOnePicker.setWheelBackground(R.drawable.picker_holo_background);
        valueOnePicker.setWheelForeground(R.drawable.picker_holo_foreground);
        valueOnePicker.setShadowColor(0,0,0);

        valueOneAdapter = new DialogPickerAdapter(getActivity(), valueArray);
        valueOneAdapter.setTextSize(30);
        valueOnePicker.setViewAdapter(valueOneAdapter);

        // Example with the default array: valueOne is null, so it becomes "8" and the wheel starts
        // at index 7.
        if (valueOne == null || valueOne.equals("")) valueOne = valueArray.get(valueArray.size() - 1); // If no value has been set yet, default to the last entry
        valueOnePicker.setCurrentItem(valueArray.indexOf(valueOne));
        // Reporting right away means the listener has a value even if the user closes the dialog
        // without scrolling.
        mListener.onValuesPicked(valueOne); // Initialize the cached values

        valueOnePicker.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted (WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the resting position is read; for example, stopping on index 0 of the
                // default array stores and reports "-".
                SingleDialogPickerFragment.valueOne = valueArray.get(wheel.getCurrentItem());
                mListener.onValuesPicked(valueOne);
                Log.d("SingleDialogPickerFragment", "Value printed = " + valueOne);
            }
        });

        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    public interface Listener {
        public void onValuesPicked(String valueOne);
    }

    // DialogPickerAdapter

    private static class DialogPickerAdapter extends AbstractWheelTextAdapter {
        private ArrayList<String> mItems = new ArrayList<String>();

        /**
         * The list passed in is kept as is, not copied, so the adapter reads straight from the
         * caller's valueArray.
         */
        protected DialogPickerAdapter(Context context, ArrayList<String> arrayList) {
            super(context, R.layout.picker_holo_layout, NO_RESOURCE);
            setItemTextResource(R.id.picker_text);
            mItems = arrayList;
        }

        /**
         * The array form copies the strings into the adapter's own list.
         */
        protected DialogPickerAdapter(Context context, String[] stringArray) {
            super(context, R.layout.picker_holo_layout, NO_RESOURCE);
            setItemTextResource(R.id.picker_text);
            Collections.addAll(mItems, stringArray);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mItems.get(index);
        }
    }
}
