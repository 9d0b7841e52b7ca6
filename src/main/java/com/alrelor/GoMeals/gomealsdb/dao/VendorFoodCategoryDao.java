/*
 * Maps VendorFoodCategory objects to the VendorFoodCategory table through greenDAO's AbstractDao.
 * Each row holds a vendor id, a food category id and an isDeleted integer, plus its own id. The
 * two reference columns are plain INTEGERs with no foreign-key constraint, so the schema does not
 * check that the ids they hold exist. bindValues writes entities and readKey and readEntity read
 * them back, all using the column positions in Properties, and the row id is copied into the
 * entity after an insert.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.VendorFoodCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "VendorFoodCategory".
 * Links a brand (vendor) to a food category; grocery food items point at these rows.
*/
public class VendorFoodCategoryDao extends AbstractDao<VendorFoodCategory, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "VendorFoodCategory";

    /**
     * Properties of entity VendorFoodCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix each column's position for createTable, its bind index (ordinal plus
         * one) and its cursor column (offset plus ordinal); appending a column means extending all
         * of these.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VendorId = new Property(1, Long.class, "vendorId", false, "VENDOR_ID");
        public final static Property FoodCategoryId = new Property(2, Long.class, "foodCategoryId", false, "FOOD_CATEGORY_ID");
        public final static Property IsDeleted = new Property(3, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public VendorFoodCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public VendorFoodCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes creating an existing table a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VendorFoodCategory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VENDOR_ID' INTEGER," + // 1: vendorId
                "'FOOD_CATEGORY_ID' INTEGER," + // 2: foodCategoryId
                "'IS_DELETED' INTEGER);"); // 3: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VendorFoodCategory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VendorFoodCategory entity) {
        // The statement is reused, so clearing ensures a null vendor id, category id or flag is
        // written as NULL, not as the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters are read, so its changes to the entity are what get bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long vendorId = entity.getVendorId();
        if (vendorId != null) {
            stmt.bindLong(2, vendorId);
        }
 
        Long foodCategoryId = entity.getFoodCategoryId();
        if (foodCategoryId != null) {
            // The schema has no uniqueness constraint, so binding the same vendor and category
            // pair again adds a second row.
            stmt.bindLong(3, foodCategoryId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is an Integer, bound as a long and read back with getInt; any int value
            // passes through unchanged, and no range is enforced here.
            stmt.bindLong(4, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 4, for example, the key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VendorFoodCategory readEntity(Cursor cursor, int offset) {
        // Arguments are id, vendorId, foodCategoryId and isDeleted in ordinal order, read at
        // offset plus ordinal; NULL columns become null fields.
        VendorFoodCategory entity = new VendorFoodCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // vendorId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // foodCategoryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VendorFoodCategory entity, int offset) {
        // Refills an existing object from the same column positions as the constructor path, so
        // the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVendorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFoodCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDeleted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VendorFoodCategory entity, long rowId) {
        // Stores the row id SQLite reported, so later updates and deletes by key reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VendorFoodCategory entity) {
        // Gives null for a null entity and for one not inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao set the new key on the object after an insert and reload its
        // fields in place.
        return true;
    }
    
}
