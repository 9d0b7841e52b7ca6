/*
 * Runs a manual insulin sync session against the server as a chain of asynchronous HTTP posts,
 * where each response starts the next request. startSync first rechecks insulin post jobs left
 * from an earlier session. It then sends unsynced insulin days to the server in pages and polls
 * job status until every posted job settles. When the final status reply carries a non-empty
 * callback URL, it downloads insulin days and items in index-driven rounds and persists them. Each
 * request sets currentServiceName, resets or increments tryCount and starts a main-thread timeout,
 * which the response listener cancels before dispatching on currentServiceName. The session ends
 * with one delegate call that passes null on success or the error details.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose.Insulin;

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
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.userdb.Job;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;

/**
 * This class handles the Manual Sync operation for Insulin Data.
 */
public class InsulinDataSyncManager {

	private Context mContext;

	/**
	 * Receives exactly one callback per session end, with null on success or the error details
	 * text.
	 */
	public InsulinDataSyncManagerDelegate insulinDataSyncManagerDelegate;

	/**
	 * Holds the unsynced days still waiting to be posted; pages are moved out of it, and during
	 * the download phase it collects the days received from the server.
	 */
	private List<InsulinDayObject> insulinDayObjectList;

	private List<InsulinItemObject> insulinItemObjectsList;

	private InsulinPostRequest insulinPostRequest;

	private InsulinGetRequest insulinGetRequest;

	/**
	 * Identifies the request in flight; a fresh client guid for each page or download round,
	 * replaced by the server's job id once a page post response arrives.
	 */
	private Guid jobID;

	/**
	 * Counts sends of the current request: -1 before the first send, incremented on every send or
	 * resend, and compared with 2 in onTimeOut.
	 */
	private int tryCount;

	private final LatestResponseFilter latestResponse = new LatestResponseFilter();

	/**
	 * Job ids whose status is polled: failed jobs being rechecked, plus the server job id of each
	 * posted page.
	 */
	private List<JobObject> jobList;

	/**
	 * Ids of jobs that reached Processed, BadData or Error in a status reply.
	 */
	private List<String> processedJobsList;

	/**
	 * Continuation position sent with each download round; 0 for the first round, then copied from
	 * the server's reply.
	 */
	private int indexInsulinDay;

	private int indexInsulinItem;

	/**
	 * Copied onto job rows created in onSent; a download row also gets the previous sync date.
	 */
	private int jobType;

	private int pageSizeAvailable;

	/**
	 * Number of pages this post phase sends, never less than 1.
	 */
	private int pageCount;

	private int pageNumber;

	/**
	 * Names the request in flight and selects how its response is parsed, how errors are handled
	 * and which request a timeout resends.
	 */
	private String currentServiceName;

	private String callBackURL;

	/**
	 * Static, so the timer is shared by every instance of this class; each send replaces it.
	 */
	private static CountDownTimer countDownTimer;

	private Handler handler;

	/**
	 * True while polling jobs left from an earlier session; it suppresses local status updates and
	 * makes the next settled reply start a fresh post phase.
	 */
	boolean isFailedJobs;

	public abstract static class InsulinDataSyncManagerDelegate {
		/**
		 * called when the insulin sync session ends, with the error details
		 * or null
		 */
		public abstract void insulinSyncProcessSucceeded(String message);

	};

	/**
	 * Entry point, and it must run first because it sets the context, job lists and request
	 * objects that every later step uses. Calling it again replaces those lists.
	 */
	public void startSync(Context context) {

		mContext = context;

		jobList = new ArrayList<JobObject>();

		processedJobsList = new ArrayList<String>();

		insulinPostRequest = new InsulinPostRequest();

		insulinGetRequest = new InsulinGetRequest();

		initializeInsulinObject();
	}

