package com.alrelor.GoMeals.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.norvotro.itskit.activities.ITSSherlockActivity;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.authentication.FacebookTwitterLogin;
import com.alrelor.GoMeals.authentication.FitbitLogin;

public class WebViewActivity extends ITSSherlockActivity {

	// Intent extras
	public static final String EXTRA_CALLOUT_URL = "com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL";
	public static final String EXTRA_TITLE = "com.alrelor.GoMeals.private.intent.EXTRA_TITLE";
	public static final String EXTRA_URL = "com.alrelor.GoMeals.private.intent.EXTRA_URL";

	// UI Elements
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView further down, since window features cannot be requested
		// once content is set; it enables the spinner toggled in onPageStarted and onPageFinished.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		mWebView = new WebView(this);
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setAllowFileAccess(false);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				String calloutUrl = getIntent().getStringExtra(EXTRA_CALLOUT_URL);

				// The branch depends on the start URL, not the clicked one. For example, a start
				// URL containing "fitbit" routes every later navigation here, while any other
				// start URL falls to the else branch, where in-page links are never loaded.
				if(getIntent().getStringExtra(EXTRA_URL).contains("twitter") || getIntent().getStringExtra(EXTRA_URL).contains("facebook") || getIntent().getStringExtra(EXTRA_URL).contains("fitbit") || getIntent().getStringExtra(EXTRA_URL).contains("Support"))			{

					if (url.startsWith("gomeals:")){
						if (url.startsWith("gomeals://")){
							if (url.contains("Fitbit")) {
								if (FitbitLogin.parseURl(Uri.parse(url),WebViewActivity.this)) {

							 		WebViewActivity.this.finish();
									// start the FitbitReadingActivity
							 		Intent i = new Intent(WebViewActivity.this, FitbitReadingActivity.class);
							 		i.putExtra("com.alrelor.GoMeals.private.intent.FITBIT_SETTINGS_CHANGED", true);
							 		WebViewActivity.this.startActivity(i);

								}
							} else {

								if (FacebookTwitterLogin.parseURL(Uri.parse(url), WebViewActivity.this)){
									WebViewActivity.this.finish();
								}

							}
						}

						else{

							// A "gomeals:" link without "//" is treated as a support result, the
							// same way as the CCI: scheme below.
							if (url.contains("SupportCompleted")){
								WebViewActivity.this.setTitle("Thank You") ;
							} else if (url.contains("SupportCancelled")){
								WebViewActivity.this.finish();
							}

						}


					} else if (url.startsWith("CCI:")){

						if (url.contains("SupportCompleted")){
							WebViewActivity.this.setTitle("Thank You") ;
						} else if (url.contains("SupportCancelled")){
							WebViewActivity.this.finish();
						}

					} else {
						// The method returns true, which stops the WebView from loading the link
						// itself, so ordinary links are loaded explicitly here to keep browsing
						// working.
						mWebView.loadUrl(url);
					}

					return true;

				} else {

					// App-scheme links close the screen. Any other link only opens the non-empty
					// callout URL in an external viewer, never the clicked URL.
					if (url.startsWith("gomeals://") || url.startsWith("gomealsforgotpassword://")) {

						WebViewActivity.this.finish();

					} else {

						// If there is a callout url then attempt to launch it
						if (calloutUrl != null && calloutUrl.equals("") == false) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(calloutUrl));
							startActivity(i);
						}

					}

				}



				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				setSupportProgressBarIndeterminateVisibility(true);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setSupportProgressBarIndeterminateVisibility(false);
			}

		});

		setContentView(mWebView);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// CLEAR_TOP returns to an existing MainActivity and removes the activities above
				// it, instead of stacking a new copy.
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
		}
		return super.onOptionsItemSelected(item);


	}


}
