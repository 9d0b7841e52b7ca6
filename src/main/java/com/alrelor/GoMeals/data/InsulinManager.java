/*
 * Stores a user's insulin log in a local SQLite database through one greenDAO session. Day rows
 * group item rows, and each item holds its day's guid as its parent id. Local edits create rows or
 * soft-delete them and mark them NEW or UPDATE. The upload path reads those rows into transfer
 * objects and re-encrypts insulin units and notes from the storage key to the transmission key.
 * Rows tagged with a job id move to an IN_PROGRESS status, then become COMPLETED or return to NEW
 * or UPDATE, depending on which of the two methods is called. The download path writes server days
 * and items as COMPLETED inside transactions, matching days by date and re-encrypting back to the
 * storage key.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.BloodGlucose.Insulin.InsulinDayObject;
import com.alrelor.GoMeals.WebService.BloodGlucose.Insulin.InsulinItemObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.userdb.UserInsulinDay;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;
import com.alrelor.GoMeals.userdb.dao.DaoMaster;
import com.alrelor.GoMeals.userdb.dao.DaoSession;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.dao.UserInsulinDayDao;
import com.alrelor.GoMeals.userdb.dao.UserInsulinDayItemDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works through mUserSession. getInstance shares a single instance, but the
 * constructor is public, so building one directly gives an independent instance with its own
 * session.
 */
public class InsulinManager {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static InsulinManager mInstance = null;
    private DaoMaster mUserMaster;
    private DaoSession mUserSession;

    public static InsulinManager getInstance (Context mContext){
        if (InsulinManager.mInstance == null) {
            // The application context is used so the shared instance never holds on to the
            // caller's context.
            InsulinManager.mInstance = new InsulinManager(mContext.getApplicationContext());
        }
        return InsulinManager.mInstance;
    }

