/*
 * Maps UserProfile objects to rows of a 41-column SQLite table and back, through AbstractDao with
 * a Long row id as key. One column order, given by the Properties ordinals, ties the methods
 * together. createTable declares columns in it, bindValues fills statement slots at ordinal plus
 * one, and both readEntity methods read cursor columns at offset plus ordinal. AbstractDao calls
 * bindValues before running an insert or update, passes the resulting row id to
 * updateKeyAfterInsert, and uses readKey and readEntity to turn query rows into objects. All
 * columns accept NULL, and a null field and an SQL NULL map onto each other both ways.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alrelor.GoMeals.userdb.UserProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "UserProfile".
*/
public class UserProfileDao extends AbstractDao<UserProfile, Long> {

    /**
     * createTable and dropTable spell this name out as a literal rather than reading the constant,
     * so a rename has to touch all three places.
     */
    public static final String TABLENAME = "UserProfile";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (fourth argument true), and its column is _id. Every
         * other column name is the property name in upper case with underscores at word breaks,
         * for example calorieLimit becomes CALORIE_LIMIT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Each ordinal is both the column's position after the cursor offset and, plus one, its
         * statement slot. Weight at ordinal 3 is read from offset plus 3 and binds at slot 4.
         */
        public final static Property Weight = new Property(3, Integer.class, "weight", false, "WEIGHT");
        public final static Property CalorieLimit = new Property(4, Integer.class, "calorieLimit", false, "CALORIE_LIMIT");
        public final static Property CarbGoal = new Property(5, Integer.class, "carbGoal", false, "CARB_GOAL");
        public final static Property FatGoal = new Property(6, Integer.class, "fatGoal", false, "FAT_GOAL");
        public final static Property ProteinGoal = new Property(7, Integer.class, "proteinGoal", false, "PROTEIN_GOAL");
        public final static Property BurnTarget = new Property(8, Integer.class, "burnTarget", false, "BURN_TARGET");
        public final static Property ActivityDuration = new Property(9, Integer.class, "activityDuration", false, "ACTIVITY_DURATION");
        /**
         * Leading capitals run together in the column name, so BGLowerLimit is stored in
         * BGLOWER_LIMIT, not BG_LOWER_LIMIT. SQL written by hand must use the exact names carried
         * here. The two limits at ordinals 10 and 11 are Integers stored as INTEGER.
         */
        public final static Property BGLowerLimit = new Property(10, Integer.class, "BGLowerLimit", false, "BGLOWER_LIMIT");
        public final static Property BGUpperLimit = new Property(11, Integer.class, "BGUpperLimit", false, "BGUPPER_LIMIT");
        public final static Property FirstName = new Property(12, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(13, String.class, "lastName", false, "LAST_NAME");
        public final static Property Dob = new Property(14, String.class, "dob", false, "DOB");
        public final static Property SystemUserId = new Property(15, String.class, "systemUserId", false, "SYSTEM_USER_ID");
        /**
         * syncAccessToken is an ordinary String column (TEXT), bound and read the same way as
         * every other string field here.
         */
        public final static Property SyncAccessToken = new Property(16, String.class, "syncAccessToken", false, "SYNC_ACCESS_TOKEN");
        /**
         * syncOverNetwork and syncInterval are Integers, bound with bindLong and read with getInt,
         * not booleans.
         */
        public final static Property SyncOverNetwork = new Property(17, Integer.class, "syncOverNetwork", false, "SYNC_OVER_NETWORK");
        public final static Property SyncInterval = new Property(18, Integer.class, "syncInterval", false, "SYNC_INTERVAL");
        /**
         * Ordinals 19 to 29 are all Strings stored as TEXT, unlike the Integer BG limits at 10 and
         * 11. They are bound with bindString and read with getString, never as numbers.
         */
        public final static Property BGBedTime = new Property(19, String.class, "BGBedTime", false, "BGBED_TIME");
        public final static Property BGNightHigh = new Property(20, String.class, "BGNightHigh", false, "BGNIGHT_HIGH");
        public final static Property BGNightLow = new Property(21, String.class, "BGNightLow", false, "BGNIGHT_LOW");
        public final static Property BGPostBreakfast = new Property(22, String.class, "BGPostBreakfast", false, "BGPOST_BREAKFAST");
        public final static Property BGPostDinner = new Property(23, String.class, "BGPostDinner", false, "BGPOST_DINNER");
        public final static Property BGPostLunch = new Property(24, String.class, "BGPostLunch", false, "BGPOST_LUNCH");
        public final static Property BGPostMealLow = new Property(25, String.class, "BGPostMealLow", false, "BGPOST_MEAL_LOW");
        public final static Property BGPreBreakfast = new Property(26, String.class, "BGPreBreakfast", false, "BGPRE_BREAKFAST");
        public final static Property BGPreDinner = new Property(27, String.class, "BGPreDinner", false, "BGPRE_DINNER");
        public final static Property BGPreLunch = new Property(28, String.class, "BGPreLunch", false, "BGPRE_LUNCH");
        public final static Property BGPreMealLow = new Property(29, String.class, "BGPreMealLow", false, "BGPRE_MEAL_LOW");
        /**
         * hyperLimit and hypoLimit are also Strings in TEXT columns.
         */
        public final static Property HyperLimit = new Property(30, String.class, "hyperLimit", false, "HYPER_LIMIT");
        public final static Property HypoLimit = new Property(31, String.class, "hypoLimit", false, "HYPO_LIMIT");
        /**
         * Height sits at ordinal 32, after the text fields rather than next to weight. It
         * therefore binds at slot 33 and is read from offset plus 32; moving it would shift every
         * later column.
         */
        public final static Property Height = new Property(32, Integer.class, "height", false, "HEIGHT");
        public final static Property SyncDate = new Property(33, String.class, "syncDate", false, "SYNC_DATE");
        public final static Property CreatedDate = new Property(34, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property CreatedBy = new Property(35, String.class, "createdBy", false, "CREATED_BY");
        public final static Property UpdatedDate = new Property(36, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property UpdatedBy = new Property(37, String.class, "updatedBy", false, "UPDATED_BY");
        public final static Property Status = new Property(38, Integer.class, "status", false, "STATUS");
        public final static Property JobId = new Property(39, String.class, "jobId", false, "JOB_ID");
        /**
         * isDeleted is the last ordinal, 40, so the table has 41 columns and bindValues' highest
         * slot is 41.
         */
        public final static Property IsDeleted = new Property(40, Integer.class, "isDeleted", false, "IS_DELETED");
    };


    /**
     * Builds the DAO without a DaoSession; the second constructor also passes a session on to
     * AbstractDao.
     */
    public UserProfileDao(DaoConfig config) {
        super(config);
    }
    
    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'UserProfile',
        // so it is a no-op when the table already exists. With false, it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow Property ordinal order, with affinities matching each Property type:
        // Integer as INTEGER, String as TEXT. Declaring _id as INTEGER PRIMARY KEY makes it
        // SQLite's rowid, so inserting a NULL id assigns a new key.
        db.execSQL("CREATE TABLE " + constraint + "'UserProfile' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GUID' TEXT," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'WEIGHT' INTEGER," + // 3: weight
                "'CALORIE_LIMIT' INTEGER," + // 4: calorieLimit
                "'CARB_GOAL' INTEGER," + // 5: carbGoal
                "'FAT_GOAL' INTEGER," + // 6: fatGoal
                "'PROTEIN_GOAL' INTEGER," + // 7: proteinGoal
                "'BURN_TARGET' INTEGER," + // 8: burnTarget
                "'ACTIVITY_DURATION' INTEGER," + // 9: activityDuration
                "'BGLOWER_LIMIT' INTEGER," + // 10: BGLowerLimit
                "'BGUPPER_LIMIT' INTEGER," + // 11: BGUpperLimit
                "'FIRST_NAME' TEXT," + // 12: firstName
                "'LAST_NAME' TEXT," + // 13: lastName
                "'DOB' TEXT," + // 14: dob
                "'SYSTEM_USER_ID' TEXT," + // 15: systemUserId
                "'SYNC_ACCESS_TOKEN' TEXT," + // 16: syncAccessToken
                "'SYNC_OVER_NETWORK' INTEGER," + // 17: syncOverNetwork
                "'SYNC_INTERVAL' INTEGER," + // 18: syncInterval
                "'BGBED_TIME' TEXT," + // 19: BGBedTime
                "'BGNIGHT_HIGH' TEXT," + // 20: BGNightHigh
                "'BGNIGHT_LOW' TEXT," + // 21: BGNightLow
                "'BGPOST_BREAKFAST' TEXT," + // 22: BGPostBreakfast
                "'BGPOST_DINNER' TEXT," + // 23: BGPostDinner
                "'BGPOST_LUNCH' TEXT," + // 24: BGPostLunch
                "'BGPOST_MEAL_LOW' TEXT," + // 25: BGPostMealLow
                "'BGPRE_BREAKFAST' TEXT," + // 26: BGPreBreakfast
                "'BGPRE_DINNER' TEXT," + // 27: BGPreDinner
                "'BGPRE_LUNCH' TEXT," + // 28: BGPreLunch
                "'BGPRE_MEAL_LOW' TEXT," + // 29: BGPreMealLow
                "'HYPER_LIMIT' TEXT," + // 30: hyperLimit
                "'HYPO_LIMIT' TEXT," + // 31: hypoLimit
                "'HEIGHT' INTEGER," + // 32: height
                "'SYNC_DATE' TEXT," + // 33: syncDate
                "'CREATED_DATE' TEXT," + // 34: createdDate
                "'CREATED_BY' TEXT," + // 35: createdBy
                "'UPDATED_DATE' TEXT," + // 36: updatedDate
                "'UPDATED_BY' TEXT," + // 37: updatedBy
                "'STATUS' INTEGER," + // 38: status
                "'JOB_ID' TEXT," + // 39: jobId
                "'IS_DELETED' INTEGER);"); // 40: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is skipped silently. With false, dropping an absent
        // table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserProfile'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Bindings persist on a statement until cleared. Clearing first guarantees that every slot
        // skipped for a null field below is NULL, not a value left from an earlier bind.
        stmt.clearBindings();
        // onBeforeSave runs before any getter is read, so whatever it changes on the entity is
        // what ends up in the row.
        entity.onBeforeSave();
 
        // Slots are 1-based: a column at ordinal n binds at n plus one, so id uses 1 and isDeleted
        // uses 41. A null id leaves slot 1 NULL, and the INTEGER PRIMARY KEY column then receives
        // a new row id on insert.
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
 
        // Integer fields bind through bindLong, which widens them exactly. A null field skips its
        // bind and stays NULL.
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(4, weight);
        }
 
        Integer calorieLimit = entity.getCalorieLimit();
        if (calorieLimit != null) {
            stmt.bindLong(5, calorieLimit);
        }
 
        Integer carbGoal = entity.getCarbGoal();
        if (carbGoal != null) {
            stmt.bindLong(6, carbGoal);
        }
 
        Integer fatGoal = entity.getFatGoal();
        if (fatGoal != null) {
            stmt.bindLong(7, fatGoal);
        }
 
        Integer proteinGoal = entity.getProteinGoal();
        if (proteinGoal != null) {
            stmt.bindLong(8, proteinGoal);
        }
 
        Integer burnTarget = entity.getBurnTarget();
        if (burnTarget != null) {
            stmt.bindLong(9, burnTarget);
        }
 
        Integer activityDuration = entity.getActivityDuration();
        if (activityDuration != null) {
            stmt.bindLong(10, activityDuration);
        }
 
        // BGLowerLimit, ordinal 10, binds at slot 11 as a number, while the later BG fields bind
        // as strings.
        Integer BGLowerLimit = entity.getBGLowerLimit();
        if (BGLowerLimit != null) {
            stmt.bindLong(11, BGLowerLimit);
        }
 
        Integer BGUpperLimit = entity.getBGUpperLimit();
        if (BGUpperLimit != null) {
            stmt.bindLong(12, BGUpperLimit);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(13, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(14, lastName);
        }
 
        String dob = entity.getDob();
        if (dob != null) {
            stmt.bindString(15, dob);
        }
 
        String systemUserId = entity.getSystemUserId();
        if (systemUserId != null) {
            stmt.bindString(16, systemUserId);
        }
 
        String syncAccessToken = entity.getSyncAccessToken();
        if (syncAccessToken != null) {
            stmt.bindString(17, syncAccessToken);
        }
 
        Integer syncOverNetwork = entity.getSyncOverNetwork();
        if (syncOverNetwork != null) {
            stmt.bindLong(18, syncOverNetwork);
        }
 
        Integer syncInterval = entity.getSyncInterval();
        if (syncInterval != null) {
            stmt.bindLong(19, syncInterval);
        }
 
        // The BG string fields fill slots 20 to 30, one past their ordinals 19 to 29.
        String BGBedTime = entity.getBGBedTime();
        if (BGBedTime != null) {
            stmt.bindString(20, BGBedTime);
        }
 
        String BGNightHigh = entity.getBGNightHigh();
        if (BGNightHigh != null) {
            stmt.bindString(21, BGNightHigh);
        }
 
        String BGNightLow = entity.getBGNightLow();
        if (BGNightLow != null) {
            stmt.bindString(22, BGNightLow);
        }
 
        String BGPostBreakfast = entity.getBGPostBreakfast();
        if (BGPostBreakfast != null) {
            stmt.bindString(23, BGPostBreakfast);
        }
 
        String BGPostDinner = entity.getBGPostDinner();
        if (BGPostDinner != null) {
            stmt.bindString(24, BGPostDinner);
        }
 
        String BGPostLunch = entity.getBGPostLunch();
        if (BGPostLunch != null) {
            stmt.bindString(25, BGPostLunch);
        }
 
        String BGPostMealLow = entity.getBGPostMealLow();
        if (BGPostMealLow != null) {
            stmt.bindString(26, BGPostMealLow);
        }
 
        String BGPreBreakfast = entity.getBGPreBreakfast();
        if (BGPreBreakfast != null) {
            stmt.bindString(27, BGPreBreakfast);
        }
 
        String BGPreDinner = entity.getBGPreDinner();
        if (BGPreDinner != null) {
            stmt.bindString(28, BGPreDinner);
        }
 
        String BGPreLunch = entity.getBGPreLunch();
        if (BGPreLunch != null) {
            stmt.bindString(29, BGPreLunch);
        }
 
        String BGPreMealLow = entity.getBGPreMealLow();
        if (BGPreMealLow != null) {
            stmt.bindString(30, BGPreMealLow);
        }
 
        String hyperLimit = entity.getHyperLimit();
        if (hyperLimit != null) {
            stmt.bindString(31, hyperLimit);
        }
 
        String hypoLimit = entity.getHypoLimit();
        if (hypoLimit != null) {
            stmt.bindString(32, hypoLimit);
        }
 
        // height binds at slot 33 (ordinal 32), between the text-valued hypoLimit at 32 and
        // syncDate at 34.
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(33, height);
        }
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(34, syncDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(35, createdDate);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(36, createdBy);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(37, updatedDate);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(38, updatedBy);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(39, status);
        }
 
        String jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindString(40, jobId);
        }
 
