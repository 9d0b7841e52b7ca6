/*
 * Hosts the app's four tabs in a view pager under the action bar, and runs start-up prompts and
 * syncing when it resumes. onCreate adds the tabs, each carrying its title in an argument bundle.
 * onResume reads that title back through the tab saved by onSaveInstanceState, so it can restore
 * the title and the selection. When the application has just come back, onResume may start
 * NotificationService with a Messenger tied to the handler; the handler shows the prompt the
 * service picks and then stops the service. onResume may also start an auto sync, whose delegate
 * opens the login screen on a token error.
 */
package com.alrelor.GoMeals;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.TabbedSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.Global.GlobalSync;
import com.alrelor.GoMeals.activity.ActivityFragment;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.food.FoodFragment;
import com.alrelor.GoMeals.glucose.GlucoseMainFragment;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.more.AboutActivity;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.more.SupportActivity;
import com.alrelor.GoMeals.more.SurveyWebViewActivity;
import com.alrelor.GoMeals.more.WebViewActivity;
import com.alrelor.GoMeals.restaurant.RestaurantCategoryFragment;

import java.util.List;

@SuppressLint("HandlerLeak") public class MainActivity extends TabbedSherlockFragmentActivity implements Tracking
{

	/**
	 * Bundle carried between lifecycle calls: it is set from onCreate's argument, replaced by each
	 * onSaveInstanceState, and read in onResume to restore the tab; when it is null, onResume
	 * falls back to the Food title.
	 */
	private Bundle savedInstanceState;
	private static final String RESTAURANT_TAB = "Restaurants";
	private static final String GLUCOSE_TAB = "Readings";
	private static final String ACTIVITY_TAB = "Activity";
	private static final String FOOD_TAB = "Food";
	/**
	 * Argument key under which each tab's title is stored in its fragment bundle; onResume reads
	 * it back from the selected tab's args.
	 */
	private static final String ITS_TAB_TITLE = "com.norvotro.ITSKit.TAB_TITLE";
	/**
	 * Last created MainActivity, held statically so the static profile-sync delegate and
	 * syncUserProfile have a Context; it is set in onCreate.
	 */
	private static Context context;
	/**
	 * Public static flag: onResume titles the glucose tab "Readings" when it is true and "Insulin"
	 * when it is false, and onCreate resets it to true.
	 */
	public static Boolean isBGSelected = true;
	private final boolean showSearch = false;

	private ActionBar bar;

