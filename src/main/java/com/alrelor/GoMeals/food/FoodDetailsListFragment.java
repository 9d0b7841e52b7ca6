/*
 * Shows a plate's food items as a list grouped into Breakfast, Lunch, Dinner and Snack sections,
 * each with a header that sums calories, carbs, protein and fat. The host passes data in through
 * updateFragment. That call rebuilds the adapter sections and the flat item list, and resets the
 * per-row checkbox flags. Checking rows enables the Delete action. A confirmed delete runs on a
 * single background thread, then posts back to the main thread to reload through the host activity
 * and rebuild the menu. The Favorite action opens CreateFavoriteActivity for the current plate,
 * and tapping a row either opens the item editor or, for Fitbit items, shows a read-only notice.
 */
package com.alrelor.GoMeals.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodDetailsListFragment extends SherlockFragment {
	private SectionAdapter mAdapter;
	private Handler handler;
	private AmazingListView mListView;
	/**
	 * Flat copy of the displayed items in section order, rebuilt by sortMealType, so index i here
	 * is adapter position i; deleteItems relies on that to map checkbox flags back to items.
	 */
	private List<UserPlateItem> mUserPlateItems;
	private UserPlate mUserPlate;
	private List<UserPlateItem> mUserPlateItemsToDelete = new ArrayList<UserPlateItem>();
	/**
	 * One checked flag per adapter position, created by updateFragment; it stays null until then,
	 * so checkbox and delete handling assume updateFragment has already run.
	 */
	private boolean[] SELECTED_RECORDS;
	private MenuItem favButton;
	private MenuItem deleteButton;
	/**
	 * A single worker thread, so deletions run one at a time in the order they were confirmed.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_food_details_list, container, false);
		
		this.setHasOptionsMenu(true);
		
		// Created on the main thread, so work posted to it from the pool runs where views and
		// menus may be touched.
		handler = new Handler();
		
		mListView = (AmazingListView) view.findViewById(R.id.food_details_list_view);
		// The adapter starts empty; its constructor runs sortMealType, which also creates
		// mUserPlateItems.
		mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<UserPlateItem>()));
		mListView.setPadding(0, -4, 0, 0);
		
		View headerView = inflater.inflate(R.layout.listview_food_details_header, mListView, false);
		mListView.setPinnedHeaderView(headerView);
		
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.menu_action_settings, menu);
	    // The ids 12344 and 12345 are the ones onOptionsItemSelected switches on.
	    favButton = menu.add(1, 12344, 0, "Favorite");
	    favButton.setIcon(R.drawable.food_btnfavorite_selector);
		favButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    deleteButton = menu.add(1, 12345, 0, "Delete");
	    deleteButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    // Delete starts disabled because a freshly built menu has no checked rows;
	    // enableDisableDeleteButton turns it on later.
	    deleteButton.setEnabled(false);
		if(favButton != null){
			favButton.setEnabled(false);
		    if(checkIfFavoriteDataAvailable()){
		    	favButton.setEnabled(true);
		    }
		}
	    super.onCreateOptionsMenu(menu, inflater); 
	}
	
	/**
	 * True only when the list is non-empty and at least one item's source differs from the Fitbit
	 * source, so a plate of only Fitbit imports cannot be favorited.
	 */
	private boolean checkIfFavoriteDataAvailable(){
		boolean isFavoriteDataPresent = false;
		if(mUserPlateItems != null){
			for(UserPlateItem userPlateItem : mUserPlateItems){
				if(!userPlateItem.getFoodItemSource().toString().equals(GlobalConstants.SOURCE_FITBIT_FOOD)){
					isFavoriteDataPresent = true;
				}
			}	
			if(mUserPlateItems.size() > 0 && isFavoriteDataPresent){
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 12344:
			favoriteItems();
			break;
		case 12345:
			deleteItems();
			break;
		default:
			if (Common.onOptionItemSelected(item.getItemId(), getActivity()))
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void favoriteItems() {
		if(mUserPlate != null){
			GMTrackingHelper.trackCreateFavorites(getSherlockActivity(), ((Tracking) getSherlockActivity()).screenName());
			Intent intent = new Intent(getActivity(), CreateFavoriteActivity.class);
			intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_PLATE_ID", mUserPlate.getId());
			startActivity(intent);
		}
	}
	
	/**
	 * Gathers the items whose flag is set and asks for confirmation. With 1 item the title reads
	 * "…1 plate item." and with 3 it reads "…3 plate items."; nothing happens when no flag is set.
	 */
	private void deleteItems(){
		mUserPlateItemsToDelete = new ArrayList<UserPlateItem>();
		for(int index = 0; index < SELECTED_RECORDS.length; index++) {
			if(SELECTED_RECORDS[index] == true) {
				mUserPlateItemsToDelete.add(mUserPlateItems.get(index));
			}
		}
		if(mUserPlateItemsToDelete.size() > 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			String title = "You are about to delete " + mUserPlateItemsToDelete.size() + " plate item";
			alertDialogBuilder.setTitle(title + ((mUserPlateItemsToDelete.size() > 1)? "s." : "."));
			alertDialogBuilder.setMessage("Do you want to continue?")
			.setCancelable(true)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					deletePlateItems();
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
	
	private void deletePlateItems() {
		GMTrackingHelper.trackDeleteFoodDetails(getSherlockActivity(), ((Tracking) getSherlockActivity()).screenName());
		// The activity is captured here on the main thread because the background task needs a
		// Context and must not call getActivity itself.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// The items are removed first, and the plate is then updated by its guid, both off
				// the main thread.
				PlateManager.getInstance(activity).removeUserPlateItems(mUserPlateItemsToDelete);
				PlateManager.getInstance(activity).updateUserPlateWithId(mUserPlate.getGuid());
				handler.post(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// The fragment may have been detached while the delete ran; in that case
						// the UI step is skipped.
						if (getActivity() == null) {
							return;
						}
						((FoodDetailsActivity) getActivity()).getData();
						Toast toast = Toast.makeText(getActivity(),"Items removed from plate" ,Toast.LENGTH_SHORT);
						toast.show();
						mUserPlateItemsToDelete.removeAll(mUserPlateItemsToDelete);
						// Rebuilding the menu runs onCreateOptionsMenu again, which disables
						// Delete and re-checks whether Favorite applies.
						getSherlockActivity().invalidateOptionsMenu();
					}
				});
			}
		});
	}
	

	/**
	 * Order matters: setUserPlateItems rebuilds mUserPlateItems before the favorite check reads
	 * it, and the flags are sized to the new list so earlier selections are dropped.
	 */
	public void updateFragment(UserPlate mUserPlate, List<UserPlateItem> list){
		this.mUserPlate = mUserPlate;
		mAdapter.setUserPlateItems(list);
		if(favButton != null){
			favButton.setEnabled(false);
		    if(checkIfFavoriteDataAvailable()){
		    	favButton.setEnabled(true);
		    }
		}
		SELECTED_RECORDS = new boolean[list.size()];
		for(int i = 0; i < list.size(); i++) {
			SELECTED_RECORDS[i] = false;
		}
	}
	
	/**
	 * Enables Delete when any flag is set; deleteButton comes from onCreateOptionsMenu, so the
	 * menu must exist before a checkbox changes.
	 */
	private void enableDisableDeleteButton() {
		boolean hasItemsToDelete = false;
		for(boolean item : SELECTED_RECORDS) {
			if(item == true) {
				hasItemsToDelete = true;
			}
		}
		if(hasItemsToDelete) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Adapter for the sectioned list: all holds (section title, items) pairs in display order, and
	 * each flat position is resolved by walking the sections and adding their sizes.
	 */
	class SectionAdapter extends AmazingAdapter {
		public SectionAdapter() {
			setUserPlateItems(new ArrayList<UserPlateItem>());
		}
		
		public SectionAdapter(List<UserPlateItem> userPlateItems) {
			setUserPlateItems(userPlateItems);
		}
		
		/**
		 * Replaces the data by loading it into UserPlateItemData, reordering the sections into
		 * fixed meal order, and then notifying the list.
		 */
		public void setUserPlateItems(List<UserPlateItem> userPlateItems) {
			UserPlateItemData.setUserPlateItems(userPlateItems);
			all = UserPlateItemData.getAllData();
			sortMealType(all);
			notifyDataSetChanged();
		}
		
		List<Pair<String, List<UserPlateItem>>> all;
		
		/**
		 * items is the same list as all, so each section's items are captured before all is
		 * cleared and refilled. Sections come back in Breakfast, Lunch, Dinner, Snack order, and
		 * empty ones are left out. Titles other than those four are dropped, and the "Snacks"
		 * section is relabelled "Snack".
		 */
		private void sortMealType(List<Pair<String, List<UserPlateItem>>> items){
			String foodType;
			List<UserPlateItem> breakFastArray = new ArrayList<UserPlateItem>();
			List<UserPlateItem> lunchArray = new ArrayList<UserPlateItem>();
			List<UserPlateItem> dinnerArray = new ArrayList<UserPlateItem>();
			List<UserPlateItem> snacksArray = new ArrayList<UserPlateItem>();
			if(mUserPlateItems != null){
				mUserPlateItems.removeAll(mUserPlateItems);
			} else {
				mUserPlateItems = new ArrayList<UserPlateItem>();
			}
			for(Pair<String, List<UserPlateItem>> foodTypePair : items) {
				foodType = foodTypePair.first;
				if(foodType.equals("Breakfast")){
					breakFastArray = foodTypePair.second;
				} else if (foodType.equals("Lunch")){
					lunchArray = foodTypePair.second;
				} else if (foodType.equals("Dinner")) {
					dinnerArray = foodTypePair.second;
				} else if (foodType.equals("Snacks")) {
					snacksArray = foodTypePair.second;
				}
			}
			if(all != null){
				all.removeAll(all);
			}
			if(breakFastArray.size() != 0){
				all.add(new Pair<String, List<UserPlateItem>>("Breakfast", breakFastArray));
				mUserPlateItems.addAll(breakFastArray);
			}
			if(lunchArray.size() != 0){
				all.add(new Pair<String, List<UserPlateItem>>("Lunch", lunchArray));
				mUserPlateItems.addAll(lunchArray);
			}
			if(dinnerArray.size() != 0){
				all.add(new Pair<String, List<UserPlateItem>>("Dinner", dinnerArray));
				mUserPlateItems.addAll(dinnerArray);
			}
			if(snacksArray.size() != 0){
				all.add(new Pair<String, List<UserPlateItem>>("Snack", snacksArray));
				mUserPlateItems.addAll(snacksArray);
			}
		}

		@Override
		public int getCount() {
			int res = 0;
			// Total rows across sections; for example, sections of sizes 2 and 3 give 5.
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		/**
		 * Walks sections with running offset c. With sizes [2,3], position 3 misses section 0
		 * (0–1), c becomes 2, and it matches section 1 (2–4), returning its item at index 1. A
		 * position past the end gives null.
		 */
		@Override
		public UserPlateItem getItem(int position) {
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
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			
			// When the row starts a section, its inline header is filled with that section's
			// totals; otherwise the header is hidden.
			if (displaySectionHeader) {
				View header = view.findViewById(R.id.header);
				header.setVisibility(View.VISIBLE);
				TextView headerTitle = (TextView) header.findViewById(R.id.header_title);
				TextView headerCal = (TextView) header.findViewById(R.id.header_calories);
				TextView headerCarbs = (TextView) header.findViewById(R.id.header_carbs);
				TextView headerProtein = (TextView) header.findViewById(R.id.header_protein);
				TextView headerFat = (TextView) header.findViewById(R.id.header_fat);
				int calories = 0;
				int carbs = 0;
				int protein = 0;
				int fat = 0;
				int section = getSectionForPosition(position);
				Pair<String, List<UserPlateItem>> sectionPair = all.get(section);
				String sectionTitle = sectionPair.first;
				List<UserPlateItem> plateItems = sectionPair.second;
				for(UserPlateItem plateItem : plateItems) {
					// A null nutrient counts as 0, and each value is converted with intValue
					// before summing, so any fractional part is dropped per item.
					calories +=  plateItem.getCalories() == null ? 0 : plateItem.getCalories().intValue();
					carbs += plateItem.getCarbs() == null ? 0 : plateItem.getCarbs().intValue();
					protein += plateItem.getProtein() == null ? 0 : plateItem.getProtein().intValue();
					fat += plateItem.getFat() == null ? 0 : plateItem.getFat().intValue();				
				}
				headerTitle.setText(sectionTitle);
				// Locale.US formatting adds grouping commas, so 1250 shows as "1,250 cal".
				headerCal.setText(NumberFormat.getNumberInstance(Locale.US).format(calories) + " cal");
				headerCarbs.setText(NumberFormat.getNumberInstance(Locale.US).format(carbs) + " g");
				headerProtein.setText(NumberFormat.getNumberInstance(Locale.US).format(protein) + " g");
				headerFat.setText(NumberFormat.getNumberInstance(Locale.US).format(fat) + " g");
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
			
		}

		@Override
		public View getAmazingView(final int position, View convertView, ViewGroup parent) {
			View res = convertView;
			final UserPlateItem item = getItem(position);
			final TextView lCategory;
			final TextView lCalories;
			final TextView lName;
			boolean isFitbitItem;
			// Fitbit and normal rows use different layouts. The view's tag records which layout a
			// recycled view holds, so a mismatched view is inflated again instead of reused.
			if(item.getFoodItemSource().equals(GlobalConstants.SOURCE_FITBIT_FOOD)){
				if (res != null) {
					if(!res.getTag().equals("Fitbit")){
						res = getActivity().getLayoutInflater().inflate(R.layout.listview_fitbit_food_details, null);
						res.setTag("Fitbit");
					}
				} else {
					res = getActivity().getLayoutInflater().inflate(R.layout.listview_fitbit_food_details, null);
					res.setTag("Fitbit");
				}
				lName = (TextView) res.findViewById(R.id.fitbit_LName);
				lCategory = (TextView) res.findViewById(R.id.fitbit_LCategory);
				lCalories = (TextView) res.findViewById(R.id.fitbit_LCalories);
				isFitbitItem = true;
			} else {
				if (res != null) {
					if(!res.getTag().equals("Normal")){
						res = getActivity().getLayoutInflater().inflate(R.layout.listview_food_details, null);
						res.setTag("Normal");
					}
				} else {
					res = getActivity().getLayoutInflater().inflate(R.layout.listview_food_details, null);
					res.setTag("Normal");
				}
				CheckBox checkBox = ((CheckBox) res.findViewById(R.id.check_box));
				lName = (TextView) res.findViewById(R.id.lName);
				lCategory = (TextView) res.findViewById(R.id.lCategory);
				lCalories = (TextView) res.findViewById(R.id.lCalories);
				isFitbitItem = false;
				// The listener is replaced before setChecked. Otherwise the listener from this
				// view's earlier position would fire and write the restored state into the wrong
				// flag.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SELECTED_RECORDS[position] = isChecked;
						enableDisableDeleteButton();
					}
				});
				checkBox.setChecked(SELECTED_RECORDS[position]);
			}
			
			// Configure child views
			lCategory.setVisibility(View.VISIBLE);
			// A name such as "Dairy : Milk" splits into category "Dairy" and name "Milk", with
			// spaces around the colon dropped. A name without a colon keeps its whole text and
			// gets category "CUSTOM FOOD". An empty part before the colon gives an empty category,
			// which hides that view.
			String splittedName[] = item.getName().split("\\s*:\\s*");
			final String name = (splittedName.length > 1) ? splittedName[1] : splittedName[0];
			final String category = (splittedName.length > 1) ? splittedName[0] : "CUSTOM FOOD";
			final String calories = item.getCalories() + " cal";

			lName.setText(name);
			
			// Fitbit rows leave the category text as the layout has it.
			if(!isFitbitItem){
				if (category.equals("")) {
					lCategory.setVisibility(View.GONE);
				} else {
					lCategory.setText(category);
				}	
			}
			
			lCalories.setText(calories);
			
			final boolean isFitbitFinal = isFitbitItem;
			
			res.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fitbit rows cannot be edited here; the tap only shows a notice and records
					// the attempt.
					if(isFitbitFinal){
						String title = "Fitbit Data";
						new AlertDialog.Builder(getActivity())
						.setTitle(title)
						.setMessage(
								"This data has been imported from Fitbit. Please visit fitbit.com to edit or delete data")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
						GMTrackingHelper.trackFitbitInputError(getActivity(),((Tracking) getSherlockActivity()).screenName(), "Input Error: Fit Bit "+ title);
					} else {
						GMTrackingHelper.trackEditFoodDetails(getSherlockActivity(), ((Tracking) getSherlockActivity()).screenName());
						UserPlateItem clickedItem = item;
						Intent intent = new Intent(getActivity(),FoodItemDetailsActivity.class);
						
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_USER_PLATE_ITEM_ID", item.getId());
						String foodItemId = item.getFoodItemId();
						// Items with source "C" send no food item id; for every other source the
						// id must parse as a long, and the meal type id must parse as an int.
						if(!item.getFoodItemSource().equals("C")){
							intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_ID", Long.parseLong(foodItemId));
						}
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_EDIT_MODE",true);
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_MEAL_TYPE",Integer.parseInt(item.getUserMealTypeId()));
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_UOM", item.getUom());
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_MULTIPLIER",item.getQuantity());
						intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_SOURCE",item.getFoodItemSource());
						getActivity().startActivity(intent);
					}
				}
			});
			
			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView headerTitle = (TextView) header.findViewById(R.id.header_title);
			headerTitle.setVisibility(View.VISIBLE);
			TextView headerCal = (TextView) header.findViewById(R.id.header_calories);
			TextView headerCarbs = (TextView) header.findViewById(R.id.header_carbs);
			TextView headerProtein = (TextView) header.findViewById(R.id.header_protein);
			TextView headerFat = (TextView) header.findViewById(R.id.header_fat);
			int calories = 0;
			int carbs = 0;
			int protein = 0;
			int fat = 0;
			int section = getSectionForPosition(position);
			Pair<String, List<UserPlateItem>> sectionPair = all.get(section);
			String sectionTitle = sectionPair.first;
			List<UserPlateItem> plateItems = sectionPair.second;
			for(UserPlateItem plateItem : plateItems) {
				calories +=  plateItem.getCalories() == null ? 0 : plateItem.getCalories().intValue();
				carbs += plateItem.getCarbs() == null ? 0 : plateItem.getCarbs().intValue();
				protein += plateItem.getProtein() == null ? 0 : plateItem.getProtein().intValue();
				fat += plateItem.getFat() == null ? 0 : plateItem.getFat().intValue();
			}
			headerTitle.setText(sectionTitle);
			headerCal.setText(NumberFormat.getNumberInstance(Locale.US).format(calories) + " cal");
			headerCarbs.setText(NumberFormat.getNumberInstance(Locale.US).format(carbs) + " g");
			headerProtein.setText(NumberFormat.getNumberInstance(Locale.US).format(protein) + " g");
			headerFat.setText(NumberFormat.getNumberInstance(Locale.US).format(fat) + " g");
		}

		@Override
		public int getPositionForSection(int section) {
			// The section is clamped into range; with sizes [2,3], section 5 becomes 1 and returns
			// start position 2. With no sections the loop never runs and 0 is returned.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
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
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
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

}
