/*
 * Single-choice list of either insulin types or meal tags, chosen by the INSULIN_TAG_ID extra: 0
 * shows types, any other value shows meal tags. The row matching the entry's current value is
 * pre-checked. Tapping a row stores that string through an InsulinEntryFragment setter and closes
 * the host activity. The static selectedIndex is shared with the inner adapter, which checks the
 * matching row when it draws.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alrelor.GoMeals.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsulinTagsFragment extends SherlockListFragment
{
	InsulinTagsListAdapter tagAdapter;
	List<String> mTags;
	
	/**
	 * Static index of the checked row, read by the adapter's getView; it is -1 when the current
	 * value is not in the list, so no row is checked.
	 */
	private static int selectedIndex;
	
	/**
	 * Boxed; it is null unless the extra is present, and it is unboxed when compared with
	 * INSULIN_TYPE.
	 */
	private Long mInsulinTagId;
	public static final String INSULIN_TAG_ID = "com.alrelor.GoMeals.private.intent.INSULIN_TAG_ID";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent().hasExtra(INSULIN_TAG_ID))
		{
			this.mInsulinTagId = getActivity().getIntent().getLongExtra(INSULIN_TAG_ID, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_insulin_tags, container, false);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		/* Set up tag list view and its adapter */
		this.mTags = new ArrayList<String>();
		// The adapter starts with an empty list; setTags swaps in the real one below.
		this.tagAdapter = new InsulinTagsListAdapter(getActivity(), mTags);

		setListAdapter(tagAdapter);
		// 0 selects the insulin type list; any other id selects the meal tag list.
		if (this.mInsulinTagId == InsulinFragment.INSULIN_TYPE)
		{
			mTags = Arrays.asList(getResources().getStringArray(R.array.insulin_type));
			this.setTags(mTags);
			
			getActivity().setTitle("Insulin Type");
			
			// indexOf matches the whole string exactly and returns -1 when the stored type is not
			// one of the array entries.
			selectedIndex = mTags.indexOf(InsulinEntryFragment.SELECTED_INSULIN_TYPE);
		}
		else
		{
			mTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.meal_tag));
			this.setTags(mTags);
			
			getActivity().setTitle("Meal Tag");
			
			selectedIndex = mTags.indexOf(InsulinEntryFragment.SELECTED_INSULIN_MEAL_TAG);
		}
		
	}

	/**
	 * Assigns the adapter's own list field as well as this fragment's, because the adapter keeps a
	 * separate reference; it then redraws the rows and hides the progress indicator shown in
	 * onActivityCreated.
	 */
	public void setTags(List<String> tags)
	{
		this.mTags = tags;
		this.tagAdapter.mTags = mTags;
		this.tagAdapter.notifyDataSetChanged();
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		// position is also the index into mTags, since the adapter serves rows straight from that
		// list.
		selectedIndex = position;
		((CheckedTextView) view).setChecked(true);
		
		if (this.mInsulinTagId == InsulinFragment.INSULIN_TYPE)
		{
			// Stores the chosen string itself, not its index, on the entry screen.
			InsulinEntryFragment.setSELECTED_INSULIN_TYPE(getSherlockActivity(), mTags.get(position));
		}
		else
		{
			InsulinEntryFragment.setSELECTED_MEAL_TAG(getSherlockActivity(), mTags.get(position));
		}
		
		tagAdapter.notifyDataSetChanged();
		
		// Closes the picker right after the choice, returning to the entry screen.
		getSherlockActivity().finish();
	}

	// Simple List Adapter use to populate the Tags List View
	private class InsulinTagsListAdapter extends BaseAdapter
	{
		/**
		 * The initial empty list is always replaced by the constructor argument.
		 */
		private List<String> mTags = new ArrayList<String>();
		private final Context context;

		public InsulinTagsListAdapter(Context context, List<String> tagsList)
		{
			this.context = context;
			this.mTags = tagsList;
		}

		@Override
		public int getCount()
		{
			return mTags.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mTags.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView;
			// Reuses a recycled row when one is given and inflates a new one otherwise.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.simple_list_item_single_choice, parent, false);
			}
			else
				rowView = convertView;

			String tag = (String) getItem(position);
			CheckedTextView textView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
			textView.setTextColor(Color.BLACK);
			textView.setText(tag);
			// Set on every call because a recycled row may still carry another position's checked
			// state.
			textView.setChecked(InsulinTagsFragment.selectedIndex == position ? true : false);
			
			return rowView;
		}
	}
}
