/*
 * Lets the user pick entries from one day's logged activities and save them under a name as a
 * favorite list. When the fragment is created, the day's items load on a background thread and are
 * handed back to the main thread, where an adapter shows each item with a checkbox. Check state
 * lives in the static SELECTED_RECORDS array, indexed like the adapter's items. Each checkbox
 * change and each keystroke in the name field re-evaluates whether Save is enabled. Save copies
 * the checked day items into new favorite items tied to a new list, stores the list and the items,
 * and closes the activity.
 */
package com.alrelor.GoMeals.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteItem;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Class CreateFavoriteActivityListFragment.
 *
 * Displays the list of all activiies with checkbox options so the user may select it in the list.
 *
 */
public class CreateFavoriteActivityListFragment extends SherlockListFragment {

	/** The Constant EXTRA_ACTIVITY_DAY_ID. */
	public static final String EXTRA_ACTIVITY_DAY_ID = "com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_DAY_ID";

	/** The pool. */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	
	/** The handler. */
	private Handler handler;

	/**The items checked by the user.  */
	private static boolean[] SELECTED_RECORDS;

	/** The user activity day. */
	private UserActivityDay mUserActivityDay;

	/** The user activity day id. */
	private Long mUserActivityDayId;

	/** The user activity day items to favorite. */
	private List<UserActivityDayItem> mUserActivityDayItemsToFavorite = new ArrayList<UserActivityDayItem>();

	/** The adapter. */
	private FavoriteListAdapter adapter;

	/** The create favorite button. */
	MenuItem createFavoriteButton;

