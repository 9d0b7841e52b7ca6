/*
 * Shows the insulin log summary for one selected day. InsulinManager resolves the day, and a
 * single background thread loads its items and totals their decrypted doses into a static running
 * total. The handler then posts back to the main thread, which shows the first item in the summary
 * area. Static fields hold the current day and total so other insulin screens can read and adjust
 * them through the static methods. insulinManager is set in onCreateView and must exist before
 * setCurrentInsulinDay runs. A day must be set before getCurrentInsulinDate or
 * getCurrentInsulinDateInString is called.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.userdb.UserInsulinDay;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InsulinFragment extends SherlockFragment implements Tracking
{
	
	private DatePickerFragment datePicker;
	
	/**
	 * Static and assigned in onCreateView; every static method that reads or resolves a day
	 * depends on it having been set there first.
	 */
	private static InsulinManager insulinManager; // Reading data manager
	/**
	 * Static, so the chosen day outlives a recreated fragment; onActivityCreated only falls back
	 * to today while this is still null.
	 */
	private static UserInsulinDay userInsulinDay; // user reading day class
	
	/**
	 * A single thread runs loads one at a time, in the order getData submits them.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Created in onActivityCreated on the main thread, so runnables posted to it run there and may
	 * touch views.
	 */
	private Handler handler;// thread handler
	
	private static List<String> mealsTags; // saves all meal tags
	private List<String> insulinTypes; // saves all insulin types
	
	/**
	 * Static day total, kept at one decimal place; setCurrentInsulinValue rebuilds it from a day's
	 * items and resetCurrentInsulinValue adjusts it in place.
	 */
	private static double CURRENT_INSULIN_VALUE; // saves current total insulin for a day
	private final double MAX_INSULIN_VALUE=250; // maximum total insulin units allowed per day
	
	private ImageView insulinTypeImageView;
	
	/**
	 * Compared against the INSULIN_TAG_ID intent extra in the tags screens: 0 selects the insulin
	 * type list, any other value the meal tag list.
	 */
	public static long INSULIN_TYPE = 0; // insulin type
	public static long INSULIN_TAG_MEAL = 1; // meal tag
	
	@Override
	public String screenName() {return "Android: Insulin Log";}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_insulin_tab, container, false);
		setHasOptionsMenu(true);
		
		// insulin type image of the summary
		insulinTypeImageView= (ImageView) view.findViewById(R.id.insulinTypeImage);
		
		// get a list of meal tags
		insulinManager  = InsulinManager.getInstance(getSherlockActivity());
		mealsTags = Arrays.asList(getSherlockActivity().getResources().getStringArray(R.array.meal_tag));
		insulinTypes = Arrays.asList(getResources().getStringArray(R.array.insulin_type));
		
		// handle the add new insulin log button
		Button btn_AddNewEntry_Insulin = (Button) view.findViewById(R.id.btn_addnewentry_insulin);
		btn_AddNewEntry_Insulin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// check if the current date current insulin dow is more than the max allowed today
				if (CURRENT_INSULIN_VALUE >= MAX_INSULIN_VALUE)
					showAlert("This application only supports upto 250 units per day","");
				else
					getSherlockActivity().startActivity(new Intent(getSherlockActivity(), InsulinEntryActivity.class));
					
			}
		});

		// handle the onclick of summary image
		ImageView summaryImage = (ImageView) view.findViewById(R.id.summaryImage);
		summaryImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getSherlockActivity(), InsulinDetailsActivity.class));
			}
		});
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// Skipped when a day is already set, so returning to this tab keeps the day picked earlier
		// instead of jumping back to today.
		if (userInsulinDay==null)
			setCurrentInsulinDay(new Date());
		datePicker = new DatePickerFragment(); // Instance of DatePickerFragment Fragment
		
		Bundle bundle = new Bundle();
		// Passes the selected day as epoch milliseconds; getCurrentInsulinDate needs
		// userInsulinDay, which the step above guarantees is set.
		bundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER",getCurrentInsulinDate().getTime());
		datePicker.setArguments(bundle);
		
		datePicker.setOnDateChangeListener(new DatePickerFragment.DatePickerListener()
		{
			@Override
			public void onDateUpdate()
			{
				// Re-syncs the picker to the static day, which other screens may have changed.
				datePicker.setCurrentDate(getCurrentInsulinDate());
			}
			
			@Override
			public void onDateChange(Date date)
			{
				setCurrentInsulinDay(date);
				// The date can change while the fragment has no view; the day is still updated,
				// but no load is started.
				if (getView() != null)
					getData();
			}
		});
		mFragmentTransaction.replace(R.id.insulin_date_container, datePicker); // Add date picker
		mFragmentTransaction.commit();
	}

	/**
	 * return the currently selected insulin day
	 * @return UserInsulinDay of the selected date
	 */
	public static UserInsulinDay getCurrentInsulinDay()
	{
		return userInsulinDay;
	}
	
	// set the current insulin day for the given date
	protected static void setCurrentInsulinDay(Date date)
	{
		
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String strDate;
		if (date != null)
		{
			strDate = formatter.format(date);
			UserInsulinDay value = insulinManager.getUserInsulinDayForDate(strDate);
			userInsulinDay = value;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	protected static Date getCurrentInsulinDate()
	{
		// parse reads from the start of the string and ignores trailing text, so only the year,
		// month and day count and the result is midnight in the default time zone. It returns null
		// if the stored date cannot be parsed.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		
		try
		{
			date = formatter.parse(userInsulinDay.getDate());
		}
		catch (ParseException e)
		{
			Log.e(InsulinFragment.class.getName(),"Exception",e);
		}
		return date;
		
	}
	
	private void getData()
	{
		if (getSherlockActivity() != null)
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		pool.execute(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Runs on the pool thread, so the database read and decryption stay off the main
				// thread; the static total is also written from here.
				final List<UserInsulinDayItem> userInsulinDayItems = insulinManager.getUserInsulinDayItemsInOrder(userInsulinDay);
				setCurrentInsulinValue(userInsulinDayItems);
				
				// View updates must happen on the main thread, so the loaded list is handed back
				// through the handler.
				handler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						// The activity may have gone away while the load ran, hence the null check
						// before touching its progress indicator.
						if (getSherlockActivity() != null)
							getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						refreshView(userInsulinDayItems);
					}
				});
			}
		});
		
	}

	/**
	 * shows the first item of the list in the summary, or placeholders if the list is empty
	 * 
	 * @param userInsulinDayItems
	 */
	private void refreshView(List<UserInsulinDayItem> userInsulinDayItems)
	{
	
		if (getView() != null)
		{
			TextView summaryValue = (TextView) getView().findViewById(R.id.summaryValue);
			TextView mealTimeTag = (TextView) getView().findViewById(R.id.mealTimeTag);
			TextView insulinType = (TextView) getView().findViewById(R.id.insulinTypeTag);
			
			// Made visible first on every refresh; setInsulinTypeImage hides it again for unknown
			// types, including the 0 passed for an empty day.
			insulinTypeImageView.setVisibility(View.VISIBLE);
			
			// Only index 0 is shown, that is, the first item in the order
			// getUserInsulinDayItemsInOrder returns.
			if (userInsulinDayItems.size() > 0)
			{
				// NOTE : get the first one only
				UserInsulinDayItem userInsulinDayItem = userInsulinDayItems.get(0);
				
				// handle the values
				String insulin = Common.decryptToString(userInsulinDayItem.getInsulin(), GoMealsSync.getEncryptionKey()); // decrypt insulin
				
				// An empty stored value is shown as "0" rather than whatever decrypting an empty
				// value returns.
				if (userInsulinDayItem.getInsulin().equals("")) // might be empty
					insulin = "0";
				
				summaryValue.setText(insulin);
				
				// Meal time and insulin type are stored 1-based, so meal time 1 shows
				// mealsTags.get(0) and insulin type 3 shows insulinTypes.get(2).
				mealTimeTag.setText(mealsTags.get(userInsulinDayItem.getMealTime().intValue()-1));
				insulinType.setText(insulinTypes.get(userInsulinDayItem.getInsulinType().intValue()-1));
				
				// set the insulin image as well
				int insulin_Type = userInsulinDayItem.getInsulinType();
				setInsulinTypeImage(insulin_Type);
				
			}
			else
			{
				summaryValue.setText("---");
				mealTimeTag.setText("");
				insulinType.setText("");
				setInsulinTypeImage(0);
			}
			
		}
	}
	
	private void setInsulinTypeImage(int insulin_Type)
	{
		// Types 1, 2 and 3 map to the rapid, premix and long images; any other value hides the
		// image, leaving its space in the layout.
		switch (insulin_Type)
		{
			case 1:
			{	
				insulinTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.insulin_summary_rapid));
			}break;
			case 2:
			{
				insulinTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.insulin_summary_premix));
			}break;
			case 3:
			{
				insulinTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.insulin_summary_long));
			}break;
			default:{
				insulinTypeImageView.setVisibility(View.INVISIBLE);
			}break;
		}
	}
	
	// get user insulin date in string format
	public static String getCurrentInsulinDateInString()
	{
		// Requires a day to have been set, as with getCurrentInsulinDate.
		return userInsulinDay.getDate();
		
	}
	
	// set the current total values of insulin
	protected static void setCurrentInsulinValue(List<UserInsulinDayItem>userInsulinDayItems)
	{
		// set to default
		DecimalFormat mDecimalFormat;
		// Starts from zero so an empty list leaves a total of 0.0.
		CURRENT_INSULIN_VALUE=0.0;
		
		for (UserInsulinDayItem userInsulinDayItem : userInsulinDayItems)
		{
			// get values and add to total insulin
			double insulinValue = userInsulinDayItem.getInsulin().equals("") ? 0.0 : Double.valueOf(Common.decryptToString(userInsulinDayItem.getInsulin(), GoMealsSync.getEncryptionKey()));
			CURRENT_INSULIN_VALUE=CURRENT_INSULIN_VALUE+insulinValue;
			
			// round new reading to 1 decimal place
			mDecimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			CURRENT_INSULIN_VALUE = Double.valueOf(mDecimalFormat.format(CURRENT_INSULIN_VALUE));
		}
		
	}
	
	public static double getCurrentInsulinValue()
	{
		return CURRENT_INSULIN_VALUE;
	}
	
	// reset the current total value
	public static void resetCurrentInsulinValue(double valueToSubtract,double valueToAdd)
	{
		// Replaces one dose with another in the running total, rounding each operand and each
		// intermediate result to one decimal. For example, a total of 10.0 minus 2.5 gives 7.5,
		// and adding 3.0 gives 10.5; passing 0 for either argument gives a pure add or a pure
		// subtract.
		DecimalFormat mDecimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		CURRENT_INSULIN_VALUE-=Double.valueOf(mDecimalFormat.format(valueToSubtract));
		CURRENT_INSULIN_VALUE = Double.valueOf(mDecimalFormat.format(CURRENT_INSULIN_VALUE)); 
		CURRENT_INSULIN_VALUE+=Double.valueOf(mDecimalFormat.format(valueToAdd));
		CURRENT_INSULIN_VALUE = Double.valueOf(mDecimalFormat.format(CURRENT_INSULIN_VALUE));
	}
	
	/**
	 * define a function, that will show the alert.
	 * 
	 * @param message
	 * @param title
	 */
	public void showAlert(String message,String title)
	{
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		getActivity());
		
		alertDialogBuilder.setTitle(title);
		// The dialog is not cancelable, so only the OK button closes it.
		alertDialogBuilder
		.setCancelable(false)
		.setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
		
	}
	
}
