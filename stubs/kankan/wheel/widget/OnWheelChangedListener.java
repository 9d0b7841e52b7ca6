/*
 * Stand-in for the kankan.wheel library (android-wheel, not served by any registry): only the
 * members this app calls.
 */
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel the wheel whose current item changed
     * @param oldValue the index it showed before
     * @param newValue the index it shows now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
