/*
 * Maps MenuCategory objects to a table of id, name and isDeleted through the greenDAO base class.
 * bindValues writes those fields to parameters 1, 2 and 3. The readers take columns offset+0 to
 * offset+2, either building a new object or refilling an existing one. The Properties ordinals,
 * the CREATE TABLE order and these indexes must move together. If they drift apart, a name could
 * be read as the flag or the flag as the name.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.MenuCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "MenuCategory".
 * Restaurant menu categories, linked to restaurants through RestaurantMenuCategory.
*/
public class MenuCategoryDao extends AbstractDao<MenuCategory, Long> {

    public static final String TABLENAME = "MenuCategory";

    /**
     * Properties of entity MenuCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * isDeleted is an Integer in an INTEGER column, written with bindLong and read with
         * getInt. The code places no limit on its value.
         */
        public final static Property IsDeleted = new Property(2, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public MenuCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public MenuCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY aliases the rowid, so inserting with a null id lets SQLite
        // choose the next id.
        db.execSQL("CREATE TABLE " + constraint + "'MenuCategory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_DELETED' INTEGER);"); // 2: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if there is no such table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MenuCategory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuCategory entity) {
        // Clears leftover bindings on the reused statement, so each field skipped below for being
        // null is written as NULL.
        stmt.clearBindings();
        // Called before the getters, so its changes to the entity reach the statement.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The bind index is the ordinal plus one: isDeleted has ordinal 2 and is bound at 3.
            stmt.bindLong(3, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column. A NULL id there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuCategory readEntity(Cursor cursor, int offset) {
        // With offset 0, the id comes from column 0, the name from column 1 and isDeleted from
        // column 2.
        MenuCategory entity = new MenuCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuCategory entity, int offset) {
        // Overwrites each field of the passed object, setting nulls where the row has NULLs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsDeleted(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuCategory entity, long rowId) {
        // The insert's rowid is the row's _id, so after this call the entity carries the id it was
        // saved under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuCategory entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, matching the setters that updateKeyAfterInsert and the in-place readEntity
        // call.
        return true;
    }
    
}
