/*
 * Maps Vendor objects to the Vendor table, which holds an id, a TEXT name and an INTEGER
 * vendorOrderId, for greenDAO's AbstractDao. AbstractDao fills its insert and update statements
 * through bindValues and rebuilds objects from cursors through readKey and readEntity, using the
 * column positions fixed by Properties. Any non-key column may be NULL and comes back as null.
 * createTable must run before the first insert or query, and after an insert the new row id is
 * stored in the entity.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.Vendor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "Vendor".
 * Grocery brands (vendors), linked to food categories through VendorFoodCategory.
*/
public class VendorDao extends AbstractDao<Vendor, Long> {

    /**
     * The table name here and the quoted names in the SQL below must agree.
     */
    public static final String TABLENAME = "Vendor";

    /**
     * Properties of entity Vendor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give each column's place in the table, its bind index (ordinal plus one)
         * and its cursor column (offset plus ordinal); the column names are what query conditions
         * refer to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property VendorOrderId = new Property(2, Long.class, "vendorOrderId", false, "VENDOR_ORDER_ID");
    };


    public VendorDao(DaoConfig config) {
        super(config);
    }
    
    public VendorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation on an existing table a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Vendor' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'VENDOR_ORDER_ID' INTEGER);"); // 2: vendorOrderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table causes execSQL to throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Vendor'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vendor entity) {
        // Clearing makes each null field below reach the table as NULL, rather than reusing a
        // value bound for a previous entity on this same statement.
        stmt.clearBindings();
        // Called first so that any field it sets is included in the bound values.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // If id is null, SQLite assigns the row id for the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // The name is stored as given; the schema sets no uniqueness, so two vendors with the
            // same name become two rows.
            stmt.bindString(2, name);
        }
 
        Long vendorOrderId = entity.getVendorOrderId();
        if (vendorOrderId != null) {
            // The Long is bound as a 64-bit integer and read back with getLong, so the full range
            // survives the round trip.
            stmt.bindLong(3, vendorOrderId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, for example column 5 when offset is
        // 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vendor readEntity(Cursor cursor, int offset) {
        // Arguments are id, name and vendorOrderId in ordinal order, each read at offset plus
        // ordinal; a NULL column becomes null rather than 0 or an empty string.
        Vendor entity = new Vendor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // vendorOrderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vendor entity, int offset) {
        // Refills an existing Vendor using the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVendorOrderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vendor entity, long rowId) {
        // Stores the row id of the new row in the entity so it can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vendor entity) {
        // A null entity, or one that was never inserted, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True permits AbstractDao to set keys on Vendor objects and reload their fields in place.
        return true;
    }
    
}
