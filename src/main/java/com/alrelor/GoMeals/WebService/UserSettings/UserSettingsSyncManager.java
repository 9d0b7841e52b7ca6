/*
 * Runs a multi-step sync of user settings with the server on behalf of a delegate. It first
 * re-queries the status of leftover user-settings post jobs, then posts unsynced settings in
 * pages, polls the status of the resulting jobs, and, when the server returns a non-empty callback
 * URL, fetches settings and persists them locally. Every request goes through a PostTask with two
 * listeners: onUserSentListener records the job once data is sent, and onPostUserResponseListener
 * stops the timeout and routes the reply by currentServiceName. The steps share tryCount, jobID,
 * jobList, currentServiceName and the page counters, and a CountDownTimer resends the current
 * request after each timeout until the third attempt runs out. startSync must be called to build
 * the collections and request objects, and the delegate must be set first because the outcome is
 * reported through it.
 */
package com.alrelor.GoMeals.WebService.UserSettings;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.JobObject;
import com.alrelor.GoMeals.WebService.JobStatus;
import com.alrelor.GoMeals.WebService.JobStatusRequest;
import com.alrelor.GoMeals.WebService.JobStatusResponse;
import com.alrelor.GoMeals.WebService.LastSyncTime;
import com.alrelor.GoMeals.WebService.LatestResponseFilter;
import com.alrelor.GoMeals.WebService.PostResponse;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;
import com.alrelor.GoMeals.WebService.SyncError;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.Job;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

public class UserSettingsSyncManager {
    /**
     * Attempt number of the current request; each step resets it to -1 and each send increments it
     * first, so the first send is attempt 0 and onTimeOut gives up when it reaches 2, after three
     * sends.
     */
    private int tryCount;
    /**
     * Each send wraps the response listener through forNextRequest; after the last timeout,
     * dropPendingResponses is called on it.
     */
    private final LatestResponseFilter latestResponse = new LatestResponseFilter();
    private Context mContext;
    /**
     * pageNumber counts pages already built, starting at 1 for the first; the post phase ends when
     * it equals pageCount.
     */
    private int pageCount,pageNumber;
    /**
     * Only ever assigned one of the three GoMealsSync service constants; handleResponse and
     * handleSyncError compare it by reference to those constants, and onTimeOut with equals.
     */
    private String currentServiceName,callBackURL;
    /**
     * Job IDs whose status is requested; filled from leftover jobs and from the job ID of every
     * accepted page.
     */
    private List<JobObject> jobList;
    private List<String> processedJobsList;
    /**
     * Client job ID of the current request; handlePostUserSettingsResponse replaces it with the ID
     * returned by the server.
     */
    private Guid jobID;
    private UserSettingsPostRequest userSettingsPostRequest;
    private UserSettingsGetRequest userSettingsGetRequest;
    public UserSettingsSyncManagerDelegate userSettingsSyncManagerDelegate;
    /**
     * Settings still waiting to be posted; each page is removed as it is built, and in the fetch
     * phase it is reused to hold the downloaded settings.
     */
    List<UserSettingObject> userSettingsObjectList;
    private int jobType;
    private int pageSizeAvailable;
    /**
     * True while the sync is still checking leftover jobs; once they resolve, the normal post
     * starts from handleJobStatusResponse.
     */
    boolean isFailedJobs;
    private Handler handler;
    /**
     * Static, so one timer reference is shared by all instances; each send replaces it with a new
     * timer.
     */
    private static CountDownTimer countDownTimer;

    /**
     * One callback for every outcome: it receives error details on failure and null on success or
     * after the final timeout.
     */
    public abstract static class UserSettingsSyncManagerDelegate {
        public abstract void userSettingsSyncProcessSucceeded(String errorDetails);
    }

    /**
     * Every run starts with the leftover-job check, which then leads into the post, status and
     * fetch phases.
     */
    public void startSync(Context context)
    {
        mContext = context;
        jobList = new ArrayList<JobObject>();
        processedJobsList = new ArrayList<String>();
        userSettingsPostRequest = new UserSettingsPostRequest();
        userSettingsGetRequest =new UserSettingsGetRequest();
        initializeUserSettingsObject();
    }

