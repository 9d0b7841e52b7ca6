/*
 * Hosts the restaurant list fragment in the fragment container, titled with the NAME extra. The
 * launching intent's extras become the fragment's arguments. On a fresh start it creates and
 * commits the fragment; after a recreation it reuses the one the fragment manager restored. The
 * action bar opens login, home, settings, user profile or a map. The map launch reads the
 * fragment's full restaurant list and forwards it with the original extras, so it works only once
 * the fragment has received results.
 */
package com.alrelor.GoMeals.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;

import java.util.ArrayList;

public class RestaurantsActivity extends ITSSherlockFragmentActivity implements Tracking
{
	/**
	 * Keys shared by the list, map and detail screens for reading intent extras; NAME also
	 * supplies the screen title.
	 */
	public static String NAME="name";
	public static String ID="id";
	public static String RADIUS="radius";
	
	public static String LATITUDE="lat";
	public static String LONGITUDE="long";
	
	private RestaurantsFragment mRestaurantsFrag = null;
	
	@Override
	public String screenName() {
		return "Android: Restaurant Item Details";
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
		
		// On recreation the fragment manager has already put the fragment back into the container,
		// so it is looked up rather than added a second time.
		if (savedInstanceState != null) {
			mRestaurantsFrag = (RestaurantsFragment) fragmentManager.findFragmentById(R.id.fragment_container);
		}
		if (mRestaurantsFrag == null) {
		mRestaurantsFrag = new RestaurantsFragment();
		fragmentTransaction.add(R.id.fragment_container, mRestaurantsFrag);
		// Arguments are attached before commit, so the fragment can read ID, LATITUDE, LONGITUDE,
		// RADIUS and NAME when it resumes.
		mRestaurantsFrag.setArguments(getIntent().getExtras());

		fragmentTransaction.commit();
		}
		
		// Requires the launching intent to carry extras, since getExtras() returns null when there
		// are none.
		String title = getIntent().getExtras().getString(NAME);
		setTitle(title);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override  
	  public boolean onCreateOptionsMenu(Menu menu) {  
	    // Inflate the menu; this adds items to the action bar if it is present.  
	    MenuInflater inflater = getSupportMenuInflater();  
	    inflater.inflate(R.menu.menu_action_settings, menu);
	    inflater.inflate(R.menu.menu_action_map, menu);
	    return true;  
	  } 
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item){

			switch (item.getItemId()) {
				case 12345:
					Intent intentLoginScreen = new Intent(this, LoginActivity.class);
					startActivity(intentLoginScreen);
					break;
				// Up navigation returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP reuses an
				// existing instance and removes the activities above it.
				case android.R.id.home:
					Intent intentHome = new Intent(this, MainActivity.class);
					intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentHome);
					break;
				case R.id.menu_settings:
					Intent intentSettings = new Intent(this, BrowseAppSettingsActivity.class);
					startActivity(intentSettings);
					break;
				case R.id.menu_map:
					Intent intentMap = new Intent(this,RestaurantsMapActivity.class);
					// The map opens only when the fragment holds at least one restaurant, so with
					// an empty list this item does nothing. The list sent is the full one, with
					// several locations sharing a name, not the one-per-name list on screen.
					if (mRestaurantsFrag != null && mRestaurantsFrag.getRestaurants().size() > 0){
						intentMap.putParcelableArrayListExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_LIST", (ArrayList<? extends Parcelable>) mRestaurantsFrag.getRestaurants());
						intentMap.putExtras(getIntent().getExtras());
		        	startActivity(intentMap);
					}
					break;
				case R.id.menu_user_profile:
					Intent intentUserProfile = new Intent(this, BrowseUserProfileActivity.class);
					startActivity(intentUserProfile);
					break;				
				default:
					break;
			}
			// Each branch still falls through to the superclass handler after starting its
			// activity.
			return super.onOptionsItemSelected(item);
		}
}
