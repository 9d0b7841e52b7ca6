/*
 * Shows one selected day as a full-format date with previous and next buttons that move it by one
 * day, and reports each change to an optional listener. The starting day is the millisecond long
 * stored under DATE_IDENTIFIER in the fragment arguments, read in onCreate before any view exists.
 * Each later change, from the buttons or from setCurrentDate and resetDate, passes through
 * dateChanged. dateChanged redraws the text, hides next on today and prev on the day 30 days back,
 * then notifies the listener. The enabled flag may be set before the view exists and is applied
 * again in onActivityCreated.
 */
package com.alrelor.GoMeals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvotro.itskit.util.DateUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends SherlockFragment {

	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.FULL);
	public static final String DATE_IDENTIFIER = "com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER";
	
	private Date   		 	   mCurrentDate 		= new Date();
	private DatePickerListener mDatePickerListener;
	private TextView		   mDateView;
	private boolean            enabled              = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present; if the key is missing, getLong returns 0, which puts the
		// date at the start of the epoch.
		mCurrentDate.setTime(getArguments().getLong(DATE_IDENTIFIER));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View dateView               = inflater.inflate(R.layout.fragment_date_picker, container, false);
		   
		mDateView = (TextView) dateView.findViewById(R.id.summary_date_text);
		mDateView.setText(DATE_FORMAT.format(mCurrentDate));
		
		Button prevButton = (Button) dateView.findViewById(R.id.summary_date_prev);
		prevButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCurrentDate = DateUtil.subtractDays(mCurrentDate,1);
				dateChanged();
			}
		});
		
		Button nextButton = (Button) dateView.findViewById(R.id.summary_date_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCurrentDate = DateUtil.addDays(mCurrentDate,1);
				dateChanged();
			}
		});
		
		
		return dateView;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view exists by now, so a setEnabled call made earlier, which could only store the
		// flag, now reaches the buttons.
		setEnabled(enabled);
	}
	@Override
	public void onResume() {
		if (mDatePickerListener != null)
			mDatePickerListener.onDateUpdate();
		// Only the next button is checked again here, because resuming on a later day can change
		// whether the selected day is still today.
		if (enabled) {
			if (!isUpToDate()) 
				getView().findViewById(R.id.summary_date_next).setVisibility(View.VISIBLE);
			else
				getView().findViewById(R.id.summary_date_next).setVisibility(View.GONE);
		}
		
		mDateView.setText(DATE_FORMAT.format(mCurrentDate));
		super.onResume();
	}

	public boolean isUpToDate() {
		Calendar current = Calendar.getInstance();
		Calendar selected = Calendar.getInstance();
		current.setTime(new Date());
		selected.setTime(mCurrentDate);
		
		// Compares year and day of year in the default time zone, so the time of day does not
		// matter; 23:59 and 00:01 on the same date count as equal.
		return ( current.get(Calendar.YEAR) == selected.get(Calendar.YEAR) &&
				 current.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR));

	}
	
	public boolean isLastDate() {
		Calendar laterDate = Calendar.getInstance();
		Calendar selected = Calendar.getInstance();
		// True only on the exact day 30 days before today; dateChanged hides prev on that day,
		// which stops backward steps there.
		laterDate.setTime(DateUtil.subtractDays(new Date(), 30));
		selected.setTime(mCurrentDate);
		
		return ( laterDate.get(Calendar.YEAR) == selected.get(Calendar.YEAR) &&
				 laterDate.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR));
	}
	
	public interface DatePickerListener {
		public void onDateChange(Date date);
		public void onDateUpdate();
	}
	
	public void setOnDateChangeListener(DatePickerListener datePickerListener) {
		this.mDatePickerListener = datePickerListener;
	}
	
	/**
	 * Call this only after onCreateView, because dateChanged writes to mDateView and getView().
	 */
	public void setCurrentDate(Date date) {
		this.mCurrentDate = date;
		dateChanged();
	}
	
	public Date getCurrentDate() {
		return this.mCurrentDate;
	}
	
	public void resetDate() {
		this.mCurrentDate = new Date();
		dateChanged();
	}
	
	private void dateChanged() {
		mDateView.setText(DATE_FORMAT.format(mCurrentDate));
		// When the fragment is disabled, the buttons stay as setEnabled left them, but the
		// listener is still notified.
		if (enabled) {
			if (!isUpToDate()) 
				getView().findViewById(R.id.summary_date_next).setVisibility(View.VISIBLE);
			else
				getView().findViewById(R.id.summary_date_next).setVisibility(View.GONE);
			if (!isLastDate())
				getView().findViewById(R.id.summary_date_prev).setVisibility(View.VISIBLE);
			else
				getView().findViewById(R.id.summary_date_prev).setVisibility(View.GONE);
		}
		if (mDatePickerListener != null)
			mDatePickerListener.onDateChange(mCurrentDate);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Before the view exists, only the flag is stored.
		if (getView() == null)
			return;
		Button btnPrev = ((Button) getView().findViewById(R.id.summary_date_prev));
		Button btnNext = ((Button) getView().findViewById(R.id.summary_date_next));
		if (btnPrev == null || btnNext == null)
			return;
		if (enabled) {
			btnPrev.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
		}
		else  {
			// INVISIBLE keeps the buttons' layout space, unlike the GONE used for the date-limit
			// checks, so the date text does not shift.
			btnPrev.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.INVISIBLE);
		}
	}
	
	public boolean getEnabled() {
		return this.enabled;
	}


}