    /**
     * Android's CountDownTimer binds to the Looper of the thread that creates it, so the timer is
     * created directly when already on the main thread and otherwise posted there. Tick and total
     * time are equal, so only onFinish does work, calling onTimeOut after GoMealsSync.getTimeOut()
     * milliseconds.
     */
    private void initiateSyncTimeOut(){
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
        }
        else {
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

    //Handler to take care of failed jobs
    private void initializeUserSettingsObject()
    {
        // Reset so the first status request goes out as attempt 0.
        tryCount = -1;
        JobManager jobManagerObj = JobManager.getInstance(mContext);
        List<Job> joblist =jobManagerObj.getfailedJobs();
        if(joblist.isEmpty())
        {
            isFailedJobs = false;

            prepareUserSettingsObject();
        }
        else {
            // Only user-settings post jobs are considered; a job marked FAILED has its settings
            // reverted to unsynced, while any other status is queued to have its status asked
            // again.
            for (Job jobObject : joblist) {

                if (jobObject.getType() == GoMealsSync.JOBTYPE_USER_DATA_POST && jobObject.getJobEntity().equals(GoMealsSync.JOBENTITY_USERSETTINGS_OBJECT)) {
                    if (GoMealsSync.JOBSTATUS_FAILED == jobObject.getJobStatus().intValue()) {
                        SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobObject.getGuid());
                    } else {
                        tryCount = -1;
                        JobObject job = new JobObject();
                        job.setJobId(jobObject.getGuid());
                        jobList.add(job);
                    }
                }
            }

            // When any job is queued, its status is polled first and the post phase waits until
            // handleJobStatusResponse finds no pending jobs.
            if (jobList.size() > 0) {
                isFailedJobs = true;
                tryCount = -1;
                postJobStatusRequest();
            } else {
                isFailedJobs = false;

                prepareUserSettingsObject();
            }
        }
    }

    // Collects the unsynced user settings to send to the server
    private void prepareUserSettingsObject()
    {
        jobType =GoMealsSync.JOBTYPE_USER_DATA_POST;
        jobID = new Guid();

        // An empty in-memory last sync time is loaded from SettingsManager; this also runs after a
        // sync that ended with an empty callback URL, which clears it.
        if(LastSyncTime.getUserSettingsLastSyncTime().equals("")) {
            LastSyncTime.setUserSettingsLastSyncTime(SettingsManager.getInstance(mContext).getLastSyncTime());
        }

        // A null result is treated as an empty list.
        userSettingsObjectList = SettingsManager.getInstance(mContext).getUnSyncedUserSettingsObjects();

        if(userSettingsObjectList == null)
        {
            userSettingsObjectList = new ArrayList<>();
        }

        //Calculating total number of pages
        int recordCount = userSettingsObjectList.size();
        // Ceiling division: 25 records with a page size of 10 give (25 + 9) / 10 = 3 pages. With
        // no records it gives 0, which is raised to 1 so an empty page is still posted and the
        // status and callback steps still run.
        pageCount = (recordCount + GoMealsSync.getPageSize() - 1)/GoMealsSync.getPageSize();
        if(pageCount == 0) {
            pageCount = 1;
        }
        pageNumber = 0;

        if(userSettingsPostRequest != null) {
            userSettingsPostRequest.setUserAgent(GoMealsSync.getUserAgent());
            userSettingsPostRequest.setSystemUserId(GoMealsSync.getSystemUserID());
            userSettingsPostRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
            userSettingsPostRequest.setClientLastSyncTime(LastSyncTime.getUserSettingsLastSyncTime());
            userSettingsPostRequest.setSyncToken(GoMealsSync.getSyncToken());
        }
        addDataToUserSettingObject();
    }