	/**
	 * Starts a one-shot timeout whose single interval equals its whole length, so only onFinish
	 * acts, and it calls onTimeOut. The timer is always built on the main looper: directly when
	 * already on that thread, otherwise through a posted Runnable, so its callbacks arrive on the
	 * main thread.
	 */
	private void initiateSyncTimeOut() {
		handler = new Handler(Looper.getMainLooper());
		if (handler.getLooper().equals(Looper.myLooper())) {
			countDownTimer = new CountDownTimer(GoMealsSync.getTimeOut(),
					GoMealsSync.getTimeOut()) {
				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {

					onTimeOut();

				}
			}.start();

		} else { // create and start the timer on the main thread
			handler.post(new Runnable() {
				public void run() {
					countDownTimer = new CountDownTimer(GoMealsSync
							.getTimeOut(), GoMealsSync.getTimeOut()) {
						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {

							onTimeOut();

						}
					}.start();
				}
			});
		}

	}

	/**
	 * Decides where the session starts. Insulin post jobs left from before are split into two
	 * groups. Those marked failed have their insulin rows reverted, so they go out again as
	 * unsynced data. The rest have their ids queued in jobList for a status check. Only when
	 * something was queued does the session poll before posting.
	 */
	private void initializeInsulinObject() {

		tryCount = -1;

		List<Job> failedJobsList = JobManager.getInstance(mContext)
				.getfailedJobs();

		if (failedJobsList.isEmpty()) {

			isFailedJobs = false;

			prepareInsulinObject();

		} else {

			for (Job job : failedJobsList) {
				if (job.getType() == GoMealsSync.JOBTYPE_USER_DATA_POST
						&& job.getJobEntity().equals(
								GoMealsSync.JOBENTITY_INSULIN_OBJECT)) {

					if (job.getJobStatus() == GoMealsSync.JOBSTATUS_FAILED) {
						InsulinManager.getInstance(mContext)
								.revertStatusOfSyncedInsulin(job.getGuid());
					}

					else {
						tryCount = -1;
						JobObject jobobject = new JobObject();
						jobobject.setJobId(job.getGuid());
						jobList.add(jobobject);

					}
				}

			}

			if (!jobList.isEmpty()) {

				// This flag makes the eventual settled status reply lead into prepareInsulinObject
				// instead of ending the session or downloading.
				isFailedJobs = true;

				tryCount = -1;

				// call job status to check the status,
				postJobStatusRequest();

			} else {

				isFailedJobs = false;

				prepareInsulinObject();

			}

		}

	}

	/**
	 * Starts the post phase. It seeds the cached day and item sync times from the database only
	 * when they are empty strings, loads the unsynced days, works out the page count and copies
	 * the shared header fields onto the post request before the first page goes out.
	 */
	private void prepareInsulinObject() {

		jobType = GoMealsSync.JOBTYPE_USER_DATA_POST;

		jobID = null;

		if (LastSyncTime.getUserInsulinDayLastSyncTime().equals(""))
			LastSyncTime.setUserInsulinDayLastSyncTime(InsulinManager
					.getInstance(mContext).getInsulinDayLastSyncTime());

		if (LastSyncTime.getUserInsulinItemLastSyncTime().equals(""))
			LastSyncTime.setUserInsulinItemLastSyncTime(InsulinManager
					.getInstance(mContext).getInsulinItemLastSyncTime());

		jobID = new Guid();

		insulinDayObjectList = InsulinManager.getInstance(mContext)
				.getUnSyncedInsulinDayObjects();

		if (insulinDayObjectList == null)
			insulinDayObjectList = new ArrayList<InsulinDayObject>();

		int recordCount = insulinDayObjectList.size();

		// Integer division rounded up, with at least one page. For example, 0 records still post
		// one empty page, and 25 records with a page size of 10 give 3 pages.
		pageCount = (recordCount + GoMealsSync.getPageSize() - 1)
				/ GoMealsSync.getPageSize();

		if (pageCount == 0)
			pageCount = 1;

		// pageNumber is incremented before each send, so the first page goes out as 1 and
		// pageCount == pageNumber marks the last page.
		pageNumber = 0;

		if (insulinPostRequest != null) {

			insulinPostRequest.setUserAgent(GoMealsSync.getUserAgent());
			insulinPostRequest.setSystemUserId(GoMealsSync.getSystemUserID());
			insulinPostRequest
					.setClientDeviceID(GoMealsSync.getClientDeviceID());

			insulinPostRequest
					.setClientLastSyncTimeInsulinReadingDay(LastSyncTime
							.getUserInsulinDayLastSyncTime());

			insulinPostRequest
					.setClientLastSyncTimeInsulinReadingDayItem(LastSyncTime
							.getUserInsulinItemLastSyncTime());

			insulinPostRequest.setSyncToken(GoMealsSync.getSyncToken());
		}

		addInsulinDataToPost();
	}

