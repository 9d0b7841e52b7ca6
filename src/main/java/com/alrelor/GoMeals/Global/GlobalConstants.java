/*
 * Holds app-wide settings as public static fields. A static block fixes code values such as source
 * types, location error codes and mode numbers. getConstants fills in the server addresses and
 * endpoint paths, so every String field it sets is null until it runs; SplashScreen calls it first
 * thing in onCreate. It picks the host set from APPLICATION_MODE, lets a system property replace
 * the API base, then sets logging from the app's debuggable flag. None of the fields is final, so
 * any code can reassign them.
 */
package com.alrelor.GoMeals.Global;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norvotro.itskit.util.Log;

public class GlobalConstants {
	
	/**
	 * Set only inside getConstants, where it is fixed to the production value; before that call it
	 * holds the int default 0, which equals the QA value.
	 */
	public static int APPLICATION_MODE;

	/**
	 * Mode numbers 0 to 3, assigned in the static block; getConstants compares APPLICATION_MODE
	 * against them to choose hosts.
	 */
	public static int APPLICATION_MODE_QA;
	public static int APPLICATION_MODE_DEV;
	public static int APPLICATION_MODE_STAGE;
	public static int APPLICATION_MODE_PROD;
	
	public static int CURRENT_SCHEMA_VERSION;

	/**
	 * Root of the API; the service paths below hold no scheme or host.
	 */
	public static String BASE_URL;

	/**
	 * The fields below mix relative API paths with full web addresses; only the full ones
	 * (password reset, survey, opt-in and support) change per mode.
	 */
	public static String REGISTRATION_URL;
	public static String LOGIN_URL;
	public static String DEREGISTER_USER;
	public static String FORGOT_PASSWORD_URL;
	public static String SOCIAL_SHARE_URL;
	public static String SURVEY_URL;
	public static String OPT_IN_URL;
	public static String EMAIL_SUPPORT_URL;
	public static String FACEBOOK_SUPPORT_URL;
	public static String TWITTER_SUPPORT_URL;

	/**
	 * Sync endpoints come in POST/GET pairs per data kind: food, user settings, blood glucose,
	 * insulin and activity.
	 */
	public static String POST_FOOD_URL;
	public static String GET_FOOD_URL;

	public static String POST_USERSETTING_URL;
	public static String GET_USERSETTING_URL;

	public static String POST_BLOODGLUCOSE_URL;
	public static String GET_BLOODGLUCOSE_URL;

	public static String POST_INSULIN_URL;
	public static String GET_INSULIN_URL;

	public static String POST_ACTIVITY_URL;
	public static String GET_ACTIVITY_URL;
	
	public static String POST_JOB_STATUS;
	public static String POST_USER_PROFILE_JOB_STATUS_URL;

	public static String RESTAURANT_CATEGORY_SEARCH_URL;
	public static String RESTAURANT_LOCATION_SEARCH_URL;
	public static String GET_APPLICATION_SETTINGS_URL;

	public static String SYNCTOKEN_URL;

	// source type
	public static int SOURCE_TYPE_TOTAL_FOOD;
	public static int SOURCE_TYPE_TOTAL_ACTIVITY;
    public static int SOURCE_TYPE_RESTAURANT;

    public static int SOURCE_TYPE_INDIVIDUAL_MEAL;
	public static int SOURCE_TYPE_INDIVIDUAL_ACTIVITY;
	
	/**
	 * Error codes 1 to 3, distinct from one another; LOCATION_TIMEOUT is separate from them and
	 * holds 60 * 1000 = 60000.
	 */
	public static int ERROR_LOCATION_SERVICE_DISABLED;
	public static int ERROR_LOCATION_SERVICE_TIMEOUT;
	public static int ERROR_LOCATION_SERVICE_EXCEPTION;
	public static int LOCATION_TIMEOUT;
	
	public static boolean LOGGING_ENABLED;
	
