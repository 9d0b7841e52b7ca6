/*
 * Displays the agreement page named by the EXTRA_URL intent extra under the EXTRA_TITLE title,
 * with an accept action in the action bar. Accepting stores the acceptance setting and opens the
 * welcome screen. Links tapped in the page are handed to other apps through ACTION_VIEW instead of
 * loading in place.
 */
package com.alrelor.GoMeals.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.ITSApplication;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WelcomeScreen;

public class EULAWebViewActivity extends WebViewActivity {

	private WebView mWebView;

	public static final String EXTRA_TITLE = "com.alrelor.GoMeals.private.intent.EXTRA_TITLE";

	public static final String EXTRA_URL = "com.alrelor.GoMeals.private.intent.EXTRA_URL";

	public static final String EXTRA_CALLOUT_URL = "com.alrelor.GoMeals.private.intent.EXTRA_CALLOUT_URL";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		setTitle(getIntent().getStringExtra(EXTRA_TITLE));

		mWebView = new WebView(this);	
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

	
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any non-empty URL opens through an ACTION_VIEW intent. Returning true in every
				// case stops the WebView itself from navigating, so an empty URL does nothing.
				if (url != null && !url.equals("")) {
					Intent callIntent = new Intent(Intent.ACTION_VIEW);
					callIntent.setData(Uri.parse(url));
					startActivity(callIntent);
				}
				return true;
			}
		});
		setContentView(mWebView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_action_accept, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean rv = true;

		switch (item.getItemId()) {

		case R.id.menu_action_accept: 
			// Records acceptance as "1" under this key before leaving the screen.
			ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
			Intent launchIntent = new Intent(EULAWebViewActivity.this,
					WelcomeScreen.class);
			// NO_HISTORY keeps the welcome screen out of the back stack once the user leaves it.
			// CLEAR_TOP removes any activities above an existing instance.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
			break;
		// Up navigation is disabled in onCreate, so the home item is consumed with no action.
		case android.R.id.home:
			break;
		default: 
			rv = super.onOptionsItemSelected(item);
			break;
		}

		return rv;
	}

}
