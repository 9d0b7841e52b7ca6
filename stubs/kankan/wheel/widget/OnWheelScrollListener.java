/*
 * Stand-in for the kankan.wheel library (android-wheel, not served by any registry): only the
 * members this app calls.
 */
package kankan.wheel.widget;

/**
 * Told when the user starts and stops turning a wheel. Item changes made while it turns are
 * reported in between.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
