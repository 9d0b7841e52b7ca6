/*
 * Maps MealTimeID objects to a two-column table holding an id and a mealTime text, using the
 * greenDAO base class. bindValues puts the id at parameter 1 and mealTime at parameter 2, and the
 * readers take columns offset+0 and offset+1 in the same order. A null field becomes a NULL column
 * and back again.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.MealTimeID;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "MealTimeID".
 * Meal time lookup ids.
*/
public class MealTimeIDDao extends AbstractDao<MealTimeID, Long> {

    public static final String TABLENAME = "MealTimeID";

    /**
     * Properties of entity MealTimeID.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means cursor column offset+1 and bind parameter 2. The value is TEXT and may
         * be null.
         */
        public final static Property MealTime = new Property(1, String.class, "mealTime", false, "MEAL_TIME");
    };


    public MealTimeIDDao(DaoConfig config) {
        super(config);
    }
    
    public MealTimeIDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is kept as it is, with its rows.
        db.execSQL("CREATE TABLE " + constraint + "'MealTimeID' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MEAL_TIME' TEXT);"); // 1: mealTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MealTimeID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MealTimeID entity) {
        // Parameters are reset to NULL, so a null mealTime is stored as NULL rather than as the
        // value bound for the previous entity.
        stmt.clearBindings();
        // Runs before the getters, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mealTime = entity.getMealTime();
        if (mealTime != null) {
            // mealTime is bound as TEXT at parameter 2. A null value is skipped and stays NULL.
            stmt.bindString(2, mealTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the id from the first column at the offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MealTimeID readEntity(Cursor cursor, int offset) {
        // With offset 2, the id is read from column 2 and mealTime from column 3.
        MealTimeID entity = new MealTimeID( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // mealTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MealTimeID entity, int offset) {
        // Fills an existing object from the row, with null for any NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMealTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MealTimeID entity, long rowId) {
        // Copies the rowid assigned on insert into the entity; since _id aliases the rowid, this
        // is the stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MealTimeID entity) {
        // A null entity returns null rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, in line with the setters that the in-place readEntity and
        // updateKeyAfterInsert use.
        return true;
    }
    
}
