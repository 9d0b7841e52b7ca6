/*
 * Runs a sign-up form and keeps every entry in the static registrationObject, which the form and
 * the two nested picker dialogs share. Text fields copy trimmed input into that object as the user
 * types, and the email and password fields are checked when they lose focus, with an alert on
 * failure. Year of birth and height are picked on wheel dialogs, which write the choice straight
 * into the object and the static labels. onCreate must run before onCreateView, because it fills
 * yearArray and creates the object that onCreateView reads to refill the fields.
 */
package com.alrelor.GoMeals.authentication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class RegistrationFragment extends SherlockFragment {
	
	/**
	 * Filled by onCreate with years from oldest to newest, so the last index is always the current
	 * year; with current year Y it holds 121 entries, Y-120 through Y.
	 */
	static ArrayList<String> yearArray = new ArrayList<String>();
	/**
	 * Wheel positions map one-to-one to these lists, so feet index 0 is "2" and inches index 0 is
	 * "0".
	 */
	static ArrayList<String> feetArray = new ArrayList<String>(Arrays.asList("2","3","4","5","6","7"));
	static ArrayList<String> inchesArray = new ArrayList<String>(Arrays.asList("0","1","2","3","4","5","6","7","8","9","10","11"));
	
	/**
	 * Last wheel choices as strings from feetArray and inchesArray, with null meaning nothing was
	 * picked; being static, they outlive any one fragment or dialog instance.
	 */
	private static String feet,inches;
	
	public static RegistrationObject registrationObject; 
	/**
	 * Static so the static dialog classes can write the picked values into the labels; reassigned
	 * on every onCreateView.
	 */
	static TextView signupYearofBirth;
	static TextView signupHeight;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// The loop below starts 120 years back from the current year.
		int maxAge = currentYear-120;
		// the list is static, so refill it instead of appending on every creation
		yearArray.clear();
		for (int year = maxAge; year <= currentYear; year++) {
			yearArray.add(String.valueOf(year));
		}
		// A new object on each creation drops earlier input, so onCreateView can only restore what
		// was entered since the last onCreate.
		registrationObject = new RegistrationObject();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_registration,container, false);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		//initializing the variables
		if(registrationObject.getHeight()==null){
			feet= null;
			inches = null;
		}
		
		TextView signupPasswordSuggestions = (TextView) view.findViewById(R.id.signupPasswordSuggestions);
		signupPasswordSuggestions.setText(Html.fromHtml("Password must be 8-20 characters in length and\n include at least 2 of the following: <i>upper-case letter, lower-case letter, number or symbol</i>."));
		
		
		ToggleButton signupGender = (ToggleButton) view.findViewById(R.id.signupGender);
		
		// Null, empty or "Female" all map to Female with the toggle off; any other stored value is
		// turned into "Male" with the toggle on.
		if(registrationObject.getGender()==null || registrationObject.getGender().equals("") || registrationObject.getGender().equals("Female")){
			registrationObject.setGender("Female");
			signupGender.setChecked(false);
		}else{
			registrationObject.setGender("Male");
			signupGender.setChecked(true);
		}
		
		signupGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					registrationObject.setGender("Male");
				}else{
					registrationObject.setGender("Female");
				}
				
			}
		});
		
		
		signupYearofBirth = (TextView) view.findViewById(R.id.signupYearofBirth);
		signupHeight = (TextView) view.findViewById(R.id.signupHeight);
		
		signupYearofBirth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DialogFragment newFragment = new YearPickerFragment();
				newFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
				newFragment.show(getActivity().getSupportFragmentManager(), "YearPickerFragment");
				
				// Stores the newest year at once, so the label is filled even if the dialog closes
				// without a scroll; this matches the wheel's default last position.
				if(registrationObject.getYearOfBirth()==null){
					registrationObject.setYearOfBirth(yearArray.get(yearArray.size()-1));
					signupYearofBirth.setText(yearArray.get(yearArray.size()-1));
				}
				
			}
		});
		
		signupHeight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new HeightPickerFragment();
				newFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
				newFragment.show(getActivity().getSupportFragmentManager(), "HeightPickerFragment");
				
				// feet "2" is feetArray index 0, the wheel's default, and inches stays null, so
				// both the label and the object get "2ft ".
				if(registrationObject.getHeight()==null){
					feet="2";
					registrationObject.setHeight(getHeightValue());
					signupHeight.setText(getHeightValue());
				}
			}
		});
		
		EditText signupFullname = (EditText) view.findViewById(R.id.signupFullname);
		EditText signupUsername = (EditText) view.findViewById(R.id.signupUsername);
		EditText signupEmail = (EditText) view.findViewById(R.id.signupEmail);
		EditText signupConfirmEmail = (EditText) view.findViewById(R.id.signupConfirmEmail);
		EditText signupPassword = (EditText) view.findViewById(R.id.signupPassword);
		EditText signupConfirmPassword = (EditText) view.findViewById(R.id.signupConfirmPassword);
		EditText signupWeight = (EditText) view.findViewById(R.id.signupWeight);
		
		//restoring previously entered values
		
		signupFullname.setText(registrationObject.getFullName()!=null?registrationObject.getFullName().toString():"");
		signupUsername.setText(registrationObject.getUserName()!=null?registrationObject.getUserName().toString():"");
		signupEmail.setText(registrationObject.getUserEmail()!=null?registrationObject.getUserEmail().toString():"");
		signupConfirmEmail.setText(registrationObject.getConfirmUserEmail()!=null?registrationObject.getConfirmUserEmail().toString():"");
		signupPassword.setText(registrationObject.getPassword()!=null?registrationObject.getPassword().toString():"");
		signupConfirmPassword.setText(registrationObject.getConfirmPassword()!=null?registrationObject.getConfirmPassword().toString():"");
		signupWeight.setText(registrationObject.getWeight()!=null?registrationObject.getWeight().toString():"");
		
		signupYearofBirth.setText(registrationObject.getYearOfBirth()!=null?registrationObject.getYearOfBirth().toString():"");
		signupHeight.setText(registrationObject.getHeight()!=null?registrationObject.getHeight().toString():"");
		
		signupFullname.setFilters(Common.characterFilterForName(getActivity(), "Input Error", "Name must be alphanumeric or symbols ( - or . )"));
		signupUsername.setFilters(Common.characterFilterForAlphaNumeric(25,getActivity(), ""));
		
		signupFullname.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		signupUsername.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		signupEmail.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		signupConfirmEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		signupPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		signupPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		signupConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// The signed flag lets a "-" be typed; onTextChanged clears any value that is not a
		// positive integer, and the length filter caps the text at 3 characters.
		signupWeight.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
		signupWeight.setRawInputType(Configuration.KEYBOARD_12KEY);
		signupWeight.setFilters(Common.lengthFilter(3));
		
		signupFullname.addTextChangedListener(new SignupWatcher(signupFullname));
		signupUsername.addTextChangedListener(new SignupWatcher(signupUsername));
		signupEmail.addTextChangedListener(new SignupWatcher(signupEmail));
		signupConfirmEmail.addTextChangedListener(new SignupWatcher(signupConfirmEmail));
		signupPassword.addTextChangedListener(new SignupWatcher(signupPassword));
		signupConfirmPassword.addTextChangedListener(new SignupWatcher(signupConfirmPassword));
		signupWeight.addTextChangedListener(new SignupWatcher(signupWeight));
		
		signupEmail.setOnFocusChangeListener(new SignupFocusChangeListener());
		signupConfirmEmail.setOnFocusChangeListener(new SignupFocusChangeListener());
		signupPassword.setOnFocusChangeListener(new SignupFocusChangeListener());
		signupConfirmPassword.setOnFocusChangeListener(new SignupFocusChangeListener());
		
		return view;
	}
	
	/**
	 * One instance per field; the field's id picks which setter gets the trimmed text, so "  Ann "
	 * is stored as "Ann" while the field still shows the spaces.
	 */
	class SignupWatcher implements TextWatcher {
		EditText editText;
		
		public SignupWatcher(EditText editText_) {
			this.editText = editText_;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString().trim();
			
			switch (editText.getId()) {
			case R.id.signupFullname:
				{
					registrationObject.setFullName(text);
				}
				break;
				
			case R.id.signupUsername:
				{
					registrationObject.setUserName(text);
				}
				break;
			
			case R.id.signupEmail:
				{
					registrationObject.setUserEmail(text);
				}
				break;
			
			case R.id.signupConfirmEmail:
				{
					registrationObject.setConfirmUserEmail(text);
				}
				break;
				
			case R.id.signupPassword:
				{
					registrationObject.setPassword(text);
				}
				break;
				
			case R.id.signupConfirmPassword:
				{
					registrationObject.setConfirmPassword(text);
				}
				break;
			case R.id.signupWeight:
			{
				registrationObject.setWeight(text);
			}
			break;
					
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the weight field is checked here; for every other field this method does
			// nothing.
			int weight = 0;
			String string = "";
			switch (editText.getId()) {
				case R.id.signupWeight:
					string = editText.getText().toString().trim();
					// Examples: "0" parses to 0 and "-5" to -5, and both clear the field; "-"
					// alone fails to parse, becomes 0 and is cleared too. The nested setText("")
					// re-enters this method with an empty string, which this check skips, so it
					// does not loop, and afterTextChanged then stores "" as the weight.
					if(!string.equals("")){
						try {
							weight = Integer.parseInt(string);
						} catch (NumberFormatException e) {
							// e.g. a lone "-" is not a valid weight
							weight = 0;
						}
						if(weight<=0){
							editText.setText("");
						}
					}
					break;
	
				default:
					break;
			}	
		}
	}
	
	/**
	 * Checks only on focus loss and only for non-empty text; email and confirm-email share one
	 * rule, and so do password and confirm-password.
	 */
	class SignupFocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			boolean b;
			String string;
			
			if(!hasFocus){
				EditText et = (EditText) v;
				if(et.getText()!=null && !et.getText().toString().equals("")){
					switch (v.getId()) {
						
						case R.id.signupEmail:
						case R.id.signupConfirmEmail:
							string = et.getText().toString();
							b = Common.isAValidEmail(string);
							if(!b){
								showAlert(et,"Validation Error","Please enter a valid email address.");
							}
							break;
							
						case R.id.signupPassword:
						case R.id.signupConfirmPassword:
							string = et.getText().toString();
							b = Common.isValidPassword(string);
							if(!b){
								showAlert(et,"Validation Error","Please enter a password which meets the minimum requirements.");
							}
							break;
					}
				}
			}
		}}
	
	/**
	 * The dialog cannot be dismissed with back, and OK puts focus back on the field, so leaving
	 * the field again runs the check once more.
	 */
	public void showAlert(final EditText editText,String title,String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle(title)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						if(editText!=null){
							editText.requestFocus();
						}
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	
	/**
	 * Shows the feet and inches wheels; each finished scroll updates the static value for its
	 * wheel, then rebuilds the height string for both the object and the label.
	 */
	public static class HeightPickerFragment extends DialogFragment {

		public HeightPickerFragment() {

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Anchored to the bottom of the screen; a tap outside closes it without changing
	        // anything.
	        dialog.setCanceledOnTouchOutside(true);  
	        dialog.getWindow().setGravity(Gravity.BOTTOM);
	        

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.registration_height_dialogfragment, null);
			
			final WheelView feetHeightPicker = (WheelView) view.findViewById(R.id.feet_picker);
			
			setWheelPicker(feetHeightPicker);
			
			// feet values for the picker
			PickerAdapter feetHeightAdapter = new PickerAdapter(getActivity(), feetArray);
			feetHeightAdapter.setTextSize(30);
			feetHeightPicker.setViewAdapter(feetHeightAdapter);
			// Starts at index 0 when feet is null, else at the stored value's position.
			feetHeightPicker.setCurrentItem(feet==null?0:feetArray.indexOf(feet));

			feetHeightPicker.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
					

				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Only the wheel that moved updates its half; the other half keeps its current
					// static value, which may still be null.
					feet = feetArray.get(wheel.getCurrentItem());
					registrationObject.setHeight(getHeightValue());
					signupHeight.setText(getHeightValue());
				}
			});
			
			
			final WheelView inchHeightPicker = (WheelView) view.findViewById(R.id.inches_picker);
			
			setWheelPicker(inchHeightPicker);
			
			// inch values for the picker
			PickerAdapter inchHeightAdapter = new PickerAdapter(getActivity(), inchesArray);
			inchHeightAdapter.setTextSize(30);
			inchHeightPicker.setViewAdapter(inchHeightAdapter);
			inchHeightPicker.setCurrentItem(inches!=null?inchesArray.indexOf(inches):0);

			inchHeightPicker.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
					

				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					inches = inchesArray.get(wheel.getCurrentItem());
					registrationObject.setHeight(getHeightValue());
					signupHeight.setText(getHeightValue());

				}
			});
			
			
			dialog.setContentView(view);
			// Set after setContentView so the window spans the full width and wraps its content
			// height.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			return dialog;
		}
	}
	
	/**
	 * Shows one wheel over yearArray and, on every finished scroll, writes the chosen year into
	 * registrationObject and the label.
	 */
	public static class YearPickerFragment extends DialogFragment {

		public YearPickerFragment() {

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			Dialog dialog = new Dialog(getActivity());
 
			dialog.setTitle("Select a value");
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.registration_yearofbirth_dialogfragment, null);
			final WheelView yobPicker = (WheelView) view.findViewById(R.id.yob_picker);
			yobPicker.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setWheelPicker(yobPicker);
			
			
			// year values for the picker
			PickerAdapter pickerAdapter = new PickerAdapter(getActivity(), yearArray);
			pickerAdapter.setTextSize(18);
			yobPicker.setViewAdapter(pickerAdapter);
			// With no year stored it starts at the last index, the current year, the same default
			// the label click stores.
			yobPicker.setCurrentItem(registrationObject.getYearOfBirth()==null?yearArray.size()-1:yearArray.indexOf(registrationObject.getYearOfBirth()));

			yobPicker.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
					

				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					registrationObject.setYearOfBirth(yearArray.get(wheel.getCurrentItem()));
					signupYearofBirth.setText(yearArray.get(wheel.getCurrentItem()));

				}
			});
			
			dialog.setContentView(yobPicker);
			
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
			return dialog;
		}
	}
	
	/**
	 * Shared look for every wheel: five visible rows, holo background and foreground drawables,
	 * and a shadow colour of 0, 0, 0.
	 */
	private static void setWheelPicker(WheelView pickers){
		
		pickers.setVisibleItems(5); // Number of visible items
		pickers.setWheelBackground(R.drawable.picker_holo_background);
		pickers.setWheelForeground(R.drawable.picker_holo_foreground);
		pickers.setShadowColor(0, 0, 0);
		
	}
	
	/**
	 * Builds the height text from the static feet and inches. Examples: feet "5" and inches "7"
	 * give "5ft 7in"; feet "5" and inches "0" give "5ft "; feet null and inches "3" give "2ft3in",
	 * since the default has no trailing space.
	 */
	private static String getHeightValue(){
		String heightValue;
		if(feet!=null){
			 heightValue = feet+"ft ";
		}else{
			heightValue = "2ft";
		}
		
		if(inches !=null && !inches.equals("0")){
			 heightValue = heightValue+inches+"in";
		}
		
		return heightValue;
	}
	

}
