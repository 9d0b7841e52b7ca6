/*
 * Runs a two-phase activity sync with the server as a chain of asynchronous callbacks. startSync
 * first re-checks unfinished activity upload jobs stored in JobManager, then uploads unsynced
 * activity day, favorite list and custom type records in pages. It polls the job-status service
 * until every uploaded job reaches a final status, and when the status response carries a
 * non-empty callback URL it downloads changes page by page and saves them through ActivityManager.
 * Every request goes out through PostTask under a CountDownTimer that resends it up to two more
 * times. currentServiceName routes each response, and the fields carry progress from one callback
 * to the next.
 */
package com.alrelor.GoMeals.WebService.Activity;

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
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.userdb.Job;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

/**
 * The fields hold the sync's progress between callbacks that arrive at different times; startSync
 * replaces the job lists and request objects before each run.
 */
public class ActivitySyncManager {

    /**
     * Upload request reused for every page: prepareActivityObject fills its header fields once,
     * and addDataToActivityObject replaces the page data, numbering and job id for each page.
     */
    private ActivityPostRequest activityPostRequest;
    /**
     * Ids of jobs the status service has reported as Processed, BadData or Error.
     */
    private List<String> processedJobsList;
    /**
     * Jobs whose status is polled. At first these are open jobs from earlier syncs; then there is
     * one entry per uploaded page, holding the job id the server returned for that page.
     */
    private List<JobObject> jobList;
    /**
     * Download request reused for every page; only its job id, attempt count and paging indexes
     * change between requests.
     */
    private ActivityGetEntityRequest activityGetRequest;
    private String callBackURL;
    /**
     * Client job id of the request in flight. handlePostActivityResponse replaces it with the
     * server's id. Job error updates, record reverts and the Job record created in onSent all use
     * it.
     */
    private Guid jobID;
    /**
     * Must be set before startSync, because error handling, the final timeout and the end of each
     * phase call it without a null check.
     */
    public ActivitySyncManagerDelegate activitySyncManagerDelegate;
    /**
     * Handler on the main looper; it is used to create the timeout timer on the main thread.
     */
    private Handler handler;
    /**
     * Static, so all instances share one timer slot; the response listener and onTimeOut cancel
     * whichever timer was stored last.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Which service the request in flight belongs to. It selects how handleResponse parses the
     * body, what handleSyncError reverts and which request onTimeOut resends.
     */
    private String currentServiceName;
    /**
     * Upload paging: pageCount is the total number of pages, and pageNumber is the page most
     * recently built, counting from 1.
     */
    private int pageCount, pageNumber;
    private Context mContext;
    /**
     * Attempt counter. It is reset to -1 before each new request and raised on every send, so the
     * first send is attempt 0. onTimeOut gives up when it reaches 2, which is the third send.
     */
    private int tryCount;
    /**
     * Each send registers the response listener through forNextRequest; after the last timeout,
     * dropPendingResponses is called on it.
     */
    private final LatestResponseFilter latestResponse = new LatestResponseFilter();
    /**
     * True while jobs left from an earlier sync are being checked. In that mode they are not
     * marked REQUESTING_STATUS, and a finished status check leads to a fresh upload instead of the
     * download phase.
     */
    private boolean isFailedJobs;
    /**
     * Download paging cursors, one per record type. They are sent with each GET request and
     * replaced by the indexes the server returns; a negative returned value means that type has
     * nothing more to fetch.
     */
    private int indexDaySummary;
    private int indexDaySummaryItem;
    private int indexUserActivityFavoriteList;
    private int indexUserActivityFavoriteItem;
    private int indexUserActivityType;
    private int indexUserActivityIntensity;
    /**
     * During the upload phase these lists hold the unsynced records still waiting to be paged. The
     * download phase clears them and reuses them to collect received records until everything is
     * persisted.
     */
    private List<UserActivityDayObject> userActivityDayObjects;
    private List<UserActivityDayItemObject> userActivityDayItemObjects;
    private List<UserActivityFavoriteListObject> userActivityFavoriteListObjects;
    private List<UserActivityFavoriteItemObject> userActivityFavoriteItemObjects;
    private List<UserActivityCustomTypeObject> userActivityCustomTypeObjects;
    private List<UserActivityCustomIntensityObject> userActivityCustomIntensityObjects;
    /**
     * Slots still free on the page being built in addDataToActivityObject.
     */
    private int pageSizeAvailable;
    /**
     * Either JOBTYPE_USER_DATA_POST or JOBTYPE_USER_DATA_GET; it is stored on the Job record that
     * onSent creates.
     */
    private int jobType;

    /**
     * Minimum configuration required to start activity sync
     *
     * @param context Context
     */
    public void startSync(Context context) {
        mContext = context;
        jobList = new ArrayList<>();
        processedJobsList = new ArrayList<>();
        activityPostRequest = new ActivityPostRequest();
        activityGetRequest = new ActivityGetEntityRequest();
        // Either re-checks earlier unfinished jobs or goes straight to building the first upload
        // page.
        initializeActivityObject();
    }

