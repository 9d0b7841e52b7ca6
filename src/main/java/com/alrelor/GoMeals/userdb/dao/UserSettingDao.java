/*
 * Maps UserSetting entities to rows of the UserSetting SQLite table for greenDAO's AbstractDao,
 * which calls the overridden hooks during inserts, updates, loads and queries. The static helpers
 * create or drop the table. bindValues and the readEntity forms convert an entity to and from its
 * thirteen columns, and updateKeyAfterInsert stores the assigned row id. The Property ordinals,
 * the column order in createTable, the bind indices (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must stay aligned. For example, IS_ENCRYPTED is ordinal 12, the thirteenth column,
 * parameter 13, and cursor column offset + 12.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserSetting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserSetting".
*/
public class UserSettingDao extends AbstractDao<UserSetting, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "UserSetting";

    /**
     * Properties of entity UserSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is flagged as the primary key and stored as "_id". The other flags are false. The
         * ordinal passed first decides the column's position everywhere below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        /**
         * Key and Value are plain TEXT columns. createTable puts no UNIQUE constraint on KEY, so
         * the table itself allows several rows with the same key.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property SyncDate = new Property(4, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(5, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(7, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(8, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(10, String.class, "jobId", false, "JOB_ID");
        public final static Property IsDeleted = new Property(11, Integer.class, "isDeleted", false, "IS_DELETED");
        public final static Property IsEncrypted = new Property(12, Integer.class, "isEncrypted", false, "IS_ENCRYPTED");
    };


    public UserSettingDao(DaoConfig config) {
        super(config);
    }
    
    public UserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Choosing false makes creation fail on an existing table. Choosing true silently keeps
        // whatever table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid under another name, which is why an
        // insert without an id still gets a key.
        db.execSQL("CREATE TABLE " + constraint + "'UserSetting' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'KEY' TEXT," + // 2: key
                "'VALUE' TEXT," + // 3: value
                "'SYNC_DATE' TEXT," + // 4: syncDate
                "'CREATED_DATE' TEXT," + // 5: createdDate
                "'CREATED_BY' TEXT," + // 6: createdBy
                "'UPDATED_DATE' TEXT," + // 7: updatedDate
                "'UPDATED_BY' TEXT," + // 8: updatedBy
                "'STATUS' INTEGER," + // 9: status
                "'JOB_ID' TEXT," + // 10: jobId
                "'IS_DELETED' INTEGER," + // 11: isDeleted
                "'IS_ENCRYPTED' INTEGER);"); // 12: isEncrypted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table is an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserSetting'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserSetting entity) {
        // Resets all thirteen parameters to NULL first, because the same compiled statement is
        // reused across entities and a skipped null field must not inherit the previous entity's
        // value.
        stmt.clearBindings();
        // Called before the getters, so the values bound are the ones after this call.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into _id, which SQLite replaces with a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(5, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(6, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(8, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(9, updatedBy);
        }
 
        // Integer values go through bindLong as longs and come back through getInt. Because the
        // entity holds Integer, the round trip keeps the value.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(11, jobId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(12, isDeleted);
        }
 
        Integer isEncrypted = entity.getIsEncrypted();
        if (isEncrypted != null) {
            // Parameter 13 is the last placeholder and pairs with IS_ENCRYPTED, the final column
            // in createTable.
            stmt.bindLong(13, isEncrypted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, the index where this entity's columns start in the
        // cursor. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSetting readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for every field. With offset 0, id is column 0 and
        // isEncrypted is column 12. Each column is tested with isNull so a NULL stays null rather
        // than becoming whatever the typed getter returns.
        UserSetting entity = new UserSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // syncDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updatedDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedBy
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isDeleted
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isEncrypted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSetting entity, int offset) {
        // Refreshes an existing instance with the same offsets as the constructor form. Every
        // field is set, so NULL columns clear the matching fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSyncDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setJobId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsEncrypted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserSetting entity, long rowId) {
        // The rowid returned by the insert is the new _id, written into the entity so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSetting entity) {
        // Null when the entity is null or its id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
