package com.alrelor.GoMeals.gomealsdb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvotro.itskit.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class   GoMealsDatabaseOpenHelper extends DaoMaster.OpenHelper {

    private Context mContext;
    private String mPath;
    private String mName;
    /**
     * One helper per database name. The first call for a name fixes its context and path; later
     * path arguments are ignored.
     */
    private static Map<String, GoMealsDatabaseOpenHelper> sInstances = new HashMap<String, GoMealsDatabaseOpenHelper>();
    
    private SQLiteDatabase mSqliteDatabase;

    private GoMealsDatabaseOpenHelper(Context context, String name, String path) {
        this(context, name, path, null);
    }

    private GoMealsDatabaseOpenHelper(Context context, String name, String path, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        mContext = context;
        mName = name;
        mPath = path;
        // With a null path no asset copy is attempted.
        if(path != null) {
            try {
                createDataBase();
            } catch (Exception e) {
                // A failed copy, or any other failure, aborts construction.
                throw new Error("Unable to create database");
            }
        }
    }

    public static GoMealsDatabaseOpenHelper getInstance(Context context, String name, String path) {
        GoMealsDatabaseOpenHelper instance = sInstances.get(name);
        if (instance == null) {
            // The application context keeps the cached helper from holding on to an Activity.
            instance = new GoMealsDatabaseOpenHelper(context.getApplicationContext(), name,path);
            sInstances.put(name, instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    private static class Patch {

        public void apply(SQLiteDatabase db) {
            // empty by default
        }

        public void revert(SQLiteDatabase db) {
            // empty by default
        }

    }

    /**
     * Entry i upgrades version i to i + 1. The array needs at least newVersion entries, or
     * onUpgrade throws ArrayIndexOutOfBoundsException.
     */
    private static final Patch[] sPatches = new Patch[] {
    };

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, going from 2 to 4 applies sPatches[2] and then sPatches[3].
        for (int i = oldVersion; i < newVersion; i++) {
            sPatches[i].apply(db);
        }
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reverts in reverse order. Going from 4 to 2 reverts sPatches[3] and then sPatches[2].
        for (int i = oldVersion; i > newVersion; i--) {
            sPatches[i - 1].revert(db);
        }
    }
    
    /**
     * Open the specified database
     */
    public void openDatabase() {            
            // mPath is joined directly to mName, so it must end with a separator. This handle is
            // separate from the helper's own connection.
            mSqliteDatabase = SQLiteDatabase.openDatabase(mPath+mName, null, SQLiteDatabase.OPEN_READWRITE);
            
    }

    @Override
    public synchronized void close() {
            // Closes the separately opened handle as well as the helper's own.
            if(mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
                    mSqliteDatabase.close();
            }
            super.close();
    }

    /**
     * get sqlite database instance
     * @return SQLiteDatabase instance
     */
    public SQLiteDatabase getSqliteDatabase() {
            return mSqliteDatabase;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() {
            boolean dbExist = databaseExists();
            if(!dbExist) {
                    // The helper opens its database first, then closes it so no connection is held
                    // while the copy writes the file.
                    this.getReadableDatabase().close();
                    copyDataBase();
            }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        boolean dbExists = false;
        File dbfile = new File(mPath + mName);
        // The database counts as present only if the file exists and SQLite can open it. An
        // unreadable file is treated as missing and copied over again.
        if (dbfile.exists()) {             
            try {
                checkDB = SQLiteDatabase.openDatabase(mPath + mName, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException ex) {
                Log.e(this.getClass().getName(),"Exception", ex);
            }

            if (checkDB != null) {
                checkDB.close();
            }
            dbExists = checkDB == null ? false : true;
        }
        return dbExists;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    public void copyDataBase() {   	
    	byte[] buffer = new byte[1024];
    	OutputStream databaseOutputFile;
        String outFileName = mPath + mName;
        try {
            
        	// The asset is the database name plus ".sqlite". Errors are logged and rethrown, and a
        	// partial file is deleted.
        	InputStream databaseInputFile = mContext.getAssets().open(mName+".sqlite");
            databaseOutputFile = new FileOutputStream(outFileName);
            int length;
        	// read returns -1 at end of stream, which ends the loop.
        	while ((length = databaseInputFile.read(buffer))>0){
                databaseOutputFile.write(buffer, 0, length);
                databaseOutputFile.flush();
        	}
        	databaseInputFile.close(); 
        	databaseOutputFile.close();
        } catch (FileNotFoundException ex) {
        	Log.e(this.getClass().getName(),"Exception", ex);
            new File(outFileName).delete();
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            Log.e(this.getClass().getName(),"Exception", ex);
            new File(outFileName).delete();
            throw new RuntimeException(ex);
        }               
    }
}
