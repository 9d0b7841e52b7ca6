/*
 * Runs the Fitbit login and logout calls against URLs from ApplicationSettings, each as one POST
 * through PostTask raced against a timeout. loginFitbit or logoutFitbit stores the delegate,
 * builds the request from GoMealsSync, posts it and then starts the timer on the main thread.
 * Whichever of the response listener or the timer arrives first wins through claimRequest, and the
 * other returns without acting. The response is parsed and handed to the delegate as a URL, a
 * logout result or an error, while a timeout reports a connection error. No request is resent
 * here.
 */
package com.alrelor.GoMeals.WebService.Authentication;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.Global.Common;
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
import org.restlet.resource.ClientResource;

public class FitbitSyncManager {

    /**
     * Callbacks for each outcome; unlike the login error callback, the logout error callback
     * receives no error details.
     */
    public abstract static class FitbitSyncManagerDelegate {

        public abstract void timeoutErrorRecieved(SyncError errorDetails);

        public abstract void onFitbitLoggedOut(FitbitLogoutPostResponse _fitbitLogoutPostResponse);

        public abstract void onFitbitURLRecieved(FitbitLoginPostResponse _fitbitLoginPostResponse);

        public abstract void errorRecievedOnFitbitLogin(SyncError errorDetails);

        public abstract void errorRecievedOnFitbitLogout();
    }

    private FitbitSyncManagerDelegate fitbitSyncManagerDelegate;
    /**
     * Static and replaced on every timer start, so all instances share whichever timer was created
     * last.
     */
    private static CountDownTimer countDownTimer;
    int tryCount = 0;
    /**
     * Cleared before each POST and set by the first caller of claimRequest. Volatile because it is
     * read from both the response listener and the main-thread timer.
     */
    private volatile boolean requestDone;
    private Handler handler;
    ClientResource clientResource;


    /**
     * Both entry points store the delegate before sending, because every outcome calls it.
     */
    public void loginFitbit(FitbitSyncManagerDelegate _fitbitSyncManagerDelegate) {
        this.fitbitSyncManagerDelegate = _fitbitSyncManagerDelegate;
        tryCount = -1;
        createFitbitLoginRequestObject();
    }

    public void logoutFitbit(FitbitSyncManagerDelegate _fitbitSyncManagerDelegate) {
        this.fitbitSyncManagerDelegate = _fitbitSyncManagerDelegate;
        tryCount = -1;
        createFitbitLogoutRequestObject();
    }

    /**
     * Reads all four values from GoMealsSync at call time and posts at once.
     */
    private void createFitbitLoginRequestObject() {
        FitbitLoginPostRequest fitbitLoginPostRequest = new FitbitLoginPostRequest();

        fitbitLoginPostRequest.setApplicationVersion(GoMealsSync.getApplicationVersion());
        fitbitLoginPostRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        fitbitLoginPostRequest.setDeviceType(GoMealsSync.getClientDeviceType());
        fitbitLoginPostRequest.setSystemUserId(GoMealsSync.getSystemUserID());
        postFitbitLoginRequest(fitbitLoginPostRequest);
    }

    private void createFitbitLogoutRequestObject() {
        FitbitLogoutPostRequest fitbitLogoutPostRequest = new FitbitLogoutPostRequest();

        fitbitLogoutPostRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        fitbitLogoutPostRequest.setSystemUserId(GoMealsSync.getSystemUserID());
        postFitbitLogoutRequest(fitbitLogoutPostRequest);
    }

