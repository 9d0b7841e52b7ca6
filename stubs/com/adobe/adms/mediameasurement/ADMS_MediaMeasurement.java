/*
 * Stand-in for Adobe ADMS Media Measurement (com.adobe.adms.mediameasurement, not served by any
 * registry): only the members this app calls. It only keeps the configuration it is given; it
 * measures and sends nothing.
 */
package com.adobe.adms.mediameasurement;

import java.util.Hashtable;

public class ADMS_MediaMeasurement {

    private static ADMS_MediaMeasurement instance;

    public Hashtable<String, Object> contextDataMapping;
    public String trackMilestones;
    public int trackSeconds;
    public boolean segmentByMilestones;

    public static synchronized ADMS_MediaMeasurement sharedInstance() {
        if (instance == null) {
            instance = new ADMS_MediaMeasurement();
        }
        return instance;
    }

}
