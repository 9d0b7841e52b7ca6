/*
 * Stores the app's user settings as key-value rows in the user database, behind one shared
 * instance and a static cache keyed by setting key. getUserSetting reads through the cache and
 * returns plaintext for keys in keysToEncrypt. Saves encrypt those keys with the storage key, mark
 * rows for update and write them in one transaction. For sync, pending rows are exported
 * re-encrypted with the transmission key, tagged with a job, then completed or reverted, while
 * server results are imported the opposite way. Other methods reset defaults and copy social and
 * Fitbit login state into GoMealsSync.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.UserSettings.UserSettingObject;
import com.alrelor.GoMeals.gomealsdb.dao.DaoMaster;
import com.alrelor.GoMeals.gomealsdb.dao.DaoSession;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.UserSetting;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.dao.UserSettingDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsManager {

    /**
     * Set by the first getInstance call and reused afterwards; the two database sessions it holds
     * live as long as it does.
     */
    private static SettingsManager mInstance;
    private final DaoMaster mGoMealsMaster;
    private final DaoSession mGoMealsSession;
    private final com.alrelor.GoMeals.userdb.dao.DaoMaster mUserMaster;
    private final com.alrelor.GoMeals.userdb.dao.DaoSession mUserSession;
    /**
     * Maps each setting key to the entity last read or saved. Callers receive and mutate these
     * same objects, so a cached entity can hold plaintext with IsEncrypted 0 until a save encrypts
     * it again.
     */
    private static HashMap<String, UserSetting> sCachedSettings = new HashMap<String, UserSetting>();

    //Used to translate key-values to the encrypted format
    private static List<String> keysToEncrypt = Arrays.asList("FullName", "UserName", "DOB", "BGPreMealLow", "BGPreMealHigh", "BGPostMealLow", "BGPostMealHigh",
            "BGNightLow", "BGNightHigh", "BGPreBreakFastTime", "BGPostBreakFastTime", "BGPreLunchTime",
            "BGPostLunchTime", "BGPreDinnerTime", "BGPostDinnerTime", "BGBedTime", "FacebookUserId", "FacebookAccessToken", "TwitterUserId",
            "TwitterAccessToken", "TwitterSecret", "UserEmail", "Password", "FitbitYearOfBirth");

    /**
     * Only rows whose key is listed here are exported by getUnSyncedUserSettingsObjects, so keys
     * such as SystemUserId, SyncAccessToken, UserEmail and Password stay local. Listed keys that
     * are also in keysToEncrypt, such as DOB, are sent encrypted with the transmission key.
     */
    private static List<String> keysToSync = Arrays.asList("FullName", "UserName", "Gender", "DOB", "Weight", "Height", "CalorieLimit",
            "CalorieBurnTarget", "ActivityDuration", "BGPreMealLow", "BGPreMealHigh", "BGPostMealLow",
            "BGPostMealHigh", "BGNightLow", "BGNightHigh", "HypoLimit", "HyperLimit", "DayStartTime",
            "BGPreBreakFastTime", "BGPostBreakFastTime", "BGPreLunchTime", "BGPostLunchTime", "BGPreDinnerTime", "BGPostDinnerTime",
            "BGBedTime", "FacebookUserId", "FacebookAccessToken", "TwitterUserId", "TwitterAccessToken", "TwitterSecret", "DefaultMileRadius", "DiabetesOption",
            "IsFitbitLogin", "SyncFitbitActivity", "SyncFitbitFood", "SyncFitbitBiometricData", "FitbitHeight", "FitbitWeight", "FitbitYearOfBirth", "FitbitLastSyncDateTime");

    /**
     * Keeps the application context rather than the caller's, so an activity passed in is not held
     * by the singleton.
     */
    public static SettingsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingsManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Opens writable handles on two databases, the main GoMeals database and the user database;
     * every query in this class goes through the user session's UserSettingDao. Database names and
     * paths come from string resources.
     */
    private SettingsManager(Context context) {
        GoMealsDatabaseOpenHelper gomealsHelper = GoMealsDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_gomeals_name), context.getString(R.string.db_gomeals_path));
        SQLiteDatabase goMealsDatabase = gomealsHelper.getWritableDatabase();
        mGoMealsMaster = new DaoMaster(goMealsDatabase);
        mGoMealsSession = mGoMealsMaster.newSession();

        UserDatabaseOpenHelper userHelper = UserDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_user_name), context.getString(R.string.db_user_path));
        SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
        mUserMaster = new com.alrelor.GoMeals.userdb.dao.DaoMaster(userDatabase);
        mUserSession = mUserMaster.newSession();
    }

    public boolean AddUserSetting(String settingKey, String settingValue) {
        return false;
    }

    public boolean UpdateUserSetting(String requestedSettingKey, String newSettingValue) {
        return false;
    }

    public HashMap<String, String> getAllUserSettings() {
        return null;
    }

    /**
     * Returns the entity for a key, or null when no row matches. The cache is consulted first; on
     * a miss, the first row the query returns is cached under the requested key, and a key with no
     * row is not cached, so it is queried again on every call.
     */
    public UserSetting getUserSetting(String requestedKey) {
        UserSetting valueForKey = null;
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();

        if (sCachedSettings.containsKey(requestedKey)) {
            valueForKey = sCachedSettings.get(requestedKey);
        } else {
            // LIKE treats % and _ in the key as wildcards and, in SQLite, ignores ASCII letter
            // case, so with the fixed keys used here the match is exact apart from case.
            QueryBuilder<UserSetting> qb = userSettingsDao.queryBuilder().where(UserSettingDao.Properties.Key.like(requestedKey));
            if (qb.list().size() != 0) {
                valueForKey = qb.list().get(0);
                sCachedSettings.put(requestedKey, valueForKey);
            }
        }

        // The value is decrypted with the storage key and written back into the cached entity with
        // the flag set to 0, so each cached entity is decrypted at most once and later reads
        // return plaintext directly. A null value is left as it is, and keys outside keysToEncrypt
        // are returned exactly as stored.
        if (valueForKey != null && valueForKey.getValue() != null && keysToEncrypt.contains(requestedKey)) {
            if (valueForKey.getIsEncrypted() == 1) {
                String decreptedValue = Common.decryptToString(valueForKey.getValue(), GoMealsSync.getEncryptionKey());
                valueForKey.setValue(decreptedValue);
                valueForKey.setIsEncrypted(0);
            }
        }

        return valueForKey;

    }

    public boolean saveSetting(UserSetting userSetting) {
        // Wraps the single entity in a list so it gets the same timestamp, status, encryption and
        // cache handling as a batch.
        return saveSettings(Arrays.asList(userSetting));
    }

    // TODO this is the same as below method which uses userSettings hashMap
    public boolean saveSettings(List<UserSetting> userSettings) {
        boolean returnValue = true;
        try {
            // Stamps each entity with the current time and the update sync status, encrypts values
            // of keysToEncrypt keys not yet flagged, caches the entity under its key, then writes
            // the whole list in one updateInTx. Returns false if anything throws. Entities are
            // changed and cached before the write, so after a failure they stay altered in memory.
            // Example: a DOB entity with flag 0 is stored as ciphertext with flag 1, while a
            // Weight entity keeps its plain value.
            for(UserSetting newUserSetting : userSettings)
            {
                newUserSetting.setUpdatedDate(Common.getCurrentDateTime());
                newUserSetting.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                // The flag check keeps a value that is already ciphertext from being encrypted
                // twice. The flag is also what getUserSetting and the export read to decide
                // whether to decrypt.
                if (keysToEncrypt.contains(newUserSetting.getKey()) && newUserSetting.getIsEncrypted() != 1) {
                    newUserSetting.setIsEncrypted(1);
                    String value = Common.encryptToString(newUserSetting.getValue(), GoMealsSync.getEncryptionKey(), 16);
                    newUserSetting.setValue(value);
                }

                // The cache entry is replaced by the passed entity, so later getUserSetting calls
                // return this same object.
                if(sCachedSettings.containsKey(newUserSetting.getKey()))
                    sCachedSettings.remove(newUserSetting.getKey());
                sCachedSettings.put(newUserSetting.getKey(), newUserSetting);

            }
            UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
            // updateInTx only updates, so each entity must already exist in the database; a
            // setting with no row is not created here.
            userSettingsDao.updateInTx(userSettings);

        } catch (Exception e) {
            return false;
        }
        return returnValue;
    }

    /**
     * Follows the same steps as the list overload, but encryption is decided by the map key while
     * caching and the written batch use each entity's own key. Entities are gathered into a second
     * map keyed by entity key, so two entries holding entities with the same key are written once,
     * with the later entity winning, and insertion order is kept.
     */
    public boolean saveSettings(LinkedHashMap<String, UserSetting> userSettings) {
        boolean returnValue = true;
        LinkedHashMap<String, UserSetting> userSettingsHashMap = new LinkedHashMap<String, UserSetting>();

        try {
            Collection<String> settingsCollection = userSettings.keySet();
            Iterator<String> itrKeys = settingsCollection.iterator();
            while (itrKeys.hasNext()) {
                String key = itrKeys.next();
                UserSetting newUserSetting = userSettings.get(key);
                newUserSetting.setUpdatedDate(Common.getCurrentDateTime());
                newUserSetting.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                if (keysToEncrypt.contains(key) && newUserSetting.getIsEncrypted() != 1) {
                    String value = Common.encryptToString(newUserSetting.getValue(), GoMealsSync.getEncryptionKey(), 16);
                    newUserSetting.setIsEncrypted(1);
                    newUserSetting.setValue(value);
                }

                if (sCachedSettings.containsKey(newUserSetting.getKey())) {
                    sCachedSettings.remove(newUserSetting.getKey());
                }
                sCachedSettings.put(newUserSetting.getKey(), newUserSetting);
                userSettingsHashMap.put(newUserSetting.getKey(), newUserSetting);
            }

            UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
            // One transaction for the whole batch, so the database never holds only part of the
            // saved settings.
            userSettingsDao.updateInTx(userSettingsHashMap.values());

        } catch (Exception e) {
            return false;
        }

        return returnValue;
    }

    /**
     * Reloads the cached entity's fields from the database with refresh, discarding in-memory
     * changes such as a decrypted value, then drops it from the cache so the next getUserSetting
     * queries again. It returns false whether or not the key was cached.
     */
    public boolean removeCachedUserSetting(String key) {
        if (sCachedSettings.containsKey(key)) {
            UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
            userSettingsDao.refresh(sCachedSettings.get(key));
            sCachedSettings.remove(key);
        }

        return false;
    }

    public boolean removeCachedUserSetting(UserSetting setting) {
        // Only the key is used, so whatever cached entity has that key is refreshed, even if it is
        // a different object from the one passed.
        return removeCachedUserSetting(setting.getKey());
    }

    /**
     * All-or-nothing: if any map key is missing from the cache it returns false and removes
     * nothing; otherwise it refreshes and removes every key and returns true. An empty map returns
     * true.
     */
    public boolean removeCachedUserSettings(LinkedHashMap<String, UserSetting> settings) {
        for (String key : settings.keySet()) {
            if (!sCachedSettings.containsKey(key)) {
                return false;
            }
        }

        for (String key : settings.keySet()) {
            removeCachedUserSetting(key);
        }
        return true;
    }

    //set default encryption to existing values
    public void setDefaultEncryption() {
        // Walks every row whose key is in keysToEncrypt and encrypts, with the storage key, those
        // flagged 0, setting their flag to 1; a null value is encrypted as the empty string. Rows
        // already flagged are written back unchanged. It works on the database directly and leaves
        // the cache alone, so cached entities keep their earlier state.
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();
        queryBuilder.where(UserSettingDao.Properties.Key.in(keysToEncrypt));
        List<UserSetting> userSettings = queryBuilder.listLazy();
        for (UserSetting userSetting : userSettings) {
            String value;
            if (userSetting.getValue() == null) {
                value = "";
            } else {
                value = userSetting.getValue();
            }
            //check if encryption is already set from older version
            if (userSetting.getIsEncrypted() == 0) {
                value = Common.encryptToString(value, GoMealsSync.getEncryptionKey(), 16);
                userSetting.setValue(value);
                userSetting.setIsEncrypted(1);
            }
            userSettingsDao.update(userSetting);
        }
    }

    //update initial settings with GoMealsSync Data
    public void updateUserSettingsWithLoginData() {

        // Copies the login results held in GoMealsSync into five settings; keys and values are
        // paired by index, so both arrays must keep the same order.
        String[] keys = {"SystemUserId", "SyncAccessToken", "SyncAccessTokenExpiryDate", "UserEmail", "Password"};
        String[] values = {GoMealsSync.getSystemUserID(), GoMealsSync.getSyncToken(), GoMealsSync.getSyncAccessTokenExpiryDate(), GoMealsSync.getUserEmail(), GoMealsSync.getPasword()};

        updateUserSettingsWithKeyValue(keys, values);

    }

    //update settings with keyValues
    public void updateUserSettingsWithKeyValue(String[] keys, String[] values) {

        // Pairs keys[i] with values[i], so values must be at least as long as keys. Each key must
        // already have a row, because getUserSetting returns null for a missing key and setValue
        // would then throw. Values are set on the shared cached entities, and saveSettings then
        // encrypts keys such as UserEmail and Password and marks every entry for update.
        LinkedHashMap<String, UserSetting> tempUserSetting = new LinkedHashMap<String, UserSetting>();


        for (int i = 0; i < keys.length; i++) {

            UserSetting userSetting = getUserSetting(keys[i]);
            userSetting.setValue(values[i]);
            tempUserSetting.put(keys[i], userSetting);

        }

        saveSettings(tempUserSetting);
    }

    /**
     * Blanks the sync token, email and password by setting each to the empty string and saving.
     * Because getUserSetting leaves these entities decrypted with flag 0, saveSettings stores
     * UserEmail and Password as the encryption of the empty string. Each key needs an existing
     * row.
     */
    public void logoutUser() {
        String[] keys = {"SyncAccessToken", "UserEmail", "Password"};
        LinkedHashMap<String, UserSetting> tempUserSetting = new LinkedHashMap<String, UserSetting>();

        for (int i = 0; i < keys.length; i++) {

            UserSetting userSetting = getUserSetting(keys[i]);
            userSetting.setValue("");
            tempUserSetting.put(keys[i], userSetting);
        }

        saveSettings(tempUserSetting);
    }

    //check if user already exist with a given systemId
    public boolean isUserExistWithSystemUserID(String systemUserId) {
        // Returns false when the stored SystemUserId is null, empty or equal to the argument
        // ignoring case. It returns true when the stored id differs, and also when no SystemUserId
        // row exists. Example: stored abc with argument ABC gives false, while stored abc with
        // argument xyz gives true.
        boolean res = true;
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();
        queryBuilder.where(UserSettingDao.Properties.Key.eq("SystemUserId"));
        if (queryBuilder.listLazy().size() > 0) {
            UserSetting userSetting = queryBuilder.listLazy().get(0);
            if (userSetting.getValue() == null || userSetting.getValue().equals("") || userSetting.getValue().equalsIgnoreCase(systemUserId)) {
                res = false;
            } else {
                res = true;
            }
        }
        return res;
    }

    //get un sync user settings objects
    public List<UserSettingObject> getUnSyncedUserSettingsObjects() {
        // TODO rewrite this block
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();

        // Selects rows whose status is null, new or update, meaning never synced or changed since
        // the last sync. It builds a transfer object for each row whose key is in keysToSync. Null
        // dates become empty strings, and IsDeleted is copied only when set.
        QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();
        queryBuilder.whereOr(UserSettingDao.Properties.Status.isNull(), UserSettingDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserSettingObject> userSettingsObjects = new ArrayList<UserSettingObject>();
        List<UserSetting> userSettings = queryBuilder.listLazy();
        for (UserSetting userSetting : userSettings) {
            String key = userSetting.getKey();
            if (keysToSync.contains(key)) {
                UserSettingObject userSettingObject = new UserSettingObject();
                userSettingObject.setKey(userSetting.getKey());
                userSettingObject.setCreatedDate(
                        userSetting.getCreatedDate() == null ? "" : userSetting.getCreatedDate());
                userSettingObject.setUpdatedDate(
                        userSetting.getUpdatedDate() == null ? "" : userSetting.getUpdatedDate());
                userSettingObject.setSyncDate(
                        userSetting.getSyncDate() == null ? "" : userSetting.getSyncDate());
                if (userSetting.getIsDeleted() != null) {
                    userSettingObject.setIsDeletedInteger(userSetting.getIsDeleted());
                }
                userSettingObject.setValue(userSetting.getValue());
                // For keysToEncrypt keys, the value moves from storage to transmission encryption:
                // it is decrypted with the storage key if flagged, otherwise taken as it is, then
                // encrypted with the transmission key, and a null decryption result is sent as
                // null. Other keys are sent as stored, and any null value is sent as the empty
                // string.
                if (userSetting.getValue() != null) {
                    if (keysToEncrypt.contains(key)) {
                        String value;
                        if (userSetting.getIsEncrypted() == 1) {
                            value = Common.decryptToString(userSetting.getValue(), GoMealsSync.getEncryptionKey());
                        } else {
                            value = userSetting.getValue();
                        }
                        if (value == null) {
                            userSettingObject.setValue(null);
                        } else {
                            String encryptedValue = Common.encryptToString(value, GoMealsSync.getTransmissionKey(), 16);
                            userSettingObject.setValue(encryptedValue);
                        }
                    }
                } else {
                    userSettingObject.setValue("");
                }
                userSettingsObjects.add(userSettingObject);
            }
        }
        return userSettingsObjects;
    }

    /**
     * Applies server results inside one user-session transaction. The local row for each object's
     * key gets the server's sync date, deleted flag and value, plus the completed status. Objects
     * whose key has no local row are logged and skipped. Rows are read through getUserSetting, so
     * the cached entities are the ones changed and written.
     */
    public void persistUserSettingObjects(List<UserSettingObject> userSettingObjects) {
        // TODO rewrite this block
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {

                UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();

                for (UserSettingObject userSettingObject : userSettingObjects) {
                    UserSetting userSetting = getUserSetting(userSettingObject.getKey());
                    if (userSetting == null) {
                        Log.d("SettingsManager", "Error for Key :" + userSettingObject.getKey());
                    } else {
                        Log.d("SettingsManager", "Key: " + userSettingObject.getKey());
                        //import sync date and delete info
                        userSetting.setSyncDate(userSettingObject.getSyncDate());
                        userSetting.setIsDeleted(userSettingObject.getIsDeleted());
                        //update the sync status
                        userSetting.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                        //set values from web service
                        userSetting.setValue(userSettingObject.getValue());
                        //translate encrypted value to defualt/DB encrypted value
                        if (userSetting.getValue() != null && keysToEncrypt.contains(userSettingObject.getKey())) {
                            // Reverses the export: the value is decrypted with the transmission
                            // key and re-encrypted with the storage key. The flag is set to 1, so
                            // the cached entity now holds ciphertext and getUserSetting will
                            // decrypt it on its next read.
                            if (userSettingObject.getValue() != null) {
                                //decrypt and encrypte the value

                                String value = userSettingObject.getValue();
                                String decryptedValue = Common.decryptToString(value, GoMealsSync.getTransmissionKey());
                                String encryptedValue = Common.encryptToString(decryptedValue, GoMealsSync.getEncryptionKey(), 16);
                                userSetting.setValue(encryptedValue);

                            }
                            userSetting.setIsEncrypted(1);
                        }
                        //update new user setting
                        userSettingsDao.update(userSetting);
                    }
                }
            }
        });
    }

    /**
     * Returns the greatest non-empty sync date across all rows, or the empty string when none is
     * set. Ordering is on the stored text, so this is the latest time only when dates are stored
     * in a form that sorts chronologically as text.
     */
    public String getLastSyncTime() {
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        //sort by descending order to get recent updated sync date
        QueryBuilder<UserSetting> qb = userSettingsDao.queryBuilder();
        qb.orderDesc(UserSettingDao.Properties.SyncDate);
        qb.where(UserSettingDao.Properties.SyncDate.isNotNull());
        qb.where(UserSettingDao.Properties.SyncDate.notEq(""));
        qb.limit(1);
        List<UserSetting> userSettings = qb.listLazy();

        return userSettings.isEmpty() ? "" : userSettings.get(0).getSyncDate();
    }

    /**
     * Marks each setting listed in GoMealsSync.tempUserSettingObjects as in progress under the
     * given job. Null or new becomes new-in-progress, update becomes update-in-progress, and any
     * other status is kept while the job id is still set. Each listed key must have a row, since
     * get(0) on an empty result throws.
     */
    public void updateJobIDForChangedUserSettings(String jobID) {

        // TODO rewrite this block, keysToSync and one query?
        //getting user keys from list and set the jobIDs
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        for (UserSettingObject userSettingeObject : GoMealsSync.tempUserSettingObjects) {
            QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();
            queryBuilder.where(UserSettingDao.Properties.Key.eq(userSettingeObject.getKey()));
            UserSetting userSetting = queryBuilder.listLazy().get(0);

            // A null status means the row was never synced, so it is treated like new.
            if (userSetting.getStatus() == null) {
                userSetting.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            } else {
                if (userSetting.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                    userSetting.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
                if (userSetting.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                    userSetting.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userSetting.setJobId(jobID);
            userSettingsDao.update(userSetting);
        }

    }

    /**
     * Rows saved again after tagging carry the update status once more, so they fall outside this
     * query and stay pending for the next export. The timestamp is read from GoMealsSync when this
     * runs, so every row completed here gets the same value.
     */
    public void updateStatusOfSyncedUserSettings(String jobID) {

        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();
        queryBuilder.where(UserSettingDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserSettingDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserSetting> userSettings = queryBuilder.listLazy();
        // Every row tagged with this job and still in progress becomes completed, stamped with the
        // shared profile sync time. The job id stays on the row.
        for (UserSetting userSetting : userSettings) {
            userSetting.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userSetting.setSyncDate(GoMealsSync.userProfilelastSyncTimeStamp);

            userSettingsDao.update(userSetting);
        }

    }

    //revert status from "New In Progress"/"Update In Progress" to New/Update
    public void revertStatusOfSyncedUserSettings(String jobID) {

        // Undoes a failed job in two passes, one per in-progress status, and clears the job id so
        // getUnSyncedUserSettingsObjects picks the rows up again. Example: a row tagged with this
        // job and marked new-in-progress returns to new with no job id.
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        QueryBuilder<UserSetting> queryBuilder = userSettingsDao.queryBuilder();

        //with new Status
        queryBuilder.where(UserSettingDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserSettingDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserSetting> userUserSettings = queryBuilder.listLazy();
        for (UserSetting userUserSetting : userUserSettings) {
            if (userUserSetting.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userUserSetting.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userUserSetting.setJobId(null);

            userSettingsDao.update(userUserSetting);
        }

        //with update status
        queryBuilder = userSettingsDao.queryBuilder();
        // A fresh builder is needed because where conditions add up on a builder, and the first
        // pass's status condition would otherwise still apply.
        queryBuilder.where(UserSettingDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserSettingDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userUserSettings = queryBuilder.listLazy();
        for (UserSetting userUserSetting : userUserSettings) {
            if (userUserSetting.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userUserSetting.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userUserSetting.setJobId(null);

            userSettingsDao.update(userUserSetting);
        }
    }

    /**
     * Inserts a full set of default settings after a restore, then clears the cache. It returns
     * false if any insert throws, which leaves rows inserted before the failure in place and the
     * cache untouched. Rows get Guid 1, 2, 3 in insertion order, so FullName is 1 and UserName is
     * 2. Every row has a null status, so those in keysToSync become eligible for the next export.
     */
    public boolean enterDefaultValuesAfterRestoreSettings() {

        boolean result = false;

        LinkedHashMap<String, String> defaultKeyValues = new LinkedHashMap<String, String>();
        defaultKeyValues.put("FullName", "");
        defaultKeyValues.put("UserName", "");
        defaultKeyValues.put("DOB", "");
        defaultKeyValues.put("Weight", "");
        defaultKeyValues.put("CalorieLimit", "2000");
        defaultKeyValues.put("CalorieBurnTarget", "");
        defaultKeyValues.put("ActivityDuration", "");
        defaultKeyValues.put("BGPreMealLow", "90");
        defaultKeyValues.put("BGPreMealHigh", "140");
        defaultKeyValues.put("BGPostMealLow", "90");
        defaultKeyValues.put("BGPostMealHigh", "180");
        defaultKeyValues.put("BGNightLow", "90");
        defaultKeyValues.put("BGNightHigh", "140");
        defaultKeyValues.put("HypoLimit", "70");
        defaultKeyValues.put("HyperLimit", "240");
        defaultKeyValues.put("DayStartTime", "12:00 am");
        defaultKeyValues.put("BGPreBreakFastTime", "4:00 am");
        defaultKeyValues.put("BGPostBreakFastTime", "7:00 am");
        defaultKeyValues.put("BGPreLunchTime", "10:00 am");
        defaultKeyValues.put("BGPostLunchTime", "1:00 pm");
        defaultKeyValues.put("BGPreDinnerTime", "4:00 pm");
        defaultKeyValues.put("BGPostDinnerTime", "7:00 pm");
        defaultKeyValues.put("BGBedTime", "10:00 pm");
        defaultKeyValues.put("Height", null);
        defaultKeyValues.put("Gender", null);
        defaultKeyValues.put("HasFacebookAccount", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("HasTwitterAccount", GlobalConstants.SWITCHED_OFF);

        // Social ids and tokens carry over from GoMealsSync when its account flag is on. The
        // getters here must not return null, since equals is called on their result.
        if (GoMealsSync.getHasFaceBookAccount().equals(GlobalConstants.SWITCHED_ON)) {
            defaultKeyValues.put("FacebookUserId", GoMealsSync.getFacebookId());
            defaultKeyValues.put("FacebookAccessToken", GoMealsSync.getFacebookAccessToken());
        } else {
            defaultKeyValues.put("FacebookUserId", null);
            defaultKeyValues.put("FacebookAccessToken", null);
        }

        if (GoMealsSync.getHasTwitterAccount().equals(GlobalConstants.SWITCHED_ON)) {
            defaultKeyValues.put("TwitterUserId", GoMealsSync.getTwitterId());
            defaultKeyValues.put("TwitterAccessToken", GoMealsSync.getTwitterAccessToken());
            defaultKeyValues.put("TwitterSecret", GoMealsSync.getTwitterAccessTokenSecret());
        } else {
            defaultKeyValues.put("TwitterUserId", null);
            defaultKeyValues.put("TwitterAccessToken", null);
            defaultKeyValues.put("TwitterSecret", null);
        }

        defaultKeyValues.put("SystemUserId", null);   //system User Id
        defaultKeyValues.put("SyncAccessToken", null);
        // A new Guid value is generated for UserProfileId on each call.
        defaultKeyValues.put("UserProfileId", new Guid().stringValue());
        defaultKeyValues.put("DefaultMileRadius", "5");
        defaultKeyValues.put("SyncAccessTokenExpiryDate", null);
        defaultKeyValues.put("UserEmail", "");
        defaultKeyValues.put("Password", "");
        defaultKeyValues.put("AutoSync", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("LastSyncTime", "");
        defaultKeyValues.put("DiabetesOption", "");


        // Fitbit values
        defaultKeyValues.put("IsFitbitLogin", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("SyncFitbitActivity", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("SyncFitbitFood", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("SyncFitbitBiometricData", GlobalConstants.SWITCHED_OFF);
        defaultKeyValues.put("FitbitHeight", null);
        defaultKeyValues.put("FitbitWeight", "");
        defaultKeyValues.put("FitbitYearOfBirth", "");
        defaultKeyValues.put("FitbitLastSyncDateTime", "");

        // The in-memory Fitbit switches in GoMealsSync are turned off before the inserts, so they
        // stay off even if an insert fails.
        GoMealsSync.setHasFitbitAccount(GlobalConstants.SWITCHED_OFF);
        GoMealsSync.setSyncFitbitActivity(GlobalConstants.SWITCHED_OFF);
        GoMealsSync.setSyncFitbitFood(GlobalConstants.SWITCHED_OFF);
        GoMealsSync.setSyncFitbitProfile(GlobalConstants.SWITCHED_OFF);

        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        try {

            int keyID = 1;
            Collection<String> settingsCollection = defaultKeyValues.keySet();
            Iterator<String> itrKeys = settingsCollection.iterator();
            while (itrKeys.hasNext()) {
                String key = itrKeys.next();
                UserSetting newUserSetting = new UserSetting();
                newUserSetting.setGuid(String.valueOf(keyID));
                newUserSetting.setSyncDate(null);
                newUserSetting.setCreatedDate(null);
                newUserSetting.setCreatedBy(null);
                newUserSetting.setUpdatedDate(null);
                newUserSetting.setUpdatedBy(null);
                newUserSetting.setKey(key);
                newUserSetting.setValue(defaultKeyValues.get(key));
                newUserSetting.setJobId(null);
                newUserSetting.setStatus(null);
                newUserSetting.setIsDeleted(null);
                // Defaults such as UserEmail and Password are inserted as plain text with flag 0;
                // setDefaultEncryption or a later save encrypts them.
                newUserSetting.setIsEncrypted(0);

                userSettingsDao.insert(newUserSetting);
                keyID++;
            }

        } catch (Exception e) {
            return result;
        }
        // Cleared only after every insert has succeeded, so entities cached before the restore are
        // no longer returned.
        sCachedSettings.clear();
        return true;
    }

    public void truncate() {

        // Deletes every setting row but leaves sCachedSettings as it is, so getUserSetting can
        // still return entities for deleted keys until the cache is cleared, as
        // enterDefaultValuesAfterRestoreSettings does.
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        userSettingsDao.deleteAll();
    }

    public void setFacebookTwitterSettingsData() {

        // Sets HasFacebookAccount and HasTwitterAccount to 1 or 0 depending on whether the stored
        // user id is non-empty, and loads ids and tokens into GoMealsSync. Every key read here
        // must have a row, because getUserSetting returns null for a missing key. Values come
        // through getUserSetting, so encrypted ids and tokens arrive decrypted.
        UserSettingDao userSettingsDao = mUserSession.getUserSettingDao();
        String facebookID = getUserSetting("FacebookUserId").getValue();
        UserSetting settingFB = getUserSetting("HasFacebookAccount");
        if (facebookID == null || facebookID.equals("")) {
            settingFB.setValue("0");
            GoMealsSync.setFacebookId(null);   //user is not logged in from facebook
            GoMealsSync.setFacebookAccessToken(null);
        } else {
            settingFB.setValue("1");
            GoMealsSync.setFacebookId(facebookID);   //user is logged in from facebook
            GoMealsSync.setFacebookAccessToken(getUserSetting("FacebookAccessToken").getValue());
        }
        // Written with a plain update, without the status and timestamp saveSettings adds, so the
        // flag row is not queued for export.
        userSettingsDao.update(settingFB);

        String twitterID = getUserSetting("TwitterUserId").getValue();
        UserSetting settingTW = getUserSetting("HasTwitterAccount");
        if (twitterID == null || twitterID.equals("")) {
            settingTW.setValue("0");
            GoMealsSync.setTwitterId(twitterID);
            GoMealsSync.setTwitterAccessToken(getUserSetting("TwitterAccessToken").getValue());
            GoMealsSync.setTwitterAccessTokenSecret(getUserSetting("TwitterSecret").getValue());
        } else {
            settingTW.setValue("1");
            GoMealsSync.setTwitterId(twitterID);
            GoMealsSync.setTwitterAccessToken(getUserSetting("TwitterAccessToken").getValue());
            GoMealsSync.setTwitterAccessTokenSecret(getUserSetting("TwitterSecret").getValue());
        }
        userSettingsDao.update(settingTW);

    }

    public void setFitbitSettingsData() {

        // Copies four Fitbit switches from settings into GoMealsSync, turning a null or empty
        // stored value into null so GoMealsSync receives either a real value or null. Each of the
        // four keys needs an existing row.
        String isFitbitLogin = getUserSetting("IsFitbitLogin").getValue();

        if (isFitbitLogin == null || isFitbitLogin.equals(""))
            GoMealsSync.setHasFitbitAccount(null);
        else {
            GoMealsSync.setHasFitbitAccount(isFitbitLogin);
        }

        String syncFitbitFood = getUserSetting("SyncFitbitFood").getValue();

        if (syncFitbitFood == null || syncFitbitFood.equals(""))
            GoMealsSync.setSyncFitbitFood(null);
        else
            GoMealsSync.setSyncFitbitFood(syncFitbitFood);

        String syncFitbitActivity = getUserSetting("SyncFitbitActivity").getValue();

        if (syncFitbitActivity == null || syncFitbitActivity.equals(""))
            GoMealsSync.setSyncFitbitActivity(null);
        else
            GoMealsSync.setSyncFitbitActivity(syncFitbitActivity);

        String syncFitbitBiometricData = getUserSetting("SyncFitbitBiometricData").getValue();

        if (syncFitbitBiometricData == null || syncFitbitBiometricData.equals(""))
            GoMealsSync.setSyncFitbitProfile(null);
        else
            GoMealsSync.setSyncFitbitProfile(syncFitbitBiometricData);

    }
}
