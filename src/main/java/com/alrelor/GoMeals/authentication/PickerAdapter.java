/*
 * Shows a list of strings in a kankan wheel. The constructor ties each row to a layout and its
 * text view, and the wheel then asks for the count and for each row's text.
 */
package com.alrelor.GoMeals.authentication;

import android.content.Context;

import com.alrelor.GoMeals.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Text adapter for the sign-up wheels (year of birth, feet, inches). It keeps the passed list
 * itself, so wheel position i shows entry i of that list.
 */
public class PickerAdapter extends AbstractWheelTextAdapter {

    private ArrayList<String> mItems = new ArrayList<String>();

    public PickerAdapter(Context context, ArrayList<String> items) {
        // NO_RESOURCE leaves the text view unset here. The next line names it, so each row's text
        // is placed in picker_text inside picker_holo_layout.
        super(context, R.layout.picker_holo_layout, NO_RESOURCE);
        setItemTextResource(R.id.picker_text);
        // The list passed in is the one the adapter keeps, so it must not be null. Later changes
        // to it show up in the wheel the next time it is redrawn.
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return mItems.get(index);
    }
}
