/*
 * Covers the plate once foods are on it. That includes its details screen, editing and ticking
 * items off, saving ticked items as a favourite list, logging and deleting favourite lists, and
 * custom foods. add() logs a food by starting its details screen directly. The favourite and
 * custom builders write straight into the store, so a test can set up data without going through
 * the screens. Assertions read both the screens and the stored rows, including the sync status
 * each change leaves for the next upload.
 */
package com.alrelor.GoMeals.food;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;

import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Food.UserFavoriteListObject;
import com.alrelor.GoMeals.WebService.Food.UserPlateItemObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.norvotro.itskit.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 16 to 23: the plate's details, editing and removing its foods, favourite meals and custom foods. */
@RunWith(RobolectricTestRunner.class)
public class PlateTest extends FoodScreens {

    /** Adds one of a reference food's first unit to the Food tab's day, on the food's details screen. */
    private void add(long foodItemId, int mealButton) {
        // Starting the details screen from an intent skips the browse levels. Source "R" marks a
        // reference food, and mealButton is the view id of one meal button.
        Activity item = Host.start(new Intent(app, FoodItemDetailsActivity.class)
                .putExtra(FoodItemDetailsFragment.EXTRA_FOOD_ITEM_ID, foodItemId)
                .putExtra(FoodItemDetailsFragment.EXTRA_FOOD_ITEM_SOURCE, "R"));
        tap(item, mealButton);
        // Nothing is settled after Add, and callers read the store straight after, which shows the
        // item is written at once.
        act(item, "Add");
    }

    private List<UserPlateItem> eaten(Date day) {
        // The plate is looked up by day, then its items are read. Tests index the items in the
        // order they were logged.
        return plates().getUserPlateItems(plates().getUserPlate(day));
    }

    private Activity details(MainActivity main) {
        // The Details action on the main screen starts the plate details. follow() returns that
        // started screen.
        act(main, "Details");
        return follow();
    }

    @Test
    public void thePlatesDetailsShowItsTotalsAndItsFoodsByMealWithFitbitFoodsReadOnly() {
        MainActivity main = launch();
        // Food 2 at lunch is the raw banana and food 12 at breakfast is whole milk, as the rows
        // below show.
        add(2, R.id.food_item_lunch_button);
        add(12, R.id.food_item_breakfast_button);
        // a snack imported from Fitbit, the same as the banana
        plates().addUserPlateItem(new UserPlateItem(null, "fitbit", "Apple", 105, 27, 1, 0, 14, 1, 0, 3, 1f, "medium", "I",
                plates().getUserPlate(new Date()).getGuid(), "1", 1L, "4", null, "", null, null, null, null, 4, null, 0));

        // The snack uses source "I" and meal type "4", and it points at today's plate by its guid.
        // The pie chart opens the same details screen as the Details action.
        main.getAttachedFragment().getView().findViewById(R.id.pie_chart).performClick();
        // Macro calories use 4 per gram for carbs and protein and 9 per gram for fat: 66 × 4 =
        // 264, 10 × 4 = 40 and 8 × 9 = 72.
        Activity details = follow();
        // 105 + 150 + 105 calories of 66 g carbs, 10 g protein and 8 g fat
        assertEquals(Arrays.asList("360 Calories", "8 g", "5 g", "122 mg", "6 g", "264 Cals", "40 Cals", "72 Cals"),
                texts(details, R.id.food_details_calories, R.id.food_details_total_fat, R.id.food_details_satfat,
                        R.id.food_details_sodium, R.id.food_details_fiber, R.id.food_details_carb_calories,
                        R.id.food_details_protein_calories, R.id.food_details_fat_calories));
        List<String> rows = rows(details, R.id.food_details_list_view);
        // Each meal row gives the meal, its calories, its macro grams, then each food's name,
        // brand and calories. Breakfast holds only the milk, so its totals are the milk's own.
        assertEquals("Breakfast / 150 cal / Carbs  / 12 g / Protein  / 8 g / Fat  / 8 g / Whole Milk / Horizon Organic / 150 cal",
                rows.get(0));
        assertTrue(rows.get(1).startsWith("Lunch / 105 cal") && rows.get(2).startsWith("Snack / 105 cal"));

        // Tapping an imported item shows this notice and starts no screen.
        tapRow(details, R.id.food_details_list_view, "Apple");
        assertEquals("Fitbit Data: This data has been imported from Fitbit. Please visit fitbit.com to edit or delete data",
                alert());
        assertNull(Host.nextStarted(app));
    }

