package com.alrelor.GoMeals.glucose;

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

/**
 * Lists the meal or exercise tags as a single-choice list; tapping one stores it in
 * GlucoseEntryFragment and closes the activity.
 */
public class GlucoseTagsFragment extends SherlockListFragment{
	public static final String GLUCOSE_TAG_ID = "com.alrelor.GoMeals.private.intent.GLUCOSE_TAG_ID";
	
	private Long mGlucoseTagId;
	GlucoseTagsListAdapter tagAdapter;
	List<String>mTags;
	//simple (Local) data holder to set the checked item
	private static int selectedIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//read which kind of tag (meal or exercise) was requested
		if (getActivity().getIntent().hasExtra(GLUCOSE_TAG_ID))
			mGlucoseTagId = getActivity().getIntent().getLongExtra(GLUCOSE_TAG_ID, 0);		
	}  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_glucose_tags, container, false);
		return view; 
	}

	@Override	    
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		
		//we're using a custom adapter here (so the themed single choice layout can be used)
		mTags = new ArrayList<String>();
		// Starts with an empty list so the ListView has an adapter right away; setTags swaps in
		// the real tags.
		tagAdapter = new GlucoseTagsListAdapter(getActivity(), mTags);
		setListAdapter(tagAdapter);
		
		if(mGlucoseTagId == GlucoseFragment.GLUCOSE_TAG_MEAL){
			mTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.meal_tag));
			setTags(mTags);
			getActivity().setTitle("Meal Tag");
			// indexOf gives -1 when the stored tag is not in the array, so no row starts checked.
			selectedIndex = mTags.indexOf(GlucoseEntryFragment.SELECTED_MEAL_TAG);
		}else{
			
			mTags = Arrays.asList(getActivity().getResources().getStringArray(R.array.excercise_tag));
			setTags(mTags);
			getActivity().setTitle("Exercise Tag");
			selectedIndex = mTags.indexOf(GlucoseEntryFragment.SELECTED_EXERCISE_TAG);
		}
	}
	
	/**
	 * Needs tagAdapter, so call it only after onActivityCreated has run. Both lists must point to
	 * the same tags so click positions match the rows.
	 */
	public void setTags(List<String> Tags){
		
		//update our local reference of the tags (for use in onListItemClick) and update the adapter
		//then notify the adapter (to reflect the changes) and dismiss the progress indicator

		mTags = Tags;
		
		tagAdapter.mTags = Tags;
		tagAdapter.notifyDataSetChanged();
		
    	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Set before notifyDataSetChanged so getView checks only the tapped row.
		selectedIndex = position;
		((CheckedTextView)v).setChecked(true);
		// Any id other than the meal id is treated as an exercise tag.
		if(mGlucoseTagId == GlucoseFragment.GLUCOSE_TAG_MEAL)
			GlucoseEntryFragment.setSELECTED_MEAL_TAG(getSherlockActivity(), mTags.get(position));
		else
			GlucoseEntryFragment.setSELECTED_EXERCISE_TAG(getSherlockActivity(), mTags.get(position));
		tagAdapter.notifyDataSetChanged();
		getSherlockActivity().finish();
	}
	
	//custom adapter for the tags (so we can use the single choice layout with black text)
	private class GlucoseTagsListAdapter extends BaseAdapter {

		private final Context context;
		private List<String>mTags = new ArrayList<String>();
		
		public GlucoseTagsListAdapter(Context context, List<String> tagsList) {
			this.context = context;
			mTags = tagsList;
		}

		@Override
		public int getCount() {
			return mTags.size();
		}

		@Override
		public Object getItem(int position) {
			return mTags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			
			//if there's no convertView, blow up the layout
			if (rowView == null) {
				LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.simple_list_item_single_choice, parent, false);
			}
			
			//get the tag from the current position
			String tag = (String)getItem(position);

			//populate row elements
			CheckedTextView textView = (CheckedTextView)rowView.findViewById(android.R.id.text1);
			textView.setTextColor(Color.BLACK);
			textView.setText(tag);
			// Set on every call because a recycled row may still carry an earlier checked state.
			textView.setChecked(selectedIndex == position);
						
			//return the row view to the list view
			return rowView;
			
		}
	}
}
