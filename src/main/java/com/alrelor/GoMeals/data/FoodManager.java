/*
 * Answers catalogue reads against the GoMeals database: food categories, vendors, food items with
 * their servings, units and details, restaurants and menu categories. getInstance lazily creates
 * one shared instance from the application context. That instance opens the database writable once
 * and keeps one greenDAO session, which every method uses to get its DAO. Most lookups come in
 * pairs: an entity overload pulls out the id, putting 0 or null in place of a missing entity, and
 * passes it to the id overload. Filtered lists use query builders, while joins across link tables
 * are raw SQL tails handed to queryRaw.
 */
package com.alrelor.GoMeals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.gomealsdb.FoodCategory;
import com.alrelor.GoMeals.gomealsdb.FoodItem;
import com.alrelor.GoMeals.gomealsdb.FoodItemDetails;
import com.alrelor.GoMeals.gomealsdb.FoodItemServing;
import com.alrelor.GoMeals.gomealsdb.FoodUOM;
import com.alrelor.GoMeals.gomealsdb.MenuCategory;
import com.alrelor.GoMeals.gomealsdb.Restaurant;
import com.alrelor.GoMeals.gomealsdb.Vendor;
import com.alrelor.GoMeals.gomealsdb.VendorFoodCategory;
import com.alrelor.GoMeals.gomealsdb.dao.DaoMaster;
import com.alrelor.GoMeals.gomealsdb.dao.DaoSession;
import com.alrelor.GoMeals.gomealsdb.dao.FoodCategoryDao;
import com.alrelor.GoMeals.gomealsdb.dao.FoodItemDao;
import com.alrelor.GoMeals.gomealsdb.dao.FoodItemDetailsDao;
import com.alrelor.GoMeals.gomealsdb.dao.FoodItemServingDao;
import com.alrelor.GoMeals.gomealsdb.dao.FoodUOMDao;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.gomealsdb.dao.MenuCategoryDao;
import com.alrelor.GoMeals.gomealsdb.dao.RestaurantDao;
import com.alrelor.GoMeals.gomealsdb.dao.VendorDao;
import com.alrelor.GoMeals.gomealsdb.dao.VendorFoodCategoryDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class FoodManager {
	private static FoodManager mInstance = null;
	private DaoMaster mGoMealsMaster;
	private DaoSession mGoMealsSession;
	
	public static FoodManager getInstance(Context ctx) {
	    if(mInstance == null) {
	    	mInstance = new FoodManager(ctx.getApplicationContext());
	    }
	      
	    return mInstance;
	}
	
	/**
	 * Private, so callers go through getInstance; the session created here serves every query for
	 * the life of the instance.
	 */
	private FoodManager(Context context) {
        GoMealsDatabaseOpenHelper gomealsHelper = GoMealsDatabaseOpenHelper.getInstance(context, context.getString(R.string.db_gomeals_name), context.getString(R.string.db_gomeals_path) );
        SQLiteDatabase goMealsDatabase = gomealsHelper.getWritableDatabase();
        
        mGoMealsMaster = new DaoMaster(goMealsDatabase);
        mGoMealsSession = mGoMealsMaster.newSession();
	}
	
	/**
	 * A null parent becomes id 0, so passing null here and passing 0L to the id overload return
	 * the same rows.
	 */
	public List<FoodCategory> getFoodCategories(FoodCategory parentFoodCategory) {
		Long parentFoodCategoryId = new Long(0);
		if(parentFoodCategory != null) {
			parentFoodCategoryId = parentFoodCategory.getId();
		}
		
		return getFoodCategories(parentFoodCategoryId);
	}
	
	/**
	 * Null falls back to 0 as well; matching children are sorted by name and loaded lazily, each
	 * entity read from the cursor when first accessed.
	 */
	public List<FoodCategory> getFoodCategories(Long parentFoodCategoryId) {
		if(parentFoodCategoryId == null) {
			parentFoodCategoryId = new Long(0);
		}
		
		FoodCategoryDao foodCategoryDao = mGoMealsSession.getFoodCategoryDao();
		QueryBuilder<FoodCategory> qb = foodCategoryDao.queryBuilder()
				.where(FoodCategoryDao.Properties.ParentId.eq(parentFoodCategoryId))
				.orderAsc(FoodCategoryDao.Properties.Name);
		
		return qb.listLazy();
	}
	
	/**
	 * Reads the vendor's link rows and returns the food category id of the first one, or 0 when
	 * the vendor has none. With several links and no ordering, which row comes first is left to
	 * SQLite.
	 */
	public Long getFoodCategoryId(Long vendorId){
		VendorFoodCategoryDao vendorFoodCategoryDao = mGoMealsSession.getVendorFoodCategoryDao();
		QueryBuilder<VendorFoodCategory> qb= vendorFoodCategoryDao.queryBuilder();
		qb.where(VendorFoodCategoryDao.Properties.VendorId.eq(vendorId));
		
		Long foodCategoryId= qb.listLazy().isEmpty() ? (long) 0 : qb.listLazy().get(0).getFoodCategoryId();
		return foodCategoryId;
	}
	
	/**
	 * Every vendor, unordered and lazily loaded.
	 */
	public List<Vendor> getVendors() {
		VendorDao vendorDao = mGoMealsSession.getVendorDao();
		QueryBuilder<Vendor> qb = vendorDao.queryBuilder();
		
		return qb.listLazy();
	}
	
	public List<Vendor> getVendors(FoodCategory parentFoodCategory) {
		Long parentFoodCategoryId = new Long(0);
		if(parentFoodCategory != null) {
			parentFoodCategoryId = parentFoodCategory.getId();
		}
		
		return getVendors(parentFoodCategoryId);
	}
	
	/**
	 * Vendors linked to the category through VendorFoodCategory rows, sorted by name; a null id
	 * falls back to 0.
	 */
	public List<Vendor> getVendors(Long parentFoodCategoryId) {
		if(parentFoodCategoryId == null) {
			parentFoodCategoryId = new Long(0);
		}
		
		VendorDao vendorDao = mGoMealsSession.getVendorDao();

		String prefix = "T"; // Prefix corrensponding to TABLENAME in SQL statement is "T". For example, "T.'ID'". 
		// SQL statement
		String sql = "INNER JOIN " +
                         "VendorFoodCategory VFC " +
                         "ON VFC.vendor_id = " + prefix + ".'_id'" +
                     "WHERE VFC.food_category_id = ?" +
                     "ORDER BY " + prefix + ".name ASC";
		
		
		// greenDAO's queryRaw puts this text after its own SELECT of the vendor columns FROM the
		// vendor table aliased T, which is why the string opens with a join; the single ? is bound
		// to the category id as text.
		return vendorDao.queryRaw(sql, parentFoodCategoryId.toString());
	}
	
	/**
	 * The filter is wrapped in % so it matches anywhere in the name: "pi" becomes LIKE '%pi%'. Any
	 * % or _ in the filter act as wildcards too. A limit of 0 adds no LIMIT clause, and list()
	 * loads all results at once.
	 */
	public List<Vendor> getVendors(String vendorFilter, int limit) {		
		VendorDao vendorDao = mGoMealsSession.getVendorDao();
		QueryBuilder<Vendor> qb = vendorDao.queryBuilder();
		if ((vendorFilter != null) && (!vendorFilter.isEmpty())) { qb.where(VendorDao.Properties.Name.like("%"+vendorFilter+"%")); }
		if (limit != 0) { qb.limit(limit); }
		qb.orderAsc(VendorDao.Properties.Name);
		
		return qb.list();
	}
	
	/**
	 * Same name filter as the limited vendor search but with no limit, giving the full total that
	 * a limited page was cut from.
	 */
	public Long getVendorCount(String vendorFilter) {		
		VendorDao vendorDao = mGoMealsSession.getVendorDao();
		QueryBuilder<Vendor> qb = vendorDao.queryBuilder();
		if ((vendorFilter != null) && (!vendorFilter.isEmpty())) { qb.where(VendorDao.Properties.Name.like("%"+vendorFilter+"%")); }
		
		return qb.count();
	}
	
	/**
	 * A missing vendor or category becomes id 0, which the id overload binds as the text "0".
	 */
	public List<FoodItem> getFoodItemsWithVendorFoodCategory(Vendor vendor, FoodCategory foodCategory) {
		Long vendorId = new Long(0);
		Long foodCategoryId = new Long(0);
		
		if(vendor != null) {
			vendorId = vendor.getId();
		}
		
		if(foodCategory != null) {
			foodCategoryId = foodCategory.getId();
		}
		
		return getFoodItemsWithVendorFoodCategory(vendorId, foodCategoryId);
	}
	
	/**
	 * Only vendorId is defaulted here; foodCategoryId must be non-null because toString is called
	 * on it. Items are reached through their VendorFoodCategory link, which is joined to Vendor
	 * and FoodCategory, and the two ? placeholders take the vendor id and then the category id.
	 */
	public List<FoodItem> getFoodItemsWithVendorFoodCategory(Long vendorId, Long foodCategoryId) {
		if(vendorId == null) {
			vendorId = new Long(0);
		}
		
		FoodItemDao foodItemDao = mGoMealsSession.getFoodItemDao();
		String prefix = "T"; // Prefix corrensponding to TABLENAME in SQL statement is "T". For example, "T.'ID'". 
		// SQL statement
		String sql = "INNER JOIN " +
                         "VendorFoodCategory VFC " +
                         "ON " + prefix + ".vendor_food_category_id = VFC.'_id'" +
                     "INNER JOIN " +
                         "Vendor V " +
                         "ON VFC.vendor_id = V.'_id'" +
                     "INNER JOIN " +
                     	"FoodCategory FC " +
                     	"ON VFC.food_category_id = FC.'_id'" +
                     "WHERE V.'_id' = ?" +
                     "AND FC.'_id' = ?" +
                     "ORDER BY " + prefix + ".name ASC";
		
		
		return foodItemDao.queryRaw(sql, vendorId.toString(), foodCategoryId.toString());
	}
	
	/**
	 * Same filter and limit rules as the vendor search, applied to food item names.
	 */
	public List<FoodItem> getFoodItems(String foodItemFilter, int limit) {		
		FoodItemDao foodItemDao = mGoMealsSession.getFoodItemDao();
		QueryBuilder<FoodItem> qb = foodItemDao.queryBuilder();
		if ((foodItemFilter != null) && (!foodItemFilter.isEmpty())) { qb.where(FoodItemDao.Properties.Name.like("%"+foodItemFilter+"%")); }
		if (limit != 0) { qb.limit(limit); }
		qb.orderAsc(FoodItemDao.Properties.Name);
		
		return qb.list();
	}
	
	/**
	 * Counts items under the same name filter without a limit.
	 */
	public Long getFoodItemCount(String foodItemFilter) {		
		FoodItemDao foodItemDao = mGoMealsSession.getFoodItemDao();
		QueryBuilder<FoodItem> qb = foodItemDao.queryBuilder();
		if ((foodItemFilter != null) && (!foodItemFilter.isEmpty())) { qb.where(FoodItemDao.Properties.Name.like("%"+foodItemFilter+"%")); }
		
		return qb.count();
	}
	
	/**
	 * First item with this id, or null when none matches.
	 */
	public FoodItem getFoodItem(Long foodId) {
		FoodItemDao foodItemDao = mGoMealsSession.getFoodItemDao();
		QueryBuilder<FoodItem> qb = foodItemDao.queryBuilder().where(FoodItemDao.Properties.Id.eq(foodId));
		List<FoodItem> lstFoodItem = qb.listLazy(); 
		if(lstFoodItem.size() < 1) {
			return null;
		}
		
		return lstFoodItem.get(0);
	}
	
	/**
	 * A null item becomes id 0.
	 */
	public List<FoodItemServing> getFoodItemServings(FoodItem foodItem) {
		Long foodItemId = new Long(0);
		if(foodItem != null) {
			foodItemId = foodItem.getId();
			
		}
		
		return getFoodItemServings(foodItemId);
	}
	
	/**
	 * Servings of the item, unordered and lazily loaded; a null id falls back to 0.
	 */
	public List<FoodItemServing> getFoodItemServings(Long foodItemId) {
		if(foodItemId == null) {
			foodItemId = new Long(0);
		}
		
		FoodItemServingDao foodItemServingDao = mGoMealsSession.getFoodItemServingDao();
		QueryBuilder<FoodItemServing> qb = foodItemServingDao.queryBuilder()
				.where(FoodItemServingDao.Properties.FoodItemId.eq(foodItemId));
		
		return qb.listLazy();
	}
	
	/**
	 * A null entity becomes 0 rather than null, so the query still filters on that id instead of
	 * dropping the condition.
	 */
	public FoodItemServing getFoodItemServing(FoodItem foodItem, FoodUOM foodUOM) {
		Long foodItemId = new Long(0);
		Long foodUOMId = new Long(0);
		
		if(foodItem != null) {
			foodItemId = foodItem.getId();
		}
		
		if(foodUOM != null) {
			foodUOMId = foodUOM.getId();
		}
		
		return getFoodItemServing(foodItemId, foodUOMId);

	}
	
	/**
	 * Each non-null id adds a condition, and conditions from separate where calls are ANDed. A
	 * null id drops its condition, so passing two nulls returns the first serving in the table.
	 * Returns null when nothing matches.
	 */
	public FoodItemServing getFoodItemServing(Long foodItemId, Long foodUOMId) {
		FoodItemServingDao foodItemServingDao = mGoMealsSession.getFoodItemServingDao();
		QueryBuilder<FoodItemServing> qb = foodItemServingDao.queryBuilder();
		if(foodItemId != null) {
			qb = qb.where(FoodItemServingDao.Properties.FoodItemId.eq(foodItemId));
		}
		
		if(foodUOMId != null) {
			qb.where(FoodItemServingDao.Properties.FoodUomId.eq(foodUOMId));
		}
		
		List<FoodItemServing> lstFoodItemServing =  qb.listLazy(); 
		if(lstFoodItemServing.size() < 1) {
			return null;
		}
		
		return lstFoodItemServing.get(0);
	}
	
	public List<FoodUOM> getFoodUOMs() {
		FoodUOMDao foodUOMDao = mGoMealsSession.getFoodUOMDao();
		QueryBuilder<FoodUOM> qb = foodUOMDao.queryBuilder();
		
		return qb.listLazy();
	}
	
	/**
	 * A null serving leaves the query unfiltered, so the first unit in the table comes back.
	 * Otherwise the result is the unit whose id equals the serving's unit id, or null if there is
	 * none.
	 */
	public FoodUOM getFoodUOM(FoodItemServing foodItemServing) {
		FoodUOMDao foodUOMDao = mGoMealsSession.getFoodUOMDao();
		QueryBuilder<FoodUOM> qb = foodUOMDao.queryBuilder();
		
		if(foodItemServing != null) {
			qb = qb.where(FoodUOMDao.Properties.Id.eq(foodItemServing.getFoodUomId()));
		}
		
		List<FoodUOM> lstFoodUOM =  qb.listLazy();

		if(lstFoodUOM.size() < 1) {
			return null;
		} else {
			return lstFoodUOM.get(0);
		}
	}
	
	/**
	 * Same rule with a raw id: a null id means no filter and yields the first unit stored.
	 */
	public FoodUOM getFoodUOM(Long id) {
		FoodUOMDao foodUOMDao = mGoMealsSession.getFoodUOMDao();
		QueryBuilder<FoodUOM> qb = foodUOMDao.queryBuilder();
		
		if(id != null) {
			qb = qb.where(FoodUOMDao.Properties.Id.eq(id));
		}
		
		List<FoodUOM> lstFoodUOM =  qb.listLazy();

		if(lstFoodUOM.size() < 1) {
			return null;
		} else {
			return lstFoodUOM.get(0);
		}
	}
	
	/**
	 * Unlike the other wrappers, a null item maps to a null id, and the id overload then returns
	 * details for every item.
	 */
	public List<FoodItemDetails> getFoodItemDetails(FoodItem foodItem) {
		Long foodItemId = null;
		if(foodItem != null) {
			foodItemId = foodItem.getId();
		}
		
		return getFoodItemDetails(foodItemId);
		
	}
	
	/**
	 * Filters by item only when the id is non-null; the result is lazily loaded.
	 */
	public List<FoodItemDetails> getFoodItemDetails(Long foodItemId) {
		FoodItemDetailsDao foodItemDetailsDao = mGoMealsSession.getFoodItemDetailsDao();
		QueryBuilder<FoodItemDetails> qb = foodItemDetailsDao.queryBuilder();
		if(foodItemId != null) {
			qb = qb.where(FoodItemDetailsDao.Properties.FoodItemId.eq(foodItemId));
		}
		
		return qb.listLazy();		
	}
	
	/**
	 * The filter applies only when both ids are given. If either is null the query is unfiltered
	 * and the first details row in the table is returned. list() loads every matching row before
	 * the first is taken.
	 */
	public FoodItemDetails getFoodItemDetails(Long foodItemId, Long foodUOMId) {
		FoodItemDetailsDao foodItemDetailsDao = mGoMealsSession.getFoodItemDetailsDao();
		QueryBuilder<FoodItemDetails> qb = foodItemDetailsDao.queryBuilder();
		if(foodItemId != null && foodUOMId != null) {
			qb = qb.where(FoodItemDetailsDao.Properties.FoodItemId.eq(foodItemId),
						  FoodItemDetailsDao.Properties.FoodUomId.eq(foodUOMId));
		}
		
		List<FoodItemDetails> lstFoodItemDetails =qb.list();
		
		if(lstFoodItemDetails.size() < 1) {
			return null;
		}
		
		return lstFoodItemDetails.get(0);		
	}
	
	/**
	 * Every restaurant, unordered and lazily loaded.
	 */
	public List<Restaurant> getRestaurants() {
		RestaurantDao restaurantDao = mGoMealsSession.getRestaurantDao();
		QueryBuilder<Restaurant> qb = restaurantDao.queryBuilder();
		
		return qb.listLazy();
	}
	
	
	/**
	 * Same filter and limit rules as the vendor search, applied to restaurant names.
	 */
	public List<Restaurant> getRestaurants(String restFilter, int limit) {		
		RestaurantDao restaurantDao = mGoMealsSession.getRestaurantDao();
		QueryBuilder<Restaurant> qb = restaurantDao.queryBuilder();
		if ((restFilter != null) && (!restFilter.isEmpty())) { qb.where(RestaurantDao.Properties.Name.like("%"+restFilter+"%")); }
		if (limit != 0) { qb.limit(limit); }
		qb.orderAsc(RestaurantDao.Properties.Name);
		
		return qb.list();
	}
	
	/**
	 * Counts restaurants under the same name filter without a limit.
	 */
	public Long getRestaurantCount(String restFilter) {		
		RestaurantDao restaurantDao = mGoMealsSession.getRestaurantDao();
		QueryBuilder<Restaurant> qb = restaurantDao.queryBuilder();
		if ((restFilter != null) && (!restFilter.isEmpty())) { qb.where(RestaurantDao.Properties.Name.like("%"+restFilter+"%")); }
		
		return qb.count();
	}
	
	/**
	 * restaurantId must be non-null because toString is called on it. The tail joins menu
	 * categories (alias T) to restaurants through RestaurantMenuCategory and sorts them by name.
	 */
	public List<MenuCategory> getMenuCategories(Long restaurantId) {
		MenuCategoryDao menuCategoryDao = mGoMealsSession.getMenuCategoryDao();
		String prefix = "T"; // Prefix corrensponding to TABLENAME in SQL statement is "T". For example, "T.'ID'". 
		// SQL statement
		String sql = 	"INNER JOIN " +
						"Restaurant R " +
						"ON RMC.restaurant_id = R.'_id' " +
						"INNER JOIN " +
						"RestaurantMenuCategory RMC " +
						"ON RMC.menu_category_id = " + prefix + ".'_id' " +
						"WHERE R.'_id' = ? " +
						"ORDER BY " + prefix + ".name ASC";
		
		return menuCategoryDao.queryRaw(sql, restaurantId.toString());
		
	}
	
	/**
	 * Both ids must be non-null. Items match when their restaurant_menu_category_id points to a
	 * link row whose restaurant and menu category equal the two bound ids, in that order; results
	 * are sorted by item name.
	 */
	public List<FoodItem> getFoodItems(Long restaurantId, Long menuCategoryId) {
		FoodItemDao foodItemDao = mGoMealsSession.getFoodItemDao();
		String table = "T"; // Prefix corrensponding to TABLENAME in SQL statement is "T". For example, "T.'ID'". 
		// SQL statement
		String sql = "INNER JOIN RestaurantMenuCategory RMC " +
					 "ON RMC.'_id' = " + table + ".restaurant_menu_category_id " +
					 "WHERE RMC.restaurant_id = ? " +
					 "AND RMC.menu_category_id = ? " +
					 "ORDER BY " + table + ".name ASC";

		return foodItemDao.queryRaw(sql, restaurantId.toString(), menuCategoryId.toString());
	}
}
