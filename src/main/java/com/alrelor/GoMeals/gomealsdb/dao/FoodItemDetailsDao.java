/*
 * Maps FoodItemDetails objects to rows of the FoodItemDetails table, fifteen columns with one per
 * entity field, for greenDAO's AbstractDao, which runs the SQL and calls back into these methods.
 * bindValues writes an entity into a prepared insert or update statement. The two readEntity
 * methods turn a cursor row into a new or existing object, and readKey, getKey and
 * updateKeyAfterInsert handle the Long primary key. Column positions in Properties, bind indexes
 * and cursor offsets must all line up for the mapping to hold.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.FoodItemDetails;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FoodItemDetails".
*/
public class FoodItemDetailsDao extends AbstractDao<FoodItemDetails, Long> {

    public static final String TABLENAME = "FoodItemDetails";

    /**
     * Properties of entity FoodItemDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is the key, stored in column _id. The ordinal is the zero-based column position,
         * which is why bindValues uses ordinal plus one and readEntity reads at offset plus
         * ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FoodItemId = new Property(1, Long.class, "foodItemId", false, "FOOD_ITEM_ID");
        public final static Property FoodItemName = new Property(2, String.class, "foodItemName", false, "FOOD_ITEM_NAME");
        public final static Property FoodUomId = new Property(3, Long.class, "foodUomId", false, "FOOD_UOM_ID");
        public final static Property FoodUomName = new Property(4, String.class, "foodUomName", false, "FOOD_UOM_NAME");
        /**
         * Quantity is the only Integer field; it widens to long when bound and is read back with
         * getInt.
         */
        public final static Property Quantity = new Property(5, Integer.class, "quantity", false, "QUANTITY");
        /**
         * The nutrition values from calories to sodium are Float, bound as double and read back as
         * float, so 1.1f is stored as 1.100000023841858 and reads back as exactly 1.1f.
         */
        public final static Property Calories = new Property(6, Float.class, "calories", false, "CALORIES");
        public final static Property Carbs = new Property(7, Float.class, "carbs", false, "CARBS");
        public final static Property Protein = new Property(8, Float.class, "protein", false, "PROTEIN");
        public final static Property Fat = new Property(9, Float.class, "fat", false, "FAT");
        public final static Property Satfat = new Property(10, Float.class, "satfat", false, "SATFAT");
        public final static Property Fiber = new Property(11, Float.class, "fiber", false, "FIBER");
        public final static Property Sugar = new Property(12, Float.class, "sugar", false, "SUGAR");
        public final static Property Sodium = new Property(13, Float.class, "sodium", false, "SODIUM");
        public final static Property BrandName = new Property(14, String.class, "brandName", false, "BRAND_NAME");
    };


    /**
     * Constructor without a session; DaoSession uses the two-argument form below, which also lets
     * the DAO reach its session.
     */
    public FoodItemDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public FoodItemDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FoodItemDetails entity) {
        // The compiled statement is reused across entities, so bindings are cleared first;
        // otherwise a null field would keep the previous entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
        // Called before any getter, so whatever the entity changes in onBeforeSave is what gets
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indexes start at 1, so the field with ordinal 0 binds at index 1; a
            // null id stays unbound and goes in as NULL.
            stmt.bindLong(1, id);
        }
 
        Long foodItemId = entity.getFoodItemId();
        if (foodItemId != null) {
            stmt.bindLong(2, foodItemId);
        }
 
        String foodItemName = entity.getFoodItemName();
        if (foodItemName != null) {
            stmt.bindString(3, foodItemName);
        }
 
        Long foodUomId = entity.getFoodUomId();
        if (foodUomId != null) {
            stmt.bindLong(4, foodUomId);
        }
 
        String foodUomName = entity.getFoodUomName();
        if (foodUomName != null) {
            stmt.bindString(5, foodUomName);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(7, calories);
        }
 
        Float carbs = entity.getCarbs();
        if (carbs != null) {
            stmt.bindDouble(8, carbs);
        }
 
        Float protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(9, protein);
        }
 
        Float fat = entity.getFat();
        if (fat != null) {
            stmt.bindDouble(10, fat);
        }
 
        Float satfat = entity.getSatfat();
        if (satfat != null) {
            stmt.bindDouble(11, satfat);
        }
 
        Float fiber = entity.getFiber();
        if (fiber != null) {
            stmt.bindDouble(12, fiber);
        }
 
        Float sugar = entity.getSugar();
        if (sugar != null) {
            stmt.bindDouble(13, sugar);
        }
 
        Float sodium = entity.getSodium();
        if (sodium != null) {
            stmt.bindDouble(14, sodium);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(15, brandName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL _id yields null rather than a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodItemDetails readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the fifteen-argument constructor in Properties order; each
        // column is checked with isNull first, since getLong or getFloat alone cannot report a
        // NULL column as null.
        FoodItemDetails entity = new FoodItemDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // foodItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // foodItemName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // foodUomId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // foodUomName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // calories
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // carbs
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // protein
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // fat
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // satfat
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // fiber
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // sugar
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // sodium
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // brandName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodItemDetails entity, int offset) {
        // Overwrites an existing instance in place in the same column order; a NULL column sets
        // its field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFoodItemName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFoodUomId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFoodUomName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCalories(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCarbs(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setProtein(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setFat(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSatfat(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setFiber(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setSugar(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setSodium(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setBrandName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodItemDetails entity, long rowId) {
        // rowId is the value SQLite returned for the inserted row; writing it into the entity lets
        // a caller that inserted with a null id read the new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodItemDetails entity) {
        // A null entity has no key, so null is returned rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that FoodItemDetails objects can be changed after construction, which
        // the setters used in readEntity and updateKeyAfterInsert above do.
        return true;
    }
    
}
