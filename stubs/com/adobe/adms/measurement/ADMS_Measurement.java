/*
 * Stand-in for Adobe ADMS App Measurement (com.adobe.adms.measurement, not served by any registry):
 * only the members this app calls. It keeps what is configured and records the tracked calls in
 * memory (getTrackedCalls) so tests can read them; it sends nothing anywhere.
 */
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ADMS_Measurement {

    /** One track or trackAppState call, with the variables that were set when it was made. */
    public static class TrackedCall {
        /** Null for track(contextData); the state name for trackAppState. */
        public final String appState;
        public final String channel;
        public final String events;
        public final Map<Integer, String> props;
        public final Map<Integer, String> evars;
        public final Map<String, Object> contextData;

        TrackedCall(String appState, String channel, String events, Map<Integer, String> props,
                    Map<Integer, String> evars, Map<String, Object> contextData) {
            this.appState = appState;
            this.channel = channel;
            this.events = events;
            this.props = props;
            this.evars = evars;
            this.contextData = contextData;
        }
    }

    private static ADMS_Measurement instance;

    private Context context;
    private String reportSuiteId;
    private String trackingServer;
    private boolean debugLogging;
    private Activity currentActivity;

    private String channel;
    private String events;
    private final Map<Integer, String> props = new HashMap<Integer, String>();
    private final Map<Integer, String> evars = new HashMap<Integer, String>();

    private final List<TrackedCall> trackedCalls = new ArrayList<TrackedCall>();

    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        ADMS_Measurement measurement = sharedInstance();
        measurement.context = context;
        return measurement;
    }

    public static synchronized ADMS_Measurement sharedInstance() {
        if (instance == null) {
            instance = new ADMS_Measurement();
        }
        return instance;
    }

    public synchronized void configureMeasurement(String reportSuiteId, String trackingServer) {
        this.reportSuiteId = reportSuiteId;
        this.trackingServer = trackingServer;
    }

    /**
     * This stub only stores the flag and logs nothing, whereas the Adobe library writes its debug
     * output to the log when this is on.
     */
    public synchronized void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public synchronized void startActivity(Activity activity) {
        currentActivity = activity;
    }

    public synchronized void stopActivity() {
        currentActivity = null;
    }

    public synchronized void clearVars() {
        channel = null;
        events = null;
        props.clear();
        evars.clear();
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }

    public synchronized void setEvents(String events) {
        this.events = events;
    }

    public synchronized void setProp(int number, String value) {
        props.put(number, value);
    }

    public synchronized void setEvar(int number, String value) {
        evars.put(number, value);
    }

    public synchronized void track(Hashtable<String, Object> contextData) {
        record(null, contextData);
    }

    public synchronized void trackAppState(String appState, Hashtable<String, Object> contextData) {
        record(appState, contextData);
    }

    private void record(String appState, Hashtable<String, Object> contextData) {
        Map<String, Object> data = contextData == null
                ? new HashMap<String, Object>() : new HashMap<String, Object>(contextData);
        trackedCalls.add(new TrackedCall(appState, channel, events,
                Collections.unmodifiableMap(new HashMap<Integer, String>(props)),
                Collections.unmodifiableMap(new HashMap<Integer, String>(evars)),
                Collections.unmodifiableMap(data)));
    }

    // Read by tests: what was configured and tracked.

    public synchronized List<TrackedCall> getTrackedCalls() {
        return new ArrayList<TrackedCall>(trackedCalls);
    }

    public synchronized void clearTrackedCalls() {
        trackedCalls.clear();
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getReportSuiteId() {
        return reportSuiteId;
    }

    public synchronized String getTrackingServer() {
        return trackingServer;
    }

    public synchronized boolean isDebugLogging() {
        return debugLogging;
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

}
