/*
 * Keeps one helper per database name that, when given a path, copies a prebuilt database from the
 * app's assets to that path on first use and opens it read-write on request. getInstance caches
 * helpers in a static map, and the constructor calls createDataBase, which copies the asset only
 * when no readable database is already at path plus name. onUpgrade and onDowngrade step through
 * sPatches one version at a time, and close shuts both the separately opened database and the
 * helper's own.
 */
package com.alrelor.GoMeals.userdb.dao;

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

public class UserDatabaseOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Keyed by name only, so a later call with the same name but another path returns the first
     * helper with its first path.
     */
    private static Map<String, UserDatabaseOpenHelper> sInstances = new HashMap<>();

    private static final Patch[] sPatches = new Patch[]{
    };

    private Context mContext;
    private String mName;
    private String mPath;
    private SQLiteDatabase mSqliteDatabase;

    public static UserDatabaseOpenHelper getInstance(
            Context context, String name, String path) {
        UserDatabaseOpenHelper instance = sInstances.get(name);
        if (instance == null) {
            // Stores the application context, since the helper stays in the static map for the
            // life of the process.
            instance = new UserDatabaseOpenHelper(
                    context.getApplicationContext(), name, path);
            sInstances.put(name, instance);
        }
        return instance;
    }

    private UserDatabaseOpenHelper(
            Context context, String name, String path) {
        this(context, name, path, null);
    }

    private UserDatabaseOpenHelper(
            Context context, String name, String path,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

        mContext = context;
        mName = name;
        mPath = path;

        // A null path skips the asset copy; any failure while copying is rethrown as an Error
        // carrying only a fixed message.
        if (path != null) {
            try {
                createDataBase();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Step i moves version i to i+1: upgrading from 3 to 5 runs sPatches[3] then sPatches[4],
        // so the array needs an entry for every version below newVersion.
        for (int i = oldVersion; i < newVersion; i++) {
            sPatches[i].apply(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Walks back one step at a time: downgrading from 5 to 3 reverts sPatches[4] then
        // sPatches[3], the same entries an upgrade from 3 to 5 applies.
        for (int i = oldVersion; i > newVersion; i--) {
            sPatches[i - 1].revert(db);
        }
    }

    public void openDatabase() {
        // mPath is joined to mName with no separator added, so the path must end in one;
        // getSqliteDatabase returns null until this runs.
        mSqliteDatabase = SQLiteDatabase.openDatabase(
                mPath + mName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            mSqliteDatabase.close();
        }
        super.close();
    }

    public SQLiteDatabase getSqliteDatabase() {
        return mSqliteDatabase;
    }

    public void createDataBase() {
        if (!databaseExists()) {
            // As we're using a readable db we can just close it.
            SQLiteDatabase db = this.getReadableDatabase();
            db.close();
            copyDataBase();
        }
    }

    /**
     * Counts the database as present only if the file exists and also opens read-only; an open
     * failure is logged and yields false, so createDataBase copies the asset over that file.
     */
    private boolean databaseExists() {
        boolean databaseCheck = false;
        File database = new File(mPath + mName);
        if (database.exists()) {

            SQLiteDatabase checkDB = null;
            try {
                String myPath = mPath + mName;
                checkDB = SQLiteDatabase.openDatabase(
                        myPath, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
                Log.e(getClass().getName(), "Exception", e);
            }

            if(checkDB != null){
                checkDB.close();
            }
            databaseCheck = checkDB != null ? true : false;
        }
        return databaseCheck;
    }

    public void copyDataBase() {
        byte[] buffer = new byte[1024];
        String outFileName = mPath + mName;

        InputStream myInput;
        try {
            // The asset name is the database name plus ".sqlite", so "user" reads "user.sqlite".
            // Read and write errors are logged and rethrown, so the constructor's catch sees them.
            myInput = mContext.getAssets().open(
                    mName + ".sqlite");

            OutputStream myOutput = new FileOutputStream(
                    outFileName);

            // Copies in 1024-byte chunks: a 2500-byte asset is written as 1024, 1024 and 452
            // bytes, then read returns -1 and the loop ends.
            while (true) {
                int length = myInput.read(buffer);
                if (length <= 0) {
                    break;
                }

                myOutput.write(buffer, 0, length);
                myOutput.flush();
            }

            myInput.close();
            myOutput.flush();
            myOutput.close();
        } catch (FileNotFoundException e) {
            Log.e(getClass().getName(), "Exception", e);
            // Removes the partial output, so the next construction finds no file and tries the
            // copy again.
            new File(outFileName).delete();
            throw new RuntimeException(e);
        } catch (IOException e) {
            Log.e(getClass().getName(), "Exception", e);
            new File(outFileName).delete();
            throw new RuntimeException(e);
        }
    }

    /**
     * The base apply and revert do nothing; onUpgrade and onDowngrade call them by version index.
     */
    private static class Patch {

        public void apply(SQLiteDatabase db) {

        }

        public void revert(SQLiteDatabase db) {

        }

    }

}
