/*
 * Stores ActivityType objects in an eight-column SQLite table through greenDAO's AbstractDao: the
 * seven columns of the ActivityCategory table plus an integer activityCategoryId. bindValues
 * writes an entity into a prepared insert or update statement, the readEntity pair turns a cursor
 * row into a new or an existing entity, and updateKeyAfterInsert copies back the row id SQLite
 * assigned. All these methods depend on one column order given by the Properties ordinals, so
 * adding or moving a column means changing createTable, bindValues and both readEntity methods
 * together.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.ActivityType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ActivityType".
 * Reference activity types, each in one activity category.
*/
public class ActivityTypeDao extends AbstractDao<ActivityType, Long> {

    public static final String TABLENAME = "ActivityType";

    /**
     * Properties of entity ActivityType.<br/>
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
         * Ordinal 7 ties this property to cursor column offset+7 and bind index 8; the value is an
         * ActivityCategory id kept by value, and with no FOREIGN KEY in the table, SQLite does not
         * check that it exists.
         */
        public final static Property ActivityCategoryId = new Property(7, Long.class, "activityCategoryId", false, "ACTIVITY_CATEGORY_ID");
    };


    public ActivityTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // false leaves out IF NOT EXISTS, so creating a table that already exists throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ActivityType' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SYNC_DATE' TEXT," + // 1: syncDate
                "'CREATED_DATE' TEXT," + // 2: createdDate
                "'CREATED_BY' TEXT," + // 3: createdBy
                "'UPDATED_DATE' TEXT," + // 4: updatedDate
                "'UPDATED_BY' TEXT," + // 5: updatedBy
                "'NAME' TEXT," + // 6: name
                "'ACTIVITY_CATEGORY_ID' INTEGER);"); // 7: activityCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ActivityType'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityType entity) {
        // The statement is reused; clearing it means a field left unbound below is written as
        // NULL, not carried over from the previous entity.
        stmt.clearBindings();
        // Called before the getters, so values set by the hook are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, which lets SQLite pick the rowid for a new row.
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
 
        Long activityCategoryId = entity.getActivityCategoryId();
        if (activityCategoryId != null) {
            // A null category id stores NULL, which reads back as null, not 0, because of the
            // isNull checks in readEntity.
            stmt.bindLong(8, activityCategoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first because getLong on a NULL column returns 0, which would look like a
        // real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ActivityType readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 8 the name is
        // read from column 14.
        ActivityType entity = new ActivityType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // syncDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdBy
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updatedDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updatedBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // activityCategoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityType entity, int offset) {
        // Overwrites every field, so NULL columns clear values the entity already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSyncDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActivityCategoryId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityType entity, long rowId) {
        // Stores and returns the same rowId, so the caller and the entity agree on the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityType entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows the base class to write into entities, as updateKeyAfterInsert does.
        return true;
    }
    
}