	/**
	 * Moves the next page out of insulinDayObjectList into the shared
	 * GoMealsSync.tempInsulinDayObjects and posts it. With a page size of 10 and 25 queued days,
	 * the first two calls take 10 days each and the third takes the last 5. Because the removal
	 * shrinks the queue, each call takes from index 0 again.
	 */
	private void addInsulinDataToPost() {

		// Each page is a new request, so its attempt count restarts; postInsulinData raises it to
		// 0 for the first send.
		tryCount = -1;

		pageSizeAvailable = GoMealsSync.getPageSize();

		GoMealsSync.tempInsulinDayObjects = new ArrayList<InsulinDayObject>();

		if (insulinDayObjectList.size() > GoMealsSync.getPageSize()) {

			GoMealsSync.tempInsulinDayObjects.addAll(insulinDayObjectList
					.subList(0, pageSizeAvailable));

			insulinDayObjectList.removeAll(GoMealsSync.tempInsulinDayObjects);

		} else if (insulinDayObjectList.size() > 0) {

			GoMealsSync.tempInsulinDayObjects.addAll(insulinDayObjectList);

			insulinDayObjectList.clear();
		}

		pageNumber = pageNumber + 1;

		insulinPostRequest.setCurrentPageNumber(String.valueOf(pageNumber));

		insulinPostRequest.setTotalPages(String.valueOf(pageCount));

		insulinPostRequest.setClientJobId(jobID.stringValue());

		insulinPostRequest
				.setUserInsulinGroup(GoMealsSync.tempInsulinDayObjects);

		// send the current page of insulin data to the server

		postInsulinData();

	}

	/**
	 * Sends or resends the current page unchanged; onTimeOut calls it to retry, so it must not
	 * advance the page. Each send increments tryCount and reports it in the body, so the server
	 * sees 0, 1 and 2 for the first send and two retries.
	 */
	private void postInsulinData() {
		currentServiceName = GoMealsSync.SERVICE_POST_INSULIN_OBJECT;

		tryCount++;

		insulinPostRequest.setTryCount(tryCount);

		// All three request kinds share both listeners; the response listener is wrapped by
		// latestResponse.forNextRequest for this send, and onTimeOut calls dropPendingResponses on
		// the same filter when it gives up.
		PostTaskParams inobj = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.POST_INSULIN_URL, onPostInsulinSentListener,
				latestResponse.forNextRequest(onPostInsulinResponseListener),
				Common.createJSONRequest(insulinPostRequest),
				MediaType.APPLICATION_JSON);

		PostTask nkobj = new PostTask();
		nkobj.execute(inobj);

