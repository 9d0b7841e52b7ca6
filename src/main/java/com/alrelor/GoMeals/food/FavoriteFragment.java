/*
 * Shows one favorite list, lets the user pick a single meal type with four toggle buttons, and
 * copies every listed item onto a plate when the "Add" menu item is chosen. onActivityCreated
 * loads the items on a single background thread and posts them back through a Handler, which
 * stores them in mUserFavoriteItems and builds the list adapter. Adding is a round trip with the
 * host activity: addFavoriteItemsToPlate asks it for the plate, and receivedUserPlate either asks
 * it to add a newly built plate or adds one built plate item per favorite. Nutrient values are
 * scaled by each favorite's quantity and rounded.
 */
package com.alrelor.GoMeals.food;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.gomealsdb.FoodItemDetails;
import com.alrelor.GoMeals.userdb.UserCustomItem;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// requires activity to implement getUserPlate, addUserPlate, addFoodItemToPlate
public class FavoriteFragment extends SherlockListFragment {

    /**
     * Intent extra keys read in onCreate: the list id selects which favorites are loaded, and the
     * name becomes the activity title.
     */
    public static final String EXTRA_FAVORITE_LIST_ID = "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_ID";
    public static final String EXTRA_FAVORITE_LIST_NAME = "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_NAME";

    /**
     * Meal type codes are stored as button tags and written as the plate item's meal type id. The
     * switch in onCreateView matches the literals 0 to 4, so these values must stay in step with
     * it.
     */
    public static final Integer MEAL_TYPE_NONE = 0;
    public static final Integer MEAL_TYPE_BREAKFAST = 1;
    public static final Integer MEAL_TYPE_LUNCH = 2;
    public static final Integer MEAL_TYPE_DINNER = 3;
    public static final Integer MEAL_TYPE_SNACK = 4;
    /**
     * Reference to the ExecutorService to handle background threads
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    private FavoriteListAdapter adapter;
    private Handler handler;
    /**
     * Stays null when the intent lacks the extra, and is passed to the lookup as it is.
     */
    private String mUserFavoriteListId;

    /**
     * Starts empty, so receivedUserPlate adds nothing before the background load finishes. The
     * load then replaces it with a new list.
     */
    private List<UserFavoriteItem> mUserFavoriteItems = new ArrayList<UserFavoriteItem>();

    /**
     * Boxed code of the selected meal; NONE (0) blocks adding. The click listener compares it with
     * equals.
     */
    private Integer mSelectedMealType = MEAL_TYPE_NONE;
    private ToggleButton mBreakfastButton;
    private ToggleButton mLunchButton;
    private ToggleButton mDinnerButton;
    private ToggleButton mSnackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // let the fragment know it controls some menu items
        setHasOptionsMenu(true);

        // Both extras are optional; each is read only when present.
        if (getSherlockActivity().getIntent().hasExtra(EXTRA_FAVORITE_LIST_ID))
            mUserFavoriteListId = getSherlockActivity().getIntent().getStringExtra(EXTRA_FAVORITE_LIST_ID);

        if (getSherlockActivity().getIntent().hasExtra(EXTRA_FAVORITE_LIST_NAME))
            getSherlockActivity().setTitle(getSherlockActivity().getIntent().getStringExtra(EXTRA_FAVORITE_LIST_NAME));

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(
                R.layout.fragment_food_favorites, // Root node of fragment layout
                container,
                false); // Don't immediately attach

        mBreakfastButton = (ToggleButton)rootView.findViewById(R.id.food_item_breakfast_button);
        mLunchButton = (ToggleButton)rootView.findViewById(R.id.food_item_lunch_button);
        mDinnerButton = (ToggleButton)rootView.findViewById(R.id.food_item_dinner_button);
        mSnackButton = (ToggleButton)rootView.findViewById(R.id.food_item_snack_button);

        mBreakfastButton.setTag(MEAL_TYPE_BREAKFAST);
        mLunchButton.setTag(MEAL_TYPE_LUNCH);
        mDinnerButton.setTag(MEAL_TYPE_DINNER);
        mSnackButton.setTag(MEAL_TYPE_SNACK);

        // One shared listener makes the four buttons act as a radio group that can be cleared.
        // Example: with lunch selected, tapping lunch leaves all four off and the selection NONE,
        // while tapping dinner checks dinner and sets the selection to 3.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {

                // The clicked toggle has already flipped itself by the time onClick runs, so all
                // four are cleared and the right one is rechecked below.
                mBreakfastButton.setChecked(false);
                mLunchButton.setChecked(false);
                mDinnerButton.setChecked(false);
                mSnackButton.setChecked(false);

