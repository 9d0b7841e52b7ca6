/*
 * Builds one share request from stored Facebook or Twitter credentials, posts it to the share URL
 * and reports exactly one outcome string to the delegate. startSync stores the context and
 * delegate, then prepareSocialSharingObject fills the request and makes the first post. Each post
 * starts a main-looper CountDownTimer, and a timeout reposts the same request until three posts
 * have been made. A matching response cancels the timer, and markFinished lets only the first of a
 * response or the final timeout reach the delegate.
 */
package com.alrelor.GoMeals.WebService.SocialSharing;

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

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

public class SocialSharingSyncManager {

    /**
     * True sends Facebook credentials and clears the Twitter ones, and false does the reverse. It
     * must be set before startSync because it is unboxed there.
     */
    public Boolean shareOnFacebook;
    public Boolean shareOnTwitter;

    /**
     * Copied into the request by reference when startSync runs; if it was never set, the request
     * carries null.
     */
    private List<SocialMediaMessageRequestObject> socialMediaMessageRequestObjects;

    public List<SocialMediaMessageRequestObject> getSocialMediaMessageRequestObjects() {
        return socialMediaMessageRequestObjects;
    }

    public void setSocialMediaMessageRequestObjects(List<SocialMediaMessageRequestObject> socialMediaMessageRequestObjects) {
        this.socialMediaMessageRequestObjects = socialMediaMessageRequestObjects;
    }

    public SocialShareSyncManagerDelegate socialShareSyncManagerDelegate;
    private SocialSharingPostRequest socialSharingRequest;
    /**
     * Starts at -1 and is raised before each post, so the posts are numbered 0, 1 and 2.
     */
    private int tryCount;
    private volatile boolean finished;
    /**
     * Each instance has its own timer.
     */
    private CountDownTimer countDownTimer;
    private Handler handler;
    private Context context;

    public SocialSharingSyncManager() {
    }

    /**
     * Receives a string for every outcome: the server's error details, a fixed success text,
     * "Please Try again" when parsing fails, or null after the last timeout.
     */
    public static abstract class SocialShareSyncManagerDelegate {
        public abstract void socialShareMessagePostSucceeded(String message);
    }

    public void startSync(Context context, SocialShareSyncManagerDelegate socialShareSyncManagerDelegate) {
        this.context = context;
        this.socialShareSyncManagerDelegate = socialShareSyncManagerDelegate;
        prepareSocialSharingObject();
    }

    private void prepareSocialSharingObject() {
        socialSharingRequest = new SocialSharingPostRequest();
        SettingsManager settingsManager = SettingsManager.getInstance(this.context);
        // Resetting here lets a reused manager start a fresh three-post cycle.
        tryCount = -1;
        finished = false;

        if (shareOnFacebook) {
            //send facebook object
            String hasFacebookAccount = settingsManager.getUserSetting("HasFacebookAccount").getValue();

            // A missing value or "0" means no linked account, so the credentials are sent as null;
            // otherwise each empty stored value is also turned into null.
            if (hasFacebookAccount != null && !hasFacebookAccount.equals("0")) {
                socialSharingRequest.setFacebookAccessToken(settingsManager.getUserSetting("FacebookAccessToken").getValue().equals("") ? null : settingsManager.getUserSetting("FacebookAccessToken").getValue());
                socialSharingRequest.setFaceBookUserId(settingsManager.getUserSetting("FacebookUserId").getValue().equals("") ? null : settingsManager.getUserSetting("FacebookUserId").getValue());
            } else {
                socialSharingRequest.setFacebookAccessToken(null);
                socialSharingRequest.setFaceBookUserId(null);
            }

            socialSharingRequest.setTwiterAccessToken(null);
            socialSharingRequest.setTwitterAccessTokenSecret(null);
            socialSharingRequest.setTwitterUserId(null);
        } else {
            //send twitter object
            String hasTwitterAccount = settingsManager.getUserSetting("HasTwitterAccount").getValue();
            if (hasTwitterAccount != null && !hasTwitterAccount.equals("0")) {
                socialSharingRequest.setTwiterAccessToken(settingsManager.getUserSetting("TwitterAccessToken").getValue().equals("") ? null : settingsManager.getUserSetting("TwitterAccessToken").getValue());
                socialSharingRequest.setTwitterAccessTokenSecret(settingsManager.getUserSetting("TwitterSecret").getValue().equals("") ? null : settingsManager.getUserSetting("TwitterSecret").getValue());
                socialSharingRequest.setTwitterUserId(settingsManager.getUserSetting("TwitterUserId").getValue().equals("") ? null : settingsManager.getUserSetting("TwitterUserId").getValue());

            } else {
                socialSharingRequest.setTwiterAccessToken(null);
                socialSharingRequest.setTwitterAccessTokenSecret(null);
                socialSharingRequest.setTwitterUserId(null);
            }

            socialSharingRequest.setFacebookAccessToken(null);
            socialSharingRequest.setFaceBookUserId(null);
        }

        // Both branches send the device and user IDs; an empty user ID is sent as null.
        socialSharingRequest.setClientDeviceId(GoMealsSync.getClientDeviceID());
        socialSharingRequest.setSystemUserID(GoMealsSync.getSystemUserID().equals("") ? null : GoMealsSync.getSystemUserID());
        socialSharingRequest.setSocialMediaMessageRequestObject(getSocialMediaMessageRequestObjects());

        postSocialSharingRequest();
    }

