/*
 * Shows the welcome layout and, on its Get Started button, records that the welcome was seen and
 * opens the login screen.
 */
package com.alrelor.GoMeals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSSherlockActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.authentication.LoginActivity;

public class WelcomeScreen extends ITSSherlockActivity implements Tracking {

	@Override
	public String screenName() {
		return "Android: Welcome Screen";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_welcome);
		
        Button getStartedBtn = (Button) findViewById(R.id.btn_get_started);
        getStartedBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// SplashScreen skips this screen once this setting is "1", so it is saved before
				// leaving.
				ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
				Intent intent = new Intent(WelcomeScreen.this, LoginActivity.class);
				WelcomeScreen.this.startActivity(intent);
			}
        });
	}
	
}
