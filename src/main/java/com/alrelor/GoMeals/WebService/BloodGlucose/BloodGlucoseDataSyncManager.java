/*
 * Runs one blood glucose sync round with the server as a chain of asynchronous requests, each
 * started from the callback of the one before. It first polls the status of leftover upload jobs,
 * then uploads unsynced day records in pages and polls job status until no job is pending. If the
 * last status response carries a callback URL, it downloads day and item records in index-driven
 * batches and persists them. All steps share the instance fields (current service name, job ID,
 * try count, lists), and one response listener dispatches on currentServiceName, so each response
 * is read according to the last request started. Every request starts a timeout that resends it,
 * for up to three attempts.
 */
package com.alrelor.GoMeals.WebService.BloodGlucose;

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
import com.alrelor.GoMeals.data.BloodGlucoseManager;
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
 * Class implemented for performing blood glucose data synchronization
 */
public class BloodGlucoseDataSyncManager {

	/**
	 * Set by startSync and used for every JobManager and BloodGlucoseManager lookup, so startSync
	 * must run before any other method.
	 */
	private Context mContext;

	private BloodGlucosePostRequest bloodGlucosePostRequest;
	private BloodGlucoseGetRequest bloodGlucoseGetRequest;
	/**
	 * Client-generated ID sent as ClientJobId; after a post response it is replaced by the
	 * server's job ID, and that value keys the job row and records for later revert, update and
	 * error calls.
	 */
	private Guid jobID;
	/**
	 * Stored in each new Job row by onSent, which adds a previous sync date only for GET jobs.
	 */
	private int jobType;
	private String callBackURL;
	private Handler handler;
	/**
	 * Static, so it is shared by every instance; each new request overwrites it, and a response
	 * cancels whichever timer it refers to at that moment.
	 */
	private static CountDownTimer countDownTimer;
	/**
	 * Reset to -1 before each new request and incremented by the sending method, so it is 0 on the
	 * first attempt and 1, then 2, on timeout resends.
	 */
	private int tryCount;
	/**
	 * Every response listener passes through forNextRequest on this one filter, and onTimeOut
	 * calls dropPendingResponses on it when it gives up.
	 */
	private final LatestResponseFilter latestResponse = new LatestResponseFilter();
	/**
	 * Chooses both the parser in handleResponse and the request onTimeOut resends; set to null
	 * once downloaded data is persisted.
	 */
	private String currentServiceName;

	/**
	 * Holds unsynced day records still to upload; in the GET phase it is cleared and reused to
	 * collect downloaded day records.
	 */
	private List<BloodGlucoseDayObject> bloodGlucoseDayObjects;
	private List<BloodGlucoseItemObject> bloodGlucoseItemObjects;

	private int pageNumber;
	/**
	 * Always equal to the page size, so every page except the last takes that many records.
	 */
	private int pageSizeAvailable;
	private int pageCount;
	/**
	 * Job IDs sent in each status request; one is added per uploaded page and none is removed
	 * here, so every poll re-queries all of them.
	 */
	private List<JobObject> jobList;

	/**
	 * True while polling jobs left from earlier syncs; it skips the REQUESTING_STATUS update and
	 * makes a settled poll start an upload instead of a download.
	 */
	boolean isFailedJobs;
	/**
	 * Continuation indexes returned by the server and echoed in the next GET request; a negative
	 * value from the server means that list is complete.
	 */
	private int indexBloodGlucoseItem;
	private int indexBloodGlucoseDay;

	/**
	 * IDs of jobs the server reported as Processed, BadData or Error.
	 */
	private List<String> processedJobsList;

	/**
	 * The callback gets null on success or after the final timeout, and error details text on
	 * failure.
	 */
	public static abstract class BloodGlucoseDataSyncManagerDelegate {
		/**
		 * Post event on sync completion
		 * 
		 * @param error
		 *            error details, or null
		 */
		public abstract void bloodGlucoseSyncProcessSucceeded(String error);
	}

