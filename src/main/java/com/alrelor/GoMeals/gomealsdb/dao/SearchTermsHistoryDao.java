/*
 * Maps SearchTermsHistory objects to and from the SearchTermsHistory table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues to fill insert and update statements and the readKey
 * and readEntity methods to turn cursor rows back into objects, all using the column positions
 * fixed by Properties. The term and the update date are stored as TEXT and the ranking as INTEGER,
 * and any of them may be NULL. Create the table before first use; the row id becomes the entity's
 * id after every insert.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.gomealsdb.SearchTermsHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "SearchTermsHistory".
 * Food search terms with their ranking.
*/
public class SearchTermsHistoryDao extends AbstractDao<SearchTermsHistory, Long> {

    /**
     * The quoted name in the SQL strings below must stay equal to this constant.
     */
    public static final String TABLENAME = "SearchTermsHistory";

    /**
     * Properties of entity SearchTermsHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions used by createTable, by the bind indexes
         * (ordinal plus one) and by the cursor reads (offset plus ordinal); the last argument is
         * the SQL column name that queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchTerm = new Property(1, String.class, "searchTerm", false, "SEARCH_TERM");
        public final static Property Ranking = new Property(2, Integer.class, "ranking", false, "RANKING");
        public final static Property UpdateDate = new Property(3, String.class, "updateDate", false, "UPDATE_DATE");
    };


    public SearchTermsHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchTermsHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SearchTermsHistory' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SEARCH_TERM' TEXT," + // 1: searchTerm
                "'RANKING' INTEGER," + // 2: ranking
                "'UPDATE_DATE' TEXT);"); // 3: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SearchTermsHistory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchTermsHistory entity) {
        // Unbound parameters are NULL after clearing, which is how a null term, ranking or date
        // reaches the table; without the clear, values from the previously bound entity would stay
        // in those slots.
        stmt.clearBindings();
        // Any change this makes to the entity is picked up, because the getters are read after it.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // When id is null SQLite assigns the row id itself, and updateKeyAfterInsert then copies
        // it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchTerm = entity.getSearchTerm();
        if (searchTerm != null) {
            // The term is stored exactly as given; nothing here trims it or changes its case, so
            // differently cased terms become separate rows.
            stmt.bindString(2, searchTerm);
        }
 
        Integer ranking = entity.getRanking();
        if (ranking != null) {
            // The Integer is widened to long for binding and read back with getInt, so any int
            // ranking survives the round trip.
            stmt.bindLong(3, ranking);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(4, updateDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2, for example, the key is read from cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchTermsHistory readEntity(Cursor cursor, int offset) {
        // The arguments follow ordinal order, id, term, ranking, date, each at offset plus
        // ordinal, and a NULL column becomes a null field rather than 0 or an empty string.
        SearchTermsHistory entity = new SearchTermsHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchTerm
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ranking
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // updateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchTermsHistory entity, int offset) {
        // Same column mapping as the constructor path, applied to an object that already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchTerm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRanking(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUpdateDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchTermsHistory entity, long rowId) {
        // Stores the row id SQLite reported for the insert, so the entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchTermsHistory entity) {
        // Returns null for a null entity as well as for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to write the new key and refreshed values back into existing entity
        // objects.
        return true;
    }
    
}
