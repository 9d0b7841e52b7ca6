/*
 * Maps ExerciseTimeID objects to a two-column SQLite table through the greenDAO base class.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readKey and the two readEntity methods turn a cursor row back into objects.
 * Column order is the shared contract: Property ordinal n is cursor column offset+n and statement
 * parameter n+1. So the CREATE TABLE list, the Properties ordinals, the bind indexes and the read
 * offsets must change together.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.ExerciseTimeID;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ExerciseTimeID".
 * Exercise time lookup ids.
*/
public class ExerciseTimeIDDao extends AbstractDao<ExerciseTimeID, Long> {

    public static final String TABLENAME = "ExerciseTimeID";

    /**
     * Properties of entity ExerciseTimeID.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 ties exerciseId to cursor column offset+1 and bind parameter 2. The column has
         * no NOT NULL, so a null exerciseId is stored as NULL.
         */
        public final static Property ExerciseId = new Property(1, Long.class, "exerciseId", false, "EXERCISE_ID");
    };


    public ExerciseTimeIDDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseTimeIDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the id the SQLite rowid, so an insert with a null id
        // lets SQLite choose one, and updateKeyAfterInsert then copies that id back.
        db.execSQL("CREATE TABLE " + constraint + "'ExerciseTimeID' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXERCISE_ID' INTEGER);"); // 1: exerciseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ExerciseTimeID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExerciseTimeID entity) {
        // The statement is reused across entities, and clearing sets every parameter to NULL. A
        // field skipped below because it is null is then written as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(2, exerciseId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the row's first column is read. A NULL there yields a null key rather than the 0
        // that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExerciseTimeID readEntity(Cursor cursor, int offset) {
        ExerciseTimeID entity = new ExerciseTimeID( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // exerciseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExerciseTimeID entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExerciseTimeID entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert, which equals _id here. For example,
        // inserting with a null id into a table whose highest id is 4 normally gives 5, and the
        // entity then holds 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExerciseTimeID entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that entities of this type can be changed in place;
        // this matches the setters that updateKeyAfterInsert and the in-place readEntity call.
        return true;
    }
    
}