	/**
	 * Dereferenced without a null check on every completion path, so it must be assigned before
	 * startSync.
	 */
	public BloodGlucoseDataSyncManagerDelegate bloodGlucoseDataSyncManagerDelegate;

	/** Start sync process */
	public void startSync(Context context) {
		// Initializing parameters
		mContext = context;
		// Fresh lists per run, so job IDs from an earlier run on the same instance are not polled
		// again.
		jobList = new ArrayList<JobObject>();
		processedJobsList = new ArrayList<String>();
		bloodGlucosePostRequest = new BloodGlucosePostRequest();
		bloodGlucoseGetRequest = new BloodGlucoseGetRequest();
		initializeBloodGlucoseObject();
	}

	/**
	 * Starts the timeout timer for the current request on the main looper
	 */
	private void initiateSyncTimeOut() {
		// CountDownTimer needs a Looper on the thread that builds it and calls back on that
		// thread, so it is always built on the main looper: directly when already there, otherwise
		// via a posted Runnable.
		handler = new Handler(Looper.getMainLooper());
		if (handler.getLooper().equals(Looper.myLooper())) {
			// Interval equals the total time, so onTick does nothing useful and onFinish fires
			// once after GoMealsSync.getTimeOut() milliseconds.
			countDownTimer = new CountDownTimer(
					GoMealsSync.getTimeOut(),
					GoMealsSync.getTimeOut()) {

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					onTimeOut();
				}
			}

			.start();
		} else {
			handler.post(new Runnable() {
				public void run() {
					countDownTimer = new CountDownTimer(
							GoMealsSync.getTimeOut(),
							GoMealsSync.getTimeOut()) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							onTimeOut();
						}
					}

					.start();
				}
			});
		}
	}

	private void initializeBloodGlucoseObject() {
		// Checking for failed jobs
		tryCount = -1;
		List<Job> failedJobList = JobManager.getInstance(mContext)
				.getfailedJobs();
		if (failedJobList.isEmpty()) {
			isFailedJobs = false;
			prepareBloodGlucoseObject();
		} else {
			for (Job job : failedJobList) {
				// Only blood glucose upload jobs are handled; other failed jobs are left
				// untouched.
				if (job.getType() == GoMealsSync.JOBTYPE_USER_DATA_POST) {
					if (job.getJobEntity().equals(
							GoMealsSync.JOBENTITY_BG_OBJECT)) {
						// Jobs already FAILED get their records reverted to unsynced so the new
						// upload picks them up again; jobs in any other status are queued for a
						// status query instead.
						if (job.getJobStatus() == GoMealsSync.JOBSTATUS_FAILED) {

							// Reverting failed jobs to unsynced status
							BloodGlucoseManager
									.getInstance(mContext)
									.revertStatusOfSyncedBloodGlucose(
											job.getGuid());
						} else {
							tryCount = -1;
							JobObject jobObject = new JobObject();
							jobObject.setJobId(job.getGuid());
							jobList.add(jobObject);
						}
					}
				}
			}

			// Checking for failed jobs
			if (jobList.isEmpty()) {
				isFailedJobs = false;
				prepareBloodGlucoseObject();
			} else {
				isFailedJobs = true;
				tryCount = -1;
				postJobStatusRequest();
			}
		}
	}

	private void prepareBloodGlucoseObject() {
		jobType = GoMealsSync.JOBTYPE_USER_DATA_POST;
		// An empty string means no cached time; the value read from the database is reused until
		// persistRetrievedDataInDB or an empty callback URL clears it back to "".
		jobID = null;

		// Getting the last update time for objects to be send to the server
		if (LastSyncTime.getUserBloodGlucoseDayLastSyncTime().equals(""))
			LastSyncTime.setUserBloodGlucoseDayLastSyncTime(BloodGlucoseManager
					.getInstance(mContext).getBloodGlucoseDayLastSyncTime());

		if (LastSyncTime.getUserBloodGlucoseItemLastSyncTime().equals(""))
			LastSyncTime
					.setUserBloodGlucoseItemLastSyncTime(BloodGlucoseManager
							.getInstance(mContext)
							.getBloodGlucoseDayItemLastSyncTime());

		// Get new JOB ID
		jobID = new Guid();

		// Getting the unsynced Blood Glucose objects from Db
		bloodGlucoseDayObjects = BloodGlucoseManager.getInstance(mContext)
				.getUnSyncedBloodGlucoseDayObjects();

		// A null result is treated as no records, which still yields one empty page.
		if (bloodGlucoseDayObjects == null) {
			bloodGlucoseDayObjects = new ArrayList<BloodGlucoseDayObject>();
		}
		// Pages are computed by rounding up, with a minimum of one. For example, 0 records
		// gives one page, so an empty post is still sent, and 20 records with a page size of 10
		// gives 2.
		int recordCount = bloodGlucoseDayObjects.size();
		pageCount = (recordCount + GoMealsSync.getPageSize() - 1) / GoMealsSync.getPageSize();
		if (pageCount == 0)
			pageCount = 1;
		pageNumber = 0;
		pageSizeAvailable = GoMealsSync.getPageSize();

		// Fields that stay fixed for the whole upload; per-page fields are set in
		// addBloodGlucoseDataToPost.
		if (bloodGlucosePostRequest != null) {
			bloodGlucosePostRequest.setUserAgent(GoMealsSync.getUserAgent());
			bloodGlucosePostRequest
					.setSystemUserId(GoMealsSync.getSystemUserID());
			bloodGlucosePostRequest.setClientDeviceID(GoMealsSync
					.getClientDeviceID());
			bloodGlucosePostRequest
					.setClientLastSyncTimeBloodGlucoseDay(LastSyncTime
							.getUserBloodGlucoseDayLastSyncTime());
			bloodGlucosePostRequest
					.setClientLastSyncTimeBloodGlucoseDayItem(LastSyncTime
							.getUserBloodGlucoseItemLastSyncTime());
			bloodGlucosePostRequest.setSyncToken(GoMealsSync.getSyncToken());
		}
		addBloodGlucoseDataToPost();
	}

	/**
	 * Copy data to be posted to the server to separate array and data is
	 * indicated to be in changed state and will be sent
	 */
	private void addBloodGlucoseDataToPost() {
		tryCount = -1;
		GoMealsSync.tempBloodGlucoseDayObjects = new ArrayList<BloodGlucoseDayObject>();
		// With 25 records and a page size of 10, pageCount is 3: the first two calls take 10
		// records each through this branch, and the third takes the last 5 through the else-if. An
		// empty list copies nothing and posts an empty page.
		if (bloodGlucoseDayObjects.size() > GoMealsSync.getPageSize()) {
			GoMealsSync.tempBloodGlucoseDayObjects.addAll(bloodGlucoseDayObjects
					.subList(0, pageSizeAvailable));
			// Removes the sent records, by equals, so the next call starts with the first unsent
			// one.
			bloodGlucoseDayObjects
					.removeAll(GoMealsSync.tempBloodGlucoseDayObjects);
		} else if (bloodGlucoseDayObjects.size() > 0) {
			GoMealsSync.tempBloodGlucoseDayObjects.addAll(bloodGlucoseDayObjects);
			bloodGlucoseDayObjects.clear();
		}
		pageNumber++;
		// Updating bloodGlucosePostRequest object values
		bloodGlucosePostRequest.setCurrentPageNumber((String.valueOf(pageNumber)));
		bloodGlucosePostRequest.setTotalPages(String.valueOf(pageCount));
		// A fresh ID from prepareBloodGlucoseObject for the first page, or one made in
		// handlePostBloodGlucoseResponse for each later page.
		bloodGlucosePostRequest.setClientJobId(jobID.stringValue());
		bloodGlucosePostRequest.setUserBloodGlucoseDayList(GoMealsSync.tempBloodGlucoseDayObjects);
		postBloodGlucoseData();
	}

	/**
	 * Converts the data to JSON format and posts it to the server URL via POST
	 * web service call
	 */
	private void postBloodGlucoseData() {
		currentServiceName = GoMealsSync.SERVICE_POST_BLOODGLUCOSE_OBJECT;
		tryCount++;
		bloodGlucosePostRequest.setTryCount(tryCount);
		PostTaskParams params = new PostTaskParams(
				GlobalConstants.BASE_URL + GlobalConstants.POST_BLOODGLUCOSE_URL,
				onPostGlucoseSentListener, latestResponse.forNextRequest(onPostGlucoseResponseListener),
				Common.createJSONRequest(bloodGlucosePostRequest),
				MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		// Started after the task is queued; the response listener cancels it.
		initiateSyncTimeOut();
	}

	/**
	 * Called when a request has been sent
	 */
	private final Uniform onPostGlucoseSentListener = new Uniform() {

		public void handle(final Request request, final Response response) {
			onSent();
		}
	};

	/**
	 * Records the job of the sent request in the local database
	 */
	private void onSent() {
		// jobID is still null while polling leftover jobs at start, so no job row is written for
		// those requests.
		if (jobID == null) {
			// No JOB ID, skipping the process
		} else {
			// CHECK: JOB EXISTS in UserDB
			if (JobManager.getInstance(mContext).jobExist(jobID.stringValue())) {
				/**
				 * UPDATE: Update the JobId of the bloodGlucose objects
				 */
				updateJobId();
			} else {
				/**
				 * ADD: Add new JOB details in local write database
				 */
				Job objJob = new Job();
				objJob.setGuid(jobID.stringValue());
				objJob.setType(jobType);
				objJob.setJobErrorDetail("");
				// Rows start as SEND_TO_SERVER; postJobStatusRequest moves them to
				// REQUESTING_STATUS, and status handling to PROCESSED or an error.
				objJob.setJobStatus(GoMealsSync.JOBSTATUS_SEND_TO_SERVER);
				objJob.setCreatedDate(Common.getCurrentDateTime());
				objJob.setCurrentPageIndex(0);
				objJob.setUserProfileId(GoMealsSync.getUserProfileId());
				objJob.setSyncDate(Common.getCurrentDateTime());
				objJob.setUpdatedDate(Common.getCurrentDateTime());
				objJob.setJobEntity(GoMealsSync.JOBENTITY_BG_OBJECT);
				objJob.setUpdatedBy(GoMealsSync.getUserProfileId());
				objJob.setTryCount(tryCount);
				if (jobType == GoMealsSync.JOBTYPE_USER_DATA_GET) {
					objJob.setPrevSyncDate(GoMealsSync.getPreviousSyncdate());
				}
				JobManager.getInstance(mContext).addJob(objJob);

				/**
				 * UPDATE: Update the JobId of the bloodGlucose objects
				 */
				updateJobId();

			}
		}
	}

	/**
	 * On response request from web service call to the server
	 */
	private final Uniform onPostGlucoseResponseListener = new Uniform() {

		public void handle(final Request request, final Response response) {
			// Cancelled before handling so onTimeOut cannot resend a request that has been
			// answered.
			countDownTimer.cancel();
			handleResponse(response);
		}
	};

	private void handleResponse(Response response) {
		try {
			JSONObject jsonOBJ = Common.getJSONObject(response);
			ObjectMapper mapper = new ObjectMapper();

			// == works because the field only ever holds one of these constants or null; after
			// persisting sets it to null, a late response matches no branch.
			if (currentServiceName == GoMealsSync.SERVICE_POST_BLOODGLUCOSE_OBJECT) {
				Log.d("MANUAL_SYNC", "\n Glucose Post Response Object :"
						+ jsonOBJ);
				Common.logToFile("\n Glucose Post Response Object :" + jsonOBJ);
				// Map it to our PostResponse class
				PostResponse tempPostResponse = mapper.readValue(
						jsonOBJ.toString(), PostResponse.class);
				handlePostBloodGlucoseResponse(tempPostResponse);
			} else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
				Log.d("MANUAL_SYNC", "\n Glucose Job Response Object :"
						+ jsonOBJ);
				Common.logToFile("\n Glucose Job Response Object :" + jsonOBJ);
				// Map it to our JobStatusResponse class
				JobStatusResponse tempJobStatusResponse = mapper.readValue(
						jsonOBJ.toString(), JobStatusResponse.class);
				handleJobStatusResponse(tempJobStatusResponse);
			} else if (currentServiceName == GoMealsSync.SERVICE_GET_BLOODGLUCOSE_OBJECT) {
				Log.d("MANUAL_SYNC", "\n Glucose Get Response Object :"
						+ jsonOBJ);
				Common.logToFile("\n Glucose Get Response Object :" + jsonOBJ);
				// Map it to our BloodGlucoseGetResponse class
				BloodGlucoseGetResponse tempGetResponse = mapper.readValue(
						jsonOBJ.toString(), BloodGlucoseGetResponse.class);
				handleBloodGlucoseGetResponse(tempGetResponse);
			}

		} catch (Exception ex) {
			SyncError syncError = new SyncError();
			syncError.setError("Sync Error");
			syncError.setErrorDetails("Please Try again");
			handleSyncError(syncError);
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
	}

	private void handleSyncError(SyncError syncError) {

		try {
			// Post and status failures revert the records tagged with jobID to unsynced so a later
			// sync resends them; a GET failure only marks the job.
			if (currentServiceName == GoMealsSync.SERVICE_POST_BLOODGLUCOSE_OBJECT) {
				// Revert status of bloodGlucose objects to changed status
				BloodGlucoseManager.getInstance(mContext)
						.revertStatusOfSyncedBloodGlucose(jobID.stringValue());

				// Updating JOB status as failed
				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());
			} else if (currentServiceName == GoMealsSync.SERVICE_JOB_STATUS) {
				// Revert status of bloodGlucose objects to changed status
				BloodGlucoseManager.getInstance(mContext)
						.revertStatusOfSyncedBloodGlucose(jobID.stringValue());
				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());
			} else if (currentServiceName == GoMealsSync.SERVICE_GET_BLOODGLUCOSE_OBJECT) {
				JobManager.getInstance(mContext).updateJobError(
						jobID.stringValue(), syncError.getErrorDetails());
			}

		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
		Log.d("Blood Glucose Sync", syncError.getErrorDetails());
		// Called with the error details text despite the method name.
		bloodGlucoseDataSyncManagerDelegate
				.bloodGlucoseSyncProcessSucceeded(syncError.getErrorDetails());
	}

	private void handlePostBloodGlucoseResponse(
			PostResponse bloodGlucosePostResponse) {
		// The server's ID replaces the client one before the error check, so handleSyncError
		// reverts and marks the job under the server's ID.
		jobID = new Guid(bloodGlucosePostResponse.getJobID());
		if (bloodGlucosePostResponse.getError() != null) {
			handleSyncError(bloodGlucosePostResponse.getError());
		} else {
			// With pageCount 3, responses to pages 1 and 2 send the next page; after page 3,
			// pageNumber equals pageCount and polling starts with all three job IDs.
			if (pageCount == pageNumber) {
				JobObject jobObject = new JobObject();
				jobObject.setJobId(jobID.stringValue());
				jobList.add(jobObject);
				tryCount = -1;
				postJobStatusRequest();
				// If there are data to send
			} else {
				JobObject jobObject = new JobObject();
				jobObject.setJobId(jobID.stringValue());
				jobList.add(jobObject);
				// A new client ID per page, so onSent writes a separate job row for each page.
				jobID = new Guid();

				tryCount = -1;
				addBloodGlucoseDataToPost();
			}
		}
	}

	private void handleJobStatusResponse(JobStatusResponse jobResponse) {
		boolean isPending = false;
		if (jobResponse.getError() != null) {
			handleSyncError(jobResponse.getError());
		} else {
			if (!jobResponse.getJobStatusList().isEmpty()) {
				for (JobStatus jobStatus : jobResponse.getJobStatusList()) {
					int intIndex = 0;
					if (processedJobsList.size() > 0) {
						for (intIndex = 0; intIndex < processedJobsList.size(); intIndex++) {
							if (processedJobsList.get(intIndex).equals(
									jobStatus.getJobId())) {
								break;
							}
						}
					}

					// Statuses are matched exactly: Processed marks the job and its records synced
					// and stores the server sync time; BadData and Error revert the records and
					// store an error; any other value counts as pending.
					if (jobStatus.getStatus().equals("Processed")) {
						JobManager.getInstance(mContext).updateJobStatus(
								jobStatus.getJobId(),
								GoMealsSync.JOBSTATUS_PROCESSED);
						processedJobsList.add(jobStatus.getJobId());
						GoMealsSync.bloodGlucoseLastSyncTime = jobStatus
								.getSyncTime();
						BloodGlucoseManager.getInstance(mContext)
								.updateStatusOfSyncedRecords(
										jobStatus.getJobId());
					} else if (jobStatus.getStatus().equals("BadData")) {
						SyncError syncError = jobStatus.getError();
						processedJobsList.add(jobStatus.getJobId());
						BloodGlucoseManager.getInstance(mContext)
								.revertStatusOfSyncedBloodGlucose(
										jobStatus.getJobId());
						// Falls back to the status message when no error object is given.
						if (syncError == null) {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									jobStatus.getMessage());
						} else {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									syncError.getErrorDetails());
						}
					} else if (jobStatus.getStatus().equals("Error")) {
						SyncError syncError = jobStatus.getError();
						processedJobsList.add(jobStatus.getJobId());
						BloodGlucoseManager.getInstance(mContext)
								.revertStatusOfSyncedBloodGlucose(
										jobStatus.getJobId());
						if (syncError == null) {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									jobStatus.getMessage());
						} else {
							JobManager.getInstance(mContext).updateJobError(
									jobStatus.getJobId(),
									syncError.getErrorDetails());
						}
					} else {
						isPending = true;
					}
				}
			}

			/**
			 * CHECK: PENDING status of jobs to resend job status request to
			 * server
			 */
			if (isPending) {
				// Each poll re-sends the whole jobList with a fresh three-attempt budget.
				tryCount = -1;
				postJobStatusRequest();

			} else if (isFailedJobs) {
				// After leftover jobs settle a normal upload starts; the callback URL of this poll
				// is ignored, so any download follows a later poll.
				isFailedJobs = false;
				prepareBloodGlucoseObject();
			} else {
				/**
				 * HIT GET WEB SERVICE TO FETCH THE DATA FROM SERVER DATABASE
				 */
				callBackURL = jobResponse.getCallBackURL();
				// Nothing to download: cached times are cleared so the next sync reloads them from
				// the database, and the round ends.
				if (callBackURL.equals("")) {
					LastSyncTime.setUserBloodGlucoseItemLastSyncTime("");
					LastSyncTime.setUserBloodGlucoseDayLastSyncTime("");
					bloodGlucoseDataSyncManagerDelegate
							.bloodGlucoseSyncProcessSucceeded(null);
				} else {
					if (bloodGlucoseDayObjects != null) {
						// Emptied so GET results are collected into it.
						bloodGlucoseDayObjects.clear();
					}
					prepareGetBloodGlucoseRequest();
				}
			}
		}
	}

	private void postJobStatusRequest() {
		// Callers reset tryCount to -1 first; onTimeOut resends without a reset, giving 1 and 2.
		tryCount++;
		currentServiceName = GoMealsSync.SERVICE_JOB_STATUS;

		// Polling leftover jobs leaves their stored status unchanged.
		if (!isFailedJobs) {
			for (JobObject job : jobList) {
				JobManager.getInstance(mContext).updateJobStatus(
						job.getJobId(),
						GoMealsSync.JOBSTATUS_REQUESTING_STATUS);
			}
		}

		JobStatusRequest jobStatusRequest = new JobStatusRequest();
		jobStatusRequest.setJobIds(jobList);
		PostTaskParams params = new PostTaskParams(
				GlobalConstants.BASE_URL + GlobalConstants.POST_JOB_STATUS,
				onPostGlucoseSentListener, latestResponse.forNextRequest(onPostGlucoseResponseListener),
				Common.createJSONRequest(jobStatusRequest), MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		initiateSyncTimeOut();
	}

	private void prepareGetBloodGlucoseRequest() {
		jobType = GoMealsSync.JOBTYPE_USER_DATA_GET;
		tryCount = -1;
		indexBloodGlucoseItem = 0;
		indexBloodGlucoseDay = 0;
		bloodGlucoseGetRequest.setUserAgent(GoMealsSync.getUserAgent());
		bloodGlucoseGetRequest.setSystemUserId(GoMealsSync.getSystemUserID());
		bloodGlucoseGetRequest.setClientDeviceId(GoMealsSync
				.getClientDeviceID());
		bloodGlucoseGetRequest
				.setClientLastSyncTimeBloodGlucoseDay(LastSyncTime
						.getUserBloodGlucoseDayLastSyncTime());
		bloodGlucoseGetRequest
				.setClientLastSyncTimeBloodGlucoseItem(LastSyncTime
						.getUserBloodGlucoseItemLastSyncTime());
		bloodGlucoseGetRequest.setSyncToken(GoMealsSync.getSyncToken());
		sendBloodGlucoseGetRequest();
	}

	private void sendBloodGlucoseGetRequest() {
		// Each GET request, timeout resends included, gets a new client ID, so onSent writes a new
		// job row for each.
		jobID = new Guid();
		currentServiceName = GoMealsSync.SERVICE_GET_BLOODGLUCOSE_OBJECT;
		tryCount++;
		bloodGlucoseGetRequest.setTryCount(String.valueOf(tryCount));
		bloodGlucoseGetRequest.setClientJobId(jobID.stringValue());
		bloodGlucoseGetRequest.setIndexUserGlucoseItem(indexBloodGlucoseItem);
		bloodGlucoseGetRequest.setIndexUserGlucoseDay(indexBloodGlucoseDay);
		PostTaskParams params = new PostTaskParams(
				GlobalConstants.BASE_URL + GlobalConstants.GET_BLOODGLUCOSE_URL,
				onPostGlucoseSentListener, latestResponse.forNextRequest(onPostGlucoseResponseListener),
				Common.createJSONRequest(bloodGlucoseGetRequest),
				MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		initiateSyncTimeOut();
	}

	/*
	 * HANDLE GET BLOOD GLUCOSE RESPONSE
	 */
	private void handleBloodGlucoseGetResponse(
			BloodGlucoseGetResponse getResponse) {
		// Reset so the next GET batch starts at attempt 0.
		tryCount = -1;
		boolean isRemainingCount = false;
		// Processing the response received from the GET web service call
		if (currentServiceName
				.equals(GoMealsSync.SERVICE_GET_BLOODGLUCOSE_OBJECT)) {
			if (getResponse.getError() != null) {
				handleSyncError(getResponse.getError());
			} else {
				// Checking whether any remaining BloodGlucose objects to be
				// fetched
				if (bloodGlucoseDayObjects == null) {
					bloodGlucoseDayObjects = new ArrayList<BloodGlucoseDayObject>();
				}
				if (bloodGlucoseItemObjects == null) {
					bloodGlucoseItemObjects = new ArrayList<BloodGlucoseItemObject>();
				}
				bloodGlucoseDayObjects.addAll(getResponse
						.getUserGlucoseDayList());
				bloodGlucoseItemObjects.addAll(getResponse
						.getUserGlucoseItemList());
				// If the day index is 40 and the item index -1, both are stored and another GET is
				// sent with 40 and -1; only when both are negative are the results persisted.
				if (getResponse.getIndexBloodGlucoseDay() >= 0) {
					isRemainingCount = true;
				}
				if (getResponse.getIndexBloodGlucoseItem() >= 0) {
					isRemainingCount = true;
				}
				if (isRemainingCount) {
					indexBloodGlucoseDay = getResponse.getIndexBloodGlucoseDay();
					indexBloodGlucoseItem = getResponse.getIndexBloodGlucoseItem();
					sendBloodGlucoseGetRequest();
				} else {
					persistRetrievedDataInDB();
				}
			}
		}

	}

	private void persistRetrievedDataInDB() {
		// Getting instance of blood glucose manager
		BloodGlucoseManager bloodGlucoseManager = BloodGlucoseManager
				.getInstance(mContext);

		// Reload the datelists
		GoMealsSync.setBloodGlucoseMealDates(bloodGlucoseManager
				.getBloodGlucoseMealDates());
		try {
			// Both branches clear the cached last sync time, so the next upload reloads it from
			// the database; only the persist call depends on the list being non-empty.
			if (bloodGlucoseDayObjects.size() > 0) {
				// Adding and updating retrieved blood glucose objects
				bloodGlucoseManager.persistBloodGlucoseDays(bloodGlucoseDayObjects);
				LastSyncTime.setUserBloodGlucoseDayLastSyncTime("");
			} else {
				LastSyncTime.setUserBloodGlucoseDayLastSyncTime("");
			}
			
			if (bloodGlucoseItemObjects.size() > 0) {
				// Adding and updating retrieved blood glucose objects
				bloodGlucoseManager.persistBloodGlucoseItems(bloodGlucoseItemObjects);
				LastSyncTime.setUserBloodGlucoseItemLastSyncTime("");
			} else {
				LastSyncTime.setUserBloodGlucoseItemLastSyncTime("");
			}
		} catch (Exception ex) {
			Log.d("MANUAL_SYNC",
					"Blood Glucose sync: Error while persising data.");
		}

		currentServiceName = null;
		bloodGlucoseDataSyncManagerDelegate
				.bloodGlucoseSyncProcessSucceeded(null);
	}

	private void updateJobId() {
		// Acts only during uploads, tagging changed day records with the current jobID so later
		// revert and update calls by job ID reach them.
		if (!currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)
				&& currentServiceName.equals(GoMealsSync.SERVICE_POST_BLOODGLUCOSE_OBJECT)) {
			// Updating Day JobId of changed status blood glucose objects
			BloodGlucoseManager.getInstance(mContext)
					.updateJobIDForChangedBloodGlucoseDays(
							jobID.stringValue());
		}
	}

	/**
	 * Runs when no response arrived within GoMealsSync.getTimeOut(). tryCount is 0 on the first
	 * send of a request, so reaching 2 means the third attempt has timed out. The job, if any, is then
	 * marked failed, its records are reverted, and the delegate is still called with null. Below
	 * 2, the request named by currentServiceName is resent, and the resend increments tryCount.
	 */
	private void onTimeOut() {
		try {
			countDownTimer.cancel();
			if (tryCount == 2) {
				// Clears pending responses on the filter the listeners were wrapped with before
				// giving up.
				latestResponse.dropPendingResponses();
				// jobID is null when giving up on polling leftover jobs at start, so nothing is
				// marked failed then.
				if (jobID != null) {
					JobManager.getInstance(mContext).updateJobError(
							jobID.stringValue(), "Operation failed");

					// Reverting the status of tasks to changed status level
					BloodGlucoseManager.getInstance(mContext)
							.revertStatusOfSyncedBloodGlucose(jobID.stringValue());
				}

				bloodGlucoseDataSyncManagerDelegate
						.bloodGlucoseSyncProcessSucceeded(null);
			} else {
				// A resend keeps currentServiceName at the same value, so only one of these three
				// checks fires.
				if (currentServiceName
						.equals(GoMealsSync.SERVICE_POST_BLOODGLUCOSE_OBJECT)) {
					postBloodGlucoseData();
				}
				if (currentServiceName.equals(GoMealsSync.SERVICE_JOB_STATUS)) {
					postJobStatusRequest();
				}
				if (currentServiceName
						.equals(GoMealsSync.SERVICE_GET_BLOODGLUCOSE_OBJECT)) {
					sendBloodGlucoseGetRequest();
				}
			}

		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
	}
}