	/**
	 * String flag values "1" and "0", the same strings SplashScreen compares settings such as
	 * "Go_Meals_EUL_Accepted" against.
	 */
	public static String SWITCHED_ON;
	public static String SWITCHED_OFF;

    public static String SOURCE_FITBIT_FOOD;
	public static String SOURCE_FITBIT_ACTIVITY;
	
	public static String SUNSET_NOTICE_DATE_KEY;
	public static int SUNSET_NOTICE_INTERVAL;
	
	static {
		// Runs once when the class is loaded, so these values are ready even before getConstants;
		// the five source types take the distinct values 0 to 4.
		SOURCE_TYPE_TOTAL_FOOD = 1;
		SOURCE_TYPE_TOTAL_ACTIVITY = 3;
        SOURCE_TYPE_RESTAURANT = 4;
		SOURCE_TYPE_INDIVIDUAL_MEAL = 0;
        SOURCE_TYPE_INDIVIDUAL_ACTIVITY = 2;
        
        ERROR_LOCATION_SERVICE_DISABLED = 1;
        ERROR_LOCATION_SERVICE_TIMEOUT = 2;
        ERROR_LOCATION_SERVICE_EXCEPTION = 3;
        LOCATION_TIMEOUT = 60 * 1000;
        
        APPLICATION_MODE_QA = 0;
        APPLICATION_MODE_DEV = 1;
        APPLICATION_MODE_STAGE = 2;
        APPLICATION_MODE_PROD = 3;

		SWITCHED_ON = "1";
		SWITCHED_OFF = "0";

        SOURCE_FITBIT_FOOD = "I";
		SOURCE_FITBIT_ACTIVITY = "Fitbit";
		
		SUNSET_NOTICE_DATE_KEY = "GM_SUNSET_NOTICE_DATE_KEY";
		SUNSET_NOTICE_INTERVAL = 7;
	}

