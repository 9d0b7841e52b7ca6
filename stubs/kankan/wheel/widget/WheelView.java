/*
 * Stand-in for the kankan.wheel library (android-wheel, not served by any registry): only the
 * members this app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A picker wheel without animation: a column of visibleItems rows with the current item in the
 * middle and its neighbours above and below. Dragging up or down steps the current item one row
 * per row height dragged; a tap on the upper or lower half steps it by one. Either way the
 * scrolling listeners hear started, the changing listeners hear each change, and the scrolling
 * listeners then hear finished.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;

    /**
     * These stay null, so nothing is drawn over the rows until setWheelForeground or
     * setShadowColor is called; the library loads a default background, foreground and shadow
     * colours on its own.
     */
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    // touch state
    private float downY;
    private int downItem;
    private boolean scrollingPerformed;
    private final int touchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only a text adapter fits here, where the library takes any WheelViewAdapter and registers a
     * data-set observer on it; here changed items show only after the next rebuild, which
     * setViewAdapter, setVisibleItems or a real change of current item makes.
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners. An index outside the
     * adapter's items, or any index while there are no items, is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * Sets the drawable laid over the row of the current item.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * Sets the colours of the shadows drawn over the top and bottom rows, from the edge inwards.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] { start, middle, end };
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /**
     * Lays out one row per visible item, the current item in the middle. Rows before the first or
     * after the last item are kept invisible so the current item stays centred.
     */
    private void rebuildItems() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        List<View> rows = new ArrayList<View>();
        if (count > 0) {
            int first = currentItem - visibleItems / 2;
            for (int slot = 0; slot < visibleItems; slot++) {
                int index = first + slot;
                boolean valid = index >= 0 && index < count;
                View cached = slot < getChildCount() ? getChildAt(slot) : null;
                View row = viewAdapter.getItem(valid ? index : Math.min(Math.max(currentItem, 0), count - 1), cached, this);
                row.setVisibility(valid ? VISIBLE : INVISIBLE);
                rows.add(row);
            }
        }
        removeAllViews();
        for (View row : rows) {
            addView(row);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        if (centerDrawable != null) {
            View center = getChildAt(getChildCount() / 2);
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), getChildAt(0).getBottom());
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getChildAt(getChildCount() - 1).getTop(), getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        int rowHeight = getChildCount() > 0 ? Math.max(getChildAt(0).getHeight(), 1) : 1;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = currentItem;
            scrollingPerformed = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            float distance = downY - event.getY();
            if (!scrollingPerformed && Math.abs(distance) > touchSlop) {
                scrollingPerformed = true;
                // a parent such as a ScrollView must not take the drag over
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyScrollingStarted();
            }
            if (scrollingPerformed) {
                // dragging up brings later items to the middle
                setCurrentItem(clamp(downItem + (int) (distance / rowHeight)));
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (scrollingPerformed) {
                notifyScrollingFinished();
            } else {
                notifyScrollingStarted();
                setCurrentItem(clamp(currentItem + (event.getY() < getHeight() / 2 ? -1 : 1)));
                notifyScrollingFinished();
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (scrollingPerformed) {
                notifyScrollingFinished();
            }
            return true;
        }
        return true;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
