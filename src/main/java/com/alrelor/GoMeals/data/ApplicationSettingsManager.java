/*
 * Opens the user database through its open helper, with name and path taken from string resources,
 * and wraps the writable handle in a greenDAO master and session held in fields. getInstance
 * builds one shared instance on its first call, from the application context, and returns that
 * same instance afterwards.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.userdb.dao.DaoMaster;
import com.alrelor.GoMeals.userdb.dao.DaoSession;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;

public class ApplicationSettingsManager {
	private static ApplicationSettingsManager mInstance = null;
	private DaoMaster mUserMaster;
	private DaoSession mUserSession;
	
	public static ApplicationSettingsManager getInstance(Context ctx) {
	    if(mInstance == null) {
	    	mInstance = new ApplicationSettingsManager(ctx.getApplicationContext());
	    }
	      
	    return mInstance;
	}
	
	public ApplicationSettingsManager(Context context) {
        UserDatabaseOpenHelper userHelper = UserDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_user_name), context.getString(R.string.db_user_path) );
        SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
        
        mUserMaster = new DaoMaster(userDatabase);
        mUserSession = mUserMaster.newSession();
	}
}
