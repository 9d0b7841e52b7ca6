/*
 * Builds the About screen by inflating one layout and giving each of its five rows a click
 * listener. Every listener starts WebViewActivity with a title and a bundled asset page passed as
 * intent extras. Four of the five also pass an external callout URL and first record a tracking
 * event. Those four cast the host activity to Tracking to get its screen name, so any activity
 * that hosts this fragment must implement Tracking or those clicks throw ClassCastException.
 */
package com.alrelor.GoMeals.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

/**
 * AboutFragment presents a Actionbar Sherlock fragment that inflates
 * the fragment_more_about layout, which handles the display of the more
 * about content view. It handles the clicks on various labels used to
 * display the webviews related to the page click.
 */
public class AboutFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; the container is passed only so the root gets matching layout params.
		View mainFragmentLayout = inflater.inflate(R.layout.fragment_more_about, container, false);
		
		//Read layout references for onClick application wiring//
		LinearLayout termsLayout = (LinearLayout)mainFragmentLayout.findViewById(R.id.terms_layout);
		// Each of these IDs must exist in fragment_more_about; a missing one makes findViewById
		// return null, and the setOnClickListener call below then throws.
		LinearLayout appLayout = (LinearLayout)mainFragmentLayout.findViewById(R.id.application_sponsor_layout);
		LinearLayout nutritionLayout = (LinearLayout)mainFragmentLayout.findViewById(R.id.nutritional_database_layout);
		LinearLayout activityLayout = (LinearLayout)mainFragmentLayout.findViewById(R.id.activity_database_layout);
		LinearLayout devLayout = (LinearLayout)mainFragmentLayout.findViewById(R.id.design_development_layout);
		
		//Terms & Conditions Link//
		termsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// getSherlockActivity() is read at click time rather than when the view is
				// created, so the intent uses whatever activity currently hosts the fragment.
				Intent appIntent = new Intent(getSherlockActivity(), WebViewActivity.class);
				// The extra key strings are repeated literally in every listener, so renaming one
				// means changing all of them alike.
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Terms & Conditions");
				// This row sets no EXTRA_CALLOUT_URL and records no tracking event, unlike the
				// other four rows.
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/termandconditions/termsandconditions.html");
		    	startActivity(appIntent);
		    }
		});
		
		//Applications Sponsor Link//
		appLayout.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// Tracking runs before the activity starts, using the host's screen name as the
				// context for the event.
				GMTrackingHelper.trackViewSanofi(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
				Intent appIntent = new Intent(getSherlockActivity(), WebViewActivity.class);
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Sponsor Co");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/sponsors/sanofi.html");
				// EXTRA_URL points at a bundled asset page, while this extra carries a separate
				// external web address.
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL", "http://www.sponsor-co.example");
		    	startActivity(appIntent);
		    }
		});
		
		//Nutritional Database Sponsor Link//
		nutritionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// Same pattern as the sponsor row: track, then open the bundled page with its own
				// callout address.
				GMTrackingHelper.trackViewCalorieKing(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
				Intent appIntent = new Intent(getSherlockActivity(), WebViewActivity.class);
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Calorie King");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/sponsors/cking.html");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL", "http://www.calorieking.com");
		    	startActivity(appIntent);
		    }
		});
		
		//Activity Database Sponsor Link//
		activityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// The cast here relies on the same Tracking requirement as the other sponsor rows.
				GMTrackingHelper.trackViewCompendium(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
				Intent appIntent = new Intent(getSherlockActivity(), WebViewActivity.class);
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "The Compedium of Physical Activities");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/sponsors/compendium.html");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL", "http://prevention.sph.sc.edu/tools/compendium.htm");
		    	startActivity(appIntent);
		    }
		});
		
		//Design & Development Sponsor Link//
		devLayout.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// Same track-then-open pattern as the three rows above, with its own tracking
				// method and asset page.
				GMTrackingHelper.trackViewIntouch(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());
				Intent appIntent = new Intent(getSherlockActivity(), WebViewActivity.class);
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "About Studio Co");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/sponsors/intouch.html");
				appIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL", "http://www.studio-co.example/?s_mcid=gomeals-app");
		    	startActivity(appIntent);
		    }
		});
		// The listeners capture only the fragment, not the views they were found on, so nothing
		// else needs to be kept alive.
		return mainFragmentLayout;
	}
}
