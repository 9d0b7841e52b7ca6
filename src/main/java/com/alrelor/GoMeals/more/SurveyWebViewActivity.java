/*
 * Loads the URL from EXTRA_URL in a WebView with JavaScript enabled, titled from EXTRA_TITLE, and
 * answers HTTP auth from the survey host with a username and password read by name from string
 * resources. Navigation is intercepted: a "cci:surveycompleted" link shows a thank-you dialog, any
 * other link opens EXTRA_CALLOUT_URL externally when that extra is set, and otherwise the WebView
 * loads the link itself. Up returns to MainActivity.
 */
package com.alrelor.GoMeals.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.alrelor.GoMeals.MainActivity;

import java.util.Locale;

public class SurveyWebViewActivity extends WebViewActivity {
    public static final String EXTRA_URL = "com.alrelor.GoMeals.private.intent.EXTRA_URL";
    public static final String EXTRA_TITLE = "com.alrelor.GoMeals.private.intent.EXTRA_TITLE";
    public static final String EXTRA_CALLOUT_URL = "com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL";

    private WebView mWebView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        int    usernameResId;
        int    passwordResId;
        String fUser = "";
        String fPass = "";

        // The resources are looked up by name, and getIdentifier returns 0 when a name is absent,
        // which leaves that credential as an empty string.
        usernameResId = getResources().getIdentifier("survey_username", "string", getPackageName());  // NON-NLS
        passwordResId = getResources().getIdentifier("survey_password", "string", getPackageName());  // NON-NLS

        if (usernameResId > 0) { fUser = getResources().getString(usernameResId); }
        if (passwordResId > 0) { fPass = getResources().getString(passwordResId); }

        final String sUser = fUser;
        final String sPass = fPass;

        mWebView = new WebView(this);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Credentials are stored only when a username exists. The auth callback below still
        // answers every challenge from survey.example with sUser and sPass, even when they are empty.
        if(!sUser.equals("")) {
            mWebView.setHttpAuthUsernamePassword("survey.example", "", sUser, sPass);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if ("survey.example".equalsIgnoreCase(host)) {
                    handler.proceed(sUser, sPass);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView  view, String url) {
                // split(":") cuts at every colon, so an http URL yields "http" first and falls
                // through; only the scheme cci, in any letter case, counts as an app message.
                String[] urlComponents = url.split(":");

                if (urlComponents.length > 1 && urlComponents[0].toLowerCase(Locale.getDefault()).equals("cci")) {
                    // Parameters are split on a literal or URL-encoded pipe, so
                    // "cci:surveycompleted%7Cx" gives ["surveycompleted", "x"].
                    String[] urlParams = urlComponents[1].split("%7C|\\|");
                    if (urlParams.length > 0) {

                        String sJSValue = urlParams[0];
                        if (sJSValue.toLowerCase(Locale.getDefault()).equals("surveycompleted")) {
                            new AlertDialog.Builder(SurveyWebViewActivity.this)
                                    .setMessage("Thanks for completing our survey")
                                    .setNeutralButton("OK", null)
                                    .show();
                            // Returning true keeps the WebView from trying to load the cci link.
                            return true;
                        }
                    }
                }

                // Reached for every navigation that is not the completion message, other cci links
                // included; when a callout URL is set, every tap opens that same fixed address,
                // not the tapped one.
                String calloutUrl = getIntent().getStringExtra(EXTRA_CALLOUT_URL);
                if (calloutUrl != null && !calloutUrl.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(calloutUrl));
                    startActivity(intent);
                    return true;
                } else {
                    // Returning false lets the WebView load the tapped URL in place.
                    return false; // Do nothing.
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors get the default WebViewClient handling.
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        setContentView(mWebView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The same Up behaviour as SupportActivity: it clears back to an existing
                // MainActivity.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
