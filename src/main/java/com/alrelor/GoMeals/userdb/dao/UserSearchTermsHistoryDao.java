/*
 * Maps UserSearchTermsHistory entities to rows of the SearchTermsHistory SQLite table, with
 * greenDAO's AbstractDao calling the overridden hooks. createTable and dropTable manage the
 * schema. bindValues writes an entity into an insert or update statement, readEntity and readKey
 * rebuild entities from a cursor, and updateKeyAfterInsert copies the new row id back. All hooks
 * share one column order, set by the Property ordinals: column n in createTable is cursor column
 * offset + n and statement parameter n + 1, so adding or moving a column means changing all of
 * them together.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserSearchTermsHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "SearchTermsHistory".
*/
public class UserSearchTermsHistoryDao extends AbstractDao<UserSearchTermsHistory, Long> {

    /**
     * Must equal the table name spelled out separately in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "SearchTermsHistory";

    /**
     * Properties of entity UserSearchTermsHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Id is the only primary-key property and maps
         * to "_id". Each Property's columnName, such as "SEARCH_TERM" for SearchTerm, is the name
         * that queries and by-name cursor lookups rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property SearchTerm = new Property(2, String.class, "searchTerm", false, "SEARCH_TERM");
        public final static Property Ranking = new Property(3, Integer.class, "ranking", false, "RANKING");
        public final static Property SyncDate = new Property(4, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(5, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(7, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(8, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(10, String.class, "jobId", false, "JOB_ID");
        public final static Property IsDeleted = new Property(11, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    public UserSearchTermsHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public UserSearchTermsHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists. With true, an
        // existing table is left untouched even if its columns differ.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so a row
        // inserted with a null id gets a fresh rowid.
        db.execSQL("CREATE TABLE " + constraint + "'SearchTermsHistory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'SEARCH_TERM' TEXT," + // 2: searchTerm
                "'RANKING' INTEGER," + // 3: ranking
                "'SYNC_DATE' TEXT," + // 4: syncDate
                "'CREATED_DATE' TEXT," + // 5: createdDate
                "'CREATED_BY' TEXT," + // 6: createdBy
                "'UPDATED_DATE' TEXT," + // 7: updatedDate
                "'UPDATED_BY' TEXT," + // 8: updatedBy
                "'STATUS' INTEGER," + // 9: status
                "'JOB_ID' TEXT," + // 10: jobId
                "'IS_DELETED' INTEGER);"); // 11: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SearchTermsHistory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserSearchTermsHistory entity) {
        // The statement is reused across entities. Clearing resets every parameter to NULL, so a
        // null field below is written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id stays unbound, i.e. NULL, and SQLite then assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String searchTerm = entity.getSearchTerm();
        if (searchTerm != null) {
            stmt.bindString(3, searchTerm);
        }
 
        // Integer fields are widened to long for bindLong. The bound value is therefore always
        // within int range, and getInt reads it back unchanged.
        Integer ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindLong(4, ranking);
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
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from offset
        // itself and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSearchTermsHistory readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal. For example, with offset 3 the search term
        // comes from column 5 and isDeleted from column 14. isNull is tested first so a NULL
        // column stays null instead of depending on what getLong or getInt return for it.
        UserSearchTermsHistory entity = new UserSearchTermsHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchTerm
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ranking
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // syncDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updatedDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedBy
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSearchTermsHistory entity, int offset) {
        // Overwrites every field of an existing entity using the same column mapping as the
        // constructor form. NULL columns set fields back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTerm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRanking(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSyncDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setJobId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserSearchTermsHistory entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert. Since _id aliases the rowid, this is
        // the row's key, and it replaces any id the entity had.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSearchTermsHistory entity) {
        // Gives null both for a null entity and for one whose id has not been set.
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
