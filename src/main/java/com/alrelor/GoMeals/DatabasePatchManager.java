/*
 * Brings the local user SQLite database up to date by running an ordered list of SQL patches, each
 * once. Callers run initialize, then applyPatches, then close, because the patch methods use the
 * connection that initialize opens. The PATCH_VERSION setting counts how many patches have run.
 * For that reason patches may only be appended to the array: inserting or reordering would skip or
 * repeat statements. The last patch's value is encrypted when the instance is built.
 */
package com.alrelor.GoMeals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.ITSApplication;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.GoMealsSync;

public class DatabasePatchManager {

    /**
     * Read-write connection to the gomealsuser database; it is null until initialize succeeds, and
     * getSchemaVersion and applyPatches both need it.
     */
    private SQLiteDatabase userDatabase;

    //Patches

    private String[] patches = {
            "CREATE TABLE IF NOT EXISTS 'UserInsulinDay' ('_id' INTEGER PRIMARY KEY ," +
                    "'GUID' TEXT," +
                    "'NAME' TEXT," +
                    "'DATE' TEXT," +
                    "'USER_PROFILE_ID' TEXT," +
                    "'SYNC_DATE' TEXT," +
                    "'CREATED_DATE' TEXT," +
                    "'UPDATED_DATE' TEXT," +
                    "'CREATED_BY' TEXT," +
                    "'UPDATED_BY' TEXT," +
                    "'STATUS' INTEGER," +
                    "'JOB_ID' TEXT," +
                    "'IS_DELETED' INTEGER)",

            "CREATE TABLE IF NOT EXISTS 'UserInsulinDayItem' ('_id' INTEGER PRIMARY KEY ," +
                    "'GUID' TEXT," +
                    "'INSULIN' TEXT," +
                    "'INSULIN_TYPE' INTEGER," +
                    "'MEAL_TIME' INTEGER," +
                    "'NOTES' TEXT," +
                    "'USER_INSULIN_DAY_ID' TEXT," +
                    "'SYNC_DATE' TEXT," +
                    "'CREATED_DATE' TEXT," +
                    "'CREATED_BY' TEXT," +
                    "'UPDATED_DATE' TEXT," +
                    "'UPDATED_BY' TEXT," +
                    "'STATUS' INTEGER," +
                    "'JOB_ID' TEXT," +
                    "'IS_DELETED' INTEGER)",
                "INSERT INTO UserSetting VALUES ('43','43','IsFitbitLogin','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('44','44','SyncFitbitActivity','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('45','45','SyncFitbitFood','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('46','46','SyncFitbitBiometricData','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('47','47','FitbitHeight','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('48','48','FitbitWeight','0',null,null,null,null,null,null,null,null,'0')",
                "INSERT INTO UserSetting VALUES ('49','49','FitbitYearOfBirth','" + Common.encryptToString("", GoMealsSync.getEncryptionKey(), 16)+"',null,null,null,null,null,null,null,null,'1')",
                "INSERT INTO UserSetting VALUES ('50','50','FitbitLastSyncDateTime','0',null,null,null,null,null,null,null,null,'0')"

    };

    /**
     * Opens the user database; returns false if it could not be opened.
     */
    public boolean initialize(Context context){

        boolean result = true;
        /* Open User Database in Write Mode. */
        try {
            userDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath("gomealsuser").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // A failed open never assigns the field, so any connection still held here came from
            // an earlier initialize call, and it is closed before false is returned.
            if (userDatabase != null && userDatabase.isOpen()){
                userDatabase.close();
            }
            result = false;
        }
        return result;

    }

    private int getSchemaVersion(){

        Cursor mCursor = userDatabase.rawQuery("PRAGMA schema_version;", null);

        int schemaVersion = 0;
        if (mCursor.moveToFirst())
            schemaVersion = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("schema_version")));

        return schemaVersion;
    }

    public void applyPatches(){

        int schemaVersion = getSchemaVersion();

        // A version of 0 skips all patching, so an empty database gets no patches and
        // PATCH_VERSION is left unchanged.
        if (schemaVersion > 0){
            int currentPatchVersion = 0;

            // Because == compares references, the 0 branch is taken only when getSetting returns
            // the very "" literal object; otherwise the text is parsed as the count.
            if (ITSApplication.getSetting("PATCH_VERSION") == "")
                currentPatchVersion = 0;
            else
                currentPatchVersion = Integer.parseInt(ITSApplication.getSetting("PATCH_VERSION"));
            // Example: a count of 6 with 10 patches runs patches 6 through 9 below and then stores
            // 10. A count equal to the array length does nothing.
            if (currentPatchVersion != patches.length)
            {
                // Patches run only while the schema cookie is below CURRENT_SCHEMA_VERSION. When
                // the cookie already equals it, the count is set to the full length without
                // running anything, and when it is higher nothing changes.
                if (schemaVersion < GlobalConstants.CURRENT_SCHEMA_VERSION) {
                    for (int patchID = currentPatchVersion; patchID < patches.length; patchID++) {
                        // No transaction wraps the loop. If a statement throws, the earlier ones
                        // in this run stay applied, PATCH_VERSION keeps its old value, and the
                        // next call starts again at the same index.
                        userDatabase.execSQL(patches[patchID]);
                    }
                    ITSApplication.saveSetting("PATCH_VERSION", String.valueOf(patches.length));
                }
                else if (schemaVersion == GlobalConstants.CURRENT_SCHEMA_VERSION) {
                    ITSApplication.saveSetting("PATCH_VERSION", String.valueOf(patches.length));
                }
            }

        }

    }

    public void close(){

        // Does nothing when no database was opened or it is already closed.
        if (userDatabase != null && userDatabase.isOpen()){
            userDatabase.close();
        }
    }



}
