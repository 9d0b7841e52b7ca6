/*
 * Collects sign-up input from the static registration object held by RegistrationFragment when the
 * sign-up menu action is pressed, checks it field by field, and builds a RegistrationRequest with
 * an encrypted email and password plus device details for a RegistrationManager. The manager
 * reports back through registrationDelegate, whose callbacks move onto the UI thread. On success
 * the same progress dialog is relabelled and GlobalSync.manualSync runs; globalSyncDelegate then
 * marks the user as logged in and offers to finish the profile. Validation and server failures
 * surface through the showAlert overloads, which share the alertDialogBuilder and alertDialog
 * fields. The progress dialog is created in onCreate, but its label exists only after
 * showProgressBar, so a registration must always start there.
 */
package com.alrelor.GoMeals.authentication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSSherlockFragmentActivity;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalSync;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.RegistrationManager;
import com.alrelor.GoMeals.WebService.Authentication.RegistrationRequest;
import com.alrelor.GoMeals.WebService.GoMealsSync;

public class RegistrationActivity extends ITSSherlockFragmentActivity implements Tracking
{

    /**
     * Created once in onCreate and reused for both the registration and the sync phase; it is
     * dismissed on a failed registration, when sync completes, or when the user cancels the
     * restore dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until showProgressBar first runs; the success callback relies on it to switch the label
     * to the sync message.
     */
    private TextView progressLabel;

    /**
     * Holds the most recently shown dialog from any showAlert overload or the restore prompt; each
     * new dialog overwrites the reference.
     */
    private AlertDialog alertDialog;

    private RegistrationManager registrationManager;

    /**
     * Shared by every alert method, and each call replaces it with a fresh builder so settings
     * from an earlier alert never carry over.
     */
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * The last request built in onOptionsItemSelected; it is replaced on each sign-up attempt.
     */
    RegistrationRequest registerObject;

