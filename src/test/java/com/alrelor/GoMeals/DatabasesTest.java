/*
 * Robolectric tests for the two greenDAO databases, the shipped reference one and the per-user
 * one. Sessions come from the singleton open helpers, and Host.prepare runs before every test and
 * Host.newProcess after it. One test reads known reference rows, one checks that a user row
 * survives a simulated restart, and one uses reflection to write and read back every column of
 * every DAO.
 */
package com.alrelor.GoMeals;

import android.app.Application;

import com.alrelor.GoMeals.gomealsdb.ActivityIntensity;
import com.alrelor.GoMeals.gomealsdb.FoodItemServing;
import com.alrelor.GoMeals.gomealsdb.dao.ActivityIntensityDao;
import com.alrelor.GoMeals.gomealsdb.dao.FoodItemServingDao;
import com.alrelor.GoMeals.gomealsdb.dao.GoMealsDatabaseOpenHelper;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.dao.UserDatabaseOpenHelper;
import com.alrelor.GoMeals.userdb.dao.UserPlateDao;
import com.alrelor.GoMeals.userdb.dao.UserSettingDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /**
     * The helper comes from getInstance with the name and path from resources; each call builds a
     * new DaoMaster and session over its writable database.
     */
    private com.alrelor.GoMeals.gomealsdb.dao.DaoSession goMealsSession() {
        GoMealsDatabaseOpenHelper helper = GoMealsDatabaseOpenHelper.getInstance(application,
                application.getString(R.string.db_gomeals_name), application.getString(R.string.db_gomeals_path));
        return new com.alrelor.GoMeals.gomealsdb.dao.DaoMaster(helper.getWritableDatabase()).newSession();
    }

    private com.alrelor.GoMeals.userdb.dao.DaoSession userSession() {
        UserDatabaseOpenHelper helper = UserDatabaseOpenHelper.getInstance(application,
                application.getString(R.string.db_user_name), application.getString(R.string.db_user_path));
        return new com.alrelor.GoMeals.userdb.dao.DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @Test
    public void theShippedReferenceDataReadsBackThroughItsSession() {
        com.alrelor.GoMeals.gomealsdb.dao.DaoSession session = goMealsSession();

        // Food item 1's servings, ordered by unit: three rows, the first on unit 1, whose name is
        // checked through a separate FoodUOM lookup.
        List<FoodItemServing> apple = session.getFoodItemServingDao().queryBuilder()
                .where(FoodItemServingDao.Properties.FoodItemId.eq(1L))
                .orderAsc(FoodItemServingDao.Properties.FoodUomId).list();
        assertEquals(3, apple.size());
        assertEquals(Long.valueOf(1), apple.get(0).getFoodUomId());
        assertEquals(95f, apple.get(0).getCalories(), 0.001f);
        assertEquals(25.1f, apple.get(0).getCarbs(), 0.001f);
        assertEquals(18.9f, apple.get(0).getSugar(), 0.001f);
        assertEquals("medium", session.getFoodUOMDao().load(apple.get(0).getFoodUomId()).getName());

        // Ordering by MET puts the slowest walking pace first; of the four intensities of activity
        // type 1 it has the lowest value, 2.8.
        List<ActivityIntensity> walking = session.getActivityIntensityDao().queryBuilder()
                .where(ActivityIntensityDao.Properties.ActivityTypeId.eq(1L))
                .orderAsc(ActivityIntensityDao.Properties.Met).list();
        assertEquals(4, walking.size());
        assertEquals("slow, 2.0 mph", walking.get(0).getName());
        assertEquals(2.8f, walking.get(0).getMet(), 0.001f);
        assertEquals("Walking", session.getActivityTypeDao().load(1L).getName());
    }

    @Test
    public void aUserRowReadsBackAndOutlivesTheProcess() {
        com.alrelor.GoMeals.userdb.dao.DaoSession session = userSession();
        // the template brings the default settings the managers read
        assertEquals(1, session.getUserSettingDao().queryBuilder()
                .where(UserSettingDao.Properties.Key.eq("UserProfileId")).list().size());

        UserPlate plate = new UserPlate();
        plate.setGuid("plate-guid");
        plate.setName("Lunch");
        plate.setDate("2015-03-02");
        plate.setStatus(1);
        plate.setIsDeleted(0);
        // The later lookup goes by guid through a fresh session, so it reads the row from the file
        // and not this in-memory object.
        session.getUserPlateDao().insert(plate);

        // a new process opens the same file again: the template is not copied over it
        Host.newProcess();
        List<UserPlate> read = userSession().getUserPlateDao().queryBuilder()
                .where(UserPlateDao.Properties.Guid.eq("plate-guid")).list();
        assertEquals(1, read.size());
        assertEquals("Lunch", read.get(0).getName());
        assertEquals("2015-03-02", read.get(0).getDate());
        assertEquals(Integer.valueOf(1), read.get(0).getStatus());
    }

    /**
     * Every DAO of both sessions writes each of its columns and reads it back into the same
     * field, against the tables of the shipped files (the user one after the app's patches).
     */
    @Test
    public void everyDaoMapsEachColumnOfItsTableToItsOwnField() throws Exception {
        roundTrip(goMealsSession(), 20);
        // This call is made only for its side effect, and its result is dropped, so the user
        // helper exists before the patch manager opens the database.
        UserDatabaseOpenHelper.getInstance(application,
                application.getString(R.string.db_user_name), application.getString(R.string.db_user_path));
        DatabasePatchManager patches = new DatabasePatchManager();
        patches.initialize(application);
        // Applying the patches first makes the user tables match those the app uses at run time,
        // not just the template's.
        patches.applyPatches();
        patches.close();
        roundTrip(userSession(), 20);
    }

    @SuppressWarnings("unchecked")
    private static void roundTrip(AbstractDaoSession session, int daos) throws Exception {
        int checked = 0;
        // getMethods lists the session's public methods, inherited ones included; only no-argument
        // getters whose names end in Dao count as DAO accessors.
        for (Method daoGetter : session.getClass().getMethods()) {
            if (!daoGetter.getName().endsWith("Dao") || daoGetter.getParameterTypes().length > 0) {
                continue;
            }
            AbstractDao<Object, Long> dao = (AbstractDao<Object, Long>) daoGetter.invoke(session);
            // The entity class is read from the DAO's generic superclass AbstractDao<T, K>:
            // argument 0 is T, which needs a public no-argument constructor for newInstance.
            Class<?> type = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            Object entity = type.newInstance();
            for (Property property : dao.getProperties()) {
                if (!property.primaryKey) {
                    // Each setter is found by its exact parameter type, so property.type must
                    // match the entity field's boxed type.
                    type.getMethod("set" + capitalized(property.name), property.type)
                            .invoke(entity, value(property));
                }
            }
            long key = dao.insert(entity);
            // Detaching drops the entity from the DAO's identity scope, so load reads the row back
            // from the database; otherwise it could return the same object and prove nothing.
            dao.detach(entity);
            Object read = dao.load(key);
            assertNotNull(dao.getTablename(), read);
            for (Property property : dao.getProperties()) {
                if (!property.primaryKey) {
                    assertEquals(dao.getTablename() + "." + property.columnName, value(property),
                            type.getMethod("get" + capitalized(property.name)).invoke(read));
                }
            }
            checked++;
        }
        // Counting the DAOs visited makes the test fail when a DAO is added or removed without the
        // expected 20 being changed.
        assertEquals(daos, checked);
    }

    private static String capitalized(String name) {
        // For example, foodItemId becomes FoodItemId; the name must have at least one character.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** A value of the property's type that no other column of the entity holds. */
    private static Object value(Property property) {
        // Ordinals differ within an entity, so each column gets its own value: ordinal 2 gives n =
        // 12, hence Long 1012, Integer 12, Float 12.5 or String v12.
        int n = 10 + property.ordinal;
        if (property.type == Long.class) {
            return Long.valueOf(1000 + n);
        } else if (property.type == Integer.class) {
            return Integer.valueOf(n);
        } else if (property.type == Float.class) {
            return Float.valueOf(n + 0.5f);
        }
        return "v" + n;
    }
}
