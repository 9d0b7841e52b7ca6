/*
 * Stores FoodCategory objects as rows of id, text name and parentId, using the greenDAO base
 * class. bindValues writes a row, and both readEntity forms read one back. Property ordinals,
 * CREATE TABLE column order, bind indexes (ordinal plus one) and cursor offsets (offset plus
 * ordinal) are kept in step, so parentId is always column 2 and parameter 3. parentId is a plain
 * INTEGER with no foreign key, so the table does not check that it names an existing row.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.FoodCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FoodCategory".
 * Grocery food categories; top-level rows have parent id 0.
*/
public class FoodCategoryDao extends AbstractDao<FoodCategory, Long> {

    public static final String TABLENAME = "FoodCategory";

    /**
     * Properties of entity FoodCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 ties this property to cursor offset+2 and bind parameter 3. Nothing here
         * checks that the value names a real category.
         */
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
    };


    public FoodCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public FoodCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL throw an SQLException.
        db.execSQL("CREATE TABLE " + constraint + "'FoodCategory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PARENT_ID' INTEGER);"); // 2: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; with false, execSQL throws if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FoodCategory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodCategory entity) {
        // Resets all parameters to NULL, so a null name or parentId is never filled with a value
        // bound for an earlier entity.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // The name is bound as TEXT at parameter 2. A null name is skipped and is stored as
            // NULL.
            stmt.bindString(2, name);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodCategory readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider row. With offset 3, the
        // id is read from column 3, the name from column 4 and parentId from column 5.
        FoodCategory entity = new FoodCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodCategory entity, int offset) {
        // Refills an existing object field by field, using the same offsets as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodCategory entity, long rowId) {
        // Writes the insert's rowid into the entity so that, after saving, it carries its database
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodCategory entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, which fits the setters used by the in-place readEntity and by
        // updateKeyAfterInsert.
        return true;
    }
    
}
