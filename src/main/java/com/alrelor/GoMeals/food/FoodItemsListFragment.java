/*
 * Shows the food items picked by ids read from the hosting activity's intent. onCreate reads those
 * ids, then onActivityCreated installs an empty adapter, turns on the progress spinner and runs
 * the database query on a single background thread. The result is posted back through a Handler to
 * setFoodItems, which hands the list to the adapter and hides the spinner. Tapping a row sends a
 * tracking event and opens the item's detail screen.
 */
package com.alrelor.GoMeals.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.gomealsdb.FoodItem;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A list fragment showing the food items of a vendor food category or of a
 * restaurant menu category, chosen through the hosting activity's intent extras.
 */
public class FoodItemsListFragment extends SherlockListFragment {

    public static final String EXTRA_RESTAURANT_ID = "com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_ID";
    public static final String
            EXTRA_VENDOR_ID = "com.alrelor.GoMeals.private.intent.EXTRA_VENDOR_ID";
    public static final String EXTRA_MENU_CATEGORY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_MENU_CATEGORY_ID";
    public static final String EXTRA_FOOD_CATEGORY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_FOOD_CATRGORY_ID";
    private List<FoodItem> mFoodItems;
    /**
     * Each id stays null when its extra is absent, and that null decides which query
     * onActivityCreated runs.
     */
    private Long mVendorId = null, mMenuCategoryId = null, mRestaurantId = null;
    private Long mFoodCategoryId = null;
    private FoodItemListAdapter mListAdapter;
    /**
     * With one worker thread, loads run off the UI thread and one at a time.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Created in onActivityCreated, which runs on the UI thread, so runnables posted to it run
     * there too.
     */
    private Handler handler;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FoodItemsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hasExtra check keeps the field null when the extra is missing, so the 0 default of
        // getLongExtra never reaches the field.
        if (getActivity().getIntent().hasExtra(EXTRA_VENDOR_ID)) {
            mVendorId = getActivity().getIntent().getLongExtra(EXTRA_VENDOR_ID, 0);
        }
        if (getActivity().getIntent().hasExtra(EXTRA_FOOD_CATEGORY_ID)) {
            mFoodCategoryId = getActivity().getIntent().getLongExtra(EXTRA_FOOD_CATEGORY_ID, 0);
        }
        if (getActivity().getIntent().hasExtra(EXTRA_RESTAURANT_ID)) {
            mRestaurantId = getActivity().getIntent().getLongExtra(EXTRA_RESTAURANT_ID, 0);
        }

        if (getActivity().getIntent().hasExtra(EXTRA_MENU_CATEGORY_ID)) {
            mMenuCategoryId = getActivity().getIntent().getLongExtra(EXTRA_MENU_CATEGORY_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_food_items_list, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        // Starting with an empty list gives the adapter a count of 0 until the load finishes.
        mFoodItems = Collections.emptyList();
        mListAdapter = new FoodItemListAdapter(this.getActivity(), mFoodItems);
        setListAdapter(mListAdapter);
        pool.execute(new Runnable() {
            @Override
            public void run() {

                // A vendor id wins over restaurant ids, and the vendor query may get a null food
                // category. The list stays null if there is no vendor id and the restaurant and
                // menu category ids are not both set.
                List<FoodItem> foodItemsStorage = null;
                if (mVendorId != null) {
                    foodItemsStorage = FoodManager.getInstance(getActivity())
                            .getFoodItemsWithVendorFoodCategory(mVendorId, mFoodCategoryId);
                } else if (mRestaurantId != null && mMenuCategoryId != null) {
                    foodItemsStorage = FoodManager.getInstance(getActivity()).getFoodItems(mRestaurantId, mMenuCategoryId);
                }
                // Copied into a final local so the anonymous Runnable below can capture it.
                final List<FoodItem> finalFoodItemsStorage = foodItemsStorage;
                // The adapter and the progress bar must be changed on the UI thread, so the result
                // goes back through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFoodItems(finalFoodItemsStorage);
                    }
                });
            }
        });
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Clears focus from the rows on every scroll callback.
                absListView.clearFocus();
            }
        });


    }

    /**
     * Updates the fragment's list and the adapter's list together, so a clicked position indexes
     * the same list the rows show. Any exception is logged and not thrown, including the one when
     * the fragment has no activity and getSherlockActivity() returns null.
     */
    public void setFoodItems(List<FoodItem> foodItemsStorage) {
        try {
            mFoodItems = foodItemsStorage;
            // The outer class can reach the inner adapter's private field directly.
            mListAdapter.mFoodItems = mFoodItems;
            mListAdapter.notifyDataSetChanged();
            if (getSherlockActivity() == null) {
                Log.d("setFoodItems", "NULL");
            }
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Exception", ex);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A null or 0 restaurant id both count as grocery. The host activity must implement
        // Tracking, or the cast throws.
        if (mRestaurantId != null && mRestaurantId != 0) {
            GMTrackingHelper.trackSelectRestaurantFood(this.getSherlockActivity(),
                    ((Tracking) getSherlockActivity()).screenName(), mFoodItems.get(position).getName());
        } else {
            GMTrackingHelper.trackSelectGroceryFood(this.getSherlockActivity(),
                    ((Tracking) getSherlockActivity()).screenName(), mFoodItems.get(position).getName());
        }
        // The detail screen needs both the id and the source, which are sent under literal keys
        // here.
        Intent intent = new Intent(getActivity(), FoodItemDetailsActivity.class);
        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_ID", mFoodItems.get(position).getId());
        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_SOURCE", mFoodItems.get(position).getSource());
        getActivity().startActivity(intent);
        // Clears focus after launching, matching what the scroll listener does.
        l.clearFocus();
    }


    /**
     * Adapter over the current list, showing each item's title and quantity in a two-line row.
     */
    private class FoodItemListAdapter extends BaseAdapter {
        private List<FoodItem> mFoodItems = new ArrayList<FoodItem>();
        private final Context context;

        public FoodItemListAdapter(Context context, List<FoodItem> foodItemList) {

            this.context = context;
            mFoodItems = foodItemList;

        }

        @Override
        public int getCount() {

            return mFoodItems.size();
        }

        @Override
        public Object getItem(int position) {


            return mFoodItems.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the row id, so the id given to onListItemClick is just the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            // A recycled convertView is reused, so the layout is only inflated for new rows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.simple_list_item_2, parent, false);

            } else {
                rowView = convertView;
            }

            FoodItem foodItem = (FoodItem) getItem(position);
            // Names are stored as "quantity : title"
            final String lcTextTitle = foodItem.getName().split("\\s*:\\s*")[1];
            // The colon and any spaces around it are dropped, so "2 cups : Rice" gives a quantity
            // of "2 cups" and a title of "Rice".
            final String lcQty = foodItem.getName().split("\\s*:\\s*")[0];
            TextView textView = (TextView) rowView
                    .findViewById(android.R.id.text1);
            textView.setText(lcTextTitle);
            TextView qtyTextView = (TextView) rowView
                    .findViewById(android.R.id.text2);
            qtyTextView.setText(lcQty);


            return rowView;
        }
    }
}
