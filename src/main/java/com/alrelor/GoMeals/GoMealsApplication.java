/*
 * On each process start, this Application subclass records a launch event. In onFirstStart it
 * records the app version and a first-run event, creates the ApplicationSettings instance and
 * seeds default notification and prompt settings.
 */
package com.alrelor.GoMeals;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

public class GoMealsApplication extends ITSApplication {

    /**
     * Set to true once onResume runs and never reset in this class.
     */
    public static boolean applicationResumed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        GMTrackingHelper.trackAppLaunch(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        applicationResumed = true;
    }

    @Override
    protected void onFirstStart() {
        GMTrackingHelper.setAppVersion(getAppVersion());
        GMTrackingHelper.trackFirstRunOfApp(this);
        ApplicationSettings.getInstance(getApplicationContext());
        initializeNotifications();
    }

    private void initializeNotifications() {
        // An empty value means the key was never saved; only unset keys get defaults, so saved
        // choices are kept.
        if (getSetting("IS_OPTED_FOR_COMM").equals("")) {
            saveSetting("NOTIFICATION_TYPE","1");
            saveSetting("IS_OPTED_FOR_COMM","NO");
        }
        if (getSetting("IS_SURVEY_TAKEN").equals(""))
            saveSetting("IS_SURVEY_TAKEN","NO");
        if (getSetting("IS_APP_RATED").equals(""))
            saveSetting("IS_APP_RATED","NO");
    }
    
    public String getAppVersion() {
    	PackageInfo pInfo = null;
    	try{
    		pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        }
        catch(Exception e) {
        	Log.e("Package Info", "Exception", e);
        }
        // Falls back to a fixed version string when the package reports no versionName.
        return pInfo.versionName == null ? "2.1.14" : pInfo.versionName;
    }

}
