/*
 * Builds the greenDAO setup for one SQLite database: the constructor registers a DAO class for
 * each table and keeps their configs in daoConfigMap, and newSession hands that map to a
 * DaoSession whose DAOs do the reads and writes. createAllTables and dropAllTables call each DAO's
 * static table method in turn, and OpenHelper runs createAllTables when Android creates a new
 * database file.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the reference database.
 * FoodItemServing and FoodItemDetails come only from the shipped database file; their DAOs have
 * no createTable/dropTable, so the methods below leave those two tables out.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the database file;
     * raising it makes Android call onUpgrade on existing files instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE skips a table already present, so the call can run on
        // a partly built database; with false, the first existing table throws and the tables
        // after it are not created.
        ActivityCategoryDao.createTable(db, ifNotExists);
        ActivityIntensityDao.createTable(db, ifNotExists);
        ActivityTypeDao.createTable(db, ifNotExists);
        ExerciseTimeIDDao.createTable(db, ifNotExists);
        FoodCategoryDao.createTable(db, ifNotExists);
        FoodItemDao.createTable(db, ifNotExists);
        FoodUOMDao.createTable(db, ifNotExists);
        MealTimeIDDao.createTable(db, ifNotExists);
        MenuCategoryDao.createTable(db, ifNotExists);
        RestaurantDao.createTable(db, ifNotExists);
        RestaurantCategoryDao.createTable(db, ifNotExists);
        RestaurantMenuCategoryDao.createTable(db, ifNotExists);
        SearchTermsHistoryDao.createTable(db, ifNotExists);
        ServingTypeIDDao.createTable(db, ifNotExists);
        UpdateRequiredDao.createTable(db, ifNotExists);
        VendorDao.createTable(db, ifNotExists);
        VendorFoodCategoryDao.createTable(db, ifNotExists);
        ActivityListItemsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the first missing table throws and the tables after it stay in
        // place.
        ActivityCategoryDao.dropTable(db, ifExists);
        ActivityIntensityDao.dropTable(db, ifExists);
        ActivityTypeDao.dropTable(db, ifExists);
        ExerciseTimeIDDao.dropTable(db, ifExists);
        FoodCategoryDao.dropTable(db, ifExists);
        FoodItemDao.dropTable(db, ifExists);
        FoodUOMDao.dropTable(db, ifExists);
        MealTimeIDDao.dropTable(db, ifExists);
        MenuCategoryDao.dropTable(db, ifExists);
        RestaurantDao.dropTable(db, ifExists);
        RestaurantCategoryDao.dropTable(db, ifExists);
        RestaurantMenuCategoryDao.dropTable(db, ifExists);
        SearchTermsHistoryDao.dropTable(db, ifExists);
        ServingTypeIDDao.dropTable(db, ifExists);
        UpdateRequiredDao.dropTable(db, ifExists);
        VendorDao.dropTable(db, ifExists);
        VendorFoodCategoryDao.dropTable(db, ifExists);
        ActivityListItemsDao.dropTable(db, ifExists);
    }
    
    /**
     * Stays abstract because SQLiteOpenHelper's onUpgrade is not implemented here; a subclass must
     * decide what happens when the stored version is lower than SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes any of these tables that already exists in the file fail its
            // create with an SQLException.
            createAllTables(db, false);
        }
    }

    /**
     * Registering builds a DaoConfig per class in daoConfigMap, which newSession passes on; a DAO
     * left out here gets no config there.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActivityCategoryDao.class);
        registerDaoClass(ActivityIntensityDao.class);
        registerDaoClass(ActivityTypeDao.class);
        registerDaoClass(ExerciseTimeIDDao.class);
        registerDaoClass(FoodCategoryDao.class);
        registerDaoClass(FoodItemDao.class);
        registerDaoClass(FoodItemServingDao.class);
        registerDaoClass(FoodUOMDao.class);
        registerDaoClass(MealTimeIDDao.class);
        registerDaoClass(MenuCategoryDao.class);
        registerDaoClass(RestaurantDao.class);
        registerDaoClass(RestaurantCategoryDao.class);
        registerDaoClass(RestaurantMenuCategoryDao.class);
        registerDaoClass(SearchTermsHistoryDao.class);
        registerDaoClass(ServingTypeIDDao.class);
        registerDaoClass(UpdateRequiredDao.class);
        registerDaoClass(VendorDao.class);
        registerDaoClass(VendorFoodCategoryDao.class);
        registerDaoClass(FoodItemDetailsDao.class);
        registerDaoClass(ActivityListItemsDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope caches entities by key within one DaoSession, so loading the same row
        // twice there returns the same object; each new session starts with an empty cache.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns that cache off, so every load builds a fresh object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
