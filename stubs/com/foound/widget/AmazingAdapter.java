/*
 * Stand-in for the com.foound.widget library (AmazingListView), which no registry serves: only the
 * members this app calls. A list adapter with section headers that asks for the next page when its
 * last row is shown.
 */
package com.foound.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

    private int page = 1;
    private int requestedAtCount = -1;

    /** Called when the last row is shown, once for each list length; page counts from 2. */
    protected abstract void onNextPageRequested(int page);

    /** Shows or hides the row's section header; displaySectionHeader is true on a section's first row. */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /** Fills the header pinned at the top of the list for the first visible position. */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        bindSectionHeader(view, position, section >= 0 && getPositionForSection(section) == position);
        if (position == getCount() - 1 && requestedAtCount != getCount()) {
            requestedAtCount = getCount();
            page++;
            onNextPageRequested(page);
        }
        return view;
    }
}
