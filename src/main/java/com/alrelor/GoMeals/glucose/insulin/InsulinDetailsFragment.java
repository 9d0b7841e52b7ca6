/*
 * Shows one day's insulin doses as a checkable list, with per-type totals in a header above it,
 * and deletes the checked doses. In onCreateView a date picker is embedded; changing its date
 * stores the new day and asks the hosting InsulinDetailsActivity to reload. The loaded items come
 * back through updateFragment, which rebuilds the header, resets the static SELECTED_RECORDS flags
 * and points the adapter at the list. Row checkboxes write those flags and toggle the Delete
 * action. A confirmed delete updates the list and the shared total at once, then persists on a
 * single background thread and posts back to reload.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alrelor.GoMeals.DatePickerFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.InsulinManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserInsulinDayItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InsulinDetailsFragment extends SherlockFragment {

	InsulinManager insulinManager;
	private Handler handler;
	Menu menu;
	InsulinDetailsListAdapter insulinDetailsListAdapter;
	private List<UserInsulinDayItem> insulinDayItemList;
	ListView mListView;
	private DatePickerFragment datePicker;
	/* One flag per list row: 1 when the row is checked for deletion, 0 otherwise */
	private static int SELECTED_RECORDS[];

	RelativeLayout layout_rapid, layout_premix, layout_long;
	TextView textView_Rapid, textView_Premix, textView_Long, label_Rapid,
			label_Premix, label_Long;
	ImageView image_rapid, image_premix, image_long;

	MenuItem deleteButton;

	/**
	 * A single thread runs deletions one at a time, in submission order, off the UI thread.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedIstance) {
		super.onCreateView(inflater, container, savedIstance);

		View view = inflater.inflate(R.layout.fragment_insulin_details,
				container, false);

		setHasOptionsMenu(true);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		insulinManager = InsulinManager.getInstance(getSherlockActivity());

		// Created on the UI thread here, so runnables posted from the pool thread run on the main
		// thread and can touch views.
		handler = new Handler();
		datePicker = new DatePickerFragment();
		Bundle dateBundle = new Bundle();
		// Seeds the picker with the day currently shown, as epoch milliseconds, so it opens on
		// that date.
		dateBundle.putLong("com.alrelor.GoMeals.private.bundle.DATE_IDENTIFIER",
				InsulinFragment.getCurrentInsulinDate().getTime());
		datePicker.setArguments(dateBundle);
		datePicker
				.setOnDateChangeListener(new DatePickerFragment.DatePickerListener() {

					@Override
					public void onDateUpdate() {
						// Re-syncs the picker with the shared current date whenever it asks for an
						// update.
						datePicker.setCurrentDate(InsulinFragment
								.getCurrentInsulinDate());
					}

					@Override
					public void onDateChange(Date dateObject) {
						// The new date is stored before getData runs, so the reload reads the
						// chosen day.
						InsulinFragment.setCurrentInsulinDay(dateObject);
						((InsulinDetailsActivity) getActivity()).getData();
					}
				});
		ft.replace(R.id.summary_date_container, datePicker);
		ft.commit();

		mListView = (ListView) view.findViewById(R.id.InsulinDetailsList);

		// Until updateFragment supplies real data, the adapter shows zero rows backed by an
		// immutable empty list.
		insulinDayItemList = Collections.<UserInsulinDayItem> emptyList();
		insulinDetailsListAdapter = new InsulinDetailsListAdapter(getActivity(),
				insulinDayItemList);
		mListView.setAdapter(insulinDetailsListAdapter);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_action_settings, menu);

		MenuItem item;
		// Id 11111 is matched in onOptionsItemSelected; the item starts disabled until a row is
		// checked.
		item = menu.add(Menu.FIRST, 11111, 0, "Delete");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		deleteButton = item;
		deleteButton.setEnabled(false);
		this.menu = menu;
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Breaks instead of returning, so after the dialog opens the item still reaches
		// super.onOptionsItemSelected.
		case 11111:
			deleteItems();
			break;
		// Up navigation returns to MainActivity and clears the activities above it.
		case android.R.id.home:
			Intent intent = new Intent(getSherlockActivity(),
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			// Other ids go to Common's shared handler; if it declines, the superclass handles
			// them.
			if (Common.onOptionItemSelected(item.getItemId(), getActivity()))
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void deleteItems() {

		GMTrackingHelper.trackDeleteInsulinDetails(getSherlockActivity(),
				"Android : Insulin - Delete Insulin Detail");
		final List<UserInsulinDayItem> insulinItemListToDelete = new ArrayList<UserInsulinDayItem>();
		// Flag indexes line up with list positions. For example, flags {0,1,1} over three items
		// pick items 1 and 2. Needs SELECTED_RECORDS allocated by updateFragment.
		for (int i = 0; i < SELECTED_RECORDS.length; i++) {
			if (SELECTED_RECORDS[i] == 1)
				insulinItemListToDelete.add(insulinDayItemList.get(i));
		}

		// With nothing checked, no dialog is shown.
		if (insulinItemListToDelete.size() > 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			String message_t = "You are about to delete "
					+ insulinItemListToDelete.size();
			// For example, two items give "You are about to delete 2 doses." and one gives "You
			// are about to delete 1 dose.".
			alertDialogBuilder.setTitle(message_t
					+ (insulinItemListToDelete.size() > 1 ? " doses" : " dose")
					+ ".");
			alertDialogBuilder
					.setMessage("Do you want to continue?")
					.setCancelable(true)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									deleteItems(insulinItemListToDelete);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Runs on confirmation. It updates the visible list and the Delete state first, subtracts the
	 * removed amount from the shared total, and only then deletes from storage in the background.
	 */
	protected void deleteItems(
			final List<UserInsulinDayItem> insulinItemListToDelete) {

		// Removes in place from the list the adapter also holds, so the rows disappear before the
		// database changes.
		insulinDayItemList.removeAll(insulinItemListToDelete);
		// New all-zero flags sized to the remaining rows keep indexes aligned with positions; the
		// following call then disables Delete.
		SELECTED_RECORDS = new int[insulinDayItemList.size()];
		enableDisableDeleteButton();
		insulinDetailsListAdapter.notifyDataSetChanged();

		double valueToDelete = 0;
		// US symbols force a dot decimal, so Double.valueOf can parse the formatted text in any
		// device locale.
		DecimalFormat df = new DecimalFormat("0.0",
				new DecimalFormatSymbols(Locale.US));
		for (UserInsulinDayItem item : insulinItemListToDelete) {

			String insulin = Common.decryptToString(item.getInsulin(),
					GoMealsSync.getEncryptionKey());

			double value = Double.valueOf(insulin);
			// Each dose and the running total are rounded to one decimal. For example, 1.26 and
			// 2.0 become 1.3 + 2.0 = 3.3.
			valueToDelete = valueToDelete + Double.valueOf(df.format(value));
			valueToDelete = Double.valueOf(df.format(valueToDelete));
		}
		// Hands the rounded removed total to InsulinFragment so its shared current value reflects
		// the deletion before storage is updated.
		InsulinFragment.resetCurrentInsulinValue(valueToDelete, 0.0);

		pool.execute(new Runnable() {
			@Override
			public void run() {

				// On the pool thread, the rows are deleted and then the day record for the current
				// date string is recomputed, in that order.
				insulinManager.deleteInsulinItems(insulinItemListToDelete);
				insulinManager
						.updateInsulinDayForDate(InsulinFragment
								.getCurrentInsulinDateInString());

				handler.post(new Runnable() {
					@Override
					public void run() {

						// The fragment may have been detached while the pool ran; in that case the
						// reload and the toast are skipped.
						if (getActivity() == null)
							return;
						((InsulinDetailsActivity) getActivity()).getData();
						String notificationString = (insulinItemListToDelete
								.size() == 1) ? "Selected entry removed"
								: "Selected entries removed";
						Toast t = Toast.makeText(InsulinDetailsFragment.this
								.getActivity(), notificationString,
								Toast.LENGTH_SHORT);
						t.show();
					}

				});
			}
		});
	}

	/**
	 * Builds the header from the new list first, then makes the list shared by the fragment and
	 * the adapter, so later removals in deleteItems show up in the rows. Needs the view from
	 * onCreateView, since processInsulinReadings calls getView().
	 */
	public void updateFragment(final List<UserInsulinDayItem> userInsulinItemList) {

		processInsulinReadings(userInsulinItemList);

		insulinDayItemList = userInsulinItemList;

		// Pushes the full list to InsulinFragment's shared current value.
		InsulinFragment.setCurrentInsulinValue(insulinDayItemList);

		// Allocates one zero flag per row, clearing checks left from the previous day.
		SELECTED_RECORDS = new int[insulinDayItemList.size()];

		for (int i = 0; i < userInsulinItemList.size(); i++)
			SELECTED_RECORDS[i] = 0;

		// The adapter keeps its own reference, so it is repointed directly before the refresh.
		insulinDetailsListAdapter.insulinDayItemList = userInsulinItemList;
		insulinDetailsListAdapter.notifyDataSetChanged();

		/* Hide the progress bar */
		if (getSherlockActivity() != null) {
			// Guarded because the fragment may no longer be attached to an activity.
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
		}

	}

	/**
	 * Rebuilds two parallel header rows, labels in ll and values in llValues, with a spacer at
	 * each end. Each row shows only the insulin types whose day total is nonzero, or all three as
	 * "---" when every total is zero.
	 */
	private void processInsulinReadings(
			final List<UserInsulinDayItem> userInsulinItemList) {

		LinearLayout ll = (LinearLayout) getView().findViewById(
				R.id.heading_layout);
		View initialView1 = ll.findViewById(R.id.initialView1);
		View endView1 = ll.findViewById(R.id.endView1);

		// The columns are looked up only on the first call. After removeAllViews they are no
		// longer in the hierarchy, so later calls reuse the cached views.
		if (label_Rapid == null && label_Premix == null && label_Long == null) {
			label_Rapid = (TextView) ll.findViewById(R.id.label_rapid_acting);
			label_Premix = (TextView) ll.findViewById(R.id.label_premix);
			label_Long = (TextView) ll.findViewById(R.id.label_long_acting);
		}
		// Spacer views were fetched just above, so they can be re-added after the clear.
		ll.removeAllViews();

		LinearLayout llValues = (LinearLayout) getView().findViewById(
				R.id.insulin_details_container);
		View initialView = llValues.findViewById(R.id.initialView);
		View endView = llValues.findViewById(R.id.endView);

		if (textView_Rapid == null && textView_Premix == null
				&& textView_Long == null) {
			layout_rapid = (RelativeLayout) llValues
					.findViewById(R.id.view_InsulinRAValue);
			layout_premix = (RelativeLayout) llValues
					.findViewById(R.id.view_InsulinPremixValue);
			layout_long = (RelativeLayout) llValues
					.findViewById(R.id.view_InsulinLAValue);

			image_rapid = (ImageView) layout_rapid
					.findViewById(R.id.image_InsulinRAValue);
			textView_Rapid = (TextView) layout_rapid
					.findViewById(R.id.text_InsulinRAValue);

			image_premix = (ImageView) layout_premix
					.findViewById(R.id.image_InsulinPremixValue);
			textView_Premix = (TextView) layout_premix
					.findViewById(R.id.text_InsulinPremixValue);

			image_long = (ImageView) layout_long
					.findViewById(R.id.image_InsulinLAValue);
			textView_Long = (TextView) layout_long
					.findViewById(R.id.text_InsulinLAValue);
		}
		llValues.removeAllViews();

		float rapidReading = 0.0f;
		float premixReading = 0.0f;
		float longReading = 0.0f;

		// Decrypts each dose and adds it to its type's total: 1 is rapid, 2 premix, 3 long. Other
		// types are ignored, and text that isn't a number makes parseFloat throw.
		for (UserInsulinDayItem userInsulinDayItem : userInsulinItemList) {

			String reading = Common.decryptToString(
					userInsulinDayItem.getInsulin(),
					GoMealsSync.getEncryptionKey());

			switch (userInsulinDayItem.getInsulinType()) {
			case 1:
				rapidReading += Float.parseFloat(reading);
				break;
			case 2:
				premixReading += Float.parseFloat(reading);
				break;
			case 3:
				longReading += Float.parseFloat(reading);
				break;
			default:
				break;
			}
		}
		// Uses the default locale with exactly one decimal; for example, 6f is shown as "6.0".
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMinimumFractionDigits(1);
		formatter.setMaximumFractionDigits(1);

		// The leading spacers go in first and the trailing ones last, so each column sits between
		// them.
		llValues.addView(initialView);
		ll.addView(initialView1);

		// If every total is zero, all three columns are shown with empty images and "---".
		if (rapidReading == 0.0f && premixReading == 0.0f
				&& longReading == 0.0f) {
			image_rapid.setImageResource(R.drawable.insuling_detail_empty);
			image_premix.setImageResource(R.drawable.insuling_detail_empty);
			image_long.setImageResource(R.drawable.insuling_detail_empty);
			addTextViewToLayout(1, "---", ll, llValues);
			addTextViewToLayout(2, "---", ll, llValues);
			addTextViewToLayout(3, "---", ll, llValues);
		} else {
			// Otherwise only nonzero types are added. For example, rapid 4, premix 0 and long 10
			// give two columns, "4.0U" and "10.0U".
			if (rapidReading != 0.0f) {
				image_rapid.setImageResource(R.drawable.insuling_detail_rapid);

				addTextViewToLayout(1, formatter.format(rapidReading), ll,
						llValues);
			}

			if (premixReading != 0.0f) {
				image_premix
						.setImageResource(R.drawable.insuling_detail_premix);
				addTextViewToLayout(2, formatter.format(premixReading), ll,
						llValues);
			}

			if (longReading != 0.0f) {
				image_long.setImageResource(R.drawable.insuling_detail_long);
				addTextViewToLayout(3, formatter.format(longReading), ll,
						llValues);
			}

		}
		llValues.addView(endView);
		ll.addView(endView1);

	}

	private void addTextViewToLayout(int typeInsulin, String reading,
			LinearLayout ll, LinearLayout llValues) {
		// Appends a unit letter, shrinks it to 70% and bolds the number. For example, "4.0"
		// becomes "4.0U", bold over characters 0-3 and small over 3-4.
		String readingString = reading + "U";
		Spannable span = new SpannableString(readingString);
		span.setSpan(new RelativeSizeSpan(0.7f), readingString.length() - 1,
				readingString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0,
				readingString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Adds the cached value view and its label in the same call, so both header rows stay in
		// matching order.
		switch (typeInsulin) {
		case 1:
			textView_Rapid.setText(span);
			llValues.addView(layout_rapid);
			ll.addView(label_Rapid);
			break;
		case 2:
			textView_Premix.setText(span);
			llValues.addView(layout_premix);
			ll.addView(label_Premix);
			break;
		case 3:
			textView_Long.setText(span);
			llValues.addView(layout_long);
			ll.addView(label_Long);
			break;
		default:
			break;
		}

	}

	/**
	 * Delete is enabled when at least one flag is 1. deleteButton must already exist from
	 * onCreateOptionsMenu.
	 */
	private void enableDisableDeleteButton() {
		boolean flag = false;
		for (int i = 0; i < SELECTED_RECORDS.length; i++) {
			if (SELECTED_RECORDS[i] == 1)
				flag = true;
		}

		if (flag)
			deleteButton.setEnabled(true);
		else
			deleteButton.setEnabled(false);
	}

	/**
	 * Binds each dose to a recycled row: the decrypted amount, the meal and type labels, a note
	 * marker, and a checkbox tied to SELECTED_RECORDS by position.
	 */
	private class InsulinDetailsListAdapter extends BaseAdapter {
		private final Context context;
		private List<UserInsulinDayItem> insulinDayItemList;
		private List<String> mealsTags;
		private List<String> insulinType;

		public InsulinDetailsListAdapter(Context context,
				List<UserInsulinDayItem> userInsulinItemList) {
			this.context = context;
			this.insulinDayItemList = userInsulinItemList;
			// Both string arrays are indexed by the item's 1-based codes minus one.
			mealsTags = Arrays.asList(getActivity().getResources()
					.getStringArray(R.array.meal_tag));
			insulinType = Arrays.asList(getActivity().getResources()
					.getStringArray(R.array.insulin_type));
		}

		@Override
		public int getCount() {
			return insulinDayItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return insulinDayItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			// Inflates a row only when no recycled view is offered.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater
						.inflate(
								R.layout.listview_checkbox_title_subtitle_image_arrow,
								parent, false);
			}

			TextView title = (TextView) rowView.findViewById(R.id.text_BGValue);
			TextView subtitle_exercise = (TextView) rowView
					.findViewById(R.id.text_ex_tag);
			TextView subtitle_meal = (TextView) rowView
					.findViewById(R.id.text_meal_tag);
			ImageView icon = (ImageView) rowView.findViewById(R.id.note_icon);
			CheckBox checkBox = (CheckBox) rowView
					.findViewById(R.id.glucose_checkbox);

			final UserInsulinDayItem userInsulinDayItem = (UserInsulinDayItem) getItem(position);

			String insulin = Common.decryptToString(
					userInsulinDayItem.getInsulin(),
					GoMealsSync.getEncryptionKey());

			// Formats to one decimal in the default locale; for example, "4" is shown as "4.0
			// units".
			title.setText(String.format("%.1f", Float.parseFloat(insulin))
					+ " units");

			// %S upper-cases the text. A meal time of 1 reads meal_tag[0] and goes into the
			// text_ex_tag view.
			subtitle_exercise.setText(String.format("%S",
					mealsTags.get(userInsulinDayItem.getMealTime() - 1)));

			subtitle_meal.setText(String.format("%S",
					insulinType.get(userInsulinDayItem.getInsulinType() - 1)));

			String note = Common.decryptToString(userInsulinDayItem.getNotes(),
					GoMealsSync.getEncryptionKey());
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not a note
			// exists.
			if (note != null && note.length() != 0)
				icon.setVisibility(View.VISIBLE);
			else
				icon.setVisibility(View.INVISIBLE);

			// The listener is set before setChecked, so the state restored below is written to
			// this position. Otherwise a recycled row would report its state to the previous
			// position.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					SELECTED_RECORDS[position] = (isChecked) ? 1 : 0;
					enableDisableDeleteButton();
				}
			});

			checkBox.setChecked((SELECTED_RECORDS[position] == 1));

			// A row tap opens the entry screen in edit mode for this item, passing its guid as a
			// string.
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GMTrackingHelper.trackEditInsulin(getSherlockActivity(),
							"Android : Insulin - Edit Insulin Detail");
					Intent intent = new Intent(getSherlockActivity(),
							InsulinEntryActivity.class);
					intent.putExtra(InsulinEntryFragment.EXTRA_EDIT_MODE, true);
					intent.putExtra(
							InsulinEntryFragment.EXTRA_USER_INSULIN_ITEM_ID,
							userInsulinDayItem.getGuid().toString());
					startActivity(intent);
				}
			});

			return rowView;
		}

	}
}