    @Test
    public void aLoggedFoodIsEditedForAnotherAmountAndTickedFoodsAreRemovedForTheNextSync() {
        MainActivity main = launch();
        add(2, R.id.food_item_lunch_button);
        add(12, R.id.food_item_breakfast_button);
        UserPlate plate = plates().getUserPlate(new Date());
        // The plate is stored again marked completed, as if it had already been synced. From then
        // on, an edit must mark its item for update, and a removal must leave a row that uploads
        // as deleted.
        plate.setStatus(GoMealsSync.SYNC_STATUS_COMPLETED);
        plates().addUserPlate(plate);
        // The first item logged is the banana. Its id is kept to prove that Save changes the same
        // row and does not add a new one.
        Long id = eaten(new Date()).get(0).getId();
        Activity details = details(main);

        // Tapping a food on the details screen opens it in the editor with its meal already
        // chosen.
        tapRow(details, R.id.food_details_list_view, "Banana, raw");
        FoodItemDetailsActivity edit = (FoodItemDetailsActivity) follow();
        assertEquals("Edit Food", edit.getSupportActionBar().getTitle());
        assertTrue(((Checkable) edit.findViewById(R.id.food_item_lunch_button)).isChecked());
        // One step up turns 1 medium into 2: 105 × 2 = 210.
        turn(edit, R.id.quantity_picker, 1);
        assertEquals("210", text(edit, R.id.text_item_calories));
        act(edit, "Save");
        assertTrue(edit.isFinishing());
        UserPlateItem edited = eaten(new Date()).get(0);
        assertEquals(Arrays.<Object>asList(id, 2f, 210, "medium", GoMealsSync.SYNC_STATUS_UPDATE), Arrays.<Object>asList(
                edited.getId(), edited.getQuantity(), edited.getCalories(), edited.getUom(), edited.getStatus()));
        // Resuming reloads the list. The banana is at row 1 because breakfast is listed before
        // lunch.
        resume(details);
        assertTrue(rows(details, R.id.food_details_list_view).get(1).endsWith("Banana, raw / Generic / 210 cal"));

        // Delete stays off until a row is ticked.
        assertFalse(action(details, "Delete").isEnabled());
        // Row 0 is breakfast's milk.
        tick(details, R.id.food_details_list_view, 0);
        act(details, "Delete");
        assertEquals("You are about to delete 1 plate item.: Do you want to continue?", alert());
        confirm();
        assertEquals("Items removed from plate", ShadowToast.getTextOfLatestToast());
        // One row is left on screen, and one item is left among the plate's items in the store.
        assertEquals(1, rows(details, R.id.food_details_list_view).size());
        assertEquals(1, eaten(new Date()).size());
        // the removed milk stays stored, and the synced plate uploads it again as deleted
        UserPlateItemObject removed = null;
        for (UserPlateItemObject item : plates().getUnSyncedUserPlateObjects().get(0).getUserPlateItemList()) {
            // Every item of the first unsynced plate is scanned, and the one whose name holds the
            // milk is kept, so the item order does not matter.
            removed = item.getPlateItemName().contains("Whole Milk") ? item : removed;
        }
        // 1 marks the item as deleted in the upload.
        assertEquals(1, removed.getIsDeleted());
    }

