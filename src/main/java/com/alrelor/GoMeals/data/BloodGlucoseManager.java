/*
 * Stores and reads blood-glucose days and their readings in the user SQLite database through one
 * shared greenDAO session, and tracks their sync state. Local edits mark rows NEW or UPDATE.
 * getUnSyncedBloodGlucoseDayObjects gathers pending days with their pending readings and
 * re-encrypts values for transmission. updateJobIDForChangedBloodGlucoseDays tags the rows listed
 * in GoMealsSync.tempBloodGlucoseDayObjects as IN_PROGRESS under a job id, and
 * updateStatusOfSyncedRecords or revertStatusOfSyncedBloodGlucose then settles that job. Server
 * data comes back through persistBloodGlucoseDays and persistBloodGlucoseItems, each inside a
 * transaction, with days matched to local rows by meal date.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.BloodGlucose.BloodGlucoseDayObject;
import com.alrelor.GoMeals.WebService.BloodGlucose.BloodGlucoseItemObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDay;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;
import com.alrelor.GoMeals.userdb.dao.DaoMaster;
import com.alrelor.GoMeals.userdb.dao.DaoSession;
import com.alrelor.GoMeals.userdb.dao.UserBloodGlucoseDayDao;
import com.alrelor.GoMeals.userdb.dao.UserBloodGlucoseDayItemDao;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseManager {
    /**
     * The instance is created on the first getInstance call and then reused for the life of the
     * process.
     */
    private static BloodGlucoseManager mInstance = null;
    private DaoMaster mUserMaster;
    /**
     * Every method takes its DAOs from this one session, so the reads and writes of all callers go
     * through the same DAO instances.
     */
    private DaoSession mUserSession;

    /**
     * The application context is stored instead of the caller's, so the long-lived instance keeps
     * no reference to a shorter-lived context. Once the instance exists, later calls ignore their
     * context argument.
     */
    public static BloodGlucoseManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BloodGlucoseManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The database name and path come from string resources. The constructor is public, so a
     * direct call builds a second master and session over the helper's database, separate from the
     * singleton's.
     */
    public BloodGlucoseManager(Context context) {
        UserDatabaseOpenHelper userHelper = UserDatabaseOpenHelper.getInstance(context,
                context.getString(R.string.db_user_name),
                context.getString((R.string.db_user_path)));
        // getWritableDatabase opens the file for writing and may create or upgrade it through the
        // helper, so the first construction can touch disk.
        SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
        mUserMaster = new DaoMaster(userDatabase);
        mUserSession = mUserMaster.newSession();
    }

    /**
     * Uses SQLite's INSERT OR REPLACE, so a row with a conflicting key is replaced instead of
     * raising an error. The returned value is the row id.
     */
    public long addUserBloodGlucoseDay(UserBloodGlucoseDay userBloodGlucoseDay) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        return userBloodGlucoseDayDao.insertOrReplace(userBloodGlucoseDay);
    }

    public long addUserBloodGlucoseDayItem(UserBloodGlucoseDayItem userBloodGlucoseDayItem) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        return userBloodGlucoseDayItemDao.insertOrReplace(userBloodGlucoseDayItem);
    }

    /**
     * Marks the reading with this primary key as UPDATE whatever its previous status, stamps the
     * time and user, then flags the day for the given date. The caller must pass that day's date,
     * because it is not read from the reading.
     */
    public void updateBloodGlucoseItemWithId(String bloodGlucoseItemId, String date) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> queryBuilder = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.Id.eq(bloodGlucoseItemId));

        // A row with this id must exist, because the first element is taken without a size check.
        UserBloodGlucoseDayItem bloodGlucoseItem = queryBuilder.listLazy().get(0);
        bloodGlucoseItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        bloodGlucoseItem.setUpdatedDate(Common.getCurrentDateTime());
        bloodGlucoseItem.setUpdatedBy(GoMealsSync.getUserProfileId());
        userBloodGlucoseDayItemDao.update(bloodGlucoseItem);

        // getUnSyncedBloodGlucoseDayObjects only walks days whose status is NEW or UPDATE, so the
        // day must be flagged as well for this reading to be sent.
        updateBloodGlucoseDayForDate(date);
    }

    /**
     * Does nothing when no day exists for the date. A day still at NEW keeps that status, so it
     * goes out as a new record rather than an update, and its timestamps stay untouched.
     */
    public void updateBloodGlucoseDayForDate(String date) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Date.eq(date));
        // Each listLazy call runs the query again, so the size check and the fetch are two
        // separate queries.
        if (queryBuilder.listLazy().size() > 0) {
            UserBloodGlucoseDay bloodGlucoseDay = queryBuilder.listLazy().get(0);
            if (bloodGlucoseDay.getStatus().intValue() != GoMealsSync.SYNC_STATUS_NEW) {
                bloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                bloodGlucoseDay.setUpdatedDate(Common.getCurrentDateTime());
                bloodGlucoseDay.setUpdatedBy(GoMealsSync.getUserProfileId());
                userBloodGlucoseDayDao.update(bloodGlucoseDay);
            }
        }
    }

    /**
     * The text is appended to greenDAO's SELECT over the reading table aliased T. The join picks
     * readings whose day has the given date, IfNull counts a null is_deleted as not deleted, and
     * rows are sorted by meal_time.
     */
    public List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems(UserBloodGlucoseDay userGlucoseDay) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        String query = "INNER JOIN UserBloodGlucoseDay UBGD ON UBGD.'guid' = T.'user_blood_glucose_day_id'" +
                "WHERE UBGD.date = ? and IfNull(T.is_deleted, 0) == 0 " +
                "order by T.'meal_time'";
        return userBloodGlucoseDayItemDao.queryRaw(query, userGlucoseDay.getDate());
    }

    /**
     * Uses the same join and filter as userBloodGlucoseDayItems, but sorts newest created_date
     * first and breaks ties by meal_time, also descending.
     */
    public List<UserBloodGlucoseDayItem> getUserBloodGlucoseDayItemsInOrder(UserBloodGlucoseDay userGlucoseDay) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();

        String query = "INNER JOIN UserBloodGlucoseDay UBGD ON UBGD.'guid' = T.'user_blood_glucose_day_id'" +
                "WHERE UBGD.date = ? and IfNull(T.is_deleted, 0) == 0 " +
                "order by T.'created_date' desc , T.'meal_time' desc";
        return userBloodGlucoseDayItemDao.queryRaw(query, userGlucoseDay.getDate());
    }


    /**
     * Get-or-create: when no day row has this date, a new NEW day is inserted and returned. So the
     * first reading logged on an empty date "D" produces a stored day for "D".
     */
    public UserBloodGlucoseDay getUserBloodGlucoseDayForDate(String date) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Date.eq(date));

        return queryBuilder.listLazy().size() <= 0 ? createBloodGlucoseDayForDate(date) : queryBuilder.listLazy().get(0);
    }

    /**
     * Looks the reading up by primary key. A match is required, because the first element is
     * returned without a size check.
     */
    public UserBloodGlucoseDayItem getUserBloodGlucoseDayItemWithId(String userBloodGlucoseDayItemId) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> queryBuilder = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.Id.eq(userBloodGlucoseDayItemId));

        return queryBuilder.listLazy().get(0);
    }

    /**
     * Soft delete: each matching reading gets is_deleted 1 and status UPDATE so that the deletion
     * is synced. Readings are found by guid, not by id, and guids with no local row are skipped.
     * The parent day's status is not touched here, so callers that need the deletion sent must
     * also flag the day.
     */
    public void deleteBloodGlucoseItems(List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        for (UserBloodGlucoseDayItem userBloodGlucoseDayItemObject : userBloodGlucoseDayItems) {
            QueryBuilder<UserBloodGlucoseDayItem> queryBuilder = userBloodGlucoseDayItemDao.queryBuilder();
            queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.Guid.eq(userBloodGlucoseDayItemObject.getGuid()));
            if (queryBuilder.listLazy().size() > 0) {
                UserBloodGlucoseDayItem userBloodGlucoseDayItem = queryBuilder.listLazy().get(0);
                userBloodGlucoseDayItem.setIsDeleted(1);
                userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userBloodGlucoseDayItem.setUpdatedDate(Common.getCurrentDateTime());
                userBloodGlucoseDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                userBloodGlucoseDayItemDao.update(userBloodGlucoseDayItem);
            }
        }
    }

    public UserBloodGlucoseDay createBloodGlucoseDayForDate(String date) {
        UserBloodGlucoseDay userGlucoseDay = new UserBloodGlucoseDay();
        // A fresh guid identifies the day to the server. The numeric id is left for the database
        // to assign.
        userGlucoseDay.setGuid(new Guid().stringValue());
        userGlucoseDay.setDate(date);
        userGlucoseDay.setCreatedDate(Common.getCurrentDateTime());
        userGlucoseDay.setUserProfileId(GoMealsSync.getUserProfileId());
        userGlucoseDay.setIsDeleted(0);
        // The literal ends in a space and the format adds another, so date "D" gives the name
        // "Blood Glucose For  D" with two spaces.
        userGlucoseDay.setName(String.format("%s %s", "Blood Glucose For ", date));
        // NEW makes the day pending, so the next getUnSyncedBloodGlucoseDayObjects picks it up.
        userGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        userGlucoseDay.setIsDeleted(0);
        userGlucoseDay.setUpdatedDate(Common.getCurrentDateTime());
        userGlucoseDay.setCreatedBy(GoMealsSync.getUserProfileId());
        userGlucoseDay.setUpdatedBy(GoMealsSync.getUserProfileId());
        addUserBloodGlucoseDay(userGlucoseDay);

        return userGlucoseDay;
    }

    /**
     * Returns the greatest non-empty SyncDate among day rows, or "" when none has been synced. The
     * order is text order, so it follows time order only if stored values sort lexically.
     */
    public String getBloodGlucoseDayLastSyncTime() {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.orderDesc(UserBloodGlucoseDayDao.Properties.SyncDate);
        // Successive where calls are combined with AND, so both null and empty sync dates are
        // excluded before the limit of one is applied.
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserBloodGlucoseDay> userBloodGlucoseDays = queryBuilder.listLazy();
        return userBloodGlucoseDays.isEmpty() ? "" : userBloodGlucoseDays.get(0).getSyncDate();
    }

    /**
     * Same as getBloodGlucoseDayLastSyncTime, but applied to reading rows.
     */
    public String getBloodGlucoseDayItemLastSyncTime() {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> queryBuilder = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilder.orderDesc(UserBloodGlucoseDayItemDao.Properties.SyncDate);
        queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems = queryBuilder.listLazy();
        return userBloodGlucoseDayItems.isEmpty() ? "" : userBloodGlucoseDayItems.get(0).getSyncDate();
    }

    /**
     * Builds one transfer object for each day at NEW or UPDATE, each carrying only that day's
     * pending readings. A pending reading under a day that is not pending is not collected.
     */
    public List<BloodGlucoseDayObject> getUnSyncedBloodGlucoseDayObjects() {
        List<BloodGlucoseDayObject> bloodGlucoseDayObjects = new ArrayList<>();
        List<BloodGlucoseItemObject> bloodGlucoseItemObjects = new ArrayList<>();
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();

        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));

        for (UserBloodGlucoseDay userBloodGlucoseDay : queryBuilder.listLazy()) {
            BloodGlucoseDayObject bloodGlucoseDayObject = new BloodGlucoseDayObject();
            bloodGlucoseDayObject.setBloodGlucoseDayId(userBloodGlucoseDay.getGuid());
            bloodGlucoseDayObject.setCreatedDate(userBloodGlucoseDay.getCreatedDate());
            bloodGlucoseDayObject.setIsDeletedInteger(userBloodGlucoseDay.getIsDeleted());
            bloodGlucoseDayObject.setMealDate(userBloodGlucoseDay.getDate());
            bloodGlucoseDayObject.setName(userBloodGlucoseDay.getName());

            // A null sync date is sent as "", so the transfer object never carries null here.
            if (userBloodGlucoseDay.getSyncDate() == null) {
                bloodGlucoseDayObject.setSyncDate("");
            } else {
                bloodGlucoseDayObject.setSyncDate(userBloodGlucoseDay.getSyncDate());
            }

            bloodGlucoseDayObject.setUpdatedDate(userBloodGlucoseDay.getUpdatedDate());
            // Runs a separate reading query for each day, keyed by the day's guid.
            bloodGlucoseDayObject.setBloodGlucoseDayItemList(getUnSyncedBloodGlucoseItems(userBloodGlucoseDay.getGuid()));

            bloodGlucoseDayObjects.add(bloodGlucoseDayObject);
        }
        return bloodGlucoseDayObjects;
    }

    /**
     * Selects the readings that point to this day guid and are at NEW or UPDATE, and turns each
     * into a transfer object.
     */
    private List<BloodGlucoseItemObject> getUnSyncedBloodGlucoseItems(String userBloodGlucoseDayId) {
        List<BloodGlucoseItemObject> bloodGlucoseItemObjects = new ArrayList<>();
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> qb = userBloodGlucoseDayItemDao.queryBuilder();
        qb.where(UserBloodGlucoseDayItemDao.Properties.UserBloodGlucoseDayId.eq(userBloodGlucoseDayId));
        qb.where(UserBloodGlucoseDayItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));

        List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems = qb.listLazy();
        for (UserBloodGlucoseDayItem userBloodGlucoseDayItem : userBloodGlucoseDayItems) {
            BloodGlucoseItemObject bloodGlucoseItemObject = new BloodGlucoseItemObject();
            bloodGlucoseItemObject.setGlucoseItemId(userBloodGlucoseDayItem.getGuid());
            bloodGlucoseItemObject.setBloodGlucoseDayId(userBloodGlucoseDayItem.getUserBloodGlucoseDayId());
            bloodGlucoseItemObject.setMealTimeTag(userBloodGlucoseDayItem.getMealTime());
            bloodGlucoseItemObject.setExTimeTag(userBloodGlucoseDayItem.getExTime());
            bloodGlucoseItemObject.setCreatedDate(userBloodGlucoseDayItem.getCreatedDate());
            bloodGlucoseItemObject.setIsDeletedInteger(userBloodGlucoseDayItem.getIsDeleted());
            bloodGlucoseItemObject.setUpdatedDate(userBloodGlucoseDayItem.getUpdatedDate());
            // The day's meal date is left empty, so the server links the reading only through
            // BloodGlucoseDayId.
            bloodGlucoseItemObject.setUserBloodGlucoseDayMealDate("");

            if (userBloodGlucoseDayItem.getSyncDate() == null) {
                bloodGlucoseItemObject.setSyncDate("");
            } else {
                bloodGlucoseItemObject.setSyncDate(userBloodGlucoseDayItem.getSyncDate());
            }

            // The stored glucose is decrypted with the storage key and encrypted again with the
            // transmission key. A null stored value, a failed decryption that returns null, or
            // blank text such as "  " all become null instead of ciphertext.
            if (userBloodGlucoseDayItem.getGlucose() != null) {
                String glucose = Common.decryptToString(userBloodGlucoseDayItem.getGlucose(), GoMealsSync.getEncryptionKey());
                if (glucose != null) {
                    bloodGlucoseItemObject.setGlucoseValue(glucose.trim().equals("") ? null : Common.encryptToString(glucose, GoMealsSync.getTransmissionKey(), 16));
                } else {
                    bloodGlucoseItemObject.setGlucoseValue(null);
                }
            } else {
                bloodGlucoseItemObject.setGlucoseValue(null);
            }

            // Notes are re-encrypted with the same rules as glucose, so blank or undecryptable
            // notes are sent as null.
            if (userBloodGlucoseDayItem.getNotes() != null) {
                String note = Common.decryptToString(userBloodGlucoseDayItem.getNotes(), GoMealsSync.getEncryptionKey());
                if (note != null) {
                    bloodGlucoseItemObject.setNotes(note.trim().equals("") ? null : Common.encryptToString(note, GoMealsSync.getTransmissionKey(), 16));
                } else {
                    bloodGlucoseItemObject.setNotes(null);
                }
            } else {
                bloodGlucoseItemObject.setNotes(null);
            }
            bloodGlucoseItemObjects.add(bloodGlucoseItemObject);
        }
        return bloodGlucoseItemObjects;
    }

    /**
     * For each day listed in GoMealsSync.tempBloodGlucoseDayObjects, sets the job id and moves NEW
     * to NEW_IN_PROGRESS or UPDATE to UPDATE_IN_PROGRESS. A day at any other status still gets the
     * job id. Its readings are then tagged from the same transfer object.
     */
    public void updateJobIDForChangedBloodGlucoseDays(String jobID) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        for (BloodGlucoseDayObject bloodGlucoseDayObject : GoMealsSync.tempBloodGlucoseDayObjects) {
            QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
            queryBuilder.where(UserBloodGlucoseDayDao.Properties.Guid.eq(bloodGlucoseDayObject.getBloodGlucoseDayId()));

            // Each listed guid must match a local day, because the first element is taken without
            // a check.
            UserBloodGlucoseDay userBloodGlucoseDay = queryBuilder.listLazy().get(0);
            // getStatus() is unboxed for the comparison, so the status must not be null. The
            // second check cannot match a row the first one just changed, because they test
            // different statuses.
            if (userBloodGlucoseDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userBloodGlucoseDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }

            userBloodGlucoseDay.setJobId(jobID);
            userBloodGlucoseDayDao.update(userBloodGlucoseDay);
            // The readings come from the transfer list, not from a fresh query, so only readings
            // gathered for this job are tagged.
            updateJobIDForChangedBloodGlucoseItems(bloodGlucoseDayObject.getBloodGlucoseDayItemList(), jobID);
        }
    }

    /**
     * Applies the same status move and job tag to each reading by guid. Every listed guid must
     * exist locally.
     */
    public void updateJobIDForChangedBloodGlucoseItems(List<BloodGlucoseItemObject> bloodGlucoseItemObjects, String jobID) {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        for (BloodGlucoseItemObject bloodGlucoseItemObject : bloodGlucoseItemObjects) {
            QueryBuilder<UserBloodGlucoseDayItem> queryBuilderDayItem = userBloodGlucoseDayItemDao.queryBuilder();
            queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.Guid.eq(bloodGlucoseItemObject.getGlucoseItemId()));

            UserBloodGlucoseDayItem userBloodGlucoseDayItem = queryBuilderDayItem.listLazy().get(0);
            if (userBloodGlucoseDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userBloodGlucoseDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userBloodGlucoseDayItem.setJobId(jobID);
            userBloodGlucoseDayItemDao.update(userBloodGlucoseDayItem);
        }
    }

    /**
     * Undoes a failed job: rows still at NEW_IN_PROGRESS return to NEW, rows at UPDATE_IN_PROGRESS
     * return to UPDATE, and their job id is cleared, so the next collection sends them again. A
     * row whose status changed after tagging matches neither query and keeps its job id.
     */
    public void revertStatusOfSyncedBloodGlucose(String jobID) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));

        List<UserBloodGlucoseDay> userBloodGlucoseDays = queryBuilder.listLazy();
        for (UserBloodGlucoseDay userBloodGlucoseDay : userBloodGlucoseDays) {
            if (userBloodGlucoseDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            userBloodGlucoseDay.setJobId(null);
            userBloodGlucoseDayDao.update(userBloodGlucoseDay);
        }
        // This second query runs after the first loop, so rows already reset to NEW are not picked
        // up again.
        queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserBloodGlucoseDay userBloodGlucoseDay : queryBuilder.listLazy()) {
            if (userBloodGlucoseDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            userBloodGlucoseDay.setJobId(null);
            userBloodGlucoseDayDao.update(userBloodGlucoseDay);
        }

        // Readings are selected by their own job id, independently of whether their day was
        // reverted.
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> queryBuilderDayItem = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));

        List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems = queryBuilderDayItem.listLazy();
        for (UserBloodGlucoseDayItem userBloodGlucoseDayItem : userBloodGlucoseDayItems) {
            if (userBloodGlucoseDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            userBloodGlucoseDayItem.setJobId(null);
            userBloodGlucoseDayItemDao.update(userBloodGlucoseDayItem);
        }
        queryBuilderDayItem = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserBloodGlucoseDayItem userBloodGlucoseDayItem : queryBuilderDayItem.listLazy()) {
            if (userBloodGlucoseDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            userBloodGlucoseDayItem.setJobId(null);
            userBloodGlucoseDayItemDao.update(userBloodGlucoseDayItem);
        }
    }

    /**
     * Marks every day and reading tagged with this job and still IN_PROGRESS COMPLETED. It stamps
     * them with GoMealsSync.bloodGlucoseLastSyncTime. Rows changed again since tagging keep their
     * pending status. The job id is not cleared.
     */
    public void updateStatusOfSyncedRecords(String jobID) {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDayDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserBloodGlucoseDay> userBloodGlucoseDays = queryBuilder.listLazy();
        for (UserBloodGlucoseDay userBloodGlucoseDay : userBloodGlucoseDays) {
            userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userBloodGlucoseDay.setSyncDate(GoMealsSync.bloodGlucoseLastSyncTime);
            userBloodGlucoseDayDao.update(userBloodGlucoseDay);
        }

        // Readings are settled by their own job id and status, so a reading completes even when
        // its day no longer matches.
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        QueryBuilder<UserBloodGlucoseDayItem> queryBuilderDayItem = userBloodGlucoseDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserBloodGlucoseDayItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserBloodGlucoseDayItem> userBloodGlucoseDayItems = queryBuilderDayItem.listLazy();
        for (UserBloodGlucoseDayItem userBloodGlucoseDayItem : userBloodGlucoseDayItems) {
            userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userBloodGlucoseDayItem.setSyncDate(GoMealsSync.bloodGlucoseLastSyncTime);
            userBloodGlucoseDayItemDao.update(userBloodGlucoseDayItem);
        }
    }

    /**
     * Projects every day row, including soft-deleted ones, to a pair of meal date and guid. This
     * is a lookup that maps a date to a local day id.
     */
    public List<BloodGlucoseDayObject> getBloodGlucoseMealDates() {
        UserBloodGlucoseDayDao userBloodGlucoseDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDao.queryBuilder();
        List<UserBloodGlucoseDay> userBloodGlucoseDays = queryBuilder.listLazy();

        List<BloodGlucoseDayObject> bloodGlucoseDayObjects = new ArrayList<>();
        for (final UserBloodGlucoseDay userBloodGlucoseDay : userBloodGlucoseDays) {
            BloodGlucoseDayObject bloodGlucoseDayObject = new BloodGlucoseDayObject();
            bloodGlucoseDayObject.setMealDate(userBloodGlucoseDay.getDate());
            bloodGlucoseDayObject.setBloodGlucoseDayId(userBloodGlucoseDay.getGuid());
            bloodGlucoseDayObjects.add(bloodGlucoseDayObject);
        }
        return bloodGlucoseDayObjects;
    }

    /**
     * Writes only the sync date of the day with this guid. Status and every other field stay as
     * they are, and a matching row is required.
     */
    public void updateBloodGlucoseDayWithId(String bloodGlucoseDayId, String syncDate) {
        UserBloodGlucoseDayDao userBloodGlucoseDao = mUserSession.getUserBloodGlucoseDayDao();
        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDao.queryBuilder();
        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Guid.eq(bloodGlucoseDayId));

        UserBloodGlucoseDay userBloodGlucoseDay = queryBuilder.listLazy().get(0);
        userBloodGlucoseDay.setSyncDate(syncDate);

        userBloodGlucoseDao.update(userBloodGlucoseDay);
    }

    /**
     * Runs as one transaction. An incoming day whose meal date already appears in the lookup list
     * only updates that local day's sync date and keeps the local guid, so the server's guid for
     * that date is not stored. Otherwise a COMPLETED day is written from the server fields.
     */
    public void persistBloodGlucoseDays(final List<BloodGlucoseDayObject> bloodGlucoseDayObjects) {
        mUserSession.runInTx(new Runnable() {
            public void run() {
                // The lookup list is read once and then grows inside the loop, so later days in
                // the same batch see the days inserted earlier.
                List<BloodGlucoseDayObject> bloodGlucoseMealDates = GoMealsSync.getBloodGlucoseMealDates();
                for (BloodGlucoseDayObject bloodGlucoseDayObject : bloodGlucoseDayObjects) {
                    boolean bgDayExist = false;
                    String currentMealDate = bloodGlucoseDayObject.getMealDate();
                    for (BloodGlucoseDayObject tempBloodGlucoseDayObject : bloodGlucoseMealDates) {
                        if (tempBloodGlucoseDayObject.getMealDate().equals(currentMealDate)) {
                            bgDayExist = true;
                            updateBloodGlucoseDayWithId(tempBloodGlucoseDayObject.getBloodGlucoseDayId(), bloodGlucoseDayObject.getSyncDate());
                            break;
                        }
                    }

                    if (!bgDayExist) {
                        UserBloodGlucoseDay userBloodGlucoseDay = new UserBloodGlucoseDay();
                        userBloodGlucoseDay.setGuid(bloodGlucoseDayObject.getBloodGlucoseDayId());
                        userBloodGlucoseDay.setCreatedDate(bloodGlucoseDayObject.getCreatedDate());
                        userBloodGlucoseDay.setIsDeleted(bloodGlucoseDayObject.getIsDeleted());
                        userBloodGlucoseDay.setDate(bloodGlucoseDayObject.getMealDate());
                        // The server's name, not its date, follows the prefix, which gives "Blood
                        // Glucose For  N" for a name "N".
                        userBloodGlucoseDay.setName(String.format("%s %s", "Blood Glucose For ", bloodGlucoseDayObject.getName()));
                        userBloodGlucoseDay.setSyncDate(bloodGlucoseDayObject.getSyncDate());
                        userBloodGlucoseDay.setUpdatedDate(bloodGlucoseDayObject.getUpdatedDate());
                        userBloodGlucoseDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);

                        userBloodGlucoseDay.setCreatedBy(GoMealsSync.getUserProfileId());
                        userBloodGlucoseDay.setUpdatedBy(GoMealsSync.getUserProfileId());

                        UserBloodGlucoseDayDao userBloodGlucoseDao = mUserSession.getUserBloodGlucoseDayDao();
                        QueryBuilder<UserBloodGlucoseDay> queryBuilder = userBloodGlucoseDao.queryBuilder();
                        queryBuilder.where(UserBloodGlucoseDayDao.Properties.Guid.eq(userBloodGlucoseDay.getGuid()));

                        // A row with this guid but a different date is overwritten, not
                        // duplicated.
                        if (queryBuilder.listLazy().size() <= 0) {
                            userBloodGlucoseDao.insert(userBloodGlucoseDay);
                        } else {
                            UserBloodGlucoseDay _userBloodGlucoseDay = queryBuilder.listLazy().get(0);
                            // Copying the existing primary key makes update target that row.
                            // Without it, the update would have no key to match.
                            userBloodGlucoseDay.setId(_userBloodGlucoseDay.getId());
                            userBloodGlucoseDao.update(userBloodGlucoseDay);
                        }

                        BloodGlucoseDayObject bloodGlucoseDayObjectObj = new BloodGlucoseDayObject();
                        bloodGlucoseDayObjectObj.setMealDate(userBloodGlucoseDay.getDate());
                        bloodGlucoseDayObjectObj.setBloodGlucoseDayId(userBloodGlucoseDay.getGuid());
                        // The appended entry makes a second incoming day with the same date, for
                        // example two days both dated "D" in one batch, take the sync-date-only
                        // path instead of a second insert.
                        bloodGlucoseMealDates.add(bloodGlucoseDayObjectObj);
                    }
                }
            }
        });
    }

    /**
     * Runs as one transaction and writes each incoming reading as COMPLETED, inserting it or
     * overwriting the row with the same guid. The value is decrypted with the transmission key and
     * encrypted again with the storage key, with blank or undecryptable values stored as null.
     */
    public void persistBloodGlucoseItems(final List<BloodGlucoseItemObject> bloodGlucoseItemObjects) {
        mUserSession.runInTx(new Runnable() {
            public void run() {
                // Declared outside the loop but read only when isBGDayExist is true, which sets it
                // in the same pass, so a value left from an earlier reading is never used.
                String parentBGDayId = null;
                for (BloodGlucoseItemObject bloodGlucoseItemObject : bloodGlucoseItemObjects) {
                    boolean isBGDayExist = false;
                    String currentBGMealDate = bloodGlucoseItemObject.getUserBloodGlucoseDayMealDate();
                    // The lookup list is fetched again for every reading. The reading's day meal
                    // date must not be null, because equals is called on it.
                    for (BloodGlucoseDayObject tempBloodGlucoseDayObject : GoMealsSync.getBloodGlucoseMealDates()) {
                        if (currentBGMealDate.equals(tempBloodGlucoseDayObject.getMealDate())) {
                            isBGDayExist = true;
                            parentBGDayId = tempBloodGlucoseDayObject.getBloodGlucoseDayId();
                            break;
                        }
                    }

                    UserBloodGlucoseDayItem userBloodGlucoseDayItem = new UserBloodGlucoseDayItem();
                    userBloodGlucoseDayItem.setGuid(bloodGlucoseItemObject.getGlucoseItemId());
                    userBloodGlucoseDayItem.setMealTime(bloodGlucoseItemObject.getMealTimeTag());
                    userBloodGlucoseDayItem.setExTime(bloodGlucoseItemObject.getExTimeTag());
                    userBloodGlucoseDayItem.setCreatedDate(bloodGlucoseItemObject.getCreatedDate());
                    userBloodGlucoseDayItem.setUpdatedDate(bloodGlucoseItemObject.getUpdatedDate());
                    userBloodGlucoseDayItem.setCreatedBy(GoMealsSync.getUserProfileId());
                    userBloodGlucoseDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                    userBloodGlucoseDayItem.setIsDeleted(bloodGlucoseItemObject.getIsDeleted());
                    userBloodGlucoseDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userBloodGlucoseDayItem.setSyncDate(bloodGlucoseItemObject.getSyncDate());

                    // A local day with the same date wins over the server's day id, so readings
                    // attach to the local guid kept by persistBloodGlucoseDays.
                    if (isBGDayExist)
                        userBloodGlucoseDayItem.setUserBloodGlucoseDayId(parentBGDayId);
                    else
                        userBloodGlucoseDayItem.setUserBloodGlucoseDayId(bloodGlucoseItemObject.getBloodGlucoseDayId());

                    if (bloodGlucoseItemObject.getGlucoseValue() != null) {
                        String glucose = Common.decryptToString(bloodGlucoseItemObject.getGlucoseValue(),
                                GoMealsSync.getTransmissionKey());
                        if (glucose != null) {
                            userBloodGlucoseDayItem.setGlucose(glucose.trim().equals("") ? null : Common.encryptToString(glucose, GoMealsSync.getEncryptionKey(), 16));
                        } else {
                            userBloodGlucoseDayItem.setGlucose(null);
                        }
                    } else {
                        userBloodGlucoseDayItem.setGlucose(null);
                    }

                    if (bloodGlucoseItemObject.getNotes() != null) {
                        String notes = Common.decryptToString(bloodGlucoseItemObject.getNotes(), GoMealsSync.getTransmissionKey());
                        if (notes != null)
                            userBloodGlucoseDayItem.setNotes(notes.trim().equals("") ? null : Common.encryptToString(notes, GoMealsSync.getEncryptionKey(), 16));
                        else
                            userBloodGlucoseDayItem.setNotes(null);
                    } else {
                        userBloodGlucoseDayItem.setNotes(null);
                    }

                    UserBloodGlucoseDayItemDao userBloodGlucoseItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
                    QueryBuilder<UserBloodGlucoseDayItem> queryBuilder = userBloodGlucoseItemDao.queryBuilder();
                    queryBuilder.where(UserBloodGlucoseDayItemDao.Properties.Guid.eq(userBloodGlucoseDayItem.getGuid()));

                    // When a reading with this guid exists, its primary key is copied so the
                    // update replaces that row in place.
                    if (queryBuilder.listLazy().size() <= 0) {
                        userBloodGlucoseItemDao.insert(userBloodGlucoseDayItem);
                    } else {
                        UserBloodGlucoseDayItem _userBloodGlucoseDayItem = queryBuilder.listLazy().get(0);
                        userBloodGlucoseDayItem.setId(_userBloodGlucoseDayItem.getId());
                        userBloodGlucoseItemDao.update(userBloodGlucoseDayItem);
                    }
                }
            }
        });
    }

    /**
     * Hard-deletes every reading and then every day. No soft-delete flag or sync status is set, so
     * nothing of this removal is queued for sync.
     */
    public void truncate() {
        truncateUserBloodGlucoseDayItem();
        truncateUserBloodGlucoseDay();
    }

    private void truncateUserBloodGlucoseDay() {
        UserBloodGlucoseDayDao userBloodGlucoseDayDao = mUserSession.getUserBloodGlucoseDayDao();
        userBloodGlucoseDayDao.deleteAll();
    }

    private void truncateUserBloodGlucoseDayItem() {
        UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao = mUserSession.getUserBloodGlucoseDayItemDao();
        userBloodGlucoseDayItemDao.deleteAll();
    }
}
