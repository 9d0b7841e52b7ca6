/*
 * Maps UserFavoriteList objects to and from rows of the SQLite table UserFavoriteList through
 * greenDAO's AbstractDao, keyed by the Long in the INTEGER PRIMARY KEY column _id. The thirteen
 * columns keep one order in Properties, createTable, bindValues and readEntity, so a change to one
 * must be copied to the others. Inserts bind the entity and then store the resulting rowid on it.
 * Reads take their columns from a cursor starting at a caller-given offset.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserFavoriteList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserFavoriteList".
*/
public class UserFavoriteListDao extends AbstractDao<UserFavoriteList, Long> {

    /**
     * Matches the literal table name used in createTable and dropTable, so all three change
     * together.
     */
    public static final String TABLENAME = "UserFavoriteList";

    /**
     * Properties of entity UserFavoriteList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property UserProfileId = new Property(3, String.class, "userProfileId", false, "USER_PROFILE_ID");
        /**
         * IsShared is an Integer in an INTEGER column, bound with bindLong and read with getInt; a
         * null value is stored as NULL, not 0.
         */
        public final static Property IsShared = new Property(4, Integer.class, "isShared", false, "IS_SHARED");
        public final static Property SyncDate = new Property(5, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(6, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(8, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(9, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(11, String.class, "jobId", false, "JOB_ID");
        /**
         * IsDeleted is ordinal 12, the last column, read at offset + 12 and bound at parameter
         * index 13.
         */
        public final static Property IsDeleted = new Property(12, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public UserFavoriteListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the one-argument constructor but also passes the owning DaoSession to AbstractDao.
     */
    public UserFavoriteListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // 'UserFavoriteList' (", so it succeeds even when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' as INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with NULL there
        // receives a new id.
        db.execSQL("CREATE TABLE " + constraint + "'UserFavoriteList' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'USER_PROFILE_ID' TEXT," + // 3: userProfileId
                "'IS_SHARED' INTEGER," + // 4: isShared
                "'SYNC_DATE' TEXT," + // 5: syncDate
                "'CREATED_DATE' TEXT," + // 6: createdDate
                "'CREATED_BY' TEXT," + // 7: createdBy
                "'UPDATED_DATE' TEXT," + // 8: updatedDate
                "'UPDATED_BY' TEXT," + // 9: updatedBy
                "'STATUS' INTEGER," + // 10: status
                "'JOB_ID' TEXT," + // 11: jobId
                "'IS_DELETED' INTEGER);"); // 12: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQLException when the table is missing; with true
        // nothing happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserFavoriteList'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserFavoriteList entity) {
        // Clears all parameters to NULL first, so a null field, which is skipped below, does not
        // keep a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
        // Runs before the getters so anything onBeforeSave sets on the entity is what gets bound.
        entity.onBeforeSave();
 
        // Parameter index is ordinal plus one because SQLite counts from 1; a null id leaves _id
        // NULL and the insert assigns a rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindString(4, userProfileId);
        }
 
        Integer isShared = entity.getIsShared();
        if (isShared != null) {
            stmt.bindLong(5, isShared);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(6, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(7, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(9, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(10, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(12, jobId);
        }
 
        // Index 13 is the last parameter and must match the 13 columns in createTable.
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(13, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read at offset itself; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFavoriteList readEntity(Cursor cursor, int offset) {
        // Arguments must follow the UserFavoriteList constructor's parameter order, which is the
        // column order. NULL columns become null fields. With offset 4, for example, isShared is
        // read from column 8 and isDeleted from column 16.
        UserFavoriteList entity = new UserFavoriteList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userProfileId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isShared
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // syncDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updatedBy
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jobId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFavoriteList entity, int offset) {
        // Overwrites every field of an existing instance, NULL columns included, using the same
        // positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserProfileId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsShared(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSyncDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setJobId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserFavoriteList entity, long rowId) {
        // Puts the rowid from the insert onto the entity so getKey then finds it, and returns it
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserFavoriteList entity) {
        // Gives null for a null entity, and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; AbstractDao checks it to decide whether entities of this type may be
        // updated.
        return true;
    }
    
}
