/*
 * Maps ServingTypeID objects to the two-column ServingTypeID table, an id plus a TEXT serving
 * type, for greenDAO's AbstractDao. AbstractDao binds entities through bindValues and rebuilds
 * them from cursors through readKey and readEntity. Both use the column positions fixed by
 * Properties, and the row id is copied into the entity after each insert.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.ServingTypeID;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ServingTypeID".
 * Serving type lookup ids.
*/
public class ServingTypeIDDao extends AbstractDao<ServingTypeID, Long> {

    /**
     * The table name here and the quoted names in createTable and dropTable must match.
     */
    public static final String TABLENAME = "ServingTypeID";

    /**
     * Properties of entity ServingTypeID.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column and ordinal 1 the serving type; these are the positions used
         * when binding (plus one) and when reading (plus offset).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServingType = new Property(1, String.class, "servingType", false, "SERVING_TYPE");
    };


    public ServingTypeIDDao(DaoConfig config) {
        super(config);
    }
    
    public ServingTypeIDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns creation on an existing table into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ServingTypeID' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVING_TYPE' TEXT);"); // 1: servingType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ServingTypeID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ServingTypeID entity) {
        // Clearing first makes a skipped null field bind as NULL instead of keeping a value from
        // an earlier use of the same statement.
        stmt.clearBindings();
        // Called before the getters, so anything it sets on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id lets SQLite choose the row id for the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String servingType = entity.getServingType();
        if (servingType != null) {
            stmt.bindString(2, servingType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block, for example column 3 when
        // offset is 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ServingTypeID readEntity(Cursor cursor, int offset) {
        // The constructor takes the id and then the serving type, in ordinal order; a NULL column
        // becomes null.
        ServingTypeID entity = new ServingTypeID( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // servingType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServingTypeID entity, int offset) {
        // Refills an existing object with the same column positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServingType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ServingTypeID entity, long rowId) {
        // Writes the row id SQLite reported back into the entity so it can be found by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ServingTypeID entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows AbstractDao to set keys on entity objects and refill them in place.
        return true;
    }
    
}
