/*
 * Stores one user's plates, plate items, favorite lists and items, custom foods and search history
 * in a local greenDAO database, and moves plates, favorites and custom foods to and from the sync
 * layer in GoMealsSync. For upload, the getUnSynced methods read rows whose status is NEW or
 * UPDATE into web-service objects. The updateJobID methods then tag those rows with a job id and
 * an in-progress status. Afterwards the updateStatusOfSynced methods mark them COMPLETED, or the
 * revertStatusOfSynced methods put them back to NEW or UPDATE. Incoming server objects are
 * upserted by guid inside one transaction, with plates matched to local plates by calendar day
 * through the shared list from GoMealsSync.getUserPlateDates(). The remove methods only flag rows
 * (is_deleted 1, status UPDATE) so the next upload carries the deletion, and the readers skip
 * flagged rows.
 */
package com.alrelor.GoMeals.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Food.UserCustomItemObject;
import com.alrelor.GoMeals.WebService.Food.UserFavoriteItemObject;
import com.alrelor.GoMeals.WebService.Food.UserFavoriteListObject;
import com.alrelor.GoMeals.WebService.Food.UserPlateItemObject;
import com.alrelor.GoMeals.WebService.Food.UserPlateObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.gomealsdb.dao.DaoMaster;
import com.alrelor.GoMeals.gomealsdb.dao.DaoSession;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.alrelor.GoMeals.userdb.UserProfile;
import com.alrelor.GoMeals.userdb.UserSearchTermsHistory;
import com.alrelor.GoMeals.userdb.dao.UserCustomItemDao;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.dao.UserFavoriteItemDao;
import com.alrelor.GoMeals.userdb.dao.UserFavoriteListDao;
import com.alrelor.GoMeals.userdb.dao.UserPlateDao;
import com.alrelor.GoMeals.userdb.dao.UserPlateItemDao;
import com.alrelor.GoMeals.userdb.dao.UserSearchTermsHistoryDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlateManager {
    /**
     * Master and session over the food data database opened in the constructor; both are held for
     * the life of this object.
     */
    private DaoMaster mGoMealsMaster;
    private DaoSession mGoMealsSession;

    /**
     * Master and session over the user database. Every query and write below goes through
     * mUserSession, and getUserSearchTermsHistoryCursor reads the raw database from mUserMaster.
     */
    private com.alrelor.GoMeals.userdb.dao.DaoMaster mUserMaster;
    private com.alrelor.GoMeals.userdb.dao.DaoSession mUserSession;

    /**
     * The one shared instance. It is created on first use and never reset in this class, so being
     * static it lasts as long as the process.
     */
    private static PlateManager mInstance = null;

    /**
     * Builds the instance on the first call and returns the same object afterwards, so ctx is
     * ignored on later calls. Only the application context is passed on, so an activity given here
     * is not held by this long-lived object.
     */
    public static PlateManager getInstance(Context ctx) {
        if ( mInstance == null ) {
            mInstance =  new PlateManager(ctx.getApplicationContext());
        }
        return mInstance;
    }

    // Constructor to open connection on the schemas
    private PlateManager(Context ctx) {
        // Open the Connection to the Food Data Db
        GoMealsDatabaseOpenHelper helper = GoMealsDatabaseOpenHelper.getInstance(ctx, ctx.getString(R.string.db_gomeals_name), ctx.getString(R.string.db_gomeals_path));
        // Both helpers come from their own getInstance with a name and path from string resources.
        // getWritableDatabase opens the file, creating or upgrading it through the helper if
        // needed. Each DaoMaster hands out one session that this object reuses for all later
        // calls, so the session's entity cache is shared by every method here.
        SQLiteDatabase db = helper.getWritableDatabase();
        mGoMealsMaster = new DaoMaster(db);
        mGoMealsSession = mGoMealsMaster.newSession();

        // Open the User Database
        UserDatabaseOpenHelper databaseHelper = UserDatabaseOpenHelper.getInstance(ctx, ctx.getString(R.string.db_user_name), ctx.getString(R.string.db_user_path));
        // Same steps for the user database, which holds every table this class reads and writes.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        mUserMaster = new com.alrelor.GoMeals.userdb.dao.DaoMaster(database);
        mUserSession = mUserMaster.newSession();

    }

    /**
     * Returns the newest non-empty SyncDate among plates, or "" when no plate has one. Null and ""
     * are filtered out first, and only one row is loaded. The sort runs on the stored text, so the
     * newest value comes first only if dates are written in a form that sorts as text, such as
     * yyyy-MM-dd HH:mm:ss.
     */
    public String getUserPlateLastSyncTime () {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> builder = dao.queryBuilder();
        builder.orderDesc(UserPlateDao.Properties.SyncDate);
        builder.where(UserPlateDao.Properties.SyncDate.isNotNull());
        builder.where(UserPlateDao.Properties.SyncDate.notEq(""));
        builder.limit(1);
        List<UserPlate> temps = builder.listLazy();
        // A table that is empty, or has no stamped rows, yields "" rather than null, so callers
        // can pass the result on without a null check.
        return temps.isEmpty() ? "" : temps.get(0).getSyncDate();
    }

    /**
     * Same query over plate items. Plates and items keep separate sync stamps, so this value and
     * the plate value can differ.
     */
    public String getUserPlateItemLastSyncTime () {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        builder.orderDesc(UserPlateItemDao.Properties.SyncDate);
        builder.where(UserPlateItemDao.Properties.SyncDate.isNotNull());
        builder.where(UserPlateItemDao.Properties.SyncDate.notEq(""));
        builder.limit(1);
        List<UserPlateItem> tempItems = builder.listLazy();
        return tempItems.isEmpty() ? "" : tempItems.get(0).getSyncDate();
    }

    /**
     * Same newest-stamp query over favorite lists, giving "" when none is stamped.
     */
    public String getFavoriteListLastSyncTime () {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
        builder.orderDesc(UserFavoriteListDao.Properties.SyncDate);
        builder.where(UserFavoriteListDao.Properties.SyncDate.isNotNull());
        builder.where(UserFavoriteListDao.Properties.SyncDate.notEq(""));
        builder.limit(1);
        List<UserFavoriteList> tempLists = builder.listLazy();
        return tempLists.isEmpty() ? "" : tempLists.get(0).getSyncDate();
    }

    /**
     * Same newest-stamp query over favorite items.
     */
    public String getFavoriteItemLastSyncTime () {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
        builder.orderDesc(UserFavoriteItemDao.Properties.SyncDate);
        builder.where(UserFavoriteItemDao.Properties.SyncDate.isNotNull());
        builder.where(UserFavoriteItemDao.Properties.SyncDate.notEq(""));
        builder.limit(1);
        List<UserFavoriteItem> tempItems = builder.listLazy();
        return tempItems.isEmpty() ? "" : tempItems.get(0).getSyncDate();
    }

    /**
     * Same newest-stamp query over custom foods.
     */
    public String getCustomItemLastSyncTime () {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        builder.orderDesc(UserCustomItemDao.Properties.SyncDate);
        builder.where(UserCustomItemDao.Properties.SyncDate.isNotNull());
        builder.where(UserCustomItemDao.Properties.SyncDate.notEq(""));
        builder.limit(1);
        List<UserCustomItem> tempItems = builder.listLazy();
        return tempItems.isEmpty() ? "" : tempItems.get(0).getSyncDate();
    }

    /**
     * Builds the plate upload payload from plates with status NEW or UPDATE. Each plate carries
     * only its own pending items from getUnSyncedUserPlateItemObjects. Items are gathered only for
     * the plates picked here, so a pending item whose plate is in another status is not collected
     * by this call. An empty result means there is nothing to send.
     */
    public List<UserPlateObject> getUnSyncedUserPlateObjects () {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> builder = dao.queryBuilder();
        builder.where(UserPlateDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserPlate> userPlates = builder.listLazy();
        List<UserPlateObject> userPlateObjects = new ArrayList<UserPlateObject>();
        for (UserPlate userPlate : userPlates) {
            UserPlateObject userPlateObject = new UserPlateObject();
            userPlateObject.setCreatedDate(userPlate.getCreatedDate());
            userPlateObject.setSyncDate(userPlate.getSyncDate());
            userPlateObject.setUpdatedDate(userPlate.getUpdatedDate());
            // Local plate dates are stored as yyyy-MM-dd, and the payload takes a date-time, so
            // midnight is appended, giving "yyyy-MM-dd 00:00:00". persistUserPlateObjects cuts
            // incoming values back to the first 10 characters.
            userPlateObject.setUserPlateDate(userPlate.getDate() + " 00:00:00");
            userPlateObject.setUserPlateId(userPlate.getGuid());
            userPlateObject.setUserPlateName(userPlate.getName());
            // Uses the plate guid, not the local primary key, because items point at their plate
            // by guid.
            userPlateObject.setUserPlateItemList(getUnSyncedUserPlateItemObjects(userPlate.getGuid()));
            userPlateObjects.add(userPlateObject);
        }
        return userPlateObjects;
    }

    /**
     * Rewrites every plate item whose UserMealTypeId is "0" to "4", deleted rows included. Status,
     * updated date and job id are left as they are, so the change stays local and is not queued
     * for the next upload.
     */
    public void updateFoodDataForMealTypeOther () {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> userPlateItemQueryBuilder = dao.queryBuilder();
        userPlateItemQueryBuilder.where(UserPlateItemDao.Properties.UserMealTypeId.eq("0"));
        List<UserPlateItem> userPlateItemListWIthMealTypeDefault = userPlateItemQueryBuilder.listLazy();
        for (UserPlateItem userPlateItem : userPlateItemListWIthMealTypeDefault) {
            userPlateItem.setUserMealTypeId("4");
            dao.update(userPlateItem);
        }
    }

    /**
     * Points every plate item that refers to idToBeReplaced at idToReplaceWith instead, deleted
     * rows included, and marks it UPDATE so the new reference is uploaded. FoodItemId holds both
     * kinds of food id (see persistUserPlateItemObjects), so this matches items of any source.
     * With no matching items it writes nothing.
     */
    public void updatePlateDataForCustomFood(String idToBeReplaced, String idToReplaceWith) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> userPlateItemQueryBuilder = dao.queryBuilder();
        userPlateItemQueryBuilder.where(UserPlateItemDao.Properties.FoodItemId.eq(idToBeReplaced));
        List<UserPlateItem> userPlateItems = userPlateItemQueryBuilder.listLazy();
        for (UserPlateItem userPlateItem : userPlateItems) {
            userPlateItem.setFoodItemId(idToReplaceWith);
            userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userPlateItem.setUpdatedDate(Common.getCurrentDateTime());
            userPlateItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            dao.update(userPlateItem);
        }
    }


    /**
     * Same repointing for favorite items: every match, soft-deleted or not, gets the new id and
     * status UPDATE with the current time and user.
     */
    public void updateFavoriteDataForCustomFood(String idToBeReplaced, String idToReplaceWith) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> userFavoriteItemQueryBuilder = dao.queryBuilder();
        userFavoriteItemQueryBuilder.where(UserFavoriteItemDao.Properties.FoodItemId.eq(idToBeReplaced));
        List<UserFavoriteItem> userFavoriteItems = userFavoriteItemQueryBuilder.listLazy();
        for (UserFavoriteItem userFavoriteItem : userFavoriteItems) {
            userFavoriteItem.setFoodItemId(idToReplaceWith);
            userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userFavoriteItem.setUpdatedDate(Common.getCurrentDateTime());
            userFavoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            dao.update(userFavoriteItem);
        }
    }

    /**
     * Converts the pending items of one plate into upload objects. The query also drops items
     * whose source equals GlobalConstants.SOURCE_FITBIT_FOOD. Because SQL's <> yields NULL against
     * a NULL column, items with no source are dropped too, so getFoodItemSource() is non-null
     * inside the loop. Nutrient values that are null go out as "0"; the rest go out through
     * toString().
     */
    private List<UserPlateItemObject> getUnSyncedUserPlateItemObjects (String userPlateID) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        builder.where(UserPlateItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        builder.where(UserPlateItemDao.Properties.UserPlateId.eq(userPlateID));
        builder.where(UserPlateItemDao.Properties.FoodItemSource.notEq(GlobalConstants.SOURCE_FITBIT_FOOD));
        List<UserPlateItem> userPlateItems = builder.listLazy();
        List<UserPlateItemObject> userPlateItemObjects = new ArrayList<UserPlateItemObject>();
        for (UserPlateItem userPlateItem : userPlateItems) {
            UserPlateItemObject object = new UserPlateItemObject();
            object.setCreatedDate(userPlateItem.getCreatedDate());
            object.setFoodItemSource(userPlateItem.getFoodItemSource());
            // Items with source "C" carry a custom food's guid in FoodItemId locally. On the wire
            // that guid moves to UserCustomItemId and FoodItemId becomes "0". Any other source
            // keeps its FoodItemId and sends the fixed all-zero guid text in UserCustomItemId.
            if (userPlateItem.getFoodItemSource().equals("C")) {
                object.setUserCustomItemId(userPlateItem.getFoodItemId());
                object.setFoodItemId("0");
            } else {
                object.setUserCustomItemId("00000000-0000-0000-0000-000000000000");
                object.setFoodItemId(userPlateItem.getFoodItemId());
            }
            // The unit id is unboxed here, so every pending item needs a non-null FoodItemUomId or
            // this throws NullPointerException and the whole payload build fails.
            object.setFoodItemUOMId(userPlateItem.getFoodItemUomId().intValue());
            // A null deletion flag is simply not set on the outgoing object.
            if(userPlateItem.getIsDeleted() != null) {
                object.setIsDeletedInteger(userPlateItem.getIsDeleted());
            }
            // Outgoing items send no parent date; persistUserPlateItemObjects reads that field
            // only on incoming items, to find the day.
            object.setParentUserPlateDate(null);
            // Example: calories stored as null go out as "0", while a stored 250 goes out as
            // "250".
            object.setPlateItemCalories((userPlateItem.getCalories() != null) ? userPlateItem.getCalories().toString() : "0");
            object.setPlateItemCarbs((userPlateItem.getCarbs() != null) ? userPlateItem.getCarbs().toString() : "0");
            object.setPlateItemFat((userPlateItem.getFat() != null) ? userPlateItem.getFat().toString() : "0");
            object.setPlateItemFibre((userPlateItem.getFiber() != null) ? userPlateItem.getFiber().toString() : "0");
            object.setPlateItemId(userPlateItem.getGuid());
            object.setPlateItemMealType((userPlateItem.getUserMealTypeId() != null) ? userPlateItem.getUserMealTypeId().toString() : "0");
            object.setPlateItemName(userPlateItem.getName());
            object.setPlateItemProteins((userPlateItem.getProtein() != null) ? userPlateItem.getProtein().toString() : "0");
            object.setPlateItemQuantity(userPlateItem.getQuantity());
            object.setPlateItemSatFat((userPlateItem.getSatfat() != null) ? userPlateItem.getSatfat().toString() : "0");
            object.setPlateItemSodium((userPlateItem.getSodium() != null) ? userPlateItem.getSodium().toString() : "0");
            object.setPlateItemSugar((userPlateItem.getSugar() != null) ? userPlateItem.getSugar().toString() : "0");
            object.setPlateItemUOM(userPlateItem.getUom());
            object.setSyncDate(userPlateItem.getSyncDate());
            object.setUpdatedDate(userPlateItem.getUpdatedDate());
            object.setUserPlateId(userPlateItem.getUserPlateId());
            userPlateItemObjects.add(object);
        }
        return userPlateItemObjects;
    }

    /**
     * Builds the favorite list upload payload: lists with status NEW or UPDATE, each carrying only
     * its own pending items. Unlike plate items, no source filter is applied, and the deletion
     * flag is passed through without a null check.
     */
    public List<UserFavoriteListObject> getUnSyncedUserFavoriteListObjects () {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder().where(UserFavoriteListDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserFavoriteList> userFavoriteLists = builder.listLazy();
        List<UserFavoriteListObject> userFavoriteListObjects = new ArrayList<UserFavoriteListObject>();
        for (UserFavoriteList userFavoriteList : userFavoriteLists) {
            UserFavoriteListObject object = new UserFavoriteListObject();
            object.setFavoriteListId(userFavoriteList.getGuid());
            object.setFavoriteListName(userFavoriteList.getName());
            object.setIsDeletedInteger(userFavoriteList.getIsDeleted());
            object.setSyncDate(userFavoriteList.getSyncDate());
            object.setUpdatedDate(userFavoriteList.getUpdatedDate());
            object.setCreatedDate(userFavoriteList.getCreatedDate());
            // Children are looked up by the list's guid, matching the UserFavoriteListId stored on
            // each item.
            object.setFavoriteItemList(getUnSyncedUserFavoriteItemObjects(userFavoriteList.getGuid()));
            userFavoriteListObjects.add(object);
        }
        return userFavoriteListObjects;
    }

    /**
     * Pending items of one favorite list. The query has no source filter, so each pending item
     * needs a non-null source and a non-null unit id, or the equals call or the unboxing below
     * throws.
     */
    private List<UserFavoriteItemObject> getUnSyncedUserFavoriteItemObjects (String userFavoriteListID) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder().where(UserFavoriteItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        builder.where(UserFavoriteItemDao.Properties.UserFavoriteListId.eq(userFavoriteListID));
        List<UserFavoriteItem> userFavoriteItems = builder.listLazy();
        List<UserFavoriteItemObject> userFavoriteItemObjects = new ArrayList<UserFavoriteItemObject>();
        for (UserFavoriteItem userFavoriteItem : userFavoriteItems) {
            UserFavoriteItemObject userFavoriteItemObject = new UserFavoriteItemObject();
            userFavoriteItemObject.setUserFavoriteItemId(userFavoriteItem.getGuid());
            userFavoriteItemObject.setUserFavoriteListId(userFavoriteItem.getUserFavoriteListId());
            // Same split as for plate items: a "C" item's FoodItemId moves to UserCustomItemId and
            // FoodItemId becomes "0"; other items keep FoodItemId and send the fixed all-zero guid
            // text.
            if (userFavoriteItem.getSource().equals("C")) {
                userFavoriteItemObject.setUserCustomItemId(userFavoriteItem.getFoodItemId());
                userFavoriteItemObject.setFoodItemId("0");
            } else {
                userFavoriteItemObject.setUserCustomItemId("00000000-0000-0000-0000-000000000000");
                userFavoriteItemObject.setFoodItemId(userFavoriteItem.getFoodItemId());
            }
            userFavoriteItemObject.setFoodItemUOMId(userFavoriteItem.getFoodItemUomId().intValue());
            userFavoriteItemObject.setUserFavoriteItemName(userFavoriteItem.getName());
            userFavoriteItemObject.setFoodItemSource(userFavoriteItem.getSource());
            userFavoriteItemObject.setQuantity(userFavoriteItem.getQuantity());
            userFavoriteItemObject.setIsDeletedInteger(userFavoriteItem.getIsDeleted());
            userFavoriteItemObject.setSyncDate(userFavoriteItem.getSyncDate());
            userFavoriteItemObject.setUpdatedDate(userFavoriteItem.getUpdatedDate());
            userFavoriteItemObject.setCreatedDate(userFavoriteItem.getCreatedDate());
            userFavoriteItemObjects.add(userFavoriteItemObject);
        }
        return userFavoriteItemObjects;
    }

    /**
     * Custom foods with status NEW or UPDATE, flattened with no children. Each nutrient and the
     * unit go out as text, with null becoming "0", and a null deletion flag is sent as 0.
     */
    public List<UserCustomItemObject> getUnSyncedUserCustomItemObjects () {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder().where(UserCustomItemDao.Properties.Status.in(GoMealsSync.SYNC_STATUS_NEW, GoMealsSync.SYNC_STATUS_UPDATE));
        List<UserCustomItem> userCustomItems = builder.listLazy();
        List<UserCustomItemObject> userCustomItemObjects = new ArrayList<UserCustomItemObject>();
        for (UserCustomItem userCustomItem : userCustomItems) {
            UserCustomItemObject userCustomItemObject = new UserCustomItemObject();
            userCustomItemObject.setCustomItemId(userCustomItem.getGuid());
            userCustomItemObject.setCustomItemName(userCustomItem.getName());
            userCustomItemObject.setCustomItemQuantity(userCustomItem.getQuantity());
            userCustomItemObject.setUOM((userCustomItem.getUom() != null) ? userCustomItem.getUom().toString() : "0");
            userCustomItemObject.setCalories((userCustomItem.getCalories() != null)? userCustomItem.getCalories().toString() : "0");
            userCustomItemObject.setProteins((userCustomItem.getProtein() != null)? userCustomItem.getProtein().toString() : "0");
            userCustomItemObject.setCarbs((userCustomItem.getCarbs() != null)? userCustomItem.getCarbs().toString() : "0");
            userCustomItemObject.setFats((userCustomItem.getFat() != null)? userCustomItem.getFat().toString() : "0");
            userCustomItemObject.setSugar((userCustomItem.getSugar() != null)? userCustomItem.getSugar().toString() : "0");
            userCustomItemObject.setSodium((userCustomItem.getSodium() != null)? userCustomItem.getSodium().toString() : "0");
            userCustomItemObject.setSaturatedFat((userCustomItem.getSatfat() != null)? userCustomItem.getSatfat().toString() : "0");
            userCustomItemObject.setFiber((userCustomItem.getFiber() != null)? userCustomItem.getFiber().toString() : "0");
            userCustomItemObject.setBrand(userCustomItem.getBrand());
            userCustomItemObject.setIsDeletedInteger((userCustomItem.getIsDeleted() == null) ? 0 : userCustomItem.getIsDeleted());
            userCustomItemObject.setSyncDate(userCustomItem.getSyncDate());
            userCustomItemObject.setUpdatedDate(userCustomItem.getUpdatedDate());
            userCustomItemObject.setCreatedDate(userCustomItem.getCreatedDate());
            userCustomItemObjects.add(userCustomItemObject);
        }
        return userCustomItemObjects;
    }

    /**
     * Saves plates received from the server in one transaction, so an exception part way rolls
     * back every plate of the call. Plates are matched by calendar day, not by guid: if a local
     * plate exists for that day it wins, and only its SyncDate takes the server value. A day with
     * no local plate gets a new row that keeps the server guid and is marked COMPLETED. The shared
     * date list is read and extended here, so it is expected to hold the local plates before the
     * call.
     */
    public void persistUserPlateObjects(final List<UserPlateObject> userPlateObjects) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserPlateObject userPlateObject : userPlateObjects) {
                    // Server dates carry a time, so the first 10 characters give the yyyy-MM-dd
                    // day to compare with local dates; "yyyy-MM-dd 00:00:00" becomes "yyyy-MM-dd".
                    // A date shorter than 10 characters throws StringIndexOutOfBoundsException and
                    // rolls back the whole transaction.
                    String currentPlateDate = userPlateObject.getUserPlateDate().substring(0, 10);
                    boolean isPlateForDateExists = false;
                    // Linear scan over the shared list; the first entry with the same day is taken
                    // and the loop stops, so with two entries for one day the earlier one always
                    // wins.
                    for (int i = 0; i < GoMealsSync.getUserPlateDates().size(); i++) {
                        UserPlateObject tempUserPlateObj = GoMealsSync.getUserPlateDates().get(i);
                        if (tempUserPlateObj.getUserPlateDate().equals(currentPlateDate)) {
                            isPlateForDateExists = true;
                            // The local guid is kept, so plate items already on the device stay
                            // attached to it. Incoming items for this day are moved onto it by
                            // persistUserPlateItemObjects.
                            updateSyncDateOfPlateWithId(tempUserPlateObj.getUserPlateId(), userPlateObject.getSyncDate());
                            break;
                        }
                    }
                    if (!isPlateForDateExists) {
                        UserPlate userPlate = new UserPlate();
                        userPlate.setDate(userPlateObject.getUserPlateDate().substring(0, 10));
                        userPlate.setGuid(userPlateObject.getUserPlateId());
                        userPlate.setName(userPlateObject.getUserPlateName());
                        // Written as COMPLETED so the plate just received is not sent back by
                        // getUnSyncedUserPlateObjects.
                        userPlate.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                        userPlate.setSyncDate(userPlateObject.getSyncDate());
                        userPlate.setUserProfileId(userPlateObject.getProfileId());
                        userPlate.setCreatedBy(GoMealsSync.getUserProfileId());
                        userPlate.setCreatedDate(userPlateObject.getCreatedDate());
                        userPlate.setUpdatedBy(GoMealsSync.getUserProfileId());
                        userPlate.setUpdatedDate(userPlateObject.getUpdatedDate());
                        // No local Id is set, so insertOrReplace lets SQLite assign a new primary
                        // key and a new row is inserted.
                        addUserPlate(userPlate);
                        //Add in the global arrayList so we can have the updated list.
                        UserPlateObject userPlateObj = new UserPlateObject();
                        userPlateObj.setUserPlateDate(userPlate.getDate());
                        userPlateObj.setUserPlateId(userPlate.getGuid());
                        // After this append, a later plate in the same list, or an item in
                        // persistUserPlateItemObjects, for the same day finds this row instead of
                        // creating a second plate.
                        GoMealsSync.getUserPlateDates().add(userPlateObj);
                    }
                }
            }
        });
    }

    /**
     * Saves plate items received from the server in one transaction, upserting by guid. Each item
     * is attached to a plate by the day of its parent date. If a local plate exists for that day,
     * the item goes under the local guid and the server's plate guid is kept in ParentUserPlateId;
     * otherwise both ids come from the object. Every saved item ends up COMPLETED, replacing
     * whatever local status the row had.
     */
    public void persistUserPlateItemObjects(final List<UserPlateItemObject> userPlateItemObjects) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserPlateItemObject userPlateItemObject : userPlateItemObjects) {
                    String clientUserPlateId = null;
                    // The parent date must be non-null and at least 10 characters; otherwise the
                    // call throws and the transaction rolls back.
                    String currentPlateDate = userPlateItemObject.getParentUserPlateDate().substring(0, 10);
                    boolean isPlateForDateExists = false;
                    for (int i = 0; i < GoMealsSync.getUserPlateDates().size(); i++) {
                        UserPlateObject tempUserPlateObj = GoMealsSync.getUserPlateDates().get(i);
                        if (tempUserPlateObj.getUserPlateDate().equals(currentPlateDate)) {
                            isPlateForDateExists = true;
                            clientUserPlateId = tempUserPlateObj.getUserPlateId();
                            break;
                        }
                    }
                    UserPlateItem userPlateItem = new UserPlateItem();
                    // Each nutrient arrives as text. Null or blank becomes 0, and anything else is
                    // trimmed and handed to Common.parseInt. Example: " 120 " is trimmed to "120"
                    // before parsing, while "   " trims to "" and gives 0 without a parse. Custom
                    // foods use the same pattern.
                    userPlateItem.setCalories(userPlateItemObject.getPlateItemCalories() == null ? 0 : userPlateItemObject.getPlateItemCalories().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemCalories().trim()));
                    userPlateItem.setCarbs(userPlateItemObject.getPlateItemCarbs() == null ? 0 : userPlateItemObject.getPlateItemCarbs().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemCarbs().trim()));
                    userPlateItem.setFat(userPlateItemObject.getPlateItemFat() == null ? 0 : userPlateItemObject.getPlateItemFat().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemFat().trim()));
                    userPlateItem.setFiber(userPlateItemObject.getPlateItemFibre() == null ? 0 : userPlateItemObject.getPlateItemFibre().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemFibre().trim()));
                    userPlateItem.setProtein(userPlateItemObject.getPlateItemProteins() == null ? 0 : userPlateItemObject.getPlateItemProteins().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemProteins().trim()));
                    userPlateItem.setSatfat(userPlateItemObject.getPlateItemSatFat() == null ? 0 : userPlateItemObject.getPlateItemSatFat().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemSatFat().trim()));
                    userPlateItem.setSodium(userPlateItemObject.getPlateItemSodium() == null ? 0 : userPlateItemObject.getPlateItemSodium().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemSodium().trim()));
                    userPlateItem.setSugar(userPlateItemObject.getPlateItemSugar() == null ? 0 : userPlateItemObject.getPlateItemSugar().trim().equals("") ? 0 : Common.parseInt(userPlateItemObject.getPlateItemSugar().trim()));
                    // For source "C" the custom food's guid is stored in FoodItemId, so locally
                    // one column holds both kinds of id and FoodItemSource tells them apart.
                    // getUnSyncedUserPlateItemObjects splits them again on the way out. The source
                    // must be non-null here.
                    if (userPlateItemObject.getFoodItemSource().equals("C")) {
                        userPlateItem.setFoodItemId(userPlateItemObject.getUserCustomItemId());
                    } else {
                        userPlateItem.setFoodItemId(userPlateItemObject.getFoodItemId());
                    }
                    userPlateItem.setFoodItemSource(userPlateItemObject.getFoodItemSource());
                    // The int unit id from the server is widened to the entity's long column.
                    userPlateItem.setFoodItemUomId((long) userPlateItemObject.getFoodItemUOMId());
                    userPlateItem.setGuid(userPlateItemObject.getPlateItemId());
                    userPlateItem.setIsDeleted(userPlateItemObject.getIsDeleted());
                    userPlateItem.setName(userPlateItemObject.getPlateItemName());
                    // Default parent id from the object; the day match below may replace it with
                    // the server plate guid.
                    userPlateItem.setParentUserPlateId(userPlateItemObject.getParentUserPlateId());
                    userPlateItem.setQuantity(userPlateItemObject.getPlateItemQuantity());
                    // Received rows are COMPLETED, so they stay out of the next upload.
                    userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userPlateItem.setSyncDate(userPlateItemObject.getSyncDate());
                    userPlateItem.setUom(userPlateItemObject.getPlateItemUOM());
                    userPlateItem.setUserMealTypeId(userPlateItemObject.getPlateItemMealType());
                    userPlateItem.setCreatedBy(GoMealsSync.getUserProfileId());
                    userPlateItem.setCreatedDate(userPlateItemObject.getCreatedDate());
                    userPlateItem.setUpdatedBy(GoMealsSync.getUserProfileId());
                    userPlateItem.setUpdatedDate(userPlateItemObject.getUpdatedDate());
                    // Example: the device has plate L for the day and the server sent the item
                    // under plate S. UserPlateId becomes L and ParentUserPlateId becomes S. With
                    // no local plate for that day, UserPlateId is S, the same guid
                    // persistUserPlateObjects gave the new plate row.
                    if (!isPlateForDateExists) {
                        userPlateItem.setUserPlateId(userPlateItemObject.getUserPlateId());
                    } else {
                        userPlateItem.setUserPlateId(clientUserPlateId);
                        userPlateItem.setParentUserPlateId(userPlateItemObject.getUserPlateId());
                    }
                    // Upsert by guid. With no match the row is inserted; otherwise the local
                    // primary key is copied onto the new entity and update() rewrites the row.
                    // update writes every column, so any column not set above, such as JobId,
                    // becomes null. With several rows sharing the guid, only the first is
                    // rewritten.
                    UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
                    QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
                    builder.where(UserPlateItemDao.Properties.Guid.eq(userPlateItem.getGuid()));
                    List<UserPlateItem> existing = builder.list();
                    if (existing.size() <= 0) {
                        dao.insert(userPlateItem);
                    } else {
                        UserPlateItem _userPlateItem = existing.get(0);
                        userPlateItem.setId(_userPlateItem.getId());
                        dao.update(userPlateItem);
                    }
                }
            }
        });
    }

    /**
     * Saves favorite lists received from the server in one transaction with the same guid upsert,
     * marking each COMPLETED. CreatedBy and UpdatedBy are written as "" and UserProfileId is not
     * set, so a saved list has a null profile id. getUserFavoriteListsWithProfileId still returns
     * such lists because it also accepts a null profile id.
     */
    public void persistUserFavoriteListObjects(final List<UserFavoriteListObject> userFavoriteListObjects) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserFavoriteListObject userFavoriteListObject : userFavoriteListObjects) {
                    UserFavoriteList userFavoriteList = new UserFavoriteList();
                    userFavoriteList.setGuid(userFavoriteListObject.getFavoriteListId());
                    userFavoriteList.setName(userFavoriteListObject.getFavoriteListName());
                    userFavoriteList.setIsDeleted(userFavoriteListObject.getIsDeleted());
                    userFavoriteList.setSyncDate(userFavoriteListObject.getSyncDate());
                    userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userFavoriteList.setCreatedBy("");
                    userFavoriteList.setCreatedDate(userFavoriteListObject.getCreatedDate());
                    userFavoriteList.setUpdatedBy("");
                    userFavoriteList.setUpdatedDate(userFavoriteListObject.getUpdatedDate());
                    // Lookup by guid, then insert, or update over the existing primary key so the
                    // whole row takes the server values.
                    UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
                    QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
                    builder.where(UserFavoriteListDao.Properties.Guid.eq(userFavoriteList.getGuid()));
                    List<UserFavoriteList> existing = builder.list();
                    if (existing.size() <= 0) {
                        dao.insert(userFavoriteList);
                    } else {
                        UserFavoriteList _userFavoriteList = existing.get(0);
                        userFavoriteList.setId(_userFavoriteList.getId());
                        dao.update(userFavoriteList);
                    }
                }
            }
        });
    }

    /**
     * Saves favorite items received from the server in one transaction, folding a "C" item's
     * custom food guid into FoodItemId as for plate items. The source must be non-null. The guid
     * upsert and the COMPLETED status follow the same rule as persistUserPlateItemObjects.
     */
    public void persistUserFavoriteItemObjects(final List<UserFavoriteItemObject> userFavoriteItemObjects) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserFavoriteItemObject userFavoriteItemObject : userFavoriteItemObjects) {
                    UserFavoriteItem userFavoriteItem = new UserFavoriteItem();
                    userFavoriteItem.setGuid(userFavoriteItemObject.getUserFavoriteItemId());
                    userFavoriteItem.setUserFavoriteListId(userFavoriteItemObject.getUserFavoriteListId());
                    if (userFavoriteItemObject.getFoodItemSource().equals("C")) {
                        userFavoriteItem.setFoodItemId(userFavoriteItemObject.getUserCustomItemId());
                    } else {
                        userFavoriteItem.setFoodItemId(userFavoriteItemObject.getFoodItemId());
                    }
                    userFavoriteItem.setFoodItemUomId((long) userFavoriteItemObject.getFoodItemUOMId());
                    userFavoriteItem.setName(userFavoriteItemObject.getUserFavoriteItemName());
                    userFavoriteItem.setSource(userFavoriteItemObject.getFoodItemSource());
                    userFavoriteItem.setQuantity(userFavoriteItemObject.getQuantity());
                    userFavoriteItem.setSyncDate(userFavoriteItemObject.getSyncDate());
                    userFavoriteItem.setIsDeleted(userFavoriteItemObject.getIsDeleted());
                    userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userFavoriteItem.setCreatedBy("");
                    userFavoriteItem.setUpdatedBy("");
                    userFavoriteItem.setCreatedDate(userFavoriteItemObject.getCreatedDate());
                    userFavoriteItem.setUpdatedDate(userFavoriteItemObject.getUpdatedDate());
                    // An existing row keeps its primary key; every other column is replaced, with
                    // unset ones such as JobId written as null.
                    UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
                    QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
                    builder.where(UserFavoriteItemDao.Properties.Guid.eq(userFavoriteItem.getGuid()));
                    List<UserFavoriteItem> existing = builder.list();
                    if (existing.size() <= 0) {
                        dao.insert(userFavoriteItem);
                    } else {
                        UserFavoriteItem _userFavoriteItem = existing.get(0);
                        userFavoriteItem.setId(_userFavoriteItem.getId());
                        dao.update(userFavoriteItem);
                    }
                }
            }
        });
    }

    /**
     * Saves custom foods received from the server in one transaction. Nutrients are parsed with
     * the blank-or-null-to-0 rule, while the unit is stored as received. No profile id is set,
     * which getUserCustomItemsWithProfileId accepts through its null test. The rows are upserted
     * by guid and marked COMPLETED.
     */
    public void persistCustomItemObjects(final List<UserCustomItemObject> userCustomItemObjects) {
        mUserSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (UserCustomItemObject userCustomItemObject : userCustomItemObjects) {
                    UserCustomItem userCustomItem = new UserCustomItem();
                    userCustomItem.setGuid(userCustomItemObject.getCustomItemId());
                    userCustomItem.setName(userCustomItemObject.getCustomItemName());
                    userCustomItem.setQuantity(userCustomItemObject.getCustomItemQuantity());
                    userCustomItem.setUom(userCustomItemObject.getUOM());
                    userCustomItem.setCalories(userCustomItemObject.getCalories() == null ? 0 : userCustomItemObject.getCalories().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getCalories().trim()));
                    userCustomItem.setCarbs(userCustomItemObject.getCarbs() == null ? 0 : userCustomItemObject.getCarbs().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getCarbs().trim()));
                    userCustomItem.setFat(userCustomItemObject.getFats() == null ? 0 : userCustomItemObject.getFats().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getFats().trim()));
                    userCustomItem.setFiber(userCustomItemObject.getFiber() == null ? 0 : userCustomItemObject.getFiber().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getFiber().trim()));
                    userCustomItem.setProtein(userCustomItemObject.getProteins() == null ? 0 : userCustomItemObject.getProteins().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getProteins().trim()));
                    userCustomItem.setSatfat(userCustomItemObject.getSaturatedFat() == null ? 0 : userCustomItemObject.getSaturatedFat().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getSaturatedFat().trim()));
                    userCustomItem.setSodium(userCustomItemObject.getSodium() == null ? 0 : userCustomItemObject.getSodium().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getSodium().trim()));
                    userCustomItem.setSugar(userCustomItemObject.getSugar() == null ? 0 : userCustomItemObject.getSugar().trim().equals("") ? 0 : Common.parseInt(userCustomItemObject.getSugar().trim()));
                    userCustomItem.setSyncDate(userCustomItemObject.getSyncDate());
                    userCustomItem.setBrand(userCustomItemObject.getBrand());
                    userCustomItem.setIsDeleted(userCustomItemObject.getIsDeleted());
                    userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
                    userCustomItem.setCreatedBy("");
                    userCustomItem.setUpdatedBy("");
                    userCustomItem.setCreatedDate(userCustomItemObject.getCreatedDate());
                    userCustomItem.setUpdatedDate(userCustomItemObject.getUpdatedDate());
                    // Same upsert: insert on no match, otherwise take the local primary key and
                    // rewrite the row.
                    UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
                    QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
                    builder.where(UserCustomItemDao.Properties.Guid.eq(userCustomItem.getGuid()));
                    List<UserCustomItem> existing = builder.list();
                    if (existing.size() <= 0) {
                        dao.insert(userCustomItem);
                    } else {
                        UserCustomItem _userCustomItem = existing.get(0);
                        userCustomItem.setId(_userCustomItem.getId());
                        dao.update(userCustomItem);
                    }
                }
            }
        });
    }

    /**
     * Marks the plates just uploaded as in progress under jobID. The list comes from
     * GoMealsSync.tempUserPlateObjects, so it is expected to be a payload like the one from
     * getUnSyncedUserPlateObjects. NEW becomes NEW_IN_PROGRESS and UPDATE becomes
     * UPDATE_IN_PROGRESS, and the items listed inside each object are tagged the same way.
     * updateStatusOfSyncedUserPlates or revertStatusOfSyncedUserPlates later picks rows by this
     * job id.
     */
    public void updateJobIDForChangedUserPlates(String jobID) {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        for (UserPlateObject userPlateObject : GoMealsSync.tempUserPlateObjects) {
            QueryBuilder<UserPlate> builder = dao.queryBuilder();
            builder.where(UserPlateDao.Properties.Guid.eq(userPlateObject.getUserPlateId()));
            // Each guid must still exist locally: get(0) throws IndexOutOfBoundsException on an
            // empty result.
            UserPlate userPlate = builder.listLazy().get(0);
            // The in-progress status takes the row out of the NEW or UPDATE set read by
            // getUnSyncedUserPlateObjects, so it is not sent twice while the job runs.
            if (userPlate.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userPlate.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userPlate.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userPlate.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userPlate.setJobId(jobID);
            dao.update(userPlate);
            // Items are tagged from the payload object, not by query, so only items that were
            // actually sent get the job id.
            updateJobIDForChangedUserPlateItems(userPlateObject.getUserPlateItemList(), jobID);
        }
    }

    /**
     * Tags each uploaded item by guid with the same status step. Items of the plate that were left
     * out of the payload, such as those with source GlobalConstants.SOURCE_FITBIT_FOOD, keep their
     * status and get no job id. Each guid must exist or get(0) throws.
     */
    private void updateJobIDForChangedUserPlateItems(List<UserPlateItemObject> userPlateItemObjects, String jobID) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        for (UserPlateItemObject userPlateItemObject : userPlateItemObjects) {
            QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
            builder.where(UserPlateItemDao.Properties.Guid.eq(userPlateItemObject.getPlateItemId()));
            UserPlateItem userPlateItem = builder.listLazy().get(0);
            if (userPlateItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userPlateItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userPlateItem.setJobId(jobID);
            dao.update(userPlateItem);
        }
    }

    /**
     * Tags the custom foods in GoMealsSync.tempUserCustomItemObjects with jobID and the matching
     * in-progress status. Each guid must still be in the table or get(0) throws.
     */
    public void updateJobIDForChangedCustomItems(String jobID) {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        for (UserCustomItemObject userCustomItemObject : GoMealsSync.tempUserCustomItemObjects) {
            QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
            builder.where(UserCustomItemDao.Properties.Guid.eq(userCustomItemObject.getCustomItemId()));
            UserCustomItem userCustomItem = builder.listLazy().get(0);
            if (userCustomItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userCustomItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userCustomItem.setJobId(jobID);
            dao.update(userCustomItem);
        }
    }

    /**
     * Tags the favorite lists in GoMealsSync.tempUserFavoriteListObjects, then the items carried
     * inside each list object, with jobID and the matching in-progress status.
     */
    public void updateJobIDForChangedFavoriteList(String jobID) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        for (UserFavoriteListObject userFavoriteListObject : GoMealsSync.tempUserFavoriteListObjects) {
            QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
            builder.where(UserFavoriteListDao.Properties.Guid.eq(userFavoriteListObject.getFavoriteListId()));
            UserFavoriteList userFavoriteList = builder.listLazy().get(0);
            if (userFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userFavoriteList.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userFavoriteList.setJobId(jobID);
            dao.update(userFavoriteList);
            updateJobIDForChangedFavoriteItems(userFavoriteListObject.getFavoriteItemList(), jobID);
        }
    }

    /**
     * Tags each favorite item of one uploaded list by guid; a guid with no row makes get(0) throw.
     */
    private void updateJobIDForChangedFavoriteItems(List<UserFavoriteItemObject> userFavoriteItemObjects, String jobID) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        for (UserFavoriteItemObject userFavoriteItemObject : userFavoriteItemObjects) {
            QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
            builder.where(UserFavoriteItemDao.Properties.Guid.eq(userFavoriteItemObject.getUserFavoriteItemId()));
            UserFavoriteItem userFavoriteItem = builder.listLazy().get(0);
            if (userFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW) {
                userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS);
            }
            if (userFavoriteItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE) {
                userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS);
            }
            userFavoriteItem.setJobId(jobID);
            dao.update(userFavoriteItem);
        }
    }

    /**
     * Undoes the tagging for one job. Rows of this job still NEW_IN_PROGRESS go back to NEW, and
     * those still UPDATE_IN_PROGRESS go back to UPDATE. Both lose the job id, so the next
     * getUnSyncedUserPlateObjects call picks them up again. Two queries are needed because each
     * status maps to a different target. A row whose status changed during the upload no longer
     * matches, and keeps its status and job id.
     */
    public void revertStatusOfSyncedUserPlates(String jobID) {
        UserPlateDao plateDao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> plateQueryBuilder = plateDao.queryBuilder();
        plateQueryBuilder.where(UserPlateDao.Properties.JobId.eq(jobID));
        plateQueryBuilder.where(UserPlateDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserPlate> plates = plateQueryBuilder.listLazy();
        for (UserPlate plate : plates) {
            if (plate.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                plate.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            plate.setJobId(null);
            plateDao.update(plate);
        }
        // A fresh builder for the second pass; rows from the first pass are now NEW and cannot
        // match it.
        plateQueryBuilder = plateDao.queryBuilder();
        plateQueryBuilder.where(UserPlateDao.Properties.JobId.eq(jobID));
        plateQueryBuilder.where(UserPlateDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserPlate plate : plateQueryBuilder.listLazy()) {
            if (plate.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                plate.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            plate.setJobId(null);
            plateDao.update(plate);
        }
        // Items are reverted by job id alone, so this also covers items tagged under plates that
        // did not themselves change.
        revertStatusOfSyncedUserPlateItems(jobID);
    }

    /**
     * Same two passes for plate items. It is public and also runs at the end of
     * revertStatusOfSyncedUserPlates, so reverting plates covers their items too.
     */
    public void revertStatusOfSyncedUserPlateItems(String jobID) {
        UserPlateItemDao plateItemDao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> plateItemQueryBuilder = plateItemDao.queryBuilder();
        plateItemQueryBuilder.where(UserPlateItemDao.Properties.JobId.eq(jobID));
        plateItemQueryBuilder.where(UserPlateItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserPlateItem> plateItems = plateItemQueryBuilder.listLazy();
        for (UserPlateItem plateItem : plateItems) {
            if (plateItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                plateItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            plateItem.setJobId(null);
            plateItemDao.update(plateItem);
        }
        plateItemQueryBuilder = plateItemDao.queryBuilder();
        plateItemQueryBuilder.where(UserPlateItemDao.Properties.JobId.eq(jobID));
        plateItemQueryBuilder.where(UserPlateItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserPlateItem plateItem : plateItemQueryBuilder.listLazy()) {
            if (plateItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                plateItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            plateItem.setJobId(null);
            plateItemDao.update(plateItem);
        }
    }

    /**
     * Same two passes for custom foods of the job: NEW_IN_PROGRESS back to NEW, UPDATE_IN_PROGRESS
     * back to UPDATE, job id cleared.
     */
    public void revertStatusOfSyncedCustomItems(String jobID) {
        UserCustomItemDao userCustomItemDao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserCustomItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserCustomItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserCustomItem> userCustomItems = queryBuilder.listLazy();
        for (UserCustomItem userCustomItem : userCustomItems) {
            if (userCustomItem.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            userCustomItem.setJobId(null);
            userCustomItemDao.update(userCustomItem);
        }
        queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserCustomItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserCustomItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserCustomItem userCustomItem : queryBuilder.listLazy()) {
            if (userCustomItem.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            userCustomItem.setJobId(null);
            userCustomItemDao.update(userCustomItem);
        }
    }

    /**
     * Reverts favorite lists of the job in two passes, then their items through
     * revertStatusOfSyncedFavoriteItem.
     */
    public void revertStatusOfSyncedFavoriteList(String jobID) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
        builder.where(UserFavoriteListDao.Properties.JobId.eq(jobID));
        builder.where(UserFavoriteListDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserFavoriteList> lists = builder.listLazy();
        for (UserFavoriteList list : lists) {
            if (list.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                list.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            list.setJobId(null);
            dao.update(list);
        }
        builder = dao.queryBuilder();
        builder.where(UserFavoriteListDao.Properties.JobId.eq(jobID));
        builder.where(UserFavoriteListDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserFavoriteList list : builder.listLazy()) {
            if (list.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                list.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            list.setJobId(null);
            dao.update(list);
        }
        revertStatusOfSyncedFavoriteItem(jobID);
    }

    /**
     * Same two passes for favorite items of the job; public and also called from
     * revertStatusOfSyncedFavoriteList.
     */
    public void revertStatusOfSyncedFavoriteItem(String jobID) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
        builder.where(UserFavoriteItemDao.Properties.JobId.eq(jobID));
        builder.where(UserFavoriteItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS));
        List<UserFavoriteItem> items = builder.listLazy();
        for (UserFavoriteItem item : items) {
            if (item.getStatus() == GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS) {
                item.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            }
            item.setJobId(null);
            dao.update(item);
        }
        builder = dao.queryBuilder();
        builder.where(UserFavoriteItemDao.Properties.JobId.eq(jobID));
        builder.where(UserFavoriteItemDao.Properties.Status.eq(GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        for (UserFavoriteItem item : builder.listLazy()) {
            if (item.getStatus() == GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS) {
                item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            }
            item.setJobId(null);
            dao.update(item);
        }
    }

    /**
     * Finishes a job. Every plate carrying this job id and still IN_PROGRESS becomes COMPLETED; a
     * row marked UPDATE during the upload keeps that status. All five tables take their
     * SyncDate from GoMealsSync.userPlateLastSyncTime, and that value feeds the get*LastSyncTime
     * queries. The job id stays on the row.
     */
    public void updateStatusOfSyncedUserPlates(String jobID) {
        // GoMealsSync.userPlateLastSyncTime must be set before this runs. A null value is written
        // as null, and the get*LastSyncTime queries then skip those rows. Items are finished by
        // the call at the end, so one call covers plates and items.
        UserPlateDao userPlateDao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> queryBuilder = userPlateDao.queryBuilder();
        queryBuilder.where(UserPlateDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserPlateDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserPlate> userPlates = queryBuilder.listLazy();
        for (UserPlate userPlate : userPlates) {
            userPlate.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userPlate.setSyncDate(GoMealsSync.userPlateLastSyncTime);
            userPlateDao.update(userPlate);
        }
        // Items are finished by job id alone, independently of which plates matched above.
        updateStatusOfSyncedUserPlateItems(jobID);
    }

    /**
     * Finishes plate items of the job; runs from updateStatusOfSyncedUserPlates and may also be
     * called on its own.
     */
    public void updateStatusOfSyncedUserPlateItems(String jobID) {
        UserPlateItemDao userPlateItemDao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> queryBuilder = userPlateItemDao.queryBuilder();
        queryBuilder.where(UserPlateItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserPlateItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserPlateItem> userPlateItems = queryBuilder.listLazy();
        for (UserPlateItem userPlateItem : userPlateItems) {
            userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userPlateItem.setSyncDate(GoMealsSync.userPlateLastSyncTime);
            userPlateItemDao.update(userPlateItem);
        }
    }

    /**
     * Finishes custom foods of the job with the same in-progress-only rule; custom foods have no
     * children, so nothing follows.
     */
    public void updateStatusOfSyncedCustomItems(String jobID) {
        UserCustomItemDao userCustomItemDao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> queryBuilder = userCustomItemDao.queryBuilder();
        queryBuilder.where(UserCustomItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserCustomItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserCustomItem> userCustomItems = queryBuilder.listLazy();
        for (UserCustomItem userCustomItem : userCustomItems) {
            userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            userCustomItem.setSyncDate(GoMealsSync.userPlateLastSyncTime);
            userCustomItemDao.update(userCustomItem);
        }
    }

    /**
     * Finishes favorite lists of the job, then their items through
     * updateStatusOfSyncedFavoriteItems.
     */
    public void updateStatusOfSyncedFavoriteList(String jobID) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> queryBuilder = dao.queryBuilder();
        queryBuilder.where(UserFavoriteListDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserFavoriteListDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserFavoriteList> lists = queryBuilder.listLazy();
        for (UserFavoriteList list : lists) {
            list.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            list.setSyncDate(GoMealsSync.userPlateLastSyncTime);
            dao.update(list);
        }
        updateStatusOfSyncedFavoriteItems(jobID);
    }

    /**
     * Finishes favorite items of the job; called from updateStatusOfSyncedFavoriteList and also
     * public.
     */
    public void updateStatusOfSyncedFavoriteItems(String jobID) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(UserFavoriteItemDao.Properties.JobId.eq(jobID));
        queryBuilder.where(UserFavoriteItemDao.Properties.Status.
                in(GoMealsSync.SYNC_STATUS_NEW_IN_PROGRESS, GoMealsSync.SYNC_STATUS_UPDATE_IN_PROGRESS));
        List<UserFavoriteItem> list = queryBuilder.listLazy();
        for (UserFavoriteItem item : list) {
            item.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
            item.setSyncDate(GoMealsSync.userPlateLastSyncTime);
            dao.update(item);
        }
    }

    /**
     * Lists every plate as a day/guid pair, soft-deleted plates included since no is_deleted
     * filter is applied. These pairs have the shape that the persist methods match in
     * GoMealsSync.getUserPlateDates(), so a soft-deleted plate still claims its day there.
     */
    public List<UserPlateObject> getPlateDates () {
        UserPlateDao userPlateDao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> queryBuilder = userPlateDao.queryBuilder();
        List<UserPlate> userPlates = queryBuilder.listLazy();
        List<UserPlateObject> userPlateObjects = new ArrayList<UserPlateObject>();
        for (UserPlate userPlate : userPlates) {
            UserPlateObject userPlateObject = new UserPlateObject();
            userPlateObject.setUserPlateDate(userPlate.getDate());
            userPlateObject.setUserPlateId(userPlate.getGuid());
            userPlateObjects.add(userPlateObject);
        }
        return userPlateObjects;
    }

    /**
     * Sets the sync date on every plate with this guid, deleted or not, without touching status.
     * persistUserPlateObjects uses it to stamp a local plate matched by day. No match writes
     * nothing.
     */
    public void updateSyncDateOfPlateWithId(String plateId, String syncDate) {
        UserPlateDao userPlateDao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> queryBuilder = userPlateDao.queryBuilder();
        queryBuilder.where(UserPlateDao.Properties.Guid.eq(plateId));
        List<UserPlate> userPlates = queryBuilder.listLazy();
        for (UserPlate userPlate : userPlates) {
            userPlate.setSyncDate(syncDate);
            userPlateDao.update(userPlate);
        }
    }

    /**
     * Marks the plate with the given guid as updated, unless it has not been synced yet.
     *
     * @param plateId the plate guid
     */
    public void updateUserPlateWithId(String plateId) {
        // Status must be non-null or equals throws. Every status other than NEW becomes UPDATE,
        // the in-progress ones included. A row set back to UPDATE drops out of the job's finishing
        // and reverting queries, so it is sent again on the next upload.
        UserPlateDao userPlateDao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> queryBuilder = userPlateDao.queryBuilder();
        queryBuilder.where(UserPlateDao.Properties.Guid.eq(plateId));
        List<UserPlate> userPlates = queryBuilder.listLazy();
        for (UserPlate userPlate : userPlates) {
            if (!userPlate.getStatus().equals(GoMealsSync.SYNC_STATUS_NEW)) {
                userPlate.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                userPlate.setUpdatedDate(Common.getCurrentDateTime());
                userPlateDao.update(userPlate);
            }
        }
    }


    /**
     * Saves the plate as given and returns its row id; with an Id already set, insertOrReplace
     * replaces that row. No status, dates or guid are filled in here.
     */
    public long addUserPlate(UserPlate userPlate) {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        return dao.insertOrReplace(userPlate);
    }
    /**
     * Same as-is insertOrReplace for a plate item, returning its row id.
     */
    public long addUserPlateItem(UserPlateItem userPlateItem) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        return dao.insertOrReplace(userPlateItem);
    }

    /**
     * Formats with the device's default time zone, so the plate looked up is the one for the local
     * calendar day of date.
     */
    @SuppressLint("SimpleDateFormat")
    public UserPlate getUserPlate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return getUserPlate(df.format(date));
    }

    /**
     * Returns the first live plate stored under this yyyy-MM-dd text, or null if there is none.
     */
    public UserPlate getUserPlate(String date) {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> builder = dao.queryBuilder();
        builder.where(UserPlateDao.Properties.Date.eq(date));
        // IfNull treats a missing deletion flag as 0, so rows never flagged count as live. T is
        // the alias greenDAO's query builder gives the queried table.
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserPlate> plates =  builder.list();
        return plates.size() > 0 ? plates.get(0) : null;
    }

    /**
     * Looks the plate up by local primary key, passed as text, with the same live-row rule; null
     * if there is no live match.
     */
    public UserPlate getUserPlateWithId(String id) {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        QueryBuilder<UserPlate> builder = dao.queryBuilder();
        builder.where(UserPlateDao.Properties.Id.eq(id));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserPlate> plates =  builder.list();
        return plates.size() > 0 ? plates.get(0) : null;
    }

    /**
     * A null itemId adds no filter, so the first live plate item of any plate is returned; an
     * empty table gives null.
     */
    public UserPlateItem getUserPlateItemWithFoodItemId(String itemId) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        if (itemId != null) {
            builder.where(UserPlateItemDao.Properties.FoodItemId.eq(itemId));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserPlateItem> plateItems =  builder.list();
        return plateItems.size() > 0 ? plateItems.get(0) : null;
    }

    /**
     * Primary key lookup of a live item; a null id adds no filter, as above.
     */
    public UserPlateItem getUserPlateItem(Long plateItemId) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        if (plateItemId != null) {
            builder.where(UserPlateItemDao.Properties.Id.eq(plateItemId));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserPlateItem> plateItems =  builder.list();
        return plateItems.size() > 0 ? plateItems.get(0) : null;
    }

    /**
     * A null plate is replaced by "", so only items whose plate id is the empty string match.
     */
    public List<UserPlateItem> getUserPlateItems(UserPlate plate) {
        return getUserPlateItems(plate != null ? plate.getGuid() : "");
    }

    /**
     * Live items of one plate by guid, with null treated as "". The list is lazy and loads
     * entities as it is walked.
     */
    public List<UserPlateItem> getUserPlateItems(String plateGuid) {
        plateGuid = plateGuid == null ? "" : plateGuid;
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        builder.where(UserPlateItemDao.Properties.UserPlateId.eq(plateGuid));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserPlateItem> plateItems = builder.listLazy();
        return plateItems;
    }

    /**
     * The Boolean is unboxed in the overload below, so isFitbitDataIncluded must be non-null.
     */
    public List<UserPlateItem> getUserPlateItems(UserPlate plate, Boolean isFitbitDataIncluded) {
        return getUserPlateItems(plate != null ? plate.getGuid() : "", isFitbitDataIncluded );
    }

    /**
     * With the flag false, items whose source equals GlobalConstants.SOURCE_FITBIT_FOOD are
     * removed, and so are items with a null source, because SQL's <> never matches NULL. With the
     * flag true this returns the same rows as getUserPlateItems(String).
     */
    public List<UserPlateItem> getUserPlateItems(String plateGuid, Boolean isFitbitDataIncluded) {
        plateGuid = plateGuid == null ? "" : plateGuid;
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlateItem> builder = dao.queryBuilder();
        builder.where(UserPlateItemDao.Properties.UserPlateId.eq(plateGuid));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        if (!isFitbitDataIncluded) {
            builder.where(UserPlateItemDao.Properties.FoodItemSource.notEq(GlobalConstants.SOURCE_FITBIT_FOOD));
        }
        List<UserPlateItem> plateItems = builder.listLazy();
        return plateItems;
    }

    /**
     * Collects live items of all plates with one query per plate, so the number of queries grows
     * with the number of plates. Plates flagged deleted still contribute their live items. Items
     * whose plate guid matches no plate row are left out, and two plates sharing a guid would add
     * the same items twice.
     */
    public List<UserPlateItem> getAllUserPlateItems() {
        UserPlateDao planDao = mUserSession.getUserPlateDao();
        UserPlateItemDao planItemDao = mUserSession.getUserPlateItemDao();
        QueryBuilder<UserPlate> queryBuilderForUserPlate = planDao.queryBuilder();
        QueryBuilder<UserPlateItem> queryBuilderUserPlateItem = planItemDao.queryBuilder();
        List<UserPlate> userPlates = queryBuilderForUserPlate.listLazy();
        List<UserPlateItem> _userPlateItems = new ArrayList<UserPlateItem>();
        for (UserPlate userPlate : userPlates) {
            queryBuilderUserPlateItem = planItemDao.queryBuilder();
            queryBuilderUserPlateItem.where(UserPlateItemDao.Properties.UserPlateId.eq(userPlate.getGuid()));
            queryBuilderUserPlateItem.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
            _userPlateItems.addAll(queryBuilderUserPlateItem.listLazy());
        }
        return _userPlateItems;
    }

    /**
     * Resolves the id through getUserPlateItem first, so only a live row is flagged; an id with no
     * live row writes nothing.
     */
    public void removeUserPlateItem(Long userPlateItemId) {
        UserPlateItem item = getUserPlateItem(userPlateItemId);
        removeUserPlateItem(item);
    }

    /**
     * The row stays with is_deleted 1 and status UPDATE, so the next upload sends the deletion and
     * the readers here skip it. A null item is ignored. The owning plate is not marked here.
     */
    public void removeUserPlateItem(UserPlateItem userPlateItem) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        if (userPlateItem != null) {
            userPlateItem.setIsDeleted(1);
            userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userPlateItem.setUpdatedDate(Common.getCurrentDateTime());
            userPlateItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            dao.updateInTx(userPlateItem);
        }
    }

    /**
     * Flags all items in memory, then writes them in one transaction with updateInTx. A null list
     * is ignored, and an empty one writes nothing.
     */
    public void removeUserPlateItems(List<UserPlateItem> items) {
        UserPlateItemDao dao = mUserSession.getUserPlateItemDao();
        if (items != null) {
            for (UserPlateItem item : items) {
                item.setIsDeleted(1);
                item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                item.setUpdatedBy(GoMealsSync.getUserProfileId());
                item.setUpdatedDate(Common.getCurrentDateTime());
            }
            dao.updateInTx(items);
        }
    }

    /**
     * Saves the list as given through insertOrReplace and returns its row id.
     */
    public long addUserFavoriteList(UserFavoriteList userFavoriteList) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        return dao.insertOrReplace(userFavoriteList);
    }

    /**
     * Saves the item as given through insertOrReplace and returns its row id.
     */
    public long addUserFavoriteItem(UserFavoriteItem userFavoriteItem) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        return dao.insertOrReplace(userFavoriteItem);
    }

    /**
     * A null profile gives null rather than an empty list, so callers must check before iterating.
     */
    public List<UserFavoriteList> getUserFavoriteLists(UserProfile profile) {
        return profile == null ? null : getUserFavoriteListsWithProfileId(profile.getGuid());
    }

    /**
     * Returns the profile's live lists plus live lists with a null profile id, such as those saved
     * by persistUserFavoriteListObjects. A null profileId drops the profile test and returns every
     * live list.
     */
    public List<UserFavoriteList> getUserFavoriteListsWithProfileId(String profileId) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
        if (profileId != null) {
            builder.where(builder.or(UserFavoriteListDao.Properties.UserProfileId.eq(profileId), UserFavoriteListDao.Properties.UserProfileId.isNull()));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return builder.listLazy();
    }

    /**
     * Primary key lookup of a live list. A null id adds no filter and returns the first live list
     * of any kind; no match gives null.
     */
    public UserFavoriteList getUserFavoriteListWithId(Long listId) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
        if (listId != null) {
            builder.where(UserFavoriteListDao.Properties.Id.eq(listId));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserFavoriteList> lists = builder.list();
        return lists.size() < 1 ? null : lists.get(0);
    }

    /**
     * Guid lookup of a live list with the same null rule. removeUserFavoriteItemWithCustomGuid
     * uses it to find an item's list.
     */
    public UserFavoriteList getUserFavoriteListWithGuid(String listGuid) {
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> builder = dao.queryBuilder();
        if (listGuid != null) {
            builder.where(UserFavoriteListDao.Properties.Guid.eq(listGuid));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserFavoriteList> lists = builder.list();
        return lists.size() < 1 ? null : lists.get(0);
    }

    /**
     * Builds a list in memory only; nothing is written until the caller saves it, for example with
     * addUserFavoriteList. Status NEW with an empty sync date puts it in the next upload, and the
     * fresh guid from Guid identifies it there.
     */
    public UserFavoriteList createUserFavoriteList(String name) {
        String guid = new Guid().stringValue();
        UserFavoriteList list = new UserFavoriteList();
        list.setGuid(guid);
        list.setName(name);
        list.setUserProfileId(GoMealsSync.getUserProfileId());
        list.setIsShared(0);
        list.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        list.setSyncDate("");
        list.setCreatedBy(GoMealsSync.getUserProfileId());
        list.setUpdatedBy(GoMealsSync.getUserProfileId());
        list.setCreatedDate(Common.getCurrentDateTime());
        list.setUpdatedDate(Common.getCurrentDateTime());
        list.setIsDeleted(0);

        return list;
    }

    /**
     * Primary key lookup of a live favorite item; null when there is no live match.
     */
    public UserFavoriteItem getUserFavoriteItem(Long userFavoriteItemId) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
        builder.where(UserFavoriteItemDao.Properties.Id.eq(userFavoriteItemId));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserFavoriteItem> items =  builder.list();
        return items.size() > 0 ? items.get(0) : null;
    }

    /**
     * A null list gives null, which removeUserFavoriteItems accepts and ignores.
     */
    public List<UserFavoriteItem> getUserFavoriteItems(UserFavoriteList favoriteList) {
        return favoriteList == null ? null : getUserFavoriteItemsWithId(favoriteList.getGuid());
    }

    /**
     * Live items of one list, matched by the list's guid in UserFavoriteListId.
     */
    public List<UserFavoriteItem> getUserFavoriteItemsWithId(String listGuid) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
        builder.where(UserFavoriteItemDao.Properties.UserFavoriteListId.eq(listGuid));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return builder.listLazy();
    }

    /**
     * For source "C" items, FoodItemId holds a custom food's guid, so this finds the live favorite
     * items that point at one custom food. The result is fully loaded, not lazy.
     */
    public List<UserFavoriteItem> getUserFavoriteItemsWithCustomGuid(String guid) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        QueryBuilder<UserFavoriteItem> builder = dao.queryBuilder();
        builder.where(UserFavoriteItemDao.Properties.FoodItemId.eq(guid));
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return builder.list();
    }


    /**
     * The id is resolved first, so an unknown or already-deleted item is skipped rather than
     * failing.
     */
    public void removeUserFavoriteItem(Long userFavoriteItemId) {
        UserFavoriteItem item = getUserFavoriteItem(userFavoriteItemId);
        if (item != null) {
            removeUserFavoriteItem(item);
        }
    }

    /**
     * Same soft delete as for plate items; the item must be non-null. The list that holds it is
     * not touched here.
     */
    public void removeUserFavoriteItem(UserFavoriteItem userFavoriteItem) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        userFavoriteItem.setIsDeleted(1);
        userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        userFavoriteItem.setUpdatedDate(Common.getCurrentDateTime());
        userFavoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
        dao.updateInTx(userFavoriteItem);
    }

    /**
     * Flags every item, then writes them together in one transaction; a null list is ignored.
     */
    public void removeUserFavoriteItems(List<UserFavoriteItem> items) {
        UserFavoriteItemDao dao = mUserSession.getUserFavoriteItemDao();
        if (items != null) {
            for (UserFavoriteItem item : items) {
                item.setIsDeleted(1);
                item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                item.setUpdatedDate(Common.getCurrentDateTime());
                item.setUpdatedBy(GoMealsSync.getUserProfileId());
            }
            dao.updateInTx(items);
        }
    }

    /**
     * Marks a list UPDATE whatever its current status, unlike updateUserPlateWithId, which leaves
     * NEW rows alone. The query runs twice, once for the size test and once to take the row. An
     * unknown guid writes nothing.
     */
    public void updateUserFavoriteListWithId(String userFavoriteListId) {
        UserFavoriteListDao userFavoriteListDao = mUserSession.getUserFavoriteListDao();
        QueryBuilder<UserFavoriteList> queryBuilder = userFavoriteListDao.queryBuilder();
        queryBuilder.where(UserFavoriteListDao.Properties.Guid.eq(userFavoriteListId));
        if (queryBuilder.listLazy().size() > 0) {
            UserFavoriteList userFavoriteList = queryBuilder.listLazy().get(0);
            userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            userFavoriteList.setUpdatedDate(Common.getCurrentDateTime());
            userFavoriteList.setUpdatedBy(GoMealsSync.getUserProfileId());
            userFavoriteListDao.updateInTx(userFavoriteList);
        }
    }

    /**
     * Soft-deletes a list and its live items, writing items and list in separate transactions. The
     * id must name a live list: with no match, list is null, the item step does nothing and
     * setIsDeleted throws NullPointerException.
     */
    public void removeUserFavoriteList(Long userFavoriteListId) {
        UserFavoriteList list = getUserFavoriteListWithId(userFavoriteListId);
        removeUserFavoriteItems(getUserFavoriteItems(list));
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        list.setIsDeleted(1);
        list.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        list.setUpdatedDate(Common.getCurrentDateTime());
        list.setUpdatedBy(GoMealsSync.getUserProfileId());
        dao.updateInTx(list);
    }

    /**
     * Same steps for a list already at hand, which must be non-null.
     */
    public void removeUserFavoriteList(UserFavoriteList userFavoriteList) {
        removeUserFavoriteItems(getUserFavoriteItems(userFavoriteList));
        UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
        userFavoriteList.setIsDeleted(1);
        userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        userFavoriteList.setUpdatedDate(Common.getCurrentDateTime());
        userFavoriteList.setUpdatedBy(GoMealsSync.getUserProfileId());
        dao.updateInTx(userFavoriteList);
    }

    /**
     * Items of every list are flagged first. Then all lists are flagged in memory and written
     * together in one transaction. A null argument is ignored.
     */
    public void removeUserFavoriteLists(List<UserFavoriteList> lists) {
        if (lists != null) {
            for (UserFavoriteList list : lists) {
                removeUserFavoriteItems(getUserFavoriteItems(list));
            }
            UserFavoriteListDao dao = mUserSession.getUserFavoriteListDao();
            for (UserFavoriteList list : lists) {
                list.setIsDeleted(1);
                list.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
                list.setUpdatedDate(Common.getCurrentDateTime());
                list.setUpdatedBy(GoMealsSync.getUserProfileId());
            }
            dao.updateInTx(lists);
        }
    }

    /**
     * Removes each live favorite item that points at a custom food and tidies its list. Example: a
     * list with 3 live items, one of them this food, counts 3, keeps the list and marks it UPDATE.
     * A list whose only item is this food counts 1 and is deleted. A list holding the food twice
     * sees 2 on the first pass and 1 on the second, so it is deleted after its last item.
     */
    public void removeUserFavoriteItemWithCustomGuid(String guid) {
        List<UserFavoriteItem> items = getUserFavoriteItemsWithCustomGuid(guid);
        for (UserFavoriteItem item : items) {
            UserFavoriteList list = getUserFavoriteListWithGuid(item.getUserFavoriteListId());
            // Counted before the removal below, so a count of 1 means this item is the last live
            // one in the list.
            int count = getUserFavoriteItems(list).size();
            removeUserFavoriteItem(item);
            // A list left without items is removed as well
            if (count == 1) {
                // removeUserFavoriteList looks the items up again; the item just flagged is no
                // longer live, so only the list row changes.
                removeUserFavoriteList(list);
            }
            else {
                // The list itself is marked UPDATE so the changed contents are uploaded with it.
                updateUserFavoriteListWithId(item.getUserFavoriteListId());
            }
        }
    }

    /**
     * Saves the custom food as given through insertOrReplace and returns its row id.
     */
    public long addUserCustomItem(UserCustomItem userCustomItem) {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        return dao.insertOrReplace(userCustomItem);
    }

    /**
     * Same profile rule as getUserFavoriteListsWithProfileId: the profile's live custom foods plus
     * those with a null profile id. A null profileId returns all live ones.
     */
    public List<UserCustomItem> getUserCustomItemsWithProfileId(String profileId) {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        if (profileId != null) {
            builder.where(builder.or(UserCustomItemDao.Properties.UserProfileId.eq(profileId), UserCustomItemDao.Properties.UserProfileId.isNull()));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        return builder.listLazy();
    }

    /**
     * Guid lookup of a live custom food; a null guid adds no filter, and no match gives null.
     */
    public UserCustomItem getUserCustomItemWithGuid(String itemGuid) {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        if (itemGuid != null) {
            builder.where(UserCustomItemDao.Properties.Guid.eq(itemGuid));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserCustomItem> list = builder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Primary key lookup of a live custom food with the same null rule.
     */
    public UserCustomItem getUserCustomItem(Long itemId) {
        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        if (itemId != null) {
            builder.where(UserCustomItemDao.Properties.Id.eq(itemId));
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        List<UserCustomItem> list = builder.list();
        return list.size() < 1 ? null : list.get(0);
    }

    /**
     * Soft-deletes the custom food with this guid. The lookup ignores is_deleted, so an
     * already-deleted row is flagged again and stamped UPDATE. Only the first match changes, and
     * no match writes nothing. Plate and favorite items that point at it are left alone.
     */
    public void removeUserCustomItemWithGuid (String guid) throws NullPointerException {
        if(guid == null) {
            throw new NullPointerException("RemoveUserCustomItemWithGuid: Guid is Null");
        }

        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        builder.where(UserCustomItemDao.Properties.Guid.eq(guid));
        List<UserCustomItem> list = builder.list();
        if (list.size() > 0) {
            UserCustomItem item = list.get(0);
            item.setIsDeleted(1);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            item.setUpdatedDate(Common.getCurrentDateTime());
            item.setUpdatedBy(GoMealsSync.getUserProfileId());
            dao.updateInTx(item);
        }
    }

    /**
     * Does the same, then removes the favorite items that refer to the food, and any list left
     * empty, through removeUserFavoriteItemWithCustomGuid. Plate items pointing at it stay. The
     * favorite step runs even when no custom food row matched.
     */
    public void removeUserCustomItemAndFavoritesWithGuid (String guid) throws NullPointerException {
        if(guid == null) {
            throw new NullPointerException("RemoveUserCustomItemWithGuid: Guid is Null");
        }

        UserCustomItemDao dao = mUserSession.getUserCustomItemDao();
        QueryBuilder<UserCustomItem> builder = dao.queryBuilder();
        builder.where(UserCustomItemDao.Properties.Guid.eq(guid));
        List<UserCustomItem> list = builder.list();
        if (list.size() > 0) {
            UserCustomItem item = list.get(0);
            item.setIsDeleted(1);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            item.setUpdatedDate(Common.getCurrentDateTime());
            item.setUpdatedBy(GoMealsSync.getUserProfileId());
            dao.updateInTx(item);
        }
        removeUserFavoriteItemWithCustomGuid(guid);
    }

    /**
     * Hard-deletes every row of the five synced tables and keeps search history. Each deleteAll
     * runs separately with no surrounding transaction, so a failure part way leaves earlier tables
     * emptied. The shared list in GoMealsSync.getUserPlateDates() is not touched here.
     */
    public void truncate() {
        truncateUserPlate();
        truncateUserPlateItem();
        truncateUserFavoriteList();
        truncateUserFavoriteItem();
        truncateUserCustomItemItem();
    }

    private void truncateUserPlate() {
        UserPlateDao dao = mUserSession.getUserPlateDao();
        dao.deleteAll();
    }

    private void truncateUserPlateItem() {
        UserPlateItemDao userPlateItemDao = mUserSession.getUserPlateItemDao();
        userPlateItemDao.deleteAll();
    }

    private void truncateUserFavoriteList() {
        UserFavoriteListDao listDao = mUserSession.getUserFavoriteListDao();
        listDao.deleteAll();
    }

    private void truncateUserFavoriteItem() {
        UserFavoriteItemDao itemDao = mUserSession.getUserFavoriteItemDao();
        itemDao.deleteAll();
    }

    private void truncateUserCustomItemItem() {
        UserCustomItemDao itemDao = mUserSession.getUserCustomItemDao();
        itemDao.deleteAll();
    }

    /**
     * Returns the highest ranking in the search history, soft-deleted rows included, or 0 when
     * nothing matches.
     */
    public Integer getMaxUserSearchTermRanking() {
        UserSearchTermsHistoryDao dao = mUserSession.getUserSearchTermsHistoryDao();
        QueryBuilder<UserSearchTermsHistory> builder = dao.queryBuilder();
        // The subquery names the table SearchTermsHistory directly. Example: rankings 3, 7 and 7
        // give MAX 7, two rows match, and the first one's 7 is returned. With no rows MAX is NULL,
        // IN (NULL) matches nothing and the result is 0.
        builder.where(new WhereCondition.StringCondition("ranking IN (SELECT MAX(ranking) FROM SearchTermsHistory)"));
        List<UserSearchTermsHistory> list = builder.list();
        return list.size() > 0 ? list.get(0).getRanking() : Integer.valueOf(0);
    }

    /**
     * The filter goes to LIKE unchanged, so the caller supplies wildcards: "app%" matches terms
     * starting with "app", while "app" alone matches only that text. A limit of 0 means no limit.
     * Results come highest id first and skip soft-deleted rows.
     */
    public List<UserSearchTermsHistory> getUserSearchTermsHistory(String filter, int limit) {
        UserSearchTermsHistoryDao dao = mUserSession.getUserSearchTermsHistoryDao();
        QueryBuilder<UserSearchTermsHistory> builder = dao.queryBuilder();
        if (filter != null && !filter.isEmpty()) {
            builder.where(UserSearchTermsHistoryDao.Properties.SearchTerm.like(filter));
        }
        if (limit != 0) {
            builder.limit(limit);
        }
        builder.where(new WhereCondition.StringCondition("IfNull(T.is_deleted, 0) == 0"));
        builder.orderDesc(UserSearchTermsHistoryDao.Properties.Id);
        return builder.list();
    }

    /**
     * Reads the raw table and bypasses the session, so soft-deleted rows are included. Rows come
     * by ranking, highest first, and the limit is sent as text. Here 0 becomes LIMIT 0 and returns
     * no rows, unlike getUserSearchTermsHistory. The caller owns the returned cursor and must
     * close it.
     */
    public Cursor getUserSearchTermsHistoryCursor(int limit) {
        UserSearchTermsHistoryDao dao = mUserSession.getUserSearchTermsHistoryDao();
        SQLiteDatabase db = mUserMaster.getDatabase();
        String orderBy = UserSearchTermsHistoryDao.Properties.Ranking.columnName + " DESC";
        Cursor c = db.query(dao.getTablename(), dao.getAllColumns(),
                null, null, null, null, orderBy, Integer.toString(limit));
        return c;
    }

    /**
     * Saves the search term as given through insertOrReplace and returns its row id.
     */
    public long addUserSearchTermsHistory(UserSearchTermsHistory userSearchTermsHistory) {
        UserSearchTermsHistoryDao dao = mUserSession.getUserSearchTermsHistoryDao();
        return dao.insertOrReplace(userSearchTermsHistory);
    }

    /**
     * Soft-deletes one search term: flag 1, status UPDATE and current time and user, written in
     * its own transaction. getUserSearchTermsHistory skips it afterwards, but the cursor query
     * above still returns it.
     */
    public void removeSearchTermsHistory(UserSearchTermsHistory searchTermsHistory) {
        UserSearchTermsHistoryDao dao = mUserSession.getUserSearchTermsHistoryDao();
        searchTermsHistory.setIsDeleted(1);
        searchTermsHistory.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        searchTermsHistory.setUpdatedDate(Common.getCurrentDateTime());
        searchTermsHistory.setUpdatedBy(GoMealsSync.getUserProfileId());
        dao.updateInTx(searchTermsHistory);
    }
}