    /**
     * The sent listeners only log the outgoing request.
     */
    Uniform onFitbitLoginRequestSentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            Log.d("Fitbit", "Fitbit Request JSON = " + request.toString());
        }
    };

    Uniform onFitbitLoginResponseListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            // Returns if the timeout already claimed this request, so the delegate hears only one
            // outcome.
            if (!claimRequest()) return;
            // Stops the timer so that onFinish does not run later; if it did, claimRequest would
            // still turn it away.
            countDownTimer.cancel();
            handleLoginResponse(response);
        }
    };


    /**
     * The delegate must already be set, as loginFitbit does, because every outcome of this request
     * calls it.
     */
    public void postFitbitLoginRequest(FitbitLoginPostRequest fitbitLoginPostRequest) {

        PostTaskParams postTaskParams = new PostTaskParams(ApplicationSettings.getFitbitLoginUrl(), onFitbitLoginRequestSentListener, onFitbitLoginResponseListener, Common.createJSONRequest(fitbitLoginPostRequest), MediaType.APPLICATION_JSON);
        // Cleared before the task starts, because clearing it afterwards could erase a claim that
        // a fast response had already made.
        requestDone = false;

        PostTask downloadTask = new PostTask();
        downloadTask.execute(postTaskParams);

        // The timer starts after the request goes out. Off the main thread its creation is posted,
        // so the countdown begins slightly later.
        initiateSyncTimeOut();
    }

    Uniform onFitbitLogoutRequestSentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            Log.d("Fitbit", "Fitbit Request JSON = " + request.toString());
        }
    };

    Uniform onFitbitLogoutResponseListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            // As with login, a response that arrives after the timeout has claimed the request is
            // dropped.
            if (!claimRequest()) return;
            countDownTimer.cancel();
            handleLogoutResponse(response);
        }
    };

    private void postFitbitLogoutRequest(FitbitLogoutPostRequest _fitbitLogoutPostRequest) {

        PostTaskParams postTaskParams = new PostTaskParams(ApplicationSettings.getFitbitLogoutUrl(), onFitbitLogoutRequestSentListener, onFitbitLogoutResponseListener, Common.createJSONRequest(_fitbitLogoutPostRequest), MediaType.APPLICATION_JSON);
        requestDone = false;

        PostTask downloadTask = new PostTask();
        downloadTask.execute(postTaskParams);

        initiateSyncTimeOut();
    }

    /**
     * Parses the reply into FitbitLoginPostResponse and makes one delegate call. An error block
     * gives errorRecievedOnFitbitLogin with that error. No error and a non-empty URL gives
     * onFitbitURLRecieved. No error and a null or empty URL gives
     * errorRecievedOnFitbitLogin(null). Any exception during parsing or handling gives a fixed
     * sign-in error.
     */
    protected void handleLoginResponse(Response response) {
        try {

            JSONObject returnObject = Common.getJSONObject(response);
            ObjectMapper objectMapper = new ObjectMapper();
            Log.d("Fitbit", "\n Fitbit Login Response Object:" + returnObject);
            Common.logToFile("\n Fitbit Login Response Object" + returnObject);
            FitbitLoginPostResponse fitbitLoginPostResponse = objectMapper.readValue(returnObject.toString(), FitbitLoginPostResponse.class);

            if (fitbitLoginPostResponse.getError() == null) {

                // Turning null into an empty string lets the next check call equals without a null
                // test.
                fitbitLoginPostResponse.setUrl(fitbitLoginPostResponse.getUrl() == null ? "" : fitbitLoginPostResponse.getUrl());
                if (fitbitLoginPostResponse.getUrl().equals("")) {
                    Log.d("Fitbit", "Fitbit login sync error : no URL received");
                    fitbitSyncManagerDelegate.errorRecievedOnFitbitLogin(null);
                } else {
                    fitbitSyncManagerDelegate.onFitbitURLRecieved(fitbitLoginPostResponse);
                }
            } else {
                Log.d("Fitbit", "Fitbit login sync error : " + fitbitLoginPostResponse.getError().getErrorDetails());
                fitbitSyncManagerDelegate.errorRecievedOnFitbitLogin(fitbitLoginPostResponse.getError());
            }
        } catch (Exception e) {
            SyncError error = new SyncError();
            error.setError("Fitbit Sign In Error");
            error.setErrorDetails("Please Try again later");
            fitbitSyncManagerDelegate.errorRecievedOnFitbitLogin(error);
            Log.e("MANUAL_SYNC", "Exception", e);
        }
    }

    /**
     * Logout counterpart of handleLoginResponse. A true IsLogoutSuccess calls onFitbitLoggedOut,
     * and false logs the error details and calls errorRecievedOnFitbitLogout. A parse failure, a
     * null flag during unboxing or a null error block during logging throws into the catch, which
     * also calls errorRecievedOnFitbitLogout.
     */
    protected void handleLogoutResponse(Response response) {
        try {

            JSONObject returnObject = Common.getJSONObject(response);
            ObjectMapper objectMapper = new ObjectMapper();
            Log.d("Fitbit", "\n Fitbit Logout Response Object:" + returnObject);
            Common.logToFile("\n Fitbit Logout Response Object" + returnObject);
            FitbitLogoutPostResponse fitbitLogoutPostResponse = objectMapper.readValue(returnObject.toString(), FitbitLogoutPostResponse.class);

            if (fitbitLogoutPostResponse.getIsLogoutSuccess()) {
                fitbitSyncManagerDelegate.onFitbitLoggedOut(fitbitLogoutPostResponse);
            } else {
                Log.d("Fitbit", "Fitbit login sync error : " + fitbitLogoutPostResponse.getError().getErrorDetails());
                fitbitSyncManagerDelegate.errorRecievedOnFitbitLogout();
            }
        } catch (Exception e) {
            SyncError error = new SyncError();
            error.setError("Fitbit Sign In Error");
            error.setErrorDetails("Please Try again later");
            fitbitSyncManagerDelegate.errorRecievedOnFitbitLogout();
            Log.e("MANUAL_SYNC", "Exception", e);
        }
    }

    // CountDownTimer needs a Looper, so it is created on the main thread
    private void initiateSyncTimeOut() {
        handler = new Handler(Looper.getMainLooper());
        // On the main thread the timer is created and started at once; otherwise both steps are
        // posted and this method returns without waiting.
        if(handler.getLooper().equals(Looper.myLooper())) {
            // The tick interval equals the whole timeout, so onTick adds nothing and onFinish
            // fires once after GoMealsSync.getTimeOut() milliseconds.
            countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    onTimeOut();
                }
            };
            countDownTimer.start();
        }
        else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {
                        public void onTick(long millisUntilFinished) {

                        }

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
     * Runs when no response has claimed the request in time.
     */
    private void onTimeOut() {
        // If a response already claimed the request, the late timeout does nothing.
        if (!claimRequest()) return;
        countDownTimer.cancel();

        // Only the details are filled in; the delegate receives this fixed connection message.
        SyncError error = new SyncError();
        error.setErrorDetails("Please connect to internet.");
        fitbitSyncManagerDelegate.timeoutErrorRecieved(error);
    }

    /**
     * A synchronized check-and-set, so when the response and the timeout race, exactly one of them
     * gets true per request. Later callers get false until the next post clears the flag.
     */
    private synchronized boolean claimRequest() {
        if (requestDone) return false;
        requestDone = true;
        return true;
    }

}