    public InsulinManager (Context context){
        // The database name and path come from string resources, and the open helper is obtained
        // through its own getInstance.
        UserDatabaseOpenHelper helper = UserDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_user_name), context.getString(R.string.db_user_path));
        SQLiteDatabase db = helper.getWritableDatabase();
        mUserMaster = new DaoMaster(db);
        // Every DAO used below comes from this one session, so all reads and writes in this class
        // go through the same session.
        mUserSession = mUserMaster.newSession();
    }

    public long addUserInsulinDay(UserInsulinDay userInsulinDay) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        // insertOrReplace overwrites a row that has the same primary key and returns the row id.
        return userInsulinDayDao.insertOrReplace(userInsulinDay);
    }

    /**
     * Works like addUserInsulinDay but for an item row: a row with the same key is overwritten and
     * the row id is returned.
     */
    public long addUserInsulinDayItem(UserInsulinDayItem userInsulinDayItem) {
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        return userInsulinDayItemDao.insertOrReplace(userInsulinDayItem);
    }

    public UserInsulinDayItem getUserInsulinDayItemWithId(String insulinDayItemID) {
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        QueryBuilder<UserInsulinDayItem> queryBuilder = userInsulinDayItemDao.queryBuilder();
        // The lookup is by guid, not by row id. The caller must pass the guid of an existing item,
        // because the first result is taken with get(0) and no size check is made.
        queryBuilder.where(UserInsulinDayItemDao.Properties.Guid.eq(insulinDayItemID));
        UserInsulinDayItem userInsulinDayItem = queryBuilder.listLazy().get(0);
        return  userInsulinDayItem;
    }

    public  UserInsulinDay getUserInsulinDayForDate(String date) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.Date.eq(date));
        // Looks the day up by its date string and creates it when no row matches, so this method
        // never returns null. Calling it twice with a new date creates the row on the first call
        // and returns that same row on the second.
        if (queryBuilder.listLazy().size() <= 0 ) {
            return createInsulinDayForDate(date);
        } else {
            UserInsulinDay userInsulinDay =  queryBuilder.listLazy().get(0);
            return userInsulinDay;
        }
    }

    public  UserInsulinDay createInsulinDayForDate(String date) {
        UserInsulinDay userInsulinDay = new  UserInsulinDay();
        userInsulinDay.setGuid(new Guid().stringValue());
        userInsulinDay.setDate(date);
        userInsulinDay.setCreatedDate(Common.getCurrentDateTime());
        userInsulinDay.setUserProfileId(GoMealsSync.getUserProfileId());
        userInsulinDay.setIsDeleted(0);
        // The literal already ends in a space and the format adds another, so a date d gives the
        // name "Insulin For  d" with two spaces.
        userInsulinDay.setName(String.format("%s %s", "Insulin For ", date));
        // NEW status puts the day in the set that getUnSyncedInsulinDayObjects collects for
        // upload.
        userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        userInsulinDay.setIsDeleted(0);
        userInsulinDay.setUpdatedDate(Common.getCurrentDateTime());
        userInsulinDay.setCreatedBy(GoMealsSync.getUserProfileId());
        userInsulinDay.setUpdatedBy(GoMealsSync.getUserProfileId());
        // The day is written to the database before it is returned, so the caller gets a row that
        // has already been stored.
        addUserInsulinDay(userInsulinDay);
        return userInsulinDay;
    }

    public List<UserInsulinDayItem>  getUserInsulinDayItemsInOrder(UserInsulinDay userInsulinDay){
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        // greenDAO's queryRaw puts this text after its own SELECT of the item columns FROM the
        // item table aliased T. The join links each item to its day by guid and then filters on
        // the day's DATE. If several day rows share a date, items from all of them are returned. A
        // NULL IS_DELETED counts as not deleted. Newest created items come first.
        String query = "INNER JOIN UserInsulinDay UBGD ON UBGD.'GUID' = T.'USER_INSULIN_DAY_ID'" +
                "WHERE UBGD.DATE = ? and IfNull(T.IS_DELETED, 0) == 0 order by T.'CREATED_DATE' desc";
        List<UserInsulinDayItem> userInsulinDayItems = userInsulinDayItemDao.queryRaw(query, userInsulinDay.getDate());
        return userInsulinDayItems;
    }

    public List<UserInsulinDayItem>  userInsulinDayItems(UserInsulinDay currentInsulinDay){
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        // Uses the same join and filter as getUserInsulinDayItemsInOrder but sorts by meal time
        // and then by creation time, both ascending, so items for the same meal time keep the
        // order they were entered in.
        String query = "INNER JOIN UserInsulinDay UBGD ON UBGD.'GUID' = T.'USER_INSULIN_DAY_ID'" +
                "WHERE UBGD.DATE = ? and IfNull(T.IS_DELETED, 0) == 0 order by T.'MEAL_TIME' asc, T.'CREATED_DATE' asc";
        List<UserInsulinDayItem> userInsulinDayItems = userInsulinDayItemDao.queryRaw(query,  currentInsulinDay.getDate());
        return userInsulinDayItems;
    }

    public void deleteInsulinItems(List<UserInsulinDayItem> insulinItemListToDelete) {
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        // Each item is fetched again by guid, so it is the stored row that gets changed, not the
        // passed object. Guids with no stored row are skipped.
        for (UserInsulinDayItem userInsulinDayItemObject : insulinItemListToDelete) {
            QueryBuilder<UserInsulinDayItem> queryBuilder = userInsulinDayItemDao.queryBuilder();
            queryBuilder.where(UserInsulinDayItemDao.Properties.Guid.eq(userInsulinDayItemObject.getGuid()));
            if (queryBuilder.listLazy().size() > 0) {
                UserInsulinDayItem userInsulinDayItem = queryBuilder.listLazy().get(0);
                // This is a soft delete: the row stays in the table and the day-item queries hide
                // it through their IS_DELETED filter. The UPDATE status makes the next upload send
                // the deletion.
                userInsulinDayItem.setIsDeleted(1);
                userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userInsulinDayItem.setUpdatedDate(Common.getCurrentDateTime());
                userInsulinDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                userInsulinDayItemDao.update(userInsulinDayItem);
            }
        }
    }

    /**
     * Marks the day for a given date as changed so that it is uploaded again. Nothing happens when
     * no day has that date.
     */
    public void updateInsulinDayForDate(String currentInsulinDateInString) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.Date.eq(currentInsulinDateInString));
        if (queryBuilder.listLazy().size() > 0) {
            UserInsulinDay insulinDay = queryBuilder.listLazy().get(0);
            // A day that is still NEW keeps that status, because NEW is already in the upload set.
            // Any other status becomes UPDATE, with a fresh update time and user.
            if(insulinDay.getStatus() != GoMealsSync.SYNC_STATUS_NEW){
                insulinDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                insulinDay.setUpdatedDate(Common.getCurrentDateTime());
                insulinDay.setUpdatedBy(GoMealsSync.getUserProfileId());
                userInsulinDayDao.update(insulinDay);
            }
        }
    }

    /**
     * Returns the newest sync date stored on any day row, or "" when no day has a non-empty sync
     * date.
     */
    public String getInsulinDayLastSyncTime(){
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        // Sorting descending with a limit of 1 picks the greatest stored sync date string among
        // rows that have a non-null, non-empty value.
        queryBuilder.orderDesc(UserInsulinDayDao.Properties.SyncDate);
        queryBuilder.where(UserInsulinDayDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserInsulinDayDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserInsulinDay> userInsulinDays = queryBuilder.listLazy();
        return userInsulinDays.isEmpty() ? "" : userInsulinDays.get(0).getSyncDate();
    }

    /**
     * Works the same way as getInsulinDayLastSyncTime but over item rows.
     */
    public String getInsulinItemLastSyncTime(){
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        QueryBuilder<UserInsulinDayItem> queryBuilder = userInsulinDayItemDao.queryBuilder();
        queryBuilder.orderDesc(UserInsulinDayItemDao.Properties.SyncDate);
        queryBuilder.where(UserInsulinDayItemDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserInsulinDayItemDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserInsulinDayItem> userInsulinDayItems = queryBuilder.listLazy();
        return userInsulinDayItems.isEmpty() ? "" : userInsulinDayItems.get(0).getSyncDate();
    }

    /**
     * Builds the upload payload. Only days with status NEW or UPDATE are included, and each
     * carries only its own NEW or UPDATE items. Items changed under a day with any other status
     * are not collected here, which is why updateInsulinDayForDate marks the parent day.
     */
    public List<InsulinDayObject> getUnSyncedInsulinDayObjects() {

        List<InsulinDayObject> insulinDayObjects = new ArrayList<>();
        List<UserInsulinDayItem> userInsulinDayItemList = new ArrayList<>();
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserInsulinDay> userInsulinDays = queryBuilder.listLazy();
        for (UserInsulinDay userInsulinDay : userInsulinDays) {
            InsulinDayObject insulinDayObject = new InsulinDayObject();
            insulinDayObject.setInsulinDayId(userInsulinDay.getGuid());
            insulinDayObject.setInsulinDate(userInsulinDay.getDate());
            insulinDayObject.setCreatedDate(userInsulinDay.getCreatedDate());
            insulinDayObject.setIsDeletedInteger(userInsulinDay.getIsDeleted());
            insulinDayObject.setName(userInsulinDay.getName());

            // A null sync date is sent as "" so the payload never holds null here.
            if (userInsulinDay.getSyncDate() == null) {
                insulinDayObject.setSyncDate("");
            } else {
                insulinDayObject.setSyncDate(userInsulinDay.getSyncDate());
            }
            insulinDayObject.setUpdatedDate(userInsulinDay.getUpdatedDate());
            // The items are looked up by the day's guid, matching the parent id that local items
            // store.
            insulinDayObject.setUserInsulinReadingList(getUnSyncedInsulinItems(userInsulinDay.getGuid()));
            insulinDayObjects.add(insulinDayObject);
        }
        return insulinDayObjects;
    }

    private List<InsulinItemObject> getUnSyncedInsulinItems(String userInsulinDayId) {

        // For each item, the insulin units and notes are decrypted with the storage key and
        // encrypted again with the transmission key.
        List<InsulinItemObject> insulinItemObjects = new ArrayList<>();
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        QueryBuilder<UserInsulinDayItem> queryBuilder = userInsulinDayItemDao.queryBuilder();
        queryBuilder.where(UserInsulinDayItemDao.Properties.UserInsulinDayId.eq(userInsulinDayId));
        queryBuilder.where(UserInsulinDayItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserInsulinDayItem> userInsulinDayItems = queryBuilder.listLazy();
        // Shared by every item and both fields, but always assigned before each use, so no value
        // carries over from an earlier item.
        String encryptedString = null;
        for (UserInsulinDayItem userInsulinDayItem : userInsulinDayItems) {
            InsulinItemObject insulinItemObject = new InsulinItemObject();
            insulinItemObject.setInsulinItemId(userInsulinDayItem.getGuid());
            insulinItemObject.setCreatedDate(userInsulinDayItem.getCreatedDate());
            insulinItemObject.setInsulinMealTagId(userInsulinDayItem.getMealTime());
            insulinItemObject.setInsulinTypeId(userInsulinDayItem.getInsulinType());
            insulinItemObject.setIsDeletedInteger(userInsulinDayItem.getIsDeleted());
            insulinItemObject.setUserInsulinDayId(userInsulinDayItem.getUserInsulinDayId());
            insulinItemObject.setUserInsulinDayDate("");
            if (userInsulinDayItem.getSyncDate() == null) {
                insulinItemObject.setSyncDate("");
            } else {
                insulinItemObject.setSyncDate(userInsulinDayItem.getSyncDate());
            }
            insulinItemObject.setUpdatedDate(userInsulinDayItem.getUpdatedDate());
            insulinItemObject.setUserInsulinDayDate("");
            insulinItemObject.setUserInsulinDayId(userInsulinDayItem.getUserInsulinDayId());

            //Encrypting Insulin with transmission key
            if (userInsulinDayItem.getInsulin() != null) {
                // A null result from decryptToString leaves the field null in the payload.
                String decryptedStringy = Common.decryptToString(userInsulinDayItem.getInsulin(), GoMealsSync.getEncryptionKey());
                if (decryptedStringy != null) {
                    // A value that is blank after trimming is sent as null instead of being
                    // encrypted. For example, a stored note of "  " decrypts, trims to "", and is
                    // sent as null.
                    encryptedString = (decryptedStringy.trim().equals("")) ? null : Common.encryptToString(decryptedStringy, GoMealsSync.getTransmissionKey(), 16);
                    insulinItemObject.setInsulinUnits(encryptedString);
                } else {
                    insulinItemObject.setInsulinUnits(null);
                }
            } else {
                insulinItemObject.setInsulinUnits(null);
            }

            //Encrypting Notes with transmission key
            if (userInsulinDayItem.getNotes() != null) {
                String decryptedStringy = Common.decryptToString(userInsulinDayItem.getNotes(), GoMealsSync.getEncryptionKey());
                if (decryptedStringy != null) {
                    encryptedString = (decryptedStringy.trim().equals("")) ? null : Common.encryptToString(decryptedStringy, GoMealsSync.getTransmissionKey(), 16);
                    insulinItemObject.setNotes(encryptedString);
                } else {
                    insulinItemObject.setNotes(null);
                }
            } else {
                insulinItemObject.setNotes(null);
            }

            insulinItemObjects.add(insulinItemObject);
        }
        return insulinItemObjects;
    }

    public void updateJobIDForChangedInsulinDay(String jobId) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        // GoMealsSync.tempInsulinDayObjects must hold the days that were sent under this job. Each
        // of those days must still exist locally, because the row is taken with get(0) and no size
        // check is made.
        for (InsulinDayObject insulinDayObject : GoMealsSync.tempInsulinDayObjects) {
            QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
            queryBuilder.where(UserInsulinDayDao.Properties.Guid.eq(insulinDayObject.getInsulinDayId()));
            UserInsulinDay userInsulinDay = queryBuilder.listLazy().get(0);

            // The checks run one after the other. A day that is neither NEW nor UPDATE keeps its
            // status but is still stamped with the job id.
            if (userInsulinDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userInsulinDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userInsulinDay.setJobId(jobId);
            userInsulinDayDao.update(userInsulinDay);
            // Only the items listed inside this day's object are tagged, so tagging follows what
            // was actually sent.
            updateJobIDForChangedInsulinItems(insulinDayObject.getUserInsulinReadingList(), jobId);
        }
    }

    private void updateJobIDForChangedInsulinItems(List<InsulinItemObject> userInsulinReadingList, String jobId) {
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        for (InsulinItemObject insulinItemObject : userInsulinReadingList) {
            QueryBuilder<UserInsulinDayItem> queryBuilderDayItem = userInsulinDayItemDao.queryBuilder();
            queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.Guid.eq(insulinItemObject.getInsulinItemId()));
            // Each sent item must still exist locally, because the row is taken with get(0) and no
            // size check is made.
            UserInsulinDayItem userInsulinDayItem = queryBuilderDayItem.listLazy().get(0);
            if (userInsulinDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userInsulinDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userInsulinDayItem.setJobId(jobId);
            userInsulinDayItemDao.update(userInsulinDayItem);
        }
    }


    /**
     * Returns the rows tagged with this job from NEW_IN_PROGRESS to NEW and from
     * UPDATE_IN_PROGRESS to UPDATE, and clears their job id. Both statuses are back in the set
     * that getUnSyncedInsulinDayObjects selects, so the rows are sent again on the next upload.
     * Rows of this job with any other status are left unchanged.
     */
    public void revertStatusOfSyncedInsulin(String jobID) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserInsulinDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserInsulinDay> userInsulinDays = queryBuilder.listLazy();
        for (UserInsulinDay userInsulinDay : userInsulinDays) {
            if (userInsulinDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            userInsulinDay.setJobId(null);
            userInsulinDayDao.update(userInsulinDay);
        }
        // Fresh builder so the status conditions don't combine with the previous query
        queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserInsulinDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userInsulinDays = queryBuilder.listLazy();
        for (UserInsulinDay userInsulinDay : userInsulinDays) {
            if (userInsulinDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            userInsulinDay.setJobId(null);
            userInsulinDayDao.update(userInsulinDay);
        }

        // Items are matched by job id alone, not through their parent day, so items that were
        // tagged under a day whose row has changed since are still reverted.
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        QueryBuilder<UserInsulinDayItem> queryBuilderDayItem = userInsulinDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserInsulinDayItem> userInsulinDayItems = queryBuilderDayItem.listLazy();
        for (UserInsulinDayItem userInsulinDayItem : userInsulinDayItems) {
            if (userInsulinDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            userInsulinDayItem.setJobId(null);
            userInsulinDayItemDao.update(userInsulinDayItem);
        }
        queryBuilderDayItem = userInsulinDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userInsulinDayItems = queryBuilderDayItem.listLazy();
        for (UserInsulinDayItem userInsulinDayItem : userInsulinDayItems) {
            if (userInsulinDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            userInsulinDayItem.setJobId(null);
            userInsulinDayItemDao.update(userInsulinDayItem);
        }
    }

    /**
     * Every row tagged with the job and still IN_PROGRESS becomes COMPLETED, and its sync date is
     * set from GoMealsSync.insulinLastSyncTime, which must already hold this sync's time. The job
     * id is left in place.
     */
    public void updateStatusOfSyncedRecords(String jobID) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserInsulinDayDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserInsulinDay> userInsulinDays = queryBuilder.listLazy();
        for (UserInsulinDay userInsulinDay : userInsulinDays) {
            userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userInsulinDay.setSyncDate(GoMealsSync.insulinLastSyncTime);
            userInsulinDayDao.update(userInsulinDay);
        }
        // Items are completed by job id alone, without regard to their parent day's status.
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        QueryBuilder<UserInsulinDayItem> queryBuilderDayItem = userInsulinDayItemDao.queryBuilder();
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.JobId.eq(jobID));
        queryBuilderDayItem.where(UserInsulinDayItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserInsulinDayItem> userInsulinDayItems = queryBuilderDayItem.listLazy();
        for (UserInsulinDayItem userInsulinDayItem : userInsulinDayItems) {
            userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userInsulinDayItem.setSyncDate(GoMealsSync.insulinLastSyncTime);
            userInsulinDayItemDao.update(userInsulinDayItem);
        }
    }

    /**
     * Returns only the date and guid of every day row, including soft-deleted ones, since no
     * filter is applied. The persist methods use these as the date lookup.
     */
    public List<InsulinDayObject> getInsulinMealDates() {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        List<UserInsulinDay> userInsulinDays = queryBuilder.listLazy();
        List<InsulinDayObject> insulinDayObjects = new ArrayList<>();

        for (UserInsulinDay userInsulinDay : userInsulinDays) {
            InsulinDayObject insulinDayObject = new InsulinDayObject();
            insulinDayObject.setInsulinDate(userInsulinDay.getDate());
            insulinDayObject.setInsulinDayId(userInsulinDay.getGuid());
            insulinDayObjects.add(insulinDayObject);
        }
        return insulinDayObjects;
    }

    public void persistInsulinDays(final List<InsulinDayObject> insulinDayObjectList) {
        // runInTx runs the whole batch in a single database transaction.
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The existing dates come from GoMealsSync, not from a query in this method. New
                // days are appended to this list below, so it must accept additions.
                List<InsulinDayObject> insulinDayObjects = GoMealsSync.getInsulinMealDates();
                for (InsulinDayObject insulinDayObject : insulinDayObjectList) {
                    boolean insulinDayExists = false;
                    String currentMealDate = insulinDayObject.getInsulinDate();
                    for (InsulinDayObject tempInsulinDayObject : insulinDayObjects) {
                        // Days are matched by date, not by guid. When a local day already has this
                        // date, only its sync date is updated, and the server's guid and other
                        // fields are dropped.
                        if(currentMealDate.equals(tempInsulinDayObject.getInsulinDate())) {
                            insulinDayExists = true;
                            updateInsulinDayWithId(tempInsulinDayObject.getInsulinDayId(),insulinDayObject.getSyncDate());
                            break;
                        }
                    }

                    if (!insulinDayExists) {
                        // The new day takes the server's guid and fields, and the current user as
                        // owner, creator and updater.
                        UserInsulinDay userInsulinDay = new UserInsulinDay();
                        userInsulinDay.setGuid(insulinDayObject.getInsulinDayId());
                        userInsulinDay.setCreatedDate(insulinDayObject.getCreatedDate());
                        userInsulinDay.setName(insulinDayObject.getName());
                        userInsulinDay.setDate(insulinDayObject.getInsulinDate());
                        userInsulinDay.setSyncDate(insulinDayObject.getSyncDate());
                        userInsulinDay.setUpdatedDate(insulinDayObject.getUpdatedDate());
                        userInsulinDay.setIsDeleted(insulinDayObject.getIsDeleted());
                        userInsulinDay.setUpdatedBy(GoMealsSync.getUserProfileId());
                        userInsulinDay.setCreatedBy(GoMealsSync.getUserProfileId());
                        userInsulinDay.setUserProfileId(GoMealsSync.getUserProfileId());
                        // COMPLETED keeps a downloaded day out of the next upload.
                        userInsulinDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);

                        UserInsulinDayDao userinsulinDao = mUserSession.getUserInsulinDayDao();
                        QueryBuilder<UserInsulinDay> queryBuilder = userinsulinDao.queryBuilder();
                        queryBuilder.where(UserInsulinDayDao.Properties.Guid.eq(userInsulinDay.getGuid()));
                        // The guid is checked again because a row with this guid can exist even
                        // though its date did not match. In that case the stored row id is copied
                        // in so that update overwrites that row.
                        if (queryBuilder.listLazy().size() <= 0) {
                            userinsulinDao.insert(userInsulinDay);
                        } else {
                            UserInsulinDay _userInsulinDay = queryBuilder.listLazy().get(0);
                            userInsulinDay.setId(_userInsulinDay.getId());
                            userinsulinDao.update(userInsulinDay);
                        }

                        InsulinDayObject insulinDayObjectObj = new InsulinDayObject();
                        insulinDayObjectObj.setInsulinDate(userInsulinDay.getDate());
                        insulinDayObjectObj.setInsulinDayId(userInsulinDay.getGuid());
                        // The new day is recorded in the lookup list, so a later entry in the same
                        // batch with the same date counts as existing. For example, if two server
                        // days share a date, the first is inserted and the second only updates the
                        // first one's sync date.
                        insulinDayObjects.add(insulinDayObjectObj);
                    }
                }
            }
        });
    }

    /**
     * The day must exist, because the row is taken with get(0) and no size check is made. Only the
     * sync date changes.
     */
    private void updateInsulinDayWithId(String insulinDayId, String syncDate) {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        QueryBuilder<UserInsulinDay> queryBuilder = userInsulinDayDao.queryBuilder();
        queryBuilder.where(UserInsulinDayDao.Properties.Guid.eq(insulinDayId));
        UserInsulinDay userInsulinDay = queryBuilder.listLazy().get(0);
        userInsulinDay.setSyncDate(syncDate);
        userInsulinDayDao.update(userInsulinDay);
    }

    /**
     * Upserts server items by guid in one transaction. Each item's parent day is resolved from its
     * date, and insulin units and notes are re-encrypted from the transmission key to the storage
     * key.
     */
    public void persistInsulinDayItems(final List<InsulinItemObject> insulinItemObjectsList) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                String parentInsulinDayId = null;
                for (InsulinItemObject insulinItemObject : insulinItemObjectsList) {
                    boolean isInsulindayExist = false;
                    String currentInsulinMealDate = insulinItemObject.getUserInsulinDayDate();
                    // The date list is fetched from GoMealsSync again for each item, and the first
                    // day whose date matches gives the parent guid.
                    for (InsulinDayObject tempInsulinDayObject : GoMealsSync.getInsulinMealDates()) {
                        // Each item's userInsulinDayDate must be non-null, because equals is
                        // called on it.
                        if(currentInsulinMealDate.equals(tempInsulinDayObject.getInsulinDate())) {
                            isInsulindayExist = true;
                            parentInsulinDayId = tempInsulinDayObject.getInsulinDayId();
                            break;
                        }
                    }

                    UserInsulinDayItem userInsulinDayItem = new UserInsulinDayItem();
                    userInsulinDayItem.setGuid(insulinItemObject.getInsulinItemId());
                    userInsulinDayItem.setMealTime(insulinItemObject.getInsulinMealTagId());
                    userInsulinDayItem.setInsulinType(insulinItemObject.getInsulinTypeId());
                    userInsulinDayItem.setCreatedDate(insulinItemObject.getCreatedDate());
                    userInsulinDayItem.setUpdatedDate(insulinItemObject.getUpdatedDate());
                    userInsulinDayItem.setCreatedBy(GoMealsSync.getUserProfileId());
                    userInsulinDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                    userInsulinDayItem.setIsDeleted(insulinItemObject.getIsDeleted());

                    // COMPLETED keeps a downloaded item out of the next upload.
                    userInsulinDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userInsulinDayItem.setSyncDate(insulinItemObject.getSyncDate());

                    if (isInsulindayExist) {
                        userInsulinDayItem.setUserInsulinDayId(parentInsulinDayId);
                    } else {
                        // With no local day for the item's date, the server's day id is used as
                        // its parent id, so the item is linked to no existing day until one with
                        // that id arrives.
                        userInsulinDayItem.setUserInsulinDayId(insulinItemObject.getUserInsulinDayId());
                    }


                    String encryptedString = null;
                    //Re-encrypting Insulin from transmission key to storage key
                    if (insulinItemObject.getInsulinUnits() != null) {
                        // Reverses the upload path. A value that fails to decrypt, or that is
                        // blank after trimming, is stored as null.
                        String decryptedStringy = Common.decryptToString(insulinItemObject.getInsulinUnits(), GoMealsSync.getTransmissionKey());
                        if (decryptedStringy != null) {
                            encryptedString = (decryptedStringy.trim().equals("")) ? null : Common.encryptToString(decryptedStringy, GoMealsSync.getEncryptionKey(), 16);
                            userInsulinDayItem.setInsulin(encryptedString);
                        } else {
                            userInsulinDayItem.setInsulin(null);
                        }
                    } else {
                        userInsulinDayItem.setInsulin(null);
                    }

                    //Re-encrypting Notes from transmission key to storage key
                    if (insulinItemObject.getNotes() != null) {
                        String decryptedStringy = Common.decryptToString(insulinItemObject.getNotes(), GoMealsSync.getTransmissionKey());
                        if (decryptedStringy != null) {
                            encryptedString = (decryptedStringy.trim().equals("")) ? null : Common.encryptToString(decryptedStringy, GoMealsSync.getEncryptionKey(), 16);
                            userInsulinDayItem.setNotes(encryptedString);
                        } else {
                            userInsulinDayItem.setNotes(null);
                        }
                    } else {
                        userInsulinDayItem.setNotes(null);
                    }

                    UserInsulinDayItemDao userInsulinItemDao = mUserSession.getUserInsulinDayItemDao();
                    QueryBuilder<UserInsulinDayItem> queryBuilder = userInsulinItemDao.queryBuilder();
                    queryBuilder.where(UserInsulinDayItemDao.Properties.Guid.eq(userInsulinDayItem.getGuid()));
                    // The match is by guid. When a row exists, its row id is copied in so that
                    // update overwrites that row instead of adding a duplicate.
                    if (queryBuilder.listLazy().size() <= 0) {
                        userInsulinItemDao.insert(userInsulinDayItem);
                    } else {
                        UserInsulinDayItem _userinsulinDayItem = queryBuilder.listLazy().get(0);
                        userInsulinDayItem.setId(_userinsulinDayItem.getId());
                        userInsulinItemDao.update(userInsulinDayItem);
                    }
                }
            }
        });
    }


    /**
     * Deletes every day row and then every item row, with no transaction around the two deletes
     * and no sync status recorded, so nothing from this is uploaded.
     */
    public void truncate() {
        truncateUserInsulinDay();
        truncateUserInsulinDayItem();
    }

    private void truncateUserInsulinDay() {
        UserInsulinDayDao userInsulinDayDao = mUserSession.getUserInsulinDayDao();
        userInsulinDayDao.deleteAll();
    }

    private void truncateUserInsulinDayItem() {
        UserInsulinDayItemDao userInsulinDayItemDao = mUserSession.getUserInsulinDayItemDao();
        userInsulinDayItemDao.deleteAll();
    }

}