	public static void getConstants(Context context) {
		
		// Hard-coded to production, so only the last branch of each mode chain below is taken;
		// pointing at another environment means changing this value.
		APPLICATION_MODE = APPLICATION_MODE_PROD;

		if (APPLICATION_MODE == APPLICATION_MODE_DEV) {
			//DEV
			BASE_URL = "http://api.dev.app.example/api/";
		} else if (APPLICATION_MODE == APPLICATION_MODE_QA) {
			//QA
			BASE_URL = "http://api.qa.app.example/api/";
		} else if (APPLICATION_MODE == APPLICATION_MODE_STAGE) {
			//STAGING
			BASE_URL = "https://api.staging.app.example/api/";
		} else if (APPLICATION_MODE == APPLICATION_MODE_PROD) {
			//PROD
			BASE_URL = "https://api.app.example/api/";
		}
		// A run outside a device points the app at another server with this setting.
		BASE_URL = System.getProperty("gomeals.base_url", BASE_URL);

		// Account endpoints are bare paths with no host, unlike the per-mode web URLs chosen next.
		REGISTRATION_URL = "GoMeals/AddNewUser";
		LOGIN_URL = "GoMeals/Login";
		DEREGISTER_USER = "Security/DeRegisterUserFromDevice";
		
		// Browser-facing pages get full URLs per mode; the Facebook and Twitter links are
		// identical in every branch.
		if (APPLICATION_MODE == APPLICATION_MODE_DEV) {
			FORGOT_PASSWORD_URL = "http://web.dev.app.example/forgot-password?id=AndroidPhone";
			SURVEY_URL = "http://web1.dev.app.example/survey/2";
			OPT_IN_URL = "http://web1.dev.app.example/optin";
			EMAIL_SUPPORT_URL = "http://web.dev.app.example/Support/SupportIssue";
			FACEBOOK_SUPPORT_URL = "https://www.facebook.com/exampleCareHub";
			TWITTER_SUPPORT_URL = "https://twitter.com/sampleplate";
		} else if (APPLICATION_MODE == APPLICATION_MODE_QA) {
			FORGOT_PASSWORD_URL = "https://web.qa.app.example/forgot-password?id=AndroidPhone";
			SURVEY_URL = "https://web.qa.app.example/survey/2";
			OPT_IN_URL = "https://web.qa.app.example/optin";
			EMAIL_SUPPORT_URL = "http://web.qa.app.example/Support/SupportIssue";
			FACEBOOK_SUPPORT_URL = "https://www.facebook.com/exampleCareHub";
			TWITTER_SUPPORT_URL = "https://twitter.com/sampleplate";
		} else if (APPLICATION_MODE == APPLICATION_MODE_STAGE) {
			FORGOT_PASSWORD_URL = "https://web.staging.app.example/forgot-password?id=AndroidPhone";
			SURVEY_URL = "https://web.staging.app.example/survey/2";
			OPT_IN_URL = "https://web.staging.app.example/optin";
			EMAIL_SUPPORT_URL = "https://web.staging.app.example/Support/SupportIssue";
			FACEBOOK_SUPPORT_URL = "https://www.facebook.com/exampleCareHub";
			TWITTER_SUPPORT_URL = "https://twitter.com/sampleplate";
		} else if (APPLICATION_MODE == APPLICATION_MODE_PROD) {
			FORGOT_PASSWORD_URL = "https://web.app.example/forgot-password?id=AndroidPhone";
			SURVEY_URL = "https://web.app.example/survey/2";
			OPT_IN_URL = "https://web.app.example/optin";
			EMAIL_SUPPORT_URL = "http://web.app.example/Support/SupportIssue";
			FACEBOOK_SUPPORT_URL = "https://www.facebook.com/exampleCareHub";
			TWITTER_SUPPORT_URL = "https://twitter.com/sampleplate";
		}
		
		POST_FOOD_URL = "UserSync/PostUserFoodDataGroup";
		GET_FOOD_URL = "UserSync/GetUserFoodDataGroup";

		POST_USERSETTING_URL = "SettingsSync/PostUserProfileKeyValues";
		GET_USERSETTING_URL = "SettingsSync/GetUserProfileKeyValues";

		POST_BLOODGLUCOSE_URL = "UserSync/PostUserBloodGlucoseDataGroup";
		GET_BLOODGLUCOSE_URL = "UserSync/GetUserBloodGlucoseDataGroup";

		POST_INSULIN_URL = "UserSync/PostUserInsulinDataGroup";
		GET_INSULIN_URL = "UserSync/GetUserInsulinDataGroup";

		POST_ACTIVITY_URL = "UserSync/PostUserActivityDataGroup";
		GET_ACTIVITY_URL = "UserSync/GetUserActivityDataGroup";
		
		// Two job-status paths, one under UserSync and one under SettingsSync, both named
		// GetPostJobStatus.
		POST_JOB_STATUS = "UserSync/GetPostJobStatus";
		POST_USER_PROFILE_JOB_STATUS_URL = "SettingsSync/GetPostJobStatus";

		RESTAURANT_CATEGORY_SEARCH_URL = "RestaurantSearch/GetRestaurantCategories";
		RESTAURANT_LOCATION_SEARCH_URL = "RestaurantSearch/RestaurantByLocation";
		
		GET_APPLICATION_SETTINGS_URL = "SettingsSync/GetApplicationSetting";

		SYNCTOKEN_URL = "Security/GetSyncToken";
		SOCIAL_SHARE_URL = "Social/PostMessage";
		
		// Logging follows the installed app's debuggable flag: a masked result of 0 means a
		// non-debuggable install and turns logging off.
		LOGGING_ENABLED = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// Sets the shared level in the imported Log class each time getConstants runs.
		Log.LOG_LEVEL = 3;
		// Assigned here rather than in the static block, so it reads 0 until getConstants has run.
		CURRENT_SCHEMA_VERSION = 1134;
	}
}
