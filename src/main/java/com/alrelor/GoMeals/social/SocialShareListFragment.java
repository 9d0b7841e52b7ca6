/*
 * Builds a checklist of today's meal and activity calorie totals and posts the rows the user picks
 * to Facebook or Twitter. onCreateView fills shareItemsList with a "Food" section and then an
 * "Activity" section, and SocialShareItemsListAdapter shows them as one flat list with pinned
 * headers. Each checkbox writes its flat position into checkedList and turns the Share menu item
 * on or off. Pressing Share copies the checked rows into the static shareItemsListSelected and
 * opens SocialMediaPicker. Picking a network turns those rows into request objects for
 * SocialSharingSyncManager, and the static progress dialog, context and delegate carry the result
 * back to the screen.
 */
package com.alrelor.GoMeals.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.SocialSharing.SocialMediaMessageRequestObject;
import com.alrelor.GoMeals.WebService.SocialSharing.SocialSharingSyncManager;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class  SocialShareListFragment extends SherlockFragment {
	
	private SocialShareItemsListAdapter socialShareItemsListAdapter;
	private AmazingListView shareItemsListView;
	/**
	 * Section name ("Food" or "Activity") to its rows, in insertion order; a section is only
	 * present when it has at least one row, and its last row is always a "Total" row.
	 */
	public LinkedHashMap<String,List<SocialShareData>> shareItemsList;
	/**
	 * One slot per flat list row, 1 when checked and 0 otherwise; it is created by the adapter
	 * constructor, so its length is the row count at adapter creation.
	 */
	public int[] checkedList;
	
    /**
     * Holds the last picker shown; it is static so it outlives any single fragment instance.
     */
    public static DialogFragment dialogFragment;
    private static TextView progressLabel;
    private static View progressView;
    private static ProgressDialog progressDialog;
    /**
     * Checked rows grouped by section, rebuilt on every Share press; it is static because the
     * static picker and createRequestObject read it.
     */
    public static LinkedHashMap<String,List<SocialShareData>> shareItemsListSelected;

	private MenuItem shareButton;
	
	String totalFoodItemsName = "";
	int totalCalories = 0;
	
	/**
	 * Set in onCreateView and used by the static sync delegate to show its alert, so the delegate
	 * only works after a view has been created.
	 */
	public static Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view = inflater.inflate(R.layout.social_share_fragment, container, false);
			setHasOptionsMenu(true);
			context = getActivity();
			
			// The dialog and its custom view are created here and stored statically so
			// showProgressBar and the delegate, which have no fragment reference, can reach them.
			progressDialog = new ProgressDialog(getActivity());
			progressView =getActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
		    

	        shareItemsList = new LinkedHashMap<String, List<SocialShareData>>();

			shareItemsListView = (AmazingListView) view.findViewById(R.id.share_items_list_view);
			shareItemsListView.setPadding(0, -4, 0, 0);
	        // Must run before the adapter is built: the adapter constructor sizes checkedList from
	        // the sections present at that moment.
	        populateShareItemsList();
	        socialShareItemsListAdapter = new SocialShareItemsListAdapter(shareItemsList, getActivity());
			shareItemsListView.setAdapter(socialShareItemsListAdapter);

			return view;
		   
	  }
  
      @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Item id 201 is the value onOptionsItemSelected switches on; the button starts disabled
        // and enableDisableShareButton turns it on once a row is checked.
        shareButton = menu.add(1, 201, 0, "Share");
        shareButton.setEnabled(false);
        shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }
      @Override
      public boolean onOptionsItemSelected(MenuItem item)
      {
          boolean ret = true;
          int menuID = item.getItemId();
       
          
        switch (menuID) {
        
       
       
           case 201:
           {
              
              // The selection is rebuilt from checkedList on each press, so rows unchecked since
              // the last press are dropped.
              populateSelectedShareItemsList();
        	  // A map whose sections are all empty still has size greater than zero, so this check
        	  // alone does not catch a selection with no rows.
        	  if (SocialShareListFragment.shareItemsListSelected==null || SocialShareListFragment.shareItemsListSelected.size()==0)
        	  {
        		 

                  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                  alertDialogBuilder.setCancelable(true);
                  alertDialogBuilder.setPositiveButton(
                      "OK", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog,int id) {
                              dialog.cancel();
                          }
                      });

                  alertDialogBuilder.setMessage("Please select items to share");
                  AlertDialog alertDialog = alertDialogBuilder.create();
                  alertDialog.show();
                  
        		  
        	  }

        	  else
        	  {
        		 // The picker reads shareItemsListSelected through static code, which is why the
        		 // selection has to be filled before this dialog is shown.
        		 dialogFragment =new SocialMediaPicker();
        		 dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
        		 dialogFragment.show(getActivity().getSupportFragmentManager(), "SocialMediaPickerFragment");
        		 

        	  }

           
           
         }
        break;
        
          
       default:
          ret = super.onOptionsItemSelected(item);
          break;
      }
      
      return ret;
    }
    
    
    
	/**
	 * Dialog listing the two networks; a tap builds the requests from the current selection,
	 * starts the share, shows progress and closes itself.
	 */
	public static class SocialMediaPicker  extends DialogFragment

	
	{
		
		/**
		 * Fixed two-row adapter; position 0 is always Facebook and position 1 Twitter, and both
		 * setValue and isEnabled rely on that order.
		 */
		public class SocialShareListAdapter extends BaseAdapter {
			private List<String> mLabelsForDialogFragment=null;
			private final LayoutInflater mInflater;



			public SocialShareListAdapter(Context context)   {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				mLabelsForDialogFragment = new ArrayList<String>();
				mLabelsForDialogFragment.add("Facebook");
				mLabelsForDialogFragment.add("Twitter");


			}

			@Override
			public int getCount() {
				return mLabelsForDialogFragment.size();
			}

			@Override
			public Object getItem(int arg0) {
				// Rows are looked up by position through mLabelsForDialogFragment, not through
				// getItem.
				return "";
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			private String getLabel(int position) {
				return mLabelsForDialogFragment.get(position);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup arg2) {

				// A new row is inflated and bound on every call, with the label taken from the
				// label list at that position.
				HeaderViewHolder headerHolder = new HeaderViewHolder();
				View headerview = mInflater.inflate(R.layout.listview_general_activity_select_row, null);
				
				headerview.setBackgroundColor(Color.TRANSPARENT);

				headerHolder.setEditor((TextView) headerview.findViewById(R.id.txtTitle));

				headerview.setTag(headerHolder);
				headerHolder.setValue(getLabel(position), position);
				
				
				return headerview;
			}
			
			class HeaderViewHolder {
				TextView textView;

				public void setEditor(TextView _titleView) {
					this.textView = _titleView;
				}

				/**
				 * Grays the label only when the account setting is exactly "0"; any other value
				 * keeps the layout's default color.
				 */
				public void setValue(String mLabel, int index) {
					SettingsManager settingsManager = SettingsManager.getInstance(getActivity());
					

					this.textView.setText(mLabel);
					// Any index other than 0 is treated as Twitter.
					if (index==0)
			 		{
						if (settingsManager.getUserSetting("HasFacebookAccount").getValue().equals("0"))
			 		    {
							this.textView.setTextColor(getResources().getColor((R.color.Gray)));
				 		}	
					}
					else
					{
					  	if (settingsManager.getUserSetting("HasTwitterAccount").getValue().equals("0"))
						{
							this.textView.setTextColor(getResources().getColor((R.color.Gray)));
						}	
					}
				}
			}

			@Override
			public boolean isEnabled(int position) {
				SettingsManager settingsManager = SettingsManager.getInstance(getActivity());

				if (position==0)
				{
					if (settingsManager.getUserSetting("HasFacebookAccount").getValue().equals("1"))
					{
						return true;
					}
					else
					{
						return false;

					}	
				}
				else
				{
					if (settingsManager.getUserSetting("HasTwitterAccount").getValue().equals("1"))
					{
						return true;
					}
					else
					{
						return false;

					}	
				}
			}
		}
		
		
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	Dialog dialog = new Dialog(getActivity());
	        dialog.setTitle("Share Using");
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.getWindow().setGravity(Gravity.CENTER);
	        
	        // The list view is inflated into a plain Dialog and then stretched to full width by
	        // the setLayout call after setContentView.
	        View view = getActivity().getLayoutInflater().inflate(R.layout.social_share_list_dialog_fragment, null);
	        final ListView  socialShareListView = (ListView)view.findViewById(R.id.social_share_dialog_fragment_listView);
			
	        final SocialShareListAdapter listAdapter = new SocialShareListAdapter(getActivity());
	        socialShareListView.setAdapter(listAdapter);
	        socialShareListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) 
				{
					// A new sync manager is made per tap and filled from shareItemsListSelected,
					// which Share set just before the picker opened.
					SocialSharingSyncManager sSm = new SocialSharingSyncManager();					
					sSm.setSocialMediaMessageRequestObjects(createRequestObject());
			        String mString  = listAdapter.mLabelsForDialogFragment.get(position);
			        // The label decides the network: exactly one of the two flags is set true
			        // before startSync, and the static delegate receives the result.
			        if (mString.equals("Facebook"))
			        {
			          sSm.shareOnFacebook=true;
			          sSm.shareOnTwitter=false;
			          sSm.startSync(getActivity(), socialShareSyncManagerDelegate);
			        }
			        else
			        {
				      sSm.shareOnFacebook=false;
				      sSm.shareOnTwitter=true;
				      sSm.startSync(getActivity(), socialShareSyncManagerDelegate);

			        }
			        // The progress dialog stays up until the delegate dismisses it, since it is
			        // not cancelable.
			        showProgressBar();
				
			    SocialMediaPicker.this.dismiss();
				}
	        });       

	        dialog.setContentView(view);
	        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	        return dialog;
	    }
	    
	    
	}

	/**
	 * Turns the selected rows into one request per row; fields that do not apply to a section are
	 * set to null. "Total" rows send a null meal or activity name, and only the source constant
	 * tells them apart from single rows.
	 */
	private static List<SocialMediaMessageRequestObject> createRequestObject() 
	{
		List<SocialMediaMessageRequestObject> SocialMediaMessageRequestObjects = new ArrayList<SocialMediaMessageRequestObject>();
		List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
     
        for(String key : shareItemsListSelected.keySet()) 
        {                 
        	
        	socialShareDataList = shareItemsListSelected.get(key);

        	// Sections with any other key add nothing to the result.
        	if (key.equals("Food"))
        	{
        		for(SocialShareData socialShareData : socialShareDataList) 
        	    {
        	    	SocialMediaMessageRequestObject sMessageRequestObject = new SocialMediaMessageRequestObject();
                   sMessageRequestObject.setActivities(null);
                   sMessageRequestObject.setActivityName(null);
                   // Food requests carry calories and source but not the item count shown on
                   // screen.
                   sMessageRequestObject.setCalories(socialShareData.getCalories());
                   sMessageRequestObject.setCity(null);
                   sMessageRequestObject.setMinutes(null);
                   sMessageRequestObject.setRestaurantName(null);
                   sMessageRequestObject.setState(null);
                   sMessageRequestObject.setSource(socialShareData.getSource());
                   
                   if (socialShareData.getMealName().equals("Total"))
                   {
                	   sMessageRequestObject.setMealName(null);
                	   
                   }
                   else 
                   {
                    sMessageRequestObject.setMealName(socialShareData.getMealName());
                   }
                   SocialMediaMessageRequestObjects.add(sMessageRequestObject);
        	    }
        	}
        	else if (key.equals("Activity"))
        	{
                for(SocialShareData socialShareData : socialShareDataList) 
        	    {
        	    	SocialMediaMessageRequestObject sMessageRequestObject = new SocialMediaMessageRequestObject();
                    sMessageRequestObject.setActivities(null);
                    sMessageRequestObject.setCalories(socialShareData.getCalories());
                    sMessageRequestObject.setCity(null);
                    // Minutes are the formatted text from getActivityDuration, for example "1 HOUR
                    // 30 MINUTES", not a number.
                    sMessageRequestObject.setMinutes(socialShareData.getMinutes());
                    sMessageRequestObject.setRestaurantName(null);
                    sMessageRequestObject.setState(null);
                    sMessageRequestObject.setSource(socialShareData.getSource());
                    sMessageRequestObject.setMealName(null);
                    if (socialShareData.getActivityName().equals("Total"))
                    {
                     sMessageRequestObject.setActivityName(null);
                    }
                    else
                    {
                     sMessageRequestObject.setActivityName(socialShareData.getActivityName());
                    }
                    SocialMediaMessageRequestObjects.add(sMessageRequestObject);
        	    }
        	}
        }

		return SocialMediaMessageRequestObjects;
	}

    /**
     * Maps flat checkedList positions back onto sections. count is the flat index where the
     * current section starts. With Food holding 5 rows and Activity 3, checked index 6 is skipped
     * while Food runs over rows 0 to 4, then matches Activity's second row because rowCount starts
     * at 5.
     */
    private void populateSelectedShareItemsList()
    {
    	int count = 0;
    	// A fresh map each time, so every section key from shareItemsList appears here, possibly
    	// with an empty list.
    	shareItemsListSelected = new LinkedHashMap<String, List<SocialShareData>>();
    	for (String key : shareItemsList.keySet())
    	{
    		List<SocialShareData> socialShareSelectedDataList = new ArrayList<SocialShareData>();
    		List<SocialShareData> socialShareDataList = shareItemsList.get(key);
    		// checkedList is indexed by the flat list position across all sections
    		for (int arrayCount = 0; arrayCount < checkedList.length; arrayCount++)
    		{
    			if (1 == checkedList[arrayCount])
    			{
    				int rowCount = count;
    				for (SocialShareData socialShareData : socialShareDataList)
    				{
    					if (rowCount == arrayCount)
    					{
    						socialShareSelectedDataList.add(socialShareData);
    						break;
    					}
    					rowCount++;
    				}
    			}
    		}
    		// Advance the offset past this section so the next section's rows line up with their
    		// flat positions.
    		count = count + socialShareDataList.size();
    		shareItemsListSelected.put(key, socialShareSelectedDataList);
    	}
    }

    /**
     * Order matters: Food is inserted before Activity, so the LinkedHashMap shows Food first and
     * flat positions follow that order.
     */
    private void populateShareItemsList()
    {
      //Populate food
       populateFood();
       populateActivity();
    }
    
    
    private void populateActivity()
    {

    	// Only the current day's activities are shared.
    	Date mDate = new Date();
    	UserActivityDay mUserActivityDay = ActivityManager.getInstance(getActivity()).getUserActivityDay(mDate);
    	List<UserActivityDayItem> lstUserActivityDayItem=null;
    	// The boolean passed to getUserActivityDayItems follows the Fitbit setting; when Fitbit
    	// data is included, those records are then merged into one row.
    	if (Common.isFitbitActivityDataIncluded())
    	{
    		lstUserActivityDayItem = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItems(mUserActivityDay, true);
    		
    		// Fitbit Records to be combined as one record
    		lstUserActivityDayItem = combineFitbitRecords(lstUserActivityDayItem);
    		
    	}
    	else
    	{
    	    lstUserActivityDayItem = ActivityManager.getInstance(getSherlockActivity()).getUserActivityDayItems(mUserActivityDay, false);

    	}
    	  	
        // With no activities the "Activity" key is never added, so the list shows food only.
        if (lstUserActivityDayItem.size()!=0)
        {
        	List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
       	 	SocialShareData socialShareData = null;
       	 	// This local float hides the int field of the same name; only the local is summed
       	 	// here, and String.valueOf prints it with a decimal, such as "350.0".
       	 	float totalCalories = 0;
       	 	int totalTime =0;

        	for (UserActivityDayItem userActivityDayItem : lstUserActivityDayItem) 
        	{
        		socialShareData = new SocialShareData();

        		socialShareData.setActivityName(userActivityDayItem.getName());
        		socialShareData.setSource(GlobalConstants.SOURCE_TYPE_INDIVIDUAL_ACTIVITY);
        		// Each row's minutes become display text, so a 45 minute activity shows "45
        		// MINUTES".
        		socialShareData.setMinutes(getActivityDuration(userActivityDayItem.getDuration()));
        		socialShareData.setCalories(String.valueOf(userActivityDayItem.getCaloriesBurnt()));
        		totalCalories = totalCalories + userActivityDayItem.getCaloriesBurnt();
        		totalTime = totalTime + userActivityDayItem.getDuration();
        		
        		socialShareDataList.add(socialShareData);
        	}
            if (socialShareDataList.size()!=0)
            {
            	socialShareData = new SocialShareData();
            	
            	socialShareData.setActivityName("Total");
            	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_TOTAL_ACTIVITY);
            	socialShareData.setMinutes(getActivityDuration(totalTime));
        		socialShareData.setCalories(String.valueOf(totalCalories));


            	socialShareDataList.add(socialShareData);
            	// The Total row is appended last, after every single activity.
            	shareItemsList.put("Activity",socialShareDataList);

            }
        }
    }
    

    /**
     * Pulls every Fitbit-sourced item out and replaces them with one "Fitbit Activity" item at
     * index 0 that holds their summed calories and duration; other items keep their order.
     * Example: Fitbit items of 120 and 80 calories over 30 and 20 minutes become one item of 200
     * calories and 50 minutes.
     */
    public List<UserActivityDayItem> combineFitbitRecords(List<UserActivityDayItem> lstUserActivityDayItem )
    {
    	List<UserActivityDayItem> l = new ArrayList<UserActivityDayItem>();
    	float fitbitCalorieBurntValue = 0;
    	int fitbitDuration = 0;
    	
    	UserActivityDayItem userFitbitActivityDayItem = null;
    	
    	for (UserActivityDayItem u : lstUserActivityDayItem)
    	{
    		if (u.getActivityTypeSource().equals(GlobalConstants.SOURCE_FITBIT_ACTIVITY))
    		{
    			fitbitCalorieBurntValue = fitbitCalorieBurntValue + u.getCaloriesBurnt();
    			fitbitDuration = fitbitDuration + u.getDuration();
    		}
    		else
    		{
    	       l.add(u);	
    		}
    			
    	}
    	
    	// If the Fitbit calories add up to zero or less, the Fitbit items are neither merged nor
    	// kept, since the loop already left them out of l.
    	if (fitbitCalorieBurntValue>0)
		{
    		userFitbitActivityDayItem = new UserActivityDayItem();
    		userFitbitActivityDayItem.setActivityTypeSource(GlobalConstants.SOURCE_FITBIT_ACTIVITY);
    		userFitbitActivityDayItem.setName("Fitbit Activity");
    		userFitbitActivityDayItem.setActivityCategoryId(3L);
    		userFitbitActivityDayItem.setCaloriesBurnt(fitbitCalorieBurntValue);
    		userFitbitActivityDayItem.setDuration(fitbitDuration);
    		
    		l.add(0,userFitbitActivityDayItem);
    	}
    	
		return l;
    }
    
    /**
     * Splits minutes into hours and remaining minutes, writing a part only when it is non-zero. 90
     * gives "1 HOUR 30 MINUTES", 45 gives "45 MINUTES", and 0 gives an empty string.
     */
    public String getActivityDuration(Integer _duration)
	  {
		  
		  int	hours = _duration / 60; 
		  int minutes = _duration % 60;
		  String strReturnValue = "";
		  if (!(hours==0 & minutes==0))
		  {
		    String hoursLabel = (hours + " HOUR" + (hours == 1 ? "" : "S"));
		    String minutesLabel = (minutes + " MINUTE" + (minutes == 1 ? "" : "S"));

		    String Label = (hours > 0 ? hoursLabel : "");
		    // The separator is added whenever an hours label exists, even if no minutes label
		    // follows.
		    Label = Label + ((!Label.equals("")) ? " " : "");
		    Label = Label + ((minutes > 0) ? minutesLabel : "");
		    strReturnValue = Label;
		  }
		  
		  return strReturnValue;
		  

	  }
 
    
    
    /**
     * Sums today's plate items per meal type into one row per meal that has items, plus a Total
     * row. For example, breakfast items of 200 and 150 and one 400 calorie lunch give Breakfast
     * 350 cal with 2 items, Lunch 400 cal with 1 item, and Total 750 cal with 3 items.
     */
    private void populateFood()
    {
		List<UserPlateItem> lstUserPlateItem;
		Date mDate = new Date();
    	UserPlate mUserPlate = PlateManager.getInstance(getActivity()).getUserPlate(mDate);

    	if (Common.isFitbitFoodDataIncluded())
    	{
    	   lstUserPlateItem = PlateManager.getInstance(getActivity()).getUserPlateItems(mUserPlate, true);
    	}
    	else
    	{
    		lstUserPlateItem = PlateManager.getInstance(getActivity()).getUserPlateItems(mUserPlate, false);

    	}
    	
    	// An empty plate leaves out the "Food" key entirely.
    	if (lstUserPlateItem.size()!=0)
    	{
    		int calBreakFast = 0;
    		int calLunch = 0;
    		int calDinner = 0;
    		int calSnacks = 0;
    		int countBreakFast = 0;
    		int countLunch = 0;
    		int countDinner = 0;
    		int countSnacks = 0;

			
    		for (UserPlateItem userPlateItem : lstUserPlateItem) 
    		{
    			// Meal type ids 1 to 4 are breakfast, lunch, dinner and snacks; items with any
    			// other id are neither counted nor summed, so they appear in no row and not in the
    			// Total.
    			switch (Integer.valueOf(userPlateItem.getUserMealTypeId()))
    			{
    			    case 1:
    			    {
    			    	calBreakFast = calBreakFast + userPlateItem.getCalories();
    			    	countBreakFast = countBreakFast + 1;
    			    }
    			    break;

    			    case 2:
    			    {
    			    	calLunch = calLunch + userPlateItem.getCalories();
    			    	countLunch = countLunch + 1;

    			    }
    			    break;
    			    
    			    case 3:
    			    {
    			    	calDinner = calDinner + userPlateItem.getCalories();
    			    	countDinner = countDinner + 1;

    			    }
    			    break;
    			    
    			    case 4:
    			    {
    			    	calSnacks = calSnacks + userPlateItem.getCalories();
    			    	countSnacks = countSnacks + 1;

    			    }
    			    break;
    			}
    			
    		}
    		List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
    		SocialShareData socialShareData = null;

		    // Meals with no items get no row, so the rows always come in the fixed breakfast,
		    // lunch, dinner, snacks order with any gaps closed up.
		    if (countBreakFast > 0) 
		    {
		    	socialShareData = new SocialShareData();
		    	socialShareData.setMealName("Breakfast");
		    	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_INDIVIDUAL_MEAL);
		    	socialShareData.setCalories(String.valueOf(calBreakFast));
		    	socialShareData.setTotalFoodItems(countBreakFast);
		    	socialShareDataList.add(socialShareData);
		    }

		    if (countLunch > 0) 
		    {
		    	socialShareData = new SocialShareData();
		    	socialShareData.setMealName("Lunch");
		    	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_INDIVIDUAL_MEAL);
		    	socialShareData.setCalories(String.valueOf(calLunch));
		    	socialShareData.setTotalFoodItems(countLunch);
		    	socialShareDataList.add(socialShareData);
		    }
		    
		    if (countDinner > 0) 
		    {
		    	socialShareData = new SocialShareData();
		    	socialShareData.setMealName("Dinner");
		    	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_INDIVIDUAL_MEAL);
		    	socialShareData.setCalories(String.valueOf(calDinner));
		    	socialShareData.setTotalFoodItems(countDinner);
		    	socialShareDataList.add(socialShareData);
		    }
		    
		    if (countSnacks > 0) 
		    {
		    	socialShareData = new SocialShareData();
		    	socialShareData.setMealName("Snacks");
		    	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_INDIVIDUAL_MEAL);
		    	socialShareData.setCalories(String.valueOf(calSnacks));
		    	socialShareData.setTotalFoodItems(countSnacks);
		    	socialShareDataList.add(socialShareData);
		    }
		    	
		    
		    // The Total row is added only when at least one meal row exists, and it is always last
		    // in the section.
		    if (socialShareDataList.size()!=0)
		    {
		    	socialShareData = new SocialShareData();
		    	
		    	socialShareData.setMealName("Total");
		    	socialShareData.setSource(GlobalConstants.SOURCE_TYPE_TOTAL_FOOD);
		    	socialShareData.setTotalFoodItems(countBreakFast + countLunch + countDinner + countSnacks);
		    	socialShareData.setCalories(String.valueOf(calBreakFast + calLunch + calDinner + calSnacks));
		    	socialShareDataList.add(socialShareData);
		    	shareItemsList.put("Food",socialShareDataList);
		    }

    	}

    }

	
	/**
	 * Shows the section map as one flat list. Flat position p falls in the section whose start
	 * offset is at most p and whose end offset is greater than p. Most methods find that section
	 * again by walking the keys with a running offset.
	 */
	public class SocialShareItemsListAdapter extends AmazingAdapter
	{
		Context context;
		LinkedHashMap<String,List<SocialShareData>> listItems = new LinkedHashMap<String,List<SocialShareData>>();
		String sectionItemHashMapKey;
		String rowItemHashMapKey;
		
	    @Override
	    protected void onNextPageRequested(int page) {}

		public SocialShareItemsListAdapter(LinkedHashMap<String,List<SocialShareData>> _listItems, Context _context)
		{
			this.context = _context;
			this.listItems = _listItems;
			int checkedListSize = 0;
			for(String key : this.listItems.keySet()) 
			{ 
	    	  List<SocialShareData> socialShareDataList = this.listItems.get(key);
	    	  
	    	  checkedListSize = checkedListSize + socialShareDataList.size();
	    	}
			
			// Writes the outer fragment's checkedList, one slot per row, so checkbox state can be
			// kept by flat position across view reuse.
			checkedList = new int[checkedListSize];
			

		}
		
		@Override 
		public int getCount()
		{	 
		  // The total row count across all sections, which matches checkedList's length as long as
		  // the map is not changed after construction.
		  int res =0; 
		  List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
		  
		  for(String key : this.listItems.keySet()) 
		  { 
			  socialShareDataList = listItems.get(key);
			  res= res + socialShareDataList.size();
		  }
		 
		  return res; 
		}

		@Override
		public SocialShareData getItem(int position)
		{
			 List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
		 
			   int count =0;
			   
			   
				for(String key : this.listItems.keySet())
				{ 
				  socialShareDataList = listItems.get(key);
			      if (position>=count && position<count+socialShareDataList.size())
			      {
				     int rowCount =  count; 
				     for (SocialShareData socialShareData: socialShareDataList) 
				     {
					   if (rowCount==position)
					   {
						 this.sectionItemHashMapKey = key;  
						 return socialShareData;
					   }
					   rowCount++;
				     } 
				  }
				  count = count + socialShareDataList.size();
				}
			  return null;
		} 

		@Override
		public long getItemId(int position)
		{
		  return position;
		}
		
		/**
		 * Finds the section whose first row is exactly at this position; if this position does not
		 * start a section, the title stays null.
		 */
		@Override
	    protected void bindSectionHeader(View view, int position,
	            boolean displaySectionHeader) {
	        if (displaySectionHeader) {
	        	
	            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				TextView lSectionHeader = ((TextView) view
		                .findViewById(R.id.header).findViewById(R.id.header_title));
				
				//  get the section title for the position
				int count =0; 
			    String sectionTitle =null;
				for(String key : this.listItems.keySet()) 
			    {
				 if (count==position)
				 {
				  sectionTitle = key;
				 }
				 count = count + listItems.get(key).size();
			    }
     		    lSectionHeader.setText(sectionTitle);
	        } else {
	            view.findViewById(R.id.header).setVisibility(View.GONE);
	        }
	    }
		
		
		@Override
		public View getAmazingView(final int position, View convertView, ViewGroup parent)
		{

				View res = convertView;
				// The context passed in must be an Activity, because its layout inflater is used
				// to build rows.
				final Activity mActivity = (Activity) context;
			    if (res == null)
			    {
				    res = mActivity.getLayoutInflater().inflate(R.layout.listview_social_share_detail_view, null);
			    } 
			    
			    
			    final CheckBox checkBox1 = (CheckBox) res.findViewById(R.id.check_box);
				final TextView lName = (TextView)res.findViewById(R.id.lName);
				final TextView lTotal = (TextView)res.findViewById(R.id.lTotal);
				final TextView lCalories = (TextView)res.findViewById(R.id.lCalories);

				lTotal.setVisibility(View.VISIBLE);

				
				
				// Also sets sectionItemHashMapKey, which decides below whether the row is shown as
				// food or activity.
				final SocialShareData socialShareData = getItem(position);
				Float calories = 0f;
				try 
				{
				  // Calories are stored as text; text that does not parse leaves 0, and the value
				  // is rounded for display, so "349.6" shows as "350 cal".
				  calories = Float.parseFloat(socialShareData.getCalories());
				}
				catch (Exception e)
				{
				}
				
				lCalories.setText(Math.round(calories)+" cal");

				if (sectionItemHashMapKey.equals("Food"))
				{
		    	 lName.setText(socialShareData.getMealName());
		    	 // More than one item gives the plural, so 3 shows "3 ITEMS" and 1 shows "1 ITEM".
		    	 lTotal.setText(socialShareData.getTotalFoodItems() + ((socialShareData.getTotalFoodItems()>1)? " ITEMS":" ITEM") );
				}
				else
				{
		    	 lName.setText(socialShareData.getActivityName());
		    	 lTotal.setText(socialShareData.getMinutes());
				}
				
				// The listener is replaced before setChecked below, so a reused row's old listener
				// cannot write into the slot of the position it used to show; the new listener
				// writes the same value back and refreshes the Share button.
				checkBox1.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() 
				 {
					 
					 @Override
					 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					 {
						 Log.d("SocialShareListFrament",String.valueOf(position));
						  if (isChecked)
						  {
							// Writing by flat position keeps checkedList in the same order
							// populateSelectedShareItemsList walks it.
							checkedList[position] = 1;
						  }
						  else
						  {
							  checkedList[position] = 0;
						  }
						  enableDisableShareButton();
						  
					 }
				 });
				
		  
     	
				// set the state of the checkbox on the fly as it is reused
				int checked = checkedList[position];
				
				if (1 == checked)
			 	{
					checkBox1.setChecked(true);
				}
				else
				{
					checkBox1.setChecked(false);
				}
				

			return res;
		}
		
		
		 /**
		  * Titles the pinned header with the section that holds this position, using the same
		  * running offset as getItem.
		  */
		 @Override 
		  public void configurePinnedHeader(View header,int position, int alpha)
		  { 
		    TextView lSectionHeader = (TextView) header.findViewById(R.id.header_title); 
		    int count =0; 
		    String sectionTitle =null;
		    
			for(String key : this.listItems.keySet()) 
		    {
			 if (position>=count && position<count+listItems.get(key).size())
			 {
			  sectionTitle = key;
			 }
			 count = count + listItems.get(key).size(); 
		    }
			     
		    lSectionHeader.setText(sectionTitle); 
		  
		  lSectionHeader.setVisibility(View.VISIBLE); 
		  }
		 
		 
		  @Override 
		  public int getPositionForSection(int section) 
		  {
			  
		  int lastSectionNumber = this.listItems.size() -1; 
		  if (section<0) {
			  section=0; 
			  } 
		  if (section>=this.listItems.size()) {
			  section=lastSectionNumber; 
			  } 
		  int position = 0; 

		  List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
		  int count =0; 
		  for(String key : this.listItems.keySet()) 
		  { 
			  socialShareDataList = listItems.get(key);
		      int listSize = socialShareDataList.size(); 
		      if (section == count)
		      {
		    	return position; 
		      } 
			  position = position + listSize; 
			  count++; 
		  }
		  position=0; 
		  return position; 
		    
		  }
		  
		  @Override 
		  public int getSectionForPosition(int position)
		  { 
			  int count =0; 
			  int sectionListSize =0; 
			  int positionToReturn =0; 
			  List<SocialShareData> socialShareDataList = new ArrayList<SocialShareData>();
				for(String key : this.listItems.keySet()) 
				{ 
					socialShareDataList = listItems.get(key);
					sectionListSize = socialShareDataList.size(); 
					if (position>=positionToReturn && position<positionToReturn+sectionListSize) {
						return count; 
						} 
					positionToReturn = positionToReturn + sectionListSize; 
					count++; 
			  }
			  count = -1; 
			return count; 
		  }
		  
		  @Override 
		  public String[] getSections()
		  { 
			  String[] res = new String[this.listItems.keySet().size()]; 
			  int count=0;
			  for(String key : this.listItems.keySet())
			  {
		        res[count] = key; 
	            count++; 
	          } 
		  return res; 
		  }
		  
	}
	
    /**
     * Static so the picker's click handler can call it; it needs progressView and progressDialog
     * from onCreateView.
     */
    public static void showProgressBar()
    {
 	 	progressLabel = (TextView)progressView.findViewById(R.id.progressLabel);
    	progressLabel.setText("Sharing Data...");
    
    	progressDialog.setIndeterminate(true);
    	progressDialog.setCancelable(false);
    	// The content view is set after show(), so the custom progress layout replaces the one the
    	// progress dialog builds when it is first shown.
    	progressDialog.show();
    	progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	progressDialog.setView(progressView);
    	
    	progressDialog.setContentView(progressView);
    }

      
    /**
     * The button is enabled when at least one slot in checkedList is 1 and disabled otherwise;
     * shareButton must already exist from onCreateOptionsMenu.
     */
    private void enableDisableShareButton()
    {
      boolean hasItemsToShare = false;
      
      for (int item: checkedList)
      {
        if (item==1)
        {
           hasItemsToShare = true; 	
        }
      }
      
      if (hasItemsToShare == true)
      {
    	  shareButton.setEnabled(true);
      }
      else 
      {
    	  shareButton.setEnabled(false);
	}
     
    }
    
    /**
     * Static callback handed to every sync manager on success; it uses the static progress dialog
     * and context from the last created view.
     */
    public static SocialSharingSyncManager.SocialShareSyncManagerDelegate socialShareSyncManagerDelegate = new SocialSharingSyncManager.SocialShareSyncManagerDelegate() 
	{
		@Override
		public void socialShareMessagePostSucceeded(final String _message) 
		{
	         progressDialog.dismiss();
    		 // The alert is posted with runOnUiThread because this callback may not run on the UI
    		 // thread, and the dialog must be built there.
    		 final Activity mActivity = (Activity) context;
    		 mActivity.runOnUiThread(new Runnable() 
    		 { 
    			  public void run()
    			  { 
    				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 	                alertDialogBuilder.setCancelable(true);
 	                alertDialogBuilder.setPositiveButton(
 	                    "OK", new DialogInterface.OnClickListener() {
 	                        public void onClick(DialogInterface dialog,int id) {
 	                            dialog.cancel();
 	                        }
 	                    });

 	                alertDialogBuilder.setMessage(_message);
 	                AlertDialog alertDialog = alertDialogBuilder.create();
 	                alertDialog.show();
 	               
    			 }
    		});
			
		}

	};

};
