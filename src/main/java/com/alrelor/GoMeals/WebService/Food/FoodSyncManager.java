/*
 * Synchronizes the user's food data (plates, plate items, favorite lists, favorite items and
 * custom items) with a server as a chain of asynchronous steps, each started by the previous
 * step's response callback. First it asks for the status of matching food-post jobs left from
 * earlier runs. It then posts unsynced records page by page and polls the status of every posted
 * job until none is still queued. When the final status response carries a callback URL, it
 * requests the server's food data page by page and stores it. Each send goes through PostTask with
 * onFoodSentListener, which records the job locally, and onPostFoodResponseListener, which stops
 * the timeout and dispatches on currentServiceName through handleResponse. The steps share mutable
 * fields (currentServiceName, jobID, tryCount, paging counters, record lists) and a static
 * CountDownTimer; a timeout resends the current request up to three sends in all, and every ending
 * path reports to foodSyncManagerDelegate.
 */
package com.alrelor.GoMeals.WebService.Food;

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
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.Job;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

public class FoodSyncManager {

    /**
     * Static, so every FoodSyncManager shares one timer; each send replaces it with a new one, and
     * the response listener or onTimeOut cancels whichever is current.
     */
    private static CountDownTimer countDownTimer;

    private Context mContext;
    /**
     * Bound to the main looper so the timer is built on a thread that has a Looper, which
     * CountDownTimer needs; recreated each time a timeout starts.
     */
    private Handler handler;
    /**
     * Public and must be assigned before a sync can end: every finishing path calls
     * foodSyncProcessSucceeded on it without a null check.
     */
    public FoodSyncManagerDelegate foodSyncManagerDelegate;

    /**
     * One request object is reused for every page of a post session: prepareFoodObject fills the
     * user and sync-time fields once, and addFoodDataToFoodObject and postFoodData overwrite the
     * page fields.
     */
    private FoodPostRequest oFoodPostRequest;
    private FoodGetRequest oFoodGetRequest;

    /**
     * Job IDs sent in each status request: pending leftover jobs from earlier runs plus the server
     * ID of every page posted in this run; nothing removes entries after startSync creates the
     * list.
     */
    private List<JobObject> jobList;
    /**
     * IDs of jobs whose status came back as Processed, BadData or Error.
     */
    private List<String> processedJobsList;

    /**
     * Decides how handleResponse parses a reply, how handleSyncError records a failure and which
     * request onTimeOut resends, so each sender sets it before sending.
     */
    private String currentServiceName; // One of the GoMealsSync.SERVICE_... values

    /**
     * True while the status of leftover jobs is being polled; once none is queued,
     * handleJobStatusResponse clears it and starts posting current data instead of moving to the
     * GET stage.
     */
    private boolean isFailedJobs = false;
    /**
     * A new client ID is made for each post page and each GET send; after a post reply it holds
     * the server's job ID, which the status step and handleSyncError use.
     */
    private Guid jobID;
    /**
     * Stored on the Job row written by onFoodSentListener; GET jobs additionally get the previous
     * sync date.
     */
    private int jobType;
    private String callBackURL;

    /**
     * Incremented just before each send, so the first send of a step carries 0; onTimeOut gives up
     * when it reads 2, which allows at most three sends per step.
     */
    private int tryCount;//initial value should be -1

    /**
     * Every send passes its response listener through forNextRequest, and onTimeOut calls
     * dropPendingResponses when it gives up; the filtering itself is defined in
     * LatestResponseFilter.
     */
    private final LatestResponseFilter latestResponse = new LatestResponseFilter();

    // POST Variables
    private int pageCount;
    /**
     * Zero before the first page and incremented before each page is sent, so the request carries
     * 1 for the first page and equals pageCount on the last.
     */
    private int pageNumber;
    private int pageSizeAvailable;
    /**
     * Records still waiting to be posted, taken off the front page by page; after the post stage
     * these lists are cleared and reused to collect what the GET stage returns.
     */
    private List<UserPlateObject> userPlateObjects;
    private List<UserFavoriteListObject> userFavoriteListObjects;
    private List<UserCustomItemObject> userCustomItemObjects;



    // GET variables
    private List<UserPlateItemObject> userPlateItemObject;
    /**
     * Collects favorite items returned by the GET stage; the post stage does not send this kind,
     * nor plate items.
     */
    private List<UserFavoriteItemObject> userFavoriteItemObjects;
    /**
     * Paging cursors for the GET stage: prepareGetFoodRequest sets them to 0 and each response
     * with more data replaces all five with the indices it returns.
     */
    private int indexUserPlate;
    private int indexUserPlateItem;
    private int indexUserFavoriteList;
    private int indexUserFavoriteItem;
    private int indexUserCustomItem;

