/*
 * Maps RestaurantMenuCategory objects to and from the RestaurantMenuCategory SQLite table through
 * greenDAO's AbstractDao, which calls these overrides when it inserts, updates, loads and caches
 * rows. Four places must agree on column order: the Properties ordinals, the CREATE TABLE column
 * list, the bind indexes in bindValues (ordinal plus one) and the cursor positions in readEntity
 * (offset plus ordinal). createTable must run before any other call touches the table. The primary
 * key is the SQLite row id, which is copied back into the entity after each insert.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.RestaurantMenuCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "RestaurantMenuCategory".
 * Links a restaurant to one of its menu categories; food items point at these rows.
*/
public class RestaurantMenuCategoryDao extends AbstractDao<RestaurantMenuCategory, Long> {

    /**
     * The quoted table name in createTable and dropTable must stay equal to this constant.
     */
    public static final String TABLENAME = "RestaurantMenuCategory";

    /**
     * Properties of entity RestaurantMenuCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in the table and in every cursor read below,
         * so a new column is appended with the next ordinal and added to all four mappings.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuCategoryId = new Property(1, Long.class, "menuCategoryId", false, "MENU_CATEGORY_ID");
        public final static Property RestaurantId = new Property(2, Long.class, "restaurantId", false, "RESTAURANT_ID");
        public final static Property IsDeleted = new Property(3, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public RestaurantMenuCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public RestaurantMenuCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RestaurantMenuCategory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MENU_CATEGORY_ID' INTEGER," + // 1: menuCategoryId
                "'RESTAURANT_ID' INTEGER," + // 2: restaurantId
                "'IS_DELETED' INTEGER);"); // 3: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RestaurantMenuCategory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RestaurantMenuCategory entity) {
        // The statement is reused across entities, so clearing first stops a value bound for an
        // earlier entity from showing up in a null field of this one; every field skipped below is
        // written as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so anything it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and for an INTEGER PRIMARY KEY column SQLite then
        // assigns a new row id, typically one above the largest existing id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindLong(2, menuCategoryId);
        }
 
        Long restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindLong(3, restaurantId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(4, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 0 the id is
        // column 0, and with offset 4 (four columns of another table ahead of it) the id is column
        // 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RestaurantMenuCategory readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the argument order here must follow
        // both the Properties ordinals and the constructor's parameter order.
        RestaurantMenuCategory entity = new RestaurantMenuCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menuCategoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // restaurantId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RestaurantMenuCategory entity, int offset) {
        // Refills an existing object from the same column positions the constructor path uses, so
        // the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRestaurantId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDeleted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RestaurantMenuCategory entity, long rowId) {
        // rowId is the id SQLite stored for the new row, whether it was bound or assigned. Writing
        // it into the entity lets later updates and deletes find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RestaurantMenuCategory entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True tells AbstractDao that entity objects may be changed in place, so it can set their
        // key after an insert and refill them from the database.
        return true;
    }
    
}
