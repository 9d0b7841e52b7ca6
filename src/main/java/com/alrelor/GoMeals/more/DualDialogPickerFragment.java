/*
 * Shows a two-wheel dialog for picking a height in feet (2–8) and inches (0–11), and reports each
 * pick to a registered Listener as formatted strings. onCreateDialog inflates the layout and
 * starts both wheels at the last chosen values. It also attaches scroll listeners that store the
 * new value and call the listener once scrolling stops. The chosen values are held in static
 * fields, so they carry over to later instances of the fragment in the same process. getFeetValue
 * and getInchValue turn these values into the text the listener receives.
 */
package com.alrelor.GoMeals.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DualDialogPickerFragment extends SherlockDialogFragment {

	private static WheelView valueOnePicker;
	private static String valueOne;
	private static DialogPickerAdapter valueOneAdapter;
	/**
	 * Inch choices "0" to "11". The inch adapter reads from this same list object rather than from
	 * a copy.
	 */
	static ArrayList<String> valueTwoArray = new ArrayList<String>(Arrays.asList("0","1", "2",
						"3", "4", "5", "6", "7", "8", "9", "10","11" ));
	private static WheelView valueTwoPicker;
	private static String valueTwo;
	private static DialogPickerAdapter valueTwoAdapter;
	/**
	 * Feet choices "2" to "8". The first entry matches the default used when no feet value has
	 * been picked yet.
	 */
	ArrayList<String> valueOneArray= new ArrayList<String>(Arrays.asList( "2","3", "4",
			"5", "6", "7", "8" ));
			

	private Listener mListener = null;


	/**
	 * Interface to allow a caller to hook for when the user picked values
	 * from this dialog
	 * 
	 */
	public interface Listener {
		/**
		 * @param valueOne
		 *            the formatted feet value
		 * @param valueTwo
		 *            the formatted inch value, empty for zero inches
		 */
		public void onValuesPicked(String valueOne,String valueTwo);
	}

	/**
	 * Should be called before the dialog is created; picks made while no listener is registered
	 * are not reported.
	 */
	public void registerListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = new Dialog(getSherlockActivity());

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(true);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.registration_height_dialogfragment, null);
		// A missing or empty feet value falls back to "2", the first wheel entry, so the feet
		// wheel starts on a real item.
		if(valueOne == null){
			valueOne = "";
		}
		if(valueOne.equals("")){
			valueOne="2";
		}
		
		// Reports the starting values right away. A listener registered before creation therefore
		// gets, for example, "2ft" and "" even if the user never scrolls.
		if (mListener != null) mListener.onValuesPicked(getFeetValue(),getInchValue());
		valueOnePicker = (WheelView) dialogView.findViewById(R.id.feet_picker);
		valueOnePicker.setVisibleItems(5);
		valueOnePicker.setWheelBackground(R.drawable.picker_holo_background);
		valueOnePicker.setWheelForeground(R.drawable.picker_holo_foreground);
		valueOnePicker.setShadowColor(0, 0, 0);		
		valueOneAdapter = new DialogPickerAdapter(getActivity(),
				valueOneArray);
		valueOneAdapter.setTextSize(30);
	
		valueOnePicker.setViewAdapter(valueOneAdapter);
		// The wheel position is the index of the stored string in valueOneArray; for example, "5"
		// gives index 3.
		valueOnePicker.setCurrentItem(valueOne == null ? 0: valueOneArray.indexOf(valueOne));
		valueOnePicker.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The value is read only when scrolling ends, so positions passed during a fling
				// are never reported.
				valueOne = valueOneArray.get(wheel.getCurrentItem());
				if (mListener != null) mListener.onValuesPicked(getFeetValue(),getInchValue());
				Log.d("DualDialogPickerFragment","Value printed = "+valueOne);
			}
		});

		valueTwoPicker = (WheelView) dialogView.findViewById(R.id.inches_picker);
		valueTwoPicker.setVisibleItems(5);
		valueTwoPicker.setWheelBackground(R.drawable.picker_holo_background);
		valueTwoPicker.setWheelForeground(R.drawable.picker_holo_foreground);
		valueTwoPicker.setShadowColor(0, 0, 0);
		valueTwoAdapter = new DialogPickerAdapter(getActivity(), valueTwoArray);
		valueTwoAdapter.setTextSize(30);
		valueTwoPicker.setViewAdapter(valueTwoAdapter);
		// With no inch value yet, the wheel starts at index 0, which is "0".
		valueTwoPicker.setCurrentItem(valueTwo == null ? 0 : valueTwoArray.indexOf(valueTwo));
		valueTwoPicker.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				valueTwo = valueTwoArray.get(wheel.getCurrentItem());
				if (mListener != null) mListener.onValuesPicked(getFeetValue(),getInchValue());
				Log.d("DualDialogPickerFragment","Value printed = "+valueTwo);
			}
		});
		
		
		mDialog.setContentView(dialogView);
		// The dialog window spans the screen width, and its height wraps the two wheels.
		mDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		return mDialog;
	}
	private static String getFeetValue(){
		if(valueOne == null){
			valueOne = "";
		}
		// Adds a trailing space to the feet text so the inch text can follow it: "5" gives "5ft ",
		// while an empty value gives "2ft" with no space.
		return valueOne.equals("") ? "2ft" : (valueOne+"ft ");
	}
	
	private static String getInchValue(){
		// Zero or unset inches produce an empty string. For example, "0" gives "" and "7" gives
		// "7in".
		return (valueTwo == null || valueTwo.equals("0")) ? "" : (valueTwo+"in");
	}
	

	/**
	 * Supplies wheel rows from a list of strings. Each row uses the picker_holo_layout layout,
	 * with its text set in the picker_text view.
	 */
	private static class DialogPickerAdapter extends AbstractWheelTextAdapter {

		private ArrayList<String> mItems;

		@SuppressWarnings("unused")
		protected DialogPickerAdapter(Context ctx, String[] items) {
			super(ctx, R.layout.picker_holo_layout, NO_RESOURCE);
			mItems = new ArrayList<String>();
			setItemTextResource(R.id.picker_text);

			// This constructor copies the array's strings into a new list.
			Collections.addAll(mItems, items);
		}

		protected DialogPickerAdapter(Context ctx, ArrayList<String> items) {
			super(ctx, R.layout.picker_holo_layout, NO_RESOURCE);
			mItems = new ArrayList<String>();
			setItemTextResource(R.id.picker_text);

			// Keeps the caller's list itself, not a copy, so later changes to that list show in
			// the wheel.
			mItems = items;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return mItems.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			String itemText = mItems.get(index);
			return itemText;
		}
	}
}
