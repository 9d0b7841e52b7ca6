/*
 * Exercises the main screen's food tab and the browse, search and item screens it leads to. The
 * tests cover the day's calories against the budget, grocery and restaurant browsing, list screens
 * closed before they load, keyword search with its suggestions, and adding a food to today's
 * plate. Data is seeded through the plate and settings managers, and screens are opened and walked
 * with helpers from FoodScreens. Most assertions compare lists of shown texts, so the order of
 * rows on screen is itself checked.
 */
package com.alrelor.GoMeals.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.alrelor.GoMeals.userdb.UserSetting;
import com.alrelor.GoMeals.widget.SearchTermSearchView;
import com.norvotro.itskit.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11 to 15: the day against the budget, browsing and searching foods, adding one to the plate. */
@RunWith(RobolectricTestRunner.class)
public class FoodTabTest extends FoodScreens {

    /** One item eaten on a day, as a sync would have stored it. */
    private void eaten(Date day, int calories, int carbs, int protein, int fat) {
        // Plate and item are both keyed by the day as yyyy-MM-dd. The item id is built from the
        // calories, so two items with the same calories on one day would share it.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day);
        plates().addUserPlate(new UserPlate(null, date, "Plate", date, null, "", null, null, null, null, 4, null, 0));
        plates().addUserPlateItem(new UserPlateItem(null, "item" + calories, "Generic : Meal", calories, carbs, protein, fat,
                0, 0, 0, 0, 1f, "meal", "R", date, "1", 1L, "2", null, "", null, null, null, null, 4, null, 0));
    }

