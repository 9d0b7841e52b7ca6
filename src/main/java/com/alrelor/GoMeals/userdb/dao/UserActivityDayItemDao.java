/*
 * Maps UserActivityDayItem entities to and from the SQLite table of the same name, as a greenDAO
 * AbstractDao keyed by the Long _id column. Each row carries a name, duration, calories and log
 * time, plus string links such as userActivityDayId and parentActivityDayId, and a numeric
 * activityCategoryId. The same twenty-column order (ordinals 0 to 19) is written in four places:
 * Properties, the CREATE TABLE text, the bindValues positions (ordinal plus one) and the cursor
 * reads (offset plus ordinal). The AbstractDao base calls bindValues on insert and update, then
 * updateKeyAfterInsert, and calls readKey and readEntity when rows are loaded. A column change
 * must be made in all four places together.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserActivityDayItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserActivityDayItem".
*/
public class UserActivityDayItemDao extends AbstractDao<UserActivityDayItem, Long> {

    /**
     * Must match the table name in the SQL of createTable and dropTable, which repeat it as
     * literal text.
     */
    public static final String TABLENAME = "UserActivityDayItem";

    /**
     * Properties of entity UserActivityDayItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; every other property passes false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Duration is an Integer here, stored in an INTEGER column and bound with bindLong.
         */
        public final static Property Duration = new Property(3, Integer.class, "duration", false, "DURATION");
        /**
         * CaloriesBurnt is a Float stored in a REAL column; it is bound as a double and read back
         * with getFloat.
         */
        public final static Property CaloriesBurnt = new Property(4, Float.class, "caloriesBurnt", false, "CALORIES_BURNT");
        public final static Property LogTime = new Property(5, String.class, "logTime", false, "LOG_TIME");
        public final static Property ActivityTypeSource = new Property(6, String.class, "activityTypeSource", false, "ACTIVITY_TYPE_SOURCE");
        /**
         * The link to the parent day is held as a String, not as the Long _id used as this table's
         * key.
         */
        public final static Property UserActivityDayId = new Property(7, String.class, "userActivityDayId", false, "USER_ACTIVITY_DAY_ID");
        public final static Property ActivityTypeId = new Property(8, String.class, "activityTypeId", false, "ACTIVITY_TYPE_ID");
        public final static Property ActivityIntensityId = new Property(9, String.class, "activityIntensityId", false, "ACTIVITY_INTENSITY_ID");
        /**
         * Unlike the other id links, ActivityCategoryId is a Long in an INTEGER column.
         */
        public final static Property ActivityCategoryId = new Property(10, Long.class, "activityCategoryId", false, "ACTIVITY_CATEGORY_ID");
        public final static Property ParentActivityDayId = new Property(11, String.class, "parentActivityDayId", false, "PARENT_ACTIVITY_DAY_ID");
        public final static Property SyncDate = new Property(12, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(13, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(15, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(16, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(17, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(18, String.class, "jobId", false, "JOB_ID");
        /**
         * The last of twenty columns, ordinal 19, bound at statement position 20.
         */
        public final static Property IsDeleted = new Property(19, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Both constructors only forward to AbstractDao; the second also passes the DaoSession that
     * owns this DAO.
     */
    public UserActivityDayItemDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityDayItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated calls harmless; without it, creating an existing table
        // fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Long and Integer fields use INTEGER, the Float uses
        // REAL and the Strings use TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'UserActivityDayItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'DURATION' INTEGER," + // 3: duration
                "'CALORIES_BURNT' REAL," + // 4: caloriesBurnt
                "'LOG_TIME' TEXT," + // 5: logTime
                "'ACTIVITY_TYPE_SOURCE' TEXT," + // 6: activityTypeSource
                "'USER_ACTIVITY_DAY_ID' TEXT," + // 7: userActivityDayId
                "'ACTIVITY_TYPE_ID' TEXT," + // 8: activityTypeId
                "'ACTIVITY_INTENSITY_ID' TEXT," + // 9: activityIntensityId
                "'ACTIVITY_CATEGORY_ID' INTEGER," + // 10: activityCategoryId
                "'PARENT_ACTIVITY_DAY_ID' TEXT," + // 11: parentActivityDayId
                "'SYNC_DATE' TEXT," + // 12: syncDate
                "'CREATED_DATE' TEXT," + // 13: createdDate
                "'CREATED_BY' TEXT," + // 14: createdBy
                "'UPDATED_DATE' TEXT," + // 15: updatedDate
                "'UPDATED_BY' TEXT," + // 16: updatedBy
                "'STATUS' INTEGER," + // 17: status
                "'JOB_ID' TEXT," + // 18: jobId
                "'IS_DELETED' INTEGER);"); // 19: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserActivityDayItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivityDayItem entity) {
        // Nulls are handled by skipping the bind, so the bindings must be cleared first or a value
        // left from the last entity would be saved in their place.
        stmt.clearBindings();
        // Called before any field is read, so changes it makes to the entity end up in the
        // statement.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are ordinal plus one: id at ordinal 0 binds at 1, and logTime at ordinal 5
            // binds at 6.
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
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            // The Integer duration is widened to long; getInt on read narrows it back, which is
            // lossless for any value that started as an int.
            stmt.bindLong(4, duration);
        }
 
        Float caloriesBurnt = entity.getCaloriesBurnt();
        if (caloriesBurnt != null) {
            // Widening the float to double is exact, and getFloat on read returns the same float,
            // so a value such as 150.5 comes back as 150.5.
            stmt.bindDouble(5, caloriesBurnt);
        }
 
        String logTime = entity.getLogTime();
        if (logTime != null) {
            stmt.bindString(6, logTime);
        }
 
        String activityTypeSource = entity.getActivityTypeSource();
        if (activityTypeSource != null) {
            stmt.bindString(7, activityTypeSource);
        }
 
        String userActivityDayId = entity.getUserActivityDayId();
        if (userActivityDayId != null) {
            stmt.bindString(8, userActivityDayId);
        }
 
        String activityTypeId = entity.getActivityTypeId();
        if (activityTypeId != null) {
            stmt.bindString(9, activityTypeId);
        }
 
        String activityIntensityId = entity.getActivityIntensityId();
        if (activityIntensityId != null) {
            stmt.bindString(10, activityIntensityId);
        }
 
        Long activityCategoryId = entity.getActivityCategoryId();
        if (activityCategoryId != null) {
            // ACTIVITY_CATEGORY_ID is bound as a long at position 11, while the neighbouring id
            // fields at 9, 10 and 12 are strings.
            stmt.bindLong(11, activityCategoryId);
        }
 
        String parentActivityDayId = entity.getParentActivityDayId();
        if (parentActivityDayId != null) {
            stmt.bindString(12, parentActivityDayId);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(13, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(14, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(15, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(16, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(17, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(18, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(19, jobId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is the final binding, at position 20 for ordinal 19.
            stmt.bindLong(20, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; for offset 3 the id comes from
        // column 3 and name from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserActivityDayItem readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order exactly; swapping two of the same type, such as two
        // String ids, would compile but load the wrong data.
        UserActivityDayItem entity = new UserActivityDayItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // caloriesBurnt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // activityTypeSource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userActivityDayId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // activityTypeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // activityIntensityId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // activityCategoryId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // parentActivityDayId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // syncDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createdDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createdBy
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updatedDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // updatedBy
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jobId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserActivityDayItem entity, int offset) {
        // Refreshes an existing object from the cursor; every field is assigned, and NULL columns
        // become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Reads calories with getFloat to match the Float field and the REAL column.
        entity.setCaloriesBurnt(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLogTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActivityTypeSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserActivityDayId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityTypeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivityIntensityId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read with getLong to match the Long field bound with bindLong.
        entity.setActivityCategoryId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setParentActivityDayId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSyncDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatedDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdatedDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdatedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setJobId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserActivityDayItem entity, long rowId) {
        // Writes the rowid from the insert back into the entity, so a later update or delete of
        // this object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserActivityDayItem entity) {
        // Null comes back both for a null entity and for an entity whose id has not been assigned
        // by an insert yet.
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
