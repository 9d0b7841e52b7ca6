/*
 * Hosts a two-tab switch between blood glucose readings and the insulin log inside one screen. The
 * choice lives in the static MainActivity.isBGSelected flag. The button handlers set it, and
 * setTabBackground reads it to swap the matching fragment into R.id.contentFragment and restyle
 * both buttons. onResume reapplies the flag so the last chosen tab comes back. The flag also
 * selects the tracked screen name, the action bar title and which details screen the menu opens.
 */
package com.alrelor.GoMeals.glucose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.glucose.insulin.InsulinDetailsActivity;
import com.alrelor.GoMeals.glucose.insulin.InsulinFragment;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

public class GlucoseMainFragment extends SherlockFragment implements Tracking, ITSTabbedInteface {

    private Button buttonBG;
    private Button buttonInsulin;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_glucose_main, container, false);
		
		buttonBG = (Button) v.findViewById(R.id.btnBG);
		buttonInsulin = (Button) v.findViewById(R.id.btnInsulin);

		buttonBG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before setTabBackground and screenName run, so both reflect the
				// newly chosen tab.
				MainActivity.isBGSelected = true;
				setTabBackground();
				getSherlockActivity().setTitle("Readings");
				
				GMTrackingHelper.trackScreenView(getSherlockActivity(), screenName());

			}

		});

		buttonInsulin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.isBGSelected = false;
				setTabBackground();
				getSherlockActivity().setTitle("Insulin");
				
				GMTrackingHelper.trackScreenView(getSherlockActivity(), screenName());

			}

		});

		return v;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        setTabBackground();
    }

	/**
	 * Each call commits a new fragment instance with replace, so selecting a tab, even the one
	 * already shown, rebuilds its content from scratch.
	 */
	private void setTabBackground() {
		if (MainActivity.isBGSelected) {
			buttonBG.setBackgroundResource(R.drawable.insulin_tab_selected);
			buttonInsulin.setBackgroundResource(R.drawable.insulin_tab_unselected);
			GlucoseFragment glucoseFragment = new GlucoseFragment();
            getFragmentManager().beginTransaction().replace(R.id.contentFragment, glucoseFragment)
            .commit();
		} else {
			InsulinFragment insulinFragment = new InsulinFragment();
            getFragmentManager().beginTransaction().replace(R.id.contentFragment, insulinFragment)
            .commit();
			buttonBG.setBackgroundResource(R.drawable.insulin_tab_unselected);
			buttonInsulin.setBackgroundResource(R.drawable.insulin_tab_selected);
		}
	}

    /**
     * Menu item id used both when adding the Details item and when matching it in
     * onOptionsItemSelected.
     */
    static final int  MENU_DETAIL = Menu.FIRST + 200;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.FIRST, MENU_DETAIL, 0, "Details").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case MENU_DETAIL:
                // Opens the details screen of whichever tab the shared flag marks as selected.
                if(MainActivity.isBGSelected)
                    startActivity(new Intent(getSherlockActivity(), GlucoseDetailsActivity.class));
                else
                    startActivity(new Intent(getSherlockActivity(), InsulinDetailsActivity.class)); 
                break;

            default:
                break;

        }

        // The item is still passed to the superclass after handling, the Details case included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String screenName() {
        return MainActivity.isBGSelected ? "Android: Blood Glucose" : "Android: Insulin Log";
    }

	@Override
	public void onTabItemSelected(Context context) {
		// Tracks and sets the title from the current flag, as the button handlers do when the tab
		// is switched.
		GMTrackingHelper.trackScreenView(getSherlockActivity(), screenName());
		if(MainActivity.isBGSelected) {
			getSherlockActivity().setTitle("Readings");
		}
		else {
			getSherlockActivity().setTitle("Insulin");
		}
	}
	
}
