/*
 * Shows one restaurant-detail fragment under an action bar with up navigation and a settings menu,
 * and manages a "Signing in..." progress dialog for a Twitter login flow. onCreate inflates the
 * layout, adds the fragment with the launching intent's extras as its arguments, and creates the
 * shared progressDialog. showProgressBar later displays that dialog, and the delegate dismisses it
 * when login fails. When the delegate gets a login URL, it hands the URL to whatever activity
 * handles ACTION_VIEW. The screen name is reported through the Tracking interface.
 */
package com.alrelor.GoMeals.restaurant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.TwitterLoginResponse;
import com.alrelor.GoMeals.WebService.Authentication.TwitterSyncManager;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;

public class RestaurantDetailActivity extends ITSSherlockFragmentActivity implements Tracking {

    private TextView progressLabel;

    public ProgressDialog progressDialog;
    /**
     * The callbacks read progressDialog, which is assigned only in onCreate, so they must not fire
     * before onCreate has run.
     */
    public TwitterSyncManager.TwitterSyncManagerDelegate twitterSyncManagerDelegate = new TwitterSyncManager.TwitterSyncManagerDelegate() {
        @Override
        public void onTwitterURLRecieved(TwitterLoginResponse twitterLoginResponse) {
            // The URL from the login response is opened with a generic view intent, so the system
            // picks the app that handles it.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(twitterLoginResponse.getTwitterURL()));
            startActivity(i);
        }

        @Override
        public void errorRecievedOnTwitterLogin() {
            // The dialog is dismissed only in this error path; receiving a URL leaves it open.
            progressDialog.dismiss();
        }
    };


    /**
     * This fixed label identifies this screen to the tracking layer.
     */
    public String screenName() {
        return "Android: Restaurant Details";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sherlock's long overload, not Activity's final int one
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_restaurant_items);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        final RestaurantDetailFragment frag = new RestaurantDetailFragment();
        fragmentTransaction.add(R.id.fragment_container, frag);
        // The arguments are set before commit, so the fragment already has the extras when the
        // transaction runs and attaches it.
        frag.setArguments(this.getIntent().getExtras());
        fragmentTransaction.commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Restaurant Details");
        // This one dialog instance is shared by showProgressBar and the delegate.
        progressDialog = new ProgressDialog(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_action_settings, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentHome = new Intent(this,MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // including this one, are removed rather than stacking a new copy.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;

            case R.id.menu_settings:
                intent = new Intent(this, BrowseAppSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.menu_user_profile:
                intent = new Intent(this, BrowseUserProfileActivity.class);
                startActivity(intent);
                break;

            case 12345:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

        // Every branch falls through to here, so the superclass result is returned even for items
        // handled above.
        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar(){
        LayoutInflater li = getLayoutInflater();
        View progressView = li.inflate(R.layout.progress_bar, null);
        progressLabel = (TextView) progressView.findViewById(R.id.progressLabel);
        progressLabel.setText("Signing in...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The window layout and content view are applied after show(), so the inflated progress
        // view replaces the dialog's default content and fills the screen.
        progressDialog.show();
        progressDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        progressDialog.setView(progressView);
        progressDialog.setContentView(progressView);
    }
}
