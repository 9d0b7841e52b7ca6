/*
 * Starts Fitbit login and logout through a new FitbitSyncManager each time, and records a
 * completed Fitbit login reported by a callback URL. parseURl recognises RS=Fitbit and switches on
 * the account, activity sync and food sync while leaving profile sync off. It saves these four
 * flags through updateUserSettingsData, using the static SettingsManager that loginFitbit or
 * logoutFitbit must have filled first.
 */
package com.alrelor.GoMeals.authentication;

import android.content.Context;
import android.net.Uri;

import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.Authentication.FitbitSyncManager;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FitbitLogin {
	static SettingsManager settingsManager;
	/**
	 * Keys pair by position with the values in parseURl; the profile sync value is stored under
	 * SyncFitbitBiometricData.
	 */
	static String[] fitbitKeys = { "IsFitbitLogin", "SyncFitbitActivity",
			"SyncFitbitFood", "SyncFitbitBiometricData" };

	public void loginFitbit(Context context,
			FitbitSyncManager.FitbitSyncManagerDelegate fitbitSyncManagerDelegate) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		FitbitSyncManager fitbitSyncManager = new FitbitSyncManager();
		fitbitSyncManager.loginFitbit(fitbitSyncManagerDelegate);
	}

	public void logoutFitbit(Context context,
			FitbitSyncManager.FitbitSyncManagerDelegate fitbitSyncManagerDelegate) {
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}
		FitbitSyncManager fitbitSyncManager = new FitbitSyncManager();
		fitbitSyncManager.logoutFitbit(fitbitSyncManagerDelegate);
	}

	/**
	 * Returns true only when RS equals "Fitbit"; any other RS leaves settings untouched and
	 * returns false.
	 */
	public static Boolean parseURl(Uri url, final Context context) {
		Boolean result = false;

		String RS = url.getQueryParameter("RS");
		if (RS.equals("Fitbit")) {
			GoMealsSync.setHasFitbitAccount(GlobalConstants.SWITCHED_ON);
			GoMealsSync.setSyncFitbitActivity(GlobalConstants.SWITCHED_ON);
			GoMealsSync.setSyncFitbitFood(GlobalConstants.SWITCHED_ON);
			GoMealsSync.setSyncFitbitProfile(GlobalConstants.SWITCHED_OFF);

			// The values are read back from GoMealsSync rather than taken from the constants
			// directly, so what is saved matches the in-memory state.
			String[] values = { GoMealsSync.getHasFitbitAccount(),
					GoMealsSync.getSyncFitbitActivity(),
					GoMealsSync.getSyncFitbitFood(),
					GoMealsSync.getSyncFitbitProfile() };

			updateUserSettingsData(fitbitKeys, values);
			result = true;

		}
		return result;
	}

	/**
	 * Fetches each setting by key, overwrites its value, marks it unencrypted, and saves them all
	 * in one call; keys and values must be the same length.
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