    private void addDataToUserSettingObject()
    {
        tryCount = -1;
        pageSizeAvailable = GoMealsSync.getPageSize();

        // The current page is kept in the static GoMealsSync.tempUserSettingObjects and is
        // attached to the request below.
        GoMealsSync.tempUserSettingObjects = new ArrayList<>();
        // Only a list longer than the page size is split: with 25 items and a page size of 10 the
        // pages hold 10, 10 and 5, while exactly 10 items go out in one page through the else
        // branch.
        if(userSettingsObjectList.size() > GoMealsSync.getPageSize())
        {
            GoMealsSync.tempUserSettingObjects.addAll(userSettingsObjectList.subList(0,pageSizeAvailable));
            userSettingsObjectList.removeAll(GoMealsSync.tempUserSettingObjects);

        }else if(userSettingsObjectList.size() > 0 ){
            GoMealsSync.tempUserSettingObjects.addAll(userSettingsObjectList);
            userSettingsObjectList.clear();
        }

        // Incremented before sending, so the first page goes out as page 1 of pageCount.
        pageNumber ++;
        userSettingsPostRequest.setCurrentPageNumber(String.valueOf(pageNumber));
        userSettingsPostRequest.setTotalPages(String.valueOf(pageCount));
        userSettingsPostRequest.setClientJobId(jobID.stringValue());
        userSettingsPostRequest.setUserSettingsList(GoMealsSync.tempUserSettingObjects);

        postUserSettingsdata();
    }

    private void postUserSettingsdata()
    {
        // Retries from onTimeOut call this again with the same request and jobID, so only the try
        // count changes between attempts.
        tryCount = tryCount + 1;
        userSettingsPostRequest.setTryCount(tryCount);
        currentServiceName = GoMealsSync.SERVICE_POST_USERSETTINGS_OBJECT;

        // The sent listener records the job once data is sent, and the response listener handles
        // the server's reply.
        PostTaskParams postParams = new PostTaskParams(
                GlobalConstants.BASE_URL+GlobalConstants.POST_USERSETTING_URL,
                onUserSentListener, latestResponse.forNextRequest(onPostUserResponseListener),
                Common.createJSONRequest(userSettingsPostRequest),
                MediaType.APPLICATION_JSON
        );
        PostTask postTask = new PostTask();
        postTask.execute(new PostTaskParams[]{postParams});

        // The timeout starts after the task is launched and is cancelled when the reply arrives.
        initiateSyncTimeOut();

    }

    /**
     * Used by all three requests. If a job with the current jobID already exists, only the
     * settings are tagged with that ID; otherwise a Job is stored with status SEND_TO_SERVER, the
     * current try count and jobType, and then the settings are tagged.
     */
    private Uniform onUserSentListener = new Uniform() {
        public void handle(Request req, Response res) {
            // data sent
            if(jobID != null){
                JobManager jobManager = JobManager.getInstance(mContext);
                if(jobManager.jobExist(jobID.stringValue())){
                    SettingsManager.getInstance(mContext).updateJobIDForChangedUserSettings(jobID.stringValue());
                }else {
                    Job job = new Job();
                    job.setGuid(jobID.stringValue());
                    job.setType(jobType);
                    job.setJobErrorDetail("");
                    job.setJobStatus(GoMealsSync.JOBSTATUS_SEND_TO_SERVER);
                    job.setCreatedDate(Common.getCurrentDateTime());
                    job.setCurrentPageIndex(0);
                    job.setUserProfileId(GoMealsSync.getUserProfileId());
                    job.setSyncDate(Common.getCurrentDateTime());
                    job.setTryCount(tryCount);
                    job.setUpdatedDate(Common.getCurrentDateTime());
                    job.setJobEntity(GoMealsSync.JOBENTITY_USERSETTINGS_OBJECT);
                    job.setUpdatedBy(GoMealsSync.getUserProfileId());
                    // Only the fetch request sets jobType to GET, so only its job gets the
                    // previous sync date.
                    if (jobType == GoMealsSync.JOBTYPE_USER_DATA_GET){
                        job.setPrevSyncDate(GoMealsSync.getPreviousSyncdate());
                    }

                    JobManager.getInstance(mContext).addJob(job);

                    SettingsManager.getInstance(mContext).updateJobIDForChangedUserSettings(jobID.stringValue());
                }
            }
        }
    };

    private Uniform onPostUserResponseListener = new Uniform() {
        public void handle(Request req, Response res) {
            // The timer is cancelled before handling so the timeout does not resend a request that
            // has already been answered.
            countDownTimer.cancel();
            handleResponse(res);
        }
    };

