/*
 * Shows a map fragment in the same container layout the list screen uses, titled with the NAME
 * extra. The launching intent's extras, including the restaurant list and search extras sent by
 * RestaurantsActivity, become the fragment's arguments.
 */
package com.alrelor.GoMeals.restaurant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;

public class RestaurantsMapActivity extends ITSSherlockFragmentActivity implements  Tracking
{

	@Override
	public String screenName() 
	{
		return "Android: Restaurants Map";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    // long overload so the Sherlock window feature handling is used
	    requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_restaurant_items);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		RestaurantsMapFragment frag = new RestaurantsMapFragment();
		fragmentTransaction.add(R.id.fragment_container, frag);
		// Arguments are attached before commit, so the fragment can read them when it starts.
		frag.setArguments(getIntent().getExtras());

		fragmentTransaction.commit();
		
		String title = getIntent().getExtras().getString(RestaurantsActivity.NAME);
		setTitle(title);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