    /**
     * Inititate sync timeout
     */
    private void initiateSyncTimeOut() {
        handler = new Handler(Looper.getMainLooper());
        // The timer is always created and started on the main thread: directly when the caller is
        // already on it, otherwise through a posted Runnable.
        if (handler.getLooper().equals(Looper.myLooper())) {
            // Interval and duration are both the sync timeout, so the work is done in onFinish,
            // which fires once after GoMealsSync.getTimeOut() milliseconds unless the timer is
            // cancelled first.
            countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync
                    .getTimeOut()) {
                public void onTick(long l) {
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
                    countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(),GoMealsSync
                            .getTimeOut()) {
                        public void onTick(long l) {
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
     * Initialize activity object
     */
    private void initializeActivityObject() {

        List<Job> jobList;
        // -1 so that the first send raises it to attempt 0.
        tryCount = -1;
        // Jobs JobManager reports as failed. Only activity upload jobs are handled below; jobs of
        // other types or entities are skipped.
        jobList = JobManager.getInstance(mContext).getfailedJobs();
        if (jobList.isEmpty()) {
            isFailedJobs = false;
            prepareActivityObject();
        } else {
            for (Job job : jobList) {
                if (job.getType().intValue() == GoMealsSync.JOBTYPE_USER_DATA_POST && job
                        .getJobEntity().equals(GoMealsSync.JOBENTITY_ACTIVITY_OBJECT)) {
                    // A job with FAILED status is given up: its records go to
                    // revertStatusOfSyncedActivityRecords and it is not polled. Any other status
                    // means the job is still open and gets a status check.
                    if (GoMealsSync.JOBSTATUS_FAILED == job.getJobStatus().intValue()) {
                        GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, job.getGuid());
                    } else {
                        tryCount = -1;
                        JobObject jobobject = new JobObject();
                        jobobject.setJobId(job.getGuid());
                        this.jobList.add(jobobject);
                    }
                }
            }
            // With no open activity job left, go straight to a fresh upload. Otherwise poll the
            // open jobs first; handleJobStatusResponse starts the upload once their statuses are
            // final.
            if (this.jobList.isEmpty()) {
                isFailedJobs = false;
                prepareActivityObject();
            } else {
                isFailedJobs = true;
                tryCount = -1;
                postJobStatusRequest();
            }
        }
    }

    /**
     * Prepare activity object from unsynced records
     */
    private void prepareActivityObject() {

        jobType = GoMealsSync.JOBTYPE_USER_DATA_POST;
        jobID = null;
        // An empty last-sync time is reloaded from ActivityManager. Both error-free ends of a sync
        // reset these values to empty, so each run reads the stored values again.
        if (LastSyncTime.getDaySummaryGroupLastSyncTime().equals("")) {
            LastSyncTime.setDaySummaryGroupLastSyncTime(ActivityManager.getInstance(mContext)
                    .getActivityDayLastSyncTime());
        }
        if (LastSyncTime.getDaySummaryItemLastSyncTime().equals("")) {
            LastSyncTime.setDaySummaryItemLastSyncTime(ActivityManager.getInstance(mContext)
                    .getActivityDayItemLastSyncTime());
        }
        if (LastSyncTime.getUserActivityFavoriteListLastSyncTime().equals("")) {
            LastSyncTime.setUserActivityFavoriteListLastSyncTime(ActivityManager.getInstance
                    (mContext).getActivityfavriteListLastSyncTime());
        }
        if (LastSyncTime.getUserActivityFavouriteItemLastSyncTime().equals("")) {
            LastSyncTime.setUserActivityFavouriteItemLastSyncTime(ActivityManager.getInstance
                    (mContext).getActivityFavoriteItemLastSyncTime());
        }
        if (LastSyncTime.getUserActivityTypeLastSyncTime().equals("")) {
            LastSyncTime.setUserActivityTypeLastSyncTime(ActivityManager.getInstance(mContext)
                    .getActivityTypeLastSyncTime());
        }
        if (LastSyncTime.getUserActivityIntensityLastSyncTime().equals("")) {
            LastSyncTime.setUserActivityIntensityLastSyncTime(ActivityManager.getInstance
                    (mContext).getActivityIntensityLatSyncTime());
        }
        // One client job id covers the first page; handlePostActivityResponse creates a new one
        // for each later page.
        jobID = new Guid();
        userActivityDayObjects = ActivityManager.getInstance(mContext)
                .getUnSyncedActivityDayObjects();
        userActivityFavoriteListObjects = ActivityManager.getInstance(mContext)
                .getUnSyncedUserActivityFavoriteListObjects();
        userActivityCustomTypeObjects = ActivityManager.getInstance(mContext)
                .getUnSyncedUserActivityCustomTypeObjects();
        // Null results from ActivityManager become empty lists, so the size sums and paging below
        // work.
        if (userActivityDayObjects == null) {
            userActivityDayObjects = new ArrayList<UserActivityDayObject>();
        }
        if (userActivityFavoriteListObjects == null) {
            userActivityFavoriteListObjects = new ArrayList<UserActivityFavoriteListObject>();
        }
        if (userActivityCustomTypeObjects == null) {
            userActivityCustomTypeObjects = new ArrayList<UserActivityCustomTypeObject>();
        }
        // Ceiling division with a minimum of one page. For example, 25 records at page size 10
        // give 2 full pages plus 1 for the remainder of 5, so 3 pages. 0 records give 1 empty
        // page, so an upload and status check still run.
        int tempTotalCount = userActivityDayObjects.size() + userActivityFavoriteListObjects
                .size() + userActivityCustomTypeObjects.size();
        pageCount = tempTotalCount / GoMealsSync.getPageSize();
        if (tempTotalCount % GoMealsSync.getPageSize() != 0) {
            pageCount++;
        }
        if (pageCount == 0) {
            pageCount = 1;
        }
        pageNumber = 0;
        // Header fields are set once here; only the page data, numbering and job id change from
        // page to page.
        if (null != activityPostRequest) {
            activityPostRequest.setUserAgent(GoMealsSync.getUserAgent());
            activityPostRequest.setSystemUserID(GoMealsSync.getSystemUserID());
            activityPostRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
            activityPostRequest.setClientLastSyncTimeUserActivityDay(LastSyncTime
                    .getDaySummaryGroupLastSyncTime());
            activityPostRequest.setClientLastSyncTimeUserActivityDayItem(LastSyncTime
                    .getDaySummaryItemLastSyncTime());
            activityPostRequest.setClientLastSyncTimeUserActivityFavoriteList(LastSyncTime
                    .getUserActivityFavoriteListLastSyncTime());
            activityPostRequest.setClientLastSyncTimeUserActivityFavoriteItem(LastSyncTime
                    .getUserActivityFavouriteItemLastSyncTime());
            activityPostRequest.setClientLastSyncTimeUserActivityCustomeType(LastSyncTime
                    .getUserActivityTypeLastSyncTime());
            activityPostRequest.setClientLastSyncTimeUserActivityCustomIntensity(LastSyncTime
                    .getUserActivityIntensityLastSyncTime());
            activityPostRequest.setSyncToken(GoMealsSync.getSyncToken());
        }
        addDataToActivityObject();
    }

    /**
     * Add data to activity post object
     */
    private void addDataToActivityObject() {
        tryCount = -1;
        // A page is filled in order: custom types, then days, then favorite lists, each taking the
        // room left. With page size 10 and 3 types, 12 days and 4 favorite lists, page 1 takes 3
        // types and 7 days, leaving 0 room. Page 2 then takes the last 5 days and all 4 favorite
        // lists.
        pageSizeAvailable = GoMealsSync.getPageSize();
        // The page's records go into lists on GoMealsSync, replaced with fresh lists for every
        // page.
        GoMealsSync.tempUserActivityDayObjects = new ArrayList<>();
        GoMealsSync.tempUserActivityFavoriteListObjects = new ArrayList<>();
        GoMealsSync.tempUserActivityCustomTypeObjects = new ArrayList<>();
        UserActivityObject activity = new UserActivityObject();

        // When the custom types alone overflow the page, the page holds only types, and the rest
        // wait for later pages before any day or favorite list is taken.
        if (userActivityCustomTypeObjects.size() > pageSizeAvailable) {
            GoMealsSync.tempUserActivityCustomTypeObjects.addAll(userActivityCustomTypeObjects
                    .subList(0, pageSizeAvailable));
            // removeAll drops every element equal to one just taken, leaving the untaken remainder
            // for the next page.
            userActivityCustomTypeObjects.removeAll(GoMealsSync.tempUserActivityCustomTypeObjects);
        } else {
            if (userActivityCustomTypeObjects.size() > 0) {
                GoMealsSync.tempUserActivityCustomTypeObjects.addAll(userActivityCustomTypeObjects);
                userActivityCustomTypeObjects.clear();
                pageSizeAvailable -= GoMealsSync.tempUserActivityCustomTypeObjects.size();
            }
            // Room left after the custom types goes to day objects, and whatever still remains
            // goes to favorite lists.
            if (pageSizeAvailable > 0) {
                if (userActivityDayObjects.size() > pageSizeAvailable) {
                    GoMealsSync.tempUserActivityDayObjects.addAll(userActivityDayObjects.subList(0,
                            pageSizeAvailable));
                    userActivityDayObjects.removeAll(GoMealsSync.tempUserActivityDayObjects);
                    pageSizeAvailable -= GoMealsSync.tempUserActivityDayObjects.size();
                } else if (userActivityDayObjects.size() > 0) {
                    GoMealsSync.tempUserActivityDayObjects.addAll(userActivityDayObjects);
                    userActivityDayObjects.clear();
                    pageSizeAvailable -= GoMealsSync.tempUserActivityDayObjects.size();
                }
                if (pageSizeAvailable > 0) {
                    if (userActivityFavoriteListObjects.size() > pageSizeAvailable) {
                        GoMealsSync.tempUserActivityFavoriteListObjects.addAll
                                (userActivityFavoriteListObjects.subList(0, pageSizeAvailable));
                        userActivityFavoriteListObjects.removeAll(GoMealsSync
                                .tempUserActivityFavoriteListObjects);
                    } else if (userActivityFavoriteListObjects.size() > 0) {
                        GoMealsSync.tempUserActivityFavoriteListObjects.addAll
                                (userActivityFavoriteListObjects);
                        userActivityFavoriteListObjects.clear();
                        pageSizeAvailable -= GoMealsSync.tempUserActivityFavoriteListObjects.size();
                    }
                }
            }
        }
        // The three lists are set even when empty, so every page carries all of them.
        activity.setUserActivityDayObjects(GoMealsSync.tempUserActivityDayObjects);
        activity.setUserActivityFavoriteListObjects(GoMealsSync
                .tempUserActivityFavoriteListObjects);
        activity.setUserActivityCustomTypeObjects(GoMealsSync.tempUserActivityCustomTypeObjects);
        // Pages count from 1; handlePostActivityResponse compares this number with pageCount to
        // detect the last page.
        pageNumber++;
        activityPostRequest.setCurrentPageNumber(pageNumber);
        activityPostRequest.setTotalPages(pageCount);
        activityPostRequest.setClientJobId(jobID.stringValue());
        activityPostRequest.setUserActivity(activity);
        postActivityData();

    }

    /**
     * Post activity data to server for sync
     */
    private void postActivityData() {
        currentServiceName = GoMealsSync.SERVICE_POST_ACTIVITY_OBJECT;
        // Raised on every send, resends included, so each resend counts toward the limit in
        // onTimeOut.
        tryCount++;
        activityPostRequest.setTryCount(tryCount);
        String applicationUrl = GlobalConstants.BASE_URL + GlobalConstants.POST_ACTIVITY_URL;
        // The sent listener creates or updates the Job record. The response listener is registered
        // through latestResponse and leads to handleResponse.
        PostTaskParams params = new PostTaskParams(applicationUrl, onPostActivitySentListener,
                latestResponse.forNextRequest(onPostActivityResponseListener), Common.createJSONRequest(activityPostRequest),
                MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        // The timer starts after the task is handed off; the response listener cancels it.
        initiateSyncTimeOut();
    }

    /**
     * Delegate to update on request sent
     */
    private final Uniform onPostActivitySentListener = new Uniform() {
        @Override
        public void handle(Request request, Response response) {
            onSent();
        }
    };

    /**
     * Create or update the job after a request is sent
     */
    private void onSent() {
        // All three request kinds share this listener, so it also runs for status and download
        // requests. Any jobID without a stored Job gets a new record here.
        if (null != jobID) {
            boolean jobExists = JobManager.getInstance(mContext).jobExist(jobID.stringValue());
            if (jobExists) {
                updateJobID();
            } else {
                // A new job starts with status SEND_TO_SERVER, page index 0, an empty error detail
                // and the current attempt count.
                Job oJob = new Job();
                oJob.setGuid(jobID.stringValue());
                oJob.setType(jobType);
                oJob.setJobErrorDetail("");
                oJob.setJobStatus(GoMealsSync.JOBSTATUS_SEND_TO_SERVER);
                oJob.setCreatedDate(Common.getCurrentDateTime());
                oJob.setCurrentPageIndex(0);
                oJob.setUserProfileId(GoMealsSync.getUserProfileId());
                oJob.setSyncDate(Common.getCurrentDateTime());
                oJob.setTryCount(tryCount);
                oJob.setUpdatedDate(Common.getCurrentDateTime());
                oJob.setJobEntity(GoMealsSync.JOBENTITY_ACTIVITY_OBJECT);
                oJob.setUpdatedBy(GoMealsSync.getUserProfileId());
                // Only download jobs record the previous sync date.
                if (jobType == GoMealsSync.JOBTYPE_USER_DATA_GET) {
                    oJob.setPrevSyncDate(GoMealsSync.getPreviousSyncdate());
                }
                JobManager.getInstance(mContext).addJob(oJob);
                updateJobID();
            }
        }
    }

    /**
     * Delegate to handle the server response
     */
    private final Uniform onPostActivityResponseListener = new Uniform() {

        @Override
        public void handle(Request request, Response response) {
            // The timer is cancelled first, so onTimeOut does not resend a request that has
            // already been answered.
            countDownTimer.cancel();
            handleResponse(response);
        }
    };

    /**
     * Handle response from the server for the current service
     *
     * @param response Response
     */
    private void handleResponse(Response response) {
        try {
            // The body is parsed into JSON once and mapped with Jackson to the response type of
            // the service last sent.
            JSONObject jsonObject = Common.getJSONObject(response);
            ObjectMapper mapper = new ObjectMapper();
            // currentServiceName is only ever assigned from these GoMealsSync constants in this
            // class, so the == checks match the service last sent.
            if (currentServiceName == GoMealsSync.SERVICE_POST_ACTIVITY_OBJECT) {
                Log.d("MANUAL_SYNC", "\n Activity POST Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                Common.logToFile("\n Activity POST Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                PostResponse activityPostResponse = mapper.readValue(jsonObject.toString(),
                        PostResponse.class);
                handlePostActivityResponse(activityPostResponse);

            } else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
                Log.d("MANUAL_SYNC", "\n Activity JOB STATUS Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                Common.logToFile("\n Activity JOB STATUS Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                JobStatusResponse jobStatusResponseObject = mapper.readValue(jsonObject.toString(),
                        JobStatusResponse.class);
                handleJobStatusResponse(jobStatusResponseObject);

            } else if (currentServiceName == GoMealsSync.SERVICE_GET_ACTIVITY_OBJECT) {
                Log.d("MANUAL_SYNC", "\n Activity GET Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                Common.logToFile("\n Activity GET Response Object :  Time: " +
                        DateFormat.getDateTimeInstance().format(new Date())
                        + " : " + jsonObject);
                ActivityGetEntityResponse getActivityResponse = mapper.readValue(jsonObject
                                .toString(),
                        ActivityGetEntityResponse.class);
                handleGetActivityResponse(getActivityResponse);
            }
        } catch (Exception ex) {
            // Any parsing or handling failure becomes a generic SyncError and ends the sync
            // through handleSyncError.
            SyncError se = new SyncError();
            se.setError("Sync Error");
            se.setErrorDetails("Please Try again");
            handleSyncError(se);
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
    }

    /**
     * Handle sync error response from the server
     *
     * @param serverError SyncError
     */
    private void handleSyncError(SyncError serverError) {
        try {
            // Upload and status errors revert the records tied to jobID and store the error on
            // that job; download errors only store it.
            if (currentServiceName == GoMealsSync.SERVICE_POST_ACTIVITY_OBJECT) {
                GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), serverError
                        .getErrorDetails());
            } else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
                GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), serverError
                        .getErrorDetails());
            } else if (currentServiceName == GoMealsSync.SERVICE_GET_ACTIVITY_OBJECT) {
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), serverError
                        .getErrorDetails());
            }
        } catch (Exception ex) {
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
        // Reached even if the steps above throw, with the error details as the argument; the other
        // ends of a sync pass null.
        activitySyncManagerDelegate.activitySyncProcessSucceeded(serverError.getErrorDetails());
    }

