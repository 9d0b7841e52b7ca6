/*
 * Shows the menu categories of one restaurant as a plain list, and opens the items screen for the
 * category the user taps. The restaurant id is read from the host activity's intent in onCreate.
 * onActivityCreated installs an empty adapter, shows the action-bar spinner, and loads the
 * categories on a single background thread. The result is posted back to the UI thread, where
 * setMenuCategories swaps in the adapter's list and hides the spinner.
 */
package com.alrelor.GoMeals.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.gomealsdb.MenuCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestaurantCategoriesFragment extends SherlockListFragment {
	/**
	 * Intent key for the restaurant id. It is read here, passed on to the items screen, and also
	 * written by RestaurantListFragment.
	 */
	public static final String EXTRA_RESTAURANT_ID = "com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_ID";
	
	private Handler handler;
	private MenuCategoryListAdapter mListAdapter;
	private List<MenuCategory> mMenuCategories;
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Boxed so it stays null when the intent carries no id. In that case null is passed to
     * getMenuCategories and forwarded on clicks.
     */
    private Long mRestaurantId;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    if (getActivity().getIntent().hasExtra(EXTRA_RESTAURANT_ID)) {
	    	// The 0 default is never used, because hasExtra was checked first.
	    	mRestaurantId = getActivity().getIntent().getLongExtra(EXTRA_RESTAURANT_ID, 0);
	    }
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		
		View view = inflater.inflate(R.layout.fragment_food_restaurant_category_list, container, false);
		return view;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		// Created on the UI thread in this callback, so runnables posted to it later run where
		// views may be touched.
		handler = new Handler();
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		// An empty list lets the ListView draw zero rows until the background load returns.
		mMenuCategories = Collections.emptyList();
		mListAdapter = new MenuCategoryListAdapter(getActivity(), mMenuCategories);
        setListAdapter(mListAdapter);
        
        // Captured on the UI thread so the worker never calls getActivity itself.
        final android.support.v4.app.FragmentActivity activity = getActivity();
        // A single-thread executor runs loads one at a time, in the order they were submitted.
        pool.execute(new Runnable() {
                public void run() {
                    final List<MenuCategory> categories = FoodManager.getInstance(activity).getMenuCategories(mRestaurantId);
                    handler.post(new Runnable() {
                                public void run() {
                                	// The fragment may have been detached before the load
                                	// finished. getActivity is then null, the result is dropped,
                                	// and setMenuCategories, which needs the activity, is skipped.
                                	if (getActivity() == null) return;
                                	setMenuCategories(categories);
                                }
                            });
                }
            });
    }
	
    /**
     * Must run on the UI thread. It shares the list reference with the adapter instead of copying
     * it, so the adapter's rows and the indexes used by onListItemClick stay aligned.
     */
    public void setMenuCategories(List<MenuCategory> categories)
    {
    	mMenuCategories = categories;
    	mListAdapter.mCategories = mMenuCategories;
    	mListAdapter.notifyDataSetChanged();
    	// Turns off the spinner switched on in onActivityCreated.
    	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	Intent intent = new Intent(getSherlockActivity(), FoodItemsActivity.class);
    	intent.putExtra(EXTRA_RESTAURANT_ID, mRestaurantId);
    	// position indexes mMenuCategories directly, because the adapter shows that same list in
    	// the same order.
    	intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_MENU_CATEGORY_ID", mMenuCategories.get(position).getId());
    	startActivity(intent);
    }
    
    /**
     * Adapter over a list of MenuCategory that renders each one as a single line of text.
     */
    private class MenuCategoryListAdapter extends BaseAdapter {
		private final Context context;
		
		private List<MenuCategory> mCategories = new ArrayList<MenuCategory>();
		
		public MenuCategoryListAdapter(Context context, List<MenuCategory> categoryList) {
		    this.context = context;
		    mCategories = categoryList;
		}


		@Override
		public int getCount() {
			return mCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategories.get(position);
		}
		
		@Override
		public long getItemId(int position) {
		    // Row ids are just positions; callers use mMenuCategories to reach the real category
		    // id.
		    return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    View rowView;
		    
		    // Recycled rows are reused, and a new row is inflated only when none is offered.
		    // Either way, text1 is overwritten with this position's name.
		    if (convertView == null) {
		    	
			    LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    rowView = inflater.inflate(R.layout.simple_list_item_1, parent, false);
		    } else {
		    	rowView = convertView;
		    }
		    
		    MenuCategory menuCategory = (MenuCategory)getItem(position);
		    
		    TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
		    textView.setText(menuCategory.getName());
		
		    return rowView;
		}
	}
}
