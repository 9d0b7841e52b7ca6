/*
 * Maps Job objects to the "Job" SQLite table and back for greenDAO's generic AbstractDao. The
 * table has 15 columns, and one column position ties all the parts together: Properties ordinal n
 * equals CREATE TABLE column n, cursor offset + n in both readEntity methods, and bind index n + 1
 * in bindValues. AbstractDao calls bindValues for inserts and updates and readKey or readEntity
 * for loads, and it calls updateKeyAfterInsert after an insert to store the new row id. Adding or
 * reordering a column means changing all of these places together.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.Job;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "Job".
*/
public class JobDao extends AbstractDao<Job, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "Job";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, true marks the primary key, and the last
         * argument is the actual column name, which is "_id" here and not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        /**
         * Integer-valued properties are stored as SQLite INTEGER, bound with bindLong and read
         * back with getInt.
         */
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property JobEntity = new Property(3, String.class, "jobEntity", false, "JOB_ENTITY");
        public final static Property CurrentPageIndex = new Property(4, Integer.class, "currentPageIndex", false, "CURRENT_PAGE_INDEX");
        public final static Property UserProfileId = new Property(5, String.class, "userProfileId", false, "USER_PROFILE_ID");
        public final static Property TryCount = new Property(6, Integer.class, "tryCount", false, "TRY_COUNT");
        public final static Property JobStatus = new Property(7, Integer.class, "jobStatus", false, "JOB_STATUS");
        public final static Property JobErrorDetail = new Property(8, String.class, "jobErrorDetail", false, "JOB_ERROR_DETAIL");
        public final static Property SyncDate = new Property(9, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property PrevSyncDate = new Property(10, String.class, "prevSyncDate", false, "PREV_SYNC_DATE");
        public final static Property CreatedDate = new Property(11, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(13, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(14, String.class, "updatedBy", false, "UPDATED_BY");
    };


    /**
     * Used when the DAO runs without a session.
     */
    public JobDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also hands the owning DaoSession to the base class.
     */
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true produces "CREATE TABLE IF NOT EXISTS 'Job' (...".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The '_id' INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted with a
        // NULL id gets the next free id. The single-quoted names are accepted by SQLite as
        // identifiers here.
        db.execSQL("CREATE TABLE " + constraint + "'Job' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'TYPE' INTEGER," + // 2: type
                "'JOB_ENTITY' TEXT," + // 3: jobEntity
                "'CURRENT_PAGE_INDEX' INTEGER," + // 4: currentPageIndex
                "'USER_PROFILE_ID' TEXT," + // 5: userProfileId
                "'TRY_COUNT' INTEGER," + // 6: tryCount
                "'JOB_STATUS' INTEGER," + // 7: jobStatus
                "'JOB_ERROR_DETAIL' TEXT," + // 8: jobErrorDetail
                "'SYNC_DATE' TEXT," + // 9: syncDate
                "'PREV_SYNC_DATE' TEXT," + // 10: prevSyncDate
                "'CREATED_DATE' TEXT," + // 11: createdDate
                "'CREATED_BY' TEXT," + // 12: createdBy
                "'UPDATED_DATE' TEXT," + // 13: updatedDate
                "'UPDATED_BY' TEXT);"); // 14: updatedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Job'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Job entity) {
        // The statement is reused across saves. Without this call, a field that is null on the
        // current Job would keep the value bound for the previous Job instead of becoming NULL.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever onBeforeSave changes on the entity is
        // what gets written.
        entity.onBeforeSave();
 
        // A null id is left unbound and so becomes NULL, which lets SQLite assign the rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for binding. Bind index 3 pairs with Properties
            // ordinal 2 (TYPE).
            stmt.bindLong(3, type);
        }
 
        String jobEntity = entity.getJobEntity();
        if (jobEntity != null) {
            stmt.bindString(4, jobEntity);
        }
 
        Integer currentPageIndex = entity.getCurrentPageIndex();
        if (currentPageIndex != null) {
            // Bind index 5 is CURRENT_PAGE_INDEX, ordinal 4. Each bind index here is always one
            // more than its cursor offset.
            stmt.bindLong(5, currentPageIndex);
        }
 
        String userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindString(6, userProfileId);
        }
 
        Integer tryCount = entity.getTryCount();
        if (tryCount != null) {
            stmt.bindLong(7, tryCount);
        }
 
        Integer jobStatus = entity.getJobStatus();
        if (jobStatus != null) {
            stmt.bindLong(8, jobStatus);
        }
 
        String jobErrorDetail = entity.getJobErrorDetail();
        if (jobErrorDetail != null) {
            stmt.bindString(9, jobErrorDetail);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            // Dates are bound as plain strings, so the database keeps whatever text format the
            // entity holds.
            stmt.bindString(10, syncDate);
        }
 
        String prevSyncDate = entity.getPrevSyncDate();
        if (prevSyncDate != null) {
            stmt.bindString(11, prevSyncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(14, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            // Index 15 is the last column. A statement built for more columns would leave the
            // extra ones unbound.
            stmt.bindString(15, updatedBy);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. A cursor joining another
        // table whose 5 columns come first would pass offset 5, so the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // The arguments must follow the order of Job's constructor parameters. The isNull checks
        // make a NULL column come out as null rather than as a number such as 0.
        Job entity = new Job( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jobEntity
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // currentPageIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userProfileId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tryCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // jobStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jobErrorDetail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // syncDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // prevSyncDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updatedDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // updatedBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // This overload fills an existing object, for refresh or reuse, and overwrites every
        // field, the id included, with the values from the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setJobEntity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentPageIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUserProfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTryCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setJobStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setJobErrorDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSyncDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrevSyncDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdatedDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdatedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Job entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it back lets later updates and
        // deletes on the same object find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Job entity) {
        // A null entity yields a null key and throws no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update rows and to refresh entities in place
        // through the three-argument readEntity.
        return true;
    }
    
}