    @Test
    public void checkedPlateFoodsAreSavedAsANamedFavourite() {
        MainActivity main = launch();
        add(2, R.id.food_item_lunch_button);
        add(41, R.id.food_item_dinner_button);
        // The Favorite action on the details screen opens a list of every plate food as name and
        // brand.
        act(details(main), "Favorite");
        Activity create = follow();
        assertEquals(Arrays.asList("Banana, raw / Generic", "Crunchy Taco / Taco Bell"), rows(create, android.R.id.list));

        type(create, R.id.name_field, "Taco night");
        // A name alone does not enable Save; at least one food must be ticked.
        assertFalse(action(create, "Save").isEnabled());
        // Only row 1, the taco, is ticked, so the list gets a single item.
        tick(create, android.R.id.list, 1);
        act(create, "Save");
        assertEquals("Favorite food saved", ShadowToast.getTextOfLatestToast());

        UserFavoriteList list = plates().getUserFavoriteListsWithProfileId(GoMealsSync.getUserProfileId()).get(0);
        List<UserFavoriteItem> items = plates().getUserFavoriteItems(list);
        // The stored name is "brand : name". The food id "41" is kept as text with unit 24, and
        // the quantity is 1, the amount that was logged.
        assertEquals(Arrays.<Object>asList("Taco night", 1, "Taco Bell : Crunchy Taco", "R", "41", 24L, 1f),
                Arrays.<Object>asList(list.getName(), items.size(), items.get(0).getName(), items.get(0).getSource(),
                        items.get(0).getFoodItemId(), items.get(0).getFoodItemUomId(), items.get(0).getQuantity()));
    }

    private UserCustomItem custom(String name, int calories, int carbs) {
        // The guid is "custom-" followed by the name. The item is one "1 Piece" serving for the
        // current profile, with the given calories and carbs and zero for every other nutrient.
        UserCustomItem item = new UserCustomItem(null, "custom-" + name, name, GoMealsSync.getUserProfileId(), 1f, "1 Piece",
                calories, carbs, 0, 0, 0, 0, 0, 0, "", "", null, null, null, null, 0, null, 0);
        plates().addUserCustomItem(item);
        return item;
    }

    private UserFavoriteList favourite(String name, String source, String foodItemId, long uomId, float quantity) {
        // The list is created by name and stored, then one item is put in it. The list is returned
        // so callers can add more items.
        UserFavoriteList list = plates().createUserFavoriteList(name);
        plates().addUserFavoriteList(list);
        favouriteItem(list, source, foodItemId, uomId, quantity);
        return list;
    }

    private void favouriteItem(UserFavoriteList list, String source, String foodItemId, long uomId, float quantity) {
        // The item's guid is the list guid followed by the food id, and the food id is also passed
        // as its name. For source "C" the food id is a custom item's guid; for "R" it is a
        // reference food id.
        plates().addUserFavoriteItem(new UserFavoriteItem(null, list.getGuid() + foodItemId, foodItemId, source, quantity,
                list.getGuid(), foodItemId, uomId, "", null, null, null, null, 0, null, 0));
    }

