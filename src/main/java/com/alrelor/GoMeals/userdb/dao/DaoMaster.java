/*
 * Maps the user database schema, at version 1, to greenDAO: it creates or drops every table
 * through each DAO's static helpers, and it registers every DAO class so that sessions can hand
 * them out. A caller opens a SQLiteDatabase, often through a subclass of OpenHelper, and wraps it
 * in a DaoMaster. It then calls newSession to get a DaoSession that shares the registered DAO
 * configurations. The DAO lists in createAllTables, dropAllTables and the constructor are kept in
 * the same order and must stay complete.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) for the user database: knows all DAOs.
 * The template asset gomealsuser.sqlite carries the same number in PRAGMA user_version, so
 * SQLiteOpenHelper neither creates nor upgrades the copied file.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This one number goes both to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes the
     * helper call onUpgrade on existing databases, and OpenHelper subclasses must supply that
     * method.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists throws an SQLException. No
        // transaction is opened here, so the tables created before it stay in place. Pass true to
        // make a repeated call harmless.
        JobDao.createTable(db, ifNotExists);
        UserSearchTermsHistoryDao.createTable(db, ifNotExists);
        UserActivityCustomIntensityDao.createTable(db, ifNotExists);
        UserActivityCustomTypeDao.createTable(db, ifNotExists);
        UserActivityDayDao.createTable(db, ifNotExists);
        UserActivityDayItemDao.createTable(db, ifNotExists);
        UserActivityDaySummaryDao.createTable(db, ifNotExists);
        UserActivityFavoriteItemDao.createTable(db, ifNotExists);
        UserActivityFavoriteListDao.createTable(db, ifNotExists);
        UserBloodGlucoseDayDao.createTable(db, ifNotExists);
        UserBloodGlucoseDayItemDao.createTable(db, ifNotExists);
        UserCustomItemDao.createTable(db, ifNotExists);
        UserFavoriteItemDao.createTable(db, ifNotExists);
        UserFavoriteListDao.createTable(db, ifNotExists);
        UserPlateDao.createTable(db, ifNotExists);
        UserPlateItemDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        UserSettingDao.createTable(db, ifNotExists);
        UserInsulinDayDao.createTable(db, ifNotExists);
        UserInsulinDayItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Removes every table and all of its rows. With ifExists false, a missing table throws and
        // the remaining tables are left as they are.
        JobDao.dropTable(db, ifExists);
        UserSearchTermsHistoryDao.dropTable(db, ifExists);
        UserActivityCustomIntensityDao.dropTable(db, ifExists);
        UserActivityCustomTypeDao.dropTable(db, ifExists);
        UserActivityDayDao.dropTable(db, ifExists);
        UserActivityDayItemDao.dropTable(db, ifExists);
        UserActivityDaySummaryDao.dropTable(db, ifExists);
        UserActivityFavoriteItemDao.dropTable(db, ifExists);
        UserActivityFavoriteListDao.dropTable(db, ifExists);
        UserBloodGlucoseDayDao.dropTable(db, ifExists);
        UserBloodGlucoseDayItemDao.dropTable(db, ifExists);
        UserCustomItemDao.dropTable(db, ifExists);
        UserFavoriteItemDao.dropTable(db, ifExists);
        UserFavoriteListDao.dropTable(db, ifExists);
        UserPlateDao.dropTable(db, ifExists);
        UserPlateItemDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        UserSettingDao.dropTable(db, ifExists);
        UserInsulinDayDao.dropTable(db, ifExists);
        UserInsulinDayItemDao.dropTable(db, ifExists);
    }
    
    /**
     * The class is still abstract because SQLiteOpenHelper.onUpgrade is not implemented here, so
     * each subclass decides how a version change is handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The helper compares SCHEMA_VERSION with the version stored in the file, and that
            // comparison decides whether onCreate or onUpgrade runs on open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only for a database whose stored version is 0. Such a database should
            // have none of these tables, so false is used and a leftover table fails loudly.
            createAllTables(db, false);
        }
    }

    /**
     * The base class keeps db. Every session made later works on this same connection.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each call builds a DaoConfig for the class and stores it in daoConfigMap. A DAO left out
        // of this list can never be obtained from a DaoSession.
        registerDaoClass(JobDao.class);
        registerDaoClass(UserSearchTermsHistoryDao.class);
        registerDaoClass(UserActivityCustomIntensityDao.class);
        registerDaoClass(UserActivityCustomTypeDao.class);
        registerDaoClass(UserActivityDayDao.class);
        registerDaoClass(UserActivityDayItemDao.class);
        registerDaoClass(UserActivityDaySummaryDao.class);
        registerDaoClass(UserActivityFavoriteItemDao.class);
        registerDaoClass(UserActivityFavoriteListDao.class);
        registerDaoClass(UserBloodGlucoseDayDao.class);
        registerDaoClass(UserBloodGlucoseDayItemDao.class);
        registerDaoClass(UserCustomItemDao.class);
        registerDaoClass(UserFavoriteItemDao.class);
        registerDaoClass(UserFavoriteListDao.class);
        registerDaoClass(UserPlateDao.class);
        registerDaoClass(UserPlateItemDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(UserSettingDao.class);
        registerDaoClass(UserInsulinDayDao.class);
        registerDaoClass(UserInsulinDayItemDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope: loading the same key twice within one session returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // The caller chooses the scope; for example, IdentityScopeType.None turns off caching of
        // entities within the session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
