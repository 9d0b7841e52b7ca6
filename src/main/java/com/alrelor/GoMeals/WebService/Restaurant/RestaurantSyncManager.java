/*
 * Sends restaurant-category and nearby-restaurant searches as JSON posts, resends them on a timer
 * when no answer comes, and reports parsed results to restaurantCategoryDelegate. Each public
 * entry point stores its inputs, sets tryCount to -1 and makes a new job id. A send method then
 * raises tryCount, records which service is in flight, posts the request and arms the timeout. The
 * sent listener records a job for that id once. The response listener cancels the timer, parses
 * the reply and sorts restaurants by distance, then hands off to a handler that updates the job
 * and calls the delegate. Restaurant results come in pages, and each later page is fetched with
 * the stored search values; starting another search overwrites jobID, tryCount and the timer.
 */
package com.alrelor.GoMeals.WebService.Restaurant;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.PostTask;
import com.alrelor.GoMeals.WebService.PostTaskParams;
import com.alrelor.GoMeals.WebService.SyncError;
import com.alrelor.GoMeals.data.JobManager;
import com.alrelor.GoMeals.userdb.Job;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Uniform;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;

public class RestaurantSyncManager {
	/**
	 * Receives every result. When it is null, the response handlers skip the job update and no
	 * further pages are requested.
	 */
	public RestaurantDelegate restaurantCategoryDelegate;
	/**
	 * One per instance. A request started by this instance replaces the timer that the response
	 * listener and onTimeOut cancel.
	 */
	private CountDownTimer countDownTimer;
	private Handler handler;
	/**
	 * Kept so that a resend after a timeout posts the same request body.
	 */
	private RestaurantCategoryGetRequest restaurantCategoryGetRequest;
    private RestaurantGetRequest restaurantGetRequest;
    private Context mContext;
    private String jobID;
    /**
     * Search values from the public getNearbyRestaurants call, reused by the private overload to
     * build each later page request.
     */
    int m_category_id=0;
    double m_latitude=0;
    double m_longitude=0;
    int m_radius=0;
	/**
	 * Tells onTimeOut which of the two send methods to call again.
	 */
	private String currentServiceName;
	/**
	 * -1 before the first send; each send raises it, so sends number 0, 1 and 2.
	 */
	private int tryCount;
	
	
	public void getCategories(Location location, int radius, Context context) {
		mContext=context;
		tryCount=-1;
		// One id per search or page. Resends keep it, so the sent listener sees an existing job
		// and adds no second one.
		jobID= new Guid().stringValue();
		restaurantCategoryGetRequest = new RestaurantCategoryGetRequest(
				location, radius ); 
		getRestaurantCategories();
	}
	
	public void getCategories(String zip) {
	
	}
	public String getCategories() {
		return null;
	}
	public void getNearbyRestaurants(int category_id, double latitude, double longitude, int radius, Context context) {
		mContext=context;
        tryCount=-1;
        jobID= new Guid().stringValue();
        m_category_id = category_id;
        m_latitude = latitude;
        m_longitude = longitude;
        m_radius = radius;
		// Always page 1 here; later pages come from handleRestaurantResponse.
		restaurantGetRequest = new RestaurantGetRequest(latitude, longitude, radius,1,category_id);
		getRestaurantsPages();
	}
	/**
	 * Each page gets its own job id and a fresh set of three tries.
	 */
	private void getNearbyRestaurants(int pageNumber) {
        tryCount=-1;
        jobID= new Guid().stringValue();
		restaurantGetRequest = new RestaurantGetRequest(m_latitude, m_longitude, m_radius,pageNumber,m_category_id);
		getRestaurantsPages();
	}
	public void getRestaurantsPages() {
		tryCount++;
		currentServiceName=GoMealsSync.SERVICE_RESTAURANT_LOCATION_SEARCH;
		PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.RESTAURANT_LOCATION_SEARCH_URL,
				onRestaurntSentListener, onRestaurntResponseListener,
				Common.createJSONRequest(restaurantGetRequest),
				MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		// Armed after every send, resends included, because onTimeOut relies on it to decide
		// whether to resend or give up.
		initiateSyncTimeOut();
	}
	
	public void getRestaurantCategories() {
		tryCount++;
		currentServiceName=GoMealsSync.SERVICE_RESTAURANT_CATEGORY_SEARCH;
		PostTaskParams params = new PostTaskParams(GlobalConstants.BASE_URL
				+ GlobalConstants.RESTAURANT_CATEGORY_SEARCH_URL,
				onRestaurntSentListener, onRestaurntResponseListener,
				Common.createJSONRequest(restaurantCategoryGetRequest),
				MediaType.APPLICATION_JSON);
		new PostTask().execute(params);
		initiateSyncTimeOut();
	}