    /**
     * Receives the manager's outcome. Both callbacks post their work with runOnUiThread because
     * dialogs and views may only be touched on the main thread.
     */
    public RegistrationManager.RegistrationDelegate registrationDelegate = new RegistrationManager.RegistrationDelegate()
    {
        @Override
        public void onRegistrationResponseRecievedWithSuccess(final boolean registrationSuccess, final String errorDetails)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Skips all UI work once the activity is finishing, since showing or
                    // dismissing dialogs on a closing activity can fail.
                    if (!isFinishing())
                    {
                        // Turns off the title-bar spinner that onOptionsItemSelected switched on
                        // after calling registerUser.
                        setProgressBarIndeterminateVisibility(false);

                        if (registrationSuccess)
                        {
                            // The progress dialog stays open through the sync phase;
                            // globalSyncDelegate dismisses it when the sync finishes.
                            progressLabel.setText("Sync in Progress");
                            GlobalSync.manualSync(RegistrationActivity.this, globalSyncDelegate, true);
                        } else
                        {
                            progressDialog.dismiss();

                            // The branch is chosen by exact string comparison. "Timeout Error"
                            // gets a fixed communication alert, the duplicate-email text gets the
                            // overload with a Login button, and any other text is shown as it came
                            // back. A change in the wording would therefore fall through to the
                            // generic branch.
                            if (errorDetails.equals("Timeout Error"))
                            {
                                showAlert("Communication Error", "Timeout Error");
                            } else if (errorDetails.equals("Email has already been\nregistered"))
                            {
                                showAlert("Registration Error", errorDetails, true);
                            } else
                            {
                                showAlert("Communication Error", errorDetails);
                            }
                        }
                    }
                }
            });
        }

        // The progress dialog is left showing while the restore prompt is open; only the prompt's
        // Cancel button dismisses it.
        @Override
        public void prompToRestoreFactorySettingsForSystemUserID(String systemUserId)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    createRestoreFactorySettingsDialog();
                }
            });
        }
    };

    /**
     * Runs when the global sync ends. It closes the progress dialog, stores the logged-in flag and
     * then asks whether to complete the profile.
     */
    public GlobalSync.GlobalSyncDelegate globalSyncDelegate = new GlobalSync.GlobalSyncDelegate()
    {
        @Override
        public void globalSyncProcessComplete(Boolean syncTokenErrorRecieved)
        {
            progressDialog.dismiss();
            // The flag is saved before the confirmation dialog appears, so the user counts as
            // logged in whichever button is chosen.
            ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
            displayConfirmation();
        }
    };

    @Override
    public String screenName()
    {
        // Fixed screen name reported through the Tracking interface.
        return "Android: Registration";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws; it
        // enables the spinner that is toggled during registration.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_registration);
        setProgressBarIndeterminateVisibility(false);

        // Keeps the soft keyboard closed when the screen first opens, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Built here so that the delegates, which may fire later, always have a dialog to dismiss
        // or relabel.
        progressDialog = new ProgressDialog(this);

        // One manager per activity instance; the restore dialog later calls back into this same
        // instance.
        registrationManager = new RegistrationManager();
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        // Adds the sign-up action whose id is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_action_signup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_action_signup:
                // Validate the input, then check if internet is available before proceeding
                RegistrationObject registrationObject = RegistrationFragment.registrationObject;
                if (validated(registrationObject))
                {

                    if (Common.isNetworkAvailable(this))
                    { // let's begin
                        // Called first so that progressLabel exists before the manager can report
                        // success.
                        showProgressBar();
                        registerObject = new RegistrationRequest();
                        // The year-of-birth text is parsed and passed to setAge as it is; for
                        // example "1985" is sent as 1985, with no age worked out from it.
                        registerObject.setAge(Integer.parseInt(registrationObject.getYearOfBirth()));
                        registerObject.setApplicationVersion(GoMealsSync.getApplicationVersion());
                        registerObject.setClientDeviceID(GoMealsSync.getClientDeviceID());
                        registerObject.setDeviceType(GoMealsSync.getClientDeviceType());
                        registerObject.setDiabetesOption(GoMealsSync.getDiabetesOption());
                        registerObject.setFullName(registrationObject.getFullName());
                        registerObject.setGender(registrationObject.getGender());
                        registerObject.setHeight(registrationObject.getHeight());
                        // Password and email are encrypted with the transmission key from
                        // GoMealsSync before being sent; full name, user name, gender, height and
                        // weight go as entered.
                        registerObject.setPassword(Common.encryptToString(registrationObject.getPassword(), GoMealsSync.getTransmissionKey(), 16));
                        registerObject.setUserEmail(Common.encryptToString(registrationObject.getUserEmail(), GoMealsSync.getTransmissionKey(), 16));
                        registerObject.setUserName(registrationObject.getUserName());
                        // Weight is turned to text and then parsed, so a value like "70" becomes
                        // the Integer 70.
                        registerObject.setWeight(Integer.valueOf(registrationObject.getWeight().toString()));
                        // The outcome comes back through registrationDelegate, not as a return
                        // value; the spinner turned on next is cleared in that callback.
                        registrationManager.registerUser(registerObject, registrationDelegate, this);
                        setProgressBarIndeterminateVisibility(true);
                    } else
                    {
                        // Nothing is sent and no progress dialog is shown when there is no
                        // network.
                        Common.showAlert("Please connect to internet", null, this);
                    }
                }
                // Returns true whether or not validation passed, because validated has already
                // shown its own alert for a failure.
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        // Back opens LoginActivity instead of the default behaviour; this activity is not
        // finished, so it remains beneath the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown after a successful sync. It is not cancellable, so the user must pick one of its two
     * buttons, and each one goes to MainActivity with CLEAR_TOP and NEW_TASK.
     */
    private void displayConfirmation()
    {
        // show success alert display
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("Thank You");
        alertDialogBuilder
                .setMessage(
                        "To get the most out of GoMeals, please complete your profile.")
                .setCancelable(false)
                .setPositiveButton("Later",
                                   new DialogInterface.OnClickListener()
                                   {
                                       public void onClick(DialogInterface dialog, int id)
                                       {
                                           Intent i = new Intent(RegistrationActivity.this, MainActivity.class);
                                           // CLEAR_TOP removes the activities above an existing
                                           // MainActivity, so the registration and login screens
                                           // do not stay on the back stack above it.
                                           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           startActivity(i);
                                       }
                                   })
                .setNegativeButton("Finish Profile", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Save a value to show the User Profile On MainActivity
                        ITSApplication.saveSetting("Show_User_Profile_Screen", "1");

                        // The profile request is passed two ways, through the saved setting above
                        // and through this intent extra, so MainActivity can react to either one.
                        Intent i = new Intent(RegistrationActivity.this, MainActivity.class);
                        i.putExtra("LoadUserProfile", true);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Checks in two stages and reports only the first problem found. First, nine fields from full
     * name to weight must be non-null and not blank, and any gap gives the same "complete all
     * required fields" alert. Then the format checks run in order: name, user name, email, email
     * match, password, password match, weight, and finally whether a year of birth is present.
     * Returns true only if every check passes.
     */
    public Boolean validated(RegistrationObject registrationObject)
    {
        // Every branch below assigns this exactly once, so the single return at the end always has
        // a value.
        Boolean validationResult;

        if (registrationObject.getFullName() != null
                && !registrationObject.getFullName().toString().trim().equals(""))
        {
            if (registrationObject.getUserName() != null
                    && !registrationObject.getUserName().toString().trim().equals(""))
            {
                if (registrationObject.getUserEmail() != null
                        && !registrationObject.getUserEmail().toString().trim().equals(""))
                {
                    if (registrationObject.getConfirmUserEmail() != null
                            && !registrationObject.getConfirmUserEmail().toString().trim().equals(""))
                    {
                        if (registrationObject.getPassword() != null
                                && !registrationObject.getPassword().toString().trim().equals(""))
                        {
                            if (registrationObject.getConfirmPassword() != null
                                    && !registrationObject.getConfirmPassword().toString().trim().equals(""))
                            {
                                if (registrationObject.getGender() != null
                                        && !registrationObject.getGender().toString().trim().equals(""))
                                {
                                    if (registrationObject.getHeight() != null
                                            && !registrationObject.getHeight().toString().trim().equals(""))
                                    {
                                        if (registrationObject.getWeight() != null
                                                && !registrationObject.getWeight().toString().trim().equals(""))
                                        {
                                                if (Common.isValidName(registrationObject.getFullName().toString()) || registrationObject.getFullName().toString().trim().equals(""))
                                                {
                                                    if (Common.isValidUserName(registrationObject.getUserName().toString()) || registrationObject.getUserName().toString().trim().equals(""))
                                                    {
                                                        if (Common.isAValidEmail(registrationObject.getUserEmail().toString()) || registrationObject.getUserEmail().toString().trim().equals(""))
                                                        {
                                                            if (registrationObject.getUserEmail().toString().equals(registrationObject.getConfirmUserEmail().toString()))
                                                            {
                                                                if (Common.isValidPassword(registrationObject.getPassword().toString()) || registrationObject.getPassword().toString().trim().equals(""))
                                                                {
                                                                    // Passwords are compared exactly as typed, after the
                                                                    // format check above has passed.
                                                                    if (registrationObject.getPassword().toString().equals(registrationObject.getConfirmPassword().toString()))
                                                                    {
                                                                        if (Common.isValidWeight(registrationObject.getWeight().toString()) || registrationObject.getWeight().toString().trim().equals(""))
                                                                        {
                                                                            // Year of birth is not among the first-stage
                                                                            // presence checks, so a missing year is reported
                                                                            // only after every other field is valid.
                                                                            if (registrationObject.getYearOfBirth() != null && !registrationObject.getYearOfBirth().toString().trim().equals(""))
                                                                            {
                                                                                validationResult = true;
                                                                            } else
                                                                            {
                                                                                showAlert("Input Error", "Please select year of birth");
                                                                                validationResult = false;
                                                                            }
                                                                        } else
                                                                        {
                                                                            showAlert("Validation Error", "Please enter a valid weight.");
                                                                            validationResult = false;
                                                                        }
                                                                    } else
                                                                    {
                                                                        showAlert("Validation Error", "Passwords do not match");
                                                                        validationResult = false;
                                                                    }
                                                                } else
                                                                {
                                                                    showAlert("Validation Error", "Please enter a password which meets the minimum requirements.");
                                                                    validationResult = false;
                                                                }
                                                            } else
                                                            {
                                                                showAlert("Validation Error", "Emails do not match.");
                                                                validationResult = false;
                                                            }
                                                        } else
                                                        {
                                                            showAlert("Validation Error", "Please enter a valid email address.");
                                                            validationResult = false;
                                                        }
                                                    } else // if (isValidUsername)
                                                    {
                                                        showAlert("Validation Error", "Please enter a valid user name.");
                                                        validationResult = false;
                                                    }
                                                } else // if (Common.isValidName)
                                                {
                                                    showAlert("Input Error", "Name must be alphanumeric or symbols ( - or . )");
                                                    validationResult = false;
                                                }
                                        } else
                                        {
                                            // Uses the overload with an empty title and an OK
                                            // button; the same alert repeats for each of the nine
                                            // presence checks that can fail.
                                            showAlert("", "Please complete all required fields", "OK");
                                            validationResult = false;
                                        }
                                    } else
                                    {
                                        showAlert("", "Please complete all required fields", "OK");
                                        validationResult = false;
                                    }
                                } else
                                {
                                    showAlert("", "Please complete all required fields", "OK");
                                    validationResult = false;
                                }
                            } else
                            {
                                showAlert("", "Please complete all required fields", "OK");
                                validationResult = false;
                            }
                        } else
                        {
                            showAlert("", "Please complete all required fields", "OK");
                            validationResult = false;
                        }
                    } else
                    {
                        showAlert("", "Please complete all required fields", "OK");
                        validationResult = false;
                    }
                } else
                {
                    showAlert("", "Please complete all required fields", "OK");
                    validationResult = false;
                }
            } else
            {
                showAlert("", "Please complete all required fields", "OK");
                validationResult = false;
            }
        } else
        {
            showAlert("", "Please complete all required fields", "OK");
            validationResult = false;
        }

        return validationResult;
    }

    /**
     * The only variant that can be dismissed with the Back key; it has no title and a single OK
     * button.
     */
    public void showAlert(String message)
    {
        if (!isFinishing())
        {
            alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog,
                                    int id)
                {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.setMessage(message);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Not cancellable, so the "Try Again" button is the only way to close it; it just closes the
     * dialog and does not resend anything.
     */
    public void showAlert(String title, String message)
    {
        if (!isFinishing())
        {
            alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Like the two-argument version, but the caller picks the label of the single button.
     */
    public void showAlert(String title, String message, String positiveButton)
    {
        if (!isFinishing())
        {
            alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Used for the duplicate-email error. Login opens LoginActivity through showLogin and closes
     * the dialog, while OK only closes it.
     */
    public void showAlert(String title, String message, boolean showLoginBtn)
    {
        if (!isFinishing())
        {
            alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton("Login", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Login
                            showLogin();
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Continue asks the manager to restore factory settings. Cancel closes this dialog and the
     * progress dialog and does not retry registration.
     */
    public void createRestoreFactorySettingsDialog()
    {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Warning!\nOverwrite Local Data?");
        alertDialogBuilder
                .setMessage(
                        "By syncing to a different GoMeals account, you will overwrite any data saved locally on this device. Do you wish to continue?")
                .setCancelable(false)
                .setPositiveButton("Continue",
                                   new DialogInterface.OnClickListener()
                                   {
                                       // Continue leaves the progress dialog open while the
                                       // manager restores factory settings; what follows depends
                                       // on the manager's later callbacks.
                                       public void onClick(DialogInterface dialog, int id)
                                       {
                                           //Restore factory settings
                                           registrationManager.restoreFactorySettingsWithSystemUserID();
                                           dialog.cancel();
                                       }
                                   })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Cancel is the only path out of this prompt that closes the progress
                        // dialog.
                        progressDialog.dismiss();
                        dialog.cancel();
                    }
                });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Notes the focused view before passing the event on, then still returns the normal dispatch
     * result, so hiding the keyboard never consumes a touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText)
        {
            // Focus is read again after dispatch, so the bounds tested are those of the field
            // focused after the touch, which may differ from v.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates. For example, a
            // field at screen x 100 with left 20 and a touch at raw x 150 gives 150 + 20 - 100 =
            // 70, which lies within the field if its right edge is beyond 70.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Hide the keyboard when a touch ends outside the focused text field
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom()))
            {

                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the window token of the view that currently has focus, which the keyboard
                // service needs in order to hide the keyboard.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                                                    .getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Inflates a new progress layout on each call and points progressLabel at it, so the label set
     * later always belongs to the dialog that is showing.
     */
    public void showProgressBar()
    {
        View progressView = getLayoutInflater().inflate(R.layout.progress_bar, null);

        progressLabel = (TextView) progressView.findViewById(R.id.progressLabel);
        progressLabel.setText("Registering User");

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The dialog is shown before its window is resized and its content replaced; on its first
        // show it builds its own layout, which the custom view then overwrites.
        progressDialog.show();
        // Stretches the dialog window over the whole screen in both directions, covering the form
        // while the request runs.
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                                             ViewGroup.LayoutParams.FILL_PARENT);
        progressDialog.setView(progressView);
        progressDialog.setContentView(progressView);
    }

    public void showLogin()
    {
        // Opens the login screen without finishing this activity, so returning from login comes
        // back to the registration form.
        Intent intents = new Intent(this, LoginActivity.class);
        startActivity(intents);
    }
}