    /**
     * Polls the server for every job ID in jobList, including any already handled by an earlier
     * reply.
     */
    private void postJobStatusRequest(){
        tryCount = tryCount + 1;
        currentServiceName = GoMealsSync.SERVICE_JOB_STATUS;
        // While leftover jobs are being checked, their stored status is left as it is; otherwise
        // each job is marked as requesting status.
        if(!isFailedJobs){
            for(JobObject job : jobList)
            {
                JobManager.getInstance(mContext).updateJobStatus(job.getJobId(),GoMealsSync.JOBSTATUS_REQUESTING_STATUS);
            }
        }

        JobStatusRequest jobStatusRequest = new JobStatusRequest();
        jobStatusRequest.setJobIds(jobList);

        PostTaskParams postParams1 = new PostTaskParams(
                GlobalConstants.BASE_URL+GlobalConstants.POST_USER_PROFILE_JOB_STATUS_URL,
                onUserSentListener, latestResponse.forNextRequest(onPostUserResponseListener), Common.createJSONRequest(jobStatusRequest),
                MediaType.APPLICATION_JSON
        );
        PostTask postTask1 = new PostTask();
        postTask1.execute(new PostTaskParams[]{postParams1});

        initiateSyncTimeOut();

    }

    /**
     * A fresh client job ID is created on every send, including each retry from onTimeOut, so
     * every attempt is stored as its own job.
     */
    private void sendUserSettingGetRequest(){
        jobID = new Guid();
        tryCount = tryCount + 1;
        currentServiceName = GoMealsSync.SERVICE_GET_USERSETTINGS_OBJECT;
        userSettingsGetRequest.setTryCount(tryCount);
        userSettingsGetRequest.setClientJobId(jobID.stringValue());

        PostTaskParams postParams = new PostTaskParams(
                GlobalConstants.BASE_URL+GlobalConstants.GET_USERSETTING_URL,
                onUserSentListener, latestResponse.forNextRequest(onPostUserResponseListener),
                Common.createJSONRequest(userSettingsGetRequest),
                MediaType.APPLICATION_JSON
        );
        PostTask postTask = new PostTask();
        postTask.execute(new PostTaskParams[]{postParams});

        initiateSyncTimeOut();
    }

