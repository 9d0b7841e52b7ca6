/*
 * Provides convenience calls into MetricsManager.trackActions with the channel fixed to "Android":
 * a first-run hit carrying event1, and a screen view with the given name. constantContextData
 * always returns a new empty table, so the first-run hit adds no extra context data.
 */
package com.norvotro.itskit.metrics;

import android.content.Context;

import java.util.Hashtable;

public class TrackingHelper {

    public static Hashtable<String,Object> constantContextData(Context context) {
        Hashtable<String, Object> data = new Hashtable<String, Object>();

        return data;

    }

    public static void trackFirstRunOfApp(Context context) {
        Hashtable<String,Object> contextData = new Hashtable<String,Object>();

        contextData.putAll(constantContextData(context));

        MetricsManager.trackActions("Android", null, "event1", contextData);
    }

    public static void trackScreenView(Context context, String screenName) {
        MetricsManager.trackActions("Android", screenName, null, null);
    }

}