	private final Uniform onRestaurntSentListener = new Uniform() {

		@Override
		public void handle(Request request, Response response) {
			Log.d("MANUAL_SYNC", "\n RestaurantSyncManager Request = "
					+ request.toString());
            if(jobID!=null)
            {
                // Only the first acknowledged send of a job id creates a job. Acknowledgements for
                // resends find it and do nothing.
                if(!JobManager.getInstance(mContext).jobExist(jobID))
                {
                    Job job =new Job();
                    job.setGuid(jobID);
                    job.setType(GoMealsSync.JOBTYPE_APPLICATION_SETTING_GET);
                    job.setJobErrorDetail("");
                    job.setJobStatus(GoMealsSync.JOBSTATUS_SEND_TO_SERVER);
                    job.setCreatedDate(Common.getCurrentDateTime());
                    job.setCurrentPageIndex(0);
                    job.setUserProfileId(GoMealsSync.getUserProfileId());
                    job.setSyncDate(Common.getCurrentDateTime());
                    // Holds tryCount as it stands when this listener runs, which may already be
                    // higher than the send being acknowledged.
                    job.setTryCount(tryCount);
                    job.setUpdatedDate(Common.getCurrentDateTime());
                    job.setJobEntity(GoMealsSync.JOBENTITY_RESTAURANT_SEARCH);
                    job.setUpdatedBy(GoMealsSync.getUserProfileId());
                    JobManager.getInstance(mContext).addJob(job);
                }
            }
		}
	};

