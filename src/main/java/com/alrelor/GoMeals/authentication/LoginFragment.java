/*
 * Provides the email and password form. The login button validates the input, encrypts the
 * credentials into a LoginRequest, and passes it to the host LoginActivity's LoginManager with the
 * delegate the activity supplied through updateFragment. It then asks the activity to show its
 * progress dialog. The registration button opens RegistrationActivity. The fragment must be
 * attached to a LoginActivity, and updateFragment must run before any login, or LoginManager
 * receives a null delegate.
 */
package com.alrelor.GoMeals.authentication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.LoginManager;
import com.alrelor.GoMeals.WebService.Authentication.LoginRequest;
import com.alrelor.GoMeals.WebService.GoMealsSync;

public class LoginFragment extends SherlockFragment {

	/**
	 * Set by LoginActivity.onCreate through updateFragment and passed unchanged to LoginManager.
	 */
	LoginManager.LoginDelegate loginDelegate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_login, container, false);

		GlobalConstants.getConstants(getActivity());
		final EditText usernameText = (EditText) view
				.findViewById(R.id.usernameText);
		final EditText passwordText = (EditText) view
				.findViewById(R.id.passwordText);
		// Hides the host activity's indeterminate spinner, which LoginActivity enabled as a window
		// feature.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				false);
		final Button loginButton = (Button) view
				.findViewById(R.id.login_button);

		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validate user input
				if (usernameText.getText().toString() != null
						&& !usernameText.getText().toString().equals("")
						&& passwordText.getText().toString() != null
						&& !passwordText.getText().toString().equals("")) {
					// Checks run in order: empty fields, email format, password rule, then
					// network. The first check that fails shows its alert and stops the login.
					if (!Common.isAValidEmail(usernameText.getText()
							.toString())) {
						showAlert("Please enter a valid email address");
					} else if (!Common.isValidPassword(passwordText.getText()
							.toString())) {
						showAlert("Please enter a valid password");
					} else {
						if (Common.isNetworkAvailable(getActivity())) {
							// The request is sent before the progress dialog appears; the delegate
							// later relabels or dismisses that dialog.
							loginUserWithCreadentials(usernameText.getText()
									.toString(), passwordText.getText()
									.toString(), getActivity());

							((LoginActivity) getActivity()).showProgressBar();

						} else {
							Common.showAlert("Please connect to internet",
									null, getActivity());
						}
					}

				} else {
					showAlert("Email and password are required fields");
				}

			}
		});

		final Button registrationButton = (Button) view
				.findViewById(R.id.registration_button);

		registrationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						RegistrationActivity.class);
				startActivity(intent);
			}
		});

		return view;
	}

	public void updateFragment(LoginManager.LoginDelegate _loginDelegate) {
		loginDelegate = _loginDelegate;
	}

	public void loginUserWithCreadentials(final String userName,
			final String password, final Context context) {

		// Create LoginRequest Class object
		LoginRequest loginReq = new LoginRequest();
		// Both the email and the password are encrypted with GoMealsSync's transmission key before
		// being placed in the request.
		loginReq.setUserEmail(Common.encryptToString(userName,
				GoMealsSync.getTransmissionKey(), 16));
		loginReq.setPassword(Common.encryptToString(password,
				GoMealsSync.getTransmissionKey(), 16));
		// RememberMe is always sent as "false" from this form.
		loginReq.setRememberMe("false");
		loginReq.setApplicationVersion(GoMealsSync.getApplicationVersion());
		loginReq.setClientDeviceId(GoMealsSync.getClientDeviceID());
		loginReq.setClientDeviceType(GoMealsSync.getClientDeviceType());

		((LoginActivity) getActivity()).loginManager.loginUser(loginReq,
				loginDelegate, context);
	}

	/**
	 * Every validation message uses the title "Validation Error" in a cancelable dialog whose OK
	 * button simply closes it.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialogBuilder.setTitle("Validation Error");
		alertDialogBuilder.setMessage(message);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