	@Override
	public String screenName()
	{
		return "Android: Home";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The stored field (not the incoming bundle) is handed to the superclass
		super.onCreate(this.savedInstanceState);

		// Window features must be requested before setContentView; asking for one after content is
		// set is rejected.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_main);
		GlobalConstants.getConstants(this);
		this.savedInstanceState = savedInstanceState;
		context = this;

		bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The pager has to be set first because the adapter is built from getViewPager().
		setViewPager((ViewPager) findViewById(R.id.pager));

		setTabsAdapter(new TabsAdapter(this, bar, getViewPager()));

		setShouldTitleChange(true);

		// Set up tabs

		Bundle foodArgs = new Bundle();
		foodArgs.putString(ITS_TAB_TITLE, FOOD_TAB);

		// Tabs are added in the order Food (0), Activity (1), Readings (2), Restaurants (3); this
		// position is the "tab" index that onSaveInstanceState stores and onResume passes to
		// getTabAt.
		getTabsAdapter().addTab(
				bar.newTab().setIcon(R.drawable.global_tabfood).setTag(FOOD_TAB), FoodFragment.class,
				foodArgs);

		Bundle activityArgs = new Bundle();
		activityArgs.putString(ITS_TAB_TITLE, ACTIVITY_TAB);

		getTabsAdapter().addTab(
				bar.newTab().setIcon(R.drawable.global_tabactivity).setTag(ACTIVITY_TAB),
				ActivityFragment.class,
				activityArgs);

		Bundle gReadingsArgs = new Bundle();
		gReadingsArgs.putString(ITS_TAB_TITLE, GLUCOSE_TAB);

		getTabsAdapter().addTab(
				bar.newTab().setIcon(R.drawable.global_tabglucose).setTag(GLUCOSE_TAB),
				GlucoseMainFragment.class, gReadingsArgs);

		Bundle restaurantsArgs = new Bundle();
		restaurantsArgs.putString(ITS_TAB_TITLE, RESTAURANT_TAB);

		getTabsAdapter().addTab(
				bar.newTab().setIcon(R.drawable.global_tablocation).setTag(RESTAURANT_TAB),
				RestaurantCategoryFragment.class, restaurantsArgs);

		isBGSelected = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Example: a saved "tab" of 2 resolves to the Readings tab, so the title becomes
		// "Readings" or "Insulin" according to isBGSelected, and that tab is then selected.
		if (savedInstanceState != null)
		{
			// Select the appropriate current tab.
			int savedTab = savedInstanceState.getInt("tab");

			// The tag is read as the adapter's TabInfo, and its args are the bundle given to
			// addTab, so the title is one of the four tab constants.
			TabsAdapter.TabInfo info = (TabsAdapter.TabInfo) bar.getTabAt(savedTab).getTag();
			String title = info.getArgs().getString(ITS_TAB_TITLE);

			if (title.equals(GLUCOSE_TAB))
			{
				this.setTitle(isBGSelected ? "Readings" : "Insulin");
			}
			else
			{
				this.setTitle(title);
			}

			bar.setSelectedNavigationItem(savedTab);
		}
		else
		{
			this.setTitle(FOOD_TAB);
		}

		// One-shot flag: the profile screen opens once, and the setting is set back to "0" so
		// later resumes skip it.
		if (ITSApplication.getSetting("Show_User_Profile_Screen").equals("1"))
		{
			Intent intent = new Intent(this, BrowseUserProfileActivity.class);
			startActivity(intent);
			ITSApplication.saveSetting("Show_User_Profile_Screen", "0");
		}

		// The current date-time is saved before the notice is shown, so the next resume's check is
		// made against this showing.
		String sunsetNoticeSetting = ITSApplication.getSetting(GlobalConstants.SUNSET_NOTICE_DATE_KEY);
		if (Common.shouldShowSunsetNotice(sunsetNoticeSetting)) {
			ITSApplication.saveSetting(GlobalConstants.SUNSET_NOTICE_DATE_KEY, Common.getCurrentDateTime24Hour());
			Common.showSunsetNotice(this);
		}

		// The application-wide flag is cleared at once, so the prompt check and auto sync run once
		// per return of the app, not on every resume of this activity.
		if (GoMealsApplication.applicationResumed == true)
		{
			GoMealsApplication.applicationResumed = false;

			Log.e("NOTIFICATION", "Main Activity Resumed");
			Log.e("NOTIFICATION", "USER_PROMPT Value " + ITSApplication.getSetting("IS_USER_PROMPT_SHOWN"));
			// The setting is switched to "1" before the service starts, so the prompt service is
			// started at most once while it reads "0".
			if (ITSApplication.getSetting("IS_USER_PROMPT_SHOWN").equals("0"))
			{
				ITSApplication.saveSetting("IS_USER_PROMPT_SHOWN", "1");
				startUserPromptService();
			}

			// Auto sync needs all four conditions: the setting is on, a user is logged in, no sync
			// is already running, and the network is available; otherwise nothing starts.
			if ((ITSApplication.getSetting("AUTO_SYNC").equals("1"))
					&& (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1"))
					&& (GlobalSync.syncInProgress == false)) {
				if (Common.isNetworkAvailable(this)) {
					GlobalSync.autoSync(this, globalSyncDelegate);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (getAttachedFragment() != null)
		{
			getAttachedFragment().setUserVisibleHint(true);
		}

		// The selected tab index goes under "tab", and the same bundle is kept in the field so
		// onResume can restore the tab even without a recreate.
		if ((outState != null) && (getSupportActionBar() != null))
			outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());

		this.savedInstanceState = outState;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_action_settings, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the items handled here; ids not listed fall through to the superclass,
		// whose answer is returned.
		boolean ret = true;
		Intent intent;
		GlobalConstants.getConstants(this);
		// Handle item selection
		switch (item.getItemId())
		{

		// Settings, profile and about screens open with SINGLE_TOP | NEW_TASK, so an instance
		// already at the top is reused rather than stacked.
		case R.id.menu_settings:
			GMTrackingHelper.trackEditUserSettings(this, "Android: Menu");
			intent = new Intent(this, BrowseAppSettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.menu_user_profile:
			GMTrackingHelper.trackEditUserSettings(this, "Android: Menu");
			 intent = new Intent(this, BrowseUserProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.menu_about:
			intent = new Intent(this, AboutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		// Support needs a network connection; without one, a non-cancelable dialog is shown whose
		// OK button has no listener and only dismisses it.
		case R.id.menu_support:
			if (Common.isNetworkAvailable(context)) {
				GMTrackingHelper.trackEditUserSettings(this, "Android: Menu");
				intent = new Intent(this, SupportActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

				// set title
				alertDialogBuilder.setTitle("No Internet Connection");

				// set dialog message
				alertDialogBuilder
						.setMessage("Internet access is required to connect to support channels.")
						.setCancelable(false)
						.setPositiveButton("OK", null);

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
			break;

		// The FAQ is a bundled asset page, passed to WebViewActivity through its title and URL
		// extras.
		case R.id.menu_faqs:
			GMTrackingHelper.trackViewFAQ(this, "Android: Menu");

			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "GoMeals FAQs");
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/faq/faq.html");

			startActivity(intent);

			break;

		case R.id.menu_rate_app:
			GMTrackingHelper.trackViewRateApp(this, "Android: Menu");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ getApplication().getPackageName())));
			break;

		case R.id.menu_survey:
			GMTrackingHelper.trackViewSurvey(this, "Android: Menu");
			intent = new Intent(this, SurveyWebViewActivity.class);
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "GoMeals Survey");
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", GlobalConstants.SURVEY_URL);
			startActivity(intent);
			break;

		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	int share_profile = 201;

	/**
	 * The Messenger wraps the handler so the service's reply is delivered to this activity's main
	 * thread; the handler stops the service once the reply arrives.
	 */
	private void startUserPromptService(){
		Intent serviceIntent = new Intent(this, NotificationService.class);
		Messenger messenger = new Messenger(handler);
		serviceIntent.putExtra("MESSENGER", messenger);
		startService(serviceIntent);
	}

	/**
	 * Runs when autoSync finishes; on a sync token error it opens LoginActivity with
	 * popLoginScreen set to true.
	 */
	public GlobalSync.GlobalSyncDelegate globalSyncDelegate = new GlobalSync.GlobalSyncDelegate(){
		// This callback is invoked when the auto sync completes
		@Override
		public void globalSyncProcessComplete(Boolean syncTokenErrorRecieved)
		{
			Log.d("AUTO_SYNC", "AUTO SYNC Complete");
			if (syncTokenErrorRecieved)
			{
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				intent.putExtra("popLoginScreen", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(intent);

			}
		}
	};

	/**
	 * Static delegate used by syncUserProfile, working through the static context. After the sync,
	 * if the top activity of the first running task is the profile screen or the Fitbit reading
	 * screen, BrowseUserProfileActivity is started again.
	 */
	public static GlobalSync.GlobalSyncDelegate globalSyncDelegateForUserProfile = new GlobalSync.GlobalSyncDelegate(){

		@Override
		public void globalSyncProcessComplete(Boolean syncTokenErrorRecieved) {
			Log.d("PROFILE_SYNC", "PROFILE SYNC Complete");

			ActivityManager mngr = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> taskInfo = mngr.getRunningTasks(Integer.MAX_VALUE);

			if(taskInfo.get(0).topActivity.getClassName().equals("com.alrelor.GoMeals.more.BrowseUserProfileActivity")
					|| taskInfo.get(0).topActivity.getClassName().equals("com.alrelor.GoMeals.more.FitbitReadingActivity")){
				Intent intent = new Intent(context, BrowseUserProfileActivity.class);
				context.startActivity(intent);
			}
		}
	};


	/**
	 * Static entry point for other screens; it relies on the context set in onCreate, so a
	 * MainActivity must already have been created.
	 */
	public static void syncUserProfile(){

		GlobalSync.userProfileSync(context, globalSyncDelegateForUserProfile);
	}

	/**
	 * Handles NotificationService's reply: arg1 of -1 means msg.obj names a prompt ("OPT_IN_COM",
	 * "SURVEY" or "RATE_APP"), and any other reply shows nothing. In every case the service is
	 * stopped afterwards.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == -1) {
				Object ob = msg.obj;
				if (ob.toString().equals("OPT_IN_COM")) {
					Common.showPromtToSignUpForCom(MainActivity.this);
				} else if (ob.toString().equals("SURVEY")) {
					Common.showPromptForTakeSurvey(MainActivity.this);
				} else if (ob.toString().equals("RATE_APP")) {
					Common.showPromptForRateApp(MainActivity.this);
				}
			}
			Intent serviceIntent = new Intent(MainActivity.this, NotificationService.class);
			MainActivity.this.stopService(serviceIntent);
		}
	};
}