    @Test
    public void aFavouriteMealIsLoggedOnTheFoodTabsDayForTheChosenMeal() {
        MainActivity main = launch();
        // Food 42 is the soft taco, two of unit 24.
        UserFavoriteList list = favourite("Snack time", "R", "42", 24, 2);
        // The custom bar is added to the same list at 1.5 servings, with source "C".
        favouriteItem(list, "C", custom("Granola bar", 190, 29).getGuid(), 0, 1.5f);
        // Yesterday is chosen before browsing. The favourite is then logged on yesterday, and the
        // final assertion checks that today stays empty.
        main.getAttachedFragment().getView().findViewById(R.id.summary_date_prev).performClick();

        // Tab 2 lists the favourite meals.
        BrowseFoodsActivity browse = browse(main, 2);
        tapRow(browse, R.id.food_favorite_list_view, "Snack time");
        Activity favourite = follow();
        assertEquals("Snack time", favourite.getTitle().toString());
        act(favourite, "Add");
        assertEquals("Error: Meal type required", alert());
        tap(favourite, R.id.food_item_snack_button);
        act(favourite, "Add");
        assertEquals("Favorite food added to your plate", ShadowToast.getTextOfLatestToast());

        // Two tacos of 180 calories make 2 × 180 = 360, and 1.5 bars of 190 make 1.5 × 190 = 285.
        // The snack button gives meal type "4".
        List<UserPlateItem> logged = eaten(DateUtil.subtractDays(new Date(), 1));
        // two soft tacos of 180 calories, and one and a half of the custom bar of 190 that it still uses
        assertEquals(Arrays.<Object>asList(2, "Taco Bell : Soft Taco", 360, "taco", "4", "Granola bar", 285, "1 Piece", "C"),
                Arrays.<Object>asList(logged.size(), logged.get(0).getName(), logged.get(0).getCalories(),
                        logged.get(0).getUom(), logged.get(0).getUserMealTypeId(), logged.get(1).getName(),
                        logged.get(1).getCalories(), logged.get(1).getUom(), logged.get(1).getFoodItemSource()));
        assertTrue(eaten(new Date()).isEmpty());
    }

    @Test
    public void tickedFavouriteMealsAreDeletedAndNoneTickedIsRefused() {
        MainActivity main = launch();
        // Two lists are stored. They show under letter rows for their initials.
        favourite("Breakfast club", "R", "12", 2, 1);
        UserFavoriteList tacos = favourite("Taco night", "R", "41", 24, 3);
        BrowseFoodsActivity browse = browse(main, 2);
        assertEquals(Arrays.asList("B / Breakfast club", "T / Taco night"), rows(browse, R.id.food_favorite_list_view));

        // a tick is forgotten when the list is shown again, while Delete stays on
        tick(browse, R.id.food_favorite_list_view, 0);
        // Resuming reloads the list, which drops the tick.
        resume(browse);
        act(browse, "Delete");
        assertEquals("Error: Please select at least one favorited list.", alert());

        // Row 1 is the second list.
        tick(browse, R.id.food_favorite_list_view, 1);
        act(browse, "Delete");
        assertEquals("You are about to delete 1 favorite item.: Do you want to continue?", alert());
        confirm();
        assertEquals("Removed favorite items", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("B / Breakfast club"), rows(browse, R.id.food_favorite_list_view));
        // The list can no longer be found by its guid, yet the unsynced upload still carries it,
        // with both the list and its item flagged as deleted.
        assertNull(plates().getUserFavoriteListWithGuid(tacos.getGuid()));
        UserFavoriteListObject removed = null;
        for (UserFavoriteListObject list : plates().getUnSyncedUserFavoriteListObjects()) {
            removed = list.getFavoriteListId().equals(tacos.getGuid()) ? list : removed;
        }
        assertEquals(Arrays.asList(1, 1), Arrays.asList(removed.getIsDeleted(), removed.getFavoriteItemList().get(0).getIsDeleted()));
    }

