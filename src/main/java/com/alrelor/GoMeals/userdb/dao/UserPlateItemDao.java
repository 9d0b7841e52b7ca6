/*
 * Maps UserPlateItem objects to rows of a 27-column SQLite table and back, as a subclass of
 * AbstractDao keyed by a Long row id. The Properties ordinals fix one column order that every
 * method relies on. createTable declares the columns in that order, bindValues fills statement
 * slots at ordinal plus one, and both readEntity methods read cursor columns at offset plus
 * ordinal. AbstractDao drives the calls: it binds an entity before running an insert or update,
 * passes the new row id to updateKeyAfterInsert, and turns rows back into objects through readKey
 * and readEntity. Every column accepts NULL, and a null field and an SQL NULL stand for each other
 * in both directions.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserPlateItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserPlateItem".
*/
public class UserPlateItemDao extends AbstractDao<UserPlateItem, Long> {

    /**
     * createTable and dropTable write this name out as a literal instead of reading the constant,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "UserPlateItem";

    /**
     * Properties of entity UserPlateItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key (fourth argument true), and its column is _id. The ordinal is
         * this value's position among the entity's cursor columns, and its statement slot is the
         * ordinal plus one, so Id binds at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Calories = new Property(3, Integer.class, "calories", false, "CALORIES");
        public final static Property Carbs = new Property(4, Integer.class, "carbs", false, "CARBS");
        public final static Property Protein = new Property(5, Integer.class, "protein", false, "PROTEIN");
        public final static Property Fat = new Property(6, Integer.class, "fat", false, "FAT");
        public final static Property Sugar = new Property(7, Integer.class, "sugar", false, "SUGAR");
        public final static Property Sodium = new Property(8, Integer.class, "sodium", false, "SODIUM");
        public final static Property Satfat = new Property(9, Integer.class, "satfat", false, "SATFAT");
        public final static Property Fiber = new Property(10, Integer.class, "fiber", false, "FIBER");
        /**
         * Quantity is the only floating-point column: a Float stored as REAL. It is widened to
         * double by bindDouble and narrowed back with getFloat, so a value such as 0.1f reads back
         * as the same float.
         */
        public final static Property Quantity = new Property(11, Float.class, "quantity", false, "QUANTITY");
        public final static Property Uom = new Property(12, String.class, "uom", false, "UOM");
        public final static Property FoodItemSource = new Property(13, String.class, "foodItemSource", false, "FOOD_ITEM_SOURCE");
        public final static Property UserPlateId = new Property(14, String.class, "userPlateId", false, "USER_PLATE_ID");
        public final static Property FoodItemId = new Property(15, String.class, "foodItemId", false, "FOOD_ITEM_ID");
        /**
         * FoodItemUomId is a Long stored as INTEGER, while the other id-like properties here are
         * Strings stored as TEXT. Keep its type in step with the bindLong and getLong calls below.
         */
        public final static Property FoodItemUomId = new Property(16, Long.class, "foodItemUomId", false, "FOOD_ITEM_UOM_ID");
        public final static Property UserMealTypeId = new Property(17, String.class, "userMealTypeId", false, "USER_MEAL_TYPE_ID");
        public final static Property ParentUserPlateId = new Property(18, String.class, "parentUserPlateId", false, "PARENT_USER_PLATE_ID");
        public final static Property SyncDate = new Property(19, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(20, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(21, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(22, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(23, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(24, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(25, String.class, "jobId", false, "JOB_ID");
        public final static Property IsDeleted = new Property(26, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Builds the DAO without a DaoSession; the second constructor also hands a session to
     * AbstractDao.
     */
    public UserPlateItemDao(DaoConfig config) {
        super(config);
    }
    
    public UserPlateItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS 'UserPlateItem',
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order, with affinities matching each Property
        // type: Integer and Long as INTEGER, Float as REAL, String as TEXT. Declaring _id as
        // INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with a NULL id gets a fresh
        // key.
        db.execSQL("CREATE TABLE " + constraint + "'UserPlateItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'CALORIES' INTEGER," + // 3: calories
                "'CARBS' INTEGER," + // 4: carbs
                "'PROTEIN' INTEGER," + // 5: protein
                "'FAT' INTEGER," + // 6: fat
                "'SUGAR' INTEGER," + // 7: sugar
                "'SODIUM' INTEGER," + // 8: sodium
                "'SATFAT' INTEGER," + // 9: satfat
                "'FIBER' INTEGER," + // 10: fiber
                "'QUANTITY' REAL," + // 11: quantity
                "'UOM' TEXT," + // 12: uom
                "'FOOD_ITEM_SOURCE' TEXT," + // 13: foodItemSource
                "'USER_PLATE_ID' TEXT," + // 14: userPlateId
                "'FOOD_ITEM_ID' TEXT," + // 15: foodItemId
                "'FOOD_ITEM_UOM_ID' INTEGER," + // 16: foodItemUomId
                "'USER_MEAL_TYPE_ID' TEXT," + // 17: userMealTypeId
                "'PARENT_USER_PLATE_ID' TEXT," + // 18: parentUserPlateId
                "'SYNC_DATE' TEXT," + // 19: syncDate
                "'CREATED_DATE' TEXT," + // 20: createdDate
                "'CREATED_BY' TEXT," + // 21: createdBy
                "'UPDATED_DATE' TEXT," + // 22: updatedDate
                "'UPDATED_BY' TEXT," + // 23: updatedBy
                "'STATUS' INTEGER," + // 24: status
                "'JOB_ID' TEXT," + // 25: jobId
                "'IS_DELETED' INTEGER);"); // 26: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is ignored. With false, dropping a table that is
        // absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserPlateItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserPlateItem entity) {
        // A statement keeps its bindings until they are cleared. Clearing first makes every slot
        // skipped below NULL, rather than a value left over from an earlier bind.
        stmt.clearBindings();
        // onBeforeSave runs before any getter is read, so whatever it sets on the entity is what
        // gets stored.
        entity.onBeforeSave();
 
        // Slots are 1-based, so each column binds at its ordinal plus one: id at 1, isDeleted
        // (ordinal 26) at 27. A null id leaves slot 1 NULL, and the INTEGER PRIMARY KEY column
        // then receives a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Integer fields bind through bindLong, which widens them without loss. A null getter
        // result skips the bind, so the column stays NULL after clearBindings.
        Integer calories = entity.getCalories();
        if (calories != null) {
            stmt.bindLong(4, calories);
        }
 
        Integer carbs = entity.getCarbs();
        if (carbs != null) {
            stmt.bindLong(5, carbs);
        }
 
        Integer protein = entity.getProtein();
        if (protein != null) {
            stmt.bindLong(6, protein);
        }
 
        Integer fat = entity.getFat();
        if (fat != null) {
            stmt.bindLong(7, fat);
        }
 
        Integer sugar = entity.getSugar();
        if (sugar != null) {
            stmt.bindLong(8, sugar);
        }
 
        Integer sodium = entity.getSodium();
        if (sodium != null) {
            stmt.bindLong(9, sodium);
        }
 
        Integer satfat = entity.getSatfat();
        if (satfat != null) {
            stmt.bindLong(10, satfat);
        }
 
        Integer fiber = entity.getFiber();
        if (fiber != null) {
            stmt.bindLong(11, fiber);
        }
 
        // Quantity, ordinal 11, binds at slot 12 through bindDouble, the only double binding in
        // this method.
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(12, quantity);
        }
 
        String uom = entity.getUom();
        if (uom != null) {
            stmt.bindString(13, uom);
        }
 
        String foodItemSource = entity.getFoodItemSource();
        if (foodItemSource != null) {
            stmt.bindString(14, foodItemSource);
        }
 
        String userPlateId = entity.getUserPlateId();
        if (userPlateId != null) {
            stmt.bindString(15, userPlateId);
        }
 
        String foodItemId = entity.getFoodItemId();
        if (foodItemId != null) {
            stmt.bindString(16, foodItemId);
        }
 
        // foodItemUomId is a Long, so it binds as a long at slot 17 (ordinal 16).
        Long foodItemUomId = entity.getFoodItemUomId();
        if (foodItemUomId != null) {
            stmt.bindLong(17, foodItemUomId);
        }
 
        String userMealTypeId = entity.getUserMealTypeId();
        if (userMealTypeId != null) {
            stmt.bindString(18, userMealTypeId);
        }
 
        String parentUserPlateId = entity.getParentUserPlateId();
        if (parentUserPlateId != null) {
            stmt.bindString(19, parentUserPlateId);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(20, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(21, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(22, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(23, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(24, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(25, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(26, jobId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(27, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, at offset plus 0. A NULL there yields null
        // instead of a number read from NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserPlateItem readEntity(Cursor cursor, int offset) {
        // Columns sit at offset plus ordinal, so with offset 0 quantity is read from column 11,
        // and with offset 5 from column 16. Each isNull check keeps SQL NULL as a Java null.
        // Values are passed positionally, so their order must match the UserPlateItem
        // constructor's parameters.
        UserPlateItem entity = new UserPlateItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // calories
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // carbs
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // protein
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fat
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sugar
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sodium
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // satfat
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // fiber
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // quantity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uom
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // foodItemSource
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userPlateId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // foodItemId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // foodItemUomId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userMealTypeId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // parentUserPlateId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // syncDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdDate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createdBy
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // updatedDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // updatedBy
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // status
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // jobId
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPlateItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting null
        // where a column is NULL, so nothing from the entity's earlier state survives. The column
        // layout is the same offset plus ordinal used by the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCalories(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCarbs(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProtein(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFat(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSugar(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSodium(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSatfat(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFiber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setQuantity(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setUom(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFoodItemSource(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserPlateId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFoodItemId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFoodItemUomId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUserMealTypeId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setParentUserPlateId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSyncDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreatedDate(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreatedBy(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdatedDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpdatedBy(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStatus(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setJobId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsDeleted(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserPlateItem entity, long rowId) {
        // Receives the row id SQLite assigned on insert. Writing it into the entity keeps getKey
        // in step with the stored row, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserPlateItem entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity whose id was
        // never set also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, declaring to AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
