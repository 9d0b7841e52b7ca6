/*
 * Records and tracks sync jobs in the user database. The lazily created shared instance opens both
 * the GoMeals and the user database writable and keeps a greenDAO session for each. Every job
 * method works through the user session's JobDao. Jobs are matched by their Guid text: status and
 * error updates rewrite each row carrying that Guid, while getfailedJobs selects the user data
 * posts not yet settled.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.gomealsdb.dao.DaoMaster;
import com.alrelor.GoMeals.gomealsdb.dao.DaoSession;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.Job;
import com.alrelor.GoMeals.userdb.dao.JobDao;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class JobManager {
	private static JobManager mInstance = null;
	private DaoMaster mGoMealsMaster;
	private DaoSession mGoMealsSession;
	private com.alrelor.GoMeals.userdb.dao.DaoMaster mUserMaster;
	private com.alrelor.GoMeals.userdb.dao.DaoSession mUserSession;
	
	public static JobManager getInstance(Context ctx) {
	    if(mInstance == null) {
	    	mInstance = new JobManager(ctx.getApplicationContext());
	    }
	      
	    return mInstance;
	}
	
	private JobManager(Context context) {
        GoMealsDatabaseOpenHelper gomealsHelper = GoMealsDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_gomeals_name), context.getString(R.string.db_gomeals_path) );
        SQLiteDatabase goMealsDatabase = gomealsHelper.getWritableDatabase();
        
        mGoMealsMaster = new DaoMaster(goMealsDatabase);
        mGoMealsSession = mGoMealsMaster.newSession();
        
        UserDatabaseOpenHelper userHelper = UserDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_user_name), context.getString(R.string.db_user_path) );
        SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
        
        mUserMaster = new com.alrelor.GoMeals.userdb.dao.DaoMaster(userDatabase);
        mUserSession = mUserMaster.newSession();        
	}
	
	/**
	 * Keeps user data post jobs whose status is sent to server, requesting status or failed. The
	 * two where calls are ANDed, and the oldest created job comes first.
	 */
	public List<Job> getfailedJobs() {
        JobDao jobDao = mUserSession.getJobDao();
        QueryBuilder<Job> queryBuilder = jobDao.queryBuilder();
        queryBuilder.where(JobDao.Properties.JobStatus.in(GoMealsSync.JOBSTATUS_SEND_TO_SERVER, GoMealsSync.JOBSTATUS_REQUESTING_STATUS, GoMealsSync.JOBSTATUS_FAILED));
        queryBuilder.where(JobDao.Properties.Type.eq(GoMealsSync.JOBTYPE_USER_DATA_POST));
        queryBuilder.orderAsc(JobDao.Properties.CreatedDate);
        return queryBuilder.listLazy();
	}
	
	/**
	 * True when at least one job carries this Guid.
	 */
	public boolean jobExist(String job_id) {
        JobDao jobDao = mUserSession.getJobDao();
        QueryBuilder<Job> queryBuilder = jobDao.queryBuilder();
        queryBuilder.where(JobDao.Properties.Guid.eq(job_id));
        return (queryBuilder.count() > 0);
	}
	
	/**
	 * Returns the row id that insert assigns.
	 */
	public long addJob(Job job) {
		JobDao jobDao = mUserSession.getJobDao();
		return jobDao.insert(job);
	}
	
	/**
	 * Each job with this Guid is marked failed, gets the error text, and is written back one at a
	 * time; an unknown Guid changes nothing.
	 */
	public void updateJobError(String job_id, String error) {
        JobDao jobDao = mUserSession.getJobDao();
        QueryBuilder<Job> queryBuilder = jobDao.queryBuilder();
        queryBuilder.where(JobDao.Properties.Guid.eq(job_id));
        
        List<Job> lsJobs = queryBuilder.listLazy();
        
        for(Job job : lsJobs) {
        	job.setJobErrorDetail(error);
        	job.setJobStatus(GoMealsSync.JOBSTATUS_FAILED);
        	jobDao.update(job);
        }
	}
	
	/**
	 * Sets the given status on each job with this Guid, saving each row separately; no match means
	 * no writes.
	 */
	public void updateJobStatus(String job_id, int status) {
        JobDao jobDao = mUserSession.getJobDao();
        QueryBuilder<Job> queryBuilder = jobDao.queryBuilder();
        queryBuilder.where(JobDao.Properties.Guid.eq(job_id));
        
        List<Job> lsJobs = queryBuilder.listLazy();
        
        for(Job job : lsJobs) {
        	job.setJobStatus(status);
        	jobDao.update(job);
        }
	}
	
	/**
	 * Deletes every job row in the user database.
	 */
	public void truncate() {
        JobDao jobDao = mUserSession.getJobDao();
        jobDao.deleteAll();
	}
}
