/*
 * Maps UpdateRequired objects to the UpdateRequired table, which holds an id and one TEXT date
 * column, for greenDAO's AbstractDao. AbstractDao uses bindValues for writes and readKey and
 * readEntity for reads, all keyed to the column positions in Properties. The date is stored and
 * returned as the exact string the entity holds; nothing here parses or checks its format, so
 * callers that compare dates depend on whatever format they write.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.UpdateRequired;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UpdateRequired".
 * Date of the last reference data update.
*/
public class UpdateRequiredDao extends AbstractDao<UpdateRequired, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "UpdateRequired";

    /**
     * Properties of entity UpdateRequired.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key and ordinal 1 the date; bind index is ordinal plus one and cursor
         * column is offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UpdatedDate = new Property(1, String.class, "updatedDate", false, "UPDATED_DATE");
    };


    public UpdateRequiredDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateRequiredDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'UpdateRequired' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UPDATED_DATE' TEXT);"); // 1: updatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping without IF EXISTS throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UpdateRequired'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateRequired entity) {
        // The statement is reused, so clearing stops an earlier entity's date from being written
        // when this entity's date is null.
        stmt.clearBindings();
        // Runs before the values are read, so its effects on the entity are what get bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // With a null id SQLite assigns a fresh row id, so inserting another entity without an id
        // adds a row instead of replacing the existing one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            // The string is bound unchanged; an empty string is stored as empty text, not as NULL.
            stmt.bindString(2, updatedDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset selects where this table's columns begin in the row, as in a query that joins
        // other tables in front.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UpdateRequired readEntity(Cursor cursor, int offset) {
        // Arguments are id then date, read at offset and offset plus one; a NULL column becomes
        // null.
        UpdateRequired entity = new UpdateRequired( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // updatedDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpdateRequired entity, int offset) {
        // Same mapping as the constructor path, written into an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdatedDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UpdateRequired entity, long rowId) {
        // Puts the inserted row's id into the entity so a later update or delete targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpdateRequired entity) {
        // Null entity, null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao store keys in, and reload fields into, existing entity objects.
        return true;
    }
    
}