    private void postSocialSharingRequest() {

        // It is not written into the request; it only drives the retry limit in onTimeOut.
        tryCount++;

        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.SOCIAL_SHARE_URL, onSocialSharingSentListener, onSocialSharingResponseListener, Common.createJSONRequest(socialSharingRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        initiateSyncTimeOut();
    }

    private final Uniform onSocialSharingSentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
        }
    };

    private final Uniform onSocialSharingResponseListener = new Uniform() {
        @Override
        public void handle(final Request request, final Response response) {

            // Only requests whose string contains the share URL are handled. Because finished is
            // not reset between retries, a late answer to any of the three posts is accepted.
            if (request.toString().contains(GlobalConstants.SOCIAL_SHARE_URL)) {
                // Cancelling first keeps a pending timeout from posting another retry.
                countDownTimer.cancel();
                if (markFinished()) {
                    handleResponse(response);
                }
            }
        }
    };

    /**
     * Reads the JSON body, logs it and maps it with Jackson onto SocialSharingPostResponse. Any
     * exception along the way, such as a body that won't parse, is reported as "Please Try again".
     */
    protected void handleResponse(Response response) {
        try {
            JSONObject socialShareSyncResponse = Common.getJSONObject(response);

            ObjectMapper objectMapper = new ObjectMapper();
            Log.d("SOCIAL_SHARING", "\n Twitter Response Object:" + socialShareSyncResponse);
            Common.logToFile("\n Twitter Response Object:" + socialShareSyncResponse);

            SocialSharingPostResponse socialSharingPostResponse = objectMapper.readValue(socialShareSyncResponse.toString(), SocialSharingPostResponse.class);

            handlePostSocialShareResponse(socialSharingPostResponse);

        } catch (Exception e) {
            SyncError socialSharingSyncError = new SyncError();
            socialSharingSyncError.setError("Share Error");
            socialSharingSyncError.setErrorDetails("Please Try again");

            socialShareSyncManagerDelegate.socialShareMessagePostSucceeded(socialSharingSyncError.getErrorDetails());
            Log.e("MANUAL_SYNC", "Exception", e);
        }
    }

    private void handlePostSocialShareResponse(SocialSharingPostResponse socialSharingPostResponse) {

        // A non-null error object wins and its details are sent; otherwise the fixed success text
        // is sent.
        if (socialSharingPostResponse.getErrorInformation() != null) {
            SyncError socialSharingSyncError = socialSharingPostResponse.getErrorInformation();
            socialShareSyncManagerDelegate.socialShareMessagePostSucceeded(socialSharingSyncError.getErrorDetails());
        } else {
            socialShareSyncManagerDelegate.socialShareMessagePostSucceeded("Message shared to selected social media");
        }

    }

    /**
     * CountDownTimer schedules its callbacks on the looper of the thread that creates it, so the
     * timer is built on the main looper: directly when already on it, or through a posted Runnable
     * otherwise. Interval and total are both the sync timeout, so onFinish ends each attempt.
     */
    private void initiateSyncTimeOut() {

        handler = new Handler(Looper.getMainLooper());

        if (handler.getLooper().equals(Looper.myLooper())) {
            countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut()) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    onTimeOut();
                }
            };
            countDownTimer.start();

        } else {
            handler.post(new Runnable() {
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
     * Example: the first post sets tryCount to 0. Timeouts at 0 and 1 repost with 1 and 2. The
     * timeout at 2 reports null, so there are at most three posts.
     */
    private void onTimeOut() {
        countDownTimer.cancel();
        if (finished) {
            return;
        }
        // if sync dont finish start again until the required try counts
        if (tryCount == 2) {
            if (markFinished()) {
                socialShareSyncManagerDelegate.socialShareMessagePostSucceeded(null);
            }
        } else {
            postSocialSharingRequest();
        }
    }

    /**
     * Synchronized test-and-set: the first caller gets true and reports, and every later caller
     * gets false, so the delegate hears once per cycle.
     */
    private synchronized boolean markFinished() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }
}
