/*
 * Maps UserFavoriteItem objects to and from rows of the SQLite table UserFavoriteItem through
 * greenDAO's AbstractDao, with a Long key held in the INTEGER PRIMARY KEY column _id. Sixteen
 * columns keep one order across four places: Properties, createTable, the 1-based bind indexes of
 * bindValues and the offset-based reads of readEntity. Any change has to be mirrored in all four.
 * An insert binds the entity, then updateKeyAfterInsert copies the new rowid back onto it. Reads
 * start at a caller-given cursor offset, so one cursor row can hold this entity's columns after
 * those of another.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserFavoriteItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserFavoriteItem".
*/
public class UserFavoriteItemDao extends AbstractDao<UserFavoriteItem, Long> {

    /**
     * The same name is written literally inside createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "UserFavoriteItem";

    /**
     * Properties of entity UserFavoriteItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as key, and its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Quantity = new Property(4, Float.class, "quantity", false, "QUANTITY");
        public final static Property UserFavoriteListId = new Property(5, String.class, "userFavoriteListId", false, "USER_FAVORITE_LIST_ID");
        public final static Property FoodItemId = new Property(6, String.class, "foodItemId", false, "FOOD_ITEM_ID");
        /**
         * FoodItemUomId is a Long in an INTEGER column, bound with bindLong and read with getLong,
         * while the other id fields beside it are Strings in TEXT columns.
         */
        public final static Property FoodItemUomId = new Property(7, Long.class, "foodItemUomId", false, "FOOD_ITEM_UOM_ID");
        public final static Property SyncDate = new Property(8, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(9, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(11, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(12, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(14, String.class, "jobId", false, "JOB_ID");
        /**
         * IsDeleted is ordinal 15, the last column, read at offset + 15 and bound at parameter
         * index 16.
         */
        public final static Property IsDeleted = new Property(15, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public UserFavoriteItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the one-argument constructor but also passes the owning DaoSession to AbstractDao.
     */
    public UserFavoriteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS 'UserFavoriteItem' (",
        // so calling this on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An '_id' declared INTEGER PRIMARY KEY is SQLite's rowid, so inserting a NULL id makes
        // SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'UserFavoriteItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'SOURCE' TEXT," + // 3: source
                "'QUANTITY' REAL," + // 4: quantity
                "'USER_FAVORITE_LIST_ID' TEXT," + // 5: userFavoriteListId
                "'FOOD_ITEM_ID' TEXT," + // 6: foodItemId
                "'FOOD_ITEM_UOM_ID' INTEGER," + // 7: foodItemUomId
                "'SYNC_DATE' TEXT," + // 8: syncDate
                "'CREATED_DATE' TEXT," + // 9: createdDate
                "'CREATED_BY' TEXT," + // 10: createdBy
                "'UPDATED_DATE' TEXT," + // 11: updatedDate
                "'UPDATED_BY' TEXT," + // 12: updatedBy
                "'STATUS' INTEGER," + // 13: status
                "'JOB_ID' TEXT," + // 14: jobId
                "'IS_DELETED' INTEGER);"); // 15: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw an SQLException; with true the
        // drop is skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserFavoriteItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserFavoriteItem entity) {
        // Resets every parameter to NULL so that a null field skipped below is stored as NULL, not
        // as whatever the statement held for an earlier entity.
        stmt.clearBindings();
        // Called before the getters so any values onBeforeSave sets are the ones written.
        entity.onBeforeSave();
 
        // Bind indexes are the Properties ordinal plus one because SQLite counts parameters from
        // 1; a null id leaves _id NULL so the insert gets a new rowid.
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
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        // bindDouble widens the Float; getFloat in readEntity narrows it back, so 0.5f is stored
        // and read as 0.5f.
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(5, quantity);
        }
 
        String userFavoriteListId = entity.getUserFavoriteListId();
        if (userFavoriteListId != null) {
            stmt.bindString(6, userFavoriteListId);
        }
 
        String foodItemId = entity.getFoodItemId();
        if (foodItemId != null) {
            stmt.bindString(7, foodItemId);
        }
 
        Long foodItemUomId = entity.getFoodItemUomId();
        if (foodItemUomId != null) {
            stmt.bindLong(8, foodItemUomId);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(9, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(10, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(12, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(13, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(15, jobId);
        }
 
        // Index 16 is the last parameter and must match the 16 columns created in createTable.
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(16, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first among this entity's columns, so it is read at offset itself;
        // NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFavoriteItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the UserFavoriteItem constructor's parameter order, which is the column
        // order; NULL columns become null fields, not 0 or empty strings. With offset 3, for
        // example, foodItemId is read from column 9 and isDeleted from column 18.
        UserFavoriteItem entity = new UserFavoriteItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // quantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userFavoriteListId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // foodItemId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // foodItemUomId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // syncDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updatedDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatedBy
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // jobId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFavoriteItem entity, int offset) {
        // Refreshes an existing instance in place, setting every field, NULLs included, from the
        // same positions the constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setUserFavoriteListId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFoodItemId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFoodItemUomId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSyncDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setJobId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserFavoriteItem entity, long rowId) {
        // Copies the insert's rowid onto the entity so getKey then returns it, and returns that
        // value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserFavoriteItem entity) {
        // Returns null for a null entity and for an entity that has never been given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; AbstractDao checks it to decide whether entities of this type may be
        // updated.
        return true;
    }
    
}
