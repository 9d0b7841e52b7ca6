/*
 * Sends a login request as JSON through PostTask and races the server's reply against a
 * main-thread CountDownTimer, and the loginFinished flag lets only the first of the two reach the
 * LoginDelegate. A reply is mapped with Jackson into a LoginResponse. handleLoginResponse then
 * reports a failure, asks the delegate about a system user ID already stored locally, or copies
 * the token, user ID and decrypted credentials into GoMealsSync and the settings store.
 * restoreFactorySettingsWithSystemUserID is the follow-up path for that prompt: it deregisters,
 * wipes local data and then stores the new login.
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
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.BloodGlucoseManager;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;

public class LoginManager {

    private Context context;
    private LoginRequest loginRequest;
    private LoginDelegate loginDelegate;
    private LoginResponse loginResponse;
    private SettingsManager settingsManager;
    /**
     * Set true by whichever of the reply listener or onTimeOut runs first, under a lock on this
     * manager; the other then returns without calling the delegate.
     */
    private boolean loginFinished;

    private Handler handler;
    /**
     * Static, so every LoginManager instance shares it, and each initiateSyncTimeOut call replaces
     * the one held here.
     */
    private static CountDownTimer countDownTimer;


    /**
     * Outcome callbacks: a success flag with a user-facing message (null on success), or a request
     * to confirm wiping local data for an already-stored system user ID.
     */
    public abstract static class LoginDelegate {

        public abstract void onLoginResponseRecievedWithSuccess(boolean success,String errorString);
        public abstract void prompToRestoreFactorySettingsForSystemUserID(String systemUserID);
    }

    /**
     * Keeps the context, request and delegate for the later callbacks and clears loginFinished so
     * a reused manager can report again, then posts the request and starts the timeout.
     */
    public void loginUser(LoginRequest _loginRequest,LoginDelegate _loginDelegate,Context context)
    {
        this.context = context;
        this.loginRequest = _loginRequest;
        settingsManager = SettingsManager.getInstance(context);

        this.loginDelegate = _loginDelegate;
        synchronized (this) {
            loginFinished = false;
        }
        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.LOGIN_URL, onLoginSentListener, onLoginResponseListener, Common.createJSONRequest(this.loginRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        initiateSyncTimeOut();

    }

    Uniform onLoginSentListener = new Uniform() {
        @Override
        public void handle(Request req, Response resp) {
            Log.d("MANUAL_SYNC", "\n LoginManager Request JSON = " + req.toString());
            Common.logToFile("\n LoginManager Request JSON = " + req.toString());
        }
    };

    Uniform onLoginResponseListener = new Uniform() {

        @Override
        public void handle(Request request, Response response) {

            // A response that arrives after the timeout has been reported is ignored.
            synchronized (LoginManager.this) {
                if (loginFinished) {
                    return;
                }
                loginFinished = true;
            }
            countDownTimer.cancel();
            LoginResponse loginResponse = retriveResponse(response);
            handleLoginResponse(loginResponse);
        }
    };

    /**
     * Reads the body as text, parses it as a JSON object and maps it with Jackson into a
     * LoginResponse.
     */
    private LoginResponse retriveResponse(Response response) {
        LoginResponse recievedResponse = null;
        JSONObject jsonObject;
        try {
            JsonRepresentation jsonRepresentation = new JsonRepresentation(response.getEntityAsText());
            jsonObject = jsonRepresentation.getJsonObject();

            // The response carries the sync access token, so its body is kept out of the logs
            Log.d("MANUAL_SYNC", "\n Login Manager Response Object :  Time: " + DateFormat.getDateTimeInstance().format(new Date()));
            Common.logToFile("\n Login Manager Response Object :  Time: " + DateFormat.getDateTimeInstance().format(new Date()));

            ObjectMapper objectMapper = new ObjectMapper();

            recievedResponse = objectMapper.readValue(jsonObject.toString(), LoginResponse.class);

        } catch (Exception ex) {
            Log.e("MANUAL_SYNC", "Exception", ex);
            // A parse or mapping failure is reported to the delegate here and null is returned, so
            // handleLoginResponse adds no second report.
            loginDelegate.onLoginResponseRecievedWithSuccess(false, "Login has failed. Please try again later.");
        }

        return recievedResponse;
    }

    /**
     * Checks InvalidCredentials, then ErrorInformation, then IsValidUser; a null response only
     * updates the social-account flags.
     */
    public void handleLoginResponse(LoginResponse _loginResponse)
    {
        // The Facebook and Twitter flags are copied from local settings to GoMealsSync before the
        // response is inspected, so they are set even on failure.
        if(settingsManager.getUserSetting("HasFacebookAccount").getValue().equals(GlobalConstants.SWITCHED_ON)){
            GoMealsSync.setHasFaceBookAccount(GlobalConstants.SWITCHED_ON);
        }
        else{
            GoMealsSync.setHasFaceBookAccount(GlobalConstants.SWITCHED_OFF);
        }

        if(settingsManager.getUserSetting("HasTwitterAccount").getValue().equals(GlobalConstants.SWITCHED_ON)){
            GoMealsSync.setHasTwitterAccount(GlobalConstants.SWITCHED_ON);
        }
        else{
            GoMealsSync.setHasTwitterAccount(GlobalConstants.SWITCHED_OFF);
        }

        if(_loginResponse!=null)
        {
            loginResponse = _loginResponse;
            // Compared ignoring case, so "True" or "TRUE" reports "Email or password is incorrect"
            // before any error information is looked at.
            if(loginResponse.getInvalidCredentials().equalsIgnoreCase("true"))
            {
                loginDelegate.onLoginResponseRecievedWithSuccess(false,"Email or password is incorrect");
            }
            else
            {
                if(loginResponse.getErrorInfo()==null)
                {
                    if(loginResponse.isValidUser())
                    {
                        //Login Success !

                        if(settingsManager.isUserExistWithSystemUserID(loginResponse.getSystemUserID()))
                        {
                            // When the returned system user ID already exists in local settings,
                            // nothing is stored yet; the delegate decides whether
                            // restoreFactorySettingsWithSystemUserID runs.
                            loginDelegate.prompToRestoreFactorySettingsForSystemUserID(loginResponse.getSystemUserID());
                        }
                        else
                        {
                            updateUserProfileAndSettings();
                            loginDelegate.onLoginResponseRecievedWithSuccess(true, null);
                        }
                    }
                }
                else
                {
                    loginDelegate.onLoginResponseRecievedWithSuccess(false,loginResponse.getErrorInfo().getError());
                }
            }
        }
    }

    /**
     * Needs handleLoginResponse to have stored a response on this same instance, because
     * updateUserProfileAndSettings reads loginResponse and loginRequest.
     */
    public void restoreFactorySettingsWithSystemUserID()
    {
        DeRegisterRequest derRegRequest = new DeRegisterRequest();
        // The deregister request uses the IDs GoMealsSync holds before this method overwrites the
        // system user ID with the new login's.
        derRegRequest.setSystemUserID(GoMealsSync.getSystemUserID());
        derRegRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        DeRegisterUser derRegUser = new DeRegisterUser();
        derRegUser.deRegisterUser(derRegRequest);

        PlateManager.getInstance(context).truncate();
        settingsManager.truncate();
        BloodGlucoseManager.getInstance(context).truncate();
        ActivityManager.getInstance(context).truncate();
        JobManager.getInstance(context).truncate();
        InsulinManager.getInstance(context).truncate();

        //Reset prev dates store
        if(GoMealsSync.getUserPlateDates()!=null) {
            // Each date list is replaced by an empty one only when it already exists; a null list
            // stays null.
            GoMealsSync.setUserPlateDates(new ArrayList<>());
        }
        if(GoMealsSync.getUserActivityDates()!=null) {
            GoMealsSync.setUserActivityDates(new ArrayList<>());
        }

        if(GoMealsSync.getBloodGlucoseMealDates()!=null) {
            GoMealsSync.setBloodGlucoseMealDates(new ArrayList<>());
        }


        // Defaults and encryption are applied to the emptied settings first, the login data is
        // written after them, and UserProfileId is read only once both are done.
        settingsManager.enterDefaultValuesAfterRestoreSettings();
        settingsManager.setDefaultEncryption();
        updateUserProfileAndSettings();
        GoMealsSync.setUserProfileId(settingsManager.getUserSetting("UserProfileId").getValue());

        loginDelegate.onLoginResponseRecievedWithSuccess(true, null);

    }

    /**
     * Copies the system user ID, sync token and expiry into GoMealsSync, then has SettingsManager
     * persist the login data.
     */
    public void updateUserProfileAndSettings()
    {
        GoMealsSync.setSystemUserID(loginResponse.getSystemUserID());
        GoMealsSync.setSyncToken(loginResponse.getSyncAccessToken());
        GoMealsSync.setSyncAccessTokenExpiryDate(loginResponse.getSyncAccessTokenExpiryDate());
        // The request holds email and password encrypted with the transmission key, so they are
        // decrypted before being kept.
        GoMealsSync.setUserEmail(Common.decryptToString(loginRequest.getUserEmail(), GoMealsSync.getTransmissionKey()));
        GoMealsSync.setPasword(Common.decryptToString(loginRequest.getPassword(), GoMealsSync.getTransmissionKey()));
        settingsManager.updateUserSettingsWithLoginData();
    }

    /**
     * Creates the timeout timer on the main looper: directly when already on the main thread,
     * otherwise by posting the creation there.
     */
    private void initiateSyncTimeOut() {

        handler = new Handler(Looper.getMainLooper());
        if (handler.getLooper().equals(Looper.myLooper())) {
            // The interval equals the total and onTick is empty, so the timer acts only through
            // onFinish, getTimeOut() milliseconds after start.
            countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    onTimeOut();
                }
            }.start();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            onTimeOut();
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Reports a timeout only when no reply has been handled; setting the flag first makes a reply
     * arriving afterwards return early.
     */
    private void onTimeOut() {
        synchronized (this) {
            if (loginFinished) {
                return;
            }
            loginFinished = true;
        }
        countDownTimer.cancel();
        loginDelegate.onLoginResponseRecievedWithSuccess(false, "Timeout Error");
    }
}