        // isDeleted takes the final slot, 41. Every slot from 1 to 41 is either bound here or left
        // NULL by clearBindings.
        Integer isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(41, isDeleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset plus 0. A NULL there yields
        // null instead of a number read from NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0 height comes from column 32,
        // and with offset 3 from column 35. isNull checks keep SQL NULL as a Java null. Arguments
        // are positional, so their order must match the UserProfile constructor's parameter list
        // exactly.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // calorieLimit
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // carbGoal
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fatGoal
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // proteinGoal
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // burnTarget
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // activityDuration
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // BGLowerLimit
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // BGUpperLimit
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dob
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // systemUserId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // syncAccessToken
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // syncOverNetwork
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // syncInterval
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // BGBedTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // BGNightHigh
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // BGNightLow
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // BGPostBreakfast
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // BGPostDinner
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // BGPostLunch
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // BGPostMealLow
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // BGPreBreakfast
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // BGPreDinner
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // BGPreLunch
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // BGPreMealLow
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hyperLimit
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // hypoLimit
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // height
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // syncDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // createdDate
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // createdBy
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // updatedDate
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // updatedBy
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // status
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // jobId
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refreshes an existing instance from the row, setting every field, with null wherever a
        // column is NULL, so no earlier value is kept. It uses the same offset plus ordinal layout
        // as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalorieLimit(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCarbGoal(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFatGoal(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setProteinGoal(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBurnTarget(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setActivityDuration(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBGLowerLimit(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBGUpperLimit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFirstName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDob(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSystemUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSyncAccessToken(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSyncOverNetwork(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSyncInterval(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setBGBedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBGNightHigh(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBGNightLow(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBGPostBreakfast(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBGPostDinner(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBGPostLunch(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBGPostMealLow(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBGPreBreakfast(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBGPreDinner(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBGPreLunch(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBGPreMealLow(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHyperLimit(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHypoLimit(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setHeight(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSyncDate(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCreatedDate(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCreatedBy(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setUpdatedDate(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUpdatedBy(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setStatus(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setJobId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsDeleted(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Receives the row id SQLite assigned on insert. Storing it in the entity keeps getKey
        // consistent with the row, and the value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserProfile entity) {
        // A null entity yields a null key rather than throwing. An entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, declaring to AbstractDao that UserProfile entities may be updated.
        return true;
    }
    
}