	/**
	 * Cancels the timer first so that a late timeout does not resend a request that has already
	 * been answered. The timer is built on the main looper, so an answer can come before it
	 * exists. The service is told apart by its URL appearing in the request text.
	 */
	private final Uniform onRestaurntResponseListener = new Uniform() {

		@Override
		public void handle(final Request request, Response response) {
			if (countDownTimer != null)
				countDownTimer.cancel();
			Log.d("MANUAL_SYNC", response.getStatus().toString());
			if (request.toString().contains(
                    GlobalConstants.RESTAURANT_CATEGORY_SEARCH_URL)) {
				RestaurantCategoryGetResponse restCatPostResponse = retreiveRestaurantCategoryResponse(response);
				handleCategoryRestaurantResponse(restCatPostResponse);
			} else if (request.toString().contains(
                    GlobalConstants.RESTAURANT_LOCATION_SEARCH_URL)) {
				RestaurantGetResponse restResponse = retreiveRestaurantResponse(response);
				// A failed parse or a reply without a list skips sorting; the handler reports it
				// as it is.
				if (restResponse == null || restResponse.getRestaurants() == null) {
					handleRestaurantResponse(restResponse);
					return;
				}
				List<RestaurantInfo> tempList =restResponse.getRestaurants();
                // Sort restaurants by distance, nearest first
                Collections.sort(tempList, new Comparator<RestaurantInfo>() {
                    @Override
                    public int compare(RestaurantInfo restaurant1, RestaurantInfo restaurant2) {

                        if (restaurant1.getDistance() < restaurant2.getDistance()) {
                            return -1;
                        } else if (restaurant1.getDistance() > restaurant2.getDistance()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                });
                restResponse.setRestaurants(tempList);
                handleRestaurantResponse(restResponse);

			}
		}
	};

	private RestaurantCategoryGetResponse retreiveRestaurantCategoryResponse(
			Response response) {

		JsonRepresentation jsonRepresentation;
		JSONObject jsonObject = null;
		// Stays null when any step below throws, and the handler treats that null as "Operation
		// Failed".
		RestaurantCategoryGetResponse responseObject = null;
		try {
			Log.d("RESTAURANT_SYNC", "\nRestaurantCategoryGetResponse: "
					+ response.getEntityAsText());
			jsonRepresentation = new JsonRepresentation(
					response.getEntityAsText());
			jsonObject = jsonRepresentation.getJsonObject();
			Log.d("RESTAURANT_SYNC", "\nRestaurantCategoryGetResponse: "
					+ jsonObject);
			Common.logToFile("\nRestaurantCategoryGetResponse: " + jsonObject);
			ObjectMapper objectMapper = new ObjectMapper();
			responseObject = objectMapper.readValue(jsonObject.toString(),
					RestaurantCategoryGetResponse.class);
		} catch (Exception ex) {
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
		return responseObject;

	}
    private RestaurantGetResponse retreiveRestaurantResponse(Response response) {

        JsonRepresentation jsonRepresentation;
        JSONObject jsonObject = null;
        RestaurantGetResponse responseObject = null;
        // Like the category parser: any exception, including unreadable JSON or a field mismatch,
        // is logged and null is returned.
        try {
            jsonRepresentation = new JsonRepresentation(
                    response.getEntityAsText());
            jsonObject = jsonRepresentation.getJsonObject();
            Log.d("RESTAURANT_SYNC", "\nRestaurantGetResponse: "
                    + jsonObject);
            Common.logToFile("\nRestaurantGetResponse: " + jsonObject);
            ObjectMapper objectMapper = new ObjectMapper();
            responseObject = objectMapper.readValue(jsonObject.toString(),
                    RestaurantGetResponse.class);
        } catch (Exception ex) {
            Log.e("MANUAL_SYNC", "Exception", ex);
        }
        return responseObject;

    }


    private void handleRestaurantResponse(RestaurantGetResponse response) {
        if (restaurantCategoryDelegate != null) {
            if (response == null) {
                JobManager.getInstance(mContext).updateJobError(jobID, "Operation Failed");
                restaurantCategoryDelegate.restaurantsLocatedNearby(null);
            }
            else if (response.getError() != null) {
                JobManager.getInstance(mContext).updateJobError(jobID, response.getError().getErrorDetails());
                restaurantCategoryDelegate.restaurantsLocatedNearby(null);
            }
            else
            {

                // Page 1 replaces the delegate's list, and a later page within totalPages is
                // appended. A page number above totalPages is not delivered but still marks the
                // job processed.
                if (response.getCurrentPage() == 1) {

                    restaurantCategoryDelegate.restaurantsLocatedNearby(response.getRestaurants());
                } else if (response.getCurrentPage() <= response.getTotalPages()) {

                    restaurantCategoryDelegate.moreRestaurantsLocatedNearby(response.getRestaurants());
                }
                JobManager.getInstance(mContext).updateJobStatus(jobID, GoMealsSync.JOBSTATUS_PROCESSED);
                // With totalPages 3, page 1 triggers page 2 and page 2 triggers page 3. At page 3,
                // 3 < 3 is false, so fetching stops.
                if (response.getCurrentPage() < response.getTotalPages()) {
                    int page_number = response.getCurrentPage() + 1;
                    getNearbyRestaurants(page_number);
                }
            }
        }

    }

	/**
	 * Without a delegate nothing happens, and the job status is left as it was. A null response is
	 * reported to the delegate as a failure.
	 */
	private void handleCategoryRestaurantResponse(
			RestaurantCategoryGetResponse response) {
		if (restaurantCategoryDelegate != null && response == null) {
			JobManager.getInstance(mContext).updateJobError(jobID,
					"Operation Failed");
			restaurantCategoryDelegate.categoriesLocatedNearby(null);
		} else if (restaurantCategoryDelegate != null) {
			SyncError error = response.getError();
			if (error != null) {
				JobManager.getInstance(mContext).updateJobError(jobID,
						error.getErrorDetails());
				restaurantCategoryDelegate.categoriesLocatedNearby(null);
			} else {
				JobManager.getInstance(mContext).updateJobStatus(jobID,
						GoMealsSync.JOBSTATUS_PROCESSED);
				restaurantCategoryDelegate.categoriesLocatedNearby(response
						.getCategories());
			}
		}

	}

	/**
	 * Initiate sync timeout timer to check if no response received from
	 * web-service
	 * */
	private void initiateSyncTimeOut() {
		handler = new Handler(Looper.getMainLooper());
		// A CountDownTimer needs a looper thread, so it is built directly when already on the main
		// thread.
		if (handler.getLooper().equals(Looper.myLooper())) {
			countDownTimer = new CountDownTimer(
					GoMealsSync.getTimeOut(),
					GoMealsSync.getTimeOut()) {

				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					onTimeOut();
				}
			};
			countDownTimer.start();
		} else {
			// From any other thread it is built later on the main thread. Until then
			// countDownTimer still holds the previous timer or null, which the response listener
			// checks for.
			handler.post(new Runnable() {
				public void run() {
					countDownTimer = new CountDownTimer(
							GoMealsSync.getTimeOut(),
							GoMealsSync.getTimeOut()) {
						public void onTick(long millisUntilFinished) {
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
	 * TimeOut method invoked when the sync timeout timer expires and no
	 * response was received from web-service; retries until the third try
	 * 
	 * @see #initiateSyncTimeOut()
	 * */
	private void onTimeOut() {
		try {
			countDownTimer.cancel();
			// With tryCount at 0 or 1 the same request is sent again, raising tryCount. At 2,
			// after three sends, the job is marked failed and the delegate gets null.
			if (tryCount==2) {
				JobManager.getInstance(mContext).updateJobError(jobID,
						"Operation Failed");
				if(currentServiceName.equals(GoMealsSync.SERVICE_RESTAURANT_CATEGORY_SEARCH))
				{
					restaurantCategoryDelegate.categoriesLocatedNearby(null);
				}
				if(currentServiceName.equals(GoMealsSync.SERVICE_RESTAURANT_LOCATION_SEARCH))
				{
					restaurantCategoryDelegate.restaurantsLocatedNearby(null);
				}
			} else {
				if(currentServiceName.equals(GoMealsSync.SERVICE_RESTAURANT_CATEGORY_SEARCH))
				{
					getRestaurantCategories();
				}
				if(currentServiceName.equals(GoMealsSync.SERVICE_RESTAURANT_LOCATION_SEARCH))
				{
					getRestaurantsPages();
				}
			}
		} catch (Exception ex) {
			// Any exception is only logged, and no further resend is made.
			Log.e("MANUAL_SYNC", "Exception", ex);
		}
	}

}
