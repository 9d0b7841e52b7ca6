/*
 * Maps UserActivityFavoriteItem entities to and from the SQLite table of the same name, as a
 * greenDAO AbstractDao keyed by the Long _id column. Each row ties an activity type, intensity,
 * source and category to a favorite list through userActivityFavoriteListId, together with a
 * duration and audit fields. Sixteen columns, ordinals 0 to 15, appear in the same order in
 * Properties, the CREATE TABLE text, the bindValues positions (ordinal plus one) and the cursor
 * reads (offset plus ordinal). The AbstractDao base calls bindValues then updateKeyAfterInsert on
 * insert, and readKey and readEntity on load. Changing one column means editing all four places
 * together.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserActivityFavoriteItem".
*/
public class UserActivityFavoriteItemDao extends AbstractDao<UserActivityFavoriteItem, Long> {

    /**
     * Must equal the literal table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "UserActivityFavoriteItem";

    /**
     * Properties of entity UserActivityFavoriteItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; all other properties pass false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        /**
         * Duration is a String in a TEXT column here, unlike the Integer duration in
         * UserActivityDayItemDao, so values are stored exactly as given.
         */
        public final static Property Duration = new Property(2, String.class, "duration", false, "DURATION");
        /**
         * The list link is a String, not the Long _id used as this table's key.
         */
        public final static Property UserActivityFavoriteListId = new Property(3, String.class, "userActivityFavoriteListId", false, "USER_ACTIVITY_FAVORITE_LIST_ID");
        public final static Property ActivityIntensityId = new Property(4, String.class, "activityIntensityId", false, "ACTIVITY_INTENSITY_ID");
        public final static Property ActivityTypeSource = new Property(5, String.class, "activityTypeSource", false, "ACTIVITY_TYPE_SOURCE");
        /**
         * ActivityCategoryId is a Long in an INTEGER column, unlike the neighbouring String ids.
         */
        public final static Property ActivityCategoryId = new Property(6, Long.class, "activityCategoryId", false, "ACTIVITY_CATEGORY_ID");
        public final static Property ActivityTypeId = new Property(7, String.class, "activityTypeId", false, "ACTIVITY_TYPE_ID");
        public final static Property SyncDate = new Property(8, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(9, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(11, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(12, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(14, String.class, "jobId", false, "JOB_ID");
        /**
         * The last column, ordinal 15, bound at statement position 16.
         */
        public final static Property IsDeleted = new Property(15, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Both constructors only forward to AbstractDao; the second also passes the owning DaoSession.
     */
    public UserActivityFavoriteItemDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityFavoriteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create a no-op instead of a SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order below must match the Property ordinals and the readEntity argument
        // order.
        db.execSQL("CREATE TABLE " + constraint + "'UserActivityFavoriteItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'DURATION' TEXT," + // 2: duration
                "'USER_ACTIVITY_FAVORITE_LIST_ID' TEXT," + // 3: userActivityFavoriteListId
                "'ACTIVITY_INTENSITY_ID' TEXT," + // 4: activityIntensityId
                "'ACTIVITY_TYPE_SOURCE' TEXT," + // 5: activityTypeSource
                "'ACTIVITY_CATEGORY_ID' INTEGER," + // 6: activityCategoryId
                "'ACTIVITY_TYPE_ID' TEXT," + // 7: activityTypeId
                "'SYNC_DATE' TEXT," + // 8: syncDate
                "'CREATED_DATE' TEXT," + // 9: createdDate
                "'CREATED_BY' TEXT," + // 10: createdBy
                "'UPDATED_DATE' TEXT," + // 11: updatedDate
                "'UPDATED_BY' TEXT," + // 12: updatedBy
                "'STATUS' INTEGER," + // 13: status
                "'JOB_ID' TEXT," + // 14: jobId
                "'IS_DELETED' INTEGER);"); // 15: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists decides whether a missing table is skipped or raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserActivityFavoriteItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivityFavoriteItem entity) {
        // Null fields are never bound, so clearing first is what leaves them NULL rather than
        // holding values from the last entity bound.
        stmt.clearBindings();
        // Runs before any field is read, so its changes reach the database.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are ordinal plus one: id at ordinal 0 binds at 1, and duration at ordinal
            // 2 binds at 3.
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            // Duration is bound with bindString, matching its TEXT column.
            stmt.bindString(3, duration);
        }
 
        String userActivityFavoriteListId = entity.getUserActivityFavoriteListId();
        if (userActivityFavoriteListId != null) {
            stmt.bindString(4, userActivityFavoriteListId);
        }
 
        String activityIntensityId = entity.getActivityIntensityId();
        if (activityIntensityId != null) {
            stmt.bindString(5, activityIntensityId);
        }
 
        String activityTypeSource = entity.getActivityTypeSource();
        if (activityTypeSource != null) {
            stmt.bindString(6, activityTypeSource);
        }
 
        Long activityCategoryId = entity.getActivityCategoryId();
        if (activityCategoryId != null) {
            // activityCategoryId is the only id bound as a long, at position 7.
            stmt.bindLong(7, activityCategoryId);
        }
 
        String activityTypeId = entity.getActivityTypeId();
        if (activityTypeId != null) {
            stmt.bindString(8, activityTypeId);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(9, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(10, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(12, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(13, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status is widened to long, then read back with getInt.
            stmt.bindLong(14, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(15, jobId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is the final binding, at position 16.
            stmt.bindLong(16, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the cursor column where this entity starts; with offset 2, id is read from
        // column 2 and guid from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserActivityFavoriteItem readEntity(Cursor cursor, int offset) {
        // Arguments must stay in ordinal order; a NULL column gives a null field.
        UserActivityFavoriteItem entity = new UserActivityFavoriteItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userActivityFavoriteListId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // activityIntensityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // activityTypeSource
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // activityCategoryId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // activityTypeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // syncDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updatedDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatedBy
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // jobId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserActivityFavoriteItem entity, int offset) {
        // Overwrites every field of an existing object, nulls included, so none of its earlier
        // values remain.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserActivityFavoriteListId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivityIntensityId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActivityTypeSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getLong matches the Long activityCategoryId bound with bindLong.
        entity.setActivityCategoryId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setActivityTypeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setJobId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserActivityFavoriteItem entity, long rowId) {
        // Stores the rowid from the insert in the entity so later updates and deletes target that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserActivityFavoriteItem entity) {
        // Returns null for a null entity and also for one not yet inserted, whose id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that entity objects may be modified in place, as
        // updateKeyAfterInsert and the refreshing readEntity do.
        return true;
    }
    
}
