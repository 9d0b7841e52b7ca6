/*
 * Builds one greenDAO session over an open SQLiteDatabase for twenty user-data entity types. For
 * each type, the constructor copies that DAO's shared configuration, gives the copy its own
 * identity scope of the requested type, builds the DAO on that copy and registers it under its
 * entity class. Every DAO keeps this session as its parent, so class-based calls through the base
 * session reach the same instances the getters return. clear empties only the in-memory identity
 * caches, while deleteAllData removes table rows through each DAO. All fields are final and set
 * once in the constructor.
 */
package com.alrelor.GoMeals.userdb.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.userdb.Job;
import com.alrelor.GoMeals.userdb.UserActivityCustomIntensity;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserActivityDaySummary;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteList;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDay;
import com.alrelor.GoMeals.userdb.UserBloodGlucoseDayItem;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserInsulinDay;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.alrelor.GoMeals.userdb.UserProfile;
import com.alrelor.GoMeals.userdb.UserSearchTermsHistory;
import com.alrelor.GoMeals.userdb.UserSetting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Extending AbstractDaoSession gives the inherited generic methods (insert, load, update, delete,
 * queryBuilder and the like), which pick a DAO by the entity's class from those registered in the
 * constructor; inserting a UserPlate object through the session, for example, reaches
 * userPlateDao.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a private clone kept for the session's lifetime; clear reaches the
     * identity scopes through these fields rather than through the DAOs.
     */
    private final DaoConfig jobDaoConfig;
    private final DaoConfig userSearchTermsHistoryDaoConfig;
    private final DaoConfig userActivityCustomIntensityDaoConfig;
    private final DaoConfig userActivityCustomTypeDaoConfig;
    private final DaoConfig userActivityDayDaoConfig;
    private final DaoConfig userActivityDayItemDaoConfig;
    private final DaoConfig userActivityDaySummaryDaoConfig;
    private final DaoConfig userActivityFavoriteItemDaoConfig;
    private final DaoConfig userActivityFavoriteListDaoConfig;
    private final DaoConfig userBloodGlucoseDayDaoConfig;
    private final DaoConfig userBloodGlucoseDayItemDaoConfig;
    private final DaoConfig userCustomItemDaoConfig;
    private final DaoConfig userFavoriteItemDaoConfig;
    private final DaoConfig userFavoriteListDaoConfig;
    private final DaoConfig userPlateDaoConfig;
    private final DaoConfig userPlateItemDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig userSettingDaoConfig;
    private final DaoConfig userInsulinDayDaoConfig;
    private final DaoConfig userInsulinDayItemDaoConfig;

    /**
     * DAO instances created once in the constructor and never replaced, so every getter call
     * returns the same object backed by the same identity cache.
     */
    private final JobDao jobDao;
    private final UserSearchTermsHistoryDao userSearchTermsHistoryDao;
    private final UserActivityCustomIntensityDao userActivityCustomIntensityDao;
    private final UserActivityCustomTypeDao userActivityCustomTypeDao;
    private final UserActivityDayDao userActivityDayDao;
    private final UserActivityDayItemDao userActivityDayItemDao;
    private final UserActivityDaySummaryDao userActivityDaySummaryDao;
    private final UserActivityFavoriteItemDao userActivityFavoriteItemDao;
    private final UserActivityFavoriteListDao userActivityFavoriteListDao;
    private final UserBloodGlucoseDayDao userBloodGlucoseDayDao;
    private final UserBloodGlucoseDayItemDao userBloodGlucoseDayItemDao;
    private final UserCustomItemDao userCustomItemDao;
    private final UserFavoriteItemDao userFavoriteItemDao;
    private final UserFavoriteListDao userFavoriteListDao;
    private final UserPlateDao userPlateDao;
    private final UserPlateItemDao userPlateItemDao;
    private final UserProfileDao userProfileDao;
    private final UserSettingDao userSettingDao;
    private final UserInsulinDayDao userInsulinDayDao;
    private final UserInsulinDayItemDao userInsulinDayItemDao;

    /**
     * daoConfigMap must hold an entry for each of the twenty DAO classes used below; a missing key
     * makes get return null and the following clone throw NullPointerException, so no session is
     * returned half built. type decides how each cloned config caches loaded entities, such as a
     * session scope that hands back one object for repeated loads of the same key.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        // The base class keeps db, which its transaction helpers such as runInTx use.
        super(db);

        // Cloning leaves the shared map entry untouched, so the identity scope set up next belongs
        // to this session alone, and two sessions built from the same map never share cached
        // objects.
        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        // Must happen before JobDao is constructed below, since a DAO takes its identity scope
        // from the config it is given.
        jobDaoConfig.initIdentityScope(type);

        // The same clone-then-init pair repeats for each remaining DAO; adding an entity type
        // needs its own pair here, a config field, a DAO field, a construction, a registration,
        // and a line in both clear and deleteAllData.
        userSearchTermsHistoryDaoConfig = daoConfigMap.get(UserSearchTermsHistoryDao.class).clone();
        userSearchTermsHistoryDaoConfig.initIdentityScope(type);

        userActivityCustomIntensityDaoConfig =
                daoConfigMap.get(UserActivityCustomIntensityDao.class).clone();
        userActivityCustomIntensityDaoConfig.initIdentityScope(type);

        userActivityCustomTypeDaoConfig = daoConfigMap.get(UserActivityCustomTypeDao.class).clone();
        userActivityCustomTypeDaoConfig.initIdentityScope(type);

        userActivityDayDaoConfig = daoConfigMap.get(UserActivityDayDao.class).clone();
        userActivityDayDaoConfig.initIdentityScope(type);

        userActivityDayItemDaoConfig = daoConfigMap.get(UserActivityDayItemDao.class).clone();
        userActivityDayItemDaoConfig.initIdentityScope(type);

        userActivityDaySummaryDaoConfig =
                daoConfigMap.get(UserActivityDaySummaryDao.class).clone();
        userActivityDaySummaryDaoConfig.initIdentityScope(type);

        userActivityFavoriteItemDaoConfig =
                daoConfigMap.get(UserActivityFavoriteItemDao.class).clone();
        userActivityFavoriteItemDaoConfig.initIdentityScope(type);

        userActivityFavoriteListDaoConfig =
                daoConfigMap.get(UserActivityFavoriteListDao.class).clone();
        userActivityFavoriteListDaoConfig.initIdentityScope(type);

        userBloodGlucoseDayDaoConfig = daoConfigMap.get(UserBloodGlucoseDayDao.class).clone();
        userBloodGlucoseDayDaoConfig.initIdentityScope(type);

        userBloodGlucoseDayItemDaoConfig =
                daoConfigMap.get(UserBloodGlucoseDayItemDao.class).clone();
        userBloodGlucoseDayItemDaoConfig.initIdentityScope(type);

        userCustomItemDaoConfig = daoConfigMap.get(UserCustomItemDao.class).clone();
        userCustomItemDaoConfig.initIdentityScope(type);

        userFavoriteItemDaoConfig = daoConfigMap.get(UserFavoriteItemDao.class).clone();
        userFavoriteItemDaoConfig.initIdentityScope(type);

        userFavoriteListDaoConfig = daoConfigMap.get(UserFavoriteListDao.class).clone();
        userFavoriteListDaoConfig.initIdentityScope(type);

        userPlateDaoConfig = daoConfigMap.get(UserPlateDao.class).clone();
        userPlateDaoConfig.initIdentityScope(type);

        userPlateItemDaoConfig = daoConfigMap.get(UserPlateItemDao.class).clone();
        userPlateItemDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        userSettingDaoConfig = daoConfigMap.get(UserSettingDao.class).clone();
        userSettingDaoConfig.initIdentityScope(type);

        userInsulinDayDaoConfig = daoConfigMap.get(UserInsulinDayDao.class).clone();
        userInsulinDayDaoConfig.initIdentityScope(type);

        userInsulinDayItemDaoConfig = daoConfigMap.get(UserInsulinDayItemDao.class).clone();
        userInsulinDayItemDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready; each gets its own cloned config and
        // this session, through which it can call back into the session.
        jobDao = new JobDao(jobDaoConfig, this);
        userSearchTermsHistoryDao =
                new UserSearchTermsHistoryDao(userSearchTermsHistoryDaoConfig, this);
        userActivityCustomIntensityDao =
                new UserActivityCustomIntensityDao(userActivityCustomIntensityDaoConfig, this);
        userActivityCustomTypeDao =
                new UserActivityCustomTypeDao(userActivityCustomTypeDaoConfig, this);
        userActivityDayDao = new UserActivityDayDao(userActivityDayDaoConfig, this);
        userActivityDayItemDao = new UserActivityDayItemDao(userActivityDayItemDaoConfig, this);
        userActivityDaySummaryDao =
                new UserActivityDaySummaryDao(userActivityDaySummaryDaoConfig, this);
        userActivityFavoriteItemDao =
                new UserActivityFavoriteItemDao(userActivityFavoriteItemDaoConfig, this);
        userActivityFavoriteListDao =
                new UserActivityFavoriteListDao(userActivityFavoriteListDaoConfig, this);
        userBloodGlucoseDayDao = new UserBloodGlucoseDayDao(userBloodGlucoseDayDaoConfig, this);
        userBloodGlucoseDayItemDao =
                new UserBloodGlucoseDayItemDao(userBloodGlucoseDayItemDaoConfig, this);
        userCustomItemDao = new UserCustomItemDao(userCustomItemDaoConfig, this);
        userFavoriteItemDao = new UserFavoriteItemDao(userFavoriteItemDaoConfig, this);
        userFavoriteListDao = new UserFavoriteListDao(userFavoriteListDaoConfig, this);
        userPlateDao = new UserPlateDao(userPlateDaoConfig, this);
        userPlateItemDao = new UserPlateItemDao(userPlateItemDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        userSettingDao = new UserSettingDao(userSettingDaoConfig, this);
        userInsulinDayDao = new UserInsulinDayDao(userInsulinDayDaoConfig, this);
        userInsulinDayItemDao = new UserInsulinDayItemDao(userInsulinDayItemDaoConfig, this);

        // Registration maps each entity class to its DAO, which the inherited class-based methods
        // depend on; an entity class left out here would still have a working getter, but calls
        // like insert(entity) would find no DAO for it.
        registerDao(Job.class, jobDao);
        registerDao(UserSearchTermsHistory.class, userSearchTermsHistoryDao);
        registerDao(UserActivityCustomIntensity.class, userActivityCustomIntensityDao);
        registerDao(UserActivityCustomType.class, userActivityCustomTypeDao);
        registerDao(UserActivityDay.class, userActivityDayDao);
        registerDao(UserActivityDayItem.class, userActivityDayItemDao);
        registerDao(UserActivityDaySummary.class, userActivityDaySummaryDao);
        registerDao(UserActivityFavoriteItem.class, userActivityFavoriteItemDao);
        registerDao(UserActivityFavoriteList.class, userActivityFavoriteListDao);
        registerDao(UserBloodGlucoseDay.class, userBloodGlucoseDayDao);
        registerDao(UserBloodGlucoseDayItem.class, userBloodGlucoseDayItemDao);
        registerDao(UserCustomItem.class, userCustomItemDao);
        registerDao(UserFavoriteItem.class, userFavoriteItemDao);
        registerDao(UserFavoriteList.class, userFavoriteListDao);
        registerDao(UserPlate.class, userPlateDao);
        registerDao(UserPlateItem.class, userPlateItemDao);
        registerDao(UserProfile.class, userProfileDao);
        registerDao(UserSetting.class, userSettingDao);
        registerDao(UserInsulinDay.class, userInsulinDayDao);
        registerDao(UserInsulinDayItem.class, userInsulinDayItemDao);
    }

    /**
     * Drops every cached entity from the twenty identity scopes without touching the database, so
     * later loads build fresh objects from the rows; objects handed out earlier keep their old
     * field values and are no longer the instances later loads return.
     */
    public void clear() {
        jobDaoConfig.getIdentityScope().clear();
        userSearchTermsHistoryDaoConfig.getIdentityScope().clear();
        userActivityCustomIntensityDaoConfig.getIdentityScope().clear();
        userActivityCustomTypeDaoConfig.getIdentityScope().clear();
        userActivityDayDaoConfig.getIdentityScope().clear();
        userActivityDayItemDaoConfig.getIdentityScope().clear();
        userActivityDaySummaryDaoConfig.getIdentityScope().clear();
        userActivityFavoriteItemDaoConfig.getIdentityScope().clear();
        userActivityFavoriteListDaoConfig.getIdentityScope().clear();
        userBloodGlucoseDayDaoConfig.getIdentityScope().clear();
        userBloodGlucoseDayItemDaoConfig.getIdentityScope().clear();
        userCustomItemDaoConfig.getIdentityScope().clear();
        userFavoriteItemDaoConfig.getIdentityScope().clear();
        userFavoriteListDaoConfig.getIdentityScope().clear();
        userPlateDaoConfig.getIdentityScope().clear();
        userPlateItemDaoConfig.getIdentityScope().clear();
        userProfileDaoConfig.getIdentityScope().clear();
        userSettingDaoConfig.getIdentityScope().clear();
        userInsulinDayDaoConfig.getIdentityScope().clear();
        userInsulinDayItemDaoConfig.getIdentityScope().clear();
    }

    /**
     * Runs a table-wide delete through each DAO in the listed order; unless the caller wraps this
     * in a transaction, a failure part way leaves the earlier tables empty and the later ones
     * untouched. Each greenDAO deleteAll also clears that DAO's identity scope, so clear need not
     * follow.
     */
    public void deleteAllData() {
        jobDao.deleteAll();
        userSearchTermsHistoryDao.deleteAll();
        userActivityCustomIntensityDao.deleteAll();
        userActivityCustomTypeDao.deleteAll();
        userActivityDayDao.deleteAll();
        userActivityDayItemDao.deleteAll();
        userActivityDaySummaryDao.deleteAll();
        userActivityFavoriteItemDao.deleteAll();
        userActivityFavoriteListDao.deleteAll();
        userBloodGlucoseDayDao.deleteAll();
        userBloodGlucoseDayItemDao.deleteAll();
        userCustomItemDao.deleteAll();
        userFavoriteItemDao.deleteAll();
        userFavoriteListDao.deleteAll();
        userPlateDao.deleteAll();
        userPlateItemDao.deleteAll();
        userProfileDao.deleteAll();
        userSettingDao.deleteAll();
        userInsulinDayDao.deleteAll();
        userInsulinDayItemDao.deleteAll();
    }

    /**
     * Each getter returns the instance built in the constructor; callers use these for one entity
     * type's queries, while class-generic calls go through the base session.
     */
    public JobDao getJobDao() {
        return jobDao;
    }

    public UserSearchTermsHistoryDao getUserSearchTermsHistoryDao() {
        return userSearchTermsHistoryDao;
    }

    public UserActivityCustomIntensityDao getUserActivityCustomIntensityDao() {
        return userActivityCustomIntensityDao;
    }

    public UserActivityCustomTypeDao getUserActivityCustomTypeDao() {
        return userActivityCustomTypeDao;
    }

    public UserActivityDayDao getUserActivityDayDao() {
        return userActivityDayDao;
    }

    public UserActivityDayItemDao getUserActivityDayItemDao() {
        return userActivityDayItemDao;
    }

    public UserActivityDaySummaryDao getUserActivityDaySummaryDao() {
        return userActivityDaySummaryDao;
    }

    public UserActivityFavoriteItemDao getUserActivityFavoriteItemDao() {
        return userActivityFavoriteItemDao;
    }

    public UserActivityFavoriteListDao getUserActivityFavoriteListDao() {
        return userActivityFavoriteListDao;
    }

    public UserBloodGlucoseDayDao getUserBloodGlucoseDayDao() {
        return userBloodGlucoseDayDao;
    }

    public UserBloodGlucoseDayItemDao getUserBloodGlucoseDayItemDao() {
        return userBloodGlucoseDayItemDao;
    }

    public UserCustomItemDao getUserCustomItemDao() {
        return userCustomItemDao;
    }

    public UserFavoriteItemDao getUserFavoriteItemDao() {
        return userFavoriteItemDao;
    }

    public UserFavoriteListDao getUserFavoriteListDao() {
        return userFavoriteListDao;
    }

    public UserPlateDao getUserPlateDao() {
        return userPlateDao;
    }

    public UserPlateItemDao getUserPlateItemDao() {
        return userPlateItemDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    public UserSettingDao getUserSettingDao() {
        return userSettingDao;
    }

    public UserInsulinDayDao getUserInsulinDayDao() {
        return userInsulinDayDao;
    }

    /**
     * Like every getter here it needs no null check, since the field is final and the constructor
     * either sets it or throws.
     */
    public UserInsulinDayItemDao getUserInsulinDayItemDao() {
        return userInsulinDayItemDao;
    }

}