		// The timeout is started after execute and runs until the response listener cancels it.
		initiateSyncTimeOut();

	}

	/*
	 * Listener methods: to be called whenever the current http request is
	 * sent or its response arrives
	 */

	private final Uniform onPostInsulinSentListener = new Uniform() {

		/**
		 * we reach this point whenever the request has been sent
		 */
		public void handle(Request request, Response response) {

			onSent();
		}
	};

	private final Uniform onPostInsulinResponseListener = new Uniform() {

		/**
		 * we reach this point whenever the response arrives
		 */
		public void handle(Request request, Response response) {

			// Cancelling first keeps this request's timer from firing onTimeOut after its response
			// has already arrived; the next request in the chain starts its own timer.
			countDownTimer.cancel();

			handleResponse(response);
		}
	};

	/**
	 * Records the in-flight request in the local job table once its send completes. A row is
	 * created once per job id, with status SEND_TO_SERVER and the current tryCount; a resend with
	 * the same id finds the row and only reruns updateJobId. A null jobID, as in the first poll of
	 * a failed-jobs recheck, records nothing. During later polls jobID holds the last server job
	 * id, and a row is added for it if none exists.
	 */
	protected void onSent() {

		if (jobID != null) {
			if (JobManager.getInstance(mContext)
					.jobExist(jobID.stringValue())) {
				updateJobId();
			} else {
				Job job = new Job();
				job.setGuid(jobID.stringValue());
				job.setType(jobType);
				job.setJobErrorDetail("");
				job.setJobStatus(GoMealsSync.JOBSTATUS_SEND_TO_SERVER);
				job.setCreatedDate(Common.getCurrentDateTime());
				job.setCurrentPageIndex(0);
				job.setUserProfileId(GoMealsSync.getUserProfileId());

				job.setSyncDate(Common.getCurrentDateTime());
				job.setUpdatedDate(Common.getCurrentDateTime());
				job.setJobEntity(GoMealsSync.JOBENTITY_INSULIN_OBJECT);
				job.setUpdatedBy(GoMealsSync.getUserProfileId());
				job.setTryCount(tryCount);

				if (jobType == GoMealsSync.JOBTYPE_USER_DATA_GET)
					job.setPrevSyncDate(GoMealsSync.getPreviousSyncdate());

				JobManager.getInstance(mContext).addJob(job);

				updateJobId();

			}
		}

	}

	/**
	 * Only a page post tags the changed insulin days with jobID, so a later revert or status
	 * update can find them by that id; status polls and downloads leave the rows alone.
	 */
	private void updateJobId() {

		if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {

		} else if (currentServiceName
				.equals(GoMealsSync.SERVICE_POST_INSULIN_OBJECT))

			// tag the changed insulin days with the current job id
			InsulinManager.getInstance(mContext).updateJobIDForChangedInsulinDay(
					jobID.stringValue());
	}

	/**
	 * Parses the body and dispatches on currentServiceName, which the last send set. Any failure
	 * while parsing or in the chained handler becomes a generic SyncError and ends the session.
	 * After persistRetrievedDataInDB sets the name to null, a response matches no branch and is
	 * ignored.
	 */
	protected void handleResponse(Response response) {

		PostResponse insulinPostResponseObject;

		JobStatusResponse jobStatusResponseObject;

		InsulinGetResponse insulinGetResponse;

		try {

			JSONObject serverResponse = Common.getJSONObject(response);

			ObjectMapper mapper = new ObjectMapper();

			if (currentServiceName == GoMealsSync.SERVICE_POST_INSULIN_OBJECT) {

				Log.d("MANUAL_SYNC", "\n Insulin Post Response Object :"
						+ serverResponse);

				Common.logToFile("\n Insulin Post Response Object :"
						+ serverResponse);

				insulinPostResponseObject = mapper.readValue(
						serverResponse.toString(), PostResponse.class);

				handlePostInsulinResponse(insulinPostResponseObject);

			} else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {

				Log.d("MANUAL_SYNC", "\n Insulin Job Response Object :"
						+ serverResponse);

				Common.logToFile("\n Insulin Job Response Object :"
						+ serverResponse);

				jobStatusResponseObject = mapper.readValue(
						serverResponse.toString(), JobStatusResponse.class);

				handleJobStatusResponse(jobStatusResponseObject);

			} else if (currentServiceName == GoMealsSync.SERVICE_GET_INSULIN_OBJECT) {

				Log.d("MANUAL_SYNC", "\n Insulin Get Response Object :"
						+ serverResponse);

				Common.logToFile("\n Insulin Get Response Object :"
						+ serverResponse);

				insulinGetResponse = mapper.readValue(serverResponse.toString(),
						InsulinGetResponse.class);

				handleInsulinGetResponse(insulinGetResponse);

			}

		} catch (Exception ex) {
			SyncError syncError = new SyncError();
			syncError.setError("Sync Error");
			syncError.setErrorDetails("Please Try again");
			handleSyncError(syncError);
			Log.e("MANUAL_SYNC", "Exception", ex);

		}

	}

	/**
	 * Ends the session with an error. For a page post or status poll, the insulin rows tagged with
	 * jobID go back to unsynced and the job row gets the error text; for a download, only the job
	 * row is updated. Database failures here are only logged, and the delegate call still follows.
	 */
	private void handleSyncError(SyncError syncError) {

		try {
			if (currentServiceName == GoMealsSync.SERVICE_POST_INSULIN_OBJECT) {
				InsulinManager.getInstance(mContext).revertStatusOfSyncedInsulin(
						jobID.stringValue());

				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());

			} else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
				InsulinManager.getInstance(mContext).revertStatusOfSyncedInsulin(
						jobID.stringValue());

				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());

			}

			else if (currentServiceName == GoMealsSync.SERVICE_GET_INSULIN_OBJECT) {
				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());

			}
		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);

		}
		Log.d("Insulin Sync", syncError.getErrorDetails());
		insulinDataSyncManagerDelegate
				.insulinSyncProcessSucceeded(syncError.getErrorDetails());

	}

	/**
	 * Replaces the client guid with the job id the server assigned, so jobList, the status poll
	 * and any error handling use the server's id. Without an error, each further page gets a new
	 * guid until pageNumber reaches pageCount; then all collected ids are polled together. For
	 * example, 3 pages add three ids to jobList before the first poll.
	 */
	private void handlePostInsulinResponse(PostResponse insulinPostResponse) {

		jobID = new Guid(insulinPostResponse.getJobID());

		if (insulinPostResponse.getError() != null)
			handleSyncError(insulinPostResponse.getError());
		else {

			JobObject jobObject = new JobObject();

			jobObject.setJobId(jobID.stringValue());

			jobList.add(jobObject);

			// if all pages posted sent the job status request
			if (pageCount == pageNumber) {

				tryCount = -1;

				postJobStatusRequest();

			}

			// if pages pending send the pending pages to server
			else {
				jobID = new Guid();

				tryCount = -1;

				addInsulinDataToPost();
			}
		}

	}

	/**
	 * Settles each returned job. Processed marks the job row processed, stores its sync time in
	 * GoMealsSync.insulinLastSyncTime and finalises the tagged insulin rows. BadData and Error
	 * revert those rows and store the error details, or the status message when no error object
	 * came. Any other status keeps the session polling.
	 */
	private void handleJobStatusResponse(JobStatusResponse jobResponse) {

		boolean isInQueue = false;

		if (jobResponse.getError() != null)
			handleSyncError(jobResponse.getError());
		else {
			if (!jobResponse.getJobStatusList().isEmpty()) {

				for (JobStatus jobStatus : jobResponse.getJobStatusList()) {
					boolean isProcessed = false;

					for (int index = 0; index < processedJobsList.size(); index++) {
						if (processedJobsList.get(index).equals(
								jobStatus.getJobId())) {
							isProcessed = true;
							break;
						}
					}

					if (jobStatus.getStatus().equals("Processed")) {

						JobManager.getInstance(mContext).updateJobStatus(
								jobStatus.getJobId(),
								GoMealsSync.JOBSTATUS_PROCESSED);

						processedJobsList.add(jobStatus.getJobId());

						GoMealsSync.insulinLastSyncTime = jobStatus
								.getSyncTime();

						InsulinManager.getInstance(mContext)
								.updateStatusOfSyncedRecords(jobStatus.getJobId());

					}

					else if (jobStatus.getStatus().equals("BadData")) {

						SyncError error = jobStatus.getError();

						processedJobsList.add(jobStatus.getJobId());

						InsulinManager.getInstance(mContext)
								.revertStatusOfSyncedInsulin(jobStatus.getJobId());

						if (error == null) {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									jobStatus.getMessage());

						} else {

							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									error.getErrorDetails());

						}

					}

					else if (jobStatus.getStatus().equals("Error")) {

						SyncError error = jobStatus.getError();

						processedJobsList.add(jobStatus.getJobId());

						InsulinManager.getInstance(mContext)
								.revertStatusOfSyncedInsulin(jobStatus.getJobId());

						if (error == null) {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									jobStatus.getMessage());

						} else {

							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									error.getErrorDetails());

						}

						// update job with error details
					} else
						isInQueue = true;
				}

			}

			if (isInQueue) // there are jobs that are not processed yet
			{
				// The poll is repeated at once with no delay, sending every id in jobList again,
				// including those already settled.
				tryCount = -1;

				postJobStatusRequest();
			}

			else if (isFailedJobs) {

				// The recheck of old jobs is done; clearing the flag before posting means the next
				// settled reply takes the final branch instead of returning here.
				isFailedJobs = false;

				prepareInsulinObject();
			} else {
				// An empty callback URL ends the session after clearing the cached sync times, so
				// the next session reseeds them from the database. Any other value starts the
				// download phase with an emptied item list.
				callBackURL = jobResponse.getCallBackURL();

				if (callBackURL.equals("")) {
					LastSyncTime.setUserInsulinDayLastSyncTime("");

					LastSyncTime.setUserInsulinItemLastSyncTime("");

					insulinDataSyncManagerDelegate
							.insulinSyncProcessSucceeded(null);
				} else {
					if (insulinItemObjectsList != null)
						insulinItemObjectsList.clear();

					prepareGetInsulinRequest();

				}
			}

		}

	}

	/**
	 * Polls the server for every id in jobList. During a failed-jobs recheck the local rows keep
	 * their stored status; otherwise each row is first marked REQUESTING_STATUS. Callers reset
	 * tryCount to -1 for a fresh poll, while onTimeOut calls here without a reset, so retries
	 * count up.
	 */
	private void postJobStatusRequest() {

		tryCount++;

		currentServiceName = GoMealsSync.SERVICE_JOB_STATUS;

		if (!isFailedJobs)
			for (JobObject job : jobList) {

				JobManager.getInstance(mContext).updateJobStatus(
						job.getJobId(),
						GoMealsSync.JOBSTATUS_REQUESTING_STATUS);

			}

		JobStatusRequest jobStatusRequest = new JobStatusRequest();

		jobStatusRequest.setJobIds(jobList);

		PostTaskParams jobObj = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.POST_JOB_STATUS, onPostInsulinSentListener,
				latestResponse.forNextRequest(onPostInsulinResponseListener),
				Common.createJSONRequest(jobStatusRequest),
				MediaType.APPLICATION_JSON);

		PostTask nkobj = new PostTask();
		nkobj.execute(jobObj);

		initiateSyncTimeOut();

	}

	/**
	 * Starts the download phase at index 0 for both lists, using the cached sync times that the
	 * post phase seeded. Days and items then build up across rounds until no further index comes
	 * back.
	 */
	private void prepareGetInsulinRequest() {

		jobType = GoMealsSync.JOBTYPE_USER_DATA_GET;

		tryCount = -1;

		indexInsulinDay = 0;

		indexInsulinItem = 0;

		insulinGetRequest.setUserAgent(GoMealsSync.getUserAgent());
		insulinGetRequest.setSystemUserId(GoMealsSync.getSystemUserID());
		insulinGetRequest.setClientDeviceId(GoMealsSync.getClientDeviceID());
		insulinGetRequest.setClientLastSyncTimeUserInsulinDay(LastSyncTime
				.getUserInsulinDayLastSyncTime());
		insulinGetRequest.setClientLastSyncTimeUserInsulinDayItem(LastSyncTime
				.getUserInsulinItemLastSyncTime());
		insulinGetRequest.setSyncToken(GoMealsSync.getSyncToken());

		sendInsulinGetRequest();

	}

	/**
	 * Sends one download round. Every call, including a timeout retry, takes a fresh client job
	 * id, so onSent records a separate job row for each round and each resend.
	 */
	private void sendInsulinGetRequest() {

		jobID = new Guid();

		currentServiceName = GoMealsSync.SERVICE_GET_INSULIN_OBJECT;
		tryCount++;

		insulinGetRequest.setTryCount(String.valueOf(tryCount));

		insulinGetRequest.setClientJobId(jobID.stringValue());

		insulinGetRequest.setIndexUserInsulinDay(indexInsulinDay);

		insulinGetRequest.setIndexUserInsulinDayItem(indexInsulinItem);

		PostTaskParams inobj = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.GET_INSULIN_URL, onPostInsulinSentListener,
				latestResponse.forNextRequest(onPostInsulinResponseListener),
				Common.createJSONRequest(insulinGetRequest),
				MediaType.APPLICATION_JSON);
		PostTask nkobj = new PostTask();
		nkobj.execute(inobj);

		initiateSyncTimeOut();

	}

	/**
	 * Collects one round of downloaded days and items. A non-negative index in either list means
	 * the server has more, so both indexes are copied back and another round is sent; only when
	 * both are negative is everything persisted. For example, a day index of -1 with an item index
	 * of 40 still triggers a round, with items starting at 40. By this point the post phase has
	 * moved every queued day out, so the day list holds only downloaded days.
	 */
	private void handleInsulinGetResponse(InsulinGetResponse insulinGetResponse) {

		// Each received round starts a new attempt count, which sendInsulinGetRequest raises to 0.
		tryCount = -1;
		boolean isDataAvailableToGet = false;

		if (currentServiceName.equals(GoMealsSync.SERVICE_GET_INSULIN_OBJECT)) {

			if (insulinGetResponse.getError() != null)
				handleSyncError(insulinGetResponse.getError());
			else {
				if (insulinDayObjectList == null)
					insulinDayObjectList = new ArrayList<InsulinDayObject>();

				if (insulinItemObjectsList == null)
					insulinItemObjectsList = new ArrayList<InsulinItemObject>();

				insulinDayObjectList.addAll(insulinGetResponse
						.getUserInsulinDayList());

				insulinItemObjectsList.addAll(insulinGetResponse
						.getUserInsulinDayItemList());

				if (insulinGetResponse.getIndexUserInsulinDay() >= 0)
					isDataAvailableToGet = true;

				if (insulinGetResponse.getIndexUserInsulinDayItem() >= 0)
					isDataAvailableToGet = true;

				if (isDataAvailableToGet) {

					indexInsulinDay = insulinGetResponse.getIndexUserInsulinDay();

					indexInsulinItem = insulinGetResponse
							.getIndexUserInsulinDayItem();

					sendInsulinGetRequest();
				}

				else
				// persist data to DB
				{
					persistRetrievedDataInDB();

				}

			}

		}

	}

	/**
	 * Writes the downloaded days and items and ends the session as a success. Meal dates are read
	 * from the database before the writes. Both cached sync times are cleared whether or not
	 * anything was written, so the next session reseeds them. A write failure is only logged, and
	 * the delegate still receives null.
	 */
	private void persistRetrievedDataInDB() {

		InsulinManager insulinManager = InsulinManager.getInstance(mContext);

		GoMealsSync.setInsulinMealDates(insulinManager
				.getInsulinMealDates());

		try {
			if (insulinDayObjectList.size() > 0) {
				insulinManager.persistInsulinDays(insulinDayObjectList);
				LastSyncTime.setUserInsulinDayLastSyncTime("");
			} else
				LastSyncTime.setUserInsulinDayLastSyncTime("");

			if (insulinItemObjectsList.size() > 0) {
				insulinManager.persistInsulinDayItems(insulinItemObjectsList);
				LastSyncTime.setUserInsulinItemLastSyncTime("");
			} else
				LastSyncTime.setUserInsulinItemLastSyncTime("");
		} catch (Exception ex) {
			Log.d("MANUAL_SYNC", "Insulin sync: Error while persising data.");
		}

		// A null service name makes any later response for this session pass through
		// handleResponse with no action.
		currentServiceName = null;

		insulinDataSyncManagerDelegate.insulinSyncProcessSucceeded(null);

	}

	/**
	 * Runs when a started timer finishes. Below the limit it resends whichever request
	 * currentServiceName names, and each resend path increments tryCount and starts a new timer. A
	 * page post resends the same page and job id, a status poll resends all ids, and a download
	 * round resends its indexes under a new job id.
	 */
	protected void onTimeOut() {

		try {
			countDownTimer.cancel();

			// Only exactly 2 ends the session: three timed-out attempts (0, 1, 2). The session
			// then ends through the error handling.
			if (tryCount == 2) { // give up after the last retry
				latestResponse.dropPendingResponses();

				SyncError syncError = new SyncError();
				syncError.setError("Sync Error");
				syncError.setErrorDetails("Please Try again");
				handleSyncError(syncError);
			} else { // retry the request that timed out

				if (currentServiceName.equals(GoMealsSync.SERVICE_POST_INSULIN_OBJECT)) {

					// resend the same stream again.
					postInsulinData();

				}

				if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {

					postJobStatusRequest();

				}

				if (currentServiceName
						.equals(GoMealsSync.SERVICE_GET_INSULIN_OBJECT)) {

					sendInsulinGetRequest();

				}

			}
		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);

		}
	}
}
