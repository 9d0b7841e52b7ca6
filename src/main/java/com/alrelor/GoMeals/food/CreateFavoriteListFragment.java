/*
 * Builds a named favorite list from items on the current day's plate. After the activity is
 * created, the plate and its items are loaded on a background thread and posted into a checkbox
 * adapter. Checkbox states live in the static SELECTED_RECORDS array, indexed by row position. The
 * Save menu item (id 12345) is enabled only while at least one row is checked and the name is not
 * blank. Saving creates a list, copies each checked plate item into a new favorite item linked to
 * that list, stores them all through PlateManager and finishes the activity.
 */
package com.alrelor.GoMeals.food;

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

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.UserFavoriteItem;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateFavoriteListFragment extends SherlockListFragment {

	public static final String EXTRA_PLATE_ID = "com.alrelor.GoMeals.private.intent.EXTRA_PLATE_ID";
    private FavoriteListAdapter adapter;
    private Handler    	handler;
    private Long       	mUserPlateId;

    MenuItem createFavoriteButton;
    EditText nameField;
    private UserPlate       mUserPlate;
    /**
     * A single worker thread runs the plate load off the main thread.
     */
    private final ExecutorService pool                  = Executors.newSingleThreadExecutor();

    /**
     * Static and shared by the adapter and the fragment. It is reallocated, one slot per plate
     * item, each time an adapter is built.
     */
    private static boolean[] SELECTED_RECORDS;

    private List<UserPlateItem> mUserPlateItemsToFavorite = new ArrayList<UserPlateItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment and the Save
        // item would never be added.
        setHasOptionsMenu(true);
        
        if ((getActivity().getIntent().hasExtra(EXTRA_PLATE_ID))) {
        	mUserPlateId = getActivity().getIntent().getLongExtra(EXTRA_PLATE_ID, 0);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_food_create_favorite_list, container, false);

        nameField = (EditText) view.findViewById(R.id.name_field);
        // Every edit to the name re-checks whether Save may be enabled.
        nameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableDisableSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

        handler = new Handler(); 
        
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

		pool.execute(new Runnable() {

			public void run() {
				// The plate is chosen by FoodFragment's current food date, and its items are then
				// read from that plate.
				final UserPlate userPlate = PlateManager.getInstance(getSherlockActivity()).getUserPlate(FoodFragment.getCurrentFoodDate());
                final List<UserPlateItem> plateItems = PlateManager.getInstance(getSherlockActivity()).getUserPlateItems(userPlate, false);

				handler.post(new Runnable() {
					public void run() {
						// The activity can be gone by the time the load finishes; in that case no
						// adapter is installed.
						if (getSherlockActivity() == null) {
							return;
						}
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						
						mUserPlate = userPlate;

						// Building the adapter resets every selection to unchecked.
						adapter = new FavoriteListAdapter(getSherlockActivity(), plateItems);
						setListAdapter(adapter);
					}
				});
			}
		});
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_settings, menu);
        
        // Group 1 with item id 12345, which is the id onOptionsItemSelected matches.
        createFavoriteButton = menu.add(1, 12345, Menu.NONE, "Save");
        createFavoriteButton.setShowAsAction(2);
        // Starts disabled; enableDisableSaveButton turns it on once a row is checked and a name is
        // typed.
        createFavoriteButton.setEnabled(false);
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch (item.getItemId()) {
        case 12345: {

        	EditText nameField = (EditText) getView().findViewById(R.id.name_field);
        	// A name of only whitespace, such as "  ", trims to "" and shows a modal error;
        	// nothing is saved.
        	if (nameField.getText().toString().trim().equals("") || nameField == null) {
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
            			getActivity());
         	    alertDialogBuilder.setTitle("Error");
         	    alertDialogBuilder.setMessage("Please enter a name for this favorite.")
         	        .setCancelable(false)
         	        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
         	            public void onClick(DialogInterface dialog,int id) {}});
         	    
         	    AlertDialog alertDialog = alertDialogBuilder.create();
         	   	alertDialog.show();
         	    // The break skips the default branch and falls through to the superclass call at
         	    // the end.
         	    break;
        	} else {
        		mUserPlateItemsToFavorite = new ArrayList<UserPlateItem>();
        		// Collects the checked rows in row order. For example, {true, false, true} picks
        		// the items at positions 0 and 2.
        		for (int index = 0; index < SELECTED_RECORDS.length; index++) {
        			if (SELECTED_RECORDS[index] == true) {
        				mUserPlateItemsToFavorite.add(adapter.mItems.get(index));
        			}
        		}
        		saveFavoriteItems();
        		break;
        	}
        }
        
        // Only ids other than 12345 reach here, because that case always breaks first.
        default: {
            boolean result = Common.onOptionItemSelected(item.getItemId(), getActivity());
            if (result) {
                return true;
            }
        }
        }

        return super.onOptionsItemSelected(item);
    }
    
    private void saveFavoriteItems() {
    	String name = nameField.getText().toString();
    	// The list is created first so its guid can be stamped on every item copied from the
    	// plate.
    	UserFavoriteList userFavoriteList = PlateManager.getInstance(getSherlockActivity()).createUserFavoriteList(name);
    	List<UserFavoriteItem> userFavoriteItems = createUserFavoriteItems(mUserPlateItemsToFavorite, userFavoriteList);
    	
    	// The list is stored before its items; each item is then added one at a time.
    	PlateManager.getInstance(getSherlockActivity()).addUserFavoriteList(userFavoriteList);
    	for (UserFavoriteItem item: userFavoriteItems) {
    		PlateManager.getInstance(getSherlockActivity()).addUserFavoriteItem(item);
    	}
    	Toast toast = Toast.makeText(getSherlockActivity(), "Favorite food saved", Toast.LENGTH_SHORT);
    	
    	toast.show();
    	// Closes the screen right after the toast, returning to the previous activity.
    	getSherlockActivity().finish();
    }
    
    private List<UserFavoriteItem> createUserFavoriteItems(List<UserPlateItem> items, UserFavoriteList userFavoriteList) {
    	List<UserFavoriteItem> userFavoriteItems = new ArrayList<UserFavoriteItem>();
    	
    	UserFavoriteItem userFavoriteItem;
    	for (UserPlateItem item: items) {
    		userFavoriteItem = createUserFavoriteItem(item);
    		// Links the copy to its list through the list's guid.
    		userFavoriteItem.setUserFavoriteListId(userFavoriteList.getGuid());
    		
    		userFavoriteItems.add(userFavoriteItem);
    	}
    	
    	return userFavoriteItems;
    }
    private UserFavoriteItem createUserFavoriteItem(UserPlateItem userPlateItem) {

    	// Every favorite item gets a new guid, so saving the same plate item twice gives two
    	// separate records.
    	String guid = new Guid().stringValue();
    	UserFavoriteItem userFavoriteItem = new UserFavoriteItem();
    	userFavoriteItem.setGuid(guid);
    	userFavoriteItem.setName(userPlateItem.getName());
    	userFavoriteItem.setSource(userPlateItem.getFoodItemSource());
    	userFavoriteItem.setFoodItemId(userPlateItem.getFoodItemId());
    	userFavoriteItem.setQuantity(userPlateItem.getQuantity());
    	userFavoriteItem.setFoodItemUomId(userPlateItem.getFoodItemUomId());
    	// An empty sync date plus the new status marks the item as not yet synced. Creator and
    	// updater are both the current user profile.
    	userFavoriteItem.setSyncDate("");
    	userFavoriteItem.setCreatedBy(GoMealsSync.getUserProfileId());
    	userFavoriteItem.setUpdatedBy(GoMealsSync.getUserProfileId());
    	userFavoriteItem.setCreatedDate(Common.getCurrentDateTime());
    	userFavoriteItem.setUpdatedDate(Common.getCurrentDateTime());
    	userFavoriteItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
    	userFavoriteItem.setIsDeleted(0);
    	
    	return userFavoriteItem;
    }
    
    private void enableDisableSaveButton() {
    	
    	boolean hasItemsToSave = false;
    	// A null array, before any adapter exists, counts as empty, so Save stays disabled.
    	for (boolean saveItem: SELECTED_RECORDS != null ? SELECTED_RECORDS : new boolean[0]) {
    		if (saveItem == true) {
    			hasItemsToSave = true;
    		}
    	}
    	
    	// Both conditions are needed: at least one checked row and a non-blank name.
    	if (hasItemsToSave && !nameField.getText().toString().trim().equals("")) {
    		createFavoriteButton.setEnabled(true);
    	} else {
    		createFavoriteButton.setEnabled(false);
    	}
    }

	class FavoriteListAdapter extends BaseAdapter {
		private final Context context;
		public List<UserPlateItem> mItems = new ArrayList<UserPlateItem>();
				
		public FavoriteListAdapter(Context context, List<UserPlateItem> plateItems) {
			this.context = context;
			this.mItems = plateItems;
			
			// One slot per plate item, every slot cleared, which keeps indexes aligned with
			// adapter positions.
			SELECTED_RECORDS = new boolean[plateItems.size()];
			for (int i = 0; i < plateItems.size(); i++) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String title = "";
			String subtitle = "";

			View rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.listview_checkbox_title_subtitle, parent, false);
			}

			UserPlateItem item = (UserPlateItem) getItem(position);
			// Restaurant items are named "restaurant : food"
			if (item.getFoodItemSource().equals("R")) {
				title = item.getName().split("\\s*:\\s*")[1];
				subtitle = item.getName().split("\\s*:\\s*")[0];
			} else {
				title = item.getName();
				subtitle = "CUSTOM FOOD";
			}

			TextView tv = (TextView) rowView.findViewById(R.id.title);
			tv.setText(title);

			tv = (TextView) rowView.findViewById(R.id.subtitle);
			tv.setText(subtitle);
			
			CheckBox cb = (CheckBox) rowView.findViewById(R.id.check_box);
			// The listener is attached before setChecked. On a recycled row, the state change then
			// writes to this position's slot with the value it already holds, not to the slot of
			// the row the view last showed.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Records the tap for this position and re-checks whether Save may be enabled.
                    SELECTED_RECORDS[position] = isChecked;
                    
                    enableDisableSaveButton();
                }
            });
			cb.setChecked(SELECTED_RECORDS[position]);

			return rowView;
		}
	}
}
