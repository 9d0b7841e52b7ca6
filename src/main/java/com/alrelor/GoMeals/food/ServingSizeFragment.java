/*
 * Lists the available units of measure as single-choice rows and returns the one tapped to the
 * calling activity. The current unit and the full list come from the host's intent in
 * onActivityCreated, where the index of the current unit is stored for getView to pre-check. A tap
 * unchecks the previously drawn check, checks the tapped row, sets RESULT_OK with the chosen unit
 * and its position, and finishes the activity.
 */
package com.alrelor.GoMeals.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import java.util.List;

public class ServingSizeFragment extends SherlockListFragment {
	public static final String MEASURE = "com.alrelor.GoMeals.private.intent.MEASURE";
	public static final String MEASURELIST = "com.alrelor.GoMeals.private.intent.MEASURELIST";
	public static final String POSITION = "com.alrelor.GoMeals.private.intent.POSITION";
				
    private String mMeasure;
	/**
	 * Static, so the list outlives this fragment instance and is shared by every instance.
	 */
	private static List<String> mMeasures;
		
	/**
	 * Static, and updated only when a current measure was supplied, so it otherwise keeps the
	 * index from the last time one was.
	 */
	private static int selectedIndex;
	
	/**
	 * The last row getView drew as checked, so a click can clear that check by hand.
	 */
	private CheckedTextView textViewCheckedLast;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		
		View view = inflater.inflate(R.layout.fragment_single_item_select, container, false);
		
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

		return view;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    	
    	if (getActivity().getIntent().hasExtra(MEASURE)) {
    		mMeasure = getActivity().getIntent().getStringExtra(MEASURE);
    		// The measure list is read only when MEASURE is present; otherwise the static list
    		// from before is reused.
    		mMeasures = getActivity().getIntent().getStringArrayListExtra(MEASURELIST);
    	}
    	
    	measuresAdapter = new MeasuresListAdapter(getActivity(), mMeasures);
    	setListAdapter(measuresAdapter);

		if (mMeasure != null)
		{
			// indexOf returns -1 when the current unit is not in the list, and then no row is
			// pre-checked.
			selectedIndex = mMeasures.indexOf(mMeasure);
		}

    }

    @Override
    public void onListItemClick(final ListView listView, final View view, int position, final long id) {
    	
    	// Uncheck the row that was checked when the list was drawn.
    	if (textViewCheckedLast != null)
    		textViewCheckedLast.setChecked(false);
    	
        ((CheckedTextView)view).setChecked(true);
        
        Intent intent = new Intent();
        // The caller gets the chosen unit under "uom" and its index under POSITION.
        intent.putExtra("uom", mMeasures.get(position));
        intent.putExtra(POSITION, position);
        
        getSherlockActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing right after setResult delivers the choice to the activity that started this
        // one.
        getSherlockActivity().finish();
    }
    
    MeasuresListAdapter measuresAdapter;
    
    private class MeasuresListAdapter extends BaseAdapter {
		private final Context context;
		
		private List<String> mTags = new ArrayList<String>();
		
		public MeasuresListAdapter(Context context, List<String> tagsList) {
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
		    View rowView;
		    
		    if (convertView == null) {
		    	
			    LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    rowView = inflater.inflate(R.layout.simple_list_item_single_choice, parent, false);
		    } else {
		    	rowView = convertView;
		    }

		    String tag = (String)getItem(position);
		    
		    CheckedTextView textView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
		    
		    // Text color is fixed to black on every bind.
		    textView.setTextColor(Color.BLACK);
		    
		    textView.setText(tag);
		    
		    
			
			// Rows are checked by index, and the checked row's view is remembered for
			// onListItemClick to clear.
			if (selectedIndex == position) {
				textView.setChecked(true);
				textViewCheckedLast = textView;
			}
			else
				textView.setChecked(false);
			
		
		    return rowView;
		}
	}
}