    @Test
    public void aCustomFoodIsCreatedOnceItsRequiredFieldsAreFilled() {
        // Tab 3 holds custom foods. Its Create New action opens an empty form.
        BrowseFoodsActivity browse = browse(launch(), 3);
        act(browse, "Create New");
        Activity create = follow();
        type(create, R.id.calories_field, "190");
        type(create, R.id.carbs_field, "29");
        type(create, R.id.protein_field, "4");
        // Tapping the unit starts a chooser. The test starts it by hand, then passes the chooser's
        // result back to the form with returnResult.
        tap(create, R.id.uom);
        Intent chooseUnit = Host.nextStarted(app);
        Activity units = Host.start(chooseUnit);
        tapRow(units, android.R.id.list, "Piece");
        returnResult(create, chooseUnit, units);
        assertEquals("Piece", text(create, R.id.uom));

        // Calories, carbs, protein and a unit are not enough; an empty name is refused.
        act(create, "Save");
        assertEquals("Error: Please complete all required fields", alert());
        type(create, R.id.name_field, "Granola bar");
        act(create, "Save");
        assertEquals("Custom item saved", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        resume(browse);
        // The row shows a letter, the name, and the custom-food label.
        assertEquals(Arrays.asList("G / Granola bar / CUSTOM FOOD"), rows(browse, R.id.food_custom_list_view));
        UserCustomItem saved = plates().getUserCustomItemsWithProfileId(GoMealsSync.getUserProfileId()).get(0);
        // The unit is stored as "1 Piece". Fat, left empty, is stored as 0, and the item is marked
        // new for sync.
        assertEquals(Arrays.<Object>asList("1 Piece", 190, 29, 4, 0, GoMealsSync.SYNC_STATUS_NEW), Arrays.<Object>asList(
                saved.getUom(), saved.getCalories(), saved.getCarbs(), saved.getProtein(), saved.getFat(), saved.getStatus()));
    }

    @Test
    public void aCustomFoodIsLoggedEditedAndDeletedWithTheFavouritesThatUseIt() {
        MainActivity main = launch();
        UserCustomItem bar = custom("Granola bar", 190, 29);
        // A favourite uses the bar, so deleting the bar must warn first and take the favourite
        // list with it.
        favourite("Bar", "C", bar.getGuid(), 0, 1);
        BrowseFoodsActivity browse = browse(main, 3);

        tapRow(browse, R.id.food_custom_list_view, "Granola bar");
        Activity item = follow();
        assertEquals(Arrays.asList("Granola bar", "CUSTOM FOOD", "190"),
                texts(item, R.id.text_item_name, R.id.text_item_category, R.id.text_item_calories));
        tap(item, R.id.food_item_snack_button);
        act(item, "Add");
        // The logged item keeps the custom guid as its food id, with source "C" and the bar's
        // unit.
        UserPlateItem logged = eaten(new Date()).get(0);
        assertEquals(Arrays.<Object>asList("Granola bar", bar.getGuid(), "C", 190, "1 Piece"), Arrays.<Object>asList(
                logged.getName(), logged.getFoodItemId(), logged.getFoodItemSource(), logged.getCalories(), logged.getUom()));

        // The browse screen is still underneath, so tapping the row again opens a fresh item
        // screen.
        tapRow(browse, R.id.food_custom_list_view, "Granola bar");
        item = follow();
        act(item, "Edit");
        // Edit starts the form filled with the saved values. Its result is passed back by hand,
        // and the item screen then shows the new 210.
        Intent editing = Host.nextStarted(app);
        Activity edit = Host.start(editing);
        assertEquals("190", text(edit, R.id.calories_field));
        type(edit, R.id.calories_field, "210");
        act(edit, "Save");
        returnResult(item, editing, edit);
        assertEquals("210", text(item, R.id.text_item_calories));
        // The edit marks the stored custom item for update.
        assertEquals(Integer.valueOf(GoMealsSync.SYNC_STATUS_UPDATE), plates().getUserCustomItemWithGuid(bar.getGuid()).getStatus());

        // Deleting the bar removes the bar and its favourite list, while the plate item logged
        // from it stays.
        act(item, "Delete");
        assertTrue(alert().startsWith("Delete Custom Item?: Your custom item is part of a favorite meal"));
        confirm();
        assertEquals("Custom food item removed", ShadowToast.getTextOfLatestToast());
        resume(browse);
        assertTrue(rows(browse, R.id.food_custom_list_view).isEmpty());
        assertTrue(plates().getUserFavoriteListsWithProfileId(GoMealsSync.getUserProfileId()).isEmpty());
        assertEquals(1, eaten(new Date()).size());
    }
}
