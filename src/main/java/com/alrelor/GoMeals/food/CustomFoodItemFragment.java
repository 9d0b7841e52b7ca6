/*
 * A form that creates a new custom food item, or edits a stored one when the launching intent
 * carries EXTRA_CUSTOM_ITEM_ID. In edit mode, onActivityCreated loads the item on a single
 * background thread. It then posts the item through a Handler made in onCreateView, so
 * refreshContent fills the fields on the main thread. The serving unit is picked in
 * ServingSizeActivity under request code 1, and onActivityResult copies it into uom. The Save menu
 * item runs validateCustomFood, and if that passes, saveCustomFoodItem builds or updates the item,
 * stores it with PlateManager and finishes the activity with RESULT_OK.
 */
package com.alrelor.GoMeals.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.userdb.UserCustomItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomFoodItemFragment extends SherlockFragment{

    /**
     * The bare unit name without the "1 " prefix it gets in storage. It stays empty until the user
     * picks a unit or an item loads, and validation treats both empty and "Required" as not
     * chosen.
     */
    private String uom = "";
    public static final String EXTRA_CUSTOM_ITEM_ID = "com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_ITEM_ID";

    /**
     * Set only in onCreate, and sent back in the result intent on save, so new items return null.
     */
    private String mCustomItemId; // if non-null, this is the id of the custom item to edit (do not add)
    /**
     * The loaded item, assigned on the main thread once the background load finishes; while it is
     * non-null, save updates it in place instead of creating a new item.
     */
    private UserCustomItem mCustomItem = null;

    /**
     * A single thread, so loads run off the main thread one at a time.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private Handler handler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The title changes only in edit mode; add mode keeps the activity's own title.
        if (getSherlockActivity().getIntent().hasExtra(EXTRA_CUSTOM_ITEM_ID)) {
            mCustomItemId = getSherlockActivity().getIntent().getStringExtra(EXTRA_CUSTOM_ITEM_ID);
            getSherlockActivity().setTitle("Edit Food");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_food_create_custom_food_item, container, false);

        // Created on the main thread, so its posts run there. onActivityCreated runs after
        // onCreateView and relies on this handler already existing.
        handler = new Handler();

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

        EditText uomEditText = (EditText) view.findViewById(R.id.uom);
        // Tapping the unit field opens a picker instead of free typing. The current uom is passed
        // so the picker can show it.
        uomEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getSherlockActivity(), ServingSizeActivity.class);
                intent.putExtra("com.alrelor.GoMeals.private.intent.MEASURE", uom);
                intent.putExtra("com.alrelor.GoMeals.private.intent.TITLE", "Food Serving Type");
                // "Required" is offered as a choice, but validateCustomFood rejects it, so picking
                // it leaves the form invalid.
                ArrayList<String> list = new ArrayList<String>(
                        Arrays.asList("Each", "Serving", "Cup", "TSP", "TBSP", "Pint", "Piece", "Whole", "Required")
                );
                intent.putStringArrayListExtra("com.alrelor.GoMeals.private.intent.MEASURELIST", list);
                // The fragment's own startActivityForResult sends the result to this fragment's
                // onActivityResult, which matches request code 1.
                startActivityForResult(intent, 1);
            }
        });

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen is left, using the window token of this
        // fragment's view.
        imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading happens only in edit mode; in add mode mCustomItem stays null.
        if (mCustomItemId != null) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the pool thread, so the database read does not block the UI.
                    final UserCustomItem customItemDetails = PlateManager.getInstance(getActivity()).getUserCustomItemWithGuid(mCustomItemId);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The field is assigned on the main thread, where saveCustomFoodItem
                            // reads it. The view may already be destroyed when this post runs, so
                            // the form is filled only if it still exists.
                            mCustomItem = customItemDetails;
                            if (getView() != null)
                                refreshContent(customItemDetails);
                        }
                    });
                }
            });
        }

        super.onActivityCreated(savedInstanceState);
    }


    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.menu_action_settings, menu);
        // Adds Save to the settings menu with id 12345 in group 1, always shown on the action bar;
        // onOptionsItemSelected matches that id.
        menu.add(1, 12345, Menu.NONE, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	    super.onCreateOptionsMenu(menu, inflater);
	}


    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // After Save validates, it still falls through to super; other ids go to Common, and
            // true is returned only when Common handled them.
            case 12345:
                validateCustomFood();
                break;
            default:
                if (Common.onOptionItemSelected(item.getItemId(), getActivity()))
                    return true;
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its choice under the key "uom". Any other result, such as a
                // cancel, keeps the previous unit.
                uom = data.getStringExtra("uom");

                EditText uomEditText = (EditText) getView().findViewById(R.id.uom);
                uomEditText.setText(uom);
            }
        }
    }


    /**
     * Treats an empty field as zero, e.g. "" gives 0 and "250" gives 250. Any other non-integer
     * text, such as "12.5" or " ", makes Integer.parseInt throw NumberFormatException.
     */
    private int toInt(String value)
    {
        value = (value.equals("")) ? "0" : value;

        return Integer.parseInt(value);
    }


    private void refreshContent(UserCustomItem customItem) {
        View view = getView();

        // With a null item, the form is left untouched.
        if (customItem != null) {
            EditText nameField = (EditText) view.findViewById(R.id.name_field);
            EditText brandField = (EditText) view.findViewById(R.id.brand_field);
            EditText calorieField = (EditText) view.findViewById(R.id.calories_field);
            EditText fatField = (EditText) view.findViewById(R.id.fat_field);
            EditText satfatField = (EditText) view.findViewById(R.id.satfat_field);
            EditText sodiumField = (EditText) view.findViewById(R.id.sodium_field);
            EditText carbsField = (EditText) view.findViewById(R.id.carbs_field);
            EditText sugarField = (EditText) view.findViewById(R.id.sugars_field);
            EditText fiberField = (EditText) view.findViewById(R.id.fiber_field);
            EditText proteinField = (EditText) view.findViewById(R.id.protein_field);
            EditText uomEditText = (EditText) view.findViewById(R.id.uom);

            nameField.setText(customItem.getName());
            brandField.setText(customItem.getBrand());
            calorieField.setText(customItem.getCalories().toString());
            fatField.setText(customItem.getFat().toString());
            satfatField.setText(customItem.getSatfat().toString());
            sodiumField.setText(customItem.getSodium().toString());
            carbsField.setText(customItem.getCarbs().toString());
            sugarField.setText(customItem.getSugar().toString());
            fiberField.setText(customItem.getFiber().toString());
            proteinField.setText(customItem.getProtein().toString());
            // Stored units have the form "1 <unit>" written by saveCustomFoodItem, and
            // substring(2) strips that prefix, e.g. "1 Cup" becomes "Cup".
            uom = customItem.getUom().substring(2);

            uomEditText.setText(uom);
        }
    }


    /**
     * Requires a non-blank name, non-empty calories and carbs text, and a real unit; all other
     * numeric fields are optional and default to 0. Calories and carbs are parsed before the
     * checks, so non-numeric text in them throws here before any dialog appears.
     */
    private void validateCustomFood() {
        View view = getView();

        EditText nameField = (EditText) view.findViewById(R.id.name_field);
        EditText calorieField = (EditText) view.findViewById(R.id.calories_field);
        EditText carbsField = (EditText) view.findViewById(R.id.carbs_field);

        String name = nameField.getText().toString();
        int calories = toInt(calorieField.getText().toString());
        int carbs = toInt(carbsField.getText().toString());

        boolean valid = true;

        // Only the name is trimmed, so a name of spaces fails; calories and carbs are checked as
        // typed.
        if (name.trim().equals("") || calorieField.getText().toString().equals("") || carbsField.getText().toString().equals("")
                )
            valid = false;

        if (uom.equals("") || uom.equals("Required"))
            valid = false;
        if (valid)
        {
            saveCustomFoodItem();
        }
        else
        {
            // On failure, a cancelable dialog with an OK button that only dismisses it; the form
            // keeps its contents.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Error");
            // set dialog message
            alertDialogBuilder
                .setMessage("Please complete all required fields")
                .setCancelable(true)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // do nothing
                    }
                })
                ;
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }

    /**
     * Reads every field again rather than reusing validation's values, turning empty numeric
     * fields into 0 via toInt.
     */
    private void saveCustomFoodItem() {

        View view = getView();

        EditText nameField = (EditText) view.findViewById(R.id.name_field);
        EditText brandField = (EditText) view.findViewById(R.id.brand_field);
        EditText calorieField = (EditText) view.findViewById(R.id.calories_field);
        EditText fatField = (EditText) view.findViewById(R.id.fat_field);
        EditText satfatField = (EditText) view.findViewById(R.id.satfat_field);
        EditText sodiumField = (EditText) view.findViewById(R.id.sodium_field);
        EditText carbsField = (EditText) view.findViewById(R.id.carbs_field);
        EditText sugarField = (EditText) view.findViewById(R.id.sugars_field);
        EditText fiberField = (EditText) view.findViewById(R.id.fiber_field);
        EditText proteinField = (EditText) view.findViewById(R.id.protein_field);

        String name = nameField.getText().toString();
        String brand = brandField.getText().toString();
        int calories = toInt(calorieField.getText().toString());
        int fat = toInt(fatField.getText().toString());
        int satfat = toInt(satfatField.getText().toString());
        int sodium = toInt(sodiumField.getText().toString());
        int carbs = toInt(carbsField.getText().toString());
        int sugar = toInt(sugarField.getText().toString());
        int fiber = toInt(fiberField.getText().toString());
        int protein = toInt(proteinField.getText().toString());

        // Nothing is stored, and the activity is not finished, unless both name and unit are
        // non-empty.
        if (!name.equals("") && !uom.equals(""))
        {

            UserCustomItem userCustomItem;

            // mCustomItem stays null until the background load posts back; in that case this goes
            // to the new-item branch even in edit mode.
            if (mCustomItem != null) {
                userCustomItem = mCustomItem;
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
            } else {
                // A new item gets a fresh Guid, the current profile as creator, a creation time,
                // sync status NEW and an empty sync date.
                userCustomItem = new UserCustomItem();
                userCustomItem.setGuid(new Guid().stringValue());
                userCustomItem.setCreatedBy(GoMealsSync.getUserProfileId());
                userCustomItem.setCreatedDate(Common.getCurrentDateTime());
                userCustomItem.setStatus(GoMealsSync.SYNC_STATUS_NEW);
                userCustomItem.setSyncDate("");
            }

            userCustomItem.setName(name);
            userCustomItem.setBrand(brand);
            // Quantity is always 1 and the unit is stored with a "1 " prefix, e.g. "Cup" becomes
            // "1 Cup", which refreshContent strips again.
            userCustomItem.setQuantity(1F);
            userCustomItem.setUom("1 " + uom);
            userCustomItem.setCalories(calories);
            userCustomItem.setFat(fat);
            userCustomItem.setSatfat(satfat);
            userCustomItem.setSodium(sodium);
            userCustomItem.setCarbs(carbs);
            userCustomItem.setSugar(sugar);
            userCustomItem.setFiber(fiber);
            userCustomItem.setProtein(protein);
            userCustomItem.setUserProfileId(GoMealsSync.getUserProfileId());

            // Both branches stamp the updater and update time.
            userCustomItem.setUpdatedBy(GoMealsSync.getUserProfileId());
            userCustomItem.setUpdatedDate(Common.getCurrentDateTime());

            // The same call stores both new and edited items.
            PlateManager.getInstance(getSherlockActivity()).addUserCustomItem(userCustomItem);

            Toast toast = Toast.makeText(getSherlockActivity(), "Custom item saved", Toast.LENGTH_SHORT);
            toast.show();

            Intent returnIntent = new Intent();
            // Edits return the item's id and new items return null, then the activity closes.
            returnIntent.putExtra(EXTRA_CUSTOM_ITEM_ID, mCustomItemId);
            getSherlockActivity().setResult(Activity.RESULT_OK, returnIntent);
            getSherlockActivity().finish();
        }
    }


}
