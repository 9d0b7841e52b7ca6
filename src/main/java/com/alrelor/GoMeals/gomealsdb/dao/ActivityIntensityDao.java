/*
 * Stores ActivityIntensity objects in a ten-column SQLite table through greenDAO's AbstractDao,
 * adding to the seven columns of the ActivityCategory table a text caloriesPerHour, an integer
 * activityTypeId and a REAL met value. bindValues writes an entity into a prepared statement, the
 * two readEntity methods read a cursor row back into a new or an existing object, and
 * updateKeyAfterInsert stores the row id SQLite assigns. All of them rely on one column order set
 * by the Properties ordinals: ordinal n is cursor column offset+n and bind index n+1, so met is
 * ordinal 9, cursor column offset+9 and bind index 10.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ActivityIntensity".
 * Intensities of the reference activity types, each with its MET value.
*/
public class ActivityIntensityDao extends AbstractDao<ActivityIntensity, Long> {

    public static final String TABLENAME = "ActivityIntensity";

    /**
     * Properties of entity ActivityIntensity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SyncDate = new Property(1, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(2, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(3, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(4, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(5, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        /**
         * Kept as a String in a TEXT column, so nothing here parses or checks it as a number;
         * sorting on it in SQL compares text, so "90" sorts after "120".
         */
        public final static Property CaloriesPerHour = new Property(7, String.class, "caloriesPerHour", false, "CALORIES_PER_HOUR");
        /**
         * Holds an ActivityType id by value only: the table has no FOREIGN KEY clause, so SQLite
         * accepts ids with no matching ActivityType row.
         */
        public final static Property ActivityTypeId = new Property(8, Long.class, "activityTypeId", false, "ACTIVITY_TYPE_ID");
        public final static Property Met = new Property(9, Float.class, "met", false, "MET");
    };


    public ActivityIntensityDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityIntensityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because the read methods fetch
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'ActivityIntensity' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SYNC_DATE' TEXT," + // 1: syncDate
                "'CREATED_DATE' TEXT," + // 2: createdDate
                "'CREATED_BY' TEXT," + // 3: createdBy
                "'UPDATED_DATE' TEXT," + // 4: updatedDate
                "'UPDATED_BY' TEXT," + // 5: updatedBy
                "'NAME' TEXT," + // 6: name
                "'CALORIES_PER_HOUR' TEXT," + // 7: caloriesPerHour
                "'ACTIVITY_TYPE_ID' INTEGER," + // 8: activityTypeId
                "'MET' REAL);"); // 9: met
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ActivityIntensity'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityIntensity entity) {
        // Clearing first matters because the statement is reused: a null field below is left
        // unbound and so written as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters are read, so any field the hook sets is what ends up in the row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(2, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(3, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(4, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(5, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(6, updatedBy);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String caloriesPerHour = entity.getCaloriesPerHour();
        if (caloriesPerHour != null) {
            stmt.bindString(8, caloriesPerHour);
        }
 
        Long activityTypeId = entity.getActivityTypeId();
        if (activityTypeId != null) {
            stmt.bindLong(9, activityTypeId);
        }
 
        Float met = entity.getMet();
        if (met != null) {
            // The Float is widened to double for binding and narrowed again by getFloat on read,
            // so 0.1f goes in as about 0.10000000149 and comes back as exactly 0.1f.
            stmt.bindDouble(10, met);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key, not the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ActivityIntensity readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway along the cursor row; with offset 2, id
        // is read from column 2 and met from column 11.
        ActivityIntensity entity = new ActivityIntensity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // syncDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdBy
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updatedDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updatedBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // caloriesPerHour
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // activityTypeId
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9) // met
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityIntensity entity, int offset) {
        // Every field is set, so a NULL column replaces an earlier value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSyncDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCaloriesPerHour(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityTypeId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMet(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityIntensity entity, long rowId) {
        // rowId comes from SQLite after the insert; setting it gives the in-memory entity the key
        // of its new row, also when its id was null before.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityIntensity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class modify entities, as updateKeyAfterInsert does.
        return true;
    }
    
}