                // only set the true button if we weren't previously on
                if ( !((Integer)view.getTag()).equals(mSelectedMealType) ) {
                    ((ToggleButton)view).setChecked(true);
                    mSelectedMealType = (Integer)view.getTag();
                } else {
                    mSelectedMealType = MEAL_TYPE_NONE;
                }
            }
        };

        mBreakfastButton.setOnClickListener(listener);
        mLunchButton.setOnClickListener(listener);
        mDinnerButton.setOnClickListener(listener);
        mSnackButton.setOnClickListener(listener);

        // Rebuilds the checked state when the view is created again while this field keeps its
        // value.
        switch (mSelectedMealType) {
            case 0:
                // None selected
                break;

            case 1:
                mBreakfastButton.setChecked(true);
                break;

            case 2:
                mLunchButton.setChecked(true);
                break;

            case 3:
                mDinnerButton.setChecked(true);
                break;

            case 4:
                mSnackButton.setChecked(true);
                break;
        }


        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created on the UI thread here, so the runnables posted from the pool run on that thread.
        handler = new Handler();

        // The spinner stays visible until the loaded list is posted back.
        if (getSherlockActivity() != null)
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // Load the favorite items in the background, then show them on the UI thread
        pool.execute(new Runnable() {

            @Override
            public void run() {

                // Runs on the pool thread, keeping the database query off the UI thread.
                final List<UserFavoriteItem> items = PlateManager.getInstance(getSherlockActivity()).getUserFavoriteItemsWithId(mUserFavoriteListId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The activity may be gone by the time this runs, so the progress bar call
                        // is guarded.
                        if (getSherlockActivity() != null)
                            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

                        // The adapter and mUserFavoriteItems share this one list object.
                        mUserFavoriteItems = items;

                        adapter = new FavoriteListAdapter(getSherlockActivity(), items);
                        setListAdapter(adapter);

                    }
                });

            }

        });

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_settings, menu);
        // Item id 12345 in group 1 is the "Add" action matched in onOptionsItemSelected.
        menu.add(1, 12345, 0, "Add").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // After "Add" the method still returns super's result. Other ids go to Common first, which
        // returns true when it handled them.
        switch (item.getItemId()) {
            case 12345:
                addFavoriteItemsToPlate();
                break;

            default:
                if (Common.onOptionItemSelected(item.getItemId(), getSherlockActivity())) {
                    return true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Without a meal type the user gets a blocking error dialog whose OK button only dismisses it.
     * Otherwise the activity is asked for the plate and answers through receivedUserPlate.
     */
    private void addFavoriteItemsToPlate() {

        // display error message if no meal type has been chosen
        if (mSelectedMealType.intValue() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getSherlockActivity());
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder
                    .setMessage("Meal type required")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            // query activity for userPlate, will get callback
            ((FavoriteActivity) getSherlockActivity()).getUserPlate(this);
        }

    }

    /**
     * Called back by the activity. When the plate is null, the activity is handed a newly built
     * plate along with this fragment. Otherwise each favorite becomes a plate item, and the plate
     * is updated by guid after each addition, so n favorites cause n updates.
     */
    public void receivedUserPlate(UserPlate userPlate) {

        if (userPlate == null) {

            ((FavoriteActivity) getSherlockActivity()).addUserPlate(this, buildUserPlate());

        } else {

            // An empty list adds nothing and updates nothing.
            for (UserFavoriteItem item : mUserFavoriteItems) {
                ((FavoriteActivity) getSherlockActivity()).addFoodItemToPlate(buildUserPlateItem(userPlate, item));
                PlateManager.getInstance(getSherlockActivity()).updateUserPlateWithId(userPlate.getGuid());
            }
        }

    }

    /**
     * The new plate gets a fresh guid and FoodFragment's current food date in yyyy-MM-dd form, and
     * its name uses Date.toString. It is marked new with an empty sync date. The user profile id
     * is set as owner, creator and updater.
     */
    private UserPlate buildUserPlate() {
        String userplateGuid = new Guid().stringValue();

        UserPlate userPlate = new UserPlate();
        userPlate.setGuid(userplateGuid);

        Date currentFoodDate = FoodFragment.getCurrentFoodDate();
        userPlate.setDate(Common.parseDate(currentFoodDate, "yyyy-MM-dd"));
        userPlate.setName("Plate for " + currentFoodDate.toString());
        userPlate.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        userPlate.setSyncDate("");
        userPlate.setUserProfileId(GoMealsSync.getUserProfileId());
        userPlate.setCreatedBy(GoMealsSync.getUserProfileId());
        userPlate.setUpdatedBy(GoMealsSync.getUserProfileId());
        userPlate.setCreatedDate(Common.getCurrentDateTime());
        userPlate.setUpdatedDate(Common.getCurrentDateTime());

        return userPlate;
    }

    /**
     * Source "C" reads a custom item by guid. Any other source parses the food item id as a long
     * and looks up details by id and unit of measure. Each nutrient is multiplied by the
     * favorite's quantity.
     */
    private UserPlateItem buildUserPlateItem(UserPlate plate, UserFavoriteItem item) {

        Float calories = null;
        Float fat = null;
        Float satfat = null;
        Float carbs = null;
        Float sodium = null;
        Float fiber = null;
        Float sugar = null;
        Float protein = null;
        Float multiple = item.getQuantity();

        String itemName = null;
        String uomName = null;

        // Any exception, such as a missing row, an unparsable id or a null value, is logged and
        // leaves the remaining values null. Below, null nutrients become 0 and a null name falls
        // back to the favorite's own name.
        try {


            if (item.getSource().equals("C")) {

                UserCustomItem customItem = PlateManager.getInstance(getSherlockActivity()).getUserCustomItemWithGuid(item.getFoodItemId());

                itemName = customItem.getName();
                uomName = customItem.getUom();

                // Custom values go through intValue() before scaling, so any fractional part is
                // dropped before the multiplication.
                calories = customItem.getCalories().intValue() * multiple;
                fat = customItem.getFat().intValue() * multiple;
                satfat = customItem.getSatfat().intValue() * multiple;
                carbs = customItem.getCarbs().intValue() * multiple;
                sodium = customItem.getSodium().intValue() * multiple;
                fiber = customItem.getFiber().intValue() * multiple;
                sugar = customItem.getSugar().intValue() * multiple;
                protein = customItem.getProtein().intValue() * multiple;

            } else {

                // Non-custom ids must be numeric strings; otherwise Long.parseLong throws, and the
                // catch below handles it.
                FoodItemDetails foodItemDetails = FoodManager.getInstance(getSherlockActivity())
                        .getFoodItemDetails(Long.valueOf(Long.parseLong(item.getFoodItemId())), item.getFoodItemUomId());

                itemName = foodItemDetails.getFoodItemName();
                uomName = foodItemDetails.getFoodUomName();

                calories = foodItemDetails.getCalories() * multiple;
                fat = foodItemDetails.getFat() * multiple;
                satfat = foodItemDetails.getSatfat() * multiple;
                carbs = foodItemDetails.getCarbs() * multiple;
                sodium = foodItemDetails.getSodium() * multiple;
                fiber = foodItemDetails.getFiber() * multiple;
                sugar = foodItemDetails.getSugar() * multiple;
                protein = foodItemDetails.getProtein() * multiple;


            }
        } catch (Exception e) {
            Log.e("Favorite Food", "Exception", e);
        }

        // Initialise a new UserPlateItem
        UserPlateItem userPlateItem = new UserPlateItem();
        userPlateItem.setGuid(new Guid().stringValue());
        // Math.round of a float gives an int. For example, 95.4 calories at quantity 2 is 190.8,
        // stored as 191.
        userPlateItem.setCalories(Math.round(calories == null ? 0 : calories));
        userPlateItem.setCarbs(Math.round(carbs == null ? 0 : carbs));
        userPlateItem.setFat(Math.round(fat == null ? 0 : fat));
        userPlateItem.setFiber(Math.round(fiber == null ? 0 : fiber));
        userPlateItem.setProtein(Math.round(protein == null ? 0 : protein));
        userPlateItem.setSatfat(Math.round(satfat == null ? 0 : satfat));
        userPlateItem.setSugar(Math.round(sugar == null ? 0 : sugar));
        userPlateItem.setSodium(Math.round(sodium == null ? 0 : sodium));
        // The quantity is kept unscaled; only the nutrients above are multiplied by it.
        userPlateItem.setQuantity(multiple);
        userPlateItem.setFoodItemId(item.getFoodItemId().toString());
        userPlateItem.setFoodItemSource(item.getSource());
        userPlateItem.setFoodItemUomId(item.getFoodItemUomId());
        userPlateItem.setName(itemName == null ? item.getName() : itemName);
        userPlateItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
        // Stored as the code's string form, for example "2" for lunch.
        userPlateItem.setUserMealTypeId(mSelectedMealType.toString());
        userPlateItem.setUserPlateId(plate.getGuid());
        userPlateItem.setUom(uomName);
        userPlateItem.setCreatedDate(Common.getCurrentDateTime());
        userPlateItem.setUpdatedDate(Common.getCurrentDateTime());

        return userPlateItem;
    }



    /**
     * Adapter over the list loaded in onActivityCreated; each row's id is simply its position.
     */
    class FavoriteListAdapter extends BaseAdapter {
        private List<UserFavoriteItem> mItems = new ArrayList<UserFavoriteItem>();
        private final Context context;

        public FavoriteListAdapter(Context context, List<UserFavoriteItem> items) {
            this.context = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView;

            // Inflates a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.simple_list_item_2, parent, false);
            } else {
                rowView = convertView;
            }

            UserFavoriteItem favorite = (UserFavoriteItem) getItem(position);

            String t1;
            String t2 = "";

            // Custom names are shown whole. Other names are split at colons, with the spaces
            // around them trimmed. "Apple : raw" gives "Apple" and "raw", while "A:B:C" shows only
            // "A" and "B".
            if (favorite.getSource().equals("C")) {
                t1 = favorite.getName();
            } else {
                String[] s = favorite.getName().split("\\s*:\\s*");
                t1 = s[0];

                if (s.length > 1)
                    t2 = s[1];
            }

            // The second line is always set, to "" when there is no second part, so recycled rows
            // do not keep old text.
            TextView text1View = (TextView) rowView.findViewById(android.R.id.text1);
            text1View.setText(t1);

            TextView text2View = (TextView) rowView.findViewById(android.R.id.text2);
            text2View.setText(t2);

            return rowView;

        }

    }

}
