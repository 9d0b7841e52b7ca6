/*
 * Stand-in for the kankan.wheel library (android-wheel, not served by any registry): only the
 * members this app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text: each item view is inflated from the item layout and
 * getItemText fills the text view inside it.
 */
public abstract class AbstractWheelTextAdapter {

    /** No resource: the item view itself is the text view. */
    public static final int NO_RESOURCE = 0;

    private LayoutInflater inflater;
    private int itemResourceId;
    private int itemTextResourceId;

    /** Text size in scaled pixels; 0 keeps the size of the item layout. */
    private int textSize;

    /**
     * @param itemResource layout of one item
     * @param itemTextResource id of the text view inside it, or NO_RESOURCE if the layout is the
     *            text view
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Applied here to every item's text view when above 0; the library instead starts at a
     * non-zero default and applies the size only to text views it creates itself, not to inflated
     * item layouts.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public abstract int getItemsCount();

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * The view of the item at index, reusing cachedView when given; null for an index out of
     * range.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : inflater.inflate(itemResourceId, parent, false);
        TextView textView = itemTextResourceId == NO_RESOURCE
                ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text != null ? text : "");
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        return view;
    }
}
