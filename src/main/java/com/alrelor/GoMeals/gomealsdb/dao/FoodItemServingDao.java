/*
 * Maps FoodItemServing objects to rows of the FoodItemServing table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. Writes go through bindValues, which fills a
 * prepared statement from the entity's getters. Reads go through readKey and the two readEntity
 * methods, which pull columns from a cursor starting at a caller-given offset. One column order is
 * shared by Properties, the bind indexes and the cursor offsets, so adding or moving a column
 * means changing all three together. After an insert, the row id SQLite assigns is copied back
 * into the entity.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.FoodItemServing;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FoodItemServing".
*/
public class FoodItemServingDao extends AbstractDao<FoodItemServing, Long> {

    /**
     * Table name used in SQL built for this DAO.
     */
    public static final String TABLENAME = "FoodItemServing";

    /**
     * Properties of entity FoodItemServing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal; the cursor offset adds it and the bind
         * index is one more. Only Id is flagged as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FoodItemId = new Property(1, Long.class, "foodItemId", false, "FOOD_ITEM_ID");
        public final static Property FoodUomId = new Property(2, Long.class, "foodUomId", false, "FOOD_UOM_ID");
        public final static Property Quantity = new Property(3, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Calories = new Property(4, Float.class, "calories", false, "CALORIES");
        public final static Property Carbs = new Property(5, Float.class, "carbs", false, "CARBS");
        public final static Property Protein = new Property(6, Float.class, "protein", false, "PROTEIN");
        public final static Property Fat = new Property(7, Float.class, "fat", false, "FAT");
        public final static Property Satfat = new Property(8, Float.class, "satfat", false, "SATFAT");
        public final static Property Fiber = new Property(9, Float.class, "fiber", false, "FIBER");
        public final static Property Sugar = new Property(10, Float.class, "sugar", false, "SUGAR");
        public final static Property Sodium = new Property(11, Float.class, "sodium", false, "SODIUM");
        public final static Property IsDeleted = new Property(12, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public FoodItemServingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao; the one-argument constructor leaves it out.
     */
    public FoodItemServingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodItemServing entity) {
        // A reused statement would keep the last entity's values in slots that the null checks
        // below skip, so every slot is reset to SQL NULL first.
        stmt.clearBindings();
        // Runs before any getter, so changes the entity makes to itself here reach the row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so index = ordinal + 1; with no id bound, the insert
            // lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        Long foodItemId = entity.getFoodItemId();
        if (foodItemId != null) {
            stmt.bindLong(2, foodItemId);
        }
 
        Long foodUomId = entity.getFoodUomId();
        if (foodUomId != null) {
            stmt.bindLong(3, foodUomId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // Integer is widened to long, since SQLiteStatement has no int binder.
            stmt.bindLong(4, quantity);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            // Float fields are widened to double; sugar, ordinal 10, ends up at index 11.
            stmt.bindDouble(5, calories);
        }
 
        Float carbs = entity.getCarbs();
        if (carbs != null) {
            stmt.bindDouble(6, carbs);
        }
 
        Float protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(7, protein);
        }
 
        Float fat = entity.getFat();
        if (fat != null) {
            stmt.bindDouble(8, fat);
        }
 
        Float satfat = entity.getSatfat();
        if (satfat != null) {
            stmt.bindDouble(9, satfat);
        }
 
        Float fiber = entity.getFiber();
        if (fiber != null) {
            stmt.bindDouble(10, fiber);
        }
 
        Float sugar = entity.getSugar();
        if (sugar != null) {
            stmt.bindDouble(11, sugar);
        }
 
        Float sodium = entity.getSodium();
        if (sodium != null) {
            stmt.bindDouble(12, sodium);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(13, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset + 0; a NULL becomes null,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodItemServing readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, 0 for a plain query on
        // this table. Each isNull check keeps SQL NULL as Java null, where getLong or getFloat
        // alone would give 0.
        FoodItemServing entity = new FoodItemServing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // foodItemId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // foodUomId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantity
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // calories
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // carbs
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // protein
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // fat
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // satfat
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // fiber
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // sugar
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // sodium
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodItemServing entity, int offset) {
        // Overwrites every field of an existing object, setting null where the column is NULL, so
        // no old value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFoodUomId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalories(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setCarbs(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setProtein(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setFat(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setSatfat(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setFiber(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSugar(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setSodium(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodItemServing entity, long rowId) {
        // Stores the row id SQLite just assigned, so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodItemServing entity) {
        // A null entity gives a null key, the same as an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao refresh and update existing entities through this DAO.
        return true;
    }
    
}
