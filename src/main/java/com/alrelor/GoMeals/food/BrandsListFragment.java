/*
 * Lists the vendors for the food category named in the hosting activity's intent. Once the
 * activity exists, an empty adapter is installed and the spinner starts. Vendors are then loaded
 * on a single background thread and posted back to the main thread into setVendors, which swaps
 * the list and stops the spinner. Tapping a row opens FoodItemsActivity for that vendor and
 * category. The home item returns to MainActivity.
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
import com.actionbarsherlock.view.MenuItem;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.gomealsdb.Vendor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrandsListFragment extends SherlockListFragment {
    /**
     * When this extra is absent, mFoodCategoryId stays null and that null is what the vendor query
     * receives.
     */
    public static final String EXTRA_FOOD_CATEGORY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_FOOD_CATEGORY_ID";

    /**
     * With a single worker thread, vendor loads run one at a time in the order they are submitted.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private List<Vendor> mVendors;
    private VendorListAdapter mListAdapter;
    private Handler handler;
    /**
     * Boxed Long so a missing category can be told apart from an id of 0.
     */
    private Long mFoodCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getActivity().getIntent().hasExtra(EXTRA_FOOD_CATEGORY_ID))) {
            mFoodCategoryId = getActivity().getIntent().getLongExtra(EXTRA_FOOD_CATEGORY_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_food_brands_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built on the main thread, so the Handler's posts run there, where the adapter and views
        // may be touched.
        handler = new Handler();

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // Empty placeholder so getCount is 0 and the list draws blank until the background load
        // finishes.
        mVendors = Collections.emptyList();
        mListAdapter = new VendorListAdapter(getSherlockActivity(), mVendors);
        setListAdapter(mListAdapter);

        pool.execute(new Runnable() {

            public void run() {
                final List<Vendor> vendors = FoodManager.getInstance(getSherlockActivity()).getVendors(mFoodCategoryId);

                // The query result is handed back to the main thread; it is never applied from the
                // pool thread.
                handler.post(new Runnable() {
                    public void run() {
                        setVendors(vendors);
                    }
                });
            }
        });


        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                // Clears focus from the list on every scroll callback.
                view.clearFocus();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case android.R.id.home: {

            Intent intentHome = new Intent(getSherlockActivity(), MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity in the task, rather
            // than stacking a new copy on top.
            intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            return true;
        }

        default: {
            return super.onOptionsItemSelected(item);
        }
        }
    }

    /**
     * Replaces both the fragment's list and the adapter's list, so the click handler indexes the
     * same list that is on screen.
     */
    public void setVendors(List<Vendor> vendors) {
        mVendors = vendors;
        mListAdapter.mVendors = mVendors;
        mListAdapter.notifyDataSetChanged();

        // The posted result can arrive after the fragment has left its activity; the spinner is
        // only touched when an activity is still attached.
        if (getSherlockActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), FoodItemsActivity.class);
        // The row position indexes mVendors directly, since the adapter shows that list in order.
        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_VENDOR_ID", mVendors.get(position).getId());
        // The category id is passed boxed, so a null category travels as null instead of being
        // unboxed.
        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_CATRGORY_ID", mFoodCategoryId);
        getActivity().startActivity(intent);
        
        l.clearFocus();
    }

    private class VendorListAdapter extends BaseAdapter {
        private final Context context;
        private List<Vendor> mVendors = new ArrayList<Vendor>();

        public VendorListAdapter(Context context, List<Vendor> vendorList) {
            this.context = context;
            mVendors = vendorList;
        }

        public int getCount() {
            return mVendors.size();
        }

        public Object getItem(int position) {
            return mVendors.get(position);
        }

        public long getItemId(int position) {
            // The id is just the row position; the vendor's own id is read from the list in
            // onListItemClick.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Reuses a recycled row when one is offered and inflates a new one only when none is.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.simple_list_item_1, parent, false);
            }

            Vendor vendor = (Vendor) getItem(position);

            TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
            textView.setText(vendor.getName());

            return rowView;
        }
    }
}
