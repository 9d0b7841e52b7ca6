/*
 * Sorts plate items into named meal sections and hands them out as a list of sections, one flat
 * list, or fixed-size pages. setUserPlateItems must run first: it fills the static section names
 * and the per-section arrays, and every getter reads both by the same index.
 */
package com.alrelor.GoMeals.food;

import android.os.SystemClock;
import android.util.Pair;

import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserPlateItemData {

    public static final String TAG = UserPlateItemData.class.getSimpleName();

    /**
     * A meal type id is used as the position in this array, so id "3" maps to "Dinner"; an id
     * outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static String[] SECTIONS = {"Other", "Breakfast", "Lunch", "Dinner", "Snacks"};
    private static ArrayList<String> sSections = new ArrayList<String>();
    /**
     * Runs in step with sSections and has zero rows until setUserPlateItems resizes it.
     */
    private static UserPlateItem[][] sUserPlateItems = new UserPlateItem[sSections.size()][];

    public static List<Pair<String, List<UserPlateItem>>> getAllData() {

        List<Pair<String, List<UserPlateItem>>> res =
                new ArrayList<Pair<String, List<UserPlateItem>>>();

        for (int i = 0; i < sSections.size(); i++) {
            res.add(getOneSection(i));
        }

        return res;
    }

    public static List<UserPlateItem> getFlattenedData() {

        List<UserPlateItem> res = new ArrayList<>();

        for (int i = 0; i < sSections.size(); i++) {
            res.addAll(getOneSection(i).second);
        }

        return res;
    }

    private static final int PAGE_SIZE = 5;

    /**
     * Pages start at 1 and hold five items, and the flag tells whether more items remain. With 12
     * items, page 1 gives items 0 to 4 and true, page 2 gives 5 to 9 and true, and page 3 gives 10
     * and 11 and false, since 15 is at least 12. Every page after the first blocks the calling
     * thread for two seconds.
     */
    public static Pair<Boolean, List<UserPlateItem>> getRows(int page) {

        List<UserPlateItem> userPlateItems = getFlattenedData();

        if (page == 1) {
            // first page
            return new Pair<>(userPlateItems.size() > PAGE_SIZE,
                    userPlateItems.subList(0, Math.min(PAGE_SIZE, userPlateItems.size())));
        }

        SystemClock.sleep(2000);

        boolean haveMore = !(page * PAGE_SIZE >= userPlateItems.size());

        return new Pair<>(haveMore,
                userPlateItems.subList(
                        (page - 1) * PAGE_SIZE,
                        Math.min(page * PAGE_SIZE, userPlateItems.size())));
    }

    public static Pair<String, List<UserPlateItem>> getOneSection(int index) {
        return new Pair<>(
                sSections.get(index),
                Arrays.asList(sUserPlateItems[index]));
    }

    public static void setUserPlateItems(List<UserPlateItem> userPlateItems) {
        // Given a number of UserPlateItems, get the sections and the contents of each,
        // where the contents of each section keep the order in which the UserPlateItems are

        // sSections will build up as sections are discovered
        for (UserPlateItem userPlateItem : userPlateItems) {

            // Sections are added in the order they are first seen, not in id order: ids "3", "1",
            // "3" give Dinner then Breakfast, and Dinner holds the first and third items. Names
            // from earlier calls are kept, so a section with no items in this list gets an empty
            // array.
            int userMealTypeId = Integer.parseInt(userPlateItem.getUserMealTypeId());
            if (!sSections.contains(SECTIONS[userMealTypeId]))
                sSections.add(SECTIONS[userMealTypeId]);

            // The array is reallocated for each item, so after the loop its length equals the
            // section count. Its old contents are dropped and refilled below.
            sUserPlateItems = new UserPlateItem[sSections.size()][];
        }

        // populate the appropriate sections with UserPlateItems in their order
        for (int i = 0; i < sSections.size(); i++) {

            ArrayList<UserPlateItem> userPlateItemsArray = new ArrayList<>();

            for (UserPlateItem userPlateItem : userPlateItems) {
                int userMealTypeId = Integer.parseInt(userPlateItem.getUserMealTypeId());

                if (sSections.get(i).equals(SECTIONS[userMealTypeId]))
                    userPlateItemsArray.add(userPlateItem);
            }

            sUserPlateItems[i] = userPlateItemsArray.toArray(new UserPlateItem[userPlateItemsArray.size()]);
        }
    }
}
