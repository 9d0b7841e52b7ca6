/*
 * Shows the user's favorite lists in an alphabetically sectioned list, with a checkbox on each row
 * and a Delete action in the options menu. Lists are loaded on a single background thread and
 * handed back to the main thread. There SectionAdapter rebuilds UserFavoriteListData, which groups
 * the lists by first letter and refills the shared sortedUserFavoriteListForDeletion in display
 * order. checkedList is sized to match that order, so a row position, its checkbox flag and its
 * entry in sortedUserFavoriteListForDeletion share one index. Pressing Delete collects the checked
 * entries, confirms with a dialog, removes them through PlateManager and reloads the list.
 */
package com.alrelor.GoMeals.food;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserFavoriteList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoritesListFragment extends SherlockFragment  implements ITSTabbedInteface, Tracking {

	@Override
	public String screenName() {
		// Also reported by onTabItemSelected when this fragment's tab is chosen.
		return "Android: Favorite Foods";
	}

	/**
	 * Created in onActivityCreated on the main thread, so callbacks posted to it run there;
	 * getListData needs it set, which holds because onActivityCreated runs before onResume.
	 */
	private Handler handler;
	
	/**
	 * One worker thread, so loads queued from onActivityCreated, onResume and deletion run one
	 * after another in the order submitted.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	private AmazingListView mListView;
	private SectionAdapter mAdapter;
	/**
	 * Filled from checkedList only when Delete is pressed and emptied after a deletion; its size
	 * also decides whether the Delete item starts enabled.
	 */
	private List<UserFavoriteList> mUserFavoriteListsToDelete = new ArrayList<UserFavoriteList>(); 
	/**
	 * Every favorite list in the order the rows are displayed, rebuilt by
	 * UserFavoriteListData.setUserFavoriteListItems; index i is the item at adapter position i.
	 */
	private List<UserFavoriteList> sortedUserFavoriteListForDeletion = new ArrayList<UserFavoriteList>();
	/**
	 * One flag per row, replaced by an all-false array each time the adapter gets new data, so a
	 * reload clears every check.
	 */
	public boolean[] checkedList;
	private MenuItem deleteItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_food_favorites_list,
				container, false);

		mListView = (AmazingListView)view.findViewById(R.id.food_favorite_list_view);
		// Starts with an empty adapter so the list is valid before the background load finishes.
		mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<UserFavoriteList>()));
		
		// Header
        View header = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
        // Its title is filled in by SectionAdapter.configurePinnedHeader as the list scrolls.
        mListView.setPinnedHeaderView(header);
        
		return view;
    }
 
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

        handler = new Handler();
        
        // The spinner stays on until the callback posted by getListData turns it off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        
        getListData();
    }
	
	@Override
	public void onResume() {
	    // Refresh the data
	    getListData();
	    super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Group 1, id 12345; onOptionsItemSelected matches the same id.
		deleteItem = menu.add(1, 12345, 0, "Delete");
		deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Recomputed whenever invalidateOptionsMenu rebuilds the menu; checkbox changes update the
		// item through enableDisableDeleteButton instead.
		deleteItem.setEnabled(mUserFavoriteListsToDelete.size() > 0);
		
	    super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case 12345: // Delete action
	        	
		        // removeAll with the list itself empties it, so entries from an earlier press are
		        // not counted twice before refilling from checkedList.
		        mUserFavoriteListsToDelete.removeAll(mUserFavoriteListsToDelete);
	        	populatemUserFavoriteListsToDelete();
	        	
	        	// Nothing is checked, so an error dialog is shown whose OK button only closes it.
	        	if (mUserFavoriteListsToDelete.size() == 0) {
		        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
		
					// set title
					alertDialogBuilder.setTitle("Error");
		
					// set dialog message
					alertDialogBuilder
						.setMessage("Please select at least one favorited list.")
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							
							}
						});
		
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		
					// show it
					alertDialog.show();
	        	} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
	        		// With 1 item the title reads "You are about to delete 1 favorite item." and
	        		// with 3 it reads "... 3 favorite items."
	        		String title = "You are about to delete " + mUserFavoriteListsToDelete.size() + " favorite item";
					// set title
					alertDialogBuilder.setTitle(title + (mUserFavoriteListsToDelete.size() > 1 ? "s" : "") + ".");
		
					// set dialog message
					alertDialogBuilder
						.setMessage("Do you want to continue?")
						.setCancelable(true)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Deletion happens only on Yes; No or cancel leaves the pending
								// list filled, and the next Delete press empties it again first.
								deleteFavoriteLists();
							}
						  })
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							
							}
						});
		
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		
					// show it
					alertDialog.show();
	        	}
	        	
		        break;
        }
        // The Delete case still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onTabItemSelected(Context c) {
		GMTrackingHelper.trackScreenView(c, screenName());
	}
	
	private void populatemUserFavoriteListsToDelete() {
		// Walks positions in display order; checkedList and sortedUserFavoriteListForDeletion come
		// from the same data, so index i picks the row the user checked.
		for(int i=0;i < checkedList.length;i++) {
			if (checkedList[i] == true) {
				mUserFavoriteListsToDelete.add(sortedUserFavoriteListForDeletion.get(i));
			}
		}
	}
	
	private void deleteFavoriteLists() {
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		// Removes the pending list that populatemUserFavoriteListsToDelete built before the dialog
		// was shown.
		PlateManager.getInstance(getSherlockActivity()).removeUserFavoriteLists(mUserFavoriteListsToDelete);
		
		Toast toast = Toast.makeText(getSherlockActivity(), "Removed favorite items", Toast.LENGTH_SHORT);
		toast.show();
		
		// The reload runs on the worker thread; when it lands, the adapter rebuilds the rows and
		// resets checkedList, and the posted callback hides the spinner turned on above.
		getListData();
		
		// after deletion
        mUserFavoriteListsToDelete.removeAll(mUserFavoriteListsToDelete);
        // Rebuilding the menu calls onCreateOptionsMenu, which disables Delete because the pending
        // list was just emptied.
        getSherlockActivity().invalidateOptionsMenu();
	}

	private void getListData() {

		// The activity is read on the calling thread, and the worker uses that value.
		final Context context = getSherlockActivity();
		pool.execute(new Runnable() {

			@Override
			public void run() {
				final List<UserFavoriteList> lists = PlateManager
						.getInstance(context)
						.getUserFavoriteListsWithProfileId(
								GoMealsSync.getUserProfileId());

				handler.post(new Runnable() {

					@Override
					public void run() {

						// The fragment may have been detached while the load ran; in that case the
						// result is dropped.
						if (getSherlockActivity() == null) {
							return;
						}
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						
						// Runs on the main thread, so the adapter data and checkedList are swapped
						// without racing the list view.
						mAdapter.setUserFavoriteLists(lists);

					}
				});
			}
		});
	}
	
	private void enableDisableDeleteButton() {
		boolean deleteItems = false;
		
		// Delete is enabled if at least one flag is set; an all-false or empty array disables it.
		for(int i=0;i < checkedList.length;i++) {
			if (checkedList[i] == true) {
				deleteItems = true;
			}
		}
		
		if (deleteItems) {
			deleteItem.setEnabled(true);
		} else {
			deleteItem.setEnabled(false);
		}
	}
	
	// The data
	
	public class UserFavoriteListData {
		
		public String TAG = UserFavoriteListData.class.getSimpleName();
		
		private ArrayList<String> mSections = new ArrayList<String>();
		/**
		 * Zero-length until setUserFavoriteListItems sizes it to the final section count.
		 */
		private UserFavoriteList[][] mUserFavoriteListItems = new UserFavoriteList[mSections.size()][];
		
		/**
		 * One pair per section, in section order, each holding the section title and its items.
		 */
		public List<Pair<String, List<UserFavoriteList>>> getAllData() {
			List<Pair<String,List<UserFavoriteList>>> res = new ArrayList<Pair<String,List<UserFavoriteList>>>();
			for (int i=0; i<mSections.size(); ++i) {
				res.add(getOneSection(i));
			}
			return res;
		}
	
		/**
		 * Concatenates the sections in order, which gives the same sequence as the adapter's
		 * positions.
		 */
		public List<UserFavoriteList> getFlattenedData() {
			List<UserFavoriteList> res = new ArrayList<UserFavoriteList>();
			for (int i = 0; i < mSections.size(); ++i) {
				res.addAll(getOneSection(i).second);
			}
			return res;
		}
	
		/**
		 * Splits the flattened items into pages of five. Page 1 returns the first five with more
		 * set to true. Later pages wait two seconds and report more only while page*5 is below the
		 * total: for 12 items, page 3 returns items 10 and 11 with more false.
		 */
		public Pair<Boolean, List<UserFavoriteList>> getRows(int page) {
			final int PAGE_SIZE = 5;
			List<UserFavoriteList> flattenedData = getFlattenedData();
			if (page == 1) {
				return new Pair<Boolean, List<UserFavoriteList>>(true, flattenedData.subList(0, PAGE_SIZE));
			}
			SystemClock.sleep(2000);
			boolean more = page*PAGE_SIZE >= flattenedData.size() ? false : true;
			return new Pair<Boolean, List<UserFavoriteList>>(more, flattenedData.subList((page-1)*PAGE_SIZE, Math.min(page*PAGE_SIZE, flattenedData.size())));
		}
	
		public Pair<String, List<UserFavoriteList>> getOneSection(int sectionNumber) {
			// Arrays.asList wraps the section's array as a fixed-size list.
			return new Pair<String, List<UserFavoriteList>>(mSections.get(sectionNumber), Arrays.asList(mUserFavoriteListItems[sectionNumber]));
		}
	
		public void setUserFavoriteListItems(List<UserFavoriteList> userFavoriteListItems) {
			
			// Empties the shared display-order list, which is refilled section by section below.
			sortedUserFavoriteListForDeletion.removeAll(sortedUserFavoriteListForDeletion);
			
			boolean isNumber = false;
			
			for(UserFavoriteList ufl: userFavoriteListItems) {
				// Upper-casing folds "a" and "A" into one section.
				String char1 = ufl.getName().substring(0, 1).toUpperCase(Locale.getDefault());

				if (char1.matches("[a-zA-Z]+")) {
					if (!mSections.contains(char1))
						mSections.add(char1);
				} else {
					// Set for any first character outside a-z/A-Z, such as a digit or punctuation.
					isNumber = true;
				}
			}

			// must be sorted as the following groupBy operation preserves the orders of elements
			Collections.sort(mSections);

			int sections = mSections.size();
			
			if (isNumber) {
				// "#" is appended after sorting, so names starting with a non-letter always form
				// the last section.
				mSections.add("#");
				sections++;
			}
			
			mUserFavoriteListItems = new UserFavoriteList[sections][];
			
			// Each section scans the whole input, so items keep their input order within a
			// section. For example, "apple", "Banana", "7up", "avocado" give sections A, B, #
			// holding [apple, avocado], [Banana], [7up], and the display order apple, avocado,
			// Banana, 7up.
			for (int i = 0; i < mSections.size(); ++i) {
				ArrayList<UserFavoriteList> library = new ArrayList<UserFavoriteList>();
				
				for(UserFavoriteList ufl: userFavoriteListItems) {
					String char1 = ufl.getName().substring(0, 1).toUpperCase(Locale.getDefault());
					
					// Uses the same mapping as the first pass, so every item lands in exactly one
					// section.
					if (!char1.matches("[a-zA-Z]+"))
						char1 = "#";
					
					if (mSections.get(i).equals(char1)) {
						library.add(ufl);
					}
				}
	
				mUserFavoriteListItems[i] = library.toArray(new UserFavoriteList[library.size()]);
				
				// Appending section by section keeps sortedUserFavoriteListForDeletion in display
				// order.
				sortedUserFavoriteListForDeletion.addAll(library); 
			}
		}
	}
	
	class SectionAdapter extends AmazingAdapter {
		UserFavoriteListData data;
		/**
		 * Caches getAllData so that position lookups don't rebuild the sections.
		 */
		List<Pair<String, List<UserFavoriteList>>> all;
		
		public SectionAdapter() {
			setUserFavoriteLists(new ArrayList<UserFavoriteList>());
		}
		
		public SectionAdapter(List<UserFavoriteList> userFavoriteLists) {
			setUserFavoriteLists(userFavoriteLists);
		}
						
		public void setUserFavoriteLists(List<UserFavoriteList> userFavoriteLists) {
			// A fresh data object each time, so sections from an earlier load never carry over.
			data = new UserFavoriteListData();
			data.setUserFavoriteListItems(userFavoriteLists);
			all = data.getAllData();
			
			// Must follow setUserFavoriteListItems, which has just refilled
			// sortedUserFavoriteListForDeletion; the array length then equals getCount.
			checkedList = new boolean[sortedUserFavoriteListForDeletion.size()];
			
			notifyDataSetChanged();
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			// When the flag is set, the row shows its section's title; otherwise the header is
			// hidden, which also resets recycled rows.
			if (displaySectionHeader) {
				View lSectionHeader = view.findViewById(R.id.header);
				lSectionHeader.setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) lSectionHeader.findViewById(R.id.header_title);
				
				int section = getSectionForPosition(position);
				Pair<String, List<UserFavoriteList>> pair = data.getOneSection(section);
				String title = pair.first;
				lSectionTitle.setText(title);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		@Override
		public int getCount() {
			// The total row count is the sum of the section sizes.
			int res = 0;
			for (int i = 0; i < all.size(); ++i) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public UserFavoriteList getItem(int position) {
			// c is the position of the current section's first row. With section sizes 2, 1, 1,
			// position 2 falls in section 1 at index 0; a position past the end returns null.
			int c = 0;
			for (int i = 0; i < all.size(); ++i) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getAmazingView(final int position, View convertView, ViewGroup parent) {
			View res = convertView;
			if (res == null) 
				res = ((LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
										.inflate(R.layout.listview_food_favorite_list_header, parent, false);

			final UserFavoriteList item = getItem(position);
			TextView title = (TextView) res.findViewById(R.id.title);
			title.setText(item.getName());
			
			// Set check box
			CheckBox checkBox = (CheckBox) res.findViewById(R.id.check_box);
			// The listener is replaced before setChecked. On a recycled row, setChecked then fires
			// this position's listener, which writes back the same flag, rather than the old row's
			// listener writing into another position.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkedList[position] = isChecked;
					enableDisableDeleteButton();
				}
			});
			// Restores this row's saved flag.
			checkBox.setChecked(checkedList[position]);
			
			// Make it clickable
			res.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Requires the host activity to implement Tracking, because of the cast.
					GMTrackingHelper.trackSelectFavoriteFood(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName(), item.getName());
					Intent intent = new Intent(getSherlockActivity(), FavoriteActivity.class);
					// FavoriteActivity receives the list's guid and name.
					intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_ID", item.getGuid());
					intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_NAME", item.getName());
					startActivity(intent);
				}
			});
			
			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView)header.findViewById(R.id.header_title);
			lSectionHeader.setVisibility(View.VISIBLE);

			int section = getSectionForPosition(position);
			// The title comes from getSections at the section index found for the position.
			String title = getSections()[section];
			lSectionHeader.setText(title);
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the first or last section; with no sections the
			// loop never runs and 0 is returned. With sizes 2, 1, 1, section 2 starts at position
			// 3.
			if (section < 0) section = 0;
			if (section >= all.size()) section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); ++i) {
				if (section == i) { 
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
        public int getSectionForPosition(int position) {
			int c = 0;
			// Uses the same running offset as getItem; returns -1 for a position beyond the last
			// row.
			for (int i = 0; i < all.size(); ++i) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();   
			}
			return -1;
        }

		@Override
		public String[] getSections() {
			// Section titles in order, such as ["A", "B", "#"].
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); ++i) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}
}
