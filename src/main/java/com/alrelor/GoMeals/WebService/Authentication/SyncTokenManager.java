/*
 * Requests a sync access token from the web service and reports the outcome to a delegate once,
 * racing the HTTP reply against a timeout timer. getAccessToken posts the request, then starts a
 * CountDownTimer on the main looper. Whichever of the reply handler or the timer first sets
 * requestFinished under the instance lock wins, and the other returns. A successful reply is saved
 * into GoMealsSync and the user settings before the delegate's success method runs. Error blocks,
 * parse failures and timeouts go to the delegate's error method.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;
import com.alrelor.GoMeals.WebService.SyncError;
import com.alrelor.GoMeals.data.SettingsManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

public class SyncTokenManager {
	private Handler handler;
	/**
	 * Static, so all instances share one timer, and cancel() reaches whichever timer was started
	 * last.
	 */
	private static CountDownTimer countDownTimer;
	private Context context;
	private SettingsManager settingsManager;
	private SyncTokenManagerDelegate syncTokenManagerDelegate;
	/**
	 * Guarded by the instance lock. It is set false when a request starts and true by the first of
	 * reply or timeout, so the delegate hears only one outcome.
	 */
	private boolean requestFinished;

	public void getAccessToken(SyncTokenRequest syncTokenRequest,
			SyncTokenManagerDelegate _syncTokenManagerDelegate, Context context) {
		this.context = context;
		syncTokenManagerDelegate = _syncTokenManagerDelegate;
		synchronized (this) {
			requestFinished = false;
		}
		PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.SYNCTOKEN_URL, onSyncTokenSentListener,
				onSyncTokenResponseListener,
				Common.createJSONRequest(syncTokenRequest),
				MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		initiateSyncTimeOut();
	}

	Uniform onSyncTokenSentListener = new Uniform() {

		@Override
		public void handle(Request request, Response response) {

			Log.d("MANUAL_SYNC",
					"\n SyncTokenManager Request JSON = " + request.toString());
			Common.logToFile("\n SyncTokenManager Request JSON = "
					+ request.toString());

		}
	};

	Uniform onSyncTokenResponseListener = new Uniform() {
		@Override
		public void handle(Request request, Response response) {
			synchronized (SyncTokenManager.this) {
				if (requestFinished) {
					return;
				}
				requestFinished = true;
			}
			// Stops the timer so onTimeOut does not fire later. Even if it did, the flag would
			// make it return early.
			countDownTimer.cancel();

			SyncTokenResponse syncTokenResponse = retriveResponse(response);

			// A null result means parsing failed, and retriveResponse has already sent "Sync
			// Error" to the delegate, so nothing more is reported here.
			if (syncTokenResponse != null) {
				if (syncTokenResponse.getErrorInformation() == null) {
					syncTokenManagerDelegate
							.onSyncTokenResponseRecieved(syncTokenResponse);
				} else {
					SyncError error = syncTokenResponse.getErrorInformation();
					syncTokenManagerDelegate
							.onSyncTokenResponseErrorRecieved(context,
									error.getError());
				}
			}
		}
	};

	private SyncTokenResponse retriveResponse(Response response) {

		SyncTokenResponse syncTokenResponse = null;
		try {

			JSONObject jsonObject = Common.getJSONObject(response);
			ObjectMapper objectMapper = new ObjectMapper();
			// The response carries the access token, so its content is not logged
			Log.d("MANUAL_SYNC",
					"\n SyncTokenManager Response Object received");
			Common.logToFile("\n SyncTokenManager Response Object received");
			syncTokenResponse = objectMapper.readValue(jsonObject.toString(),
					SyncTokenResponse.class);
			// Runs before the delegate learns of success, so GoMealsSync already holds the new
			// token when onSyncTokenResponseRecieved is called.
			handleSyncTokenResponse(syncTokenResponse);
		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);
			// Reports the failure here. The method then returns null, which the response handler
			// treats as already handled.
			syncTokenManagerDelegate.onSyncTokenResponseErrorRecieved(context,
					"Sync Error");

		}
		return syncTokenResponse;
	}

	/**
	 * Stores values only when the reply has no error block. It needs context, which getAccessToken
	 * sets, because SettingsManager is looked up from it.
	 */
	public void handleSyncTokenResponse(SyncTokenResponse syncTokenResponse) {
		settingsManager = SettingsManager.getInstance(context);
		if (syncTokenResponse.getErrorInformation() == null) {
			GoMealsSync.setSyncToken(syncTokenResponse.getSyncAccessToken());
			GoMealsSync.setSyncAccessTokenExpiryDate(syncTokenResponse
					.getSyncAccessTokenExpiryDate());
			settingsManager.updateUserSettingsWithLoginData();
		}
	}

	/**
	 * The timer is built on the main looper, directly when already on it or by posting there, so
	 * onFinish runs on the main thread. Both the duration and the interval are
	 * GoMealsSync.getTimeOut(), so onFinish fires once after that many milliseconds.
	 */
	private void initiateSyncTimeOut() {
		handler = new Handler(Looper.getMainLooper());

		if (handler.getLooper().equals(Looper.myLooper())) {

			countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(),
					GoMealsSync.getTimeOut()) {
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

	/**
	 * Reports "Timeout Error" only if the reply has not already claimed the request. A reply
	 * arriving afterwards is then ignored.
	 */
	private void onTimeOut() {
		synchronized (this) {
			if (requestFinished) {
				return;
			}
			requestFinished = true;
		}

		syncTokenManagerDelegate.onSyncTokenResponseErrorRecieved(context,
				"Timeout Error");
	}

	/**
	 * Implemented by callers to receive the outcome. The error method also receives the context
	 * given to getAccessToken.
	 */
	public static abstract class SyncTokenManagerDelegate {
		public abstract void onSyncTokenResponseRecieved(
				SyncTokenResponse syncTokenResponse);

		public abstract void onSyncTokenResponseErrorRecieved(Context context,
				String errorMessage);
	}

}