    /*-----------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------*/
    /*-------------------- FUNCTIONS TO PERFORM SYNC PROCESS STARTS HERE ----------------------------*/
    public void startSync(Context context)
    {
        // The lists and request objects are created anew on every call, so a run starts with no
        // job IDs from a previous run, and the later steps rely on them existing.
        this.mContext = context;

        jobList = new ArrayList<JobObject>();
        processedJobsList = new ArrayList<String>();

        oFoodPostRequest = new FoodPostRequest();
        oFoodGetRequest = new FoodGetRequest();

        initializeFoodObject();
    }

    private void initiateSyncTimeOut()
    {
        // When already on the main thread the timer is built at once; otherwise its construction
        // is posted to the main looper, so it may start a little after the request was handed to
        // PostTask.
        handler = new Handler(Looper.getMainLooper());

        if (handler.getLooper().equals(Looper.myLooper()))
        {
            // Total time and tick interval are both the timeout, so onTick has nothing to do and
            // only onFinish matters; its call to onTimeOut resends or gives up.
            countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut())
            {
                @Override
                public void onTick(long l)
                {

                }

                @Override
                public void onFinish()
                {
                    onTimeOut();
                }
            };

            countDownTimer.start();
        }
        else
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(), GoMealsSync.getTimeOut())
                    {
                        @Override
                        public void onTick(long l)
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            onTimeOut();
                        }
                    };

                    countDownTimer.start();
                }
            });
        }
    }

    /*-------------------------------- POST FOOD OBJECT STARTS HERE ------------------------------------------*/
    private void initializeFoodObject()
    {
        // Reset so the status request below, if one is sent, goes out with tryCount 0.
        tryCount = -1;

        // Leftover jobs are handled before new data is posted, so a status round for them, when
        // needed, always comes first.
        List<Job> failedJobsList = JobManager.getInstance(mContext).getfailedJobs();

        if (failedJobsList.isEmpty())
        {
            isFailedJobs = false;

            prepareFoodObject();
        }
        else
        {
            for (Job job : failedJobsList)
            {
                // Only food-object post jobs are considered; other jobs in the failed list are
                // ignored here.
                if (job.getType() == GoMealsSync.JOBTYPE_USER_DATA_POST)
                {
                    if(job.getJobEntity().equals(GoMealsSync.JOBENTITY_FOOD_OBJECT))
                    {
                        // A job already marked failed locally is not polled;
                        // revertStatusOfSyncedFoodRecords runs for its ID instead.
                        if (GoMealsSync.JOBSTATUS_FAILED == job.getJobStatus())
                        {
                            GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, job.getGuid());
                        }
                        else {
                            // Job still pending on the server: its status is requested again below
                            tryCount = -1;
                            JobObject jobObject = new JobObject();
                            jobObject.setJobId(job.getGuid());
                            jobList.add(jobObject);
                        }
                    }

                }
            }


            // With no pending leftover job the post stage starts at once; otherwise isFailedJobs
            // makes handleJobStatusResponse call prepareFoodObject after those jobs settle.
            if (jobList.size() > 0)
            {
                isFailedJobs = true;
                tryCount = -1;
                postJobStatusRequest();
            }
            else
            {
                isFailedJobs = false;

                prepareFoodObject();
            }
        }
    }

    private void prepareFoodObject()
    {
        // A fresh client job ID for the first page; handlePostFoodResponse swaps it for the
        // server's ID and makes a new one for each further page.
        jobType = GoMealsSync.JOBTYPE_USER_DATA_POST;
        jobID = new Guid();

        // Load the stored last sync times into the LastSyncTime class where it has none
        if (LastSyncTime.getUserPlateLastSyncTime().equals(""))
            LastSyncTime.setUserPlateLastSyncTime(PlateManager.getInstance(mContext).getUserPlateLastSyncTime());

        if (LastSyncTime.getUserPlateItemLastSyncTime().equals(""))
            LastSyncTime.setUserPlateItemLastSyncTime(PlateManager.getInstance(mContext).getUserPlateItemLastSyncTime());

        if (LastSyncTime.getUserCustomListItemLastSyncTime().equals(""))
            LastSyncTime.setUserCustomListItemLastSyncTime(PlateManager.getInstance(mContext).getCustomItemLastSyncTime());

        if (LastSyncTime.getUserFavoriteListLastSyncTime().equals(""))
            LastSyncTime.setUserFavoriteListLastSyncTime(PlateManager.getInstance(mContext).getFavoriteListLastSyncTime());

        if (LastSyncTime.getUserFavoriteListItemLastSyncTime().equals(""))
            LastSyncTime.setUserFavoriteListItemLastSyncTime(PlateManager.getInstance(mContext).getFavoriteItemLastSyncTime());


        // CREATE USER FOOD OBJECT
        userPlateObjects = PlateManager.getInstance(mContext).getUnSyncedUserPlateObjects();
        // The manager may return null; each null list becomes empty so the size sum and paging
        // below work.
        userFavoriteListObjects = PlateManager.getInstance(mContext).getUnSyncedUserFavoriteListObjects();
        userCustomItemObjects = PlateManager.getInstance(mContext).getUnSyncedUserCustomItemObjects();

        if (userPlateObjects == null)
            userPlateObjects = new ArrayList<UserPlateObject>();

        if (userFavoriteListObjects == null)
            userFavoriteListObjects = new ArrayList<UserFavoriteListObject>();

        if (userCustomItemObjects == null)
            userCustomItemObjects = new ArrayList<UserCustomItemObject>();

        // UPDATE totalPage count
        int recordCount = (userPlateObjects.size() + userFavoriteListObjects.size() + userCustomItemObjects.size());
        // Ceiling division: 25 records with a page size of 10 give 25 / 10 = 2, plus one for the
        // remainder 5, so 3 pages; zero records give 0, raised to 1 below, so an empty page is
        // still posted and the status step still runs.
        pageCount = recordCount / GoMealsSync.getPageSize();
        if (recordCount % GoMealsSync.getPageSize() != 0)
            pageCount++;

        if (pageCount == 0)
            pageCount = 1;

        // Reset value of the page number to 0, as a new session of post starts
        pageNumber = 0;

        // Fields that stay the same for every page of this session are set once here.
        if (oFoodPostRequest != null)
        {
            oFoodPostRequest.setUserAgent(GoMealsSync.getUserAgent());
            oFoodPostRequest.setSystemUserID(GoMealsSync.getSystemUserID());
            oFoodPostRequest.setClientDeviceID(GoMealsSync.getClientDeviceID());
            oFoodPostRequest.setSyncAccessToken(GoMealsSync.getSyncToken());
            oFoodPostRequest.setClientLastSyncTimeUserCustomItemList(LastSyncTime.getUserCustomListItemLastSyncTime());
            oFoodPostRequest.setClientLastSyncTimeUserFavoriteItemList(LastSyncTime.getUserFavoriteListItemLastSyncTime());
            oFoodPostRequest.setClientLastSyncTimeUserFavoriteList(LastSyncTime.getUserFavoriteListLastSyncTime());
            oFoodPostRequest.setClientLastSyncTimeUserPlateItemList(LastSyncTime.getUserPlateItemLastSyncTime());
            oFoodPostRequest.setClientLastSyncTimeUserPlateList(LastSyncTime.getUserPlateLastSyncTime());
        }

        addFoodDataToFoodObject();
    }

    private void addFoodDataToFoodObject()
    {
        // Each page starts its own retry count, so its first send carries 0.
        tryCount = -1;

        // pageSizeAvailable holds the free space left on the current page.
        // Lists are added in the order: custom items, plates, favorite lists,
        // and the free space shrinks as items get added to the request.
        pageSizeAvailable = GoMealsSync.getPageSize();

        // START CHECKING CUSTOM LIST
        GoMealsSync.tempUserCustomItemObjects = new ArrayList<UserCustomItemObject>();
        // Recreated for every page, so the lists handed to this page's UserFoodObject are not the
        // ones later pages fill.
        GoMealsSync.tempUserPlateObjects = new ArrayList<UserPlateObject>();
        GoMealsSync.tempUserFavoriteListObjects = new ArrayList<UserFavoriteListObject>();


        // CUSTOM LIST ITEM
        if (userCustomItemObjects.size() > pageSizeAvailable)
        {
            // A kind with more records than the free space fills the page alone and later kinds
            // wait for the next page; removeAll drops every element equal to one taken, so taking
            // and removing rely on the elements' equals.
            GoMealsSync.tempUserCustomItemObjects.addAll(userCustomItemObjects.subList(0, pageSizeAvailable));
            userCustomItemObjects.removeAll(GoMealsSync.tempUserCustomItemObjects);
        }
        else
        {
            // CUSTOM LIST ITEM
            if (userCustomItemObjects.size() > 0)
            {
                // customItemList does not break page
                GoMealsSync.tempUserCustomItemObjects.addAll(userCustomItemObjects);
                userCustomItemObjects.clear();

                // Update pageSizeAvailable for its availability
                pageSizeAvailable = pageSizeAvailable - GoMealsSync.tempUserCustomItemObjects.size();
            }

            // PLATE ITEM
            if (pageSizeAvailable > 0)
            {
                // PLATE ITEM
                if (userPlateObjects.size() > pageSizeAvailable)
                {
                    // Example with page size 10: 4 custom items leave 6 free; 8 plates exceed
                    // that, so the first 6 go and 2 stay; on the next page those 2 leave 8 free
                    // for favorite lists.
                    GoMealsSync.tempUserPlateObjects.addAll(userPlateObjects.subList(0, pageSizeAvailable));
                    userPlateObjects.removeAll(GoMealsSync.tempUserPlateObjects);
                }
                else
                {
                    // PLATE ITEM
                    if (userPlateObjects.size() > 0)
                    {
                        // plate list does not break page
                        GoMealsSync.tempUserPlateObjects.addAll(userPlateObjects);
                        userPlateObjects.clear();

                        // Update pageSizeAvailable for its availability
                        pageSizeAvailable = pageSizeAvailable - GoMealsSync.tempUserPlateObjects.size();
                    }

                    // FAVORITE ITEM
                    if (pageSizeAvailable > 0)
                    {
                        // FAVORITE ITEM
                        if (userFavoriteListObjects.size() > pageSizeAvailable)
                        {
                            // Favorite lists come last, so the free space is not updated after
                            // them; any remainder goes on the next page.
                            GoMealsSync.tempUserFavoriteListObjects.addAll(userFavoriteListObjects.subList(0, pageSizeAvailable));
                            userFavoriteListObjects.removeAll(GoMealsSync.tempUserFavoriteListObjects);
                        }
                        else
                        {
                            // FAVORITE ITEM
                            if (userFavoriteListObjects.size() > 0)
                            {
                                // favorite list does not break page
                                GoMealsSync.tempUserFavoriteListObjects.addAll(userFavoriteListObjects);
                                userFavoriteListObjects.clear();
                            }
                        }
                    }
                }
            }
        }

        // prepare object
        UserFoodObject userFoodObject = new UserFoodObject();

        // set userCustomItemList
        if (GoMealsSync.tempUserCustomItemObjects.isEmpty())
            userFoodObject.setUserCustomItemObjects(null);
        else
            userFoodObject.setUserCustomItemObjects(GoMealsSync.tempUserCustomItemObjects);


        // set userFavoriteList
        if (GoMealsSync.tempUserFavoriteListObjects.isEmpty())
            userFoodObject.setUserFavoriteListObjects(null);
        else
            userFoodObject.setUserFavoriteListObjects(GoMealsSync.tempUserFavoriteListObjects);


        // set userPlateList
        if (GoMealsSync.tempUserPlateObjects.isEmpty())
            userFoodObject.setUserPlateObjects(null);
        else
            userFoodObject.setUserPlateObjects(GoMealsSync.tempUserPlateObjects);


        // set PageNo / pageCount
        pageNumber = pageNumber + 1;
        // Empty kinds above are sent as null. The page number and total let handlePostFoodResponse
        // detect the last page when the two are equal.
        oFoodPostRequest.setCurrentPageNumber(pageNumber);
        oFoodPostRequest.setTotalPages(pageCount);


        // set ClientJobId
        oFoodPostRequest.setClientJobId(jobID.stringValue());

        // set UserFoodObject
        oFoodPostRequest.setUserFood(userFoodObject);

        postFoodData();
    }

    private void postFoodData()
    {
        // Set before sending so the reply, an error or a timeout is routed to the post handling.
        currentServiceName = GoMealsSync.SERVICE_POST_FOOD_OBJECT;

        // A resend from onTimeOut calls this again with the same page and job ID, only the try
        // count in the request changes.
        tryCount = tryCount + 1;
        oFoodPostRequest.setTryCount(tryCount);

        // The sent listener records the job locally; the response listener is wrapped by
        // latestResponse before PostTask receives it.
        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.POST_FOOD_URL, onFoodSentListener, latestResponse.forNextRequest(onPostFoodResponseListener), Common.createJSONRequest(oFoodPostRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);

        // If the timer expires before onPostFoodResponseListener cancels it, onTimeOut resends or
        // gives up.
        initiateSyncTimeOut();
    }

    private void handleResponse(Response response)
    {
        try
        {
            // The reply is parsed into the type matching currentServiceName and handed to that
            // handler; any exception here or in the handler chain it starts becomes a generic
            // SyncError passed to handleSyncError, which ends the sync.
            JSONObject jsonResponse = Common.getJSONObject(response);
            ObjectMapper mapper = new ObjectMapper();

            if (currentServiceName == GoMealsSync.SERVICE_POST_FOOD_OBJECT)
            {
                Log.d("MANUAL_SYNC", "\n Food Post Response Object :" + jsonResponse);
                Common.logToFile("\n Food Post Response Object :" + jsonResponse);
                PostResponse foodPostResponse = mapper.readValue(jsonResponse.toString(), PostResponse.class);

                // Handle Response
                handlePostFoodResponse(foodPostResponse);
            }
            else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS)
            {
                Log.d("MANUAL_SYNC", "\n Food Job Response Object:" + jsonResponse);
                Common.logToFile("\n Food Job Response Object:" + jsonResponse);
                JobStatusResponse jobStatusRes = mapper.readValue(jsonResponse.toString(), JobStatusResponse.class);

                // Handle Response
                handleJobStatusResponse(jobStatusRes);
            }
            else if (currentServiceName == GoMealsSync.SERVICE_GET_FOOD_OBJECT)
            {
                Log.d("MANUAL_SYNC", "\n Food Get Response Object :" + jsonResponse);
                Common.logToFile("\n Food Get Response Object :" + jsonResponse);
                FoodGetResponse response1 = mapper.readValue(jsonResponse.toString(), FoodGetResponse.class);

                // Handle Response
                handleGetFoodResponse(response1);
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
	
	/* |////////////////////////////////////////////////////////////////////////////////////////////|
    * |                                     CALL BACK (RESPONSE)                                   |
    * |////////////////////////////////////////////////////////////////////////////////////////////|
    */

    private final Uniform onFoodSentListener = new Uniform()
    {
        @Override
        public void handle(Request request, Response response)
        {
            // Runs for all three kinds of send, since each sender passes this listener; for a
            // status request jobID is the last ID stored, and the null check skips the case where
            // none is assigned yet, such as the leftover-job status request of a fresh instance.
            if (jobID != null)
            {
                // check jobExist
                Job job;

                // An existing row, as on a resend after a timeout, is not inserted twice; only
                // updateJobID runs.
                if (JobManager.getInstance(mContext).jobExist(jobID.stringValue()))
                {
                    // Job already stored: only tag the changed records with the job ID
                    updateJobID();

                }
                else
                {
                    // if insert job
                    job = new Job();
                    // A new row starts in the sent-to-server state with the current try count and
                    // the food entity, so later runs can find it among failed jobs.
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
                    job.setJobEntity(GoMealsSync.JOBENTITY_FOOD_OBJECT);
                    job.setUpdatedBy(GoMealsSync.getUserProfileId());

                    if (jobType == GoMealsSync.JOBTYPE_USER_DATA_GET)
                        job.setPrevSyncDate(GoMealsSync.getPreviousSyncdate());



                    JobManager.getInstance(mContext).addJob(job);

                    updateJobID();
                }
            }
        }
    };

    private final Uniform onPostFoodResponseListener = new Uniform()
    {
        @Override
        public void handle(Request request, Response response)
        {
            // Stopping the timer first means a reply that arrives in time keeps onTimeOut from
            // resending.
            countDownTimer.cancel();
            handleResponse(response);
        }
    };


    /* |////////////////////////////////////////////////////////////////////////////////////////////|
    * |                                     POST FOOD Sync                                         |
    * |////////////////////////////////////////////////////////////////////////////////////////////|
    */

    private void handlePostFoodResponse(PostResponse foodPostResponse)
    {
        // The server's job ID replaces the client one, so jobList, the status request and any
        // error record use it.
        jobID = new Guid(foodPostResponse.getJobID());

        if (foodPostResponse.getError() != null)
        {
            handleSyncError(foodPostResponse.getError());
        }
        else
        {
            JobObject jobObject = new JobObject();
            jobObject.setJobId(jobID.stringValue());
            jobList.add(jobObject);

            // Last page sent: the status of every job in jobList is requested; otherwise the next
            // page gets a new client job ID and a fresh try count.
            if (pageCount == pageNumber)
            {
                // Calling JOB Status Here
                tryCount = -1;
                postJobStatusRequest();
            }
            else
            {
                jobID = new Guid();
                tryCount = -1;
                addFoodDataToFoodObject();
            }
        }
    }

    /* |////////////////////////////////////////////////////////////////////////////////////////////|
    * |                                     JOB STATUS Sync                                        |
    * |////////////////////////////////////////////////////////////////////////////////////////////|
    */

    private void handleJobStatusResponse(JobStatusResponse jobStatusResponseObject)
    {
        // Each status is handled on its own: Processed marks the records synced and the job
        // processed; BadData and Error revert the records and store the error details, falling
        // back to the message when no error object is present; any other status means the job is
        // still queued.
        boolean isInQueue = false;

        if (jobStatusResponseObject.getError() != null)
        {
            handleSyncError(jobStatusResponseObject.getError());
        }
        else
        {
            if (!jobStatusResponseObject.getJobStatusList().isEmpty())
            {
                for (JobStatus jobStatus : jobStatusResponseObject.getJobStatusList())
                {

                    int myIndex = 0;

                    for (myIndex = 0; myIndex < processedJobsList.size(); myIndex++)
                    {
                        if (processedJobsList.get(myIndex).equals(jobStatus.getJobId()))
                        {
                            break;
                        }
                    }

                    if (jobStatus.getStatus().equals("Processed"))
                    {
                        // MARK processed job Id with SYNCED
                        processedJobsList.add(jobStatus.getJobId());
                        // Takes the sync time of whichever processed job comes last in the list.
                        GoMealsSync.userPlateLastSyncTime = jobStatus.getSyncTime();
                        GoMealsSync.updateStatusOfSyncedFoodRecords(mContext, jobStatus.getJobId());
                        JobManager.getInstance(mContext).updateJobStatus(jobStatus.getJobId(), GoMealsSync.JOBSTATUS_PROCESSED);
                    }
                    else if (jobStatus.getStatus().equals("BadData"))
                    {
                        // MARK job record in Job table with the error
                        // revert all the records which are marked with the badData jobID.
                        SyncError error = jobStatus.getError();
                        processedJobsList.add(jobStatus.getJobId());

                        GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, jobStatus.getJobId());

                        if (error == null)
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), jobStatus.getMessage());
                        else
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), error.getErrorDetails());
                    }
                    else if (jobStatus.getStatus().equals("Error"))
                    {
                        // MARK job record in Job table with the error
                        // revert all the records which are marked with the failed jobID.
                        SyncError error = jobStatus.getError();
                        processedJobsList.add(jobStatus.getJobId());
                        GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, jobStatus.getJobId());

                        if (error == null)
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), jobStatus.getMessage());
                        else
                            JobManager.getInstance(mContext).updateJobError(jobStatus.getJobId(), error.getErrorDetails());
                    }
                    else
                    {
                        isInQueue = true;
                    }
                }
            }

            // Queued jobs are polled again at once with a new try count, and the request again
            // carries every ID in jobList, including those already settled.
            if (isInQueue)
            {
                // Loop to SERVICE_JOB_STATUS
                tryCount = -1;
                postJobStatusRequest();

            }
            else
            {
                // Once leftover jobs settle, posting of current data starts; jobList keeps their
                // IDs, so later status requests include them.
                if (isFailedJobs)
                {
                    isFailedJobs = false;

                    prepareFoodObject();
                }
                else
                {
                    // Loop to SERVICE_GET_FOOD_OBJECT or Exit
                    callBackURL = jobStatusResponseObject.getCallBackURL();

                    // A non-empty callback URL starts the GET stage after emptying the record
                    // lists so they can collect what the server returns; an empty one clears the
                    // LastSyncTime values, so the next prepareFoodObject reloads them from
                    // PlateManager, and ends with success.
                    if (!callBackURL.equals(""))
                    {
                        // Loop to SERVICE_GET_FOOD_OBJECT
                        if (userPlateObjects != null)
                            userPlateObjects.clear();

                        if (userPlateItemObject != null)
                            userPlateItemObject.clear();

                        if (userFavoriteListObjects != null)
                            userFavoriteListObjects.clear();

                        if (userFavoriteItemObjects != null)
                            userFavoriteItemObjects.clear();

                        if (userCustomItemObjects != null)
                            userCustomItemObjects.clear();

                        prepareGetFoodRequest();
                    }
                    else
                    {
                        // CLEAR LAST SYNC INFORMATION
                        LastSyncTime.setUserCustomListItemLastSyncTime("");
                        LastSyncTime.setUserFavoriteListItemLastSyncTime("");
                        LastSyncTime.setUserFavoriteListLastSyncTime("");
                        LastSyncTime.setUserPlateItemLastSyncTime("");
                        LastSyncTime.setUserPlateLastSyncTime("");

                        // Exit
                        foodSyncManagerDelegate.foodSyncProcessSucceeded(null);
                    }
                }
            }
        }
    }

    private void postJobStatusRequest()
    {
        // Incremented before the send so a resend from onTimeOut counts toward the limit; callers
        // reset it to -1 for a fresh status round.
        tryCount = tryCount + 1;

        currentServiceName = GoMealsSync.SERVICE_JOB_STATUS;

        // Leftover jobs keep their stored status; only jobs from this run are marked as requesting
        // status.
        if (isFailedJobs)
        {
            ;// DUMMY IF
        }
        else
        {
            for (JobObject jobObj : jobList)
            {
                JobManager.getInstance(mContext).updateJobStatus(jobObj.getJobId(), GoMealsSync.JOBSTATUS_REQUESTING_STATUS);
            }
        }

        JobStatusRequest jobStatusRequest = new JobStatusRequest();
        // All collected job IDs go out in a single request.
        jobStatusRequest.setJobIds(jobList);

        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.POST_JOB_STATUS, onFoodSentListener, latestResponse.forNextRequest(onPostFoodResponseListener), Common.createJSONRequest(jobStatusRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);

        initiateSyncTimeOut();
    }

    /* |////////////////////////////////////////////////////////////////////////////////////////////|
    * |                                     GET FOOD Sync                                          |
    * |////////////////////////////////////////////////////////////////////////////////////////////|
    */

    private void prepareGetFoodRequest()
    {
        // The GET stage starts at index 0 in every list and sends the last sync time of each kind.
        jobType = GoMealsSync.JOBTYPE_USER_DATA_GET;
        tryCount = -1;
        indexUserCustomItem = 0;
        indexUserFavoriteList = 0;
        indexUserFavoriteItem = 0;
        indexUserPlate = 0;
        indexUserPlateItem = 0;

        oFoodGetRequest.setUserAgent(GoMealsSync.getUserAgent());
        oFoodGetRequest.setSystemUserId(GoMealsSync.getSystemUserID());
        oFoodGetRequest.setCid(GoMealsSync.getClientDeviceID());
        oFoodGetRequest.setSyncToken(GoMealsSync.getSyncToken());

        oFoodGetRequest.setClientLastSyncTimeUserPlateList(LastSyncTime.getUserPlateLastSyncTime());
        oFoodGetRequest.setClientLastSyncTimeUserPlateItemList(LastSyncTime.getUserPlateItemLastSyncTime());
        oFoodGetRequest.setClientLastSyncTimeUserFavoriteList(LastSyncTime.getUserFavoriteListLastSyncTime());
        oFoodGetRequest.setClientLastSyncTimeUserFavoriteItemList(LastSyncTime.getUserFavoriteListItemLastSyncTime());
        oFoodGetRequest.setClientLastSyncTimeCustomItemList(LastSyncTime.getUserCustomListItemLastSyncTime());

        sendFoodGetRequest();
    }

    private void sendFoodGetRequest()
    {
        // A new client job ID for every GET send, resends included, so onFoodSentListener records
        // each as its own job.
        jobID = new Guid();
        currentServiceName = GoMealsSync.SERVICE_GET_FOOD_OBJECT;
        tryCount = tryCount + 1;

        oFoodGetRequest.setJobId(jobID.stringValue());
        oFoodGetRequest.setTryCount(tryCount);
        // The cursors from the previous response tell the server where each list continues.
        oFoodGetRequest.setIndexUserPlate(indexUserPlate);
        oFoodGetRequest.setIndexUserPlateItem(indexUserPlateItem);
        oFoodGetRequest.setIndexUserFavorite(indexUserFavoriteList);
        oFoodGetRequest.setIndexUserFavoriteItem(indexUserFavoriteItem);
        oFoodGetRequest.setIndexUserCustomItem(indexUserCustomItem);

        PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL + GlobalConstants.GET_FOOD_URL, onFoodSentListener, latestResponse.forNextRequest(onPostFoodResponseListener), Common.createJSONRequest(oFoodGetRequest), MediaType.APPLICATION_JSON);
        new PostTask().execute(params);

        initiateSyncTimeOut();
    }

    private void handleGetFoodResponse(FoodGetResponse response)
    {
        // Reset so the next page request, if any, goes out with tryCount 0.
        tryCount = -1;
        boolean isDataAvailableToGet = false;

        if (currentServiceName.equals(GoMealsSync.SERVICE_GET_FOOD_OBJECT))
        {
            if (response.getError() != null)
            {
                handleSyncError(response.getError());
            }
            else
            {
                // Creates any list not yet created; the plate item and favorite item lists are
                // null until the first GET response of an instance.
                if (userPlateObjects == null)
                    userPlateObjects = new ArrayList<UserPlateObject>();

                if (userPlateItemObject == null)
                    userPlateItemObject = new ArrayList<UserPlateItemObject>();

                if (userFavoriteListObjects == null)
                    userFavoriteListObjects = new ArrayList<UserFavoriteListObject>();

                if (userFavoriteItemObjects == null)
                    userFavoriteItemObjects = new ArrayList<UserFavoriteItemObject>();

                if (userCustomItemObjects == null)
                    userCustomItemObjects = new ArrayList<UserCustomItemObject>();

                // Each page's records are appended, so the lists grow until the last page and are
                // stored together.
                if (response.getUserPlateList() != null)
                    userPlateObjects.addAll(response.getUserPlateList());

                if (response.getUserPlateItemList() != null)
                    userPlateItemObject.addAll(response.getUserPlateItemList());

                if (response.getUserFavoriteList() != null)
                    userFavoriteListObjects.addAll(response.getUserFavoriteList());

                if (response.getUserFavoriteItem() != null)
                    userFavoriteItemObjects.addAll(response.getUserFavoriteItem());

                if (response.getUserCustomItemList() != null)
                    userCustomItemObjects.addAll(response.getUserCustomItemList());

                // Any index of 0 or more means more data. Example: indices -1, 40, -1, -1, -1 lead
                // to a next request carrying 40 for plate items and -1 for the rest; all five
                // negative ends paging and stores everything.
                if (response.getIndexUserPlate() >= 0)
                    isDataAvailableToGet = true;

                if (response.getIndexUserPlateItem() >= 0)
                    isDataAvailableToGet = true;

                if (response.getIndexUserFavorite() >= 0)
                    isDataAvailableToGet = true;

                if (response.getIndexUserFavoriteItem() >= 0)
                    isDataAvailableToGet = true;

                if (response.getIndexUserCustomItem() >= 0)
                    isDataAvailableToGet = true;


                if (!isDataAvailableToGet)
                {
                    // persist data into DB
                    persistRetrievedDataInDB();
                }
                else
                {
                    // save values of index into corresponding variables
                    indexUserPlate = response.getIndexUserPlate();
                    indexUserPlateItem = response.getIndexUserPlateItem();
                    indexUserFavoriteList = response.getIndexUserFavorite();
                    indexUserFavoriteItem = response.getIndexUserFavoriteItem();
                    indexUserCustomItem = response.getIndexUserCustomItem();

                    // send next page request
                    sendFoodGetRequest();
                }
            }
        }

    }


    /*-------------------- FUNCTIONS TO PERFORM SYNC PROCESS ENDS HERE ----------------------------*/
    /*-----------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------*/


    /*-----------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------*/
    /*------------------------ OTHER FUNCTIONS REQUIRED TO PERFORM SYNC STARTS HERE ----------------------------*/

    private void handleSyncError(SyncError error)
    {
        // Failures are recorded against jobID: the post and status steps also revert the records
        // tagged with it (for the status step only the last stored ID, not each ID in jobList),
        // the GET step only stores the job error; a failure while recording is only logged.
        try
        {
            if (currentServiceName == GoMealsSync.SERVICE_POST_FOOD_OBJECT)
            {
                GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), error.getErrorDetails());
            }
            else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS)
            {
                GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, jobID.stringValue());
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), error.getErrorDetails());
            }
            else if (currentServiceName == GoMealsSync.SERVICE_GET_FOOD_OBJECT)
            {
                JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), error.getErrorDetails());
            }
        }
        catch (Exception ex)
        {
            Log.e("MANUAL_SYNC", "Exception", ex);
        }

        // The delegate receives the error details, so a non-null argument here signals failure.
        foodSyncManagerDelegate.foodSyncProcessSucceeded(error.getErrorDetails());
    }

    private void updateJobID()
    {
        // Only a post send tags records with the job ID; status and GET sends leave them as they
        // are.
        if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS))
        {
            // EMPTY IF
        }
        else if (currentServiceName.equals(GoMealsSync.SERVICE_POST_FOOD_OBJECT))
        {
            // Tag the changed food records with the posted job ID
            GoMealsSync.updateJobIDForChangedFoodRecords(mContext, jobID.stringValue());
        }
    }

    private void persistRetrievedDataInDB()
    {
        // Plate dates are read into GoMealsSync before the retrieved records are stored.
        PlateManager oPlateManager = PlateManager.getInstance(mContext);
        GoMealsSync.setUserPlateDates(oPlateManager.getPlateDates());

        try
        {
            // Each non-empty list is stored, and each kind's last sync time is cleared either way
            // so the next run reloads it; if a store throws, the remaining kinds are skipped, only
            // a log line is written, and the delegate still gets null.
            if (userPlateObjects.size() > 0)
            {
                oPlateManager.persistUserPlateObjects(userPlateObjects);
                LastSyncTime.setUserPlateLastSyncTime("");
            }
            else
                LastSyncTime.setUserPlateLastSyncTime("");

            if (userPlateItemObject.size() > 0)
            {
                oPlateManager.persistUserPlateItemObjects(userPlateItemObject);
                LastSyncTime.setUserPlateItemLastSyncTime("");
            }
            else
                LastSyncTime.setUserPlateItemLastSyncTime("");

            if (userFavoriteListObjects.size() > 0)
            {
                oPlateManager.persistUserFavoriteListObjects(userFavoriteListObjects);
                LastSyncTime.setUserFavoriteListLastSyncTime("");
            }
            else
                LastSyncTime.setUserFavoriteListLastSyncTime("");

            if (userFavoriteItemObjects.size() > 0)
            {
                oPlateManager.persistUserFavoriteItemObjects(userFavoriteItemObjects);
                LastSyncTime.setUserFavoriteListItemLastSyncTime("");
            }
            else
                LastSyncTime.setUserFavoriteListItemLastSyncTime("");

            if (userCustomItemObjects.size() > 0)
            {
                oPlateManager.persistCustomItemObjects(userCustomItemObjects);
                LastSyncTime.setUserCustomListItemLastSyncTime("");
            }
            else
                LastSyncTime.setUserCustomListItemLastSyncTime("");
        }
        catch (Exception e)
        {
            Log.d("MANUAL_SYNC", "Food sync: Error while persising data.");
        }

        // notify the delegate that the food sync is done
        foodSyncManagerDelegate.foodSyncProcessSucceeded(null);
    }

    private void onTimeOut()
    {
        try
        {
            // Sends carry tries 0, 1 and 2, so reading 2 means the third send timed out: the sync
            // ends, pending responses are dropped, the current job is marked failed and its
            // records reverted, and the delegate gets null.
            countDownTimer.cancel();

            if (tryCount == 2)
            {
                latestResponse.dropPendingResponses();
                if (jobID != null)
                {
                    JobManager.getInstance(mContext).updateJobError(jobID.stringValue(), "Operation failed");
                    GoMealsSync.revertStatusOfSyncedFoodRecords(mContext, jobID.stringValue());
                }

                // notify the delegate that the food sync is done
                foodSyncManagerDelegate.foodSyncProcessSucceeded(null);
            }
            else
            {
                // Otherwise the same request is resent; each sender increments tryCount and starts
                // a new timer.
                if (currentServiceName.equals(GoMealsSync.SERVICE_POST_FOOD_OBJECT))
                    postFoodData();

                if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS))
                    postJobStatusRequest();

                if (currentServiceName.equals(GoMealsSync.SERVICE_GET_FOOD_OBJECT))
                    sendFoodGetRequest();
            }
        }
        catch (Exception ex)
        {
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
    }


    /*------------------------ OTHER FUNCTIONS REQUIRED TO PERFORM SYNC ENDS HERE ----------------------------*/
    /*-----------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------*/


    public static abstract class FoodSyncManagerDelegate
    {
        /**
         * Receives null after a completed sync or after giving up on a timeout, and the error
         * details when handleSyncError ends the sync.
         */
        public abstract void foodSyncProcessSucceeded(String string);
    }

}
