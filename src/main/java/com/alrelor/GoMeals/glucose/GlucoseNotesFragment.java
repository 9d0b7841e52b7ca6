/*
 * Shows the note text field and pre-fills it from GlucoseEntryFragment.ENTRY_NOTES, so reopening
 * the notes screen shows the last saved note.
 */
package com.alrelor.GoMeals.glucose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alrelor.GoMeals.R;

public class GlucoseNotesFragment extends SherlockFragment {

    EditText    glucose_notes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_glucose_notes, container, false);

        final SherlockFragmentActivity activity = getSherlockActivity();

        // Turns off the host activity's indeterminate progress indicator while the view is built.
        activity.setSupportProgressBarIndeterminateVisibility(false);
        glucose_notes = (EditText)v.findViewById(R.id.glucose_notes);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filled here because glucose_notes is looked up in onCreateView, which runs first. A null
        // note leaves the field as the layout defines it.
        if(GlucoseEntryFragment.ENTRY_NOTES != null){
            glucose_notes.setText(GlucoseEntryFragment.ENTRY_NOTES);
        }
    }
}
