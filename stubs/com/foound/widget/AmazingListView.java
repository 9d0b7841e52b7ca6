/*
 * Stand-in for the com.foound.widget library (AmazingListView), which no registry serves: only the
 * members this app calls. A ListView that keeps the header of the first visible row's section
 * pinned at its top.
 */
package com.foound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AmazingListView extends ListView {

    private View pinnedHeader;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (pinnedHeader == null || !(adapter instanceof AmazingAdapter) || adapter.getCount() == 0) {
            return;
        }
        int first = Math.max(0, getFirstVisiblePosition() - getHeaderViewsCount());
        if (first >= adapter.getCount()) {
            return;
        }
        ((AmazingAdapter) adapter).configurePinnedHeader(pinnedHeader, first, 255);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        drawChild(canvas, pinnedHeader, getDrawingTime());
    }
}
