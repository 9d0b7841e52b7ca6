/*
 * Maps UserCustomItem objects to and from rows of the SQLite table UserCustomItem through
 * greenDAO's AbstractDao, keyed by a Long that is the table's INTEGER PRIMARY KEY. One sequence of
 * 23 columns runs through four places: the Properties ordinals, the column order in createTable,
 * the bind indexes in bindValues and the cursor positions in both readEntity methods. A column
 * that is added or moved must change in all four at once. Writes go through bindValues, after
 * which AbstractDao hands the new row id to updateKeyAfterInsert. Reads go through readKey and
 * readEntity at a caller-given cursor offset. The table must exist, via createTable, before any
 * read or write.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserCustomItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserCustomItem".
*/
public class UserCustomItemDao extends AbstractDao<UserCustomItem, Long> {

    /**
     * Matches the table name written as a literal in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "UserCustomItem";

    /**
     * Properties of entity UserCustomItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property is built from ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position both in the table and in a cursor row, and Id
         * is the only property flagged as key, stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property UserProfileId = new Property(3, String.class, "userProfileId", false, "USER_PROFILE_ID");
        /**
         * Quantity is the only Float field; it lives in a REAL column, is bound as a double and is
         * read back with getFloat.
         */
        public final static Property Quantity = new Property(4, Float.class, "quantity", false, "QUANTITY");
        public final static Property Uom = new Property(5, String.class, "uom", false, "UOM");
        public final static Property Calories = new Property(6, Integer.class, "calories", false, "CALORIES");
        public final static Property Carbs = new Property(7, Integer.class, "carbs", false, "CARBS");
        public final static Property Protein = new Property(8, Integer.class, "protein", false, "PROTEIN");
        public final static Property Fat = new Property(9, Integer.class, "fat", false, "FAT");
        public final static Property Satfat = new Property(10, Integer.class, "satfat", false, "SATFAT");
        public final static Property Fiber = new Property(11, Integer.class, "fiber", false, "FIBER");
        public final static Property Sugar = new Property(12, Integer.class, "sugar", false, "SUGAR");
        public final static Property Sodium = new Property(13, Integer.class, "sodium", false, "SODIUM");
        public final static Property Brand = new Property(14, String.class, "brand", false, "BRAND");
        public final static Property SyncDate = new Property(15, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(16, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(18, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(19, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(20, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(21, String.class, "jobId", false, "JOB_ID");
        /**
         * IsDeleted has ordinal 22 and is the last column, so readEntity reads it at offset + 22
         * and bindValues binds it at parameter index 23.
         */
        public final static Property IsDeleted = new Property(22, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public UserCustomItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form but also hands AbstractDao the DaoSession this DAO belongs to.
     */
    public UserCustomItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'UserCustomItem'
        // (", so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep the Properties ordinals; declaring '_id' as INTEGER PRIMARY
        // KEY makes it SQLite's rowid, so a row inserted with a NULL id is given a fresh rowid.
        db.execSQL("CREATE TABLE " + constraint + "'UserCustomItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'USER_PROFILE_ID' TEXT," + // 3: userProfileId
                "'QUANTITY' REAL," + // 4: quantity
                "'UOM' TEXT," + // 5: uom
                "'CALORIES' INTEGER," + // 6: calories
                "'CARBS' INTEGER," + // 7: carbs
                "'PROTEIN' INTEGER," + // 8: protein
                "'FAT' INTEGER," + // 9: fat
                "'SATFAT' INTEGER," + // 10: satfat
                "'FIBER' INTEGER," + // 11: fiber
                "'SUGAR' INTEGER," + // 12: sugar
                "'SODIUM' INTEGER," + // 13: sodium
                "'BRAND' TEXT," + // 14: brand
                "'SYNC_DATE' TEXT," + // 15: syncDate
                "'CREATED_DATE' TEXT," + // 16: createdDate
                "'CREATED_BY' TEXT," + // 17: createdBy
                "'UPDATED_DATE' TEXT," + // 18: updatedDate
                "'UPDATED_BY' TEXT," + // 19: updatedBy
                "'STATUS' INTEGER," + // 20: status
                "'JOB_ID' TEXT," + // 21: jobId
                "'IS_DELETED' INTEGER);"); // 22: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException; with true the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserCustomItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserCustomItem entity) {
        // A statement can be reused for many entities; clearing first resets every parameter to
        // NULL, so a field skipped below because it is null is written as NULL instead of keeping
        // the value bound for the previous entity.
        stmt.clearBindings();
        // Runs before any getter, so whatever onBeforeSave changes on the entity is what gets
        // bound.
        entity.onBeforeSave();
 
        // SQLite parameter indexes start at 1, so each field binds at its Properties ordinal plus
        // one; a null id leaves _id NULL and SQLite picks the rowid on insert.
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
 
        String userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindString(4, userProfileId);
        }
 
        // The Float is widened to double for bindDouble and narrowed again by getFloat when read,
        // so a value such as 0.5f comes back unchanged.
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(5, quantity);
        }
 
        String uom = entity.getUom();
        if (uom != null) {
            stmt.bindString(6, uom);
        }
 
        // Nutrient Integers are bound with bindLong; a null one stays NULL because of
        // clearBindings, not 0.
        Integer calories = entity.getCalories();
        if (calories != null) {
            stmt.bindLong(7, calories);
        }
 
        Integer carbs = entity.getCarbs();
        if (carbs != null) {
            stmt.bindLong(8, carbs);
        }
 
        Integer protein = entity.getProtein();
        if (protein != null) {
            stmt.bindLong(9, protein);
        }
 
        Integer fat = entity.getFat();
        if (fat != null) {
            stmt.bindLong(10, fat);
        }
 
        Integer satfat = entity.getSatfat();
        if (satfat != null) {
            stmt.bindLong(11, satfat);
        }
 
        Integer fiber = entity.getFiber();
        if (fiber != null) {
            stmt.bindLong(12, fiber);
        }
 
        Integer sugar = entity.getSugar();
        if (sugar != null) {
            stmt.bindLong(13, sugar);
        }
 
        Integer sodium = entity.getSodium();
        if (sodium != null) {
            stmt.bindLong(14, sodium);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(15, brand);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(16, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(17, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(19, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(20, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(21, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(22, jobId);
        }
 
        // Index 23 is the last parameter and must equal the number of columns declared in
        // createTable.
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(23, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself; a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserCustomItem readEntity(Cursor cursor, int offset) {
        // Arguments must follow the UserCustomItem constructor's parameter order, which is the
        // column order. Each NULL column becomes a null field rather than 0 or an empty string.
        // With offset 5, for example, name is read from cursor column 7 and isDeleted from column
        // 27.
        UserCustomItem entity = new UserCustomItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userProfileId
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // quantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uom
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // calories
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // carbs
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // protein
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // fat
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // satfat
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // fiber
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sugar
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sodium
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // brand
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // syncDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updatedDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updatedBy
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // status
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jobId
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserCustomItem entity, int offset) {
        // Overwrites every field of an existing instance, NULL columns included, so nothing from
        // its earlier state survives; it uses the same positions as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserProfileId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setUom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCalories(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCarbs(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProtein(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFat(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSatfat(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFiber(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSugar(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSodium(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBrand(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSyncDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdatedDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdatedBy(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setJobId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsDeleted(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserCustomItem entity, long rowId) {
        // Stores the rowid produced by the insert as the entity's id, so getKey afterwards returns
        // the row just written; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserCustomItem entity) {
        // A null entity yields a null key rather than a NullPointerException; an entity whose id
        // was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; AbstractDao consults it to decide whether entities of this type may be
        // updated.
        return true;
    }
    
}
