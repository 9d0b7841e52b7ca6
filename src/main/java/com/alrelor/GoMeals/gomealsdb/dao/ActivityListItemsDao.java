/*
 * Stores ActivityListItems rows, each an id, a name and an activityCount text, in a three-column
 * SQLite table through greenDAO's AbstractDao. createTable and dropTable manage the table,
 * bindValues fills a statement from an entity, and readKey and the readEntity methods read cursor
 * rows back from a given column offset. Each column keeps one position everywhere: ordinal n is
 * cursor column offset+n and bind index n+1, so activityCount is ordinal 2 and bind index 3.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.ActivityListItems;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ActivityListItems".
 * The A-Z list of reference activities: one row per activity type, keyed by the type's
 * id, with the number of its intensities (as text).
*/
public class ActivityListItemsDao extends AbstractDao<ActivityListItems, Long> {

    public static final String TABLENAME = "ActivityListItems";

    /**
     * Properties of entity ActivityListItems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Typed String, so any SQL comparison or sort on it is by text: "10" comes before "9".
         */
        public final static Property ActivityCount = new Property(2, String.class, "activityCount", false, "ACTIVITY_COUNT");
    };


    public ActivityListItemsDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityListItemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so inserting two items with the same id fails with a
        // constraint error, and an item with a null id gets a fresh rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'ActivityListItems' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ACTIVITY_COUNT' TEXT);"); // 2: activityCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ActivityListItems'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityListItems entity) {
        // The cleared statement is reused between entities, so a null name or activityCount is
        // written as NULL rather than the previous item's value.
        stmt.clearBindings();
        // The hook runs before the getters, so anything it changes is written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String activityCount = entity.getActivityCount();
        if (activityCount != null) {
            stmt.bindString(3, activityCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ActivityListItems readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so offset 0 gives id from column 0 and
        // activityCount from column 2; a NULL column becomes null, never 0.
        ActivityListItems entity = new ActivityListItems( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // activityCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityListItems entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityListItems entity, long rowId) {
        // Writes SQLite's rowid back into the entity; it equals the id the item was inserted with
        // when that id was set.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityListItems entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
