/*
 * Shows an opt-in web page in a WebView created in code, using a title and starting URL passed as
 * extras. The WebViewClient takes over every navigation. A fixed close URL returns to
 * MainActivity. A URL containing "gomeals:OptInCompleted" only changes the title. A URL equal to
 * the starting URL is reloaded with query parameters that include the stored user e-mail, and any
 * other URL is loaded in the same view.
 */
package com.alrelor.GoMeals;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.more.WebViewActivity;

public class OptInWebViewActivity extends  WebViewActivity{

    public final static String OPT_IN_EXTRA_TITLE =
            "com.alrelor.GoMeals.private.intent.OPT_IN_EXTRA_TITLE";
    public final static String OPT_IN_EXTRA_URL =
            "com.alrelor.GoMeals.private.intent.OPT_IN_EXTRA_URL";
    /**
     * Starts as the URL extra; the query string is appended to this field each time navigation
     * returns to the starting URL.
     */
    String optInURL;

    /**
     * Navigating to this URL leaves the page and returns to MainActivity.
     */
    private String webViewCloseURL = "http://app-dev.example/OptIn/Close";

    /**
     * Stays empty if reading the setting fails, which produces "email=" with no value in the
     * query.
     */
    String userEmail = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set up the action bar.
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Set the title

        Intent i = getIntent();
        setTitle(i.getStringExtra(OPT_IN_EXTRA_TITLE));

        // Load the page

        WebView mWebView = new WebView(this);
        mWebView.setVisibility(View.VISIBLE) ;
        mWebView.getSettings().setJavaScriptEnabled(true);


        optInURL = i.getStringExtra(OPT_IN_EXTRA_URL);
            mWebView.loadUrl(optInURL);

        // Built once and reused by the close branch; CLEAR_TOP brings an existing MainActivity
        // forward and finishes the activities above it.
        final Intent intent = new Intent(this, MainActivity.class);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order: close URL, then the completion marker, then the starting
                // URL, and otherwise a plain load.
                if (url.equals(webViewCloseURL)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(url.contains("gomeals:OptInCompleted")){
                    setTitle("Thank You");

                }
                    else if(url.equals(getIntent().getStringExtra(OPT_IN_EXTRA_URL))){
                    try {
                        SettingsManager settings = SettingsManager.getInstance(OptInWebViewActivity.this);
                        userEmail = settings.getUserSetting("UserEmail").getValue();
                    }
                    catch(Exception ex)
                    {
                        Log.e(OptInWebViewActivity.class.getName(), "Exception", ex);
                    }
                    // Example: a starting URL U becomes
                    // U?opttype=GoMealsOptIn&useragent=AndroidPhone&email= followed by the stored
                    // e-mail.
                    optInURL = optInURL + "?opttype=GoMealsOptIn&useragent=AndroidPhone&email="+userEmail;
                    Log.d("NOTIFICATION", "OptIn URL:"+optInURL);
                    view.loadUrl(optInURL);
                }

                else {
                    view.loadUrl(url);
                }
                // Returning true keeps the WebView from loading the URL itself; the branches load
                // pages explicitly, and the close and completion branches load nothing.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

            }
        });
        setContentView(mWebView);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;

        // Handle item selection
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up returns to MainActivity with CLEAR_TOP instead of finishing this activity.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }
}
