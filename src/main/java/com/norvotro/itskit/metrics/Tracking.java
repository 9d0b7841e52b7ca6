package com.norvotro.itskit.metrics;

/**
 * Implemented by activities that report a screen name; MetricsManager.startActivity
 * tracks that name when the activity starts.
 */
public interface Tracking {

    /**
     * Name reported as the page name when the implementing activity starts.
     */
    String screenName();

}
