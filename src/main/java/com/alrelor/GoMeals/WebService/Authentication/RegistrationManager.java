/*
 * Registers a new account by posting a RegistrationRequest as JSON through PostTask and racing the
 * server's reply against a main-thread CountDownTimer, and the responseReceived flag lets only the
 * first of the two reach the RegistrationDelegate. A reply is mapped with Jackson into a
 * RegistrationResponse. handleRegistrationResponse then reports a failure, asks the delegate about
 * a system user ID already stored locally, or records the new account. Recording copies the token
 * and IDs into GoMealsSync and writes eleven profile settings that mix request fields with
 * response values. restoreFactorySettingsWithSystemUserID follows that prompt: it deregisters,
 * wipes local stores, then records the account.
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
import com.alrelor.GoMeals.userdb.UserSetting;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;

public class RegistrationManager {

    RegistrationRequest registrationRequest;
    Context context;
    /**
     * Set by handleRegistrationResponse, even to null, and read later by
     * updateUserProfileAndSettings and updateRegistrationSettings.
     */
    RegistrationResponse registrationResponse;

    private Handler handler;
    /**
     * Static, so every RegistrationManager instance shares it, and each initiateSyncTimeOut call
     * replaces the one held here.
     */
    private static CountDownTimer countDownTimer;

    private RegistrationDelegate registrationDelegate;
    private SettingsManager settingsManager;
    /**
     * Set true by whichever of the reply listener or onTimeOut runs first, under a lock on this
     * manager; volatile as well, since registerUser clears it without the lock.
     */
    private volatile boolean responseReceived;

    /**
     * Outcome callbacks: a success flag with a user-facing message (null on success), or a request
     * to confirm wiping local data for an already-stored system user ID.
     */
    public abstract static class RegistrationDelegate {
        public abstract void onRegistrationResponseRecievedWithSuccess(boolean success,String errorString);
        public abstract void prompToRestoreFactorySettingsForSystemUserID(String systemUserID);
    }

    /**
     * Keeps the context, request and delegate for the later callbacks and clears responseReceived
     * so a reused manager can report again, then posts the request and starts the timeout.
     */
    public void registerUser(RegistrationRequest _registrationRequest,RegistrationDelegate _registrationDelegate,Context context)
    {
        this.context = context;
        this.registrationRequest = _registrationRequest;
        settingsManager = SettingsManager.getInstance(context);
        this.registrationDelegate = _registrationDelegate;
        responseReceived = false;
        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.REGISTRATION_URL, onRegistrationSentListener, onRegistrationResponseListener, Common.createJSONRequest(this.registrationRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        initiateSyncTimeOut();

    }

    Uniform onRegistrationSentListener = new Uniform() {
        @Override
        public void handle(Request req, Response resp) {
            Log.d("MANUAL_SYNC", "\n RegistrationManager Request JSON = " + req.toString());
            Common.logToFile("\n RegistrationManager Request JSON = " + req.toString());
        }
    };

    Uniform onRegistrationResponseListener = new Uniform() {

        @Override
        public void handle(Request request, Response response) {
            // Marks the response as received and stops the timer so onTimeOut does not also report a failure.
            synchronized (RegistrationManager.this) {
                if (responseReceived) {
                    return;
                }
                responseReceived = true;
            }
            // When the timer is created by a post to the main looper it may not exist yet; a timer
            // started after this point finds responseReceived set and reports nothing.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            RegistrationResponse registrationResponse = retriveResponse(response);
            handleRegistrationResponse(registrationResponse);
        }
    };

    /**
     * Reads the body as text, parses it as a JSON object and maps it with Jackson into a
     * RegistrationResponse.
     */
    private RegistrationResponse retriveResponse(Response response) {
        RegistrationResponse recievedResponse = null;
        JSONObject jsonObject;
        try {
            JsonRepresentation jsonRepresentation = new JsonRepresentation(response.getEntityAsText());
            jsonObject = jsonRepresentation.getJsonObject();

            // The response carries the sync access token, so its body is kept out of the logs
            Log.d("MANUAL_SYNC", "\n Registration Response Object :  Time: "+ DateFormat.getDateTimeInstance().format(new Date()));
            Common.logToFile("\n Registration Response Object :  Time: "+ DateFormat.getDateTimeInstance().format(new Date()));

            ObjectMapper objectMapper = new ObjectMapper();

            recievedResponse = objectMapper.readValue(jsonObject.toString(), RegistrationResponse.class);

        } catch (Exception ex) {
            Log.e("MANUAL_SYNC", "Exception", ex);
            // A parse or mapping failure is reported to the delegate here and null is returned, so
            // handleRegistrationResponse adds no second report.
            registrationDelegate.onRegistrationResponseRecievedWithSuccess(false, "Registration has failed. Please try again later.");

        }

        return recievedResponse;
    }

    /**
     * Checks ErrorInformation first, then IsUserAdded, then the user-name-exists flag; a null
     * response only updates the social-account flags.
     */
    public void handleRegistrationResponse(RegistrationResponse _registrationResponse)
    {
        // The Facebook and Twitter flags are copied from local settings as "1" or "0" before the
        // response is inspected, so they are set even on failure.
        if(settingsManager.getUserSetting("HasFacebookAccount").getValue().equals("1")){
            GoMealsSync.setHasFaceBookAccount("1");
        }
        else{
            GoMealsSync.setHasFaceBookAccount("0");
        }

        if(settingsManager.getUserSetting("HasTwitterAccount").getValue().equals("1")){
            GoMealsSync.setHasTwitterAccount("1");
        }
        else{
            GoMealsSync.setHasTwitterAccount("0");
        }

        // Stored before the null check, so a failed parse leaves this field null.
        registrationResponse = _registrationResponse;
        if(registrationResponse!=null)
        {
            if(registrationResponse.getErrorInformation()==null)
            {
                if(registrationResponse.isUserAdded())
                {
                    //Registration Success !

                    if(settingsManager.isUserExistWithSystemUserID(registrationResponse.getSystemUserID()))
                    {
                        // When the new system user ID already exists in local settings, nothing is
                        // stored yet; the delegate decides whether
                        // restoreFactorySettingsWithSystemUserID runs.
                        registrationDelegate.prompToRestoreFactorySettingsForSystemUserID(registrationResponse.getSystemUserID());
                    }
                    else
                    {
                        updateUserProfileAndSettings();
                        registrationDelegate.onRegistrationResponseRecievedWithSuccess(true,null);
                    }
                }
                else if(registrationResponse.isUserNameExists())
                {
                    // The embedded line break splits the message over two lines for the user.
                    registrationDelegate.onRegistrationResponseRecievedWithSuccess(false,"Email has already been\nregistered");
                }
                else
                {
                    registrationDelegate.onRegistrationResponseRecievedWithSuccess(false,"Registration has failed. Please try again later.");
                }
            }
            else if(registrationResponse.getErrorInformation()!=null)
            {
                // The server's own error text is not passed on; the delegate gets the same generic
                // failure message as an unadded user.
                registrationDelegate.onRegistrationResponseRecievedWithSuccess(false,"Registration has failed. Please try again later.");
            }

        }

    }

    /**
     * Needs handleRegistrationResponse to have stored a non-null response on this instance,
     * because updateUserProfileAndSettings reads registrationResponse and registrationRequest.
     */
    public void restoreFactorySettingsWithSystemUserID()
    {
        DeRegisterRequest derRegRequest = new DeRegisterRequest();
        // The deregister request uses the IDs GoMealsSync holds before this method overwrites the
        // system user ID with the new account's.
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


        // Defaults and encryption are applied to the emptied settings first, the registration data
        // is written after them, and UserProfileId is read only once both are done.
        settingsManager.enterDefaultValuesAfterRestoreSettings();
        settingsManager.setDefaultEncryption();
        updateUserProfileAndSettings();
        GoMealsSync.setUserProfileId(settingsManager.getUserSetting("UserProfileId").getValue());

        registrationDelegate.onRegistrationResponseRecievedWithSuccess(true, null);

    }

    /**
     * Copies the system user ID, sync token and expiry into GoMealsSync, decrypts the email and
     * password from the request with the transmission key, then writes the profile settings.
     */
    public void updateUserProfileAndSettings()
    {
        GoMealsSync.setSystemUserID(registrationResponse.getSystemUserID());
        GoMealsSync.setSyncToken(registrationResponse.getSyncAccessToken());
        GoMealsSync.setSyncAccessTokenExpiryDate(registrationResponse.getSyncAccessTokenExpiryDate());
        GoMealsSync.setUserEmail(Common.decryptToString(registrationRequest.getUserEmail(), GoMealsSync.getTransmissionKey()));
        GoMealsSync.setPasword(Common.decryptToString(registrationRequest.getPassword(), GoMealsSync.getTransmissionKey()));
        updateRegistrationSettings();
    }

    //User Registration Settings Started
    public void updateRegistrationSettings()
    {
        // Names and values sit in two parallel arrays of 11, where index i of one pairs with index
        // i of the other; adding a setting means extending both arrays and their sizes together.
        String[] arrSetting = new String[11];
        arrSetting[0] = "FullName";
        arrSetting[1] = "UserName";
        arrSetting[2] = "UserEmail";
        arrSetting[3] = "Password";
        arrSetting[4] = "DOB";
        arrSetting[5] = "Gender";
        arrSetting[6] = "Height";
        arrSetting[7] = "Weight";
        arrSetting[8] = "SystemUserId";
        arrSetting[9] = "SyncAccessToken";
        arrSetting[10] = "SyncAccessTokenExpiryDate";

        String[] arrSettingValues= new String[11];
        arrSettingValues[0] = registrationRequest.getFullName();
        arrSettingValues[1] = registrationRequest.getUserName();
        // For example, slot 2 pairs the "UserEmail" setting with the email decrypted from the
        // request.
        arrSettingValues[2] = Common.decryptToString(registrationRequest.getUserEmail(), GoMealsSync.getTransmissionKey());
        arrSettingValues[3] = Common.decryptToString(registrationRequest.getPassword(), GoMealsSync.getTransmissionKey());
        // Numeric request fields are stored as text through String.valueOf; the "DOB" slot takes
        // getAge().
        arrSettingValues[4] = String.valueOf(registrationRequest.getAge());
        arrSettingValues[5] = registrationRequest.getGender();
        arrSettingValues[6] = String.valueOf(registrationRequest.getHeight());
        arrSettingValues[7] = String.valueOf(registrationRequest.getWeight());
        // The last three slots come from the response, so the ID and token are saved in settings
        // as well as in GoMealsSync.
        arrSettingValues[8] = registrationResponse.getSystemUserID();
        arrSettingValues[9] = registrationResponse.getSyncAccessToken();
        arrSettingValues[10] = registrationResponse.getSyncAccessTokenExpiryDate();

        CopyOnWriteArrayList<UserSetting> listSettings = new CopyOnWriteArrayList<UserSetting>() ;

        // Each named setting is fetched, given its new value and collected, so getUserSetting must
        // return a setting for every one of the 11 names.
        for(int i=0;i<arrSetting.length;i++){
            UserSetting temp = settingsManager.getUserSetting(arrSetting[i]);
            temp.setValue(arrSettingValues[i]);
            listSettings.add(temp);
        }

        // All eleven changes go to SettingsManager in a single saveSettings call.
        settingsManager.saveSettings(listSettings);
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
     * Stops the timer first, then reports a timeout only when no reply has been handled; setting
     * the flag makes a reply arriving afterwards return early.
     */
    private void onTimeOut() {
        countDownTimer.cancel();
        synchronized (this) {
            if (responseReceived) {
                return;
            }
            responseReceived = true;
        }
        registrationDelegate.onRegistrationResponseRecievedWithSuccess(false, "Timeout Error");
    }

}
