/*
 * Maps FoodItem rows of eight columns to objects through the greenDAO base class. Each row holds
 * an id, a soft-delete flag, name, source, two ranking fields and two nullable category links.
 * bindValues writes fields to statement parameters 1 to 8 in ordinal order. readEntity reads the
 * same columns from a cursor at offset+0 to offset+7, either into a new object or into an existing
 * one. Every column is nullable: a null field is left unbound on write, and a NULL column becomes
 * null on read. The Properties ordinals, the CREATE TABLE order, the bind indexes and the cursor
 * offsets therefore form one contract that must be edited together.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.FoodItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FoodItem".
 * Reference food items, linked to a brand's category (VendorFoodCategory) or to a
 * restaurant's menu category (RestaurantMenuCategory).
*/
public class FoodItemDao extends AbstractDao<FoodItem, Long> {

    public static final String TABLENAME = "FoodItem";

    /**
     * Properties of entity FoodItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * isDeleted is an Integer kept in an INTEGER column. It is written with bindLong, which
         * widens it to long, and read back with getInt.
         */
        public final static Property IsDeleted = new Property(1, Integer.class, "isDeleted", false, "IS_DELETED");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        /**
         * intouchRanking is a String in a TEXT column, while ranking at ordinal 5 is an Integer in
         * an INTEGER column. They are bound and read with different cursor and statement methods,
         * so the two must not be swapped.
         */
        public final static Property IntouchRanking = new Property(4, String.class, "intouchRanking", false, "INTOUCH_RANKING");
        public final static Property Ranking = new Property(5, Integer.class, "ranking", false, "RANKING");
        /**
         * Two separate nullable links, one at ordinal 6 and one at ordinal 7. The code does not
         * require either of them to be set, and neither has a foreign key constraint.
         */
        public final static Property RestaurantMenuCategoryId = new Property(6, Long.class, "restaurantMenuCategoryId", false, "RESTAURANT_MENU_CATEGORY_ID");
        public final static Property VendorFoodCategoryId = new Property(7, Long.class, "vendorFoodCategoryId", false, "VENDOR_FOOD_CATEGORY_ID");
    };


    public FoodItemDao(DaoConfig config) {
        super(config);
    }
    
    public FoodItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because the readers fetch columns by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'FoodItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IS_DELETED' INTEGER," + // 1: isDeleted
                "'NAME' TEXT," + // 2: name
                "'SOURCE' TEXT," + // 3: source
                "'INTOUCH_RANKING' TEXT," + // 4: intouchRanking
                "'RANKING' INTEGER," + // 5: ranking
                "'RESTAURANT_MENU_CATEGORY_ID' INTEGER," + // 6: restaurantMenuCategoryId
                "'VENDOR_FOOD_CATEGORY_ID' INTEGER);"); // 7: vendorFoodCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FoodItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodItem entity) {
        // Resets every parameter to NULL, so each of the eight fields skipped below for being null
        // is stored as NULL rather than keeping an earlier binding.
        stmt.clearBindings();
        // Called before the getters, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The bind index is always the ordinal plus one; isDeleted has ordinal 1 and so is
            // bound at 2.
            stmt.bindLong(2, isDeleted);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String intouchRanking = entity.getIntouchRanking();
        if (intouchRanking != null) {
            // A String, so it uses bindString even though its name resembles the INTEGER ranking
            // column below.
            stmt.bindString(5, intouchRanking);
        }
 
        Integer ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindLong(6, ranking);
        }
 
        Long restaurantMenuCategoryId = entity.getRestaurantMenuCategoryId();
        if (restaurantMenuCategoryId != null) {
            stmt.bindLong(7, restaurantMenuCategoryId);
        }
 
        Long vendorFoodCategoryId = entity.getVendorFoodCategoryId();
        if (vendorFoodCategoryId != null) {
            // The last parameter, 8, matches vendorFoodCategoryId's ordinal 7 plus one.
            stmt.bindLong(8, vendorFoodCategoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodItem readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset+ordinal. With offset 0, column 6 gives
        // restaurantMenuCategoryId and column 7 gives vendorFoodCategoryId, and a NULL in either
        // becomes null instead of 0.
        FoodItem entity = new FoodItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isDeleted
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // intouchRanking
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ranking
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // restaurantMenuCategoryId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // vendorFoodCategoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodItem entity, int offset) {
        // Overwrites every field of the given object from the row, including setting fields to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsDeleted(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntouchRanking(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRanking(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRestaurantMenuCategoryId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVendorFoodCategoryId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodItem entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the insert's rowid is the stored id; copying it
        // back lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodItem entity) {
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
        // Returns true, matching the setters that the in-place readEntity and updateKeyAfterInsert
        // call on FoodItem.
        return true;
    }
    
}
