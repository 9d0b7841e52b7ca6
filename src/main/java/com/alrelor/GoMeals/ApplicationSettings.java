/*
 * Holds per-environment service URLs and keys in the ITSApplication encrypted settings store and
 * reads them back. getInstance first loads GlobalConstants and then builds the single instance
 * once. The constructor writes all seven values for the branch that matches
 * GlobalConstants.APPLICATION_MODE, each encrypted with GoMealsSync.getEncryptionKey(). The static
 * getters decrypt with that same key, so getInstance must run before them for the current mode's
 * values to be present. The class keeps no state besides the cached instance.
 */
package com.alrelor.GoMeals;

import android.content.Context;

import com.norvotro.itskit.ITSApplication;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;

public class ApplicationSettings {

    /**
     * These are the setting names under which the encrypted values are stored, not the values
     * themselves. A value is saved and read back under the same name.
     */
    private static final String RESTAURANT_SEARCH_KEY = "com.alrelor.GoMeals.private.rsk";
    private static final String TRANSMISSION_KEY = "com.alrelor.GoMeals.private.tk";
    private static final String TWITTER_LOGIN_URL = "com.alrelor.GoMeals.private.tlu";
    private static final String FACEBOOK_LOGIN_URL = "com.alrelor.GoMeals.private.fliu";
    private static final String FACEBOOK_LOGOUT_URL = "com.alrelor.GoMeals.private.flou";
    private static final String FITBIT_LOGIN_URL = "com.alrelor.GoMeals.private.fitbitLogin";
    private static final String FITBIT_LOGOUT_URL = "com.alrelor.GoMeals.private.fitbitLogout";
    /**
     * The cached singleton stays null until the first getInstance call and is never reset, so the
     * constructor's writes happen at most once per loaded class.
     */
    private static ApplicationSettings mInstance = null;

