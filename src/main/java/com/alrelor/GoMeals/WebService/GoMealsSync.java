/*
 * Keeps the sync client's shared state and settings in static members, so every caller in the
 * process sees one copy. It defines the numeric codes for sync status, job type and job status,
 * and the entity and service name strings. Some identifiers and credentials are saved through
 * ITSApplication settings and re-read on each get; others live only in memory and are lost when
 * the process ends. Job helpers pass a job ID to PlateManager or ActivityManager. Email and
 * password are saved encrypted under a key cut from the client device ID, so that ID must stay the
 * same for them to be read back.
 */
package com.alrelor.GoMeals.WebService;

import android.content.Context;

import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.WebService.Activity.UserActivityCustomTypeObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityDayObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityFavoriteListObject;
import com.alrelor.GoMeals.WebService.BloodGlucose.BloodGlucoseDayObject;
import com.alrelor.GoMeals.WebService.BloodGlucose.Insulin.InsulinDayObject;
import com.alrelor.GoMeals.WebService.Food.UserCustomItemObject;
import com.alrelor.GoMeals.WebService.Food.UserFavoriteListObject;
import com.alrelor.GoMeals.WebService.Food.UserPlateObject;
import com.alrelor.GoMeals.WebService.UserSettings.UserSettingObject;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.PlateManager;

import java.util.List;

public class GoMealsSync {
    /**
     * For the settings-backed values these fields only mirror the last read or write; each getter
     * reloads from settings, so the stored setting, not the field, is the value that counts.
     */
    private static String SyncAccessTokenExpiryDate,syncToken,clientDeviceID,clientDeviceType,encryptionKey,transmissionKey,systemUserID;
    private static String userProfileId,userEmail, pasword, previousSyncdate;
    private static String userAgent,applicationVersion;
    private static String facebookId, facebookAccessToken, twitterId,twitterAccessToken,twitterAccessTokenSecret;
    private static String hasFaceBookAccount, hasTwitterAccount, syncFitbitProfile,syncFitbitActivity, syncFitbitFood, hasFitbitAccount;
    private static int pageSize,timeOut,tryCount;
    /**
     * Nothing in this class reads or writes these fields, and they are separate from the settings
     * kept by LastSyncTime.
     */
    public static String userProfilelastSyncTimeStamp,userPlateLastSyncTime,activityLastSyncTime,bloodGlucoseLastSyncTime,insulinLastSyncTime;

    /**
     * Sync status codes hold the distinct values 0 to 5, so each status maps to exactly one
     * number.
     */
    public static int SYNC_STATUS_NEW=0,SYNC_STATUS_NEW_IN_PROGRESS=1,SYNC_STATUS_UPDATE=2,SYNC_STATUS_UPDATE_IN_PROGRESS=3,SYNC_STATUS_COMPLETED=4,DO_NOT_SYNC=5;

    /**
     * Job type and job status codes reuse the same small numbers (0 to 2 and 0 to 3), so a bare
     * number does not tell which group it belongs to.
     */
    public static int JOBTYPE_USER_DATA_POST=0, JOBTYPE_USER_DATA_GET=1,JOBTYPE_APPLICATION_SETTING_GET=2;
    public static int JOBSTATUS_SEND_TO_SERVER=0, JOBSTATUS_REQUESTING_STATUS=1,JOBSTATUS_PROCESSED=2,JOBSTATUS_FAILED=3;
    /**
     * JOBENTITY_RESTAURANT_OBJECT and JOBENTITY_RESTAURANT_SEARCH hold the same text, so a string
     * comparison cannot tell them apart.
     */
    public static String JOBENTITY_FOOD_OBJECT="FoodObject",JOBENTITY_BG_OBJECT="BGObject",JOBENTITY_INSULIN_OBJECT = "InsulinObject",
            JOBENTITY_ACTIVITY_OBJECT="ActivityObject",JOBENTITY_RESTAURANT_OBJECT="Restaurant Search",
            JOBENTITY_USERSETTINGS_OBJECT="UserProfile",JOBENTITY_APPLICATIONSETTINGS_OBJECT= "ApplicationSetting",
            JOBENTITY_RESTAURANT_SEARCH = "Restaurant Search";

