/*
 * Shows one day's activity items in a pinned-header list with a single "Activities" section, and
 * lets the user tick non-Fitbit rows for deletion, open a favorites screen for the day, or open an
 * item for editing. Data arrives through updateFragment, which rebuilds the SectionAdapter and
 * resets SELECTED_RECORDS, a flag array that runs parallel to mUserActivityItems by index. The row
 * checkboxes write those flags and toggle the Delete menu item. Deletion is confirmed in a dialog,
 * then runs on a single background thread, and the UI refresh is posted back through the handler.
 * onCreateView must run before updateFragment, and the menu must exist before a checkbox changes.
 */
package com.alrelor.GoMeals.activity;

import android.app.AlertDialog;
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
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityDetailsListFragment extends SherlockFragment {
	
	
	/**
	 * Created in onCreateView, which runs on the UI thread, so work posted here from the pool
	 * thread runs on the UI thread.
	 */
	private Handler handler;
	private AmazingListView mListView;
	private SectionAdapter mAdapter;
	private UserActivityDay mUserActivityDay;
	private List<UserActivityDayItem> mUserActivityItems;
	/**
	 * A single worker thread, so deletions run one at a time and off the UI thread.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private MenuItem deleteButton;
	private MenuItem favoriteButton;
	/**
	 * Filled by deleteItems and read later by the background task in deleteActivities, so it must
	 * not be rebuilt while a delete is running.
	 */
	private List<UserActivityDayItem> mUserActivityDayItemsToDelete = new ArrayList<UserActivityDayItem>();
	/**
	 * Holds one flag per entry of mUserActivityItems at the same index. It starts empty, so
	 * deleteItems and enableDisableDeleteButton find nothing selected before the first
	 * updateFragment.
	 */
	private boolean[] SELECTED_RECORDS = new boolean[0];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
	     View mCustomView = inflater.inflate(R.layout.fragment_activity_details_list, container, false);
	     
	     //Set options menu available
	     setHasOptionsMenu(true);
	     
	     handler = new Handler();
	     
	     mListView = (AmazingListView) mCustomView.findViewById(R.id.food_details_list_view);
	     // The adapter starts with an empty list so the view can draw before data arrives;
	     // updateFragment relies on mAdapter existing.
	     mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<UserActivityDayItem>()));
	     mListView.setPadding(0, -4, 0, 0);
	     View pinnedHeaderView = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
	     // This pinned header view is filled in by SectionAdapter.configurePinnedHeader as the
	     // list scrolls.
	     mListView.setPinnedHeaderView(pinnedHeaderView);
		
		return mCustomView;
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {	
		
		inflater.inflate(R.menu.menu_action_settings, menu);
		
		//favorite button
		favoriteButton = menu.add(1, 12344, 0, "Favorite");
        favoriteButton.setIcon(R.drawable.food_btnfavorite_selector).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		//delete button
		deleteButton = menu.add(1, 12345, 0, "Delete");
		deleteButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Delete starts disabled every time the menu is built; only enableDisableDeleteButton
		// turns it on.
		deleteButton.setEnabled(false);
		
		if (favoriteButton != null) {
			favoriteButton.setEnabled(false);
			// Favorite is enabled only when checkIfFavoriteDataAvailable holds for the current
			// items.
			if (checkIfFavoriteDataAvailable()) {
				favoriteButton.setEnabled(true);
			}
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 12344:
				this.favoriteItems();
				break;
			case 12345:
				this.deleteItems();
				break;
			default:
				// Ids other than the two custom ones go to Common.onOptionItemSelected first; if
				// it handles the id, super is skipped.
				if(Common.onOptionItemSelected(item.getItemId(), getActivity())) {
					return true;
				}
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void favoriteItems() {
		if (mUserActivityDay != null) {
			// The host activity is cast to Tracking to get the screen name, so the host must
			// implement Tracking.
			GMTrackingHelper.trackCreateFavorites(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
			Intent intent = new Intent(getActivity(), CreateFavoriteActivityListActivity.class);
			// Does nothing until updateFragment has supplied a day.
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_DAY_ID", mUserActivityDay.getId());
			startActivity(intent);
		}
	}
	
	private void deleteItems() {
		// Rebuilds the pending list from the flags, mapping flag i to mUserActivityItems.get(i).
		// For example, flags [false, true, true] pick items 1 and 2, and the title reads "You are
		// about to delete 2 activities."
		mUserActivityDayItemsToDelete = new ArrayList<UserActivityDayItem>();
		for (int i=0; i < SELECTED_RECORDS.length; i++) {
			if (SELECTED_RECORDS[i]) {
				mUserActivityDayItemsToDelete.add(mUserActivityItems.get(i));
			}
		}
		// When nothing is ticked, no dialog is shown.
		if (mUserActivityDayItemsToDelete.size() > 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			String message = "You are about to delete " + mUserActivityDayItemsToDelete.size() + " activit";
			alertDialogBuilder.setTitle(message + ((mUserActivityDayItemsToDelete.size() > 1) ? "ies" : "y") + ".");
			alertDialogBuilder.setMessage("Do you want to continue?")
				.setCancelable(true)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
							// Only "Yes" starts the delete; "No" just closes the dialog.
							deleteActivities();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
	
					}
				});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	
	private void deleteActivities() {
		GMTrackingHelper.trackDeleteActivityDetails(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
		// Captured on the UI thread so the background task has a context even if the fragment is
		// detached while it runs.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// After removing the items, it reloads the day for
				// ActivityFragment.getCurrentActivityDate() and passes that day's guid to
				// updateUserActivityDayWithId.
				ActivityManager.getInstance(activity).removeUserActivityDayItems(mUserActivityDayItemsToDelete);

				UserActivityDay currentActivityDay = ActivityManager.getInstance(activity).getUserActivityDay(ActivityFragment.getCurrentActivityDate());
				ActivityManager.getInstance(activity).updateUserActivityDayWithId(String.valueOf(currentActivityDay.getGuid()));
				// View and Toast work must happen on the UI thread, so it is posted through the
				// handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached while the delete ran; in that case
						// the refresh is skipped.
						if (getActivity() == null) {
							return;
						}
						((ActivityDetailsActivity)getActivity()).getData();
						Toast toast = Toast.makeText(getActivity(), "Activities removed", Toast.LENGTH_SHORT);
						toast.show();
						// Empties the pending list once the host has been asked to reload.
						mUserActivityDayItemsToDelete.removeAll(mUserActivityDayItemsToDelete);

						// Rebuilding the menu runs onCreateOptionsMenu again, which disables
						// Delete to match the cleared selection.
						getSherlockActivity().invalidateOptionsMenu();
					}
				});
			}
		});
	}
	
	/**
	 * Replaces the shown data: it sets the day, rebuilds the adapter, re-evaluates Favorite if the
	 * menu already exists, and sizes a fresh all-false flag array to the new list so row positions
	 * line up with flags again.
	 */
	public void updateFragment(UserActivityDay activityDay, List<UserActivityDayItem> activityItems) {
		
		mUserActivityDay = activityDay;
		
		mAdapter.setUserActivityDayItems(activityItems);
		
		mUserActivityItems = activityItems;
		
		if (favoriteButton != null) {
			favoriteButton.setEnabled(false);
			if (checkIfFavoriteDataAvailable()) {
				favoriteButton.setEnabled(true);
			}
		}
		
		SELECTED_RECORDS = new boolean[activityItems.size()];
		for (int i=0; i < activityItems.size(); i++) {
			SELECTED_RECORDS[i] = false;
		}
		
	}
	
	/**
	 * Returns true only when the list is non-empty and at least one item's source is not the
	 * Fitbit source. For example, [Fitbit, Custom] gives true, [Fitbit] gives false, and an empty
	 * or null list gives false.
	 */
	public boolean checkIfFavoriteDataAvailable() {
		boolean isComplexTypeDataWithoutLookUpAvailable = false;
		if (mUserActivityItems != null) {
			for (UserActivityDayItem item : mUserActivityItems) {
				if (!item.getActivityTypeSource().toString().equals(GlobalConstants.SOURCE_FITBIT_ACTIVITY)) {
					isComplexTypeDataWithoutLookUpAvailable = true;
					break;
				}
			}
			if (((mUserActivityItems.size() > 0) && isComplexTypeDataWithoutLookUpAvailable)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Enables Delete when any flag is set. It needs deleteButton, so the options menu must have
	 * been created before a checkbox fires.
	 */
	private void enableDisableDeleteButton() {
		boolean delete = false;
		for (boolean selectedRecord : SELECTED_RECORDS) {
			if (selectedRecord) {
				delete = true;
			}
		}
		if (delete) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}
	}
		
	/**
	 * Groups items into titled sections; as used here, one "Activities" section holds every item
	 * in its given order.
	 */
	public class UserActivityDayItemData {
		
		public String TAG = UserActivityDayItemData.class.getSimpleName();
		private ArrayList<String> mSections = new ArrayList<String>();
		/**
		 * Starts with zero rows because mSections is empty when this initializer runs.
		 */
		private UserActivityDayItem[][] mUserActivityDayItemItems = new UserActivityDayItem[mSections.size()][];
		
		public List<Pair<String, List<UserActivityDayItem>>> getAllData() {
			List<Pair<String, List<UserActivityDayItem>>> res = new ArrayList<Pair<String, List<UserActivityDayItem>>>();
			for (int i = 0; i < mSections.size(); i++) {
				res.add(getOneSection(i));
			}
			return res;
		}
		public List<UserActivityDayItem> getFlattenedData() {
			List<UserActivityDayItem> res = new ArrayList<UserActivityDayItem>();
			for (int i = 0; i < mSections.size(); i++) {
				res.addAll(getOneSection(i).second);
			}
			return res;
		}
		/**
		 * Pages hold five items. Page 1 returns items 0 to 4 with true. A later page sleeps two
		 * seconds, then returns items (page-1)*5 up to min(page*5, size), with true while page*5 <
		 * size. For example, 12 items on page 3 give items 10 and 11 and false. Page 1 needs at
		 * least five items.
		 */
		public Pair<Boolean, List<UserActivityDayItem>> getRows(int page) {
			Pair<Boolean, List<UserActivityDayItem>> res;
			List<UserActivityDayItem> flattenedData = getFlattenedData();
			if (page == 1) {
				res = new Pair<Boolean, List<UserActivityDayItem>>(true, flattenedData.subList(0, 5));
			} else {
				SystemClock.sleep(2000);
				res =
						new Pair<Boolean, List<UserActivityDayItem>>(page * 5 >= flattenedData.size() ? false : true, flattenedData.subList((page-1)*5,
								Math.min(page * 5, flattenedData.size())));
			}
			return res;
		}
		public Pair<String, List<UserActivityDayItem>> getOneSection(int position) {
			String section = mSections.get(position);
			// Arrays.asList gives a fixed-size list backed by the section's array.
			List<UserActivityDayItem> list = Arrays.asList(mUserActivityDayItemItems[position]);
			return new Pair<String, List<UserActivityDayItem>>(section, list);
		}
		/**
		 * Appends an "Activities" section on every call. The adapter creates a new instance for
		 * each set, so there is one section, and each section gets its own array copy of all
		 * items.
		 */
		public void setUserActivityDayItemItems(List<UserActivityDayItem> userActivityItems) {
			mSections.add("Activities");
			mUserActivityDayItemItems = new UserActivityDayItem[mSections.size()][];
			for (int i = 0; i < mSections.size(); i++) {
				ArrayList<UserActivityDayItem> list = new ArrayList<UserActivityDayItem>();
				for (UserActivityDayItem pojo : userActivityItems) {
					list.add(pojo);
				}
				mUserActivityDayItemItems[i] = list.toArray(new UserActivityDayItem[list.size()]);
			}
		}
		
	}
	
	/**
	 * Maps flat list positions onto the sections in order, each section's items following the
	 * previous section's.
	 */
	class SectionAdapter extends AmazingAdapter {
		List<Pair<String, List<UserActivityDayItem>>> all;
		UserActivityDayItemData data;
		
		public SectionAdapter() {
			setUserActivityDayItems(new ArrayList<UserActivityDayItem>());
		}
		
		public SectionAdapter(List<UserActivityDayItem> userFavoriteLists) {
			setUserActivityDayItems(userFavoriteLists);
		}
		
		/**
		 * Replaces both the grouping and the cached section list, then tells the list to redraw.
		 */
		public void setUserActivityDayItems(List<UserActivityDayItem> userFavoriteLists) {
			data = new UserActivityDayItemData();
			data.setUserActivityDayItemItems(userFavoriteLists);
			all = data.getAllData();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;

		}
		
		@Override
		public UserActivityDayItem getItem(int position) {
			// c is the flat position where section i starts. With section sizes 3 and 2, position
			// 4 falls in section 1 at index 1.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			// Positions past the last item give null.
			return null;

		}
		
		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever the list is replaced.
			return position;
		}
		
		@Override
		protected void onNextPageRequested(int page) {
			
		}
		
		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			if (displaySectionHeader) {
				View header = view.findViewById(R.id.header);
				header.setVisibility(View.VISIBLE);
				TextView headerTitle = (TextView) header.findViewById(R.id.header_title);
				// The header title comes from the section that contains this position.
				final int section = getSectionForPosition(position);
				Pair<String, List<UserActivityDayItem>> pair = data.getOneSection(section);
				String sectionTitle = pair.first;
				headerTitle.setText(sectionTitle);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		@Override
		public View getAmazingView(final int position, View convertView, ViewGroup parent) {
			View res = convertView;
			final UserActivityDayItem item = getItem(position);
			int duration = item.getDuration();
			// Duration is in minutes, split into hours and leftover minutes. For example, 135
			// shows "2 HOURS 15 MINUTES", 60 shows "1 HOUR", and 0 shows an empty subtitle.
			final int hours = duration / 60;
			final int minutes = duration % 60;
			String subText = "";
			
			if (hours != 0 || minutes != 0) {
				String hoursTime = hours + " HOUR" + (hours == 1 ? "" : "S");
				String minutesTime = minutes + " MINUTE" + (minutes == 1 ? "" : "S");
				subText = (hours > 0  ? hoursTime : "");
				if (!subText.equals("")) {
					subText = subText + " ";
				}
				subText = subText + (minutes > 0 ? minutesTime : "");
			}
			
			TextView title;
			TextView caloriesBurnt;
			final boolean isFitbitActity;
			View row;
			// There are two row layouts, tagged "Fitbit" and "Normal". A recycled view with the
			// other tag is inflated again instead of reused.
			if (item.getActivityTypeSource().equals(GlobalConstants.SOURCE_FITBIT_ACTIVITY)) {
				if (res == null) {
					res = getActivity().getLayoutInflater().inflate(R.layout.listview_fitbit_activity_details, null);
				} else {
					// Every view this method returns is tagged below, so a recycled view's tag is
					// never null here.
					if (!res.getTag().equals("Fitbit")) {
						res = getActivity().getLayoutInflater().inflate(R.layout.listview_fitbit_activity_details, null);
					}
				}
				res.setTag("Fitbit");
				row = res;
				title = (TextView)res.findViewById(R.id.fibit_item_title);
				caloriesBurnt = (TextView) res.findViewById(R.id.fitbit_cal_text);
				isFitbitActity = true;
			} else {
				if (res == null) {
					res = getActivity().getLayoutInflater().inflate(R.layout.listview_activity_details_list_header, null);
				} else {
					if (!res.getTag().equals("Normal")) {
						res = getActivity().getLayoutInflater().inflate(R.layout.listview_activity_details_list_header, null);
					}
				}
				res.setTag("Normal");
				row = res;
				title = (TextView)res.findViewById(R.id.title);
				caloriesBurnt = (TextView) res.findViewById(R.id.right_text);
				isFitbitActity = false;
				//To display activity duration
				TextView activityDuration = ((TextView)res.findViewById(R.id.subtitle));
				activityDuration.setText(subText);
				
				CheckBox editCheckBox = ((CheckBox)res.findViewById(R.id.check_box));
				// The listener is replaced before setChecked. Otherwise the old listener of a
				// recycled checkbox, which holds another row's position, would write this row's
				// state into the wrong flag. With the new listener, setChecked only rewrites the
				// same value.
				editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SELECTED_RECORDS[position] = isChecked;
						enableDisableDeleteButton();
					}
				});
				editCheckBox.setChecked(SELECTED_RECORDS[position]);
			}
			title.setText(Common.asUpperCaseFirstChar(item.getName()));
			// Calories are rounded to the nearest whole number, so 123.6 shows "124 cal".
			caloriesBurnt.setText(Math.round(item.getCaloriesBurnt().floatValue()) + " cal");
			
			// A final copy so the anonymous click listener can read it.
			final boolean isFitbit = isFitbitActity;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String message = "Fitbit Data";
					// Fitbit rows only show an explanatory dialog and log a tracking event. Other
					// rows open ActivityItemDetailsActivity in edit mode.
					if (isFitbit) {
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
							.setTitle(message)
							.setMessage("This data has been imported from Fitbit. Please visit fitbit.com to edit or delete data")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						GMTrackingHelper.trackFitbitInputError(getActivity(), ((Tracking)getSherlockActivity()).screenName(), "Input Error: Fit Bit " + message);
						
					} else {
						GMTrackingHelper.trackEditActivity(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
						Intent data = new Intent(getSherlockActivity(), ActivityItemDetailsActivity.class);
						if (item.getActivityTypeSource().equals("Lookup")) {
							// Lookup items need getActivityTypeId to parse as a long; Custom items
							// send their id under a different extra key.
							data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_TYPE_ID", Long.parseLong(item.getActivityTypeId()));
							data.putExtra("com.alrelor.GoMeals.private.intent.ACTIVITY_DAY_ITEM_ID", item.getId());
						} else if (item.getActivityTypeSource().equals("Custom")){
							data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_DAY_ITEM_ID", item.getId());
						}
						data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE", true);
						// The category id is parsed from its string form, so it must be a valid
						// int.
						data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_CATEGORY_ID", Integer.parseInt(item.getActivityCategoryId().toString()));
						// Adding extra info
						data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_HOUR", hours);
						// The hours and minutes are the values computed when this row was bound.
						data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_MINUTE", minutes);
						data.putExtra("com.alrelor.GoMeals.private.intent.ACTIVITY_DAY_ITEM_ID", item.getId());
						data.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ACTIVITY_TO_EDIT_TYPE_GUID", item.getActivityTypeId());
						// End extra info
						startActivity(data);
					}
				}
			});
			return res;
		}
		
		@Override
		public void configurePinnedHeader(View v, int position, int alpha) {
			TextView headerTitle = (TextView) v.findViewById(R.id.header_title);
			headerTitle.setVisibility(View.VISIBLE);
			
			final int section = getSectionForPosition(position);
			// The title comes from getSections, indexed by the section that holds the top visible
			// position.
			String sectionTitle = getSections()[section];
			headerTitle.setText(sectionTitle);
		}
		
		@Override
		public int getPositionForSection(int section) {
			// The section is clamped to [0, n-1], and the method returns the flat position where
			// that section starts; c - 1 + 1 is just c. With no sections the clamp gives -1, the
			// loop does not run, and the result is 0.
			int n = all.size();
			if (section < 0)
				section = 0;
			if (section >= n)
				section = n - 1;
			int c = 0;
			for (int i = 0; i < n; i++) {
				int cc = all.get(i).second.size();
				if (section == i) {
					return c - 1 + 1;
				}
				c += cc;
			}
			return 0;
		}
		
		@Override
		public int getSectionForPosition(int position) {
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				int cc = all.get(i).second.size();
				if (position >= c && position < c + cc) {
					return i;
				}
				c += cc;
			}
			// Positions outside every section give -1.
			return -1;
		}
		
		@Override
		public String[] getSections() {
			// Section titles in display order, as the pinned header indexes them.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
		
	}
}
