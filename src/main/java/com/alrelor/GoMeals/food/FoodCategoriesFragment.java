/*
 * Lists food categories, loaded off the main thread through FoodManager and shown one name per
 * row. When the starting intent carries EXTRA_PARENT_CATEGORY_ID, the categories under that id are
 * loaded; otherwise the id stays null. Tapping a row without a parent relaunches
 * FoodCategoriesActivity with the tapped category as parent, and tapping with a parent opens
 * BrandsActivity for that category. The adapter starts with an empty list, and setFoodCategories
 * swaps in the loaded list on the main thread.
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
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.gomealsdb.FoodCategory;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodCategoriesFragment extends SherlockListFragment implements ITSTabbedInteface, Tracking {

	@Override
	public String screenName() {
		return "Android: Grocery & Generic Foods";
	}

	private Handler handler;
	
	/**
	 * A single worker thread runs the category load.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	public static final String EXTRA_PARENT_CATEGORY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_PARENT_CATEGORY_ID";
	
	private FoodCategoryListAdapter mListAdapter;
	private List<FoodCategory> mFoodCategories;
	/**
	 * Null when no extra was given; it decides both what is loaded and where a tap navigates.
	 */
	private Long mParentCategoryId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		if (getActivity().getIntent().hasExtra(EXTRA_PARENT_CATEGORY_ID)) {
		
			// The default of 0 is never used, because hasExtra was checked first.
			mParentCategoryId = getActivity().getIntent().getLongExtra(EXTRA_PARENT_CATEGORY_ID, 0);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_food_grocery_list,
				container, false);

		return view;
    }
 
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

        // Created on the main thread, so the posted result is applied there.
        handler = new Handler();
        
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        
        // An immutable empty placeholder until the load returns; setFoodCategories replaces it
        // rather than adding to it.
        mFoodCategories = Collections.emptyList();
        
        mListAdapter = new FoodCategoryListAdapter(getActivity(), mFoodCategories);
        
        setListAdapter(mListAdapter);

        // Read on the main thread and passed to the worker.
        final android.support.v4.app.FragmentActivity activity = getActivity();
        pool.execute(new Runnable() {
			
			@Override
			public void run() {
				final List<FoodCategory> categories = FoodManager.getInstance(activity).getFoodCategories(mParentCategoryId);
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The fragment may have been detached while the load ran; in that case the
						// result is dropped.
						if (getActivity() == null) return;
						setFoodCategories(categories);
						
					}
				});
			}
		});
        
        // ListView Scroll Listener
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Any focused row loses focus while the list scrolls.
				view.clearFocus();
			}
		});
    }
	
	@Override
	public void onTabItemSelected(Context c) {
		GMTrackingHelper.trackScreenView(c, screenName());
	}
	
	public void setFoodCategories(List<FoodCategory> categories) {
		mFoodCategories = categories;
		// The adapter shares the same list object as mFoodCategories, so a position in
		// onListItemClick indexes the displayed row.
		mListAdapter.mCategories = mFoodCategories;
		mListAdapter.notifyDataSetChanged();
		
		// Turns off the spinner started in onActivityCreated.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}
	
	// Adapter
	
	private class FoodCategoryListAdapter extends BaseAdapter {

		/**
		 * This initial value is replaced by the constructor's list.
		 */
		private List<FoodCategory> mCategories = new ArrayList<FoodCategory>();

		private final Context context;

		public FoodCategoryListAdapter(Context context, List<FoodCategory> categoryList) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			// A recycled row is reused; a new one is inflated only when none is offered.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.simple_list_item_1, parent, false);
			} else {
				rowView = convertView;
			}
			
			FoodCategory foodCategory = (FoodCategory)getItem(position);
			TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
			textView.setText(foodCategory.getName());
			
			return rowView;
		}

	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Without a parent, a tap drills one level down; with a parent, it opens the brands for
        // that category.
        if (mParentCategoryId == null) {
        	Intent intent = new Intent(getActivity(), FoodCategoriesActivity.class);
        	intent.putExtra(EXTRA_PARENT_CATEGORY_ID, mFoodCategories.get(position).getId());
        	getActivity().startActivity(intent);
        } else {
        	Intent intent = new Intent(getActivity(), BrandsActivity.class);
        	intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_CATEGORY_ID", mFoodCategories.get(position).getId());
        	getActivity().startActivity(intent);
        }
        
        // Clears focus from the list after the new screen is started.
        l.clearFocus();
    }
}
