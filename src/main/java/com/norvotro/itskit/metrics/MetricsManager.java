/*
 * Sends analytics through the shared ADMS_Measurement and ADMS_MediaMeasurement instances.
 * configureAppMeasurement must run first: it reads report suite settings from resources, enables
 * metrics and configures the shared measurement, and until then every tracking method returns
 * without doing anything. startActivity and stopActivity bracket an activity's lifecycle.
 * startActivity also sends a page view through trackActions when the activity implements Tracking.
 * The static fields are shared by all callers.
 */
package com.norvotro.itskit.metrics;

import android.app.Activity;
import android.content.res.Resources;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurement;
import com.norvotro.R;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Log;

import java.util.Hashtable;

public class MetricsManager {

    public static ADMS_Measurement measurement;
    public static ADMS_MediaMeasurement mediaMeasurement;
    public static String appStateName;

    private static boolean isEnabled = false;

    public static void configureAppMeasurement(ITSApplication mContext) {

        Resources currentResources = mContext.getResources();

        String reportSuiteIdDev = currentResources.getString(R.string.report_suit_id_development);
        String reportSuiteIdProd = currentResources.getString(R.string.report_suit_id_production);
        String reportSuiteType = currentResources.getString(R.string.report_suite_type);
        String reportSuiteDebugging = currentResources.getString(R.string.report_suite_debug);
        // This is the prefix for trackAppState: with resource strings "A" and "B" and state
        // "Home", the value sent is "A|B|Home".
        appStateName = currentResources.getString(R.string.android) + "|" + currentResources.getString(R.string.app_name);

        // Metrics stay disabled when both report suite IDs are null or both are empty; one
        // non-empty ID is enough to enable them.
        if (( null == reportSuiteIdDev ) && ( null == reportSuiteIdProd )) {
            Log.d("ITSApplication", "Report suites are null. Disabling Metrics");
        } else if (( reportSuiteIdDev.equals("") ) && ( reportSuiteIdProd.equals("") )) {
            Log.d("ITSApplication", "Report suites are null. Disabling Metrics");
        } else {   // Metrics enabled for this application.
            setEnabled(true);

            String reportSuiteId;
            // Only the exact, case-sensitive type "prod" selects the production suite; any other
            // value falls back to the development one.
            if (reportSuiteType.equals("prod")) {
                reportSuiteId = reportSuiteIdProd;
            }
            else{
                reportSuiteId = reportSuiteIdDev;
            }


            measurement = ADMS_Measurement.sharedInstance(mContext);
            measurement.configureMeasurement(reportSuiteId,currentResources.getString(R.string.tracking_server));
            // Only "false", in any letter case, turns debug logging off; every other value turns
            // it on.
            if ( reportSuiteDebugging.equalsIgnoreCase( "false")) {
                measurement.setDebugLogging(false);
            } else {
                measurement.setDebugLogging(true);
            }
        }
    }
    public static void startActivity(Activity currentActivity) {
        if (isEnabled) {
            // This uses the context-free sharedInstance and relies on configureAppMeasurement
            // having already created the instance with the application.
            ADMS_Measurement builder = ADMS_Measurement.sharedInstance();
            builder.startActivity(currentActivity);
            // If the current method has a 'screenName' attached, (from the Tracking Interface),
            if(currentActivity instanceof Tracking) {
                // then use it
                trackActions(null, ((Tracking) currentActivity).screenName(), null, null);
            }
        }
    }

    public static void stopActivity() {
        if (isEnabled) {
            ADMS_Measurement builder = ADMS_Measurement.sharedInstance();
            builder.stopActivity();
        }
    }

    /**
     * Builds one tracking call. pageName is copied into contextData under the keys pageName, eVar1
     * and prop1, and channel under channel. contextData is created when null and otherwise changed
     * in place for the caller. Keys are added only for non-null values because Hashtable rejects
     * null values, while channel and events go to the builder even when null.
     */
    public static void trackActions(String channel, String pageName, String events, Hashtable<String, Object> contextData) {
        if (isEnabled) {
            if ( null == contextData){
                contextData = new Hashtable<String, Object>();
            }
            ADMS_Measurement builder = ADMS_Measurement.sharedInstance();
            // Update Variables in the measurement class to effect values which will be tracked.
            if( null != pageName ) {
                contextData.put("pageName", pageName);
            }
            if( null != channel ) {
                contextData.put("channel", channel);
            }
            if( null != pageName ) {
                contextData.put("eVar1", pageName);
            }
            if( null != pageName ) {
                contextData.put("prop1", pageName);
            }

            // Clears the builder's variables before channel and events are set for this hit.
            builder.clearVars();
            builder.setChannel(channel);
            builder.setEvents(events);
            builder.track(contextData);
        }

    }

    public static void trackAppState(String appState, String pageName) {
        if (isEnabled) {
            Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            // Every app-state hit carries this fixed context entry.
            contextData.put("contextKey", "value");

            ADMS_Measurement builder = ADMS_Measurement.sharedInstance();

            // pageName fills prop 1, eVar 1 and the channel alike.
            builder.setProp(1, pageName);
            builder.setEvar(1, pageName);
            builder.setChannel(pageName);
            String appStatevalue = appStateName + "|" + appState;
            builder.trackAppState(appStatevalue, contextData);
        }
    }

    /*
        Configures media tracking: context data mapping and milestones.
    */
    public static void trackMedia() {
        if (isEnabled) {
            mediaMeasurement = ADMS_MediaMeasurement.sharedInstance();

            Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            Hashtable<String, Object> milestones = new Hashtable<String, Object>();

            contextData.put("a.media.name",    "eVar61,prop61");
            contextData.put("a.media.segment", "eVar62");
            contextData.put("a.contentType", "eVar63");

            contextData.put("a.media.timePlayed", "event61");
            contextData.put("a.media.view",  "event62");
            contextData.put("a.media.segmentView", "event63");
            contextData.put("a.media.complete", "event67");

            milestones.put("25", "event64");
            milestones.put("50", "event65");
            milestones.put("75", "event66");

            // This call sends the mapping before the milestones entry is added below, so the sent
            // mapping does not contain milestones.
            measurement.track(contextData);

            // The milestones table is nested under a.media.milestones. Its keys 25, 50 and 75
            // match trackMilestones, so the two must change together.
            contextData.put("a.media.milestones", milestones);

            mediaMeasurement.contextDataMapping = contextData;
            mediaMeasurement.trackMilestones = "25,50,75";
            mediaMeasurement.trackSeconds = 1;
            mediaMeasurement.segmentByMilestones = true;
        }
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Protected, so only this package or subclasses can switch tracking on or off;
     * configureAppMeasurement is what enables it.
     */
    protected static void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

}
