/*
 * Runs first-launch work behind the splash layout, then routes to the right screen. onCreate loads
 * the global constants and moves any old database at the user path to the legacy path. A
 * background task copies legacy data into the new tables with retries, applies schema patches and
 * loads Fitbit settings. Back on the UI thread it runs one-time legacy checks, pushes the saved
 * profile into sync settings, opens the EULA, welcome, login or main screen, and updates launch
 * counters. The per-table copy flags are shared by the task and transferLegacyData so a retry
 * resumes where it failed.
 */
package com.alrelor.GoMeals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSSherlockActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.more.EULAWebViewActivity;

import java.io.File;

public class SplashScreen extends ITSSherlockActivity implements Tracking{

	/**
	 * Intent extra key for the page title, passed to the EULA screen below.
	 */
	public static final String EXTRA_TITLE = "com.alrelor.GoMeals.private.intent.EXTRA_TITLE";
	/**
	 * Set by the background loop; true once the legacy copy succeeded, was not needed, or was
	 * given up after the retry limit.
	 */
	private boolean legacyDataCoppied = false;	
	/**
	 * Raised in onPreExecute when PlateManager cannot be created; it stops the copy loop and
	 * suppresses navigation, then onPostExecute clears it.
	 */
	private boolean databaseCreationError = false;
	
	//flags used while copying data from legacy database to new database
	//Flags for profile, plate, favourite food table and Custom Food data copy
	private boolean profileCopyDone;
	private boolean plateCopyDone;
	private boolean favoriteCopyDone;
	private boolean customCopyDone;
	private int legacyCopyTryCount; //Number of time to try to do the legacy data copy if failed
	public static PlateManager plateManagerInstance; //Instance of plateManager
	
	@Override
	public String screenName() {
		return "Android: Splash Screen";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		// Must run before any other step so BASE_URL, the endpoint paths and the logging flag are
		// set for everything the task triggers.
		GlobalConstants.getConstants(this);
		
		//Moving the legacy database to the legacy path
		File legacyDatabase = new File(getString(R.string.db_user_path) + "GoMeals.sqlite");
		// Only an old file at the user path triggers the move; the copy flags and try count are
		// reset for the task that follows.
		if (legacyDatabase.exists()) {
			try {
		        SQLiteDatabase legacyDatabaseFile = SQLiteDatabase.openDatabase(
		        		getString(R.string.db_user_path) + "GoMeals.sqlite", null, Context.MODE_PRIVATE);
		        
				String query = "PRAGMA journal_mode = DELETE";
				legacyDatabaseFile.rawQuery(query, null);
		        if (legacyDatabaseFile != null && legacyDatabaseFile.isOpen())
		            legacyDatabaseFile.close();
			} catch (Exception ex) {
				Log.e(getClass().getName(), "Exception", ex);
			}
			legacyDatabase.renameTo(new File(getString(R.string.db_legacy_path) + getString(R.string.db_legacy_name) + ".sqlite"));
			profileCopyDone = false;
			plateCopyDone = false;
			favoriteCopyDone = false;
			customCopyDone = false;
			legacyCopyTryCount = 0;
		}
		
    	// Starts the task with no arguments; its params are never read.
    	new SplashControl().execute();
	}
	
	/**
	 * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
	 * worker thread, so the dialog and activity starts stay on the UI thread.
	 */
	private class SplashControl extends AsyncTask<Context, Void, Void> {

		@Override
		protected void onPreExecute() {
			try {
	    		// Stored in the static field, which the loop checks for null before copying.
	    		plateManagerInstance = PlateManager.getInstance(SplashScreen.this);
			} catch (Exception e) {
				databaseCreationError = true;
				// Shown from here because onPreExecute is on the UI thread; the non-cancelable
				// dialog's Quit button finishes the activity.
				showDatabasCreationError();
				Log.e("Database Creation", "Exception", e);
			};
		}
		
