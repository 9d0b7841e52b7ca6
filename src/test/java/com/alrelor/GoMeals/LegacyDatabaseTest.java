/*
 * Builds an older-format user database in SQLite at the user database path, starts the app from
 * its launcher intent, and checks what the first start carried over. The profile goes into
 * settings, and the custom foods, the plate with its items and the favourite lists go into the
 * plate store, all under one newly made profile id. setUp prepares Host with the test application
 * before each test, and tearDown calls Host.newProcess after it. The second test corrupts one
 * group of rows before starting and checks that the other groups still arrive.
 */
package com.alrelor.GoMeals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.EULAWebViewActivity;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyDatabaseTest {

    /**
     * The application Robolectric provides, used for string resources, the package manager and the
     * managers' getInstance calls.
     */
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /** The older app's database with the tables and columns LegacyDataManager reads. */
    private File makeLegacyDatabase(String plateDate) {
        // The file name is appended directly to the db_user_path resource, so that resource has to
        // end with a path separator for the file to land inside the directory.
        File file = new File(application.getString(R.string.db_user_path) + "GoMeals.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Most numeric columns are declared TEXT, so the copy has to parse values such as "1800"
        // and "1.5" from text; the second test relies on this by writing a value that is not a
        // whole number where one is expected.
        db.execSQL("CREATE TABLE UserProfile (_id INTEGER PRIMARY KEY, UserProfileName TEXT, UserWeight TEXT,"
                + " CalorieLimit TEXT, DayStartTime TEXT, DefaultMileRadius TEXT)");
        db.execSQL("CREATE TABLE UserPlate (_id INTEGER PRIMARY KEY, PlateName TEXT, PlateDate TEXT)");
        db.execSQL("CREATE TABLE UserPlateItem (_id INTEGER PRIMARY KEY, UserPlateID INTEGER, PlateItemName TEXT,"
                + " PlateItemCalories TEXT, UserMealTypeID TEXT, PlateItemCarbs TEXT, PlateItemProtein TEXT,"
                + " PlateItemFat TEXT, FoodItemID TEXT, FoodItemSource TEXT, PlateItemUOM TEXT, PlateItemQuantity TEXT,"
                + " PlateItemSugar TEXT, PlateItemSodium TEXT, PlateItemSatFat TEXT, PlateItemFiber TEXT,"
                + " FoodItemUOMID INTEGER)");
        db.execSQL("CREATE TABLE UserFavoriteList (_id INTEGER PRIMARY KEY, UserFavoriteListName TEXT, IsShared INTEGER)");
        db.execSQL("CREATE TABLE UserFavoriteItem (_id INTEGER PRIMARY KEY, UserFavoriteListID INTEGER,"
                + " FoodItemID INTEGER, FoodItemName TEXT, FoodItemSource TEXT, FoodItemQuantity INTEGER,"
                + " FoodItemUOMID INTEGER)");
        db.execSQL("CREATE TABLE UserCustomItem (_id INTEGER PRIMARY KEY, UserCustomItemName TEXT,"
                + " CustomItemQuantity TEXT, UOM TEXT, Calories TEXT, Carbs TEXT, Protein TEXT, Fat TEXT, SatFat TEXT,"
                + " Fiber TEXT, Sugar TEXT, Sodium TEXT)");

        // The name, weight and calorie limit are read back from settings by the first test; the
        // last two columns are not checked.
        db.execSQL("INSERT INTO UserProfile VALUES (?, ?, ?, ?, ?, ?)", new Object[] {1, "Pat Lee", "160", "1800", "6", "5"});
        // The plate is dated with the caller's date, which both tests set to the current date so
        // that getUserPlate(today) finds it after the copy.
        db.execSQL("INSERT INTO UserPlate VALUES (?, ?, ?)", new Object[] {3, "My plate", plateDate});
        String plateItem = "INSERT INTO UserPlateItem VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // a food of the reference database, logged under the old "other" meal type 0
        db.execSQL(plateItem, new Object[] {1, 3, "Apple, raw", "95", "0", "25", "0", "0", "1", "R", "medium", "1.5",
                "19", "2", "0", "4", 1});
        // the custom food below, by its old id
        db.execSQL(plateItem, new Object[] {2, 3, "Granola bar", "190", "2", "29", "4", "7", "7", "C", "bar", "1",
                "12", "95", "1", "2", 0});
        // a food the reference database no longer has
        db.execSQL(plateItem, new Object[] {3, 3, "Retired food", "10", "2", "1", "1", "1", "9999", "R", "medium", "1",
                "1", "1", "1", "1", 1});
        // List 2 holds only the retired food, so dropping that food leaves it empty, and the copy
        // is expected to remove it.
        db.execSQL("INSERT INTO UserFavoriteList VALUES (?, ?, ?)", new Object[] {1, "Breakfast", 0});
        db.execSQL("INSERT INTO UserFavoriteList VALUES (?, ?, ?)", new Object[] {2, "Retired", 0});
        String favoriteItem = "INSERT INTO UserFavoriteItem VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Columns are id, list id, food id, name, source, quantity and unit id; the banana is
        // reference food 2 with quantity 2, checked afterwards as "2" and 2f.
        db.execSQL(favoriteItem, new Object[] {1, 1, 2, "Banana, raw", "R", 2, 1});
        // This favourite refers to custom item id 7, which the copy has to replace with the copied
        // custom item's guid.
        db.execSQL(favoriteItem, new Object[] {2, 1, 7, "Granola bar", "C", 1, 0});
        db.execSQL(favoriteItem, new Object[] {3, 2, 9999, "Retired food", "R", 1, 1});
        // Custom item 7 is the id that the granola plate item (food id "7", source "C") and the
        // granola favourite point at.
        db.execSQL("INSERT INTO UserCustomItem VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {7, "Granola bar", "1", "bar", "190", "29", "4", "7", "1", "2", "12", "95"});
        // Closed before the app starts, so the test holds no open connection to the file the app
        // copies and removes.
        db.close();
        return file;
    }

    @Test
    public void anOlderDatabaseAtTheUserPathIsCopiedInOnTheFirstStart() {
        // The same date is both the plate's date and the key used to look the plate up after the
        // copy.
        String today = Common.getCurrentDate();
        File legacy = makeLegacyDatabase(today);

        // With no settings saved, the screen the launcher activity starts next must be the licence
        // agreement screen, and the copy is checked only after that screen is up.
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        assertTrue(Host.start(Host.nextStarted(application)) instanceof EULAWebViewActivity);
        // After the copy, neither the older file at the user path nor a file named by the
        // db_legacy_path and db_legacy_name resources is left behind.
        assertFalse(legacy.exists());
        assertFalse(new File(application.getString(R.string.db_legacy_path)
                + application.getString(R.string.db_legacy_name) + ".sqlite").exists());

        // the profile, under a new profile id the sync uses
        SettingsManager settings = SettingsManager.getInstance(application);
        assertEquals("Pat Lee", settings.getUserSetting("FullName").getValue());
        assertEquals("160", settings.getUserSetting("Weight").getValue());
        assertEquals("1800", settings.getUserSetting("CalorieLimit").getValue());
        // The profile id is made during the copy, so it is read from settings rather than known in
        // advance, and it must equal the id the sync class reports.
        String profileId = settings.getUserSetting("UserProfileId").getValue();
        assertEquals(profileId, GoMealsSync.getUserProfileId());

        PlateManager plates = PlateManager.getInstance(application);
        // Looking up by that profile id returns exactly one custom food, with its calorie text
        // "190" parsed to the Integer 190.
        List<UserCustomItem> customs = plates.getUserCustomItemsWithProfileId(profileId);
        assertEquals(1, customs.size());
        UserCustomItem custom = customs.get(0);
        assertEquals("Granola bar", custom.getName());
        assertEquals(Integer.valueOf(190), custom.getCalories());
        assertEquals(profileId, custom.getUserProfileId());

        // the plate with its items: the meal type "other" renumbered, the custom food pointed at
        // its new id, the food no longer in the reference database dropped
        UserPlate plate = plates.getUserPlate(today);
        assertEquals("My plate", plate.getName());
        assertEquals(profileId, plate.getUserProfileId());
        // A copied plate carries the sync status NEW.
        assertEquals(Integer.valueOf(GoMealsSync.SYNC_STATUS_NEW), plate.getStatus());
        // Three items were written; the one with food id 9999, which the reference database does
        // not have, is dropped, leaving two.
        List<UserPlateItem> items = plates.getUserPlateItems(plate);
        assertEquals(2, items.size());
        // The item order is not relied on: the reference food is picked out by its source "R", and
        // the other item is the custom one.
        UserPlateItem apple = items.get(0).getFoodItemSource().equals("R") ? items.get(0) : items.get(1);
        UserPlateItem granola = items.get(0) == apple ? items.get(1) : items.get(0);
        assertEquals("1", apple.getFoodItemId());
        // Meal type "0" from the older schema is expected as "4", while the granola's "2" stays
        // "2".
        assertEquals("4", apple.getUserMealTypeId());
        assertEquals(Integer.valueOf(95), apple.getCalories());
        // The quantity text "1.5" becomes the float 1.5, and unit id 1 becomes the Long 1.
        assertEquals(1.5f, apple.getQuantity(), 0.001f);
        assertEquals(Long.valueOf(1), apple.getFoodItemUomId());
        // The custom plate item no longer holds the old id "7" but the guid the copied custom item
        // got.
        assertEquals(custom.getGuid(), granola.getFoodItemId());
        assertEquals("2", granola.getUserMealTypeId());

        // the favourites: the list left empty by the dropped food is gone
        List<UserFavoriteList> lists = plates.getUserFavoriteListsWithProfileId(profileId);
        assertEquals(1, lists.size());
        assertEquals("Breakfast", lists.get(0).getName());
        List<UserFavoriteItem> favorites = plates.getUserFavoriteItems(lists.get(0));
        assertEquals(2, favorites.size());
        // The favourites are picked by source rather than by position.
        UserFavoriteItem banana = favorites.get(0).getSource().equals("R") ? favorites.get(0) : favorites.get(1);
        UserFavoriteItem favoriteGranola = favorites.get(0) == banana ? favorites.get(1) : favorites.get(0);
        assertEquals("2", banana.getFoodItemId());
        assertEquals(2f, banana.getQuantity(), 0.001f);
        assertEquals(custom.getGuid(), favoriteGranola.getFoodItemId());
    }

    @Test
    public void aGroupThatFailsToCopyKeepsTheGroupsCopiedBeforeIt() {
        String today = Common.getCurrentDate();
        File legacy = makeLegacyDatabase(today);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(legacy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the custom item row changes; the plate, its items and the favourites are the same
        // rows as in the first test.
        db.execSQL("UPDATE UserCustomItem SET Calories = '190.5'"); // the custom foods fail to copy
        db.close();

        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        assertTrue(Host.start(Host.nextStarted(application)) instanceof EULAWebViewActivity);
        String profileId = SettingsManager.getInstance(application).getUserSetting("UserProfileId").getValue();
        PlateManager plates = PlateManager.getInstance(application);
        // The plate still arrives with both of its surviving items, and one favourite list is
        // found under the new profile id, so the failed custom group does not undo the groups
        // around it.
        assertEquals("My plate", plates.getUserPlate(today).getName());
        assertEquals(2, plates.getUserPlateItems(plates.getUserPlate(today)).size());
        assertEquals(1, plates.getUserFavoriteListsWithProfileId(profileId).size());
    }
}
