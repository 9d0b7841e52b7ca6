/*
 * Shows the note editor and pre-fills it from the static InsulinEntryFragment.ENTRY_NOTES, so a
 * note saved earlier reappears when the screen is reopened.
 */
package com.alrelor.GoMeals.glucose.insulin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.R;

public class InsulinNotesFragment extends SherlockFragment
{
	EditText insulin_notes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_insulin_notes, container, false);

		// Turns off the host activity's progress indicator once the view exists.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		insulin_notes=(EditText)view.findViewById(R.id.insulin_notes);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Filling the text waits until onActivityCreated, after the field was looked up in
		// onCreateView; a null note leaves the field empty.
		if (InsulinEntryFragment.ENTRY_NOTES!=null)
			insulin_notes.setText(InsulinEntryFragment.ENTRY_NOTES);
	}

}