    /**
     * The post names for food, blood glucose and insulin equal the matching JOBENTITY strings,
     * while each get name is a separate string.
     */
    public static String SERVICE_POST_FOOD_OBJECT = "FoodObject",
            SERVICE_GET_FOOD_OBJECT = "GetFoodObject",
            SERVICE_POST_BLOODGLUCOSE_OBJECT = "BGObject",
            SERVICE_GET_BLOODGLUCOSE_OBJECT = "GetBGObject",
            SERVICE_POST_INSULIN_OBJECT = "InsulinObject",
            SERVICE_GET_INSULIN_OBJECT = "GetInsulinObject",
            SERVICE_POST_USERSETTINGS_OBJECT = "UserProfileSetingsObject",
            SERVICE_GET_USERSETTINGS_OBJECT = "GetProfileSettingsObject",
            SERVICE_POST_ACTIVITY_OBJECT = "AvtivityObject",
            SERVICE_GET_ACTIVITY_OBJECT = "GetAvtivityObject",
            SERVICE_RESTAURANT_CATEGORY_SEARCH = "RestaurantCategory",
            SERVICE_RESTAURANT_LOCATION_SEARCH = "RestaurantLocation",
            SERVICE_JOB_STATUS="JobStatus";

    /**
     * The temp lists and the date lists are null until something assigns them, and the setters
     * keep the caller's list reference rather than a copy.
     */
    private static List<UserPlateObject> userPlateDates;
    public static List<UserPlateObject> tempUserPlateObjects;
    public static List<UserCustomItemObject> tempUserCustomItemObjects;
    public static List<UserFavoriteListObject> tempUserFavoriteListObjects;
    public static List<UserSettingObject> tempUserSettingObjects;

    private static String diabetesOption;
    public static List<UserActivityDayObject> tempUserActivityDayObjects;
    public static List<UserActivityFavoriteListObject> tempUserActivityFavoriteListObjects;
    public static List<UserActivityCustomTypeObject> tempUserActivityCustomTypeObjects;
    private static List<UserActivityDayObject> userActivityDates;

    public static List<BloodGlucoseDayObject> tempBloodGlucoseDayObjects;
    private static List<BloodGlucoseDayObject> bloodGlucoseMealDates;

    public static List<InsulinDayObject> tempInsulinDayObjects;
    private static List<InsulinDayObject> insulinMealDates;

    public static String getApplicationVersion(){
        applicationVersion="2.1.14";

        return applicationVersion;
    }

