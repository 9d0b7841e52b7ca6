/*
 * Runs one data sync across five per-area sync managers, with all state kept in static fields. A
 * caller starts through autoSync, userProfileSync or manualSync. Unless a token is said to be
 * available, a token request goes out first, and its response delegate starts the run on the main
 * thread. SyncProcessControl then starts either the settings manager alone or all five managers in
 * the background, and each manager's success delegate sets its own completion flag. Once every
 * flag the mode needs is set, a main-thread task clears the flags, saves the last sync time to
 * user settings and calls the caller's GlobalSyncDelegate.
 */
package com.alrelor.GoMeals.Global;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.WebService.Activity.ActivitySyncManager;
import com.alrelor.GoMeals.WebService.Authentication.SyncTokenManager;
import com.alrelor.GoMeals.WebService.Authentication.SyncTokenRequest;
import com.alrelor.GoMeals.WebService.Authentication.SyncTokenResponse;
import com.alrelor.GoMeals.WebService.BloodGlucose.BloodGlucoseDataSyncManager;
import com.alrelor.GoMeals.WebService.BloodGlucose.Insulin.InsulinDataSyncManager;
import com.alrelor.GoMeals.WebService.Food.FoodSyncManager;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.UserSettings.UserSettingsSyncManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GlobalSync
{
    /**
     * Each start call overwrites these with the latest caller's context and delegate, and every
     * later callback of the run uses them.
     */
    private static Context context;
    private static GlobalSyncDelegate globalSyncDelegate;

    /**
     * One request object is shared across runs; getSyncTokenRequest refills its fields each time
     * instead of building a new one.
     */
    private static SyncTokenManager syncTokenManager=new SyncTokenManager();
    private static SyncTokenRequest syncTokenRequest=new SyncTokenRequest();
    private static Handler handler;
    /**
     * Each sync manager has one completion flag, set true by that manager's success delegate and
     * cleared together by a finish task.
     */
    private static Boolean foodSyncProcessComplete=false;
    private static Boolean userProfileSyncProcessComplete=false;
    private static Boolean userActivitySyncProcessComplete=false;
    private static Boolean userBGDataSyncProcessComplete=false;
    private static Boolean userInsulinDataSyncProcessComplete=false;

    /**
     * Set true by manualSync and set back to false on a token error or inside a finish task.
     */
    public static Boolean syncInProgress=false;
    /**
     * isAutoSync suppresses the error alert. isProfileSync selects both the settings-only run and
     * its own finish path.
     */
    private static Boolean isAutoSync=false;
    private static Boolean isProfileSync=false;


    /**
     * Marks the run as automatic and always asks for a fresh token; the token response delegate
     * clears the flag once it starts the run.
     */
    public static void autoSync(Context _context,GlobalSyncDelegate _globalSyncDelegate)
    {
        isAutoSync=true;
        manualSync(_context,_globalSyncDelegate,false);
    }

    /**
     * Marks a settings-only run and asks for a fresh token; isProfileSyncFinished clears the flag
     * after the settings manager succeeds.
     */
    public static void userProfileSync(Context _context,GlobalSyncDelegate _globalSyncDelegate)
    {
        isProfileSync=true;
        manualSync(_context,_globalSyncDelegate,false);
    }

    /**
     * With isSyncTokenAvailable true, the token step is skipped and the run starts at once.
     * Otherwise the token manager is called and syncTokenManagerDelegate carries the flow on.
     */
    public static void manualSync(Context _context,GlobalSyncDelegate _globalSyncDelegate,Boolean isSyncTokenAvailable)
    {
        context=_context;
        globalSyncDelegate=_globalSyncDelegate;
        syncInProgress=true;


        if(isSyncTokenAvailable==true){
            // SyncProcessControl is an inner class, so a new GlobalSync instance is needed to
            // create it; everything the task touches is static.
            new GlobalSync().new SyncProcessControl().execute(context);
        }
        else{
            syncTokenManager.getAccessToken(getSyncTokenRequest(),syncTokenManagerDelegate,context);
        }
    }

    /**
     * Fills the shared request with app and device details from GoMealsSync, and encrypts the
     * password and email with the transmission key before sending.
     */
    public static SyncTokenRequest getSyncTokenRequest()
    {
        syncTokenRequest.setApplicationVersion(GoMealsSync.getApplicationVersion());
        syncTokenRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        syncTokenRequest.setDeviceType(GoMealsSync.getClientDeviceType());
        syncTokenRequest.setPassword(Common.encryptToString(GoMealsSync.getPasword(), GoMealsSync.getTransmissionKey(), 16));
        syncTokenRequest.setUserEmail(Common.encryptToString(GoMealsSync.getUserEmail(),GoMealsSync.getTransmissionKey(), 16));
        return syncTokenRequest;
    }

    /**
     * Receives the token manager's result and either starts the run or ends it with an error
     * report.
     */
    public static SyncTokenManager.SyncTokenManagerDelegate syncTokenManagerDelegate= new SyncTokenManager.SyncTokenManagerDelegate()
    {
        @Override
        public void onSyncTokenResponseRecieved(final SyncTokenResponse syncTokenResponse)
        {
            // The task is posted to the main looper because AsyncTask must be executed from the
            // main thread, whatever thread this callback arrives on.
            handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    //start sync process
                    new GlobalSync().new SyncProcessControl().execute(GlobalSync.context);
                    // Only the auto flag is cleared here. isProfileSync must stay set until the
                    // settings manager reports, since SyncProcessControl and the settings success
                    // delegate both read it.
                    isAutoSync=false;
                }
            });
        }


        @Override
        public void onSyncTokenResponseErrorRecieved(Context context, String errorMessage)
        {
            // The run ends on any token error, so the in-progress flag is cleared before the error
            // is sorted.
            syncInProgress=false;
            //show alert with error
            if(errorMessage.equals("Invalid Credentials.")==true){
                globalSyncDelegate.globalSyncProcessComplete(true);
            }
            else
            {
                // Alerts appear only for manual runs; auto and settings-only runs fail silently
                // and just report false.
                if(isAutoSync==false && isProfileSync==false){
                    String message="";

                    if(errorMessage.equals("Timeout Error")==true || errorMessage.equals("Sync Error")==true)
                    {
                        message="Unable to sync data at this time. Please try again later.";
                    }
                    else {
                        // Any other message gets the suffix added, so "Server down." becomes
                        // "Server down. Please try again later."
                        message = errorMessage + " Please try again later.";
                    }


                    Common.showAlert("Sync Error", message, GlobalSync.context);
                }

                globalSyncDelegate.globalSyncProcessComplete(false);
            }
            // Both mode flags are reset on every error path, so the next call runs in manual mode
            // unless it sets a flag again.
            isAutoSync=false;
            isProfileSync=false;
        }
    };

    /**
     * The delegate is assigned after startSync returns. The same ordering is used for the food,
     * activity and glucose managers; the insulin manager gets its delegate before startSync.
     */
    private static void userProfileSettingsSync()
    {
        UserSettingsSyncManager userSettingsSyncManager= new UserSettingsSyncManager();
        userSettingsSyncManager.startSync(context);
        userSettingsSyncManager.userSettingsSyncManagerDelegate=userSettingsSyncManagerDelegate;
    }

    private static void userFoodDataSync()
    {
        FoodSyncManager foodSyncManager = new FoodSyncManager();
        foodSyncManager.startSync(context);
        foodSyncManager.foodSyncManagerDelegate=foodSyncManagerDelegate;
    }

    private static void userActivityDataSync()
    {
        ActivitySyncManager activitySyncManager = new ActivitySyncManager();
        activitySyncManager.startSync(context);
        activitySyncManager.activitySyncManagerDelegate=activitySyncManagerDelegate;
    }

    private static void userBGDataSync()
    {
        BloodGlucoseDataSyncManager bloodGlucoseDataSyncManager = new BloodGlucoseDataSyncManager();
        bloodGlucoseDataSyncManager.startSync(context);
        bloodGlucoseDataSyncManager.bloodGlucoseDataSyncManagerDelegate=bloodGlucoseDataSyncManagerDelegate;

    }

    private static void userInsulinDataSync()
    {
        InsulinDataSyncManager insulinDataSyncManager = new InsulinDataSyncManager();
        insulinDataSyncManager.insulinDataSyncManagerDelegate=insulinDataSyncManagerDelegate;
        insulinDataSyncManager.startSync(context);
    }

    /**
     * Settings success delegate; the mode flag picks which finish check runs.
     */
    public static UserSettingsSyncManager.UserSettingsSyncManagerDelegate userSettingsSyncManagerDelegate=new UserSettingsSyncManager.UserSettingsSyncManagerDelegate()
    {
        @Override
        public void userSettingsSyncProcessSucceeded(String message)
        {
            userProfileSyncProcessComplete=true;

            // In settings-only mode only this flag is ever set, so this branch finishes the run
            // through isProfileSyncFinished. Going through isSyncFinished here would wait forever
            // on the other four flags.
            if(isProfileSync==true){
                Log.d("MANUAL_SYNC","userProfileSyncProcessComplete : "+String.valueOf(userProfileSyncProcessComplete));
                isProfileSyncFinished();
            }
            else {
                // In a full run this is one of five flags, so the finish work happens only if
                // settings is the last manager to succeed.
                isSyncFinished();
                checkDebugSyncStatus();
            }
        }
    };

    /**
     * The food, glucose, insulin and activity delegates each set their own flag and then try to
     * finish; whichever of the five succeeds last triggers the finish work.
     */
    public static FoodSyncManager.FoodSyncManagerDelegate foodSyncManagerDelegate=new FoodSyncManager.FoodSyncManagerDelegate()
    {

        @Override
        public void foodSyncProcessSucceeded(String message)
        {
            foodSyncProcessComplete=true;
            checkDebugSyncStatus();
            isSyncFinished();
        }
    };

    public static BloodGlucoseDataSyncManager.BloodGlucoseDataSyncManagerDelegate bloodGlucoseDataSyncManagerDelegate=new BloodGlucoseDataSyncManager.BloodGlucoseDataSyncManagerDelegate()
    {
        @Override
        public void bloodGlucoseSyncProcessSucceeded(String message)
        {
            userBGDataSyncProcessComplete=true;
            checkDebugSyncStatus();
            isSyncFinished();
        }
    };

    public static InsulinDataSyncManager.InsulinDataSyncManagerDelegate insulinDataSyncManagerDelegate=new InsulinDataSyncManager.InsulinDataSyncManagerDelegate()
    {
        @Override
        public void insulinSyncProcessSucceeded(String message)
        {
            userInsulinDataSyncProcessComplete=true;
            checkDebugSyncStatus();
            isSyncFinished();
        }
    };

    public static ActivitySyncManager.ActivitySyncManagerDelegate activitySyncManagerDelegate= new ActivitySyncManager.ActivitySyncManagerDelegate()
    {
        @Override
        public void activitySyncProcessSucceeded(String message)
        {
            userActivitySyncProcessComplete=true;
            checkDebugSyncStatus();
            isSyncFinished();
        }
    };

    /**
     * Logs all five flags under the MANUAL_SYNC tag to show which managers are still pending.
     */
    private static void checkDebugSyncStatus()
    {
        Log.d("MANUAL_SYNC","userProfileSyncProcessComplete : "+userProfileSyncProcessComplete);
        Log.d("MANUAL_SYNC","foodSyncProcessComplete : "+foodSyncProcessComplete);
        Log.d("MANUAL_SYNC","userActivitySyncProcessComplete : "+userActivitySyncProcessComplete);
        Log.d("MANUAL_SYNC","userBGDataSyncProcessComplete : "+userBGDataSyncProcessComplete);
        Log.d("MANUAL_SYNC","userInsulinDataSyncProcessComplete : "+userInsulinDataSyncProcessComplete);
    }

    /**
     * Does nothing until all five managers have reported success. The finish work can only run
     * once per run, because the flags are cleared when it does.
     */
    public static void isSyncFinished()
    {
        if(userProfileSyncProcessComplete==true && foodSyncProcessComplete==true && userActivitySyncProcessComplete==true && userBGDataSyncProcessComplete==true && userInsulinDataSyncProcessComplete==true )
        {
            // Posting to the main looper puts the flag reset, the settings save and the caller's
            // callback on the main thread, even when the last delegate fires on another thread.
            Handler handler1 = new Handler(Looper.getMainLooper());
            handler1.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        foodSyncProcessComplete=false;
                        userProfileSyncProcessComplete=false;
                        userActivitySyncProcessComplete=false;
                        userBGDataSyncProcessComplete=false;
                        userInsulinDataSyncProcessComplete=false;
                        syncInProgress=false;

                        Common.stopClient();

                        //////////////////////////////////////
                        // set last sync time in user setting
                        //////////////////////////////////////

                        Calendar cal = Calendar.getInstance(Locale.US);
                        // Gives the full month name, a two-digit day, a four-digit year and
                        // 12-hour time with an AM/PM marker. The US locale keeps month names and
                        // markers in English whatever the device locale is.
                        SimpleDateFormat simpleFormater = new SimpleDateFormat("MMMM dd, yyyy h:mm:ss aa", Locale.US);

                        simpleFormater.setCalendar(cal);
                        String convertedDate = simpleFormater.format(cal.getTime());

                        String syncTime = "Last Sync Time: " + convertedDate;

                        SettingsManager settingsManager = SettingsManager.getInstance(context);
                        // Overwrites the existing LastSyncTime setting and stores it with its
                        // encrypted flag set to 0.
                        UserSetting userSettings = settingsManager.getUserSetting("LastSyncTime");
                        userSettings.setValue(syncTime);
                        userSettings.setIsEncrypted(0);
                        settingsManager.saveSetting(userSettings);

                        ///////////////////
                        //finish callbacks
                        ///////////////////
                        globalSyncDelegate.globalSyncProcessComplete(false);

                    } catch (IllegalArgumentException e) {
                        Log.e("MANUAL_SYNC", "Exception", e);
                    }
                }
            });
        }
    }

    /**
     * Settings-only version of isSyncFinished: it waits on the settings flag alone and also clears
     * isProfileSync, which puts the class back in full-run mode.
     */
    public static void isProfileSyncFinished()
    {
        if(userProfileSyncProcessComplete==true)
        {
            Handler handler1 = new Handler(Looper.getMainLooper());
            handler1.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                         userProfileSyncProcessComplete=false;
                        isProfileSync=false;
                         syncInProgress=false;

                        Common.stopClient();

                        //////////////////////////////////////
                        // set last sync time in user setting
                        //////////////////////////////////////

                        Calendar cal = Calendar.getInstance(Locale.US);
                        SimpleDateFormat simpleFormater = new SimpleDateFormat("MMMM dd, yyyy h:mm:ss aa", Locale.US);

                        simpleFormater.setCalendar(cal);
                        String convertedDate = simpleFormater.format(cal.getTime());

                        String syncTime = "Last Sync Time: " + convertedDate;

                        // Same time format and setting key as the full-run finish, so both modes
                        // update one LastSyncTime entry.
                        SettingsManager settingsManager = SettingsManager.getInstance(context);
                        UserSetting userSettings = settingsManager.getUserSetting("LastSyncTime");
                        userSettings.setValue(syncTime);
                        userSettings.setIsEncrypted(0);
                        settingsManager.saveSetting(userSettings);

                        ///////////////////
                        //finish callbacks
                        ///////////////////
                        globalSyncDelegate.globalSyncProcessComplete(false);

                    } catch (IllegalArgumentException e) {
                        Log.e("MANUAL_SYNC", "Exception", e);
                    }
                }
            });
        }
    }

    /**
     * Callback for the end of a run; the argument is true only when the token service returned the
     * invalid-credentials error.
     */
    public abstract static class GlobalSyncDelegate
    {
        public abstract void globalSyncProcessComplete(Boolean userNameNotExist);
    }

    //async for background critical process
    private class SyncProcessControl extends AsyncTask<Context, Void, Void>
    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Context... params)
        {
            // A settings-only run starts just the settings manager. A full run starts all five
            // managers from this background thread, and their results come back through the
            // delegates.
            if(isProfileSync==true){
                userProfileSettingsSync();
            }
            else {
                // This is only the start order. Managers may finish in any order, since completion
                // is tracked by separate flags.
                userProfileSettingsSync();
                userFoodDataSync();
                userActivityDataSync();
                userBGDataSync();
                userInsulinDataSync();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

        }
    }
}
