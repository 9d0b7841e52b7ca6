/*
 * Shows the user's custom activity types as a list grouped into alphabetical sections, with a
 * pinned header naming the current section. Each onResume loads the types on a single background
 * thread and posts them through a Handler to the main thread, where SectionAdapter rebuilds a
 * UserActivityCustomTypeData that buckets the items by first letter. The adapter turns flat list
 * positions into sections by walking the section sizes in order. The "Create New" menu item opens
 * the item editor, and tapping a row opens the details screen for that item's guid.
 */
package com.alrelor.GoMeals.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserActivityCustomType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomActivityListFragment extends SherlockFragment implements ITSTabbedInteface, Tracking {

	private AmazingListView mListView;
	/**
	 * One worker thread runs the loads one at a time, in the order they were submitted.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Created in onActivityCreated on the main thread; background tasks post adapter updates to it
	 * so they run on the UI thread, and onResume always comes after onActivityCreated, so it is
	 * set by the time getListData uses it.
	 */
	private Handler handler;
	/*
	 * Fragment methods
	 */

	@Override
	public void onCreate(android.os.Bundle overridenSavedInstanceState) {
		super.onCreate(overridenSavedInstanceState);

		// enable menu to be displayed
		setHasOptionsMenu(true);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View root = inflater.inflate(R.layout.fragment_food_custom_list, container, false);

		mListView = (AmazingListView) root.findViewById(R.id.food_custom_list_view);
		// Starting with an empty list lets getCount and the section lookups work before the first
		// load finishes; getListData later replaces the contents through mAdapter.
		mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<UserActivityCustomType>()));

		// Inflated with the list as parent only for layout params, not attached;
		// configurePinnedHeader fills in its title as the list scrolls.
		View header = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
		mListView.setPinnedHeaderView(header);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		handler = new Handler();
	}

	@Override
	public void onResume() {

		// The spinner stays visible until the posted callback in getListData hides it once the
		// load is done.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

		getListData();

		super.onResume();
	};

	/*
	 * Menu methods
	 */

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Id 12345 ties this item to the matching case in onOptionsItemSelected.
		menu.add(1, 12345, Menu.NONE, "Create New").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		switch (mi.getItemId()) {
		case 12345:
			addCustomFoodItem();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(mi);
	}

	/*
	 * Implementation methods
	 */

	private void addCustomFoodItem() {

		Intent i = new Intent(getSherlockActivity(), CustomActivityItemActivity.class);
		// When this screen returns, onResume runs again and reloads the list, so a newly created
		// item appears.
		startActivityForResult(i, 2);
	}

	private void getListData() {

		pool.execute(new Runnable() {
			@Override
			public void run() {
				final List<UserActivityCustomType> lists = ActivityManager.getInstance(getSherlockActivity()).getUserActivityCustomTypes();

				handler.post(new Runnable() {
					@Override
					public void run() {
						// The callback can run after the fragment has left its activity; it then
						// returns early and leaves the spinner and adapter alone.
						if (getSherlockActivity() == null) return;
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						mAdapter.setUserActivityCustomTypes(lists);
					}
				});
			}
		});
	}

	/*
	 * Tracking and ITSTabbedInteface methods
	 */

	@Override
	public String screenName() {
		return "Android: Custom Activities";
	}

	@Override
	public void onTabItemSelected(Context context) {
		GMTrackingHelper.trackScreenView(context, screenName());
	}

	// Adapter

	private SectionAdapter mAdapter;

	class SectionAdapter extends AmazingAdapter {
		/**
		 * Holds the section keys and item arrays; all caches getAllData() so the position lookups
		 * do not rebuild pairs on every call.
		 */
		UserActivityCustomTypeData data;
		List<Pair<String, List<UserActivityCustomType>>> all;

		public SectionAdapter() {
			setUserActivityCustomTypes(new ArrayList<UserActivityCustomType>());
		}

		public SectionAdapter(List<UserActivityCustomType> userFavoriteLists) {
			setUserActivityCustomTypes(userFavoriteLists);
		}

		public void setUserActivityCustomTypes(List<UserActivityCustomType> userFavoriteLists) {
			// A fresh data object is needed each time because UserActivityCustomTypeData only ever
			// adds to its mSections, so reusing one would keep letters from an earlier load.
			data = new UserActivityCustomTypeData();
			data.setUserActivityCustomTypes(userFavoriteLists);
			all = data.getAllData();
			notifyDataSetChanged();
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		public int getCount() {
			// The row count is the sum of all section sizes; section headers are not separate
			// rows.
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public UserActivityCustomType getItem(int position) {
			// Walks sections keeping c as the first position of each; with sizes 3 and 2, position
			// 4 misses the range 0–2, c becomes 3, falls in 3–4 and returns item 1 of the second
			// section. Positions past the end return null.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			// The flag comes from AmazingAdapter; the title is looked up through data using the
			// section index of this row.
			if (displaySectionHeader) {
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.header).findViewById(R.id.header_title);
				int section = getSectionForPosition(position);
				Pair<String, List<UserActivityCustomType>> oneSection = data.getOneSection(section);
				String title = oneSection.first;
				lSectionTitle.setText(title);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listview_food_custom_list_header, parent, false);
			}

			final UserActivityCustomType item = this.getItem(position);
			String text = item.getName();
			String subText = "CUSTOM ACTIVITY";

			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(Common.asUpperCaseFirstChar(text));

			TextView subTextView = (TextView) convertView.findViewById(android.R.id.text2);
			if (subText.equals("")) {
				subTextView.setVisibility(View.GONE);
			} else {
				subTextView.setVisibility(View.VISIBLE);
				subTextView.setText(subText);
			}

			// The listener is set on every bind, so a recycled row always opens the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getSherlockActivity(), ActivityItemDetailsActivity.class);
					i.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_TYPE_GUID", item.getGuid());
					startActivity(i);
				}
			});

			return convertView;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header.findViewById(R.id.header_title);
			lSectionHeader.setVisibility(View.VISIBLE);
			int section = getSectionForPosition(position);
			// getSections() uses the same order as all, so this title matches the one
			// bindSectionHeader shows.
			String title = getSections()[section];
			lSectionHeader.setText(title);
		}

		@Override
		public int getPositionForSection(int section) {
			int count;
			// An empty list or a negative section gives 0, and a section past the end is clamped
			// to the last one; with sizes 3 and 2, section 1 returns 3.
			if ((count = all.size()) == 0 || section < 0) return 0;
			if (section >= count) section = count - 1;
			int c = 0;
			for (int i = 0; i < count; i++) {
				int size = all.get(i).second.size();
				if (section == i) return c;
				c += size;
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns -1 when the position lies beyond every section.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				int size = all.get(i).second.size();
				if (position >= c && position < c + size) return i;
				c += size;
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}

	// Section Data

	public class UserActivityCustomTypeData {
		public String TAG = UserActivityCustomTypeData.class.getSimpleName();
		private ArrayList<String> mSections = new ArrayList<String>();
		/**
		 * mSections is still empty here, so this starts as a zero-length array;
		 * setUserActivityCustomTypes must run once per instance before the getters return
		 * anything.
		 */
		private UserActivityCustomType[][] mUserActivityCustomTypes = new UserActivityCustomType[mSections.size()][];

		/**
		 * Returns a list with all sections keys followed by a grupped list with
		 * the data.
		 */
		public List<Pair<String, List<UserActivityCustomType>>> getAllData() {
			List<Pair<String, List<UserActivityCustomType>>> res = new ArrayList<Pair<String, List<UserActivityCustomType>>>();
			for (int i = 0; i < mSections.size(); i++) {
				res.add(getOneSection(i));
			}
			return res;
		}

		/**
		 * Returns a list of all available rows
		 */
		public List<UserActivityCustomType> getFlattenedData() {
			List<UserActivityCustomType> res = new ArrayList<UserActivityCustomType>();
			for (int i = 0; i < mSections.size(); i++) {
				res.addAll(getOneSection(i).second);
			}
			return res;
		}

		/**
		 * Returns a pair. The first is a boolean indicating if the requested
		 * page had more data or not. The second is a list of UserActivityCustomType objects of
		 * the requested page.
		 */
		public Pair<Boolean, List<UserActivityCustomType>> getRows(int page) {
			List<UserActivityCustomType> tmp = getFlattenedData();
			Pair<Boolean, List<UserActivityCustomType>> res;
			if (page == 1) {
				// Page 1 is the first five flattened rows; later pages wait 2000 ms first. For 12
				// rows, page 3 gives subList(10, 12) and false, since 15 >= 12 means no more data.
				res = new Pair<Boolean, List<UserActivityCustomType>>(true, tmp.subList(0, 5));
			} else {
				SystemClock.sleep(2000);
				res = new Pair<Boolean, List<UserActivityCustomType>>(page * 5 >= tmp.size() ? false : true, tmp.subList((page - 1) * 5,
						Math.min(page * 5, tmp.size())));
			}
			return res;
		}

		/**
		 * Returns the section key and data based on the given section index.
		 */
		public Pair<String, List<UserActivityCustomType>> getOneSection(int index) {
			// Arrays.asList wraps the section's array as a fixed-size list.
			return new Pair<String, List<UserActivityCustomType>>(mSections.get(index), Arrays.asList(mUserActivityCustomTypes[index]));
		}

		public void setUserActivityCustomTypes(List<UserActivityCustomType> data) {

			boolean hasNumber = false;
			for (UserActivityCustomType item : data) {

				// The key is the name's first character, upper-cased with the default locale;
				// anything that is not an ASCII letter goes into the "#" bucket instead.
				String s = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
				if (!s.matches("[a-zA-Z]+")) {
					hasNumber = true;
					continue;
				}

				if (!mSections.contains(s)) mSections.add(s);
			}

			/*
			 * sort to ensure the order of the sections
			 */
			Collections.sort(mSections);

			int length = mSections.size();
			if (hasNumber) {
				mSections.add("#");
				length++;
			}

			mUserActivityCustomTypes = new UserActivityCustomType[length][];

			// Each section rescans every item with the same key rule, so items keep their input
			// order within a section; for "bike", "apple", "42k" the sections are A, B, # holding
			// apple, bike, 42k.
			for (int i = 0; i < mSections.size(); i++) {
				ArrayList<UserActivityCustomType> tmp = new ArrayList<>();
				for (UserActivityCustomType item : data) {

					String sort = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
					if (!sort.matches("[a-zA-Z]+")) sort = "#";

					if (mSections.get(i).equals(sort)) tmp.add(item);
				}
				mUserActivityCustomTypes[i] = tmp.toArray(new UserActivityCustomType[tmp.size()]);
			}
		}
	}
}