		@Override
		protected Void doInBackground(Context... params) {
			// The loop body is skipped on a creation error, but the patch and Fitbit steps after
			// it still run.
			while (!databaseCreationError) {
				if (plateManagerInstance != null) {
			    	checkInitialEncryption();
					File legacyDatabase = new File(getString(R.string.db_legacy_path) + getString(R.string.db_legacy_name) + ".sqlite");
					if (legacyDatabase.exists()) {
						// Clears the manager's data before each pass, and the four flags are
						// reset, so a pass copies every table again from empty.
						PlateManager.getInstance(SplashScreen.this).truncate();
						profileCopyDone = false;
						plateCopyDone = false;
						favoriteCopyDone = false;
						customCopyDone = false;
						// Within a pass the flags persist, so a retry resumes at the first table
						// that failed; an exception counts as a failed try.
						do {
							try
							{
								legacyDataCoppied = transferLegacyData();
							} catch (Exception ex) {
								Log.e(getClass().getName(), "Exception", ex);
							}
							legacyCopyTryCount ++;
							
						} while(!legacyDataCoppied && legacyCopyTryCount < 2);
						// Trace: the count starts at 0 and two failed tries leave it at 2, so this
						// is skipped and the outer loop makes another pass if the legacy file is
						// still there; that pass makes one more try (count 3, and 3 < 2 ends it),
						// then this check sets the flag so the loop stops.
						if (legacyCopyTryCount >= 3)
							legacyDataCoppied = true;
					} else {
						legacyDataCoppied = true;
					}
				}
				
		        // Without this exit a null manager would spin forever, since nothing in the loop
		        // changes it.
		        if(plateManagerInstance == null || legacyDataCoppied)
					break;
			}
	        //Apply database upgrade patches
	        DatabasePatchManager patchManager = new DatabasePatchManager();
			// Patches are applied and the manager closed only when initialize reports success.
			if(patchManager.initialize(SplashScreen.this)){
	        	patchManager.applyPatches();
	        	patchManager.close();
	        }
	        
	        SettingsManager settingsManager = SettingsManager.getInstance(getApplicationContext());
	        settingsManager.setFitbitSettingsData();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			try {
				// On a creation error nothing else runs; the flag is cleared and the open dialog
				// is left to end the activity.
				if (databaseCreationError) {
					databaseCreationError = false;
				} else {
					// Repeated here because the worker calls it only when a plate manager exists;
					// the saved marker makes a second call do nothing.
					checkInitialEncryption();

					// A null setting becomes the empty string, so the one-time legacy fixes below
					// run until "YES" is saved.
					String legacydataVarified = ITSApplication.getSetting("LEGACY_DATA_VARIFIED") == null ? "" : ITSApplication.getSetting("LEGACY_DATA_VARIFIED");
		
					if(!legacydataVarified.equals("YES")){
						LegacyDataManager.updateFoodDataForMealTypeOther(SplashScreen.this);
						LegacyDataManager.verifyCompatibilityWithMasterDatabase(SplashScreen.this);
						ITSApplication.saveSetting("LEGACY_DATA_VARIFIED", "YES");
					}
					
					GoMealsSync.setUserProfileId(SettingsManager.getInstance(SplashScreen.this).getUserSetting("UserProfileId").getValue());
					// Copies the user's AutoSync value into the app-wide AUTO_SYNC setting on
					// every launch.
					ITSApplication.saveSetting("AUTO_SYNC", SettingsManager.getInstance(SplashScreen.this).getUserSetting("AutoSync").getValue());
			            
					// First unmet condition wins: EULA, then welcome, then login, else the main
					// screen. NO_HISTORY keeps the EULA and welcome screens out of the back stack
					// once left.
					if(!ITSApplication.getSetting("Go_Meals_EUL_Accepted").equals("1")) {
		    			Intent intent = new Intent(SplashScreen.this, EULAWebViewActivity.class);
		    			intent.putExtra(EXTRA_TITLE, "EULA");
		    			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/eula/eula.html");
		    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    			SplashScreen.this.startActivity(intent);
		    		} else if (!ITSApplication.getSetting("Go_Meals_Displayed_Welcome").equals("1")) {
		    			Intent intent = new Intent(SplashScreen.this, WelcomeScreen.class);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    			SplashScreen.this.startActivity(intent);
		    		} else if(!ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
		    			Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
		    			SplashScreen.this.startActivity(intent);
		    		} else {
		    			// CLEAR_TOP with NEW_TASK brings up the main screen, dropping activities
		    			// above an existing instance of it.
		    			Intent intent = new Intent(SplashScreen.this, MainActivity.class);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			SplashScreen.this.startActivity(intent);
		    		}
					
					int launchCount = 0;
					String strLaunchCount = ITSApplication.getSetting("APP_LAUNCH_COUNT");
					// An empty setting means a first launch, counting from 0; a non-numeric value
					// makes parseInt throw NumberFormatException, an IllegalArgumentException
					// caught below, which also skips the saves that follow.
					if (!strLaunchCount.equals("")) {
						launchCount = Integer.parseInt(strLaunchCount);
					}
					
					launchCount++;
					
					ITSApplication.saveSetting("APP_LAUNCH_COUNT", String.valueOf(launchCount));
			        // Recorded only once, when no date has been stored yet.
			        if (ITSApplication.getSetting("LAST_DATE_PROMPT_SHOWN").equals("")) {
			        	ITSApplication.saveSetting("LAST_DATE_PROMPT_SHOWN", Common.getCurrentDate());
			        }
			        
			        // Reset to "0" on every launch.
			        ITSApplication.saveSetting("IS_USER_PROMPT_SHOWN", "0");
				}
			} catch (IllegalArgumentException ex) {
				Log.e(getClass().getName(), "Exception", ex);
			}
		}
	};
	/**
	 * Transfers legacy data to the new tables.
	 * @return true if all data was copied
	 */
	private boolean transferLegacyData() throws Exception {
		// Runs the four copies in fixed order, marking each flag as it succeeds and returning
		// false at the first failure; it returns true only after all four are done, and later
		// calls skip steps already marked.
		LegacyDataManager legacyDataManager = new LegacyDataManager(this);
		boolean result = true;
		//Copy profile data
		if (!profileCopyDone) {
			result = legacyDataManager.copySettingsData();
			if (result) {
				profileCopyDone = true;
			} else {
				return result;
			}
		}
		
		//copy plate data
		if (!plateCopyDone) {
			result = legacyDataManager.copyPlateFoodData();
			if (result) {
				plateCopyDone = true;
			} else {
				return result;
			}
		}
		
		//copy favourite foods data
		if (!favoriteCopyDone) {
			result = legacyDataManager.copyFavoriteFoodData();
			if (result) {
				favoriteCopyDone = true;
			} else {
				return result;
			}
		}
		
		//copy custom foods data
		if (!customCopyDone) {
			result = legacyDataManager.copyCustomFoodData();
			if (result) {
				customCopyDone = true;
			} else {
				return result;
			}
		}
		
		legacyDataManager.close();
		return result;
	}
	
	/**
	 * Runs once per install: the done marker is saved only after setDefaultEncryption returns, so
	 * an exception leaves it empty and the next call tries again.
	 */
	private void checkInitialEncryption() {
		try {
			if (ITSApplication.getSetting("IS_INITIAL_ENCRYPTION_DONE").equals("")) {
				SettingsManager.getInstance(this).setDefaultEncryption();
				
				ITSApplication.saveSetting("IS_INITIAL_ENCRYPTION_DONE", "1");
			}
		} catch (Exception e) {
			Log.e("Initial Encryption", "Exception", e);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_splash_screen, menu);
		return true;
	}
	
	private void showDatabasCreationError() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
 
		alertDialogBuilder.setTitle("Error");
	
		alertDialogBuilder.setMessage("Application Error").setCancelable(false).setPositiveButton("Quit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SplashScreen.this.finish();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
