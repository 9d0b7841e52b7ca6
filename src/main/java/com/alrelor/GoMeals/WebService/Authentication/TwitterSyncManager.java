/*
 * Asks the web service for a Twitter sign-in URL and hands the outcome to a delegate, with a
 * timeout guarding the request. loginTWUser posts an empty JSON body, then starts a main-looper
 * CountDownTimer. The reply handler and onTimeOut each call claimRequest, and only the first to
 * succeed reports. A reply without an error block goes to onTwitterURLRecieved, while error
 * blocks, parse failures and timeouts call errorRecievedOnTwitterLogin. The public delegate field
 * must be set before loginTWUser, since every outcome calls it.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;
import com.alrelor.GoMeals.WebService.SyncError;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.resource.ClientResource;

public class TwitterSyncManager {
	
	private static CountDownTimer countDownTimer;
	ClientResource clientResource;
	Context context;
	private Handler handler;
	public TwitterSyncManagerDelegate twitterSyncManagerDelegate;
	/**
	 * Set to -1 in loginTWUser and incremented before each post, so the first attempt counts as 0.
	 */
	int tryCount=0;
	/**
	 * Reset for each post and claimed by claimRequest, so only one of reply and timeout reports
	 * per request.
	 */
	private volatile boolean requestDone;
	
	
	public void loginTWUser(Context _context) {
		context = _context;
		tryCount = -1;
		postTwitterJsonObject();
	}

	private void postTwitterJsonObject() {
		tryCount++;
		 // The request body is an empty JSON object.
		 JSONObject jsonRequest = new JSONObject();
			PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL
					+ ApplicationSettings.getTwitterLoginUrl(), onTwitterSyncSentListener,
					onTwitterSyncResponseListener,
					new JsonRepresentation(jsonRequest), MediaType.APPLICATION_JSON);
			requestDone = false;
			new PostTask().execute(params);
			initiateSyncTimeOut();
		}

	Uniform onTwitterSyncSentListener = new Uniform() {

		@Override
		public void handle(Request request, Response response) {

			Log.d("SOCIAL_SHARING",
					"Twitter Request JSON = " + request.toString());
		}
	};

	Uniform onTwitterSyncResponseListener = new Uniform() {

		@Override
		public void handle(Request request, Response response) {
			if (!claimRequest()) return;
			// Stops the pending timer so it does not fire after the reply is handled.
			countDownTimer.cancel();
			handleResponse(response);

		}

	};
	
	/**
	 * Runs only after claimRequest succeeded. Any exception, from an unparsable body to an
	 * unmappable key, is caught and reported through errorRecievedOnTwitterLogin, so the delegate
	 * always hears one outcome.
	 */
	protected void handleResponse(Response response) {
		try {
			
			JSONObject jsonObject = Common.getJSONObject(response);
			ObjectMapper objectMapper = new ObjectMapper();
			Log.d("SOCIAL_SHARING", "\n Sharings Response Object:" + jsonObject);
			Common.logToFile("\n Sharing Response Object:" + jsonObject);
			TwitterLoginResponse twitterLoginResponse = objectMapper.readValue(jsonObject.toString(), TwitterLoginResponse.class);
			if (twitterLoginResponse.getError() == null) {
				twitterSyncManagerDelegate.onTwitterURLRecieved(twitterLoginResponse);
			} else {
					// Only the details are logged. The delegate's error method takes no arguments,
					// so it learns nothing about the cause.
					Log.d("SOCIAL_SHARING", "Twitter sync error : "+ twitterLoginResponse.getError().getErrorDetails());
					twitterSyncManagerDelegate.errorRecievedOnTwitterLogin();
			}

		} catch (Exception ex) {
			
			SyncError syncError = new SyncError();  
			syncError.setError("Twitter Sign In Error");
			syncError.setErrorDetails("Please Try again later");
			twitterSyncManagerDelegate.errorRecievedOnTwitterLogin();
			Log.e("MANUAL_SYNC", "Exception", ex);
		}

	}
	/**
	 * Builds the timer on the main looper so onFinish runs on the main thread. Duration and
	 * interval are both GoMealsSync.getTimeOut(), so onFinish fires once after that many
	 * milliseconds.
	 */
	private void initiateSyncTimeOut() {
		handler = new Handler(Looper.getMainLooper());

		if (handler.getLooper().equals(Looper.myLooper())) {

			countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					onTimeOut();
				}
			};
			countDownTimer.start();

		} else {

			handler.post(new Runnable() {
				@Override
				public void run() {
					countDownTimer = new CountDownTimer(
							GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							onTimeOut();
						}

					};
					countDownTimer.start();
				}

			});

		}
	}

	private void onTimeOut() {
		if (!claimRequest()) return;
		countDownTimer.cancel();
		twitterSyncManagerDelegate.errorRecievedOnTwitterLogin();
	}

	/**
	 * A synchronized test-and-set that returns true to exactly one caller per request, which keeps
	 * the reply and the timeout mutually exclusive.
	 */
	private synchronized boolean claimRequest() {
		if (requestDone) return false;
		requestDone = true;
		return true;
	}
	
	public static abstract class TwitterSyncManagerDelegate {
		public abstract void onTwitterURLRecieved(TwitterLoginResponse twitterLoginResponse);
		public abstract void errorRecievedOnTwitterLogin();
	}
	
}