    /**
     * The reply is parsed with Jackson into the type of the request that is waiting. Any exception
     * here, whether from parsing or from a handler, becomes a generic SyncError and ends the sync
     * through handleSyncError.
     */
    private void handleResponse(Response res){
        try {
            JSONObject jsonObject = Common.getJSONObject(res);
            ObjectMapper mapper = new ObjectMapper();

            if(currentServiceName == GoMealsSync.SERVICE_POST_USERSETTINGS_OBJECT)
            {
                Log.d("MANUAL_SYNC", "\nUser Setting Post Response Object :" + jsonObject);
                Common.logToFile("\nUser Setting Post Response Object :" + jsonObject);
                PostResponse settingPostResponseObject = mapper.readValue(jsonObject.toString(), PostResponse.class);
                handlePostUserSettingsResponse(settingPostResponseObject);
            }
            else if(currentServiceName == GoMealsSync.SERVICE_JOB_STATUS )
            {
                Log.d("MANUAL_SYNC", "\nUser Setting Job Response Object :" + jsonObject);
                Common.logToFile("\nUser Setting Job Response Object :" + jsonObject);
                JobStatusResponse jobStatusResponseObject = mapper.readValue(jsonObject.toString(), JobStatusResponse.class);
                handleJobStatusResponse(jobStatusResponseObject);
            }

            else if(currentServiceName == GoMealsSync.SERVICE_GET_USERSETTINGS_OBJECT)
            {
                Log.d("MANUAL_SYNC", "\nUser Setting Get Response Object :" + jsonObject);
                Common.logToFile("\nUser Setting Get Response Object :" + jsonObject);
                UserSettingsGetResponse userSettingsResponseObject = mapper.readValue(jsonObject.toString(), UserSettingsGetResponse.class);
                handleGetUserSettingsResponse(userSettingsResponseObject);
            }
        }
        catch (Exception ex)
        {
            SyncError error = new SyncError();
            error.setError("Sync Error");
            error.setErrorDetails("Please Try again");
            handleSyncError(error);
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
    }

    /**
     * For the post and status steps the settings tagged with jobID go back to unsynced and the job
     * records the error; for the fetch step only the error is recorded. The delegate is notified
     * with the error details even when this bookkeeping throws.
     */
    private void handleSyncError(SyncError syncError){
        try {
            if (currentServiceName == GoMealsSync.SERVICE_POST_USERSETTINGS_OBJECT) {
                SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), syncError.getErrorDetails());
            } else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
                SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), syncError.getErrorDetails());
            } else if (currentServiceName == GoMealsSync.SERVICE_GET_USERSETTINGS_OBJECT) {
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), syncError.getErrorDetails());
            }
        }catch (Exception ex){
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
        userSettingsSyncManagerDelegate.userSettingsSyncProcessSucceeded(syncError.getErrorDetails());
    }

    private void handlePostUserSettingsResponse(PostResponse postResponseObject)
    {
        // jobID takes the server's job ID before the error check, so error bookkeeping and the
        // status poll use the server's ID.
        jobID = new Guid(postResponseObject.getJobID());

        if(postResponseObject.getError() != null){
            handleSyncError(postResponseObject.getError());
        }else {
            JobObject jobobject = new JobObject();
            jobobject.setJobId(jobID.stringValue());
            jobList.add(jobobject);

            tryCount = -1;
            // With 3 pages, the replies to pages 1 and 2 build the next page under a new jobID,
            // and the reply to page 3 starts polling the status of all three jobs.
            if (pageCount == pageNumber) {
                postJobStatusRequest();
            } else {
                jobID = new Guid();
                addDataToUserSettingObject();
            }
        }
    }

    /**
     * Each job status is handled as follows: Processed records the sync time, marks its settings
     * synced and the job processed; BadData or Error reverts its settings and stores the error
     * details, or the message when no error object is given; any other status counts as pending.
     */
    private void handleJobStatusResponse(JobStatusResponse jobStatusResponseObject) {
        boolean flgPendingJob = false;

        if (jobStatusResponseObject.getError() != null) {
            handleSyncError(jobStatusResponseObject.getError());
        } else {
            // An empty status list counts as having no pending jobs.
            if (!jobStatusResponseObject.getJobStatusList().isEmpty()) {
                for (JobStatus jobStatus : jobStatusResponseObject.getJobStatusList()) {
                    int index = -1;
                    for (int i = 0; i < processedJobsList.size(); i++) {
                        if (processedJobsList.get(i).equals(jobStatus.getJobId())) {
                            index = i;
                            break;
                        }
                    }

                    if (jobStatus.getStatus().equals("Processed")) {
                        GoMealsSync.userProfilelastSyncTimeStamp = jobStatus.getSyncTime();
                        SettingsManager.getInstance(mContext).updateStatusOfSyncedUserSettings(jobStatus.getJobId());
                        processedJobsList.add(jobStatus.getJobId());
                        JobManager.getInstance(mContext).updateJobStatus(jobStatus.getJobId(), GoMealsSync.JOBSTATUS_PROCESSED);

                    }
                    else if(jobStatus.getStatus().equals("BadData")) {

                        SyncError error = jobStatus.getError();
                        processedJobsList.add(jobStatus.getJobId());
                        SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobStatus.getJobId());

                        if(error == null)
                        {
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), jobStatus.getMessage());
                        }
                        else{
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), error.getErrorDetails());
                        }


                    }else if(jobStatus.getStatus().equals("Error")){

                        SyncError error = jobStatus.getError();
                        processedJobsList.add(jobStatus.getJobId());
                        SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobStatus.getJobId());

                        if(error == null)
                        {
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), jobStatus.getMessage());
                        }
                        else{
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), error.getErrorDetails());
                        }

                    }

                    else  {
                        flgPendingJob = true;
                    }



                }
            }

            // A pending job triggers another poll at once, with the try count reset so the new
            // poll gets its own three attempts.
            if (flgPendingJob) {
                tryCount = -1;
                postJobStatusRequest();
            } else {
                // When the leftover jobs are resolved, the normal post starts, and the callback
                // URL of this reply is not used.
                if(isFailedJobs)
                {
                    isFailedJobs = false;
                    prepareUserSettingsObject();
                    return;
                }
                // A null callback URL ends the sync with a "Bad Data" error; an empty one means
                // there is nothing to fetch; any other value starts the fetch.
                callBackURL = jobStatusResponseObject.getCallBackURL();

                if (callBackURL == null) {
                    SyncError error = new SyncError();
                    error.setError("Sync Error");
                    error.setErrorDetails("Bad Data");
                    handleSyncError(error);
                } else {
                    if (callBackURL.equals("")) {

                        // Clearing the in-memory time makes the next prepareUserSettingsObject
                        // reload it from SettingsManager.
                        LastSyncTime.setUserSettingsLastSyncTime("");
                        userSettingsSyncManagerDelegate.userSettingsSyncProcessSucceeded(null);

                    } else {
                        // Cleared so that, after the fetch, the list holds only the downloaded
                        // settings that get persisted.
                        if(userSettingsObjectList != null){
                            userSettingsObjectList.clear();
                        }
                        prepareUserSettingGetRequest();
                    }
                }
            }
        }
    }


    private void handleGetUserSettingsResponse(UserSettingsGetResponse userSettingGetResponse)
    {
        tryCount = -1;
        // Handles the reply only while the fetch request is the current service.
        if(currentServiceName.equals(GoMealsSync.SERVICE_GET_USERSETTINGS_OBJECT))
        {
            if(userSettingGetResponse.getError() != null)
            {
                handleSyncError(userSettingGetResponse.getError());
            }
            else {
                if(userSettingsObjectList == null)
                {
                    userSettingsObjectList = new ArrayList<>();
                }
                userSettingsObjectList.addAll(userSettingGetResponse.getUserSettingsList());

                SettingsManager settingsManagerObj = SettingsManager.getInstance(mContext);
                // The downloaded settings are saved first, then SettingsManager's social and
                // fitness settings are set up.
                settingsManagerObj.persistUserSettingObjects(userSettingsObjectList);
                settingsManagerObj.setFacebookTwitterSettingsData();
                settingsManagerObj.setFitbitSettingsData();

            }
            // Also reached after handleSyncError on the error path.
            userSettingsSyncManagerDelegate.userSettingsSyncProcessSucceeded(null);
        }
    }

    private void prepareUserSettingGetRequest() {

        // Marks the job as a fetch so the sent listener stores its previous sync date.
        jobType =GoMealsSync.JOBTYPE_USER_DATA_GET;
        tryCount = -1;
        userSettingsGetRequest.setUserAgent(GoMealsSync.getUserAgent());
        userSettingsGetRequest.setSystemUserId(GoMealsSync.getSystemUserID());
        userSettingsGetRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        userSettingsGetRequest.setSyncToken(GoMealsSync.getSyncToken());
        // Uses the same in-memory last sync time as the post request.
        userSettingsGetRequest.setClientLastSyncTime(LastSyncTime.getUserSettingsLastSyncTime());

        sendUserSettingGetRequest();
    }

    /**
     * When tryCount is 2 the third attempt has timed out: pending responses are dropped, the
     * current job records an error, its settings are reverted, and the delegate gets null.
     * Otherwise the request for the current service is sent again, and the send method raises
     * tryCount. Only one branch matches, since currentServiceName holds a single service.
     */
    private void onTimeOut(){
        countDownTimer.cancel();
        if(tryCount == 2){
            latestResponse.dropPendingResponses();
            if (jobID != null) {
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), "Operation failed");
                SettingsManager.getInstance(mContext).revertStatusOfSyncedUserSettings(jobID.stringValue());
            }
            userSettingsSyncManagerDelegate.userSettingsSyncProcessSucceeded(null);
        }else {
            if (currentServiceName.equals(GoMealsSync.SERVICE_POST_USERSETTINGS_OBJECT)) {
                postUserSettingsdata();
            }
            if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {
                postJobStatusRequest();
            }
            if (currentServiceName.equals(GoMealsSync.SERVICE_GET_USERSETTINGS_OBJECT)) {
                sendUserSettingGetRequest();
            }
        }
    }


}
