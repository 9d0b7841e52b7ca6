/*
 * Holds one data-access object for each of the twenty entity tables of the local food and activity
 * database, all sharing the SQLiteDatabase handed to the superclass. The constructor copies each
 * table's DaoConfig from a shared map and gives the copy an identity scope of the requested type.
 * It then builds the DAO on that copy and registers it by entity class, so the generic session
 * methods can find it. clear() drops the cached entity objects of every table and leaves rows
 * alone, while deleteAllData() removes the rows themselves; the getters hand back the DAOs built
 * once in the constructor.
 */
package com.alrelor.GoMeals.gomealsdb.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.gomealsdb.ActivityCategory;
import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;
import com.alrelor.GoMeals.gomealsdb.ActivityListItems;
import com.alrelor.GoMeals.gomealsdb.ActivityType;
import com.alrelor.GoMeals.gomealsdb.ExerciseTimeID;
import com.alrelor.GoMeals.gomealsdb.FoodCategory;
import com.alrelor.GoMeals.gomealsdb.FoodItem;
import com.alrelor.GoMeals.gomealsdb.FoodItemDetails;
import com.alrelor.GoMeals.gomealsdb.FoodItemServing;
import com.alrelor.GoMeals.gomealsdb.FoodUOM;
import com.alrelor.GoMeals.gomealsdb.MealTimeID;
import com.alrelor.GoMeals.gomealsdb.MenuCategory;
import com.alrelor.GoMeals.gomealsdb.Restaurant;
import com.alrelor.GoMeals.gomealsdb.RestaurantCategory;
import com.alrelor.GoMeals.gomealsdb.RestaurantMenuCategory;
import com.alrelor.GoMeals.gomealsdb.SearchTermsHistory;
import com.alrelor.GoMeals.gomealsdb.ServingTypeID;
import com.alrelor.GoMeals.gomealsdb.UpdateRequired;
import com.alrelor.GoMeals.gomealsdb.Vendor;
import com.alrelor.GoMeals.gomealsdb.VendorFoodCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a private copy made in the constructor; it carries the table's
     * column metadata and this session's identity scope, and clear() reaches those scopes through
     * these fields.
     */
    private final DaoConfig activityCategoryDaoConfig;
    private final DaoConfig activityIntensityDaoConfig;
    private final DaoConfig activityTypeDaoConfig;
    private final DaoConfig exerciseTimeIDDaoConfig;
    private final DaoConfig foodCategoryDaoConfig;
    private final DaoConfig foodItemDaoConfig;
    private final DaoConfig foodItemServingDaoConfig;
    private final DaoConfig foodUOMDaoConfig;
    private final DaoConfig mealTimeIDDaoConfig;
    private final DaoConfig menuCategoryDaoConfig;
    private final DaoConfig restaurantDaoConfig;
    private final DaoConfig restaurantCategoryDaoConfig;
    private final DaoConfig restaurantMenuCategoryDaoConfig;
    private final DaoConfig searchTermsHistoryDaoConfig;
    private final DaoConfig servingTypeIDDaoConfig;
    private final DaoConfig updateRequiredDaoConfig;
    private final DaoConfig vendorDaoConfig;
    private final DaoConfig vendorFoodCategoryDaoConfig;
    private final DaoConfig foodItemDetailsDaoConfig;
    private final DaoConfig activityListItemsDaoConfig;

    /**
     * Each is built once in the constructor against the matching config above and never replaced,
     * so its getter returns the same instance for the whole life of the session.
     */
    private final ActivityCategoryDao activityCategoryDao;
    private final ActivityIntensityDao activityIntensityDao;
    private final ActivityTypeDao activityTypeDao;
    private final ExerciseTimeIDDao exerciseTimeIDDao;
    private final FoodCategoryDao foodCategoryDao;
    private final FoodItemDao foodItemDao;
    private final FoodItemServingDao foodItemServingDao;
    private final FoodUOMDao foodUOMDao;
    private final MealTimeIDDao mealTimeIDDao;
    private final MenuCategoryDao menuCategoryDao;
    private final RestaurantDao restaurantDao;
    private final RestaurantCategoryDao restaurantCategoryDao;
    private final RestaurantMenuCategoryDao restaurantMenuCategoryDao;
    private final SearchTermsHistoryDao searchTermsHistoryDao;
    private final ServingTypeIDDao servingTypeIDDao;
    private final UpdateRequiredDao updateRequiredDao;
    private final VendorDao vendorDao;
    private final VendorFoodCategoryDao vendorFoodCategoryDao;
    private final FoodItemDetailsDao foodItemDetailsDao;
    private final ActivityListItemsDao activityListItemsDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the twenty DAO classes used
     * below. A missing key makes get return null, and the clone() after it then throws
     * NullPointerException before the session is usable. The type argument sets the identity-scope
     * kind for all tables alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database handle goes to AbstractDaoSession, which keeps it for its generic
        // operations; the DAOs work through their own configs.
        super(db);

        // Cloning puts the identity scope created on the next line on this session's own copy, so
        // the map's entry is not altered for any other session built from the same map.
        activityCategoryDaoConfig = daoConfigMap.get(ActivityCategoryDao.class).clone();
        activityCategoryDaoConfig.initIdentityScope(type);

        activityIntensityDaoConfig = daoConfigMap.get(ActivityIntensityDao.class).clone();
        activityIntensityDaoConfig.initIdentityScope(type);

        activityTypeDaoConfig = daoConfigMap.get(ActivityTypeDao.class).clone();
        activityTypeDaoConfig.initIdentityScope(type);

        exerciseTimeIDDaoConfig = daoConfigMap.get(ExerciseTimeIDDao.class).clone();
        exerciseTimeIDDaoConfig.initIdentityScope(type);

        foodCategoryDaoConfig = daoConfigMap.get(FoodCategoryDao.class).clone();
        foodCategoryDaoConfig.initIdentityScope(type);

        foodItemDaoConfig = daoConfigMap.get(FoodItemDao.class).clone();
        foodItemDaoConfig.initIdentityScope(type);

        foodItemServingDaoConfig = daoConfigMap.get(FoodItemServingDao.class).clone();
        foodItemServingDaoConfig.initIdentityScope(type);

        foodUOMDaoConfig = daoConfigMap.get(FoodUOMDao.class).clone();
        foodUOMDaoConfig.initIdentityScope(type);

        mealTimeIDDaoConfig = daoConfigMap.get(MealTimeIDDao.class).clone();
        mealTimeIDDaoConfig.initIdentityScope(type);

        menuCategoryDaoConfig = daoConfigMap.get(MenuCategoryDao.class).clone();
        menuCategoryDaoConfig.initIdentityScope(type);

        restaurantDaoConfig = daoConfigMap.get(RestaurantDao.class).clone();
        restaurantDaoConfig.initIdentityScope(type);

        restaurantCategoryDaoConfig = daoConfigMap.get(RestaurantCategoryDao.class).clone();
        restaurantCategoryDaoConfig.initIdentityScope(type);

        restaurantMenuCategoryDaoConfig = daoConfigMap.get(RestaurantMenuCategoryDao.class).clone();
        restaurantMenuCategoryDaoConfig.initIdentityScope(type);

        searchTermsHistoryDaoConfig = daoConfigMap.get(SearchTermsHistoryDao.class).clone();
        searchTermsHistoryDaoConfig.initIdentityScope(type);

        servingTypeIDDaoConfig = daoConfigMap.get(ServingTypeIDDao.class).clone();
        servingTypeIDDaoConfig.initIdentityScope(type);

        updateRequiredDaoConfig = daoConfigMap.get(UpdateRequiredDao.class).clone();
        updateRequiredDaoConfig.initIdentityScope(type);

        vendorDaoConfig = daoConfigMap.get(VendorDao.class).clone();
        vendorDaoConfig.initIdentityScope(type);

        vendorFoodCategoryDaoConfig = daoConfigMap.get(VendorFoodCategoryDao.class).clone();
        vendorFoodCategoryDaoConfig.initIdentityScope(type);

        foodItemDetailsDaoConfig = daoConfigMap.get(FoodItemDetailsDao.class).clone();
        foodItemDetailsDaoConfig.initIdentityScope(type);

        // The same copy-then-scope pair repeats for every table; a table added without its own
        // pair, field, DAO, registration and lines in clear() and deleteAllData() would be left
        // out of those operations.
        activityListItemsDaoConfig = daoConfigMap.get(ActivityListItemsDao.class).clone();
        activityListItemsDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its scope from the config passed here; building one earlier would leave that DAO without
        // this session's cache. Passing this lets each DAO reach the session.
        activityCategoryDao = new ActivityCategoryDao(activityCategoryDaoConfig, this);
        activityIntensityDao = new ActivityIntensityDao(activityIntensityDaoConfig, this);
        activityTypeDao = new ActivityTypeDao(activityTypeDaoConfig, this);
        exerciseTimeIDDao = new ExerciseTimeIDDao(exerciseTimeIDDaoConfig, this);
        foodCategoryDao = new FoodCategoryDao(foodCategoryDaoConfig, this);
        foodItemDao = new FoodItemDao(foodItemDaoConfig, this);
        foodItemServingDao = new FoodItemServingDao(foodItemServingDaoConfig, this);
        foodUOMDao = new FoodUOMDao(foodUOMDaoConfig, this);
        mealTimeIDDao = new MealTimeIDDao(mealTimeIDDaoConfig, this);
        menuCategoryDao = new MenuCategoryDao(menuCategoryDaoConfig, this);
        restaurantDao = new RestaurantDao(restaurantDaoConfig, this);
        restaurantCategoryDao = new RestaurantCategoryDao(restaurantCategoryDaoConfig, this);
        restaurantMenuCategoryDao = new RestaurantMenuCategoryDao(restaurantMenuCategoryDaoConfig, this);
        searchTermsHistoryDao = new SearchTermsHistoryDao(searchTermsHistoryDaoConfig, this);
        servingTypeIDDao = new ServingTypeIDDao(servingTypeIDDaoConfig, this);
        updateRequiredDao = new UpdateRequiredDao(updateRequiredDaoConfig, this);
        vendorDao = new VendorDao(vendorDaoConfig, this);
        vendorFoodCategoryDao = new VendorFoodCategoryDao(vendorFoodCategoryDaoConfig, this);
        foodItemDetailsDao = new FoodItemDetailsDao(foodItemDetailsDaoConfig, this);
        activityListItemsDao = new ActivityListItemsDao(activityListItemsDaoConfig, this);

        // Registration maps each entity class to its DAO, so AbstractDaoSession's generic calls
        // such as insert or load on an entity object reach the right table; an entity class left
        // unregistered cannot go through those calls.
        registerDao(ActivityCategory.class, activityCategoryDao);
        registerDao(ActivityIntensity.class, activityIntensityDao);
        registerDao(ActivityType.class, activityTypeDao);
        registerDao(ExerciseTimeID.class, exerciseTimeIDDao);
        registerDao(FoodCategory.class, foodCategoryDao);
        registerDao(FoodItem.class, foodItemDao);
        registerDao(FoodItemServing.class, foodItemServingDao);
        registerDao(FoodUOM.class, foodUOMDao);
        registerDao(MealTimeID.class, mealTimeIDDao);
        registerDao(MenuCategory.class, menuCategoryDao);
        registerDao(Restaurant.class, restaurantDao);
        registerDao(RestaurantCategory.class, restaurantCategoryDao);
        registerDao(RestaurantMenuCategory.class, restaurantMenuCategoryDao);
        registerDao(SearchTermsHistory.class, searchTermsHistoryDao);
        registerDao(ServingTypeID.class, servingTypeIDDao);
        registerDao(UpdateRequired.class, updateRequiredDao);
        registerDao(Vendor.class, vendorDao);
        registerDao(VendorFoodCategory.class, vendorFoodCategoryDao);
        registerDao(FoodItemDetails.class, foodItemDetailsDao);
        registerDao(ActivityListItems.class, activityListItemsDao);
    }
    
    /**
     * Empties the in-memory identity scope of each table, so the next load or query builds fresh
     * objects from the database instead of returning cached instances. No rows are touched, and
     * objects already held by callers keep their current field values.
     */
    public void clear() {
        activityCategoryDaoConfig.getIdentityScope().clear();
        activityIntensityDaoConfig.getIdentityScope().clear();
        activityTypeDaoConfig.getIdentityScope().clear();
        exerciseTimeIDDaoConfig.getIdentityScope().clear();
        foodCategoryDaoConfig.getIdentityScope().clear();
        foodItemDaoConfig.getIdentityScope().clear();
        foodItemServingDaoConfig.getIdentityScope().clear();
        foodUOMDaoConfig.getIdentityScope().clear();
        mealTimeIDDaoConfig.getIdentityScope().clear();
        menuCategoryDaoConfig.getIdentityScope().clear();
        restaurantDaoConfig.getIdentityScope().clear();
        restaurantCategoryDaoConfig.getIdentityScope().clear();
        restaurantMenuCategoryDaoConfig.getIdentityScope().clear();
        searchTermsHistoryDaoConfig.getIdentityScope().clear();
        servingTypeIDDaoConfig.getIdentityScope().clear();
        updateRequiredDaoConfig.getIdentityScope().clear();
        vendorDaoConfig.getIdentityScope().clear();
        vendorFoodCategoryDaoConfig.getIdentityScope().clear();
        foodItemDetailsDaoConfig.getIdentityScope().clear();
        activityListItemsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Deletes every row from all twenty tables, one deleteAll() per DAO in the order listed; each
     * call also drops that table's cached entities. The calls are not grouped in a transaction
     * here, so an exception partway leaves the earlier tables empty and the later ones untouched.
     */
    public void deleteAllData()
    {
        activityCategoryDao.deleteAll();
        activityIntensityDao.deleteAll();
        activityTypeDao.deleteAll();
        exerciseTimeIDDao.deleteAll();
        foodCategoryDao.deleteAll();
        foodItemDao.deleteAll();
        foodItemServingDao.deleteAll();
        foodUOMDao.deleteAll();
        mealTimeIDDao.deleteAll();
        menuCategoryDao.deleteAll();
        restaurantDao.deleteAll();
        restaurantCategoryDao.deleteAll();
        restaurantMenuCategoryDao.deleteAll();
        searchTermsHistoryDao.deleteAll();
        servingTypeIDDao.deleteAll();
        updateRequiredDao.deleteAll();
        vendorDao.deleteAll();
        vendorFoodCategoryDao.deleteAll();
        foodItemDetailsDao.deleteAll();
        activityListItemsDao.deleteAll();
    }
    
    /**
     * Each getter returns the DAO field set in the constructor; the same object comes back on
     * every call, so callers may keep the reference for as long as they use this session.
     */
    public ActivityCategoryDao getActivityCategoryDao() {
        return activityCategoryDao;
    }

    public ActivityIntensityDao getActivityIntensityDao() {
        return activityIntensityDao;
    }

    public ActivityTypeDao getActivityTypeDao() {
        return activityTypeDao;
    }

    public ExerciseTimeIDDao getExerciseTimeIDDao() {
        return exerciseTimeIDDao;
    }

    public FoodCategoryDao getFoodCategoryDao() {
        return foodCategoryDao;
    }

    public FoodItemDao getFoodItemDao() {
        return foodItemDao;
    }

    public FoodItemServingDao getFoodItemServingDao() {
        return foodItemServingDao;
    }

    public FoodUOMDao getFoodUOMDao() {
        return foodUOMDao;
    }

    public MealTimeIDDao getMealTimeIDDao() {
        return mealTimeIDDao;
    }

    public MenuCategoryDao getMenuCategoryDao() {
        return menuCategoryDao;
    }

    public RestaurantDao getRestaurantDao() {
        return restaurantDao;
    }

    public RestaurantCategoryDao getRestaurantCategoryDao() {
        return restaurantCategoryDao;
    }

    public RestaurantMenuCategoryDao getRestaurantMenuCategoryDao() {
        return restaurantMenuCategoryDao;
    }

    public SearchTermsHistoryDao getSearchTermsHistoryDao() {
        return searchTermsHistoryDao;
    }

    public ServingTypeIDDao getServingTypeIDDao() {
        return servingTypeIDDao;
    }

    public UpdateRequiredDao getUpdateRequiredDao() {
        return updateRequiredDao;
    }

    public VendorDao getVendorDao() {
        return vendorDao;
    }

    public VendorFoodCategoryDao getVendorFoodCategoryDao() {
        return vendorFoodCategoryDao;
    }

    /**
     * The DAO for the FoodItemDetails table, defined in FoodItemDetailsDao below and built in the
     * constructor with this session passed in.
     */
    public FoodItemDetailsDao getFoodItemDetailsDao() {
        return foodItemDetailsDao;
    }

    /**
     * Last of the twenty getters; like the others it cannot return null once construction has
     * finished, since every field is final and assigned a new object.
     */
    public ActivityListItemsDao getActivityListItemsDao() {
        return activityListItemsDao;
    }

}