    public static ApplicationSettings getInstance(Context context) {
        // This runs on every call, even when the instance already exists, and before construction,
        // so APPLICATION_MODE is set by the time the constructor branches on it.
        GlobalConstants.getConstants(context);
        if(mInstance == null)
        {
            mInstance = new ApplicationSettings(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Every branch writes the same seven settings; only the values differ. When APPLICATION_MODE
     * matches none of the four modes, nothing is written and the getters return whatever the store
     * already holds under these names. The context argument is not used.
     */
    private ApplicationSettings(Context context) {

        if(GlobalConstants.APPLICATION_MODE == GlobalConstants.APPLICATION_MODE_DEV) {

            // The Twitter value is a relative path with no scheme or host, unlike the absolute
            // Facebook and Fitbit URLs.
            ITSApplication.saveEncryptedSetting(TWITTER_LOGIN_URL, "Twitter/GetTwitterLoginUrl?clientType=1&outputType=0", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FACEBOOK_LOGIN_URL, "http://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID_DEV&scope=publish_stream,offline_access&enable_profile_selector=1&redirect_uri=http://services-dev.example/Facebook/AuthenticateUser?fbQryParams=10", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FACEBOOK_LOGOUT_URL,"https://www.facebook.com/logout.php?next=http://services-dev.example/Facebook/AuthenticateUser?fbQryParams=10,logout=true&", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGIN_URL, "https://connect-dev.example/api/Security/GetFitbitLoginUrl", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGOUT_URL, "https://connect-dev.example/api/Security/LogoutFitbitUser", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(TRANSMISSION_KEY, "YOUR_TRANSMISSION_KEY_DEV", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(RESTAURANT_SEARCH_KEY, "YOUR_RESTAURANT_SEARCH_KEY", GoMealsSync.getEncryptionKey());

        } else if(GlobalConstants.APPLICATION_MODE == GlobalConstants.APPLICATION_MODE_QA) {

            ITSApplication.saveEncryptedSetting(TWITTER_LOGIN_URL, "Twitter/GetTwitterLoginUrl?clientType=1&outputType=0", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(FACEBOOK_LOGIN_URL,"http://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID_QA&scope=publish_stream,offline_access&enable_profile_selector=1&redirect_uri=http://services-qa.example/Facebook/AuthenticateUser?fbQryParams=10", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(FACEBOOK_LOGOUT_URL,"https://www.facebook.com/logout.php?next=http://services-qa.example/Facebook/AuthenticateUser?fbQryParams=10,logout=true&", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGIN_URL, "https://connect-qa.example/api/Security/GetFitbitLoginUrl", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGOUT_URL, "https://connect-qa.example/api/Security/LogoutFitbitUser", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(TRANSMISSION_KEY, "YOUR_TRANSMISSION_KEY_QA", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(RESTAURANT_SEARCH_KEY, "YOUR_RESTAURANT_SEARCH_KEY", GoMealsSync.getEncryptionKey());

        } else if(GlobalConstants.APPLICATION_MODE == GlobalConstants.APPLICATION_MODE_STAGE) {

			// Stage uses clientType=2 as production does, while dev and QA use clientType=1.
			ITSApplication.saveEncryptedSetting(TWITTER_LOGIN_URL, "Twitter/GetTwitterLoginUrl?clientType=2&outputType=0", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FACEBOOK_LOGIN_URL,"https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID_PROD&scope=publish_stream,offline_access&enable_profile_selector=1&redirect_uri=http://services-stage.example/Facebook/AuthenticateUser?fbQryParams=20",GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FACEBOOK_LOGOUT_URL, "https://www.facebook.com/logout.php?next=http://services-stage.example/Facebook/AuthenticateUser?fbQryParams=20,logout=true&", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGIN_URL, "https://connect-stage.example/api/Security/GetFitbitLoginUrl", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGOUT_URL, "https://connect-stage.example/api/Security/LogoutFitbitUser", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(TRANSMISSION_KEY, "YOUR_TRANSMISSION_KEY_STAGE", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(RESTAURANT_SEARCH_KEY, "YOUR_RESTAURANT_SEARCH_KEY", GoMealsSync.getEncryptionKey());

        } else if(GlobalConstants.APPLICATION_MODE == GlobalConstants.APPLICATION_MODE_PROD) {

            ITSApplication.saveEncryptedSetting(TWITTER_LOGIN_URL, "Twitter/GetTwitterLoginUrl?clientType=2&outputType=0", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(FACEBOOK_LOGIN_URL,"https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID_PROD&scope=publish_stream,offline_access&enable_profile_selector=1&redirect_uri=https://services.example/Facebook/AuthenticateUser?fbQryParams=20", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(FACEBOOK_LOGOUT_URL,"https://www.facebook.com/logout.php?next=https://services.example/Facebook/AuthenticateUser?fbQryParams=20,logout=true&", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGIN_URL, "https://connect.example/api/Security/GetFitbitLoginUrl", GoMealsSync.getEncryptionKey());
			ITSApplication.saveEncryptedSetting(FITBIT_LOGOUT_URL, "https://connect.example/api/Security/LogoutFitbitUser", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(TRANSMISSION_KEY, "YOUR_TRANSMISSION_KEY_PROD", GoMealsSync.getEncryptionKey());
            ITSApplication.saveEncryptedSetting(RESTAURANT_SEARCH_KEY, "YOUR_RESTAURANT_SEARCH_KEY_PROD", GoMealsSync.getEncryptionKey());

        }

    }

    /**
     * The getter is static, so it works without an instance, but it only finds what the
     * constructor saved. It must decrypt with the same key that GoMealsSync.getEncryptionKey()
     * gave at save time.
     */
    public static String getTwitterLoginUrl() {

        String value = ITSApplication.getDecryptedSetting(
                TWITTER_LOGIN_URL,
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Reads the Facebook login dialog URL saved for the current mode, decrypted with the same key
     * used when it was saved.
     */
    public static String getFacebookLoginUrl() {

        String value = ITSApplication.getDecryptedSetting(
                FACEBOOK_LOGIN_URL,
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Reads the Facebook logout URL saved for the current mode.
     */
    public static String getFacebookLogoutUrl() {

        String value = ITSApplication.getDecryptedSetting(
                FACEBOOK_LOGOUT_URL,
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Reads the Fitbit login endpoint for the current mode; dev, QA, stage and production each
     * point at their own host.
     */
    public static String getFitbitLoginUrl() {

        String value = ITSApplication.getDecryptedSetting(
                FITBIT_LOGIN_URL,
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Reads the Fitbit logout endpoint that was stored alongside the login endpoint for the same
     * mode.
     */
    public static String getFitbitLogoutUrl() {

        String value = ITSApplication.getDecryptedSetting(
                FITBIT_LOGOUT_URL,
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Returns the decrypted transmission key for the current mode; each of the four modes stores a
     * different one.
     */
    public static String getTransmissionKey() {

        String value = ITSApplication.getDecryptedSetting(
                TRANSMISSION_KEY, 
                GoMealsSync.getEncryptionKey());

        return value;

    }

    /**
     * Returns the decrypted restaurant search key; dev, QA and stage store the same value, and
     * only production stores its own.
     */
    public static String getRestaurantSearchKey() {

        String value = ITSApplication.getDecryptedSetting(
                RESTAURANT_SEARCH_KEY, 
                GoMealsSync.getEncryptionKey());

        return value;

    }

}
