/*
 * Starts Facebook and Twitter sign-in and sign-out and stores the credentials that come back.
 * Facebook login and logout just open a browser on a configured URL. Twitter login first posts an
 * empty request to the service, parses the Url it returns and opens that in a browser. The result
 * returns as a redirect URI, which the caller must pass to parseRedirect_URL; that method shows an
 * error dialog or writes IDs and tokens into the static GoMealsSync store. Twitter logout only
 * clears those stored values locally.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;

public class SocialMediaManager {
	/**
	 * Used both to start browser activities and to build alert dialogs, so it must be a context
	 * that can show a dialog window.
	 */
	Context context;
	SocialMediaDelegate socialMediaDelegate;

	public SocialMediaManager(Context currentContext) {
		context = currentContext;
	}

	public void facebookLogin(SocialMediaDelegate _socialMediaDelegate) {
		socialMediaDelegate = _socialMediaDelegate;
		// The browser handles the login pages. The outcome comes back only through the redirect
		// later passed to parseRedirect_URL.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(ApplicationSettings.getFacebookLoginUrl()));
		context.startActivity(i);
	}

	public void facebookLogout() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The stored Facebook token is appended directly to the configured logout URL, so that
		// setting must end exactly where the token value belongs.
		i.setData(Uri.parse(ApplicationSettings.getFacebookLogoutUrl() + GoMealsSync.getFacebookAccessToken()));
		context.startActivity(i);
	}

	public void twitterLogin(SocialMediaDelegate _socialMediaDelegate) {
		socialMediaDelegate = _socialMediaDelegate;
		// Posts to the service instead of opening a browser, because the Twitter sign-in address
		// is only known once the reply's Url arrives.
		PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + ApplicationSettings.getTwitterLoginUrl(), onSocialMediaSentListener,
				onSocialMediaResponseListener, Common.createJSONRequest(null), MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
	}

	public void twitterLogout() {
		// Clears only the locally stored Twitter values, and no request is sent anywhere.
		GoMealsSync.setTwitterId(null);
		GoMealsSync.setTwitterAccessToken(null);
		GoMealsSync.setTwitterAccessTokenSecret(null);
	}

	/**
	 * Only logs the outgoing request and has no effect on the login flow.
	 */
	Uniform onSocialMediaSentListener = new Uniform() {
		@Override
		public void handle(Request request, Response response) {

			Log.d("Social_Sharing", "SocialMediaManager Request JSON = " + request.toString());

		}
	};

	Uniform onSocialMediaResponseListener = new Uniform() {

		@Override
		public void handle(Request request, Response response) {

			// Null when the body could not be parsed, in which case the handler stops without any
			// callback.
			TwitterLoginResponse twitterLoginResponse = retriveResponse(response);
			Log.d("Social_Sharing", "TwitterLoginResponse Response :" + twitterLoginResponse);
			// Response could not be parsed
			if (twitterLoginResponse == null) {
				return;
			}
			// An error block is only logged. Processing continues, so a Url in the same reply
			// would still be opened.
			if (twitterLoginResponse.error != null) {

				Log.d("Social_Sharing", "Twitter Login Error");
			}

			// Opens the browser only for a non-null, non-empty Url. A reply without one ends the
			// flow silently.
			if (twitterLoginResponse.getTwitterURL() != null && !twitterLoginResponse.getTwitterURL().equals("")) {
				twitterLoginURLRecieved(twitterLoginResponse);
			}
		}

	};

	private TwitterLoginResponse retriveResponse(Response response) {

		TwitterLoginResponse loginResponseObject = null;
		try {
			// Any failure, such as an empty body, invalid JSON or a key Jackson cannot map, is
			// logged and leads to a null return rather than an exception.
			JsonRepresentation jsonRepresentation = new JsonRepresentation(response.getEntityAsText());
			JSONObject jsonObject = jsonRepresentation.getJsonObject();
			ObjectMapper objectMapper = new ObjectMapper();
			loginResponseObject = objectMapper.readValue(jsonObject.toString(), TwitterLoginResponse.class);
		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
		return loginResponseObject;
	}

	void twitterLoginURLRecieved(TwitterLoginResponse twitterLoginResponse) {

		Log.d("Social_Sharing", "\n TwitterLoginURLRecieved" + twitterLoginResponse.getTwitterURL().toString());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(twitterLoginResponse.getTwitterURL().toString()));
		context.startActivity(i);
	}

	/**
	 * Chooses its action from the RS query parameter. FBError or TWError with an Error value shows
	 * a dialog, FB and TW store credentials, and FBLogout clears the Facebook values. For example,
	 * RS=TW&UserKey=42&AccessToken=a&AccessTokenSecret=s stores 42, a and s in GoMealsSync.
	 */
	public void parseRedirect_URL(Uri url) {
		String RS = url.getQueryParameter("RS");
		String error = url.getQueryParameter("Error");

		if (RS.equals("FBError") && error != null || RS.equals("TWError") && error != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The dialog cannot be cancelled by tapping outside or pressing back. Its only button
			// is OK with no listener, so pressing it just dismisses the dialog.
			builder.setTitle(error).setMessage(url.getQueryParameter("ErrorDetails")).setCancelable(false).setNegativeButton("OK", null);
			AlertDialog alert = builder.create();
			alert.show();
		}

		if (RS.equals("FB") && url.getQueryParameter("AccessToken") != null && url.getQueryParameter("UserKey") != null) {

			GoMealsSync.setFacebookId(url.getQueryParameter("UserKey").toString());
			// The Facebook token is stored with its expiry appended as "&expires=<value>", so
			// facebookLogout later sends both to the logout URL.
			GoMealsSync.setFacebookAccessToken(url.getQueryParameter("AccessToken").toString() + "&expires="
					+ url.getQueryParameter("expires").toString());
		}

		if (RS.equals("TW") && url.getQueryParameter("AccessToken") != null && url.getQueryParameter("UserKey") != null
				&& url.getQueryParameter("AccessToken") != null && url.getQueryParameter("AccessTokenSecret") != null) {

			GoMealsSync.setTwitterId(url.getQueryParameter("UserKey").toString());
			GoMealsSync.setTwitterAccessToken(url.getQueryParameter("AccessToken").toString());
			GoMealsSync.setTwitterAccessTokenSecret(url.getQueryParameter("AccessTokenSecret").toString());
		}

		if (RS.equals("FBLogout")) {
			GoMealsSync.setFacebookId(null);
			GoMealsSync.setFacebookAccessToken(null);
		}
	}

	public static abstract class SocialMediaDelegate {
		public abstract void socialMediaLoginSuccess();
	}

}
