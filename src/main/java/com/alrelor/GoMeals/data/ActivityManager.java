/*
 * Gives the app one shared access point, through greenDAO, to two SQLite databases: a catalog
 * database that is only read here (activity types, intensities, categories, list items) and a user
 * database of logged days and items, favorite lists and items, and custom types and intensities.
 * User rows are soft-deleted: is_deleted becomes 1, status becomes UPDATE, and the current time
 * and profile id are stamped. Most reads skip such rows with IfNull(T.is_deleted, 0) == 0.
 * Outgoing sync: getUnSynced* reads NEW and UPDATE rows, updateJobID* tags them IN_PROGRESS under
 * a job id, then updateStatusOfSynced* completes them or revertStatusOfSynced* restores them.
 * Incoming sync goes through persist*, which upserts by guid as COMPLETED.
 */
package com.alrelor.GoMeals.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Activity.UserActivityCustomIntensityObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityCustomTypeObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityDayItemObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityDayObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityFavoriteItemObject;
import com.alrelor.GoMeals.WebService.Activity.UserActivityFavoriteListObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.gomealsdb.ActivityCategory;
import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;
import com.alrelor.GoMeals.gomealsdb.ActivityListItems;
import com.alrelor.GoMeals.gomealsdb.ActivityType;
import com.alrelor.GoMeals.gomealsdb.dao.ActivityCategoryDao;
import com.alrelor.GoMeals.gomealsdb.dao.ActivityIntensityDao;
import com.alrelor.GoMeals.gomealsdb.dao.ActivityListItemsDao;
import com.alrelor.GoMeals.gomealsdb.dao.ActivityTypeDao;
import com.alrelor.GoMeals.gomealsdb.dao.DaoMaster;
import com.alrelor.GoMeals.gomealsdb.dao.DaoSession;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteList;
import com.alrelor.GoMeals.userdb.dao.UserActivityCustomIntensityDao;
import com.alrelor.GoMeals.userdb.dao.UserActivityCustomTypeDao;
import com.alrelor.GoMeals.userdb.dao.UserActivityDayDao;
import com.alrelor.GoMeals.userdb.dao.UserActivityDayItemDao;
import com.alrelor.GoMeals.userdb.dao.UserActivityFavoriteItemDao;
import com.alrelor.GoMeals.userdb.dao.UserActivityFavoriteListDao;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityManager {

    //region Member Variables
    private static ActivityManager mInstance = null;
    /**
     * Catalog database master and session; every method in this class only queries this session,
     * so all writes go through mUserSession.
     */
    private DaoMaster mGoMealsMaster;
    private DaoSession mGoMealsSession;
    /**
     * User database master and session, written with full package names because the user schema's
     * generated DaoMaster and DaoSession share their simple names with the catalog ones imported
     * above. Every insert, update, soft delete and runInTx in this class uses mUserSession.
     */
    private com.alrelor.GoMeals.userdb.dao.DaoMaster mUserMaster;
    private com.alrelor.GoMeals.userdb.dao.DaoSession mUserSession;
    //endregion
    //region Constructor & Initialization

    public static ActivityManager getInstance(Context context) {
        // Lazy singleton: the first call opens both databases and later calls ignore their
        // context. The application context is kept rather than the caller's, so the instance does
        // not hold on to an Activity or Service that passes itself in.
        if (mInstance == null)
            mInstance = new ActivityManager(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Opens both databases once, with names and paths taken from string resources, and creates one
     * greenDAO session per database that lives as long as the singleton.
     */
    private ActivityManager(Context context){
        // Initialize GoMeals Database
        GoMealsDatabaseOpenHelper gomealsHelper = GoMealsDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_gomeals_name), context.getString(R.string.db_gomeals_path));
        SQLiteDatabase goMealsDatabase = gomealsHelper.getWritableDatabase();
        // The DaoMaster wraps the open database, and newSession supplies the DAO instances used by
        // every catalog query below.
        mGoMealsMaster = new DaoMaster(goMealsDatabase);
        mGoMealsSession = mGoMealsMaster.newSession();

        // Initialize User Database
        UserDatabaseOpenHelper userHelper = UserDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_user_name), context.getString(R.string.db_user_path));
        SQLiteDatabase userDatabase = userHelper.getWritableDatabase();
        mUserMaster = new com.alrelor.GoMeals.userdb.dao.DaoMaster(userDatabase);
        mUserSession = mUserMaster.newSession();
    }

    /**
     * Flags an already stored day so the next outgoing sync resends it. Rows are matched against
     * the Guid column, and deleted rows are included. A day still NEW is left as it is, keeping
     * NEW and its old updated date. Any other status, IN_PROGRESS and COMPLETED included, becomes
     * UPDATE with the current time and profile id.
     */
    public void updateUserActivityDayWithId(String activityDayId){


        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.Guid.eq(activityDayId));
        List<UserActivityDay> userActivityDays = queryBuilder.listLazy();
        for(UserActivityDay userActivityDay: userActivityDays  ){

            if (userActivityDay.getStatus() !=GoMealsSync.SYNC_STATUS_NEW ){
                userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userActivityDay.setUpdatedDate(Common.getCurrentDateTime());
                userActivityDay.setUpdatedBy(GoMealsSync.getUserProfileId());
                userActivityDayDao.update(userActivityDay);
            }


        }
    };

    //endregion

    //region GoMeals DB query methods

    //region Calorie Burn Activity Type/Activity Intensity
    /**
     * Query GoMeals db to load ActivityType
     *
     * @param id - activityTypeId
     * @return Instance of Activity Type.
     */
    public ActivityType getActivityType(Long id) {

        // Returns the first catalog type whose Id equals the argument, or null when no row has
        // this id.
        ActivityTypeDao dao = mGoMealsSession.getActivityTypeDao();
        QueryBuilder<ActivityType> qb = dao.queryBuilder();
        qb.where(ActivityTypeDao.Properties.Id.eq(id));
        List<ActivityType> list = qb.list();
        return list.size() >= 1 ? list.get(0) : null;
    }

    /**
     * Query GoMeals db to load ActivityIntensity
     *
     * @param intensityId - activityIntensityId
     * @return Instance of ActivityIntensity.
     */

    public ActivityIntensity getActivityIntensity(Long intensityId) {
        // Same single-row lookup for a catalog intensity; no match gives null.
        ActivityIntensityDao dao = mGoMealsSession.getActivityIntensityDao();
        QueryBuilder<ActivityIntensity> qb = dao.queryBuilder();
        qb.where(ActivityIntensityDao.Properties.Id.eq(intensityId));

        List<ActivityIntensity> list = qb.list();
        return list.size() >= 1 ? list.get(0) : null;
    }

    /**
     * All catalog intensities linked to one activity type, read eagerly; an unknown type id gives
     * an empty list, not null.
     */
    public List<ActivityIntensity> getActivityIntensities(Long typeId) {
        ActivityIntensityDao dao = mGoMealsSession.getActivityIntensityDao();
        QueryBuilder<ActivityIntensity> qb = dao.queryBuilder();
        qb.where(ActivityIntensityDao.Properties.ActivityTypeId.eq(typeId));
        List<ActivityIntensity> list = qb.list();
        return list;
    }


    //endregion

    //region User Activity
    public long addUserActivityDay(UserActivityDay userActivityDay) {
        // insertOrReplace inserts the day, or replaces the row whose primary key the entity
        // already carries, and returns the SQLite row id. persistUserActivityDayObjects uses it to
        // write a new day inside its own transaction.
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        return userActivityDayDao.insertOrReplace(userActivityDay);
    }

    /**
     * Same insert-or-replace rule for a single day item; the returned row id is the item's primary
     * key and can be passed to getUserActivityDayItem.
     */
    public long addUserActivityDayItem(UserActivityDayItem userActivityDayItem) {
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        return userActivityDayItemDao.insertOrReplace(userActivityDayItem);
    }

    /**
     * Converts the Date to the yyyy-MM-dd text stored in the Date column, using the device's
     * default time zone, then defers to the string overload. A moment late in the evening locally
     * therefore maps to that local day, even if it is already the next day in UTC.
     */
    @SuppressLint("SimpleDateFormat")
    public UserActivityDay getUserActivityDay(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return getUserActivityDay(dateFormat.format(date));
    }

    /**
     * Finds the non-deleted day whose Date text equals the argument exactly, so the argument must
     * have the same yyyy-MM-dd form as the stored rows. If several match, the first one the query
     * returns wins; no match gives null.
     */
    public UserActivityDay getUserActivityDay(String date) {
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.Date.eq(date));
        // A second where call is ANDed with the first. T is the alias greenDAO gives the entity
        // table in its generated SQL, and IfNull makes a row whose is_deleted was never set count
        // as not deleted.
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));

        List<UserActivityDay> days = queryBuilder.list();
        return days.size() > 0 ? days.get(0) : null;
    }

    /**
     * Matches the Id property rather than the guid and skips deleted days; no match gives null.
     */
    public UserActivityDay getUserActivityDayWithId(String id) {
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.Id.eq(id));

        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));

        List<UserActivityDay> days = queryBuilder.list();
        return days.size() > 0 ? days.get(0) : null;
    }

    /**
     * Returns the first non-deleted day item logged with this activity type id, across all days. A
     * null type id drops that filter, so the first non-deleted item of any type is returned
     * instead of null.
     */
    public UserActivityDayItem getUserActivityDayItemWithActivityTypeId(String activityTypeId) {
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        if (activityTypeId!=null){
            queryBuilder.where(UserActivityDayItemDao.Properties.ActivityTypeId.eq(activityTypeId));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityDayItem> activityDayItems = queryBuilder.list();
        return activityDayItems.size() > 0 ? activityDayItems.get(0) : null;
    }

    /**
     * Loads one non-deleted day item by primary key. As with the other finders, a null id skips
     * the id filter and yields the first non-deleted item in the table.
     */
    public UserActivityDayItem getUserActivityDayItem(Long activityDayItemId) {
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        if (activityDayItemId!=null){
            queryBuilder.where(UserActivityDayItemDao.Properties.Id.eq(activityDayItemId));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityDayItem> activityDayItems = queryBuilder.list();
        return activityDayItems.size() > 0 ? activityDayItems.get(0) : null;
    }

    /**
     * Resolves the day to its guid. A null day becomes an empty guid, so the query still runs and
     * matches only items whose day id is an empty string.
     */
    public List<UserActivityDayItem> getUserActivityDayItems(UserActivityDay activityDay) {
        return getUserActivityDayItems(activityDay != null ? activityDay.getGuid() : "");
    }

    public List<UserActivityDayItem> getUserActivityDayItems(String activityDayGuid) {
        // Items reference their day by guid in UserActivityDayId, not by row id; a null guid is
        // replaced the same way as a null day above.
        activityDayGuid = activityDayGuid != null ? activityDayGuid : "";
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.UserActivityDayId.eq(activityDayGuid));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        // listLazy gives a greenDAO LazyList that builds entities from an open cursor as they are
        // read. The cursor stays open until the list is closed or every element has been loaded.
        List<UserActivityDayItem> activityDayItems = queryBuilder.listLazy();
        return activityDayItems;
    }

    // Same as above, but Fitbit items can be left out
    public List<UserActivityDayItem> getUserActivityDayItems(UserActivityDay activityDay,Boolean isFitbitDataIncluded) {
        return getUserActivityDayItems(activityDay != null ? activityDay.getGuid() : "",isFitbitDataIncluded);
    }

    public List<UserActivityDayItem> getUserActivityDayItems(String activityDayGuid,Boolean isFitbitDataIncluded) {
        activityDayGuid = activityDayGuid != null ? activityDayGuid : "";
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.UserActivityDayId.eq(activityDayGuid));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        // !isFitbitDataIncluded unboxes the Boolean, so a null flag throws NullPointerException.
        if (!isFitbitDataIncluded){
            // notEq compiles to SQL <>, which is not true for NULL. When the flag is false, rows
            // whose source is NULL are dropped along with the Fitbit ones.
            queryBuilder.where(UserActivityDayItemDao.Properties.ActivityTypeSource.notEq(GlobalConstants.SOURCE_FITBIT_ACTIVITY));
        }
        List<UserActivityDayItem> activityDayItems = queryBuilder.listLazy();
        return activityDayItems;
    }


    /**
     * Collects the non-deleted items of every stored day, one query per day in the order the days
     * are read. Days are not filtered on is_deleted, so a deleted day's items are still returned
     * as long as they are not deleted themselves. Items whose day guid matches no stored day are
     * never returned.
     */
    public List<UserActivityDayItem> getAllUserActivityDayItems() {
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDay> queryBuilderForUserActivityDay = userActivityDayDao.queryBuilder();
        QueryBuilder<UserActivityDayItem> queryBuilderUserActivityDayItem = userActivityDayItemDao.queryBuilder();
        List<UserActivityDay> userActivityDays = queryBuilderForUserActivityDay.listLazy();
        List<UserActivityDayItem> _userActivityDayItems = new ArrayList<>();
        for (UserActivityDay userActivityDay : userActivityDays) {
            queryBuilderUserActivityDayItem = userActivityDayItemDao.queryBuilder();
            // Matching by guid mirrors getUserActivityDayItems(String). Each day's items are
            // appended after the previous day's, so the result is grouped by day.
            queryBuilderUserActivityDayItem.where(UserActivityDayItemDao.Properties.UserActivityDayId.eq(userActivityDay.getGuid()));
            queryBuilderUserActivityDayItem.where(
                    new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
            _userActivityDayItems.addAll(queryBuilderUserActivityDayItem.listLazy());
        }
        return _userActivityDayItems;
    }


    /** remove */
    public void removeUserActivityDayItem(Long userActivityDayItemId){
        // Resolves the id through getUserActivityDayItem. An unknown or already deleted id gives
        // null, and the overload below then changes nothing.
        UserActivityDayItem item = getUserActivityDayItem(userActivityDayItemId);
        removeUserActivityDayItem(item);
    }

    /**
     * Soft delete: the row stays in the table so the deletion can be sent to the server. Unlike
     * updateUserActivityDayWithId, a row still NEW is also switched to UPDATE. updateInTx writes
     * the one row inside its own transaction.
     */
    public void removeUserActivityDayItem(UserActivityDayItem userActivityDayItem) {
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        if (userActivityDayItem != null) {
            userActivityDayItem.setIsDeleted(1);
            userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityDayItem.setUpdatedDate(Common.getCurrentDateTime());
            userActivityDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            userActivityDayItemDao.updateInTx(userActivityDayItem);
        }
    }

    /**
     * Batch soft delete: every element is changed in memory first, then all are written in one
     * transaction. A failure therefore leaves none of them updated in the database. A null list
     * does nothing, and null elements are not allowed. Each element reads the current time
     * separately, so their updated dates may differ slightly.
     */
    public void removeUserActivityDayItems(List<UserActivityDayItem> userActivityDayItems) {
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        if (userActivityDayItems != null) {
            for (UserActivityDayItem userActivityDayItem : userActivityDayItems) {
                userActivityDayItem.setIsDeleted(1);
                userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userActivityDayItem.setUpdatedDate(Common.getCurrentDateTime());
                userActivityDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            }
            userActivityDayItemDao.updateInTx(userActivityDayItems);
        }
    }
    //endregion

    //region Activity Category

    /**
     * Query GoMeals db to retrieve Activity categories
     *
     * @return A list of activity categories.
     */
    public List<ActivityCategory> getActivityCategories() {

        // Every catalog category, read eagerly with no filter or ordering.
        ActivityCategoryDao acd = mGoMealsSession.getActivityCategoryDao();
        QueryBuilder<ActivityCategory> qb = acd.queryBuilder();
        return qb.list();
    }

    //endregion

    //region Activity Items
    /**
     * Query GoMeals db to retrieve Activity item
     *
     * @return A list of activity list items.
     */
    public List<ActivityListItems> getActivityListItems() {
        // Every catalog list item as a LazyList, so entities are built only as the caller reads
        // them.
        ActivityListItemsDao activityListItemsDao = mGoMealsSession.getActivityListItemsDao();
        QueryBuilder<ActivityListItems> qb = activityListItemsDao.queryBuilder();
        return qb.listLazy();
    }
    //endregion

    //region User custom Types, Intensity & Calories burn
    public void addUserCustomActivity(final UserActivityCustomType customType, final UserActivityCustomIntensity customIntensity) {

        // Both inserts run in one transaction. If the type cannot be read back or the intensity
        // insert fails, runInTx rolls back and rethrows, so neither row is kept.
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The returned row id is used to re-read the stored type.
                // getUserActivityCustomType skips deleted rows, so a type passed in with
                // is_deleted set reads back as null; the next statement then throws, rolling
                // everything back.
                Long typeId = addUserActivityCustomType(customType);
                UserActivityCustomType type = getUserActivityCustomType(typeId);
                // The intensity points at its type by guid, not row id. That guid link is what
                // getUserActivityCustomIntensityWithCustomTypeGuid and
                // getUnSyncedUserActivityCustomIntensityObjects query on.
                customIntensity.setUserActivityCustomTypeId(type.getGuid());
                addUserActivityCustomIntensity(customIntensity);
            }
        });
    }

    /**
     * Insert-or-replace for a custom type; addUserCustomActivity relies on the returned row id to
     * find the row again.
     */
    public long addUserActivityCustomType(UserActivityCustomType userActivityCustomType) {
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        return userCustomItemDao.insertOrReplace(userActivityCustomType);
    }

    /**
     * All non-deleted custom types as a LazyList, in the order the query returns them.
     */
    public List<UserActivityCustomType> getUserActivityCustomTypes() {
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return queryBuilder.listLazy();
    }

    /**
     * First non-deleted custom type with this guid, or null. A null guid skips the guid filter and
     * returns the first non-deleted type of any guid. persistUserActivityDayItemObjects uses this
     * lookup to copy a custom type's name onto incoming items.
     */
    public UserActivityCustomType getUserActivityCustomTypeWithGuid(String guid) {
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userCustomItemDao.queryBuilder();
        if (guid!=null){
            queryBuilder.where(UserActivityCustomTypeDao.Properties.Guid.eq(guid));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityCustomType> list = queryBuilder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Row-id lookup used by addUserCustomActivity; a null id likewise returns the first
     * non-deleted type.
     */
    public UserActivityCustomType getUserActivityCustomType(Long typeId) {
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userCustomItemDao.queryBuilder();
        if (typeId!=null){
            queryBuilder.where(UserActivityCustomTypeDao.Properties.Id.eq(typeId));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityCustomType> list = queryBuilder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * A null guid is rejected with an explicit NullPointerException that names the method. The
     * lookup does not skip deleted rows, so removing an already deleted type stamps it again. Only
     * the first match is changed, and no match does nothing.
     */
    public void removeUserActivityCustomTypeWithGuid(String guid) throws NullPointerException{
        if (guid==null){
            throw new NullPointerException("RemoveUserActivityCustomTypeWithGuid: Guid is Null");
        }
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Guid.eq(guid));
        List<UserActivityCustomType> list = queryBuilder.list();

        if (list.size()>0){
            UserActivityCustomType item = list.get(0);
            item.setIsDeleted(1);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            item.setUpdatedDate(Common.getCurrentDateTime());
            item.setUpdatedBy(GoMealsSync.getUserProfileId());
            userCustomItemDao.updateInTx(item);
        }

    }


    /**
     * Soft-deletes the custom type as removeUserActivityCustomTypeWithGuid does, then removes the
     * favorite items that use it. The favorites step runs even when no type row matched, and the
     * two steps commit in separate transactions.
     */
    public void removeUserCustomActivityAndFavoritesWithCustomTypeGuid(String guid) throws NullPointerException{

        if (guid==null){
            throw new NullPointerException("RemoveUserCustomActivityAndFavoritesWithCustomTypeGuid: Guid is Null");
        }
        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Guid.eq(guid));
        List<UserActivityCustomType> list = queryBuilder.list();

        if (list.size()>0){
            UserActivityCustomType item = list.get(0);
            item.setIsDeleted(1);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            item.setUpdatedDate(Common.getCurrentDateTime());
            item.setUpdatedBy(GoMealsSync.getUserProfileId());
            userCustomItemDao.updateInTx(item);
        }
        // Favorite items store the custom type's guid in ActivityTypeId, which this call matches
        // on; lists left empty are removed along with their last item.
        removeUserActivityFavoriteItemWithCustomTypeGuid(guid);
    }

    /**
     * Insert-or-replace for a custom intensity. The caller sets UserActivityCustomTypeId to the
     * owning type's guid, as addUserCustomActivity does.
     */
    public long addUserActivityCustomIntensity(UserActivityCustomIntensity userCustomIntensity){
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        return userCustomItemDao.insertOrReplace(userCustomIntensity);
    }

    /**
     * All non-deleted custom intensities, across every type, as a LazyList.
     */
    public List<UserActivityCustomIntensity> getUserActivityCustomIntensities(){
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return queryBuilder.listLazy();
    }
    /**
     * First non-deleted intensity with this guid, or null; a null guid returns the first
     * non-deleted intensity of any guid.
     */
    public UserActivityCustomIntensity getUserActivityCustomIntensityWithGuid(String guid) {
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userCustomItemDao.queryBuilder();
        if (guid!=null){
            queryBuilder.where(UserActivityCustomIntensityDao.Properties.Guid.eq(guid));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityCustomIntensity> list = queryBuilder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Matches on the owning type's guid, so for a type with several intensities only the first one
     * the query returns is given back. A null guid drops the filter.
     */
    public UserActivityCustomIntensity getUserActivityCustomIntensityWithCustomTypeGuid(String guid) {
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userCustomItemDao.queryBuilder();
        if (guid!=null){
            queryBuilder.where(UserActivityCustomIntensityDao.Properties.UserActivityCustomTypeId.eq(guid));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityCustomIntensity> list = queryBuilder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Row-id lookup with the same null rule as the guid finders.
     */
    public UserActivityCustomIntensity getUserActivityCustomIntensity(Long intensityId) {
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userCustomItemDao.queryBuilder();
        if (intensityId!=null){
            queryBuilder.where(UserActivityCustomIntensityDao.Properties.Id.eq(intensityId));
        }
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityCustomIntensity> list = queryBuilder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Same pattern as removing a custom type: an explicit exception on a null guid, a lookup that
     * includes deleted rows, and only the first match soft-deleted in its own transaction.
     */
    public void removeUserActivityCustomIntensityWithGuid(String guid) throws NullPointerException{
        if (guid==null){
            throw new NullPointerException("RemoveUserActivityCustomIntensityWithGuid: Guid is Null");
        }
        UserActivityCustomIntensityDao userCustomItemDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.Guid.eq(guid));
        List<UserActivityCustomIntensity> list = queryBuilder.list();
        if (list.size()>0){
            UserActivityCustomIntensity item = list.get(0);
            item.setIsDeleted(1);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            item.setUpdatedDate(Common.getCurrentDateTime());
            item.setUpdatedBy(GoMealsSync.getUserProfileId());
            userCustomItemDao.updateInTx(item);
        }
    }
    //endregion

    //region User Activity Favorite List and Items
    public long addUserActivityFavoriteList(UserActivityFavoriteList userActivityFavoriteList) {
        // Insert-or-replace for a favorite list. Lists built by createUserActivityFavoriteList are
        // saved through here, since that method only builds the entity.
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        return userActivityFavoriteListDao.insertOrReplace(userActivityFavoriteList);
    }

    /**
     * Insert-or-replace for one favorite item; the item names its list by guid in
     * UserActivityFavoriteListId.
     */
    public long addUserActivityFavoriteItem(UserActivityFavoriteItem userActivityFavoriteItem) {
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        return userActivityFavoriteItemDao.insertOrReplace(userActivityFavoriteItem);
    }

    /**
     * All non-deleted favorite lists as a LazyList.
     */
    public List<UserActivityFavoriteList> getUserActivityFavoriteLists() {
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return queryBuilder.listLazy();
    }

    /**
     * First non-deleted list with this row id, or null. A null id skips only the id condition; the
     * deleted filter below applies either way.
     */
    public UserActivityFavoriteList getUserActivityFavoriteListWithId(Long listId) {
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        if (listId!=null)
            queryBuilder.where(UserActivityFavoriteListDao.Properties.Id.eq(listId));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityFavoriteList> lists = queryBuilder.list();
        return lists.size() < 1 ? null : lists.get(0);
    }

    /**
     * Guid finder used to go from an item's UserActivityFavoriteListId back to its list; a null
     * guid returns the first non-deleted list.
     */
    public UserActivityFavoriteList getUserActivityFavoriteListWithGuid(String listGuid) {
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        if (listGuid!=null)
            queryBuilder.where(UserActivityFavoriteListDao.Properties.Guid.eq(listGuid));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserActivityFavoriteList> lists = queryBuilder.list();
        return lists.size() < 1 ? null : lists.get(0);
    }


    //region Create Favorite List with list name.
    public UserActivityFavoriteList createUserActivityFavoriteList(String name) {

        // Builds a new, unsaved list with a fresh guid from Guid.stringValue; nothing is written
        // until the caller passes it to addUserActivityFavoriteList.
        String guid = new Guid().stringValue();
        UserActivityFavoriteList list = new UserActivityFavoriteList();
        list.setGuid(guid);
        list.setName(name);
        // NEW marks the list for the next outgoing sync. The empty sync date keeps it out of
        // getActivityfavriteListLastSyncTime, which ignores empty and null sync dates.
        list.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        list.setSyncDate("");
        list.setCreatedBy(GoMealsSync.getUserProfileId());
        list.setUpdatedBy(GoMealsSync.getUserProfileId());
        list.setCreatedDate(Common.getCurrentDateTime());
        list.setUpdatedDate(Common.getCurrentDateTime());
        return list;
    }

    //endregion

    //endregion

    //region User Activity Favorite Items
    public UserActivityFavoriteItem getUserActivityFavoriteItem(Long userActivityFavoriteItemId){

        // One non-deleted favorite item by row id, or null when it is missing or deleted.
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.Id.eq(userActivityFavoriteItemId));

        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));

        List<UserActivityFavoriteItem> items = queryBuilder.list();
        return items.size() >0 ? items.get(0) : null;
    }

    public List<UserActivityFavoriteItem> getUserActivityFavoriteItems(UserActivityFavoriteList favoriteList){

        // Returns null, not an empty list, for a null list. removeUserActivityFavoriteItems
        // accepts that, but callers that take the size need a non-null list.
        return favoriteList == null ? null : getUserActivityFavoriteItemsWithId(favoriteList.getGuid());
    }

    /**
     * Items reference their list by guid; the result is a LazyList of the non-deleted ones.
     */
    public List<UserActivityFavoriteItem> getUserActivityFavoriteItemsWithId(String listGuid){

        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.UserActivityFavoriteListId.eq(listGuid));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));

        return queryBuilder.listLazy();
    }

    /**
     * Favorite items keep a custom type's guid in the same ActivityTypeId column that holds the
     * numeric text id of a lookup type. Given a custom guid, this matches custom-type items only.
     * Deleted items are skipped, and the result is read eagerly.
     */
    public List<UserActivityFavoriteItem> getUserActivityFavoriteItemsWithCustomTypeGuid(String guid){
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.ActivityTypeId.eq(guid));
        queryBuilder.where(
                new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return queryBuilder.list();
    }

    /**
     * Does nothing when the id is unknown or the item is already deleted.
     */
    public void removeUserActivityFavoriteItem(Long userActivityFavoriteItemId){
        UserActivityFavoriteItem item = getUserActivityFavoriteItem(userActivityFavoriteItemId);
        if(item!=null)
            removeUserActivityFavoriteItem(item);
    }

    /**
     * Removes the favorite items of the given custom type; a list whose last item is removed is removed as well.
     * @param guid custom activity type guid
     */
    public void removeUserActivityFavoriteItemWithCustomTypeGuid(String guid){

        // Example: list L holds items A and B, both of this custom type. For A the count is 2, so
        // A is deleted and L is marked UPDATE. For B the count is read again after A's deletion
        // and is 1, so B is deleted and L is removed too. The parent list of every matched item
        // must exist and be non-deleted, because the count is taken on it directly.
        List<UserActivityFavoriteItem> items = getUserActivityFavoriteItemsWithCustomTypeGuid(guid);
        for (final UserActivityFavoriteItem item: items ) {
                UserActivityFavoriteList list = getUserActivityFavoriteListWithGuid(item.getUserActivityFavoriteListId());
                // The count includes the item itself and is taken before the item is deleted, so 1
                // means this item was the list's last one.
                int count = getUserActivityFavoriteItems(list).size();
                removeUserActivityFavoriteItem(item);
               if(count==1)
                   removeUserActivityFavoriteList(list);
               else {
                   item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                   item.setUpdatedDate(Common.getCurrentDateTime());
                   item.setUpdatedBy(GoMealsSync.getUserProfileId());
                   // A list that keeps other items is marked UPDATE, so the next outgoing sync
                   // sends it together with the deleted item nested inside.
                   updateUserActivityFavoriteListWithId(item.getUserActivityFavoriteListId());
               }

        }
    }

    /**
     * Soft-deletes one item in its own transaction. The item must be non-null, which the Long
     * overload checks before calling.
     */
    public void removeUserActivityFavoriteItem(UserActivityFavoriteItem userActivityFavoriteItem){
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        userActivityFavoriteItem.setIsDeleted(1);
        userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        userActivityFavoriteItem.setUpdatedDate(Common.getCurrentDateTime());
        userActivityFavoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
        userActivityFavoriteItemDao.updateInTx(userActivityFavoriteItem);
    }

    /**
     * Marks the list with this guid as UPDATE with the current time and profile id, whether it is
     * deleted or not; no match does nothing. A list still NEW also becomes UPDATE.
     */
    public void updateUserActivityFavoriteListWithId(String userActivityFavoriteListId){
        UserActivityFavoriteListDao  userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteListDao.Properties.Guid.eq(userActivityFavoriteListId));
        if (queryBuilder.listLazy().size()>0){
            UserActivityFavoriteList userActivityFavoriteList = queryBuilder.listLazy().get(0);
            userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityFavoriteList.setUpdatedDate(Common.getCurrentDateTime());
            userActivityFavoriteList.setUpdatedBy(GoMealsSync.getUserProfileId());
            userActivityFavoriteListDao.updateInTx(userActivityFavoriteList);
        }
    }

    /**
     * Batch counterpart of removeUserActivityFavoriteItem: all items are changed in memory, then
     * written in one transaction. A null list, which getUserActivityFavoriteItems returns for a
     * null list, does nothing.
     */
    public void removeUserActivityFavoriteItems(List<UserActivityFavoriteItem> userActivityFavoriteItems) {
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        if(userActivityFavoriteItems != null) {
            for (UserActivityFavoriteItem userActivityFavoriteItem : userActivityFavoriteItems) {
                userActivityFavoriteItem.setIsDeleted(1);
                userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userActivityFavoriteItem.setUpdatedDate(Common.getCurrentDateTime());
                userActivityFavoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            }
            userActivityFavoriteItemDao.updateInTx(userActivityFavoriteItems);
        }
    }


    /**
     * Looks the list up by row id, soft-deletes its non-deleted items, then soft-deletes the list
     * itself, in two separate transactions. The id must resolve to a non-deleted list, because the
     * result is used without a null check.
     */
    public void removeUserActivityFavoriteList(Long userActivityFavoriteListId) {
        UserActivityFavoriteList list = getUserActivityFavoriteListWithId(userActivityFavoriteListId);
        removeUserActivityFavoriteItems(getUserActivityFavoriteItems(list));

        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        list.setIsDeleted(1);
        list.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        list.setUpdatedDate(Common.getCurrentDateTime());
        list.setUpdatedBy(GoMealsSync.getUserProfileId());
        userActivityFavoriteListDao.updateInTx(list);

    }

    /**
     * Same as the id overload, for a list already in hand; the list must be non-null.
     */
    public void removeUserActivityFavoriteList(UserActivityFavoriteList userActivityFavoriteList) {
        removeUserActivityFavoriteItems(getUserActivityFavoriteItems(userActivityFavoriteList));

        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        userActivityFavoriteList.setIsDeleted(1);
        userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        userActivityFavoriteList.setUpdatedDate(Common.getCurrentDateTime());
        userActivityFavoriteList.setUpdatedBy(GoMealsSync.getUserProfileId());
        userActivityFavoriteListDao.updateInTx(userActivityFavoriteList);
    }

    /**
     * Removes several lists. First each list's non-deleted items are soft-deleted, each list's
     * items in their own transaction. Then all the lists are written together in one more
     * transaction. A null argument does nothing.
     */
    public void removeUserActivityFavoriteLists(List<UserActivityFavoriteList> userActivityFavoriteLists) {
        if (userActivityFavoriteLists != null) {
            for (UserActivityFavoriteList list : userActivityFavoriteLists) {
                removeUserActivityFavoriteItems(getUserActivityFavoriteItems(list));
            }

            final UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
            for(UserActivityFavoriteList list: userActivityFavoriteLists) {
                list.setIsDeleted(1);
                list.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                list.setUpdatedDate(Common.getCurrentDateTime());
                list.setUpdatedBy(GoMealsSync.getUserProfileId());
            }
            userActivityFavoriteListDao.updateInTx(userActivityFavoriteLists);
        }
    }
    //endregion

    public String getActivityDayLastSyncTime(){
        // Returns the largest non-empty SyncDate among all days, deleted ones included, or an
        // empty string when no day has been synced. The comparison is on the stored text, so it
        // follows time order only while every sync date has the same sortable layout.
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityDayDao.Properties.SyncDate);

        queryBuilder.where(UserActivityDayDao.Properties.SyncDate.isNotNull());
        // Excluding null and empty values means a table of only unsynced rows gives an empty
        // result, which becomes an empty string below.
        queryBuilder.where(UserActivityDayDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityDay>  userActivityDays = queryBuilder.listLazy();
        String lastSyncTime;
        if(userActivityDays.isEmpty()) {
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityDays.get(0).getSyncDate();
        }

        return lastSyncTime;
    }

    /**
     * Same newest-sync-date rule for day items; an empty string comes back when no item has a
     * non-empty sync date.
     */
    public String getActivityDayItemLastSyncTime(){
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityDayItemDao.Properties.SyncDate);
        queryBuilder.where(UserActivityDayItemDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserActivityDayItemDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityDayItem>  userActivityDayItems = queryBuilder.listLazy();
        String lastSyncTime;
        if(userActivityDayItems.isEmpty()) {
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityDayItems.get(0).getSyncDate();
        }

        return lastSyncTime;

    }

    /**
     * Same rule for favorite lists. Using list() instead of listLazy makes no difference here,
     * since at most one row is read.
     */
    public String getActivityfavriteListLastSyncTime(){
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityFavoriteListDao.Properties.SyncDate);
        queryBuilder.where(UserActivityFavoriteListDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserActivityFavoriteListDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityFavoriteList>  userActivityFavoriteLists = queryBuilder.list();
        String lastSyncTime;
        if(userActivityFavoriteLists.isEmpty()) {
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityFavoriteLists.get(0).getSyncDate();
        }
        return lastSyncTime;
    }


    /**
     * Same rule for favorite items.
     */
    public String getActivityFavoriteItemLastSyncTime(){
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityFavoriteItemDao.Properties.SyncDate);
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityFavoriteItem>  userActivityFavoriteItems = queryBuilder.listLazy();
        String lastSyncTime;
        if(userActivityFavoriteItems.isEmpty()) {
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityFavoriteItems.get(0).getSyncDate();
        }
        return lastSyncTime;
    }

    /**
     * Same rule for the user's custom types, not the catalog's activity types.
     */
    public String getActivityTypeLastSyncTime(){
        UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityCustomTypeDao.Properties.SyncDate);
        queryBuilder.where(UserActivityCustomTypeDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserActivityCustomTypeDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityCustomType>  userActivityCustomTypes = queryBuilder.listLazy();
        String lastSyncTime;
        if(userActivityCustomTypes.isEmpty()){
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityCustomTypes.get(0).getSyncDate();
        }
        return lastSyncTime;
    }

    /**
     * Same rule for custom intensities.
     */
    public String getActivityIntensityLatSyncTime(){
        UserActivityCustomIntensityDao userActivityCustomIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityCustomIntensityDao.queryBuilder();
        queryBuilder.orderDesc(UserActivityCustomIntensityDao.Properties.SyncDate);
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.SyncDate.isNotNull());
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.SyncDate.notEq(""));
        queryBuilder.limit(1);
        List<UserActivityCustomIntensity>  userActivityCustomIntensitys = queryBuilder.listLazy();
        String lastSyncTime;
        if(userActivityCustomIntensitys.isEmpty()){
            lastSyncTime  ="";
        }
        else {
            lastSyncTime = userActivityCustomIntensitys.get(0).getSyncDate();
        }
        return lastSyncTime;
    }
    /**
     * Builds the outgoing day payloads from every day whose status is NEW or UPDATE, soft-deleted
     * ones included so their deletion reaches the server. Each day carries its changed items
     * nested inside. An item is sent only under its own day, so an item changed under a day that
     * is neither NEW nor UPDATE is not in the result.
     */
    public List<UserActivityDayObject>  getUnSyncedActivityDayObjects(){
        List<UserActivityDayObject> userActivityDayObjects  = new ArrayList<>();
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserActivityDay>  userActivityDays = queryBuilder.listLazy();
        for(UserActivityDay userActivityDay: userActivityDays){
            UserActivityDayObject userActivityDayObject = new UserActivityDayObject();
            // The server day id is the local guid.
            userActivityDayObject.setDaySummaryId(userActivityDay.getGuid());
            // the local date is stored as yyyy-MM-dd; the sync object gets a time part appended
            userActivityDayObject.setDate(userActivityDay.getDate()+" 00:00:00");
            // A null is_deleted leaves the payload's own default in place instead of being copied.
            if (userActivityDay.getIsDeleted()!=null)
                userActivityDayObject.setIsDeletedInteger(userActivityDay.getIsDeleted());
            userActivityDayObject.setCreatedDate(userActivityDay.getCreatedDate());
            userActivityDayObject.setUpdatedDate(userActivityDay.getUpdatedDate());
            userActivityDayObject.setSyncDate(userActivityDay.getSyncDate());
            // Nested items are those of this day with status NEW or UPDATE that are not Fitbit
            // items. The same nested list later drives updateJobIDForChangedUserActivityDayItems.
            userActivityDayObject.setActivityDayItems(getUnSyncedActivityDayItemObjects(userActivityDay.getGuid()));
            userActivityDayObjects.add(userActivityDayObject);
        }
        return userActivityDayObjects;
    }

    /**
     * Maps one day's changed items to payload objects. Fitbit items are never sent, whatever their
     * status.
     */
    private List<UserActivityDayItemObject> getUnSyncedActivityDayItemObjects(String userActivityDayId){
        List<UserActivityDayItemObject> userActivityDayItemObjects  = new ArrayList<>();
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        queryBuilder.where(UserActivityDayItemDao.Properties.UserActivityDayId.eq(userActivityDayId));
        // notEq becomes SQL <>, which also drops rows whose source is NULL. Every item processed
        // below therefore has a non-null source for the equals check on Lookup.
        queryBuilder.where(UserActivityDayItemDao.Properties.ActivityTypeSource.notEq(GlobalConstants.SOURCE_FITBIT_ACTIVITY)); /* exclude fitbit activity */
        List<UserActivityDayItem>  userActivityDayItems = queryBuilder.listLazy();
        for(UserActivityDayItem userActivityDayItem: userActivityDayItems) {
            UserActivityDayItemObject userActivityDayItemObject = new UserActivityDayItemObject();
            userActivityDayItemObject.setActivityDayItemId(userActivityDayItem.getGuid());
            userActivityDayItemObject.setActivityDayId(userActivityDayItem.getUserActivityDayId());
            userActivityDayItemObject.setSyncDate(userActivityDayItem.getSyncDate());
            // A null sync date is sent as an empty string, whereas days pass theirs through
            // unchanged.
            if (userActivityDayItem.getSyncDate() == null) {
                userActivityDayItemObject.setSyncDate("");
            }
            userActivityDayItemObject.setCreatedDate(userActivityDayItem.getCreatedDate());
            userActivityDayItemObject.setUpdatedDate(userActivityDayItem.getUpdatedDate());
            userActivityDayItemObject.setSource(userActivityDayItem.getActivityTypeSource());
            userActivityDayItemObject.setDuration(userActivityDayItem.getDuration());
            // intValue truncates toward zero, so 312.7 calories are sent as 312;
            // persistUserActivityDayItemObjects turns the integer back into 312.0.
            userActivityDayItemObject.setCaloriesBurnt(userActivityDayItem.getCaloriesBurnt().intValue());
            userActivityDayItemObject.setLogTime(userActivityDayItem.getLogTime());
            // The category id is stored as a Long and sent as an int.
            userActivityDayItemObject.setCategoryId(userActivityDayItem.getActivityCategoryId().intValue());
            if (userActivityDayItem.getIsDeleted() != null)
                userActivityDayItemObject.setIsDeletedInteger(userActivityDayItem.getIsDeleted());
            // other sources are sent as they are; lookup items are sent as "LookUp" with numeric lookup ids
            if (userActivityDayItem.getActivityTypeSource().equals("Lookup")) {
                // Local lookup rows use the source Lookup, while the payload uses LookUp;
                // persistUserActivityDayItemObjects maps LookUp back to Lookup.
                userActivityDayItemObject.setSource("LookUp");
                // Lookup ids are stored as decimal text, which persistUserActivityDayItemObjects
                // writes with String.valueOf; "42" is sent as 42. Text that is not a number throws
                // NumberFormatException out of the whole call.
                userActivityDayItemObject.setLookupActivityTypeId(Integer.parseInt(userActivityDayItem.getActivityTypeId()));
                userActivityDayItemObject.setLookupIntensityId(Integer.parseInt(userActivityDayItem.getActivityIntensityId()));
            } else {
                // Other sources carry their type and intensity ids as text, such as custom-type
                // guids.
                userActivityDayItemObject.setActivityTypeId(userActivityDayItem.getActivityTypeId());
                userActivityDayItemObject.setActivityIntensityId(userActivityDayItem.getActivityIntensityId());
            }
            // The parent day id goes out in the payload's parent-day field. It is present only on
            // items that persistUserActivityDayItemObjects merged into an existing local day.
            if (userActivityDayItem.getParentActivityDayId() != null) {
                userActivityDayItemObject.setParentDaySummaryDate(userActivityDayItem.getParentActivityDayId());
            }
            userActivityDayItemObjects.add(userActivityDayItemObject);
        }
        return userActivityDayItemObjects;
    }

    /**
     * Builds outgoing favorite-list payloads from every list with status NEW or UPDATE,
     * soft-deleted ones included, each carrying its own changed items.
     */
    public List<UserActivityFavoriteListObject>  getUnSyncedUserActivityFavoriteListObjects(){
        List<UserActivityFavoriteListObject> userActivityDayItemObjects  = new ArrayList<>();
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteListDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserActivityFavoriteList>  userActivityFavoriteLists = queryBuilder.listLazy();
        for(UserActivityFavoriteList userActivityFavoriteList: userActivityFavoriteLists){
            UserActivityFavoriteListObject userActivityFavoriteListObject = new UserActivityFavoriteListObject();
            userActivityFavoriteListObject.setFavoriteListId(userActivityFavoriteList.getGuid());
            userActivityFavoriteListObject.setName(userActivityFavoriteList.getName());
            userActivityFavoriteListObject.setSyncDate(userActivityFavoriteList.getSyncDate());
            userActivityFavoriteListObject.setCreatedDate(userActivityFavoriteList.getCreatedDate());
            userActivityFavoriteListObject.setUpdatedDate(userActivityFavoriteList.getUpdatedDate());
            if (userActivityFavoriteList.getIsDeleted()!=null)
                userActivityFavoriteListObject.setIsDeletedInteger(userActivityFavoriteList.getIsDeleted());
            // Items are nested only under their own list, so a changed item whose list is neither
            // NEW nor UPDATE is not sent. removeUserActivityFavoriteItemWithCustomTypeGuid marks
            // the list UPDATE when it removes an item, which brings that item along.
            userActivityFavoriteListObject.setFavoriteItemList(getUnSyncedUserActivityFavoriteItemObjects(userActivityFavoriteList.getGuid()));
            userActivityDayItemObjects.add(userActivityFavoriteListObject);
        }
        return userActivityDayItemObjects;
    }

    /**
     * Maps one list's NEW or UPDATE items, deleted ones included. Unlike day items there is no
     * Fitbit filter, so every item here must have a non-null source for the Lookup check below.
     */
    private List<UserActivityFavoriteItemObject> getUnSyncedUserActivityFavoriteItemObjects(String userActivityFavoriteListId){
        List<UserActivityFavoriteItemObject> userActivityFavoriteItemObjects  = new ArrayList<>();
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.UserActivityFavoriteListId.eq(userActivityFavoriteListId));
        List<UserActivityFavoriteItem>  userActivityFavoriteItems = queryBuilder.listLazy();
        for(UserActivityFavoriteItem userActivityFavoriteItem: userActivityFavoriteItems) {
            UserActivityFavoriteItemObject userActivityFavoriteItemObject = new UserActivityFavoriteItemObject();
            userActivityFavoriteItemObject.setFavoriteItemId(userActivityFavoriteItem.getGuid());
            userActivityFavoriteItemObject.setFavoriteListId(userActivityFavoriteItem.getUserActivityFavoriteListId());
            userActivityFavoriteItemObject.setSource(userActivityFavoriteItem.getActivityTypeSource());
            // The category id goes from Long to int.
            userActivityFavoriteItemObject.setCategoryId(userActivityFavoriteItem.getActivityCategoryId().intValue());
            // Durations are stored as text and sent as integers, so "30" becomes 30 and
            // non-numeric text throws NumberFormatException. Incoming items have the integer
            // stored back as text with String.valueOf.
            userActivityFavoriteItemObject.setDuration(Integer.valueOf(userActivityFavoriteItem.getDuration()));
            userActivityFavoriteItemObject.setSyncDate(userActivityFavoriteItem.getSyncDate());
            userActivityFavoriteItemObject.setCreatedDate(userActivityFavoriteItem.getCreatedDate());
            userActivityFavoriteItemObject.setUpdatedDate(userActivityFavoriteItem.getUpdatedDate());
            if (userActivityFavoriteItem.getIsDeleted()!=null)
                userActivityFavoriteItemObject.setIsDeletedInteger(userActivityFavoriteItem.getIsDeleted());
            // other sources are sent as they are; lookup items are sent as "LookUp" with numeric lookup ids
            if (userActivityFavoriteItem.getActivityTypeSource().equals("Lookup")) {
                // Switches to the payload's LookUp spelling and sends the lookup ids as integers
                // instead of the text ids.
                userActivityFavoriteItemObject.setSource("LookUp");
                // Integer.valueOf needs the stored ids to be decimal text, which
                // persistUSerActivityFavoriteItemObjects produces for rows it wrote from LookUp
                // items.
                userActivityFavoriteItemObject.setLookupIntensityId(Integer.valueOf(userActivityFavoriteItem.getActivityIntensityId()));
                userActivityFavoriteItemObject.setLookupTypeId(Integer.valueOf(userActivityFavoriteItem.getActivityTypeId()));
            }
            else{
                // Custom ids stay as text.
                userActivityFavoriteItemObject.setActivityIntensityId(userActivityFavoriteItem.getActivityIntensityId());
                userActivityFavoriteItemObject.setActivityTypeId(userActivityFavoriteItem.getActivityTypeId());
            }
            userActivityFavoriteItemObjects.add(userActivityFavoriteItemObject);
        }
        return  userActivityFavoriteItemObjects;
    }
     /* All  Custom Activities */

    public List<UserActivityCustomTypeObject>  getUnSyncedUserActivityCustomTypeObjects(){
        // Builds outgoing custom-type payloads from NEW or UPDATE types, deleted ones included,
        // each with its changed intensities.
        List<UserActivityCustomTypeObject> userActivityCustomTypeObjects  = new ArrayList<>();
        UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserActivityCustomType>  userActivityCustomTypes = queryBuilder.listLazy();

        for(UserActivityCustomType userActivityCustomType: userActivityCustomTypes) {
            UserActivityCustomTypeObject userActivityCustomTypeObject = new UserActivityCustomTypeObject();
            // The type's guid is the server id; the setter name is used as it stands.
            userActivityCustomTypeObject.setActivivtyTypeId(userActivityCustomType.getGuid());
            userActivityCustomTypeObject.setName(userActivityCustomType.getName());
            userActivityCustomTypeObject.setCategoryId(userActivityCustomType.getActivityCategoryId().intValue());
            userActivityCustomTypeObject.setSyncDate(userActivityCustomType.getSyncDate());
            userActivityCustomTypeObject.setCreatedDate(userActivityCustomType.getCreatedDate());
            userActivityCustomTypeObject.setUpdatedDate(userActivityCustomType.getUpdatedDate());
            if (userActivityCustomType.getIsDeleted()!=null)
                userActivityCustomTypeObject.setIsDeletedInteger(userActivityCustomType.getIsDeleted());
            // An intensity is nested only when its own status is NEW or UPDATE, and only under a
            // type that is itself NEW or UPDATE.
            userActivityCustomTypeObject.setClientUserActivityIntensityList(getUnSyncedUserActivityCustomIntensityObjects(userActivityCustomType.getGuid()));
            userActivityCustomTypeObjects.add(userActivityCustomTypeObject);
        }
        return userActivityCustomTypeObjects;
    }

    /**
     * Maps the changed intensities linked to one type guid through UserActivityCustomTypeId.
     */
    private List<UserActivityCustomIntensityObject> getUnSyncedUserActivityCustomIntensityObjects(String activityTypeId){
        List<UserActivityCustomIntensityObject> userActivityCustomIntensityObjects  = new ArrayList<>();
        UserActivityCustomIntensityDao userActivityCustomIntensityDao  = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityCustomIntensityDao.queryBuilder();
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW,GoMealsSync.SYNC_STATUS_UPDATE));
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.UserActivityCustomTypeId.eq(activityTypeId));
        List<UserActivityCustomIntensity>  userActivityCustomIntensities = queryBuilder.listLazy();
        for(UserActivityCustomIntensity userActivityCustomIntensity: userActivityCustomIntensities){
            UserActivityCustomIntensityObject userActivityCustomIntensityObject = new UserActivityCustomIntensityObject();
            userActivityCustomIntensityObject.setActivityIntensityId(userActivityCustomIntensity.getGuid());
            userActivityCustomIntensityObject.setName(userActivityCustomIntensity.getName());
            // Calories per hour are passed through unchanged, with no rounding.
            userActivityCustomIntensityObject.setCaloriesPerHour(userActivityCustomIntensity.getCaloriesPerHour());
            userActivityCustomIntensityObject.setActivityTypeId(userActivityCustomIntensity.getUserActivityCustomTypeId());
            userActivityCustomIntensityObject.setSyncDate(userActivityCustomIntensity.getSyncDate());
            userActivityCustomIntensityObject.setCreatedDate(userActivityCustomIntensity.getCreatedDate());
            userActivityCustomIntensityObject.setUpdatedDate(userActivityCustomIntensity.getUpdatedDate());
            if (userActivityCustomIntensity.getIsDeleted()!=null)
                userActivityCustomIntensityObject.setIsDeletedInteger(userActivityCustomIntensity.getIsDeleted());
            userActivityCustomIntensityObjects.add(userActivityCustomIntensityObject);
        }
        return userActivityCustomIntensityObjects;
    }
    //endregion

    // region Sync Status Methods for Job Id

    /** Updating JobId For ActivityDay And its Child ActivityDayItems */
    public void updateJobIDForChangedUserActivityDay(String jobID){
        // Tags the rows behind the day payloads held in GoMealsSync.tempUserActivityDayObjects
        // with jobID: NEW becomes NEW_IN_PROGRESS and UPDATE becomes UPDATE_IN_PROGRESS. The same
        // is then done for each day's nested items. Each payload's guid must still exist locally,
        // since the first query result is taken without a check. Rows are written with plain
        // updates, outside any transaction.
        final UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        for(UserActivityDayObject userActivityDayObject: GoMealsSync.tempUserActivityDayObjects){
            QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
            queryBuilder.where(UserActivityDayDao.Properties.Guid.eq(userActivityDayObject.getDaySummaryId()));
            UserActivityDay userActivityDay = queryBuilder.listLazy().get(0);
            // The two checks run one after the other. Once NEW has become NEW_IN_PROGRESS the
            // second no longer matches. A row in any other status keeps that status but still gets
            // the job id.
            if (userActivityDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(userActivityDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            // updateStatusOfSyncedUserActivityDays and revertStatusOfSyncedUserActivityDays select
            // on this job id later. A row edited after this point goes back to UPDATE and drops
            // out of their IN_PROGRESS filter, so that job neither completes nor reverts it and it
            // waits for the next sync.
            userActivityDay.setJobId(jobID);
            userActivityDayDao.update(userActivityDay);
            // Items are tagged from the payload's nested list, so only items that were actually
            // sent get this job id.
            updateJobIDForChangedUserActivityDayItems(userActivityDayObject.getActivityDayItems(),jobID);

        }
    }

    /**
     * Same tagging for day items, found by guid.
     */
    private void updateJobIDForChangedUserActivityDayItems(List<UserActivityDayItemObject> userDayItemObjects,String jobID){
        final UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        for(UserActivityDayItemObject userActivityDayItemObject: userDayItemObjects ){
            QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder().where(UserActivityDayItemDao.Properties.Guid.eq(userActivityDayItemObject.getActivityDayItemId()));
            UserActivityDayItem userActivityDayItem = queryBuilder.listLazy().get(0);
            if (userActivityDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(userActivityDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            userActivityDayItem.setJobId(jobID);
            userActivityDayItemDao.update(userActivityDayItem);
        }
    }

    /** Updating JobId For User ActivityFavoriteList And its Child ActivityFavoriteItems */

    public void updateJobIDForChangedActivityFavoriteList(String jobID){
        // Same tagging for favorite lists from GoMealsSync.tempUserActivityFavoriteListObjects,
        // then for the items nested in each payload.
        final UserActivityFavoriteListDao userActivityFavoriteDayListDao = mUserSession.getUserActivityFavoriteListDao();
        for(UserActivityFavoriteListObject userFavoriteListObject: GoMealsSync.tempUserActivityFavoriteListObjects){
            QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteDayListDao.queryBuilder().where(UserActivityFavoriteListDao.Properties.Guid.eq(userFavoriteListObject.getFavoriteListId()));
            UserActivityFavoriteList userActivityFavoriteList = queryBuilder.listLazy().get(0);
            if (userActivityFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(userActivityFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            userActivityFavoriteList.setJobId(jobID);
            userActivityFavoriteDayListDao.update(userActivityFavoriteList);

            updateJobIDForChangedUserActivityFavoriteItems(userFavoriteListObject.getFavoriteItemList(),jobID);
        }
    }

    /**
     * Same tagging for favorite items; each item guid must exist locally.
     */
    private void updateJobIDForChangedUserActivityFavoriteItems(List<UserActivityFavoriteItemObject> userActivityFavoriteItemObjects,String jobID){
        final UserActivityFavoriteItemDao activityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        for (UserActivityFavoriteItemObject activityFavoriteItemObject:userActivityFavoriteItemObjects){
            QueryBuilder<UserActivityFavoriteItem> queryBuilder = activityFavoriteItemDao.queryBuilder().where(UserActivityFavoriteItemDao.Properties.Guid.eq(activityFavoriteItemObject.getFavoriteItemId()));
            UserActivityFavoriteItem userActivityFavoriteItem = queryBuilder.listLazy().get(0);
            if (userActivityFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(userActivityFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            userActivityFavoriteItem.setJobId(jobID);
            activityFavoriteItemDao.update(userActivityFavoriteItem);
        }
    }

    /** Updating JobId For User ActivityTypes And its Child Activity Intensities */
    public void updateJobIDForChangedUserActivityTypes(String jobID){
        // Same tagging for custom types from GoMealsSync.tempUserActivityCustomTypeObjects and the
        // intensities nested in each.
        final UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
        for (UserActivityCustomTypeObject activityCustomType: GoMealsSync.tempUserActivityCustomTypeObjects){
            QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder().where(UserActivityCustomTypeDao.Properties.Guid.eq(activityCustomType.getactivivtyTypeId()));
            UserActivityCustomType userActivityCustomType = queryBuilder.listLazy().get(0);
            if (userActivityCustomType.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                userActivityCustomType.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(userActivityCustomType.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                userActivityCustomType.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            userActivityCustomType.setJobId(jobID);
            userActivityCustomTypeDao.update(userActivityCustomType);
            updateJobIDForChangedUserActivityCustomIntensityObjects(activityCustomType.getClientUserActivityIntensityList(),jobID);
        }
    }

    /**
     * Same tagging for custom intensities, found by guid.
     */
    private void updateJobIDForChangedUserActivityCustomIntensityObjects(List<UserActivityCustomIntensityObject> userActivityCustomIntensityObjects,String jobID){
        final UserActivityCustomIntensityDao userActivityCustomIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
        for(UserActivityCustomIntensityObject userActivityCustomIntensityObject: userActivityCustomIntensityObjects){
            QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityCustomIntensityDao.queryBuilder().where(UserActivityCustomIntensityDao.Properties.Guid.eq(userActivityCustomIntensityObject.getActivityIntensityId()));
            UserActivityCustomIntensity activityCustomIntensity = queryBuilder.listLazy().get(0);
            if (activityCustomIntensity.getStatus() == GoMealsSync.SYNC_STATUS_NEW)
                activityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            if(activityCustomIntensity.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE)
                activityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);

            activityCustomIntensity.setJobId(jobID);
            userActivityCustomIntensityDao.update(activityCustomIntensity);
        }
    }

    /**
     * Undoes the tagging for jobID. Rows of this job in NEW_IN_PROGRESS go back to NEW and those
     * in UPDATE_IN_PROGRESS go back to UPDATE, both with the job id cleared; day items are then
     * reverted the same way. Rows of the job edited in the meantime are no longer IN_PROGRESS and
     * are left alone.
     */
    public void revertStatusOfSyncedUserActivityDays(String jobID) {

        /* Revert Status New to New and Update to Update */
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.JobId.eq(jobID));
        // Each status gets its own query, so each row maps back to the status it had before
        // tagging.
        queryBuilder.where(UserActivityDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityDay> userActivityDays = queryBuilder.listLazy();
        for (UserActivityDay userActivityDay : userActivityDays) {
            if (userActivityDay.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            // With the job id cleared, a late updateStatusOfSyncedUserActivityDays call for this
            // job no longer finds the row.
            userActivityDay.setJobId(null);
            userActivityDayDao.update(userActivityDay);
        }

        queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityDayDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityDays = queryBuilder.listLazy();
        for (UserActivityDay userActivityDay : userActivityDays) {
            if (userActivityDay.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityDay.setJobId(null);
            userActivityDayDao.update(userActivityDay);
        }


        revertStatusOfSyncedUserActivityDayItems(jobID);
    }

    /**
     * Day-item counterpart of the revert, run by revertStatusOfSyncedUserActivityDays after the
     * days themselves.
     */
    private void revertStatusOfSyncedUserActivityDayItems(String jobID) {

        /* Revert Status New to New and Update to Update */

        /* Revert Activity Day Items */
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityDayItem> userActivityDayItems = queryBuilder.listLazy();
        for (UserActivityDayItem userActivityDayItem : userActivityDayItems) {
            if (userActivityDayItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userActivityDayItem.setJobId(null);
            userActivityDayItemDao.update(userActivityDayItem);
        }

        queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityDayItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityDayItems = queryBuilder.listLazy();
        for (UserActivityDayItem userActivityDayItem : userActivityDayItems) {
            if (userActivityDayItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityDayItem.setJobId(null);
            userActivityDayItemDao.update(userActivityDayItem);
        }
    }

    /**
     * Reverts favorite lists of jobID to NEW or UPDATE and clears their job id, then reverts their
     * items the same way.
     */
    public void revertStatusOfSyncedUserActivityFavoriteList(String jobID) {
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteListDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteListDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityFavoriteList> userActivityFavoriteLists = queryBuilder.listLazy();
        for (UserActivityFavoriteList userActivityFavoriteList : userActivityFavoriteLists) {
            if (userActivityFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userActivityFavoriteList.setJobId(null);
            userActivityFavoriteListDao.update(userActivityFavoriteList);
        }

        queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteListDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteListDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityFavoriteLists = queryBuilder.listLazy();
        for (UserActivityFavoriteList userActivityFavoriteList : userActivityFavoriteLists) {
            if (userActivityFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityFavoriteList.setJobId(null);
            userActivityFavoriteListDao.update(userActivityFavoriteList);
        }

        revertStatusOfSyncedUserActivityFavotiteItems(jobID);
    }

    /**
     * Item half of the favorite revert.
     */
    private void revertStatusOfSyncedUserActivityFavotiteItems(String jobID) {
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityFavoriteItem> userActivityFavoriteItems = queryBuilder.listLazy();
        for (UserActivityFavoriteItem userActivityFavoriteItem : userActivityFavoriteItems) {
            if (userActivityFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userActivityFavoriteItem.setJobId(null);
            userActivityFavoriteItemDao.update(userActivityFavoriteItem);
        }

        queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityFavoriteItems = queryBuilder.listLazy();
        for (UserActivityFavoriteItem userActivityFavoriteItem : userActivityFavoriteItems) {
            if (userActivityFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityFavoriteItem.setJobId(null);
            userActivityFavoriteItemDao.update(userActivityFavoriteItem);
        }
    }

    /**
     * Reverts custom types of jobID, then their intensities.
     */
    public void revertStatusOfSyncedUserActivityCustomType(String jobID) {

        /* Custom Activity Type */
        UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityCustomType> userActivityCustomTypes = queryBuilder.listLazy();
        for (UserActivityCustomType userActivityCustomType : userActivityCustomTypes) {
            if (userActivityCustomType.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityCustomType.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userActivityCustomType.setJobId(null);
            userActivityCustomTypeDao.update(userActivityCustomType);
        }

        queryBuilder = userActivityCustomTypeDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityCustomTypes = queryBuilder.listLazy();
        for (UserActivityCustomType userActivityCustomType : userActivityCustomTypes) {
            if (userActivityCustomType.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityCustomType.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityCustomType.setJobId(null);
            userActivityCustomTypeDao.update(userActivityCustomType);
        }

        revertStatusOfSyncedUserActivityCustomIntensities(jobID);
    }

    /**
     * Intensity half of the custom-type revert.
     */
    private void revertStatusOfSyncedUserActivityCustomIntensities(String jobID) {

        /* Custom Activity Intensities */
        UserActivityCustomIntensityDao userActivityIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityIntensityDao.queryBuilder();
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserActivityCustomIntensity> userActivityCustomIntensities = queryBuilder.listLazy();
        for (UserActivityCustomIntensity userActivityCustomIntensity : userActivityCustomIntensities) {
            if (userActivityCustomIntensity.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS)
                userActivityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            userActivityCustomIntensity.setJobId(null);
            userActivityIntensityDao.update(userActivityCustomIntensity);
        }

        queryBuilder = userActivityIntensityDao.queryBuilder();
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        userActivityCustomIntensities = queryBuilder.listLazy();
        for (UserActivityCustomIntensity userActivityCustomIntensity : userActivityCustomIntensities) {
            if (userActivityCustomIntensity.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS)
                userActivityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userActivityCustomIntensity.setJobId(null);
            userActivityIntensityDao.update(userActivityCustomIntensity);
        }
    }

    /**
     * Every row still carrying jobID and still IN_PROGRESS becomes COMPLETED and takes
     * GoMealsSync.activityLastSyncTime as its sync date.
     * The job id stays on the row.
     */
    public void updateStatusOfSyncedUserActivityDays(String jobID){
        // Only rows still tagged with this job and still IN_PROGRESS are completed. A row edited
        // after tagging stays UPDATE, and getUnSyncedActivityDayObjects picks it up again.
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityDayDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityDay> userActivityDays = queryBuilder.listLazy();
        for (UserActivityDay userActivityDay : userActivityDays) {
            userActivityDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            // GoMealsSync.activityLastSyncTime is read at call time, so it must already hold the
            // new server time. getActivityDayLastSyncTime later returns the largest of these
            // values.
            userActivityDay.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityDayDao.update(userActivityDay);
        }
        // Day items of the same job are completed afterwards with the same sync time.
        updateStatusOfSyncedUserActivityDayItems(jobID);
    }

    /**
     * Completes day items of jobID the same way as days.
     */
    private void updateStatusOfSyncedUserActivityDayItems(String jobID){
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
        queryBuilder.where(UserActivityDayItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityDayItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityDayItem> userActivityDayItems = queryBuilder.listLazy();
        for (UserActivityDayItem userActivityDayItem: userActivityDayItems){
            userActivityDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userActivityDayItem.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityDayItemDao.update(userActivityDayItem);
        }
    }

    /**
     * Completes favorite lists of jobID and stamps them with GoMealsSync.activityLastSyncTime,
     * then does the same for their items.
     */
    public void updateStatusOfSyncedUserActivityFavoriteList(String jobID){
        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteListDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteListDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityFavoriteList> userActivityFavoriteLists = queryBuilder.listLazy();
        for (UserActivityFavoriteList userActivityFavoriteList: userActivityFavoriteLists){
            userActivityFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userActivityFavoriteList.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityFavoriteListDao.update(userActivityFavoriteList);
        }
        updateStatusOfSyncedUserActivityFavoriteItems(jobID);
    }

    /**
     * Item half of completing favorites.
     */
    private void updateStatusOfSyncedUserActivityFavoriteItems(String jobID){
        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityFavoriteItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityFavoriteItem> userActivityFavoriteItems = queryBuilder.listLazy();
        for (UserActivityFavoriteItem userActivityFavoriteItem: userActivityFavoriteItems){
            userActivityFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userActivityFavoriteItem.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityFavoriteItemDao.update(userActivityFavoriteItem);
        }
    }

    /**
     * Completes custom types of jobID, then their intensities, with the same sync time.
     */
    public void updateStatusOfSyncedUserActivityCustomTypes(String jobID){
        UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
        QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder();
        queryBuilder.where(UserActivityCustomTypeDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomTypeDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityCustomType> userActivityCustomTypes = queryBuilder.listLazy();
        for (UserActivityCustomType userActivityCustomType: userActivityCustomTypes){
            userActivityCustomType.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userActivityCustomType.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityCustomTypeDao.update(userActivityCustomType);
        }
        updateStatusOfSyncedUserActivityCustomIntensities(jobID);
    }

    /**
     * Intensity half of completing custom types.
     */
    private void updateStatusOfSyncedUserActivityCustomIntensities(String jobID){
        UserActivityCustomIntensityDao userActivityCustomIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
        QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityCustomIntensityDao.queryBuilder();
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserActivityCustomIntensityDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserActivityCustomIntensity> userActivityCustomIntensities = queryBuilder.listLazy();
        for (UserActivityCustomIntensity userActivityCustomIntensity: userActivityCustomIntensities){
            userActivityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userActivityCustomIntensity.setSyncDate(GoMealsSync.activityLastSyncTime); // new updated sync time
            userActivityCustomIntensityDao.update(userActivityCustomIntensity);
        }
    }
    //endregion

    //region Whole Sync Persist methods.
    private void updateSyncDateOfActivityDayWithId(String daySummaryID, String syncDate){

        // Sets the sync date of every day with this guid, whatever its status or deleted flag. It
        // is used when a server day matches a local day by date.
        final UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        queryBuilder.where(UserActivityDayDao.Properties.Guid.eq(daySummaryID));
        List<UserActivityDay> userActivityDays = queryBuilder.listLazy();
        for (UserActivityDay userActivityDay:userActivityDays){
            userActivityDay.setSyncDate(syncDate);
            userActivityDayDao.update(userActivityDay);
        }
    }

    /**
     * Stores server days inside one transaction, matching by calendar date instead of guid. A
     * server day whose date already has a local day only updates that local day's sync date and
     * keeps the local guid. Otherwise a new COMPLETED day is inserted under the server's guid. Any
     * exception, such as a date shorter than ten characters, rolls back every day written so far.
     */
    public void persistUserActivityDayObjects(final List<UserActivityDayObject> userActivityDayObjects) {


        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Inserted days are appended to this list, the one
                // GoMealsSync.getUserActivityDates() returned at the start, so it records each new
                // date and guid.
                List<UserActivityDayObject> userActivityDates = GoMealsSync.getUserActivityDates();
                for (UserActivityDayObject activityDayObject : userActivityDayObjects) {
                    // Server dates carry a time part. substring(0,10) keeps the yyyy-MM-dd prefix,
                    // so a yyyy-MM-dd 00:00:00 value compares equal to a local yyyy-MM-dd.
                    String currentActivityDate = activityDayObject.getDate().substring(0,10); /* date part from server */
                    boolean isDayForDateExists = false;
                    for (UserActivityDayObject dayObject : GoMealsSync.getUserActivityDates()) {
                        String tempActivityDate = dayObject.getDate().substring(0,10);        /* locally saved date */
                        if(currentActivityDate.equals(tempActivityDate)){
                            isDayForDateExists =true;
                            // The server's day guid is not stored for a matched date.
                            // persistUserActivityDayItemObjects later files that day's items under
                            // the local guid instead.
                            updateSyncDateOfActivityDayWithId(dayObject.getDaySummaryId(), activityDayObject.getSyncDate());
                            break;
                        }
                    }
                    if (!isDayForDateExists) {
                        final UserActivityDay activityDay = new UserActivityDay();
                        activityDay.setGuid(activityDayObject.getDaySummaryId());
                        activityDay.setDate(activityDayObject.getDate().substring(0,10));
                        activityDay.setSyncDate(activityDayObject.getSyncDate());
                        activityDay.setCreatedDate(activityDayObject.getCreatedDate());
                        activityDay.setUpdatedDate(activityDayObject.getUpdatedDate());
                        // COMPLETED keeps the server's own day out of
                        // getUnSyncedActivityDayObjects.
                        activityDay.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                        activityDay.setIsDeleted(activityDayObject.getIsDeleted());
                        activityDay.setUpdatedBy(GoMealsSync.getUserProfileId());
                        activityDay.setCreatedBy(GoMealsSync.getUserProfileId());
                        addUserActivityDay(activityDay);
                        // A minimal date and guid pair is enough, since the matching loops read
                        // nothing else.
                        UserActivityDayObject dayObj = new UserActivityDayObject();
                        dayObj.setDate(activityDay.getDate());
                        dayObj.setDaySummaryId(activityDay.getGuid());
                        userActivityDates.add(dayObj);
                    }
                }
            }
        });
    }

    /**
     * Stores server day items in one transaction. Each item's parent-day date is matched against
     * local days by its first ten characters. On a match the item is filed under the local day's
     * guid and the server day id is kept in ParentActivityDayId; without a match the server day id
     * becomes UserActivityDayId. The item is then inserted, or written over the row with the same
     * guid.
     */
    public void persistUserActivityDayItemObjects(final List<UserActivityDayItemObject> userActivityDayItemObjects) {

        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {

                // Declared outside the loop but only read when isDayForDateExists was set in the
                // same iteration, so a value left from an earlier item is never used.
                String daySummaryID = null;
                for (final UserActivityDayItemObject userActivityDayItemObject : userActivityDayItemObjects) {

                    //region for getting date exits or not
                    String currentActivityDate = userActivityDayItemObject.getParentDaySummaryDate().substring(0, 10); /* date part from server */
                    boolean isDayForDateExists = false;
                    // Local dates come from GoMealsSync.getUserActivityDates(), the same source
                    // persistUserActivityDayObjects matches against.
                    for (UserActivityDayObject dayObject : GoMealsSync.getUserActivityDates()) {
                        String tempActivityDate = dayObject.getDate().substring(0, 10);        /* locally saved date */
                        if (currentActivityDate.equals(tempActivityDate)) {
                            isDayForDateExists = true;
                            daySummaryID = dayObject.getDaySummaryId();
                            break;
                        }
                    }
                    //endregion
                    final UserActivityDayItem activityDayItem = new UserActivityDayItem();
                    activityDayItem.setGuid(userActivityDayItemObject.getActivityDayItemId());
                    activityDayItem.setSyncDate(userActivityDayItemObject.getSyncDate());
                    activityDayItem.setCreatedDate(userActivityDayItemObject.getCreatedDate());
                    activityDayItem.setUpdatedDate(userActivityDayItemObject.getUpdatedDate());
                    activityDayItem.setCreatedBy(GoMealsSync.getUserProfileId());
                    activityDayItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                    activityDayItem.setActivityTypeSource(userActivityDayItemObject.getSource());
                    activityDayItem.setDuration(userActivityDayItemObject.getDuration());
                    // The server sends whole calories as an int; the cast stores 312 as 312.0.
                    activityDayItem.setCaloriesBurnt((float) userActivityDayItemObject.getCaloriesBurnt());
                    activityDayItem.setLogTime(userActivityDayItemObject.getLogTime());
                    // Incoming rows are COMPLETED, so they are not sent back in the next outgoing
                    // sync.
                    activityDayItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    activityDayItem.setIsDeleted(userActivityDayItemObject.getIsDeleted());
                    activityDayItem.setActivityCategoryId((long) userActivityDayItemObject.getCategoryId());

                    if (isDayForDateExists) {
                        activityDayItem.setUserActivityDayId(daySummaryID);
                        // The server's day id is kept for the outgoing payload, where
                        // getUnSyncedActivityDayItemObjects sends it in the parent-day field.
                        activityDayItem.setParentActivityDayId(userActivityDayItemObject.getActivityDayId());
                    } else {
                        activityDayItem.setUserActivityDayId(userActivityDayItemObject.getActivityDayId());
                    }
                    // lookup activity
                    if (userActivityDayItemObject.getSource().equals("LookUp")) {
                        // Example: source LookUp with lookup type 42 and intensity 3 is stored as
                        // source Lookup, type id "42" and intensity id "3". It also takes the name
                        // of catalog type 42 if that exists; otherwise the name stays unset.
                        activityDayItem.setActivityTypeSource("Lookup");
                        activityDayItem.setActivityTypeId(String.valueOf(userActivityDayItemObject.getLookupActivityTypeId()));
                        activityDayItem.setActivityIntensityId(String.valueOf(userActivityDayItemObject.getLookupIntensityId()));

                        // parseLong cannot fail here, since the text was just produced by
                        // String.valueOf of an int.
                        ActivityType activityType = getActivityType(Long.parseLong(activityDayItem.getActivityTypeId()));
                        if (activityType != null) {
                            activityDayItem.setName(activityType.getName());
                        }
                    } else {
                        //Custom Item
                        activityDayItem.setActivityTypeId(userActivityDayItemObject.getActivityTypeId());
                        activityDayItem.setActivityIntensityId(userActivityDayItemObject.getActivityIntensityId());
                        // Any other source is treated as a custom item and named after the custom
                        // type with that guid, if one is stored and not deleted.
                        UserActivityCustomType userCustomType = getUserActivityCustomTypeWithGuid(activityDayItem.getActivityTypeId());
                        if (userCustomType!=null)
                            activityDayItem.setName(userCustomType.getName());
                    }
                /* Data redundancy check if a item exists with guid then update item else insert item*/
                    UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
                    // Upsert by guid: a new guid is inserted. For an existing guid the row id is
                    // copied over, so update replaces every column of that row with the server
                    // values, including the status and name just set.
                    QueryBuilder<UserActivityDayItem> queryBuilder = userActivityDayItemDao.queryBuilder();
                    queryBuilder.where(UserActivityDayItemDao.Properties.Guid.eq(activityDayItem.getGuid()));
                    List<UserActivityDayItem> userActivityDayItems = queryBuilder.listLazy();
                    if (userActivityDayItems.size() <= 0)
                       userActivityDayItemDao.insert(activityDayItem);
                    else {
                        UserActivityDayItem _userActivityDayItem = userActivityDayItems.get(0);
                        activityDayItem.setId(_userActivityDayItem.getId());
                        userActivityDayItemDao.update(activityDayItem);
                    }
                }

            }
        });
    }

    /**
     * Upserts server favorite lists by guid in one transaction, all as COMPLETED; an existing row
     * is overwritten column by column with the server values.
     */
    public void persistUserActivityFavoriteListObjects(final List<UserActivityFavoriteListObject> userFavoriteListObjects) {

        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {

                for (UserActivityFavoriteListObject userFavoriteListObject : userFavoriteListObjects) {
                    final UserActivityFavoriteList favoriteList = new UserActivityFavoriteList();
                    favoriteList.setGuid(userFavoriteListObject.getFavoriteListId());
                    favoriteList.setName(userFavoriteListObject.getName());
                    favoriteList.setSyncDate(userFavoriteListObject.getSyncDate());
                    favoriteList.setCreatedDate(userFavoriteListObject.getCreatedDate());
                    favoriteList.setUpdatedDate(userFavoriteListObject.getUpdatedDate());
                    favoriteList.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    favoriteList.setIsDeleted(userFavoriteListObject.getIsDeleted());
                    favoriteList.setCreatedBy(GoMealsSync.getUserProfileId());
                    favoriteList.setUpdatedBy(GoMealsSync.getUserProfileId());
                    /* Data redundancy check if a item exists with guid then update item else insert item*/

                    UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
                    QueryBuilder<UserActivityFavoriteList> queryBuilder = userActivityFavoriteListDao.queryBuilder();
                    queryBuilder.where(UserActivityFavoriteListDao.Properties.Guid.eq(favoriteList.getGuid()));
                    List<UserActivityFavoriteList> userActivityFavoriteLists = queryBuilder.listLazy();
                    if (userActivityFavoriteLists.size() <= 0)
                        userActivityFavoriteListDao.insert(favoriteList);
                    else {
                        UserActivityFavoriteList _favoriteList = userActivityFavoriteLists.get(0);
                        favoriteList.setId(_favoriteList.getId());
                        userActivityFavoriteListDao.update(favoriteList);
                    }
                }
            }
        });
    }

    /**
     * Upserts server favorite items by guid in one transaction, with the same LookUp to Lookup
     * mapping as day items but without looking up names.
     */
    public void persistUSerActivityFavoriteItemObjects(final List<UserActivityFavoriteItemObject> userFavoriteItemObjects) {

        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserActivityFavoriteItemObject favoriteItemObject : userFavoriteItemObjects) {

                    final UserActivityFavoriteItem favoriteItem = new UserActivityFavoriteItem();
                    favoriteItem.setGuid(favoriteItemObject.getFavoriteItemId());
                    favoriteItem.setUserActivityFavoriteListId(favoriteItemObject.getFavoriteListId());
                    favoriteItem.setActivityTypeSource(favoriteItemObject.getSource());
                    favoriteItem.setActivityCategoryId((long) favoriteItemObject.getCategoryId());
                    // The integer duration is stored as text, so 30 becomes "30", which
                    // getUnSyncedUserActivityFavoriteItemObjects parses back with Integer.valueOf.
                    favoriteItem.setDuration(String.valueOf(favoriteItemObject.getDuration()));
                    favoriteItem.setSyncDate(favoriteItemObject.getSyncDate());
                    favoriteItem.setCreatedDate(favoriteItemObject.getCreatedDate());
                    favoriteItem.setUpdatedDate(favoriteItemObject.getUpdatedDate());
                    favoriteItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    favoriteItem.setIsDeleted(favoriteItemObject.getIsDeleted());
                    favoriteItem.setCreatedBy(GoMealsSync.getUserProfileId());
                    favoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());

                    // lookup activity
                    if (favoriteItemObject.getSource().equals("LookUp")) {
                        // Lookup ids are stored as decimal text, the form the outgoing mapping
                        // parses.
                        favoriteItem.setActivityTypeSource("Lookup");
                        favoriteItem.setActivityTypeId(String.valueOf(favoriteItemObject.getLookupTypeId()));
                        favoriteItem.setActivityIntensityId(String.valueOf(favoriteItemObject.getLookupIntensityId()));
                    } else {
                        favoriteItem.setActivityTypeId(favoriteItemObject.getActivityTypeId());
                        favoriteItem.setActivityIntensityId(favoriteItemObject.getActivityIntensityId());
                    }

                    //region check if item exists or not
                    UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
                    QueryBuilder<UserActivityFavoriteItem> queryBuilder = userActivityFavoriteItemDao.queryBuilder();
                    queryBuilder.where(UserActivityFavoriteItemDao.Properties.Guid.eq(favoriteItem.getGuid()));


                    // listLazy runs the same query again to fetch the existing row. The row id
                    // copied from it makes update overwrite that row instead of inserting a
                    // duplicate guid.
                    if (queryBuilder.listLazy().size() <= 0) {
                        userActivityFavoriteItemDao.insert(favoriteItem);
                    } else {
                        UserActivityFavoriteItem _favoriteItem = queryBuilder.listLazy().get(0);
                        favoriteItem.setId(_favoriteItem.getId());
                        userActivityFavoriteItemDao.update(favoriteItem);
                    }
                    //endregion
                }

            }
        });
    }

    /**
     * Upserts server custom types by guid in one transaction as COMPLETED; their intensities
     * arrive separately through persistUserActivityCustomIntensityObjects.
     */
    public void persistUserActivityCustomTypeObjects(final List<UserActivityCustomTypeObject> userCustomTypeObjects) {

        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserActivityCustomTypeObject activityCustomTypeObject : userCustomTypeObjects) {
                    final UserActivityCustomType activityCustomType = new UserActivityCustomType();
                    // The server id becomes the local guid, the value that custom intensities and
                    // day items refer to.
                    activityCustomType.setGuid(activityCustomTypeObject.getactivivtyTypeId());
                    activityCustomType.setName(activityCustomTypeObject.getName());
                    // The category id comes in as an int and is stored as a Long.
                    activityCustomType.setActivityCategoryId((long) activityCustomTypeObject.getCategoryId());
                    activityCustomType.setSyncDate(activityCustomTypeObject.getSyncDate());
                    activityCustomType.setCreatedDate(activityCustomTypeObject.getCreatedDate());
                    activityCustomType.setUpdatedDate(activityCustomTypeObject.getUpdatedDate());
                    activityCustomType.setCreatedBy(GoMealsSync.getUserProfileId());
                    activityCustomType.setUpdatedBy(GoMealsSync.getUserProfileId());
                    activityCustomType.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    activityCustomType.setIsDeleted(activityCustomTypeObject.getIsDeleted());

                    //region check if item exists or not
                    UserActivityCustomTypeDao userActivityCustomTypeDao = mUserSession.getUserActivityCustomTypeDao();
                    QueryBuilder<UserActivityCustomType> queryBuilder = userActivityCustomTypeDao.queryBuilder();
                    queryBuilder.where(UserActivityCustomTypeDao.Properties.Guid.eq(activityCustomType.getGuid()));

                    if (queryBuilder.listLazy().size() <= 0) {
                        userActivityCustomTypeDao.insert(activityCustomType);
                    }else{
                        UserActivityCustomType _activityCustomType = queryBuilder.listLazy().get(0);
                        activityCustomType.setId(_activityCustomType.getId());
                        userActivityCustomTypeDao.update(activityCustomType);
                    }
                    //endregion

                }

            }
        });
    }

    /**
     * Upserts server custom intensities by guid in one transaction as COMPLETED; each keeps its
     * owning type's guid from the payload.
     */
    public void persistUserActivityCustomIntensityObjects(final List<UserActivityCustomIntensityObject> userCustomIntensityObjects) {

        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserActivityCustomIntensityObject userCustomIntensityObject : userCustomIntensityObjects) {
                    final UserActivityCustomIntensity activityCustomIntensity = new UserActivityCustomIntensity();

                    activityCustomIntensity.setGuid(userCustomIntensityObject.getActivityIntensityId());
                    // UserActivityCustomTypeId holds the type guid, which is what
                    // getUserActivityCustomIntensityWithCustomTypeGuid searches on.
                    activityCustomIntensity.setUserActivityCustomTypeId(userCustomIntensityObject.getActivityTypeId());
                    activityCustomIntensity.setName(userCustomIntensityObject.getName());
                    activityCustomIntensity.setCaloriesPerHour(userCustomIntensityObject.getCaloriesPerHour());
                    activityCustomIntensity.setSyncDate(userCustomIntensityObject.getSyncDate());
                    activityCustomIntensity.setCreatedDate(userCustomIntensityObject.getCreatedDate());
                    activityCustomIntensity.setUpdatedDate(userCustomIntensityObject.getUpdatedDate());
                    activityCustomIntensity.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    activityCustomIntensity.setIsDeleted(userCustomIntensityObject.getIsDeleted());
                    activityCustomIntensity.setCreatedBy(GoMealsSync.getUserProfileId());
                    activityCustomIntensity.setUpdatedBy(GoMealsSync.getUserProfileId());


                    //region check if item exists or not
                    UserActivityCustomIntensityDao userActivityCustomIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
                    QueryBuilder<UserActivityCustomIntensity> queryBuilder = userActivityCustomIntensityDao.queryBuilder();
                    queryBuilder.where(UserActivityCustomIntensityDao.Properties.Guid.eq(activityCustomIntensity.getGuid()));

                    if (queryBuilder.listLazy().size() <= 0) {
                        userActivityCustomIntensityDao.insert(activityCustomIntensity);
                    }else{
                        UserActivityCustomIntensity _activityCustomIntensity = queryBuilder.listLazy().get(0);
                        activityCustomIntensity.setId(_activityCustomIntensity.getId());
                        userActivityCustomIntensityDao.update(activityCustomIntensity);
                    }
                    //endregion
                }
            }
        });
    }
    //endregion

    public List<UserActivityDayObject> getActivityDates() {
        // Lists every stored day, deleted ones included, reduced to its yyyy-MM-dd date and guid.
        // The persist methods read only these two fields from the objects returned by
        // GoMealsSync.getUserActivityDates().
        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        QueryBuilder<UserActivityDay> queryBuilder = userActivityDayDao.queryBuilder();
        List<UserActivityDay> userActivityDays = queryBuilder.listLazy();
        List<UserActivityDayObject> userActivityDaysObjects = new ArrayList<>();
        for (UserActivityDay userActivityDay : userActivityDays) {
            UserActivityDayObject userActivityDaysObject = new UserActivityDayObject();
            userActivityDaysObject.setDate(userActivityDay.getDate());
            userActivityDaysObject.setDaySummaryId(userActivityDay.getGuid());
            userActivityDaysObjects.add(userActivityDaysObject);
        }
        return userActivityDaysObjects;
    }

    /** Clears all user activity tables.
     */
    public void truncate() {
        // Activity related
        UserActivityDayItemDao userActivityDayItemDao = mUserSession.getUserActivityDayItemDao();
        // Hard delete, unlike the soft deletes above: the rows are gone, so none of them are
        // synced. Items are cleared before their days, favorite items before their lists, and
        // intensities before their types. Each deleteAll runs on its own without a shared
        // transaction, and the catalog database is not touched.
        userActivityDayItemDao.deleteAll();

        UserActivityDayDao userActivityDayDao = mUserSession.getUserActivityDayDao();
        userActivityDayDao.deleteAll();

        UserActivityFavoriteItemDao userActivityFavoriteItemDao = mUserSession.getUserActivityFavoriteItemDao();
        userActivityFavoriteItemDao.deleteAll();

        UserActivityFavoriteListDao userActivityFavoriteListDao = mUserSession.getUserActivityFavoriteListDao();
        userActivityFavoriteListDao.deleteAll();

        UserActivityCustomIntensityDao userActivityCustomIntensityDao = mUserSession.getUserActivityCustomIntensityDao();
        userActivityCustomIntensityDao.deleteAll();

        UserActivityCustomTypeDao userCustomItemDao = mUserSession.getUserActivityCustomTypeDao();
        userCustomItemDao.deleteAll();

    }

}
