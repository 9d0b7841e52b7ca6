package com.norvotro.itskit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvotro.R;
import com.norvotro.itskit.metrics.MetricsManager;
import com.norvotro.itskit.util.Log;
import com.norvotro.itskit.util.StringCodec;

import java.util.Map;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ITSApplication is the main application object for managing crashes
 * and update notifications. And more
 */
@ReportsCrashes(formKey = "", // this is required
		mailTo = "") //this is required
public class ITSApplication extends Application {

	protected static final String TAG = ITSApplication.class.getSimpleName();
	private static SharedPreferences settings;

	public static int launchCount = 0;

	public void onCreate() {
		super.onCreate();

		// The static setting helpers below dereference this field, so calling them before onCreate
		// throws a NullPointerException.
		settings = getSharedPreferences("Settings", 0);

		// configure app measurement
		MetricsManager.configureAppMeasurement(this);

		// Crash reporting is set up only for debuggable builds.
		if (isDebuggable(this)) {
			configureACRA();
		}

		// run any actions on first application launch or on first launch of new versionCode
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			// getSetting returns "" for a missing key, so a first-ever launch shows up here as an
			// empty string.
			String lastRunVersionCode = getSetting("lastRunVersionCode");
			if (lastRunVersionCode == null || lastRunVersionCode.equals("")) {
				this.onFirstStart();
				saveSetting("lastRunVersionCode", String.valueOf(pInfo.versionCode));
			} else {
				Integer versionCode = Integer.parseInt(lastRunVersionCode);
				// For example, a stored "3" with an installed versionCode of 4 runs onFirstStart
				// once, then stores "4" so later launches skip it.
				if (versionCode < pInfo.versionCode) {
					this.onFirstStart();
					saveSetting("lastRunVersionCode", String.valueOf(pInfo.versionCode));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error reading versionCode");
		} catch (NumberFormatException e) {
			// A non-numeric stored value ends up here, and onFirstStart is skipped for that
			// launch.
			Log.e(TAG, "Error parsing saved setting");
		}

	}

	/**
	 * Hook for subclasses, empty by default. It runs on a fresh install or an upgrade, before the
	 * new versionCode is saved.
	 */
	protected void onFirstStart() {
	}
	/**
	 * Called by the base activities once each time the app comes to the foreground.
	 */
	public void onResume(){
	}

	protected void configureACRA() {
		ACRAConfiguration config = ACRA.getNewDefaultConfig(this);
		try {
			config.setFormKey("");
			config.setMailTo("crash-reports@mail.example");
			config.setResDialogText(R.string.crash_dialog_text);
			config.setResDialogIcon(android.R.drawable.ic_dialog_info); //optional. default is a warning sign
			config.setResDialogTitle(R.string.crash_dialog_title); // optional. default is your application name
			config.setResDialogCommentPrompt(R.string.crash_dialog_comment_prompt); // optional. when defined, adds a user text field input with this text resource as a label
			config.setResDialogOkToast(R.string.crash_dialog_ok_toast); // optional. displays a Toast message when the user accepts to send a report.
			config.setCustomReportContent(new ReportField[]{
					ReportField.USER_COMMENT,
					ReportField.APP_VERSION_CODE,
					ReportField.ANDROID_VERSION,
					ReportField.PHONE_MODEL,
					ReportField.PACKAGE_NAME,
					ReportField.CUSTOM_DATA,
					ReportField.STACK_TRACE,
					ReportField.LOGCAT,
					ReportField.DISPLAY
			});
			config.setMode(ReportingInteractionMode.DIALOG);
			ACRA.setConfig(config);
		} catch (ACRAConfigurationException e) {
			e.printStackTrace();
		}

		// ACRA.init runs even when building the configuration throws.
		ACRA.init(this);
	}

	/**
	 * Crash reporting is only configured when the application is built as debuggable
	 *
	 * @param ctx calling object's context
	 * @return debuggable
	 */
	private boolean isDebuggable(final Context ctx) {
		boolean debuggable = false;
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
			debuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (PackageManager.NameNotFoundException e) {
            /* debuggable variable will remain false */
		}
		return debuggable;
	}

	public synchronized static void saveSetting(String key, String value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted before this returns.
		editor.commit();
	}

	public synchronized static String getSetting(String key) {
		return settings.getString(key, "");
	}

	/**
	 * Saves an encrypted value to shared preferences
	 */
	public synchronized static void saveEncryptedSetting(String key, String value, String encryptionKey) {
		SharedPreferences.Editor editor = settings.edit();
		// Empty values are stored unencrypted, which lets getDecryptedSetting hand back "" without
		// decrypting.
		if (value.equals("")) {
			editor.putString(key, value);
		} else {
			editor.putString(key, StringCodec.encryptToString(value, encryptionKey, 16));
		}
		editor.commit();
	}

	/**
	 * Gets and decrypts a value from shared preferences
	 */
	public synchronized static String getDecryptedSetting(String key, String encryptionKey) {
		// "" covers both a missing key and a stored empty value, and both are returned unchanged.
		String result = settings.getString(key, "");
		if (!result.equals("")) {
			result = StringCodec.decryptToString(result, encryptionKey);
		}
		return result;
	}

	public synchronized static Map<String, ?> getSettings() {
		return settings.getAll();
	}
}