    @Test
    public void theDaysCaloriesAreShownAgainstTheBudgetForTodayAndAPastDay() {
        MainActivity main = launch();
        // The budget comes from the CalorieLimit user setting, saved as 1800 before the day page
        // is read.
        UserSetting limit = SettingsManager.getInstance(app).getUserSetting("CalorieLimit");
        limit.setValue("1800");
        SettingsManager.getInstance(app).saveSettings(Arrays.asList(limit));
        eaten(new Date(), 500, 50, 25, 10);
        eaten(DateUtil.subtractDays(new Date(), 1), 2100, 200, 100, 70);
        // The day page is taken from the attached fragment so that its own date buttons are the
        // ones clicked.
        View day = main.getAttachedFragment().getView();

        day.findViewById(R.id.summary_date_prev).performClick();
        Host.settle();
        // 2,100 eaten against a budget of 1,800 is 300 over, which shows in red, and sharing is
        // off for a past day.
        assertEquals(Arrays.asList("2,100 Cals", "Budget: 1,800", "300 Over"),
                texts(main, R.id.food_total_calories, R.id.food_budget_calories, R.id.food_calories_left));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.food_calories_left)).getCurrentTextColor());
        assertFalse(action(main, "Share").isEnabled());

        // Next returns to today, where 1,800 − 500 leaves 1,300. Of the 390 calories, carbs are
        // 200/390 = 51.3%, shown as 51, protein is 100/390 = 25.6%, shown as 26, and fat gets the
        // remaining 23.
        day.findViewById(R.id.summary_date_next).performClick();
        Host.settle();
        // 200, 100 and 90 calories from carbs, protein and fat, scaled to 100 with fat taking the rest
        assertEquals(Arrays.asList("500 Cals", "1,300 Left", "51%", "26%", "23%"), texts(main, R.id.food_total_calories,
                R.id.food_calories_left, R.id.food_carb_percentage, R.id.food_protein_percentage, R.id.food_fat_percentage));
        assertTrue(action(main, "Share").isEnabled());
        // Sharing is on for today, and next is hidden because today is the last day.
        assertEquals(View.GONE, day.findViewById(R.id.summary_date_next).getVisibility());
    }

    @Test
    public void groceryFoodsAreBrowsedByCategorySubCategoryAndBrandToAnItemsNutrition() {
        // Browse tab 0 lists grocery categories. Each tap fires the next level, which follow
        // starts: sub-category, brand, the brand's items, then the item's nutrition.
        Activity screen = browse(launch(), 0);
        assertEquals(Arrays.asList("Breakfast & Cereal", "Dairy & Eggs", "Fruits & Vegetables"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Fruits & Vegetables");
        screen = follow();
        assertEquals(Arrays.asList("Fresh Fruit", "Vegetables"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Fresh Fruit");
        screen = follow();
        assertEquals(Arrays.asList("Dole", "Generic"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Dole");
        screen = follow();
        assertEquals(Arrays.asList("Banana / Dole", "Pineapple Chunks in 100% Juice / Dole"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Pineapple Chunks in 100% Juice");
        screen = follow();
        assertEquals(Arrays.asList("Pineapple Chunks in 100% Juice", "60", "16g", "14g", "10mg"), texts(screen,
                R.id.text_item_name, R.id.text_item_calories, R.id.text_item_carbs, R.id.text_item_sugars, R.id.text_item_sodium));
    }

    @Test
    public void aRestaurantChainsMenuIsBrowsedFromTheFilteredList() {
        // Browse tab 1 lists restaurant chains; typing in the filter narrows it to matching names,
        // and the lower-case term matches a capitalised name.
        Activity screen = browse(launch(), 1);
        assertEquals(Arrays.asList("M / McDonald's", "S / Starbucks", "Subway", "T / Taco Bell"),
                rows(screen, R.id.food_restaurant_list_view));
        type(screen, R.id.filter_field, "taco");
        assertEquals(Arrays.asList("T / Taco Bell"), rows(screen, R.id.food_restaurant_list_view));
        tapRow(screen, R.id.food_restaurant_list_view, "Taco Bell");
        screen = follow();
        // The menu screen takes the chain's name as its title.
        assertEquals("Taco Bell", screen.getTitle().toString());
        assertEquals(Arrays.asList("Burritos", "Tacos"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Tacos");
        screen = follow();
        assertEquals(Arrays.asList("Crunchy Taco / Taco Bell", "Soft Taco / Taco Bell"), rows(screen, android.R.id.list));
        tapRow(screen, android.R.id.list, "Soft Taco");
        screen = follow();
        assertEquals(Arrays.asList("Soft Taco", "180", "500mg"),
                texts(screen, R.id.text_item_name, R.id.text_item_calories, R.id.text_item_sodium));
    }

    @Test
    public void aCategoryListOrMenuLeftBeforeItLoadsIsClosedQuietly() throws Exception {
        BrowseFoodsActivity browse = browse(launch(), 0);
        tapRow(browse, android.R.id.list, "Fruits & Vegetables");
        // The category screen is started and closed before its list loads; the test passes if
        // nothing fails when the late result arrives.
        leaveBeforeTheListLoads(R.id.food_categories_fragment);
        // Tab 1 is the restaurant list, and its menu screen is left the same way.
        browse.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        tapRow(browse, R.id.food_restaurant_list_view, "Taco Bell");
        leaveBeforeTheListLoads(R.id.restaurant_categories_fragment);
    }

    /** Opens the screen the app asked for and closes it while its list is still loading. */
    private void leaveBeforeTheListLoads(int listFragmentId) throws Exception {
        // Builds the activity the tap asked for straight from its intent and only creates it, so
        // the test can reach the list fragment before its load is let through.
        Intent intent = Host.nextStarted(app);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        Fragment list = ((FragmentActivity) screen.get()).getSupportFragmentManager().findFragmentById(listFragmentId);
        // pool is a private field of the list fragment, read by reflection.
        Field field = list.getClass().getDeclaredField("pool");
        field.setAccessible(true);
        ExecutorService pool = (ExecutorService) field.get(list);
        // The latch is released only after destroy. The 10-second bound stops the blocking task
        // from holding the pool forever if countDown is never reached.
        CountDownLatch closed = new CountDownLatch(1);
        // the list's load waits behind this task until the screen is closed
        pool.submit(() -> closed.await(10, TimeUnit.SECONDS));
        // The whole lifecycle runs through to destroy while the pool is still blocked.
        screen.start().resume().pause().stop().destroy();
        closed.countDown();
        // get returns only once this no-op has run; with the pool running tasks in order, the load
        // queued before it has finished by then, after the screen is gone.
        pool.submit(() -> true).get();
        // settle then delivers anything the load posted back to the main thread.
        Host.settle();
    }

    /** Opens the action bar's search field, types the term and submits it from the keyboard. */
    private Intent search(BrowseFoodsActivity browse, String term) {
        // The search action is found by its hint title; opening it puts a SearchTermSearchView in
        // the window.
        act(browse, browse.getString(R.string.search_hint));
        TextView field = (TextView) find(browse.getWindow().getDecorView(), SearchTermSearchView.class)
                .findViewById(com.actionbarsherlock.R.id.abs__search_src_text);
        field.setText(term);
        // The keyboard's search action fires the results intent, which nextStarted returns
        // unstarted so that the caller starts it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        return Host.nextStarted(app);
    }

    @Test
    public void aKeywordFindsFoodsGroceryNamesAndRestaurantsWithMoreOnRequest() {
        BrowseFoodsActivity browse = browse(launch(), 0);
        Activity results = Host.start(search(browse, "an"));
        assertEquals("an", results.getTitle().toString());
        List<String> rows = rows(results, R.id.food_search_list_view);
        // 16 foods match: 15 are shown, then the row that shows more
        assertEquals("Food Items / Plain Non-Fat Greek Yogurt / Chobani", rows.get(0));
        assertEquals(Arrays.asList("Show more results... / 1 additional items found", "Grocery Name Matches / Chobani", "Dannon",
                "Green Giant", "Horizon Organic", "Restaurant Name Matches / No results found"), rows.subList(15, rows.size()));

        // Show more adds the 16th food at position 15 and moves the grocery header down to
        // position 16.
        tapRow(results, R.id.food_search_list_view, "Show more results...");
        assertEquals(Arrays.asList("Bean Burrito / Taco Bell", "Grocery Name Matches / Chobani"),
                rows(results, R.id.food_search_list_view).subList(15, 17));
        // Tapping a grocery name match opens that brand's items.
        tapRow(results, R.id.food_search_list_view, "Dannon");
        assertEquals(Arrays.asList("Fruit on the Bottom, Strawberry / Dannon", "Plain Lowfat Yogurt / Dannon"),
                rows(follow(), android.R.id.list));

        // resume brings the browse screen back to the front before each new search.
        resume(browse);
        results = Host.start(search(browse, "Taco"));
        rows = rows(results, R.id.food_search_list_view);
        // No grocery name matches this term, so that header reports no results while the
        // restaurant header lists the chain.
        assertEquals(Arrays.asList("Grocery Name Matches / No results found", "Restaurant Name Matches / Taco Bell"),
                rows.subList(rows.size() - 2, rows.size()));
        tapRow(results, R.id.food_search_list_view, "Restaurant Name Matches / Taco Bell");
        assertEquals(Arrays.asList("Burritos", "Tacos"), rows(follow(), android.R.id.list));

        // the terms searched are offered again, and searching one again ranks it up
        resume(browse);
        act(browse, browse.getString(R.string.search_hint));
        SearchTermSearchView view = find(browse.getWindow().getDecorView(), SearchTermSearchView.class);
        // Each offered term is read by building its row view from the suggestions adapter.
        List<String> offered = Arrays.asList(shown(view.getSuggestionsAdapter().getView(0, null, view)),
                shown(view.getSuggestionsAdapter().getView(1, null, view)));
        assertEquals(2, view.getSuggestionsAdapter().getCount());
        assertTrue(offered.contains("an") && offered.contains("Taco"));
        ((AutoCompleteTextView) view.findViewById(com.actionbarsherlock.R.id.abs__search_src_text))
                .getOnItemClickListener().onItemClick(null, null, offered.indexOf("Taco"), 0);
        results = follow();
        assertEquals("Taco", results.getTitle().toString());
        assertTrue(rows(results, R.id.food_search_list_view).contains("Restaurant Name Matches / Taco Bell"));
        // Searching the same term a second time raises its ranking to 2.
        assertEquals(Integer.valueOf(2), plates().getUserSearchTermsHistory("Taco", 0).get(0).getRanking());
    }

    @Test
    public void aFoodIsAddedToThePlateForTheChosenAmountAndMealOnly() {
        MainActivity main = launch();
        Activity screen = browse(main, 0);
        for (String row : new String[] {"Fruits & Vegetables", "Fresh Fruit", "Generic", "Banana, raw"}) {
            tapRow(screen, android.R.id.list, row);
            screen = follow();
        }
        // The banana's default serving shows 105 calories.
        assertEquals("105", text(screen, R.id.text_item_calories));
        // The pickers turn by steps from where they start. The assertion below reads 89 × 2.5 =
        // 222.5 calories as 223 and 1 × 2.5 = 2.5 mg of sodium as 3, so halves round up.
        turn(screen, R.id.quantity_picker, 1);
        turn(screen, R.id.amount_picker, 2);
        turn(screen, R.id.type_picker, 2);
        // 2.5 times 100 g, of 89 calories, 22.8 g carbs and 1 mg sodium
        assertEquals(Arrays.asList("223", "57g", "3mg"),
                texts(screen, R.id.text_item_calories, R.id.text_item_carbs, R.id.text_item_sodium));

        // Add with no meal chosen is refused with an alert.
        act(screen, "Add");
        assertEquals("Error: Meal type required", alert());
        tap(screen, R.id.food_item_lunch_button);
        // Turning both pickers back by two steps gives a zero quantity, which is refused too, so
        // nothing is stored for today.
        turn(screen, R.id.quantity_picker, -2);
        turn(screen, R.id.amount_picker, -2);
        act(screen, "Add");
        assertEquals("Error: Please select a quantity greater than 0", alert());
        assertNull(plates().getUserPlate(new Date()));

        // Turning both forward by two steps restores the 2.5 × 100 g serving, as the 223 stored
        // calories confirm.
        turn(screen, R.id.quantity_picker, 2);
        turn(screen, R.id.amount_picker, 2);
        act(screen, "Add");
        assertEquals("Item added to your plate", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        UserPlate plate = plates().getUserPlate(new Date());
        UserPlateItem added = plates().getUserPlateItems(plate).get(0);
        // Plate and item are both new for sync, lunch is stored as meal type id 2, and the amount
        // as 2.5 of the 100 g unit.
        assertEquals(Arrays.<Object>asList(GoMealsSync.SYNC_STATUS_NEW, "Generic : Banana, raw", 2.5f, "100 g", 223, "2", "2",
                GoMealsSync.SYNC_STATUS_NEW), Arrays.<Object>asList(plate.getStatus(), added.getName(), added.getQuantity(),
                added.getUom(), added.getCalories(), added.getUserMealTypeId(), added.getFoodItemId(), added.getStatus()));
        // Back on the main screen, today's total shows the 223 calories just added.
        resume(main);
        assertEquals("223 Cals", text(main, R.id.food_total_calories));
    }
}
