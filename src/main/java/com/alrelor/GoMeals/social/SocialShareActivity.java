/*
 * Screen that hosts social sign-in and handles its return. A Twitter delegate opens the login URL
 * it receives with an ACTION_VIEW intent. When the activity is started by an intent that carries
 * data, onStart hands that URI to FacebookTwitterLogin.parseURL. The shared progressDialog is
 * built in onCreate, shown by showProgressBar and dismissed by the delegate on a login error, so
 * both of those need onCreate to have run first.
 */
package com.alrelor.GoMeals.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.TwitterLoginResponse;
import com.alrelor.GoMeals.WebService.Authentication.TwitterSyncManager;
import com.alrelor.GoMeals.authentication.FacebookTwitterLogin;

public class SocialShareActivity extends ITSSherlockFragmentActivity {
    public ProgressDialog progressDialog;
    private TextView progressLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);
        progressDialog = new ProgressDialog(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Public so code outside this class can hand it to TwitterSyncManager as the callback
     * receiver.
     */
    public TwitterSyncManager.TwitterSyncManagerDelegate twitterSyncManagerDelegate = new TwitterSyncManager.TwitterSyncManagerDelegate() {
        @Override
        public void onTwitterURLRecieved(TwitterLoginResponse twitterLoginResponse) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(twitterLoginResponse.getTwitterURL()));
            startActivity(i);
        }

        @Override
        public void errorRecievedOnTwitterLogin() {
            // Only the error path dismisses the dialog here; on success the URL is opened and the
            // dialog is left as it is.
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onStart() {
        Intent intent = getIntent();
        // getDataString returns null when the intent has no data, so ordinary launches skip the
        // login parsing; an empty data string is skipped too.
        if ( intent.getDataString() != null && !intent.getDataString().isEmpty()) {
            Uri url = intent.getData();
            // getQueryParameter gives null when the URI has no RS parameter, and that value goes
            // straight to the log call.
            Log.d("SocialShareActivity",url.getQueryParameter("RS"));
            FacebookTwitterLogin.parseURL(url,this);
        }
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to MainActivity with CLEAR_TOP, so an existing MainActivity in the task
                // comes forward and the activities above it are finished.
                handled = true;
                Intent intentHome =
                        new Intent(this, MainActivity.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void showProgressBar(){

        LayoutInflater inflater = getLayoutInflater();
        View progressView = inflater.inflate(R.layout.progress_bar, null);

        progressLabel = (TextView) progressView.findViewById(R.id.progressLabel);
        progressLabel.setText("Signing in...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Indeterminate and not cancelable, so the dialog stays until code dismisses it, such as
        // the Twitter error callback.
        progressDialog.show();
        // The full-screen size is set after show(), and the inflated layout with its "Signing
        // in..." label then becomes the dialog's content.
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        progressDialog.setView(progressView);
        progressDialog.setContentView(progressView);

    }
}