	/** The name field. */
	EditText nameField;
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockListFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu runs and the Save action is added to the action bar.
		setHasOptionsMenu(true);
		// The day id is kept only when the launching intent carries the extra; otherwise the field
		// stays null.
		if(getActivity().getIntent().hasExtra(EXTRA_ACTIVITY_DAY_ID))
			mUserActivityDayId = getActivity().getIntent().getLongExtra(EXTRA_ACTIVITY_DAY_ID,0);
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockListFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View item = inflater.inflate(R.layout.fragment_activity_create_favorite_list, container, false);
		nameField = (EditText)item.findViewById(R.id.name_field);
		// Every text change rechecks the Save button, so it turns on once the name is non-blank
		// while at least one row is checked, and off again when the name is cleared.
		nameField.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				enableDisableSaveButton();
			}
		});
		return item;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockListFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A Handler created here binds to the main thread, so work posted to it from the pool
		// thread runs where views may be touched.
		handler = new Handler();

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// The activity is captured before the background task starts, so the loads do not go
		// through the fragment while it runs.
		final SherlockFragmentActivity activity = getSherlockActivity();
		pool.execute(new Runnable() {
			public void run() {
				// Runs on the single-thread pool: first the day record for the date
				// ActivityFragment currently reports, then that day's items, with false passed
				// through as the second argument.
				final UserActivityDay activityDay = ActivityManager.getInstance(
						activity).getUserActivityDay(ActivityFragment.getCurrentActivityDate());
				final List<UserActivityDayItem> items = ActivityManager.getInstance(
						activity).getUserActivityDayItems(activityDay,false);
				handler.post(new Runnable() {
					public void run() {
						// The fragment may have been detached while loading; in that case the
						// result is dropped and no adapter is set.
						if (getSherlockActivity() == null) return;
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						mUserActivityDay = activityDay;
						// Building the adapter also resets SELECTED_RECORDS to one false slot per
						// loaded item.
						adapter = new FavoriteListAdapter(getSherlockActivity(),items);
						setListAdapter(adapter);
					}
				});
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockListFragment#onCreateOptionsMenu(com.actionbarsherlock.view.Menu, com.actionbarsherlock.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_action_settings, menu);
		// Item id 12345 is the value onOptionsItemSelected switches on. The button starts disabled
		// until enableDisableSaveButton sees both a name and a checked row.
		createFavoriteButton = menu.add(1, 12345, Menu.NONE, "Save");
		createFavoriteButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		createFavoriteButton.setEnabled(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockListFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case 12345:
			// A blank or whitespace-only name stops here with a dialog, and nothing is saved.
			EditText nameText = (EditText) getView().findViewById(R.id.name_field);
			if(nameText.getText().toString().trim().equals("") || nameText == null) //<-- if nothing was input
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage("Please enter a name for this favorite.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						/* It does nothing. Just close the dialog. 
						 * This shows an alert dialog just incase
						 * the user clicks on the save button
						 * without inputting any information. */
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				break;
			}
			else
			{
				// Collects the checked items in list order. SELECTED_RECORDS and adapter.mItems
				// were sized together in the adapter constructor, so slot i always refers to item
				// i. For example, with three items and slots {true,false,true}, items 0 and 2 are
				// favorited.
				mUserActivityDayItemsToFavorite = new ArrayList<UserActivityDayItem>();
				for (int index = 0; index < SELECTED_RECORDS.length; index++) 
				{
					if (SELECTED_RECORDS[index]) 
					{
						mUserActivityDayItemsToFavorite.add(adapter.mItems.get(index));
					}
				}
				saveFavoriteItems();
				break;
			}

		default:
			// Other ids go to the shared handler; if it reports the id as handled, the event is
			// consumed, otherwise the superclass gets it.
			if(Common.onOptionItemSelected(item.getItemId(),getActivity()))
				return true;
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Save favorite items.
	 */
	private void saveFavoriteItems() {
		// Runs on the main thread. The list is created first so that each favorite item can take
		// the list's guid as its parent id. The list is stored before its items, with one
		// addUserActivityFavoriteItem call per item, and then the screen is closed.
		String name = nameField.getText().toString().trim();
		UserActivityFavoriteList list = ActivityManager.getInstance(getSherlockActivity()).createUserActivityFavoriteList(name);
		List<UserActivityFavoriteItem> listItems = createUserActivityFavoriteItems(mUserActivityDayItemsToFavorite, list);
		ActivityManager.getInstance(getSherlockActivity()).addUserActivityFavoriteList(list);
		for(UserActivityFavoriteItem item : listItems) {
			ActivityManager.getInstance(getSherlockActivity()).addUserActivityFavoriteItem(item);
		}
		Toast toast = Toast.makeText(getSherlockActivity(),
				"Favorite activity saved", Toast.LENGTH_SHORT);
		toast.show();
		getSherlockActivity().finish();
	}

	/**
	 * Creates the user activity favorite items.
	 *
	 * @param items the items
	 * @param list the list
	 * @return the list< user activity favorite item>
	 */
	private List<UserActivityFavoriteItem> createUserActivityFavoriteItems(List<UserActivityDayItem> items, UserActivityFavoriteList list) {
		// Keeps the input order; an empty input yields an empty list.
		List<UserActivityFavoriteItem> temp = new ArrayList<UserActivityFavoriteItem>();
		for(UserActivityDayItem item : items) {
			UserActivityFavoriteItem favoriteItem = createUserActivityFavoriteItem(item);
			favoriteItem.setUserActivityFavoriteListId(list.getGuid());
			temp.add(favoriteItem);
		}

		return temp;
	}
	
	/**
	 * Creates the user activity favorite item.
	 *
	 * @param item the item
	 * @return the user activity favorite item
	 */
	private UserActivityFavoriteItem createUserActivityFavoriteItem(UserActivityDayItem item) {
		// Each favorite gets a fresh guid of its own and copies the type, source, intensity,
		// category and duration of the day item, with duration stored as text. Sync date is empty
		// and status is new, and the created and updated stamps both use the current profile and
		// time.
		String guid = new Guid().stringValue();
		UserActivityFavoriteItem favoriteItem = new UserActivityFavoriteItem();
		favoriteItem.setGuid(guid);
		favoriteItem.setActivityTypeId(item.getActivityTypeId());
		favoriteItem.setActivityTypeSource(item.getActivityTypeSource());
		favoriteItem.setActivityIntensityId(item.getActivityIntensityId());
		favoriteItem.setActivityCategoryId(item.getActivityCategoryId());
		favoriteItem.setDuration(item.getDuration().toString());
		favoriteItem.setSyncDate("");
		favoriteItem.setCreatedBy(GoMealsSync.getUserProfileId());
		favoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
		favoriteItem.setCreatedDate(Common.getCurrentDateTime());
		favoriteItem.setUpdatedDate(Common.getCurrentDateTime());
		favoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);

		return favoriteItem;
	}

	/** Enable or disable the save button on action bar based upon whether a
	 * name is entered into the name text box or a checkbox is selected.
	 *
	 */
	private void enableDisableSaveButton()
	{
		// Save is enabled only when at least one slot is true and the trimmed name is non-empty.
		// Before any adapter exists the array is null, which counts as nothing selected.
		boolean itemsSelected = false;
		if (SELECTED_RECORDS != null)
		for (boolean value : SELECTED_RECORDS)
		{
			if (value == true) itemsSelected = true;
		}

		if (itemsSelected && !nameField.getText().toString().trim().equals(""))
		{
			createFavoriteButton.setEnabled(true);
		} else {
			createFavoriteButton.setEnabled(false);
		}
	}

	/**
	 * The Class FavoriteListAdapter.
	 */
	class FavoriteListAdapter extends BaseAdapter {

		/** The context. */
		private final Context context;
		
		/** The items. */
		private List<UserActivityDayItem> mItems = new ArrayList<UserActivityDayItem>();

		/**
		 * Instantiates a new favorite list adapter.
		 *
		 * @param context the context
		 * @param activityDayItems the activity day items
		 */
		public FavoriteListAdapter(Context context,List<UserActivityDayItem> activityDayItems) { 
			// Replaces the shared static SELECTED_RECORDS with a fresh array the size of the given
			// items, so selections from an earlier adapter do not carry over.
			this.context = context; 
			mItems = activityDayItems;
			SELECTED_RECORDS = new boolean[activityDayItems.size()]; 
			for (int i = 0; i < activityDayItems.size(); i++) { 
				SELECTED_RECORDS[i] = false; 
			} 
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
			// The row position doubles as the item id.
			return position; 
		} 

		
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) 
		{ 
			// A recycled row is reused when one is given; a new one is inflated only otherwise.
			View view = convertView;
			if(view == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				view = inflater.inflate(R.layout.listview_checkbox_title_subtitle, parent, false); 
			}

			final UserActivityDayItem item;

			item = (UserActivityDayItem) getItem(position);
			int duration = item.getDuration();
			// Duration is treated as minutes and split into hours and a remainder. For example, 75
			// gives "1 HOUR 15 MINUTES", 60 gives "1 HOUR", 45 gives "45 MINUTES", and 0 gives an
			// empty subtitle. The plural S is dropped only for a value of exactly 1.
			int hours = duration / 60;
			int minutes = duration % 60;
			String subtitle = "";
			if(hours!=0||minutes!=0)
			{
				String hourText = hours + " HOUR" + (hours==1?"":"S");
				String minuteText = minutes + " MINUTE" + (minutes==1?"":"S");
				
				subtitle = (hours>0?hourText:"");
				// A space is added only after a present hour part, so minute-only text has no
				// leading space.
				if(!subtitle.equals("")) subtitle+=" ";
				subtitle += (minutes>0?minuteText:"");
			}
			String title = item.getName();

			TextView titleText = ((TextView) view.findViewById(R.id.title)); 
			titleText.setText(title);

			TextView subtitleText = ((TextView) view.findViewById(R.id.subtitle)); 
			subtitleText.setText(subtitle);

			CheckBox addCheckBox = ((CheckBox) view.findViewById(R.id.check_box)); 
			// The listener for this position is attached before setChecked below. A recycled row
			// still carries the previous row's listener, so setting the checked state first would
			// write this row's value into the previous row's slot. In this order, setChecked
			// writes the row's own stored value back to its own slot.
			addCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 

				@Override 
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
					// Writes to the captured position, then rechecks whether Save may be enabled.
					SELECTED_RECORDS[position] = isChecked; 
					enableDisableSaveButton();
				} 
			}); 

			addCheckBox.setChecked(SELECTED_RECORDS[position]);

			return view; 
		} 

	}
}
