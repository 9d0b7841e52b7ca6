/*
 * Describes one row of a settings list: its title, its RowTypes kind and whatever extra that kind
 * needs, such as a hint, on/off strings, a toggle drawable, a target activity or a dialog. Each
 * constructor sets the title and type plus one combination of extras, and every other field keeps
 * its Java default until it is assigned directly. No equals or hashCode is overridden, so when
 * descriptors are keys in the LinkedHashMap returned by SettingsListActivity.getSettings, each one
 * is matched by identity, not by title.
 */
package com.alrelor.GoMeals.more;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.SherlockDialogFragment;

import java.util.ArrayList;

public class ListViewRowDescriptor {
    public String rowTitle;
    /**
     * valueHint starts as an empty string in every constructor except the Drawable and on/off
     * ones, where it stays null.
     */
    public String valueHint, onValue, offValue;
    public Class<? extends FragmentActivity> targetActivity; // Carries the activity attached to this row
    public ArrayList<String> valueArray;
    public String entryUnitsString;
    /**
     * No constructor assigns maxSize, entryUnitsString, valueArray or actionID, so they stay null
     * or zero unless set after construction.
     */
    public int maxSize;
    RowTypes rowType;
    Drawable toggleDraw;
    String actionID;
    SherlockDialogFragment targetDialog;

    public enum RowTypes {
        SINGLE_TEXT_ENTRY,
        SINGLE_UNIT_ENTRY,
        SINGLE_SWITCH,
        DATE_PICKER,
        SINGLE_PICKER,
        TIME_ENTRY,
        ACTIVITY_SELECTOR,
        ACTIVITY_SELECTOR_WITH_TEXT,
        BUTTON_WITH_TEXT,
        HEADER,
        FOOTER,
        CAPITALIZE_TEXT_ENTRY,
        EMAIL_ENTRY,
        SWITCH_ENTRY,
        HEIGHT_ENTRY
    }

    ListViewRowDescriptor(String title) {
        this.rowTitle = title;
        this.rowType = RowTypes.SINGLE_TEXT_ENTRY;
        this.valueHint = "";
    }

    ListViewRowDescriptor(String title, RowTypes rowType) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.valueHint = "";
    }

    ListViewRowDescriptor(String title, RowTypes rowType, String hint) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.valueHint = hint;
    }

    ListViewRowDescriptor(String title, RowTypes rowType, Drawable toggleDraw) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.toggleDraw = toggleDraw;
    }

    /**
     * Keeps the two state strings for switch-style rows; the hint is left null here.
     */
    ListViewRowDescriptor(String title, RowTypes rowType, String onVal, String offVal) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.onValue = onVal;
        this.offValue = offVal;
    }

    ListViewRowDescriptor(String title, RowTypes rowType, Class<? extends FragmentActivity> targetClass) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.targetActivity = targetClass;
        this.valueHint = "";
    }

    ListViewRowDescriptor(String title, RowTypes rowType, String hint, Class<? extends FragmentActivity> targetClass) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.targetActivity = targetClass;
        this.valueHint = hint;
    }

    ListViewRowDescriptor(String title, RowTypes rowType, SherlockDialogFragment target) {
        this.rowTitle = title;
        this.rowType = rowType;
        this.targetDialog = target;
        this.valueHint = "";
    }
}
