/*
 * Maps Restaurant objects to a six-column table through the greenDAO base class. Each row holds an
 * id, a name, three separate restaurant category id slots and a soft-delete flag. bindValues
 * writes the fields to parameters 1 to 6 in ordinal order. The readers take columns offset+0 to
 * offset+5 into either a new or an existing object. The three category slots are independent
 * nullable columns; nothing here requires them to be filled in order or to differ from each other.
 * The Properties ordinals, the CREATE TABLE order, the bind indexes and the read offsets are one
 * contract, and changing one means changing all.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.Restaurant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "Restaurant".
 * Restaurant chains, each with up to three restaurant categories.
*/
public class RestaurantDao extends AbstractDao<Restaurant, Long> {

    public static final String TABLENAME = "Restaurant";

    /**
     * Properties of entity Restaurant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The three slots occupy ordinals 2, 3 and 4, so they are bound at parameters 3, 4 and 5
         * and read from offset+2 through offset+4.
         */
        public final static Property RestaurantCategoryId1 = new Property(2, Long.class, "restaurantCategoryId1", false, "RESTAURANT_CATEGORY_ID1");
        public final static Property RestaurantCategoryId2 = new Property(3, Long.class, "restaurantCategoryId2", false, "RESTAURANT_CATEGORY_ID2");
        public final static Property RestaurantCategoryId3 = new Property(4, Long.class, "restaurantCategoryId3", false, "RESTAURANT_CATEGORY_ID3");
        /**
         * isDeleted is last, at ordinal 5, bind parameter 6 and cursor column offset+5. It is an
         * Integer in an INTEGER column.
         */
        public final static Property IsDeleted = new Property(5, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public RestaurantDao(DaoConfig config) {
        super(config);
    }
    
    public RestaurantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only '_id' is a key, and it aliases the SQLite rowid. The category slot columns carry no
        // foreign key or uniqueness constraint.
        db.execSQL("CREATE TABLE " + constraint + "'Restaurant' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'RESTAURANT_CATEGORY_ID1' INTEGER," + // 2: restaurantCategoryId1
                "'RESTAURANT_CATEGORY_ID2' INTEGER," + // 3: restaurantCategoryId2
                "'RESTAURANT_CATEGORY_ID3' INTEGER," + // 4: restaurantCategoryId3
                "'IS_DELETED' INTEGER);"); // 5: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Restaurant'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Restaurant entity) {
        // Resets all six parameters to NULL, so an empty category slot is stored as NULL rather
        // than a category id bound for the previous restaurant.
        stmt.clearBindings();
        // Called before the getters, so its changes to the entity are what get bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long restaurantCategoryId1 = entity.getRestaurantCategoryId1();
        if (restaurantCategoryId1 != null) {
            // Each slot is bound only if it is set. A restaurant with only slot 1 filled leaves
            // parameters 4 and 5 NULL.
            stmt.bindLong(3, restaurantCategoryId1);
        }
 
        Long restaurantCategoryId2 = entity.getRestaurantCategoryId2();
        if (restaurantCategoryId2 != null) {
            stmt.bindLong(4, restaurantCategoryId2);
        }
 
        Long restaurantCategoryId3 = entity.getRestaurantCategoryId3();
        if (restaurantCategoryId3 != null) {
            // The third slot is ordinal 4, so it is bound at parameter 5.
            stmt.bindLong(5, restaurantCategoryId3);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The Integer flag is widened to long for bindLong; it is read back with getInt.
            stmt.bindLong(6, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, turning NULL into null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Restaurant readEntity(Cursor cursor, int offset) {
        // With offset 0, the category slots come from columns 2, 3 and 4 and isDeleted from column
        // 5. Any NULL becomes null, so an empty slot is not read as category 0.
        Restaurant entity = new Restaurant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // restaurantCategoryId1
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // restaurantCategoryId2
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // restaurantCategoryId3
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Restaurant entity, int offset) {
        // Refills an existing Restaurant in place, overwriting all six fields, including nulls,
        // from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRestaurantCategoryId1(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRestaurantCategoryId2(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRestaurantCategoryId3(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Restaurant entity, long rowId) {
        // The insert's rowid equals _id, so copying it back gives the entity the id it was saved
        // under, for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Restaurant entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, matching the setters that the in-place readEntity and updateKeyAfterInsert
        // call on Restaurant.
        return true;
    }
    
}
