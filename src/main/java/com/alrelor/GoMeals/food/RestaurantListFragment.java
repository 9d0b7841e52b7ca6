/*
 * Lists restaurants in alphabetic sections with a pinned header, filtered by the text typed into a
 * search field. Each load runs FoodManager.getRestaurants on a single background thread, then
 * posts the list to the UI thread. There SectionAdapter rebuilds a RestaurantData that groups
 * names by first letter into sorted sections, with a trailing "#" section for names that do not
 * start with a letter. The adapter maps flat list positions to sections by walking cumulative
 * section sizes. Tapping a row opens the categories screen for that restaurant.
 */
package com.alrelor.GoMeals.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.gomealsdb.Restaurant;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestaurantListFragment extends SherlockFragment
	implements ITSTabbedInteface, Tracking
{
	private Handler handler;
	private AmazingListView mListView;
	private SectionAdapter mAdapter;
    /**
     * A single worker, so filter loads finish in the order they were requested.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    
    private EditText filterText;
	
	@Override
	public String screenName() {return "Android: Restaurant Foods";}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		
		View view = inflater.inflate(R.layout.fragment_food_restaurant_list, container, false);
		
		mListView = (AmazingListView)view.findViewById(R.id.food_restaurant_list_view);
		// Starts with an empty adapter so the list can draw before any data arrives.
		mListView.setAdapter( mAdapter = new SectionAdapter(new ArrayList<Restaurant>()) );
		
		filterText = (EditText)view.findViewById(R.id.filter_field);
		
		filterText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke queues a new load using the field's whole current text.
				getListData(filterText.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        View pinnedHeader = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
		mListView.setPinnedHeaderView( pinnedHeader );
		
		
		return view;
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		// Created on the UI thread, so results posted from the worker are applied there.
		handler = new Handler();
    }
    
    @Override
    public void onResume() {
    	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    	// Loads without a filter, then clears the field. Clearing fires onTextChanged, which
    	// queues another load with the field's text.
    	getListData(null);
    	filterText.setText(null);
    	super.onResume();
    }
    

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
		// The Up button returns to MainActivity. CLEAR_TOP removes the activities stacked above
		// it.
		case android.R.id.home:
		{
			Intent intent = new Intent(getSherlockActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
			break;
		}
		default:
		{
			result = super.onOptionsItemSelected(item);
			break;
		}

		}
		return result;
	}
	
    private void getListData(final String filter) {

        // FoodManager is queried off the UI thread. The adapter is updated only through the
        // handler, and only if the fragment still has an activity.
        pool.execute(new Runnable() {
                public void run() {
                    final List<Restaurant> lists = FoodManager.getInstance(getSherlockActivity()).getRestaurants(filter, 0);
                    handler.post(new Runnable() {
                                public void run() {
                                	if (RestaurantListFragment.this.getSherlockActivity() != null) {
	                                	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	                                    mAdapter.setRestaurants(lists);
                                	}
                                }
                            });
                }
            });
    }
    
	@Override
    public void onTabItemSelected(Context context) {
    	GMTrackingHelper.trackScreenView(context, screenName());
    }
	public class RestaurantData {
		public String TAG = RestaurantData.class.getSimpleName() ;
		
		/**
		 * Section titles: sorted uppercase letters, with "#" appended last when present.
		 * mRestaurants[i] holds the restaurants of mSections.get(i).
		 */
		private ArrayList<String> mSections = new ArrayList<String>();
		private Restaurant[][] mRestaurants = new Restaurant[mSections.size()][];
		
		public List<Pair<String, List<Restaurant>>> getAllData() {
			List<Pair<String, List<Restaurant>>> res
			= new ArrayList<Pair<String, List<Restaurant>>>();
			
			for (int i=0; i<mSections.size(); i++) {
				res.add( getOneSection(i) );
			}
			
			return res;
		}
		
		public List<Restaurant> getFlattenedData() {
			List<Restaurant> res = new ArrayList<Restaurant>();
			
			for (int i=0; i<mSections.size(); i++) {
				res.addAll( getOneSection(i).second );
			}
			
			return res;
		}
		public Pair<Boolean,List<Restaurant>> getRows(int page) {
			List<Restaurant> flattenedData = getFlattenedData();
			if (page==1) {
				return new Pair<Boolean, List<Restaurant>>( true, flattenedData.subList(0, 5) );
			} else {
				SystemClock.sleep(2000);
				return new Pair<Boolean, List<Restaurant>>( (page*5<flattenedData.size()),
						flattenedData.subList((page-1)*5, Math.min(page*5, flattenedData.size())) );
			}
		}
		
		/**
		 * Wraps the section's array with Arrays.asList, so the returned list is fixed-size.
		 */
		public Pair<String, List<Restaurant>> getOneSection(int index) {
			return new Pair<String, List<Restaurant>>(
					mSections.get( index ),
					Arrays.asList(mRestaurants[index]) );
		}
		
		/**
		 * Builds sections from each name's first character, upper-cased in the default locale.
		 * Example: names "bistro", "Apple", "7 Bar" give letters B, A, 7. The 7 only sets
		 * hasNumber, so the sorted sections are [A, B], and then # is added to make [A, B, #]. The
		 * second pass puts each name in the bucket whose title matches its letter, keeping the
		 * input order.
		 */
		public void setRestaurants(List<Restaurant> items) {
			boolean hasNumber = false;
			
			for (Restaurant item : items) {
				String firstLetter = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
				
				// A-Z sometimes we get an item that start with a space ''
				if (!firstLetter.matches("[a-zA-Z]+")) {
					hasNumber = true;
					continue;
				}
				
				// Each letter is added once, no matter how many names share it.
				if (!mSections.contains(firstLetter))
					mSections.add(firstLetter);
			}
			

			// Sorting happens before "#" is appended, so the non-letter section always comes last.
			Collections.sort(mSections);
			
			int size = mSections.size();
			if (hasNumber) {
				mSections.add("#"); size++;
			}
					
			
			// size counts "#" too, so each section gets its own array, built by rescanning all
			// items.
			mRestaurants = new Restaurant[size][];
			for (int i=0; i<mSections.size(); i++) {
				ArrayList<Restaurant> list = new ArrayList<Restaurant>();
				for (Restaurant item:items) {
					String firstLetter = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
					// Non-letter initials are mapped to "#" so they match the appended section.
					if (!firstLetter.matches("[a-zA-Z]+")) {
						firstLetter = "#"; 
					}
					if (mSections.get(i).equals(firstLetter)) 
						list.add(item);
				}
				mRestaurants[i] = list.toArray(new Restaurant[list.size()]);
			}
		}
	}
	
	/**
	 * Adapter over RestaurantData. all caches getAllData, and setRestaurants rebuilds both from
	 * scratch for every new list.
	 */
	class SectionAdapter extends AmazingAdapter {
		List<Pair<String,List<Restaurant>>> all;
		
		RestaurantData data;
		
		public SectionAdapter() {
			setRestaurants(new ArrayList<Restaurant>());
		}
		
		public SectionAdapter(List<Restaurant> userFavoriteLists) {
			setRestaurants(userFavoriteLists);
		}
		
		public void setRestaurants(List<Restaurant> userFavoriteLists) {
			data = new RestaurantData();
			data.setRestaurants( userFavoriteLists );
			all = data.getAllData();
			
			notifyDataSetChanged();
		}
		
		@Override
		protected void onNextPageRequested(int page) {
		}

		
		@Override
		public int getCount() {
			// The total row count is the sum of all section sizes; headers add no rows.
			int res = 0;
			for (int i=0; i<all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public Restaurant getItem(int position) {
			// c is the first flat position of section i. Example with section sizes [3, 2]:
			// position 4 fails section 0 (4 is not below 3), then c becomes 3, and 4 falls in [3,
			// 5), giving item 1 of section 1. Positions past the end return null.
			int c = 0;
			for (int i=0; i<all.size(); i++) {
				if (position>=c && position<all.get(i).second.size()+c)
					return all.get(i).second.get(position-c);
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, not restaurant ids.
			return position;
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// The header inside the row is shown only when the flag is set; otherwise it is
			// hidden, because recycled rows may still show a previous header.
			if (displaySectionHeader) {
				View lSectionHeader = view.findViewById(R.id.header);
				lSectionHeader.setVisibility(View.VISIBLE);
				
				TextView lSectionTitle = (TextView) lSectionHeader.findViewById(R.id.header_title);
				
				
				int section = getSectionForPosition(position);
				Pair<String, List<Restaurant>> sectionPair = data.getOneSection(section);
				
				String sectionTitle = sectionPair.first;
				lSectionTitle.setText(sectionTitle);
				
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {
		    View rowView;
			
		    if (convertView == null) {
			    LayoutInflater inflater = (LayoutInflater) RestaurantListFragment.this.getSherlockActivity()
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    rowView = inflater.inflate(R.layout.listview_food_restaurant_list, parent, false);
		    } else {
		    	rowView = convertView;
		    }
		    
		    final Restaurant item = getItem(position);
		    String text = item.getName();
		    TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
		    textView.setText(text);
		    
		    // A fresh listener is set on every bind, so a recycled row always opens the restaurant
		    // it now shows.
		    rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    	GMTrackingHelper.trackSelectRestaurantCategory(getSherlockActivity(), screenName(), item.getName());
					Intent intent = new Intent(getSherlockActivity(), RestaurantCategoriesActivity.class);
					// Passes the id under the key that RestaurantCategoriesFragment reads in
					// onCreate.
					intent.putExtra(RestaurantCategoriesFragment.EXTRA_RESTAURANT_ID, item.getId());
					intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_NAME", item.getName());
			    	startActivity(intent);
				}
			});
		    
		    return rowView;
		}
		
		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header.findViewById(R.id.header_title);
			lSectionHeader.setVisibility(View.VISIBLE);
			
			int section = getSectionForPosition(position);
			// The title is taken from getSections, which lists the same section order as all.
			String title = getSections()[section];
			lSectionHeader.setText(title);
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped first, then the cumulative row count before that
			// section is returned. With sizes [3, 2], section 1 gives 3. If there are no sections,
			// the loop never runs and 0 is returned.
			int size = all.size();
			if (section<0) section=0;
			if (section>=size) section=size-1;
			int c = 0;
			for (int i=0; i<size; i++) {
				int listSize = all.get(i).second.size();
				if (section==i) { // we are looking for the first row
					                  // in this section
					return c - 1 + 1;
				}
				c += listSize;
			}
			return 0;
		}
		
		@Override
		public int getSectionForPosition(int position) {
			// Walks the same cumulative offsets as getItem, and returns -1 when the position is
			// past every section.
			int c = 0;
			for (int i=0; i<all.size(); i++) {
				int listSize = all.get(i).second.size();
				if (position>=c
				 && position<c+listSize)
					return i;
				c += listSize;
			}
			return -1;
		}
		
		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i=0; i<all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}
}
