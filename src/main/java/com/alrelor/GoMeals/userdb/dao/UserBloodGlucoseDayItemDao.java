/*
 * Maps UserBloodGlucoseDayItem entities to and from the SQLite table of the same name, supplying
 * the per-column work that greenDAO's AbstractDao calls during inserts, updates and queries.
 * bindValues turns an entity into fifteen statement parameters, updateKeyAfterInsert copies the
 * assigned row id back, and readKey and the two readEntity forms read the same fifteen columns
 * from a cursor row starting at a given offset. Every method hard-codes the column order defined
 * by Properties and createTable, so all of them must change together when that order changes.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserBloodGlucoseDayItem".
*/
public class UserBloodGlucoseDayItemDao extends AbstractDao<UserBloodGlucoseDayItem, Long> {

    /**
     * The same name is written out again inside createTable and dropTable, so the three must be
     * kept equal by hand.
     */
    public static final String TABLENAME = "UserBloodGlucoseDayItem";

    /**
     * Properties of entity UserBloodGlucoseDayItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, shared with createTable and
         * the cursor offsets. Id is flagged as the primary key and lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        /**
         * Glucose is a String stored as TEXT, so SQL comparisons and ORDER BY on this column
         * compare text: "10" sorts before "9".
         */
        public final static Property Glucose = new Property(2, String.class, "glucose", false, "GLUCOSE");
        /**
         * MealTime and ExTime are integers, written with bindLong and read with getInt.
         */
        public final static Property MealTime = new Property(3, Integer.class, "mealTime", false, "MEAL_TIME");
        public final static Property ExTime = new Property(4, Integer.class, "exTime", false, "EX_TIME");
        public final static Property Notes = new Property(5, String.class, "notes", false, "NOTES");
        /**
         * Holds a String in a TEXT column. No FOREIGN KEY is declared, so the database does not
         * check it against the UserBloodGlucoseDay table, and nothing here keeps the two
         * consistent.
         */
        public final static Property UserBloodGlucoseDayId = new Property(6, String.class, "userBloodGlucoseDayId", false, "USER_BLOOD_GLUCOSE_DAY_ID");
        public final static Property SyncDate = new Property(7, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(8, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(10, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(11, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(13, String.class, "jobId", false, "JOB_ID");
        public final static Property IsDeleted = new Property(14, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Both constructors delegate to AbstractDao. The second also passes a DaoSession.
     */
    public UserBloodGlucoseDayItemDao(DaoConfig config) {
        super(config);
    }
    
    public UserBloodGlucoseDayItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns creation into a no-op for an existing table. Without it, execSQL
        // throws if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, making it the row id that SQLite fills in when an insert
        // binds no id. Every other column is nullable and unconstrained.
        db.execSQL("CREATE TABLE " + constraint + "'UserBloodGlucoseDayItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'GLUCOSE' TEXT," + // 2: glucose
                "'MEAL_TIME' INTEGER," + // 3: mealTime
                "'EX_TIME' INTEGER," + // 4: exTime
                "'NOTES' TEXT," + // 5: notes
                "'USER_BLOOD_GLUCOSE_DAY_ID' TEXT," + // 6: userBloodGlucoseDayId
                "'SYNC_DATE' TEXT," + // 7: syncDate
                "'CREATED_DATE' TEXT," + // 8: createdDate
                "'CREATED_BY' TEXT," + // 9: createdBy
                "'UPDATED_DATE' TEXT," + // 10: updatedDate
                "'UPDATED_BY' TEXT," + // 11: updatedBy
                "'STATUS' INTEGER," + // 12: status
                "'JOB_ID' TEXT," + // 13: jobId
                "'IS_DELETED' INTEGER);"); // 14: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserBloodGlucoseDayItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserBloodGlucoseDayItem entity) {
        // The statement is reused between entities, and null fields are never bound. Clearing
        // makes those positions NULL instead of carrying over the previous entity's values.
        stmt.clearBindings();
        // Runs before the fields are read, so the values written include whatever onBeforeSave
        // sets.
        entity.onBeforeSave();
 
        // Bind positions are the Property ordinals plus one: id (0) at 1, glucose (2) at 3,
        // userBloodGlucoseDayId (6) at 7, isDeleted (14) at 15. Leaving a null id unbound lets
        // SQLite pick the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        String glucose = entity.getGlucose();
        if (glucose != null) {
            stmt.bindString(3, glucose);
        }
 
        Integer mealTime = entity.getMealTime();
        if (mealTime != null) {
            // The Integer is widened to long for bindLong, so the column stores an INTEGER.
            stmt.bindLong(4, mealTime);
        }
 
        Integer exTime = entity.getExTime();
        if (exTime != null) {
            stmt.bindLong(5, exTime);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(6, notes);
        }
 
        String userBloodGlucoseDayId = entity.getUserBloodGlucoseDayId();
        if (userBloodGlucoseDayId != null) {
            stmt.bindString(7, userBloodGlucoseDayId);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(8, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(9, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(11, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(12, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(14, jobId);
        }
 
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(15, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the first column of this entity in the row. A NULL gives null, not
        // getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserBloodGlucoseDayItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly. Each column is checked with isNull because
        // getInt and getLong return 0 for NULL, which would be mistaken for a real mealTime or
        // exTime of 0. For example, with offset 2, glucose comes from column 4 and jobId from
        // column 15.
        UserBloodGlucoseDayItem entity = new UserBloodGlucoseDayItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // glucose
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mealTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // exTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userBloodGlucoseDayId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // syncDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updatedDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updatedBy
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jobId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBloodGlucoseDayItem entity, int offset) {
        // Overwrites every field of the given instance through setters, column by column, with the
        // same offsets as the constructor form. NULL columns set their fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGlucose(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMealTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNotes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserBloodGlucoseDayId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSyncDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setJobId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsDeleted(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserBloodGlucoseDayItem entity, long rowId) {
        // The returned rowId is the new _id because an INTEGER PRIMARY KEY is the row id. For
        // example, rowId 42 sets the entity's id to 42 and becomes its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserBloodGlucoseDayItem entity) {
        // A null entity gives a null key instead of throwing, as does an entity whose id has not
        // been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reported as updatable because its setters are used both to store the key after insert
        // and to refill it in place in readEntity.
        return true;
    }
    
}
