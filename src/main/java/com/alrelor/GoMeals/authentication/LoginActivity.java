/*
 * Hosts the email login screen. It hands loginDelegate to LoginFragment and shows a progress
 * dialog while LoginManager signs in. On success it runs a global sync, then marks the user logged
 * in and either finishes or opens MainActivity. On creation it also reports a forgot-password
 * result passed back in the launching Intent's data URL. Once after the app resumes, it starts
 * NotificationService, whose reply through a Messenger picks one of three prompts. Login callbacks
 * touch views only inside runOnUiThread.
 */
package com.alrelor.GoMeals.authentication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.Global.GlobalSync;
import com.alrelor.GoMeals.GoMealsApplication;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.NotificationService;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.LoginManager;

public class LoginActivity extends ITSSherlockFragmentActivity implements
		Tracking {

	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;
	public LoginManager loginManager;
	/**
	 * Created once in onCreate and reused for every sign-in. showProgressBar shows it; the
	 * delegate callbacks and the restore dialog's Cancel button dismiss it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Label inside the custom progress view; it stays null until showProgressBar inflates that
	 * view, and it must be set before a successful login callback updates it.
	 */
	private TextView progressLabel;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvotro.itskit.metrics.Tracking#screenName()
	 */
	@Override
	public String screenName() {
		return "Android: Login";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvotro.itskit.activities.ITSSherlockFragmentActivity#
	 * onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(LoginActivity.this);
		setContentView(R.layout.activity_login);
		loginManager = new LoginManager();
		LoginFragment loginActivityFragment = (LoginFragment) getSupportFragmentManager()

				.findFragmentById(R.id.login_fragment);
		// The fragment comes from the layout, so it exists only after setContentView. Handing it
		// loginDelegate lets its login button report results back here.
		loginActivityFragment.updateFragment(loginDelegate);

		Intent intent = this.getIntent();

		if (intent.getDataString() != ""
				&& intent.getDataString() != null) {
			Uri url = intent.getData();
			String RS = null;
			String status = null;
			try {
				RS = url.getQueryParameter("RS");
				status = url.getQueryParameter("Status");
			} catch (Exception e) {
				Log.e("LoginActivity", "Uri Malformed", e);
			}

			// Only a ForgotPassword return is handled. A Status of "Success" shows the sent
			// message; any other status shows the failure message.
			if (RS != null && RS.equals("ForgotPassword")) {
				if (status.equals("Success")) {
					alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);
					alertDialogBuilder
							.setTitle("Password Sent")
							.setCancelable(false)
							.setMessage(
									"Password has been sent to your email account")
							.setPositiveButton("Ok", null);
					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);
					alertDialogBuilder.setTitle("Password Not Sent")
							.setCancelable(false)
							.setMessage("Password sending failed")
							.setPositiveButton("Ok", null);
					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		}
		// applicationResumed is reset immediately so this check runs once per resume. The
		// IS_USER_PROMPT_SHOWN flag then limits the prompt service to the first time the flag is
		// seen as "0".
		if (GoMealsApplication.applicationResumed) {
			GoMealsApplication.applicationResumed = false;
			if (ITSApplication.getSetting("IS_USER_PROMPT_SHOWN").equals("0")) {
				ITSApplication.saveSetting("IS_USER_PROMPT_SHOWN", "1");
				startUserPromptService();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragmentActivity#onCreateOptionsMenu
	 * (com.actionbarsherlock.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_action_skip, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragmentActivity#onOptionsItemSelected
	 * (com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Skip opens MainActivity without signing in, clearing any activities above it.
		case R.id.menu_action_skip:
			Intent in = new Intent(LoginActivity.this, MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Bridges LoginManager results to the UI. Success relabels the still-visible progress dialog
	 * and starts a manual global sync. Failure dismisses the dialog and shows either a timeout
	 * alert or an error dialog offering Try Again or Forgot Password.
	 */
	public LoginManager.LoginDelegate loginDelegate = new LoginManager.LoginDelegate() {
		public void onLoginResponseRecievedWithSuccess(
				final boolean loginSuccess, final String _errorDetails) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Callbacks that arrive after the activity has begun finishing are dropped.
					if (!isFinishing()) {
						if (loginSuccess) {
							progressLabel.setText("Sync in Progress");
							GlobalSync.manualSync(LoginActivity.this,
									globalSyncDelegate, true);

						} else {
							progressDialog.dismiss();
							// Only the exact text "Timeout Error" gets the plain alert; any other
							// details string becomes the message of the authentication dialog.
							if (_errorDetails.equals("Timeout Error")) {
								Common.showAlert("Login Error", "Timeout Error",
										LoginActivity.this);
							} else {
								alertDialogBuilder = new AlertDialog.Builder(
										LoginActivity.this);
								alertDialogBuilder
										.setTitle("Authentication Error")
										.setCancelable(false)
										.setMessage(
												_errorDetails)
										.setPositiveButton("Try Again",
												null)
										.setNegativeButton(
												"Forgot Password",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														// Forgot Password opens FORGOT_PASSWORD_URL in an
														// external viewer as a new task.
														Intent i = new Intent(
																Intent.ACTION_VIEW);
														i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														i.setData(Uri
																.parse(GlobalConstants.FORGOT_PASSWORD_URL));
														startActivity(i);

													}
												});

								alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						}
					}
				}
			});
		}

		// The dialog built in createRestoreFactorySettingsDialog decides whether LoginManager
		// restores factory settings; systemUserID is not used here.
		@Override
		public void prompToRestoreFactorySettingsForSystemUserID(
				String systemUserID) {
			runOnUiThread(new Runnable() {
				public void run() {
					createRestoreFactorySettingsDialog();
				}
			});
		}
	};

	public GlobalSync.GlobalSyncDelegate globalSyncDelegate = new GlobalSync.GlobalSyncDelegate() {

		// The login is recorded as complete whatever syncTokenErrorRecieved holds.
		@Override
		public void globalSyncProcessComplete(Boolean syncTokenErrorRecieved) {
			progressDialog.dismiss();
			// GoMeals_User_IsLogged is saved only after the sync finishes, not when the server
			// first accepts the credentials.
			ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
			// Callers that launch with popLoginScreen set to true are returned to their own
			// screen; otherwise MainActivity is started with CLEAR_TOP and NEW_TASK.
			if (getIntent().getBooleanExtra("popLoginScreen", false)) {
				finish();
			} else {
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		}
	};

	/**
	 * Continue asks loginManager to restore factory settings and leaves the progress dialog
	 * showing. Cancel dismisses the progress dialog and goes no further.
	 */
	public void createRestoreFactorySettingsDialog() {
		alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
		alertDialogBuilder
				.setTitle("Warning!\nOverwrite Local Data?");
		alertDialogBuilder
				.setMessage(
						"By syncing to a different GoMeals account, you will overwrite any data saved locally on this device. Do you wish to continue?")
				.setCancelable(false)
				.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								loginManager
										.restoreFactorySettingsWithSystemUserID();
								dialog.cancel();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								progressDialog.dismiss();
								dialog.cancel();
							}
						});

		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Shows the dialog first, then stretches it to fill the screen and replaces its content with
	 * the inflated view. The label starts as "Signing in..." and loginDelegate changes it later.
	 */
	public void showProgressBar() {
		View progressView = getLayoutInflater().inflate(R.layout.progress_bar,
				null);
		progressLabel = (TextView) progressView.findViewById(R.id.progressLabel);
		progressLabel.setText("Signing in...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		progressDialog.setView(progressView);
		progressDialog.setContentView(progressView);
	}

	/**
	 * Receives NotificationService's reply: when arg1 is RESULT_OK, obj names which prompt to
	 * show. The service is stopped in every case, including unknown names and other results.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.arg1 == RESULT_OK) {
				Object path = message.obj;
				if (path.toString().equals("OPT_IN_COM")) {
					Log.e("In The Loop", path.toString());
					Common.showPromtToSignUpForCom(LoginActivity.this);
				} else if (path.toString().equals("SURVEY")) {
					Common.showPromptForTakeSurvey(LoginActivity.this);
				} else if (path.toString().equals("RATE_APP")) {
					Common.showPromptForRateApp(LoginActivity.this);
				}
			}
			// stop the service
			Intent intent = new Intent(LoginActivity.this,
					NotificationService.class);
			stopService(intent);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is captured before dispatching, so the check applies to the field that was focused
		// when the touch arrived.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen touch into the focused field's parent coordinates so it can
			// be compared with getLeft, getRight, getTop and getBottom. Example: a field at left
			// 20 in its parent and at screen x 50, touched at raw x 200, gives x = 200 + 20 - 50 =
			// 170, which is outside if getRight is 120.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Only a finger lift outside the field hides the keyboard; taps inside the field keep
			// it open.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	private void startUserPromptService() {
		Intent intent = new Intent(LoginActivity.this,
				NotificationService.class);
		// The Messenger wraps handler so the service can send its result back to this activity.
		Messenger messenger = new Messenger(handler);
		intent.putExtra("MESSENGER", messenger);
		startService(intent);
	}
}