    public static String getClientDeviceID(){
        // Reads the saved ID on every call; when it is null or empty a new Guid string is made and
        // saved, so later calls and later runs return that same ID.
        clientDeviceID = ITSApplication.getSetting("CLIENT_DEVICE_ID");
        if (clientDeviceID==null || clientDeviceID.equals("")){
            clientDeviceID = new Guid().stringValue();
            ITSApplication.saveSetting("CLIENT_DEVICE_ID",clientDeviceID);
        }
        return clientDeviceID;
    }
    public static void setClientDeviceID(String id){
        // Replacing the ID also changes the key from getEncryptionKey, so an email or password
        // saved under the old ID is then decrypted with a different key.
        ITSApplication.saveSetting("CLIENT_DEVICE_ID",id);
        clientDeviceID = id;
    }
    public static String getDiabetesOption(){
        // Every call returns "0", whatever else has been set.
        return "0";
    }
    public static String getSyncToken(){
        // Returns whatever is saved under SYNC_ACCESS_TOKEN, re-read each time, so a token saved
        // elsewhere through the same setting is seen at once.
        syncToken = ITSApplication.getSetting("SYNC_ACCESS_TOKEN");
        return syncToken;
    }
    public static void setSyncToken(String token){
        syncToken = token;
        ITSApplication.saveSetting("SYNC_ACCESS_TOKEN", token);
    }
    public static String getSystemUserID(){
        systemUserID = ITSApplication.getSetting("SYSTEM_USER_ID");
        return systemUserID;
    }
    public static void setSystemUserID(String id){
        systemUserID = id;
        ITSApplication.saveSetting("SYSTEM_USER_ID",id);
    }
    public static String getUserAgent(){
        userAgent = "AndroidPhone";
        return userAgent;
    }
    public static String getTransmissionKey(){
        transmissionKey = ApplicationSettings.getTransmissionKey();
        return transmissionKey;
    }
    public static String getEncryptionKey(){
        // The key is the first 16 characters of the device ID, for example an ID of 20 characters
        // gives a key made of its first 16; an ID shorter than 16 characters makes substring
        // throw.
        encryptionKey = GoMealsSync.getClientDeviceID().substring(0,16);
        return encryptionKey;
    }
    public static String getClientDeviceType(){
        //Android devices = 2
        clientDeviceType = "2";
        return clientDeviceType;
    }
    public static int getPageSize(){
        // Fixed at 50 on every call.
        pageSize = 50;
        return pageSize;
    }
    public static int getTryCount(){
        // Fixed at 3 on every call.
        tryCount = 3;
        return tryCount;
    }
    public static String getFacebookId() {
        // The Facebook ID and access token are saved as settings and outlive the process, unlike
        // the Twitter values below.
        facebookId = ITSApplication.getSetting("FACEBOOK_ID");
        return facebookId;
    }
    public static void setFacebookId(String facebookId) {
        GoMealsSync.facebookId = facebookId;
        ITSApplication.saveSetting("FACEBOOK_ID",facebookId);
    }
    public static String getFacebookAccessToken() {
        facebookAccessToken = ITSApplication.getSetting("FACEBOOK_ACCESS_TOKEN");
        return facebookAccessToken;
    }
    public static void setFacebookAccessToken(String accessToken){
        facebookAccessToken = accessToken;
        ITSApplication.saveSetting("FACEBOOK_ACCESS_TOKEN", accessToken);
    }
    /**
     * The Twitter values, both account flags, the Fitbit flags, the profile ID and the previous
     * sync date live only in these static fields, so they are null again after a restart until
     * set.
     */
    public static String getTwitterId() {
        return twitterId;
    }
    public static void setTwitterId(String twitterId) {
        GoMealsSync.twitterId = twitterId;
    }
    public static String getTwitterAccessToken() {
        return twitterAccessToken;
    }
    public static void setTwitterAccessToken(String twitterAccessToken) {
        GoMealsSync.twitterAccessToken = twitterAccessToken;
    }
    public static String getTwitterAccessTokenSecret() {
        return twitterAccessTokenSecret;
    }
    public static void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
        GoMealsSync.twitterAccessTokenSecret = twitterAccessTokenSecret;
    }
    public static String getHasFaceBookAccount() {
        // Returns null while unset, unlike the Fitbit getters, which fall back to "0".
        return hasFaceBookAccount;
    }
    public static void setHasFaceBookAccount(String hasFaceBookAccount) {
        GoMealsSync.hasFaceBookAccount = hasFaceBookAccount;
    }
    public static String getHasTwitterAccount() {
        return hasTwitterAccount;
    }
    public static void setHasTwitterAccount(String hasTwitterAccount) {
        GoMealsSync.hasTwitterAccount = hasTwitterAccount;
    }
    public static String getHasFitbitAccount() {
        // A never-set flag reads as "0", so callers get a string even before any assignment.
        if (GoMealsSync.hasFitbitAccount==null){
            return "0";
        }
        return GoMealsSync.hasFitbitAccount;
    }
    public static void setHasFitbitAccount(String hasFitbitAccount) {
        GoMealsSync.hasFitbitAccount = hasFitbitAccount;
    }
    public static String getSyncFitbitFood() {
        if (GoMealsSync.syncFitbitFood==null){
            return "0";
        }
        return GoMealsSync.syncFitbitFood;
    }
    public static void setSyncFitbitFood(String syncFitbitFood) {
        GoMealsSync.syncFitbitFood = syncFitbitFood;
    }
    public static String getSyncFitbitActivity() {
        if (GoMealsSync.syncFitbitActivity==null){
            return "0";
        }
        return GoMealsSync.syncFitbitActivity;
    }
    public static void setSyncFitbitActivity(String syncFitbitActivity) {
        GoMealsSync.syncFitbitActivity = syncFitbitActivity;
    }
    public static String getSyncFitbitProfile() {
        // No "0" fallback here, so this can return null.
        return syncFitbitProfile;
    }
    public static void setSyncFitbitProfile(String syncFitbitProfile) {
        GoMealsSync.syncFitbitProfile = syncFitbitProfile;
    }
    public static String getUserProfileId() {
        return userProfileId;
    }
    public static void setUserProfileId(String userProfileId) {
        GoMealsSync.userProfileId = userProfileId;
    }
    public static String getPreviousSyncdate() {
        return previousSyncdate;
    }
    public static void setPreviousSyncdate(String previousSyncdate) {
        GoMealsSync.previousSyncdate = previousSyncdate;
    }


    public static void  updateJobIDForChangedFoodRecords(Context context, String jobID){
        // Hands the same job ID to the PlateManager calls for user plates, custom items and
        // favorite lists, in that order, so all three food record kinds are handled under one ID.
        PlateManager.getInstance(context).updateJobIDForChangedUserPlates(jobID);
        PlateManager.getInstance(context).updateJobIDForChangedCustomItems(jobID);
        PlateManager.getInstance(context).updateJobIDForChangedFavoriteList(jobID);
    }
    public static void  revertStatusOfSyncedFoodRecords(Context context, String jobID){
        // Same three record kinds and order as above, each call given the job ID whose records are
        // to be reverted.
        PlateManager.getInstance(context).revertStatusOfSyncedUserPlates(jobID);
        PlateManager.getInstance(context).revertStatusOfSyncedCustomItems(jobID);
        PlateManager.getInstance(context).revertStatusOfSyncedFavoriteList(jobID);
    }
    public static void updateStatusOfSyncedFoodRecords(Context context, String jobID){
        // Same three record kinds and order, each call given the job ID whose records are to be
        // marked as synced.
        PlateManager.getInstance(context).updateStatusOfSyncedUserPlates(jobID);
        PlateManager.getInstance(context).updateStatusOfSyncedCustomItems(jobID);
        PlateManager.getInstance(context).updateStatusOfSyncedFavoriteList(jobID);
    }

    public static List<UserPlateObject> getUserPlateDates() {
        return userPlateDates;
    }

    public static void setUserPlateDates(List<UserPlateObject> userPlateDates) {
        GoMealsSync.userPlateDates = userPlateDates;
    }

    public static String getSyncAccessTokenExpiryDate(){
        // The expiry is kept as a plain string; nothing here parses it or compares it with the
        // current time.
        SyncAccessTokenExpiryDate = ITSApplication.getSetting("SYNC_ACCESS_TOKEN_EXPIRY_DATE");
        return SyncAccessTokenExpiryDate;
    }
    public static void setSyncAccessTokenExpiryDate(String date){
        SyncAccessTokenExpiryDate = date;
        ITSApplication.saveSetting("SYNC_ACCESS_TOKEN_EXPIRY_DATE", date);
    }
    public static String getUserEmail() {
        // Decrypts with getEncryptionKey, which may create and save a device ID on first use, so
        // the ID must exist and stay the same between saving and reading.
        userEmail = ITSApplication.getDecryptedSetting("USER_EMAIL",getEncryptionKey());
        return userEmail;
    }

    public static void setUserEmail(String userEmail) {
        GoMealsSync.userEmail = userEmail;
        // The field keeps the plain value while the setting holds the encrypted one; the getter
        // ignores the field and always decrypts the setting.
        ITSApplication.saveEncryptedSetting("USER_EMAIL", userEmail, getEncryptionKey());
    }
    public static String getPasword() {
        // Read the same way as the email: the saved value is decrypted with the key taken from the
        // device ID on each call.
        pasword = ITSApplication.getDecryptedSetting("PASSWORD", getEncryptionKey());
        return pasword;

    }
    public static void setPasword(String pasword) {
        GoMealsSync.pasword = pasword;
        ITSApplication.saveEncryptedSetting("PASSWORD", pasword,getEncryptionKey());
    }

    public static int getTimeOut(){
        // Each call resets timeOut to 40000, so a value passed to setTimeOut lasts only until the
        // next call here.
        timeOut=40000;
        return timeOut;
    }
    public static void setTimeOut(int time){
        timeOut=time;
    }


    public static void  updateJobIDForChangedActivityRecords(Context context,String jobID){
        // Hands the job ID to ActivityManager for activity days, favorite lists and activity
        // types, in that order, mirroring the food helpers.
        ActivityManager.getInstance(context).updateJobIDForChangedUserActivityDay(jobID);
        ActivityManager.getInstance(context).updateJobIDForChangedActivityFavoriteList(jobID);
        ActivityManager.getInstance(context).updateJobIDForChangedUserActivityTypes(jobID);
    }
    public static void revertStatusOfSyncedActivityRecords(Context context,String jobID){
        // Reverts the same three activity record kinds, in the same order, for the given job ID.
        ActivityManager.getInstance(context).revertStatusOfSyncedUserActivityDays(jobID);
        ActivityManager.getInstance(context).revertStatusOfSyncedUserActivityFavoriteList(jobID);
        ActivityManager.getInstance(context).revertStatusOfSyncedUserActivityCustomType(jobID);
    }
    public static void updateStatusOfSyncedActivityRecords(Context context,String jobID){
        // Marks the same three activity record kinds as synced for the given job ID.
        ActivityManager.getInstance(context).updateStatusOfSyncedUserActivityDays(jobID);
        ActivityManager.getInstance(context).updateStatusOfSyncedUserActivityFavoriteList(jobID);
        ActivityManager.getInstance(context).updateStatusOfSyncedUserActivityCustomTypes(jobID);
    }

    /**
     * Holds the list last given to setUserActivityDates, or null if none was set.
     */
    public static List<UserActivityDayObject> getUserActivityDates() {
        return userActivityDates;
    }

    public static void setUserActivityDates(List<UserActivityDayObject> userActivityDates) {
        GoMealsSync.userActivityDates = userActivityDates;
    }


    /**
     * Like the other date lists, the getter returns the stored reference itself, so changes made
     * through it are seen by every caller.
     */
    public static List<BloodGlucoseDayObject> getBloodGlucoseMealDates() {
        return bloodGlucoseMealDates;
    }

    public static void setBloodGlucoseMealDates(List<BloodGlucoseDayObject> bloodGlucoseMealDates) {
        GoMealsSync.bloodGlucoseMealDates = bloodGlucoseMealDates;
    }

    public static List<InsulinDayObject> getInsulinMealDates() {
        return insulinMealDates;
    }

    public static void setInsulinMealDates(List<InsulinDayObject> insulinMealDates) {
        GoMealsSync.insulinMealDates = insulinMealDates;
    }
}
