/*
 * Maps UserActivityDaySummary entities to and from the SQLite table of the same name, as a
 * greenDAO AbstractDao keyed by the Long _id column. Its eleven columns resemble those of
 * UserActivityDay, but jobId is a Long in an INTEGER column and comes before status. The ordinals
 * in Properties, the column order in createTable, the bindValues positions (ordinal plus one) and
 * the cursor reads (offset plus ordinal) must all agree. The AbstractDao base calls bindValues to
 * write a row and then updateKeyAfterInsert after an insert, and calls readKey and readEntity to
 * load rows.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserActivityDaySummary;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserActivityDaySummary".
*/
public class UserActivityDaySummaryDao extends AbstractDao<UserActivityDaySummary, Long> {

    /**
     * Must match the literal table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "UserActivityDaySummary";

    /**
     * Properties of entity UserActivityDaySummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal shared by the table layout, the binding positions and
         * the cursor offsets; true marks the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property SyncDate = new Property(3, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(4, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(6, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(7, String.class, "updatedBy", false, "UPDATED_BY");
        /**
         * JobId sits at ordinal 8 and status at 9, the reverse of UserActivityDayDao, so code
         * copied from there must be renumbered.
         */
        public final static Property JobId = new Property(8, Long.class, "jobId", false, "JOB_ID");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property IsDeleted = new Property(10, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Both constructors only forward to AbstractDao; the second also supplies the owning
     * DaoSession.
     */
    public UserActivityDaySummaryDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityDaySummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op instead of a SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when NULL
        // is inserted.
        db.execSQL("CREATE TABLE " + constraint + "'UserActivityDaySummary' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'DATE' TEXT," + // 2: date
                "'SYNC_DATE' TEXT," + // 3: syncDate
                "'CREATED_DATE' TEXT," + // 4: createdDate
                "'CREATED_BY' TEXT," + // 5: createdBy
                "'UPDATED_DATE' TEXT," + // 6: updatedDate
                "'UPDATED_BY' TEXT," + // 7: updatedBy
                "'JOB_ID' INTEGER," + // 8: jobId
                "'STATUS' INTEGER," + // 9: status
                "'IS_DELETED' INTEGER);"); // 10: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists decides whether a missing table is skipped or causes a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserActivityDaySummary'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivityDaySummary entity) {
        // Null fields are skipped rather than bound, so this clear is what makes them NULL instead
        // of a value left from the previous row.
        stmt.clearBindings();
        // Runs before any getter, so its changes to the entity are what get saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement positions are one above the ordinals: id goes to 1 and isDeleted, ordinal
            // 10, to 11.
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(4, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(5, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(7, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(8, updatedBy);
        }
 
        Long jobId = entity.getJobId();
        if (jobId != null) {
            // jobId binds at position 9 as a long, matching the INTEGER column.
            stmt.bindLong(9, jobId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status is widened to long and read back with getInt, so it round-trips
            // exactly.
            stmt.bindLong(10, status);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(11, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserActivityDaySummary readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; a NULL column gives a null field, never 0.
        UserActivityDaySummary entity = new UserActivityDaySummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // syncDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updatedBy
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // jobId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserActivityDaySummary entity, int offset) {
        // Overwrites all fields of an existing object, including nulls, so it fully replaces its
        // earlier state with the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSyncDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJobId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserActivityDaySummary entity, long rowId) {
        // Puts the SQLite rowid into the entity so that later saves address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserActivityDaySummary entity) {
        // Null results from a null entity and also from one that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that entities can be changed in place, as updateKeyAfterInsert and the
        // refreshing readEntity require.
        return true;
    }
    
}
