/*
 * Migrates a user's data from a read-only legacy SQLite file into the app's current stores:
 * profile settings go through SettingsManager, and plates, favorite lists and custom foods go
 * through PlateManager. The constructor opens the legacy file. copySettingsData must run first,
 * because it creates the new profile GUID held in currentUserProfileID, which every later copied
 * record uses as creator and owner. Each legacy row gets a fresh GUID and the new sync status, and
 * child rows are linked by looking them up with the parent's legacy integer _id while the parent
 * is being copied. close() then closes the legacy file and deletes it, and two static helpers act
 * on the new user database afterwards.
 */
package com.alrelor.GoMeals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.io.File;
import java.util.Calendar;

public class LegacyDataManager {

    Context context;
    /**
     * Opened read-only by the constructor; every copy method reads from it, so the copy methods
     * must be called before close().
     */
    private SQLiteDatabase legacyDatabase;
    /**
     * Stays null until copySettingsData reaches its GUID step; plates, favorites and custom items
     * copied earlier would carry a null creator and owner.
     */
    private String currentUserProfileID;
    /**
     * Full file path built from two string resources plus ".sqlite"; close() reuses it to delete
     * the file.
     */
    private String mLegcyDatabase;

    public LegacyDataManager(Context _Context) {
        context = _Context;
        mLegcyDatabase = context.getString(R.string.db_legacy_path) + context.getString(R.string.db_legacy_name) + ".sqlite";
        // If the file is missing or unreadable, SQLiteDatabase throws here and no instance is
        // created.
        legacyDatabase = SQLiteDatabase.openDatabase(mLegcyDatabase, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Does nothing unless the legacy database is still open, so a second call neither closes nor
     * deletes again.
     */
    public void close(){
        if(legacyDatabase != null && legacyDatabase.isOpen()){

            // DELETE journal mode makes SQLite remove its rollback journal at the end of each
            // transaction rather than keep a write-ahead log beside the file.
            legacyDatabase.rawQuery("PRAGMA journal_mode = DELETE", null);
            legacyDatabase.close();
            File fPreviousDatabase = new File(mLegcyDatabase);
            // Only the main file is removed; File.delete reports failure by returning false rather
            // than throwing.
            fPreviousDatabase.delete();
        }
    }

    /**
     * Returns false after logging if any step throws, including the settings write; when it
     * returns true, currentUserProfileID holds the new profile GUID.
     */
    public boolean copySettingsData(){
        Boolean result = true;

        try {
            // keys and values are parallel arrays, so keys[i] is stored with values[i]; index 5 is
            // filled with the new profile GUID after the query.
            String[] keys = {"FullName", "Weight","CalorieLimit","DayStartTime","DefaultMileRadius","UserProfileId"};
            String[] values = {"","","","","",""};
            String sqlQuery;

            sqlQuery = "SELECT UserProfileName, UserWeight, CalorieLimit, DayStartTime,DefaultMileRadius FROM UserProfile";
            Cursor cursor = legacyDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                // With several UserProfile rows each pass overwrites values, so the last row wins;
                // with none, the first five values stay empty strings.
                while (!cursor.isAfterLast()) {

                    values[0] = cursor.getString(0);
                    values[1] = cursor.getString(1);
                    values[2] = cursor.getString(2);
                    values[3] = cursor.getString(3);
                    values[4] = cursor.getString(4);
                    cursor.moveToNext();
                }
            }

            // A new GUID is generated even when no legacy profile row exists; if the query throws,
            // this line is skipped and the field stays null.
            currentUserProfileID = new Guid().stringValue();
            values[5] = currentUserProfileID;
            SettingsManager settingManager = SettingsManager.getInstance(context);
            settingManager.updateUserSettingsWithKeyValue(keys, values);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Exception", ex);
            result = false;
        }

        return result;
    }

    /**
     * For each selected legacy plate, adds a new UserPlate and then all of its items. An exception
     * stops the copy at that row: rows already added remain, and false is returned.
     */
    public boolean copyPlateFoodData(){
        Boolean result = true;

        try {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -29);
            // Ordering by PlateDate means new plates are added oldest first; the current date
            // value is concatenated into the SQL text as is.
            String sqlReadPlates = "SELECT _id, PlateName , PlateDate from UserPlate WHERE PlateDate > " + Common.getCurrentDate() + " ORDER BY PlateDate";
            // The item loop reads this result by position: 2 name, 3 calories, 4 meal type, 5
            // carbs, 6 protein, 7 fat, 8 food id, 9 source, 10 unit, 11 quantity, 12 sugar, 13
            // sodium, 14 saturated fat, 15 fiber, 16 unit id. Reordering the SELECT changes which
            // value lands in each setter.
            String sqlReadPlateItems = "SELECT _id AS PlateItemID,UserPlateID,PlateItemName,PlateItemCalories,UserMealTypeID,PlateItemCarbs,PlateItemProtein,PlateItemFat,FoodItemID,FoodItemSource,PlateItemUOM,PlateItemQuantity,PlateItemSugar,PlateItemSodium,PlateItemSatFat,PlateItemFiber,FoodItemUOMID AS FoodItemUOMID FROM UserPlateItem WHERE UserPlateID = ?";

            Cursor cursorReadPlates = legacyDatabase.rawQuery(sqlReadPlates, null);
            if (cursorReadPlates.moveToFirst()) {
                while (!cursorReadPlates.isAfterLast()) {

                    // The new plate gets a fresh GUID; the legacy _id is read only to find its
                    // items.
                    String userPlateID = new Guid().stringValue();
                    UserPlate userPlate = new UserPlate();
                    userPlate.setCreatedBy(currentUserProfileID);
                    userPlate.setCreatedDate(Common.getCurrentDateTime());
                    userPlate.setDate(cursorReadPlates.getString(cursorReadPlates.getColumnIndex("PlateDate")));
                    userPlate.setGuid(userPlateID);
                    userPlate.setIsDeleted(0);
                    userPlate.setName(cursorReadPlates.getString(cursorReadPlates.getColumnIndex("PlateName")));
                    userPlate.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                    userPlate.setUserProfileId(currentUserProfileID);

                    // The plate is added before its items, and each item points to it through
                    // userPlateID.
                    PlateManager.getInstance(context).addUserPlate(userPlate);

                    // The legacy integer _id is turned into a string so it can bind to the ? in
                    // the item query.
                    String oldUserPlateId = String.valueOf(cursorReadPlates.getInt(cursorReadPlates.getColumnIndex("_id")));

                    Cursor cursorReadPlateItems = legacyDatabase.rawQuery(sqlReadPlateItems, new String[]{oldUserPlateId});
                    if (cursorReadPlateItems.moveToFirst()) {
                        while (!cursorReadPlateItems.isAfterLast()) {

                            UserPlateItem userPlateItem = new UserPlateItem();
                            // Integer.parseInt throws NumberFormatException for null or for text
                            // such as "12.5". That exception jumps to the catch and ends the whole
                            // plate copy, not just this item.
                            userPlateItem.setCalories(Integer.parseInt(cursorReadPlateItems.getString(3)));
                            userPlateItem.setCarbs(Integer.parseInt(cursorReadPlateItems.getString(5)));
                            userPlateItem.setCreatedBy(currentUserProfileID);
                            userPlateItem.setCreatedDate(Common.getCurrentDateTime());
                            userPlateItem.setFat(Integer.parseInt(cursorReadPlateItems.getString(7)));
                            userPlateItem.setFiber(Integer.parseInt(cursorReadPlateItems.getString(15)));
                            userPlateItem.setFoodItemId(cursorReadPlateItems.getString(8));
                            userPlateItem.setFoodItemSource(cursorReadPlateItems.getString(9));
                            userPlateItem.setFoodItemUomId((long) cursorReadPlateItems.getInt(16));
                            userPlateItem.setGuid(new Guid().stringValue());
                            userPlateItem.setIsDeleted(0);
                            userPlateItem.setName(cursorReadPlateItems.getString(2));
                            userPlateItem.setProtein(Integer.parseInt(cursorReadPlateItems.getString(6)));
                            // Quantity is parsed as a float, so a value such as "1.5" is accepted
                            // here, unlike the nutrient columns.
                            userPlateItem.setQuantity(Float.parseFloat(cursorReadPlateItems.getString(11)));
                            userPlateItem.setSatfat(Integer.parseInt(cursorReadPlateItems.getString(14)));
                            userPlateItem.setSodium(Integer.parseInt(cursorReadPlateItems.getString(13)));
                            userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                            userPlateItem.setSugar(Integer.parseInt(cursorReadPlateItems.getString(12)));
                            userPlateItem.setUom(cursorReadPlateItems.getString(10));
                            userPlateItem.setUserMealTypeId(cursorReadPlateItems.getString(4));
                            // Links the item to the new plate GUID rather than to the legacy
                            // UserPlateID in column 1.
                            userPlateItem.setUserPlateId(userPlateID);

                            PlateManager.getInstance(context).addUserPlateItem(userPlateItem);

                            cursorReadPlateItems.moveToNext();
                        }
                    }

                    cursorReadPlates.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Exception", ex);
            result = false;
        }

        return result;
    }

    /**
     * Copies favorite lists and their items with the same parent-then-children pattern and error
     * handling as the plate copy.
     */
    public boolean copyFavoriteFoodData(){
        Boolean result = true;

        try {

            String sqlReadFavoriteList = "SELECT _id, UserFavoriteListName, IsShared FROM UserFavoriteList";
            String sqlReadFavoriteItem = "SELECT FoodItemID, FoodItemName,FoodItemSource,FoodItemQuantity, FoodItemUOMID FROM UserFavoriteItem WHERE UserFavoriteListID = ?";

            Cursor cursorReadFavoriteList = legacyDatabase.rawQuery(sqlReadFavoriteList, null);
            if (cursorReadFavoriteList.moveToFirst()) {
                while (!cursorReadFavoriteList.isAfterLast()) {

                    // The new list GUID is kept so each item added below can point at its list.
                    String userFavoriteListID = new Guid().stringValue();
                    UserFavoriteList userFavoriteList = new UserFavoriteList();
                    userFavoriteList.setCreatedBy(currentUserProfileID);
                    userFavoriteList.setCreatedDate(Common.getCurrentDateTime());
                    userFavoriteList.setGuid(userFavoriteListID);
                    userFavoriteList.setIsDeleted(0);
                    userFavoriteList.setIsShared(null);
                    userFavoriteList.setName(cursorReadFavoriteList.getString(cursorReadFavoriteList.getColumnIndex("UserFavoriteListName")));
                    userFavoriteList.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                    userFavoriteList.setUserProfileId(currentUserProfileID);

                    PlateManager.getInstance(context).addUserFavoriteList(userFavoriteList);

                    // The legacy list _id is read as an int and bound as text to fetch that list's
                    // items.
                    String olduserFavoriteListID = String.valueOf(cursorReadFavoriteList.getInt(cursorReadFavoriteList.getColumnIndex("_id")));

                    Cursor cursorReadFavoriteItem = legacyDatabase.rawQuery(sqlReadFavoriteItem, new String[]{olduserFavoriteListID});
                    if (cursorReadFavoriteItem.moveToFirst()) {
                        while (!cursorReadFavoriteItem.isAfterLast()) {

                            UserFavoriteItem userFavoriteItem = new UserFavoriteItem();
                            userFavoriteItem.setCreatedBy(currentUserProfileID);
                            userFavoriteItem.setCreatedDate(Common.getCurrentDateTime());
                            // FoodItemID is read with getInt and turned into a string, so a stored
                            // 123 becomes "123"; plate items instead keep the column's string
                            // form.
                            userFavoriteItem.setFoodItemId(String.valueOf(cursorReadFavoriteItem.getInt(0)));
                            userFavoriteItem.setFoodItemUomId((long) cursorReadFavoriteItem.getInt(4));
                            userFavoriteItem.setGuid(new Guid().stringValue());
                            userFavoriteItem.setIsDeleted(0);
                            userFavoriteItem.setName(cursorReadFavoriteItem.getString(1));
                            // Quantity is read directly as a float, with no string parsing.
                            userFavoriteItem.setQuantity(cursorReadFavoriteItem.getFloat(3));
                            userFavoriteItem.setSource(cursorReadFavoriteItem.getString(2));
                            userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                            userFavoriteItem.setUserFavoriteListId(userFavoriteListID);

                            PlateManager.getInstance(context).addUserFavoriteItem(userFavoriteItem);
                            cursorReadFavoriteItem.moveToNext();
                        }
                    }

                    cursorReadFavoriteList.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Exception", ex);
            result = false;
        }

        return result;
    }

    /**
     * For each legacy custom food, adds a new UserCustomItem with a fresh GUID, then passes
     * PlateManager the legacy _id with that GUID for plate data and for favorite data. A parse
     * failure ends the loop at that row and returns false.
     */
    public boolean copyCustomFoodData(){
        Boolean result = true;

        try {
            String sqlReadCustomItem = "SELECT _id, UserCustomItemName,CustomItemQuantity, UOM,Calories,Carbs,Protein,Fat,SatFat,Fiber,Sugar,Sodium  FROM UserCustomItem";

            Cursor cursorReadCustomItem = legacyDatabase.rawQuery(sqlReadCustomItem, null);
            if (cursorReadCustomItem.moveToFirst()) {
                while (!cursorReadCustomItem.isAfterLast()) {

                    String newUserCustomItemID = new Guid().stringValue();

                    UserCustomItem userCustomItem = new UserCustomItem();

                    // The legacy query has no brand column, so an empty brand is set.
                    userCustomItem.setBrand("");
                    // Columns are found by name here, so the order of the SELECT list does not
                    // matter, unlike in the plate item copy.
                    userCustomItem.setCalories(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Calories"))));
                    userCustomItem.setCarbs(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Carbs"))));
                    userCustomItem.setCreatedBy(currentUserProfileID);
                    userCustomItem.setCreatedDate(Common
                            .getCurrentDateTime());
                    userCustomItem.setFat(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Fat"))));
                    userCustomItem.setFiber(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Fiber"))));
                    userCustomItem.setGuid(newUserCustomItemID);
                    userCustomItem.setIsDeleted(0);
                    userCustomItem.setName(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("UserCustomItemName")));
                    userCustomItem.setProtein(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Protein"))));
                    userCustomItem.setQuantity(Float.parseFloat(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("CustomItemQuantity"))));
                    userCustomItem.setSatfat(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("SatFat"))));
                    userCustomItem.setSodium(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Sodium"))));
                    userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                    userCustomItem.setSugar(Integer.parseInt(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("Sugar"))));
                    userCustomItem.setUom(cursorReadCustomItem
                            .getString(cursorReadCustomItem
                                    .getColumnIndex("UOM")));
                    userCustomItem.setUserProfileId(currentUserProfileID);

                    // The custom item is added before the two update calls, so the new GUID they
                    // receive already names a stored item.
                    PlateManager.getInstance(context).addUserCustomItem(userCustomItem);

                    PlateManager.getInstance(context).updatePlateDataForCustomFood(String.valueOf(cursorReadCustomItem.getInt(cursorReadCustomItem.getColumnIndex("_id"))), newUserCustomItemID);
                    PlateManager.getInstance(context).updateFavoriteDataForCustomFood(String.valueOf(cursorReadCustomItem.getInt(cursorReadCustomItem.getColumnIndex("_id"))), newUserCustomItemID);

                    cursorReadCustomItem.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Exception", ex);
            result = false;
        }

        return result;
    }

    /**
     * Static, so it can run without a legacy file open; it delegates to PlateManager and turns any
     * exception into a logged false.
     */
    public static boolean updateFoodDataForMealTypeOther(Context _context){
        Boolean result = true;

        try {
            PlateManager.getInstance(_context).updateFoodDataForMealTypeOther();
        } catch (Exception ex) {
            Log.e("LegacyDataManager", "Exception", ex);
            result = false;
        }

        return result;
    }

    /**
     * Opens the "gomealsuser" database read-write and attaches "gomeals" as MASTER. It then
     * deletes plate and favorite items whose food id or unit id has no matching row in MASTER, and
     * finally deletes favorite lists that have no items left. It returns false after logging on
     * any failure.
     */
    public static boolean verifyCompatibilityWithMasterDatabase(Context _context){

        Boolean result = true;

        try {
            SQLiteDatabase userDatabase = SQLiteDatabase.openDatabase(_context.getDatabasePath("gomealsuser").getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            // The master path is placed inside a single-quoted SQL literal, and the schema alias
            // MASTER is what the deletes below use to qualify the master tables.
            String sqlAttachMaster = "ATTACH DATABASE '" + _context.getDatabasePath("gomeals").getPath() + "' AS MASTER";
            userDatabase.execSQL(sqlAttachMaster);

            // A LEFT OUTER JOIN with FI._id IS NULL selects items whose food_item_id has no
            // FOODITEM row. For example, an item with food_item_id 500 and no FOODITEM row 500 is
            // deleted unless its source is 'C'. A NULL source makes the <> test NULL, so such rows
            // are also kept.
            String updateUserPlateItemForFoodItemId = "DELETE FROM main.UserPlateItem WHERE _id IN (SELECT UPI._id FROM main.UserPlateItem UPI LEFT OUTER JOIN MASTER.FOODITEM FI on(UPI.food_item_id = FI._id) WHERE FI._id IS NULL) and food_item_source <> 'C'";
            String updateUserFavoriteItemForFoodItemId = "DELETE FROM main.UserFavoriteItem WHERE _id IN (SELECT UFI._id FROM main.UserFavoriteItem UFI  LEFT OUTER JOIN MASTER.FOODITEM FI on(UFI.food_item_id = FI._id) WHERE FI._id IS NULL) and source <> 'C'";
            // Same pattern against FoodUOM, removing non-'C' plate items whose food_item_uom_id
            // has no unit row in the master database.
            String updateUserPlateItemForFoodUOMId = "DELETE FROM main.UserPlateItem WHERE _id IN (SELECT UPI._id FROM main.UserPlateItem UPI LEFT OUTER JOIN MASTER.FoodUOM UM on(UPI.food_item_uom_id = UM._id) WHERE UM._id IS NULL) and food_item_source != 'C'";
            String updateUserFavoriteItemForFoodUOMId = "DELETE FROM main.UserFavoriteItem WHERE _id IN (SELECT UFI._id FROM main.UserFavoriteItem UFI  LEFT OUTER JOIN MASTER.FoodUOM UM on(UFI.food_item_uom_id = UM._id) WHERE UM._id IS NULL) and source <> 'C'";
            // Lists are matched to items by list guid, not by _id, since copied items store the
            // list GUID in user_favorite_list_id.
            String deleteFavoriteListIfEmpty = "DELETE from UserFavoriteList where _id IN (select  UserFavoriteList._id from UserFavoriteList left join userFavoriteItem on (UserFavoriteList.guid = userFavoriteItem.user_favorite_list_id) where userFavoriteItem.user_favorite_list_id is null)";

            // The four item deletes run before the list delete, so lists emptied by them are
            // removed in the same pass.
            userDatabase.execSQL(updateUserPlateItemForFoodItemId);
            userDatabase.execSQL(updateUserFavoriteItemForFoodItemId);
            userDatabase.execSQL(updateUserPlateItemForFoodUOMId);
            userDatabase.execSQL(updateUserFavoriteItemForFoodUOMId);
            userDatabase.execSQL(deleteFavoriteListIfEmpty);

            // Closes the user database only after all five statements ran; when any statement
            // throws, control goes to the catch before this point.
            if(userDatabase != null && userDatabase.isOpen()){
                userDatabase.close();
            }
            userDatabase.close();
        } catch (Exception ex) {
            result = false;
            Log.e("LegacyDataManager", "Exception", ex);
        }

        return result;
    }
}
