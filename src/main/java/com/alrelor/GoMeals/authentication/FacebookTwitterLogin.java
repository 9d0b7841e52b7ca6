/*
 * Starts and ends Facebook and Twitter sign-in, and turns the callback URL that the sign-in pages
 * return into stored account data. Facebook login and logout open WebViewActivity on a server URL,
 * while Twitter login is handed to a TwitterSyncManager with the caller's delegate. parseURL reads
 * the RS query parameter to tell apart an error, a Facebook success, a Twitter success and a
 * Facebook logout. It copies the credentials into GoMealsSync and persists them through
 * updateUserSettingsData. All methods share one static SettingsManager, filled by whichever method
 * runs first, so updateUserSettingsData relies on one of the public methods having run before it.
 */
package com.alrelor.GoMeals.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.WebService.Authentication.TwitterSyncManager;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.more.WebViewActivity;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FacebookTwitterLogin {
	/**
	 * Shared by every instance and by the static parseURL; each public method fills it from the
	 * given Context only while it is still null.
	 */
	static SettingsManager settingsManager;
	/**
	 * Keys pair by position with the values arrays built in parseURL: user id, access token, then
	 * an account flag written as "1" on login and "0" on logout.
	 */
	static String[] facebookKeys = { "FacebookUserId", "FacebookAccessToken",
			"HasFacebookAccount" };
	/**
	 * Uses the same positional pairing as facebookKeys, with the token secret third and the
	 * account flag last, so every values array used with it holds exactly four entries.
	 */
	static String[] twitterKeys = { "TwitterUserId", "TwitterAccessToken",
			"TwitterSecret", "HasTwitterAccount" };

	public void loginFaceBookUser(Context context) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		Log.d("SOCIAL_AUTHENTICATION", "FACEBOOK LOGIN URL = "
				+ ApplicationSettings.getFacebookLoginUrl());
		// The login URL goes to the web view unchanged; the outcome comes back later as a URL that
		// parseURL handles.
		intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL",
				ApplicationSettings.getFacebookLoginUrl());
		intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Facebook");
		context.startActivity(intent);
	}

	public void loginTwitterUser(Context context,
			TwitterSyncManager.TwitterSyncManagerDelegate _twitterSyncManagerDelegate) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		TwitterSyncManager twitterSyncManager = new TwitterSyncManager();
		// The delegate is set before loginTWUser so the manager has someone to report the outcome
		// to.
		twitterSyncManager.twitterSyncManagerDelegate = _twitterSyncManagerDelegate;
		twitterSyncManager.loginTWUser(context);
	}

	public void logoutUser(int userType, Context context) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		// userType 1 is Facebook and 2 is Twitter; any other value does nothing.
		switch (userType) {
		case 1:// logout facebook
			Intent intent = new Intent(context, WebViewActivity.class);
			Log.d("SOCIAL_AUTHENTICATION", "FACEBOOK LOGOUT URL = "
					+ ApplicationSettings.getFacebookLogoutUrl());
			// The stored Facebook token is appended directly to the logout URL. The stored values
			// are cleared only when the page answers with RS=FBLogout in parseURL.
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL",
					ApplicationSettings.getFacebookLogoutUrl()
							+ GoMealsSync.getFacebookAccessToken());
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Facebook");
			context.startActivity(intent);
			break;
		case 2:// logout twitter
			// Twitter logout is local only: the in-memory credentials are cleared, then the four
			// settings are written as null, null, null and "0".
			GoMealsSync.setTwitterId(null);
			GoMealsSync.setTwitterAccessToken(null);
			GoMealsSync.setTwitterAccessTokenSecret(null);
			String[] values = { null, null, null, "0" };
			updateUserSettingsData(twitterKeys, values);
			break;
		}
	}

	/**
	 * Returns false only when an error dialog was actually shown; every other path, including a
	 * denied error, returns true.
	 */
	public static boolean parseURL(Uri url, final Context context) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		boolean result = true;

		String RS = url.getQueryParameter("RS");
		String error = url.getQueryParameter("Error");

		// An error has occurred while logging in.
		if ((RS.equals("FBError") && error != null)
				|| (RS.equals("TWError") && error != null)) {
			// A cancelled sign-in arrives as error text containing "denied". The text is trimmed
			// and lower-cased so case does not matter, and handling ends with no dialog and no
			// stored change.
			if (error.trim().toLowerCase(Locale.getDefault()).contains("denied")) {
				return true;
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(error)
						.setMessage(url.getQueryParameter("ErrorDetails"))
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The OK button closes the screen the dialog sits on,
										// which requires context to be an Activity.
										if ((context != null)
												&& !((Activity) context)
														.isFinishing()) {
											((Activity) context).finish();
										}
									}
								});
				AlertDialog alert = builder.create();
				if (context == null) {
					return true;
				}
				// If the activity is already finishing, no dialog is shown and control falls
				// through to the success checks. Those checks cannot match an error RS, so the
				// method returns true.
				if (!((Activity) context).isFinishing()) {
					alert.show();
					return false;
				}
			}
		}
		try {
			// A Facebook success needs AccessToken and UserKey. If expires is missing, its
			// toString throws, the catch below swallows the exception, and nothing is stored.
			if (RS.equals("FB") && url.getQueryParameter("AccessToken") != null
					&& url.getQueryParameter("UserKey") != null) {
				GoMealsSync.setFacebookId(url.getQueryParameter("UserKey")
						.toString());
				// The stored token is the access token followed by "&expires=" and the expiry. For
				// example, token abc with expires 3600 gives "abc&expires=3600"; logoutUser later
				// appends this whole string to the logout URL.
				GoMealsSync.setFacebookAccessToken(url.getQueryParameter(
						"AccessToken").toString()
						+ "&expires="
						+ url.getQueryParameter("expires").toString());
				String[] values = { GoMealsSync.getFacebookId(),
						GoMealsSync.getFacebookAccessToken(), "1" };

				updateUserSettingsData(facebookKeys, values);
			}
		} catch (Exception e) {
			// Incomplete Facebook parameters are ignored.
		}

		// A twitter access token from a completed authentication was passed.
		if (RS.equals("TW") && url.getQueryParameter("AccessToken") != null
				&& url.getQueryParameter("UserKey") != null
				&& url.getQueryParameter("AccessToken") != null
				&& url.getQueryParameter("AccessTokenSecret") != null) {
			GoMealsSync
					.setTwitterId(url.getQueryParameter("UserKey").toString());
			GoMealsSync.setTwitterAccessToken(url
					.getQueryParameter("AccessToken").toString());
			GoMealsSync.setTwitterAccessTokenSecret(url
					.getQueryParameter("AccessTokenSecret").toString());

			String[] values = { GoMealsSync.getTwitterId(),
					GoMealsSync.getTwitterAccessToken(),
					GoMealsSync.getTwitterAccessTokenSecret(), "1" };
			updateUserSettingsData(twitterKeys, values);
		}

		// Facebook logout is confirmed by the page: the id and token are cleared and the account
		// flag is set to "0".
		if (RS.equals("FBLogout")) {
			GoMealsSync.setFacebookId(null);
			GoMealsSync.setFacebookAccessToken(null);
			String[] values = { null, null, "0" };
			updateUserSettingsData(facebookKeys, values);
		}
		return result;
	}

	/**
	 * Fetches each key's existing setting, overwrites its value in place, marks it unencrypted,
	 * and saves them all in one saveSettings call. keys and values must be the same length, and
	 * settingsManager must already be set.
	 */
	private static void updateUserSettingsData(String[] keys, String[] values) {
		List<UserSetting> tempUserSetting = new CopyOnWriteArrayList<UserSetting>();
		for (int i = 0; i < keys.length; i++) {
			UserSetting userSetting = settingsManager.getUserSetting(keys[i]);
			userSetting.setValue(values[i]);
			userSetting.setIsEncrypted(0);
			tempUserSetting.add(userSetting);
		}
		settingsManager.saveSettings(tempUserSetting);
	}
}
