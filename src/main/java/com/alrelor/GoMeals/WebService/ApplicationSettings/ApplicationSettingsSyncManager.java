/*
 * Fetches application settings from the server with a timed POST that is retried, and reports the
 * end through a delegate. startSync builds the timeout timer on the main thread, then fills the
 * request and sends it, and each send restarts that shared timer. A response cancels the timer and
 * is parsed into ApplicationSettingsResponse, and the delegate callback follows. A timeout instead
 * resends the request until the attempt limit is reached. The delegate must be set before
 * startSync, because both the response path and the final timeout call it.
 */
package com.alrelor.GoMeals.WebService.ApplicationSettings;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.resource.ClientResource;

public class ApplicationSettingsSyncManager {

    public ApplicationSettingsSyncManagerDelegate applicationSettingsSyncManagerDelegate;
    private ClientResource clientResource;
    /**
     * Static, so all instances share one timer, and each startSync replaces it with a new one.
     */
    private static CountDownTimer countDownTimer;
    private ApplicationSettingsRequest applicationSettingsRequest;

    private Handler handler;
    /**
     * Attempt counter: it is -1 before the first send and is raised by one at the start of every
     * post, so the attempts are numbered 0, 1 and 2.
     */
    private int tryCount;

    public abstract static class ApplicationSettingsSyncManagerDelegate {
        public abstract void applicationSettingsSyncProcessComplete();
    }

    /**
     * Builds the timer, then sends the first request; the order matters because the send starts
     * the timer.
     */
    public void startSync(Context context) {
        applicationSettingsRequest = new ApplicationSettingsRequest();

        handler = new Handler(Looper.getMainLooper());
        // CountDownTimer needs a Looper, so the timer is built on the main thread. It is built
        // directly when already on that thread, and otherwise posted and waited for.
        if(handler.getLooper().equals(Looper.myLooper())) {
            initiateSyncTimeOut();
        }
        else{
            // The latch makes startSync wait until the posted runnable has created the timer,
            // because the first send calls countDownTimer.start() right after.
            final CountDownLatch timerReady = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initiateSyncTimeOut();
                    timerReady.countDown();
                }
            });
            try {
                timerReady.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; startSync then carries on
                // without waiting further.
                Thread.currentThread().interrupt();
            }

        }

        prepareApplicationSettingsObject();
    }

    private void prepareApplicationSettingsObject() {
        tryCount = -1;
        if (applicationSettingsRequest != null) {
            // startSync has just created the request, so this check passes on this path. The
            // version and device type are read from GoMealsSync at send time.
            applicationSettingsRequest.setApplicationVersion(GoMealsSync.getApplicationVersion());
            applicationSettingsRequest.setDeviceType(GoMealsSync.getClientDeviceType());
        }
        postApplicationSettingsGetRequest();
    }

    private void postApplicationSettingsGetRequest()
    {
        tryCount ++;
        // A fresh ClientResource is made for every attempt. It goes through the shared client from
        // Common and has both listeners attached before the POST.
        clientResource = new ClientResource(GlobalConstants.BASE_URL + GlobalConstants.GET_APPLICATION_SETTINGS_URL);
        clientResource.setNext(Common.getClient());
        clientResource.setOnSent(onSentListener);
        clientResource.setOnResponse(onResponseListener);

        // Restarting the shared timer here gives each attempt its own full timeout window.
        countDownTimer.start();
        clientResource.post(Common.createJSONRequest(applicationSettingsRequest), MediaType.APPLICATION_JSON);
    }

    /**
     * Nothing happens when the request is sent; the listener is only attached.
     */
    Uniform onSentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {

        }
    };
    Uniform onResponseListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            // Cancelled first, so no retry fires once a reply has arrived.
            countDownTimer.cancel();

            // A reply that cannot be parsed yields null, which handleLoginResponse treats like a
            // server error.
            ApplicationSettingsResponse applicationSettingsResponse = retriveResponse(response);
            handleLoginResponse(applicationSettingsResponse);
        }

        // Reads the entity as a JSON object and logs the raw response. It then maps the JSON text
        // onto ApplicationSettingsResponse. A JSON, mapping or I/O failure is logged and null is
        // returned.
        private ApplicationSettingsResponse retriveResponse(Response response) {

            ApplicationSettingsResponse applicationSettingsResponse = null;
            try {
                JsonRepresentation jsonRepresentation = new JsonRepresentation(response.getEntity());
                JSONObject jsonObject = jsonRepresentation.getJsonObject();
                Log.d("MANUAL_SYNC", "\n Application Setting Get Response Object :" + response);
                Common.logToFile("\n Application Setting Get Response Object :" + response);

                ObjectMapper objectMapper = new ObjectMapper();
                applicationSettingsResponse = objectMapper.readValue(jsonObject.toString(), ApplicationSettingsResponse.class);
            } catch (JsonParseException e) {
                Log.e("MANUAL_SYNC", "Exception", e);
            } catch (JsonMappingException e) {
                Log.e("MANUAL_SYNC", "Exception", e);
            } catch (IOException e) {
                Log.e("MANUAL_SYNC", "Exception", e);
            } catch (JSONException e) {
                Log.e("MANUAL_SYNC", "Exception", e);
            }

            return applicationSettingsResponse;
        }
    };

    /**
     * Both branches end the sync through the delegate. Only a response that is non-null and has no
     * error block goes through persistData first.
     */
    private void handleLoginResponse(ApplicationSettingsResponse _applicationSettingsResponse)
    {
        if (_applicationSettingsResponse == null || _applicationSettingsResponse.getErrorInformation() != null)
        {
            applicationSettingsSyncManagerDelegate.applicationSettingsSyncProcessComplete();
        }
        else
        {
            persistData(_applicationSettingsResponse);

            applicationSettingsSyncManagerDelegate.applicationSettingsSyncProcessComplete();
        }
    }

    private void persistData(ApplicationSettingsResponse applicationSettingsResponse) {
        applicationSettingsResponse.getApplicationSettings();
    }

    /**
     * Counts down GoMealsSync.getTimeOut() milliseconds with one-second ticks that do nothing, so
     * only onFinish matters.
     */
    private void initiateSyncTimeOut() {
        countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                onTimeOut();
            }
        };
    }

    // Retries the request until the third attempt has timed out
    private void onTimeOut() {
        countDownTimer.cancel();

        // tryCount is the attempt that just timed out. Timeouts at 0 and 1 each send a new
        // request, and a timeout at 2 reports completion, so at most three requests go out.
        if (tryCount == 2) {
            applicationSettingsSyncManagerDelegate.applicationSettingsSyncProcessComplete();
        } else {
            postApplicationSettingsGetRequest();
        }
    }
}