    /**
     * Handle post activity data response from server
     *
     * @param postResponse PostResponse
     */
    private void handlePostActivityResponse(PostResponse postResponse) {
        // From here on jobID is the server's id for this page; it is used for error handling and
        // added to jobList.
        jobID = new Guid(postResponse.getJobID());
        if (postResponse.getError() != null) {
            handleSyncError(postResponse.getError());

        } else {
            JobObject jobobject = new JobObject();
            jobobject.setJobId(jobID.stringValue());
            jobList.add(jobobject);
            // After the last page (for example pageNumber 3 of pageCount 3), attempts are reset
            // and all uploaded jobs are polled. Otherwise the next page is built under a new
            // client job id.
            if (pageCount == pageNumber) {
                tryCount = -1;
                postJobStatusRequest();
            } else {
                jobID = new Guid();
                tryCount = -1;
                addDataToActivityObject();
            }
        }
    }

    /**
     * Post job status request to server
     */
    private void postJobStatusRequest() {
        tryCount++;
        currentServiceName = GoMealsSync.SERVICE_JOB_STATUS;
        // Jobs from an earlier sync keep their stored status; only this run's uploads are marked
        // REQUESTING_STATUS.
        if (!isFailedJobs) {
            for (JobObject jobObj : jobList) {
                JobManager.getInstance(mContext).updateJobStatus(jobObj.getJobId(),
                        GoMealsSync.JOBSTATUS_REQUESTING_STATUS);
            }
        }
        JobStatusRequest jobStatusRequest = new JobStatusRequest();
        // Every job in jobList is asked about on each poll, including jobs already reported final.
        jobStatusRequest.setJobIds(jobList);
        String applicationUrl =
                GlobalConstants.BASE_URL + GlobalConstants.POST_JOB_STATUS;
        PostTaskParams params = new PostTaskParams(applicationUrl, onPostActivitySentListener,
                latestResponse.forNextRequest(onPostActivityResponseListener), Common.createJSONRequest(jobStatusRequest),
                MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        initiateSyncTimeOut();
    }

    /**
     * Handle job status response from server
     *
     * @param jobStatusResponseObject JobStatusResponse
     */
    private void handleJobStatusResponse(JobStatusResponse jobStatusResponseObject) {

        boolean isRequesting = false;
        boolean isFound;
        if (jobStatusResponseObject.getError() != null) {
            handleSyncError(jobStatusResponseObject.getError());
        } else {
            // Processed jobs update their records and the activity last sync time. BadData and
            // Error jobs revert their records and store the SyncError details, or the message when
            // no SyncError is given. Any other status leaves the job open.
            if (jobStatusResponseObject.getJobStatusList().size() > 0) {
                for (JobStatus js : jobStatusResponseObject.getJobStatusList()) {
                    isFound = false;
                    for (int i = 0; i < processedJobsList.size(); i++) {
                        if (processedJobsList.get(i).equals(js.getJobId())) {
                            isFound = true;
                            break;
                        }
                    }
                    if (js.getStatus().equals("Processed")) {
                        processedJobsList.add(js.getJobId());
                        // When several jobs are Processed, the last one in the response sets
                        // GoMealsSync.activityLastSyncTime.
                        GoMealsSync.activityLastSyncTime = js.getSyncTime();
                        JobManager.getInstance(mContext).updateJobStatus(js.getJobId(),
                                GoMealsSync.JOBSTATUS_PROCESSED);
                        GoMealsSync.updateStatusOfSyncedActivityRecords(mContext, js.getJobId());
                    } else if (js.getStatus().equals("BadData")) {
                        SyncError se = js.getError();
                        processedJobsList.add(js.getJobId());
                        GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, js.getJobId());
                        if (se == null) {
                            JobManager.getInstance(mContext).updateJobError(js.getJobId(), js
                                    .getMessage());
                        } else {
                            JobManager.getInstance(mContext).updateJobError(js.getJobId(), se
                                    .getErrorDetails());
                        }
                    } else if (js.getStatus().equals("Error")) {
                        SyncError se = js.getError();
                        processedJobsList.add(js.getJobId());
                        GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, js.getJobId());
                        if (se == null) {
                            JobManager.getInstance(mContext).updateJobError(js.getJobId(), js
                                    .getMessage());
                        } else {
                            JobManager.getInstance(mContext).updateJobError(js.getJobId(), se
                                    .getErrorDetails());
                        }
                    } else {
                        isRequesting = true;
                    }
                }
            }
            // Any open job triggers another poll at once with attempts reset; the timer guards
            // each poll, but nothing waits between polls.
            if (isRequesting) {
                tryCount = -1;
                postJobStatusRequest();
            } else {
                // Once the earlier jobs are all final, the fresh upload of this run begins.
                if (isFailedJobs) {
                    isFailedJobs = false;
                    prepareActivityObject();
                } else {
                    // A non-empty callback URL starts the download phase with cleared lists. An
                    // empty one ends the sync after resetting every last sync time, which
                    // prepareActivityObject reloads on the next run.
                    callBackURL = jobStatusResponseObject.getCallBackURL();
                    if (!callBackURL.equals("")) {
                        if (userActivityDayObjects != null) {
                            userActivityDayObjects.clear();
                        }
                        if (userActivityDayItemObjects != null) {
                            userActivityDayItemObjects.clear();
                        }
                        if (userActivityFavoriteListObjects != null) {
                            userActivityFavoriteListObjects.clear();
                        }
                        if (userActivityFavoriteItemObjects != null) {
                            userActivityFavoriteItemObjects.clear();
                        }
                        if (userActivityCustomTypeObjects != null) {
                            userActivityCustomTypeObjects.clear();
                        }
                        if (userActivityCustomIntensityObjects != null) {
                            userActivityCustomIntensityObjects.clear();
                        }
                        prepareActivityGetRequest();
                    } else {
                        LastSyncTime.setDaySummaryGroupLastSyncTime("");
                        LastSyncTime.setDaySummaryItemLastSyncTime("");
                        LastSyncTime.setUserActivityFavoriteListLastSyncTime("");
                        LastSyncTime.setUserActivityFavouriteItemLastSyncTime("");
                        LastSyncTime.setUserActivityTypeLastSyncTime("");
                        LastSyncTime.setUserActivityIntensityLastSyncTime("");
                        activitySyncManagerDelegate.activitySyncProcessSucceeded(null);
                    }
                }
            }
        }
    }

    /**
     * Prepare activity get object
     */
    private void prepareActivityGetRequest() {
        jobType = GoMealsSync.JOBTYPE_USER_DATA_GET;
        tryCount = -1;
        // All cursors start at 0 for the first page.
        indexDaySummary = 0;
        indexDaySummaryItem = 0;
        indexUserActivityFavoriteItem = 0;
        indexUserActivityFavoriteList = 0;
        indexUserActivityType = 0;
        indexUserActivityIntensity = 0;
        activityGetRequest.setUserAgent(GoMealsSync.getUserAgent());
        activityGetRequest.setSystemUserId(GoMealsSync.getSystemUserID());
        activityGetRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
        // The last sync times still hold the values the upload phase loaded.
        activityGetRequest.setClientLastSyncTimeUserActivityDay(LastSyncTime
                .getDaySummaryGroupLastSyncTime());
        activityGetRequest.setClientLastSyncTimeUserActivityDayItem(LastSyncTime
                .getDaySummaryItemLastSyncTime());
        activityGetRequest.setClientLastSyncTimeUserActivityFavoriteList(LastSyncTime
                .getUserActivityFavoriteListLastSyncTime());
        activityGetRequest.setClientLastSyncTimeUserActivityFavoriteItem(LastSyncTime
                .getUserActivityFavouriteItemLastSyncTime());
        activityGetRequest.setClientLastSyncTimeUserActivityCustomeType(LastSyncTime
                .getUserActivityTypeLastSyncTime());
        activityGetRequest.setClientLastSyncTimeUserActivityCustomIntensity(LastSyncTime
                .getUserActivityIntensityLastSyncTime());
        activityGetRequest.setSyncToken(GoMealsSync.getSyncToken());
        sendActivityGetRequest();
    }

    /**
     * Send activity get request to server
     */
    private void sendActivityGetRequest() {
        // Each download page gets its own client job id, so onSent creates a Job record for each
        // page.
        jobID = new Guid();
        currentServiceName = GoMealsSync.SERVICE_GET_ACTIVITY_OBJECT;
        tryCount++;
        activityGetRequest.setTryCount(tryCount);
        activityGetRequest.setClientJobId(jobID.stringValue());
        // Cursors come from prepareActivityGetRequest for the first page and from the previous
        // response after that.
        activityGetRequest.setIndexUserDay(indexDaySummary);
        activityGetRequest.setIndexUserDayItem(indexDaySummaryItem);
        activityGetRequest.setIndexUserActivityFavoriteList(indexUserActivityFavoriteList);
        activityGetRequest.setIndexUserActivityFavorite(indexUserActivityFavoriteItem);
        activityGetRequest.setIndexUserType(indexUserActivityType);
        activityGetRequest.setIndexUserIntensity(indexUserActivityIntensity);
        String applicationUrl = GlobalConstants.BASE_URL + GlobalConstants.GET_ACTIVITY_URL;
        PostTaskParams params = new PostTaskParams(applicationUrl, onPostActivitySentListener,
                latestResponse.forNextRequest(onPostActivityResponseListener), Common.createJSONRequest(activityGetRequest),
                MediaType.APPLICATION_JSON);
        new PostTask().execute(params);
        initiateSyncTimeOut();
    }

    /**
     * Handle the response from the server on posting get activity request
     *
     * @param getActivityResponse ActivityGetEntityResponse
     */
    public void handleGetActivityResponse(ActivityGetEntityResponse getActivityResponse) {
        // Reset here so the next page's first send is attempt 0; sendActivityGetRequest raises it
        // on send.
        tryCount = -1;
        boolean isDataAvailableToGet = false;
        // The response is ignored unless a download request is the one in flight.
        if (currentServiceName.equals(GoMealsSync.SERVICE_GET_ACTIVITY_OBJECT)) {
            if (getActivityResponse.getError() != null) {
                handleSyncError(getActivityResponse.getError());
            } else {
                // Day item, favorite item and intensity lists are only created in this method;
                // these checks keep the first page from failing on them.
                if (userActivityDayObjects == null) {
                    userActivityDayObjects = new ArrayList<UserActivityDayObject>();
                }
                if (userActivityDayItemObjects == null) {
                    userActivityDayItemObjects = new ArrayList<UserActivityDayItemObject>();
                }
                if (userActivityFavoriteListObjects == null) {
                    userActivityFavoriteListObjects = new ArrayList<UserActivityFavoriteListObject>();
                }
                if (userActivityFavoriteItemObjects == null) {
                    userActivityFavoriteItemObjects = new ArrayList<UserActivityFavoriteItemObject>();
                }
                if (userActivityCustomTypeObjects == null) {
                    userActivityCustomTypeObjects = new ArrayList<UserActivityCustomTypeObject>();
                }
                if (userActivityCustomIntensityObjects == null) {
                    userActivityCustomIntensityObjects = new ArrayList<UserActivityCustomIntensityObject>();
                }
                // Each page's records are appended, so the lists end up holding every page before
                // anything is saved.
                if (getActivityResponse.getUserActivityDayObjects() != null) {
                    userActivityDayObjects.addAll(getActivityResponse.getUserActivityDayObjects());
                }
                if (getActivityResponse.getUserActivityDayItemObjects() != null) {
                    userActivityDayItemObjects.addAll(getActivityResponse.getUserActivityDayItemObjects());
                }
                if (getActivityResponse.getUserActivityFavoriteListObjects() != null) {
                    userActivityFavoriteListObjects.addAll(getActivityResponse
                            .getUserActivityFavoriteListObjects());
                }
                if (getActivityResponse.getUserActivityFavoriteItemObjects() != null) {
                    userActivityFavoriteItemObjects.addAll(getActivityResponse
                            .getUserActivityFavoriteItemObjects());
                }
                if (getActivityResponse.getUserActivityCustomTypeObjects() != null) {
                    userActivityCustomTypeObjects.addAll(getActivityResponse
                            .getUserActivityCustomTypeObjects());
                }
                if (getActivityResponse.getUserActivityCustomIntensityObjects() != null) {
                    userActivityCustomIntensityObjects.addAll(getActivityResponse
                            .getUserActivityCustomIntensityObjects());
                }

                // A negative index means the server has nothing more of that type, and any
                // non-negative index asks for another page. With day index 50 and every other
                // index -1, the next request sends 50 for days and -1 for the rest.
                if (getActivityResponse.getIndexUserActivityDay() >= 0) {
                    isDataAvailableToGet = true;
                }
                if (getActivityResponse.getIndexUserActivityDayItem() >= 0) {
                    isDataAvailableToGet = true;
                }
                if (getActivityResponse.getIndexUserActivityFavoriteList() >= 0) {
                    isDataAvailableToGet = true;
                }
                if (getActivityResponse.getIndexUserActivityFavoriteItem() >= 0) {
                    isDataAvailableToGet = true;
                }
                if (getActivityResponse.getIndexUserActivityType() >= 0) {
                    isDataAvailableToGet = true;
                }
                if (getActivityResponse.getIndexUserActivityIntensity() >= 0) {
                    isDataAvailableToGet = true;
                }
                // Nothing is saved until a response has no non-negative index; then all collected
                // records are persisted at once.
                if (!isDataAvailableToGet) {
                    persistRetrievedDataInDB();
                } else {
                    indexDaySummary = getActivityResponse.getIndexUserActivityDay();
                    indexDaySummaryItem = getActivityResponse.getIndexUserActivityDayItem();
                    indexUserActivityFavoriteList = getActivityResponse
                            .getIndexUserActivityFavoriteList();
                    indexUserActivityFavoriteItem = getActivityResponse
                            .getIndexUserActivityFavoriteItem();
                    indexUserActivityType = getActivityResponse.getIndexUserActivityType();
                    indexUserActivityIntensity = getActivityResponse.getIndexUserActivityIntensity();
                    sendActivityGetRequest();
                }
            }
        }
    }

    /**
     * Persist all retrieved data in DB
     */
    public void persistRetrievedDataInDB() {
        Log.d("MANUAL_SYNC", " Persist of Activity started : " +
                DateFormat.getDateTimeInstance().format(new Date())
                + " : ");
        ActivityManager oActivityManager = ActivityManager.getInstance(mContext);
        // Activity dates are read from ActivityManager before the new records are written.
        GoMealsSync.setUserActivityDates(oActivityManager.getActivityDates());
        try {
            // Types and intensities are saved before day data and favorites. Each last sync time
            // is cleared whether or not its list had records, so the next sync reloads it from
            // ActivityManager.
            if (userActivityCustomTypeObjects.size() > 0) {
                oActivityManager.persistUserActivityCustomTypeObjects
                        (userActivityCustomTypeObjects);
                LastSyncTime.setUserActivityTypeLastSyncTime("");
            } else {
                LastSyncTime.setUserActivityTypeLastSyncTime("");
            }
            if (userActivityCustomIntensityObjects.size() > 0) {
                oActivityManager.persistUserActivityCustomIntensityObjects
                        (userActivityCustomIntensityObjects);
                LastSyncTime.setUserActivityIntensityLastSyncTime("");
            } else {
                LastSyncTime.setUserActivityIntensityLastSyncTime("");
            }
            if (userActivityDayObjects.size() > 0) {
                oActivityManager.persistUserActivityDayObjects(userActivityDayObjects);
                LastSyncTime.setDaySummaryGroupLastSyncTime("");
            } else {
                LastSyncTime.setDaySummaryGroupLastSyncTime("");
            }
            if (userActivityDayItemObjects.size() > 0) {
                oActivityManager.persistUserActivityDayItemObjects(userActivityDayItemObjects);
                LastSyncTime.setDaySummaryItemLastSyncTime("");
            } else {
                LastSyncTime.setDaySummaryItemLastSyncTime("");
            }
            if (userActivityFavoriteListObjects.size() > 0) {
                oActivityManager.persistUserActivityFavoriteListObjects
                        (userActivityFavoriteListObjects);
                LastSyncTime.setUserActivityFavoriteListLastSyncTime("");
            } else {
                LastSyncTime.setUserActivityFavoriteListLastSyncTime("");
            }
            if (userActivityFavoriteItemObjects.size() > 0) {
                oActivityManager.persistUSerActivityFavoriteItemObjects(userActivityFavoriteItemObjects);
                LastSyncTime.setUserActivityFavouriteItemLastSyncTime("");
            } else {
                LastSyncTime.setUserActivityFavouriteItemLastSyncTime("");
            }
        } catch (Exception e) {
            // A failure skips the remaining saves and their resets, but the sync still reports
            // null below.
            Log.d("MANUAL_SYNC", "Activity sync: Error while persising data.");
        }
        Log.d("MANUAL_SYNC", " Persist of Activity finished : " +
                DateFormat.getDateTimeInstance().format(new Date())
                + " : ");
        activitySyncManagerDelegate.activitySyncProcessSucceeded(null);
    }

    /**
     * Update job id of changed activity records after activity data is sent
     */
    private void updateJobID() {
        // Only upload requests tag changed activity records with the job id; status and download
        // requests change nothing here.
        if (!currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {
            if (currentServiceName.equals(GoMealsSync.SERVICE_POST_ACTIVITY_OBJECT)) {
                GoMealsSync.updateJobIDForChangedActivityRecords(mContext, jobID.stringValue());
            }
        }
    }

    /**
     * Process to handle on request timeout
     */
    private void onTimeOut() {
        try {
            countDownTimer.cancel();
            // tryCount 2 means the third send has timed out. Pending responses are dropped, the
            // job gets an error, its records are reverted, and the delegate is called with null.
            if (tryCount == 2) {
                latestResponse.dropPendingResponses();
                if (null != jobID) {
                    JobManager.getInstance(mContext).updateJobError(jobID.stringValue(),
                            "Operation failed");
                    GoMealsSync.revertStatusOfSyncedActivityRecords(mContext, jobID.stringValue());
                }
                activitySyncManagerDelegate.activitySyncProcessSucceeded(null);
            } else {
                // Otherwise the same request is resent, which raises tryCount and starts a new
                // timer. The three checks are separate, but only one of them can match.
                if (currentServiceName.equals(GoMealsSync.SERVICE_POST_ACTIVITY_OBJECT)) {
                    postActivityData();
                }
                if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {
                    postJobStatusRequest();
                }
                if (currentServiceName.equals(GoMealsSync.SERVICE_GET_ACTIVITY_OBJECT)) {
                    sendActivityGetRequest();
                }
            }
        } catch (Exception ex) {
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
    }

    /**
     * Callback for the end of a sync. A non-null argument carries error details; null is passed on
     * success, after a persist failure and after the final timeout.
     */
    public abstract static class ActivitySyncManagerDelegate {
        public abstract void activitySyncProcessSucceeded(String error);
    }

}
