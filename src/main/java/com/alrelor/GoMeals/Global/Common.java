/*
 * Static helpers shared across the app's screens. They cover the Restlet HTTP client and JSON
 * conversion for sync requests, UTC timestamp strings, validation and InputFilter builders for
 * text fields, alert prompts that record the user's choice in ITSApplication settings,
 * options-menu routing to activities, optional append-only file logging, and timing for a
 * recurring sunset notice. Two pieces of static state are shared. The client is created lazily by
 * getClient and later stopped by stopClient. The dateFormat pattern is written by each public date
 * getter just before getDateTime reads it.
 */
package com.alrelor.GoMeals.Global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Log;
import com.norvotro.itskit.util.StringCodec;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.OptInWebViewActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.more.AboutActivity;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.more.SupportActivity;
import com.alrelor.GoMeals.more.SurveyWebViewActivity;
import com.alrelor.GoMeals.more.WebViewActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Client;
import org.restlet.Response;
import org.restlet.data.Protocol;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;

/*
 * Helper class with common functions
 */
@SuppressLint("SimpleDateFormat")
public class Common {

    /**
     * Single Restlet client shared by all callers; getClient creates it on first use and
     * stopClient stops this same instance.
     */
    static Client client = null;

    /**
     * Thin pass-through to StringCodec with the caller's key and padding length; the output format
     * and padding rules are decided inside StringCodec.
     */
    public static String encryptToString(String text, String key,
                                         int paddingLength) {
        return StringCodec.encryptToString(text, key, paddingLength);

    }

    /**
     * Counterpart to encryptToString, handing the text and key straight to StringCodec.
     */
    public static String decryptToString(String text, String key) {
        return StringCodec.decryptToString(text, key);

    }

    /**
     * Creates the HTTP client only on the first call and returns the same object afterwards, so
     * the connect-timeout parameter is applied once, at creation.
     */
    public static Client getClient() {
        if (client == null) {
            client = new Client(new org.restlet.Context(), Protocol.HTTP);
            // The connector reads socketConnectTimeoutMs, so a socket that cannot be opened within
            // 1000 ms makes the request fail rather than wait.
            client.getContext().getParameters().add("socketConnectTimeoutMs", "1000"); // Milliseconds
        }
        return client;

    }

    /**
     * Stops the shared client; any exception from stopping is logged under the sync tag instead of
     * reaching the caller.
     */
    public static void stopClient() {
        try {
            client.stop();
        } catch (Exception e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        }
    }

    /**
     * Turns any bean into a Restlet JSON entity. Jackson writes it to a string, org.json parses
     * that string, and JsonRepresentation wraps the result. A null argument yields an empty object
     * "{}". If serialization or parsing fails, the exception is only logged and json stays null
     * when it is wrapped.
     */
    public static Representation createJSONRequest(Object obj) {
        JSONObject json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        // With NON_NULL, properties whose value is null are omitted rather than sent as null; a
        // bean with name "a" and age null becomes {"name":"a"}.
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        try {

            if (obj == null) {
                json = new JSONObject();
            } else {
                String jsonString = objectMapper.writeValueAsString(obj);
                // The string round trip converts Jackson's output into the org.json JSONObject
                // type that JsonRepresentation takes.
                json = new JSONObject(jsonString);
            }

        } catch (JsonGenerationException e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        } catch (JsonMappingException e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        } catch (IOException e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        } catch (JSONException e) {
            Log.e("MANUAL_SYNC", "Exception", e);
        }
        // Records each outgoing payload with the bean's class; logToFile writes only when file
        // logging is enabled.
        logToFile("\nJSON Request For " + (obj == null ? null : obj.getClass()) + " : " + json);
        Representation entity = new JsonRepresentation(json);
        return entity;
    }

    /**
     * Reads the whole response body as text and parses it as a JSON object. A read failure
     * propagates as IOException, and a body that is not a JSON object propagates as JSONException.
     */
    public static JSONObject getJSONObject(Response response) throws IOException, JSONException {
        JSONObject object = null;
        JsonRepresentation jsonRepText = new JsonRepresentation(response.getEntityAsText());
        object = jsonRepText.getJsonObject();
        return object;

    }

    /**
     * Pattern handed from the public getters to getDateTime. Each getter assigns it immediately
     * before calling getDateTime, so getDateTime must only be reached through one of those
     * getters.
     */
    static String dateFormat;

    /**
     * Same result as getCurrentDateTime24Hour: a four-digit year, zero-padded month and day, and
     * hours from 00 to 23, all in UTC.
     */
    public static String getCurrentDateTime() {
        return getCurrentDateTime24Hour();
    }

    public static String getCurrentDateTime24Hour() {
        dateFormat = "yyyy-MM-dd HH:mm:ss";
        return getDateTime();
    }

    public static String getCurrentDate() {
        dateFormat = "yyyy-MM-dd";
        return getDateTime();
    }

    /**
     * The boolean argument is never read. In the pattern, "00:00:00" contains no pattern letters,
     * so it is copied literally and the result is today's UTC date with a midnight time part.
     */
    public static String getCurrentDate(boolean defaulTime) {
        dateFormat = "yyyy-MM-dd 00:00:00";
        return getDateTime();
    }

    /**
     * Formats the current instant in UTC, not the device zone, so near local midnight the date can
     * differ from the local one; 23:30 at UTC-5 formats as 04:30 on the next day.
     */
    private static String getDateTime() {
        Date date = Calendar.getInstance().getTime();

        // A new formatter is built on every call from whatever pattern the calling getter just
        // stored.
        SimpleDateFormat dateFrm = new SimpleDateFormat(dateFormat);
        dateFrm.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strDate = dateFrm.format(date);
        return strDate;
    }

    /**
     * Unlike getDateTime, this uses the device's default time zone and the caller's pattern.
     */
    public static String parseDate(Date date, String format) {

        SimpleDateFormat dateFrm = new SimpleDateFormat(format);
        String strDate = dateFrm.format(date);
        return strDate;
    }

    /**
     * Copies the user database file, and then its "-wal" companion, to the root of external
     * storage, deleting any earlier copy first. Nothing happens when the storage is not writable,
     * and any exception is swallowed.
     */
    @Deprecated
    public static void CopyToSDCard(Context ctx) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                File currentDB = new File(ctx.getString(R.string.db_user_path),
                        ctx.getString(R.string.db_user_name));

                File backupDB = new File(sd, "gomealsuser.sqlite");

                // Each copy is skipped when its source file does not exist, so a database without
                // a WAL file produces only the main copy.
                if (currentDB.exists()) {
                    if (backupDB.exists()) {
                        backupDB.delete();
                        backupDB = new File(sd, "gomealsuser.sqlite");

                    }
                    FileInputStream src = new FileInputStream(currentDB);

                    FileOutputStream dst = new FileOutputStream(backupDB);
                    // Transfers the whole source, from position 0 for its full size, into the new
                    // destination file.
                    dst.getChannel().transferFrom(src.getChannel(), 0,
                            src.getChannel().size());
                    src.close();
                    dst.close();

                }

                // In SQLite's WAL mode, recent commits can sit in the -wal file until a
                // checkpoint, so copying it too keeps those commits alongside the main file.
                currentDB = new File(ctx.getString(R.string.db_user_path),
                        ctx.getString(R.string.db_user_name) + "-wal");

                backupDB = new File(sd, "gomealsuser.sqlite-wal");

                if (currentDB.exists()) {
                    if (backupDB.exists()) {
                        backupDB.delete();
                        backupDB = new File(sd, "gomealsuser.sqlite-wal");

                    }
                    FileInputStream src = new FileInputStream(currentDB);

                    FileOutputStream dst = new FileOutputStream(backupDB);
                    dst.getChannel().transferFrom(src.getChannel(), 0,
                            src.getChannel().size());
                    src.close();
                    dst.close();

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern; matches() requires the whole string to fit, so
     * trailing spaces make the address invalid.
     */
    public static boolean isAValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Accepts at most 100 characters drawn from letters, digits, hyphen, period, comma and space.
     * An empty string passes. Character.isLetterOrDigit also accepts non-ASCII letters such as é.
     * "Mary-Ann, Jr." passes, while an apostrophe makes "O'Neil" fail.
     */
    public static boolean isValidName(String name) {
        boolean isValid = false;
        //name should not exceed 100 characters
        if (name.length() <= 100) {

            //name should contains allowed symbols and digits ("-.,")
            boolean isSpecialExist = false;
            // The scan does not stop at the first disallowed character; the flag only remembers
            // that one was seen.
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (!Character.isLetterOrDigit(ch)
                        && ch != '-'
                        && ch != '.'
                        && ch != ','
                        && ch != ' ') {
                    isSpecialExist = true;
                }
            }

            if (!isSpecialExist) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Valid only for 3 to 25 characters, all letters or digits; "ab" fails on length and "user_1"
     * fails on the underscore.
     */
    public static boolean isValidUserName(String username) {
        boolean isValid = false;
        //username should be between 3 and 25 
        if (username.length() >= 3 && username.length() <= 25) {

            //username should contains only letters or digits
            boolean isSpecialExist = false;
            for (int i = 0; i < username.length(); i++) {
                char ch = username.charAt(i);
                if (!Character.isLetterOrDigit(ch)) {
                    isSpecialExist = true;
                }
            }

            if (!isSpecialExist) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Requires 8 to 20 characters and at least two of the four character classes. "password" fails
     * because it has only lowercase letters, while "password1" passes with lowercase and a digit.
     */
    public static boolean isValidPassword(String password) {
        boolean isValid = false;
        //password should be between 8 and 20 
        if (password.length() >= 8 && password.length() <= 20) {

            //password should contains minimum 2 of the following:
            //lowercase character
            //uppercase character
            //digit
            //symbol
            boolean isUpper = false;
            boolean isLower = false;
            boolean isDigit = false;
            boolean isSpecialExist = false;
            for (int i = 0; i < password.length(); i++) {
                char ch = password.charAt(i);
                if (Character.isUpperCase(ch)) {
                    isUpper = true;
                }
                if (Character.isLowerCase(ch)) {
                    isLower = true;
                }
                if (Character.isDigit(ch)) {
                    isDigit = true;
                }
            }

            // A symbol is any character outside ASCII letters, digits and space, so a space alone
            // never counts as the second class; "pass word" still has only lowercase letters and
            // fails.
            if (password.matches("^.*[^a-zA-Z0-9 ].*$")) {
                isSpecialExist = true;
            }

            // The six pairs are every way to choose two of the four classes, so any two present
            // classes make the password valid.
            if ((isUpper && isLower) || (isLower && isDigit) || (isLower && isSpecialExist)
                    || (isUpper && isDigit) || (isUpper && isSpecialExist) || (isDigit && isSpecialExist)) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Parses the text and accepts 1 to 999 inclusive: "0" and "1000" fail, and "1" and "999" pass.
     */
    public static boolean isValidWeight(String weight) {
        boolean isValid = false;

        if (Integer.valueOf(weight) >= 1 && Integer.valueOf(weight) <= 999) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Returns a one-element array ready for EditText.setFilters, capping input at the given
     * length.
     */
    public static InputFilter[] lengthFilter(int longValue) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(longValue);
        return filterArray;
    }

    /**
     * Two filters applied in array order: a character check, then a length cap. An insertion
     * containing anything other than an ASCII letter or digit is rejected whole by returning "",
     * and the alert is shown only if the message is non-empty. Pasting "ab-c" therefore inserts
     * nothing.
     */
    public static InputFilter[] characterFilterForAlphaNumeric(int longValue, final Context context, final String message) {
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is what deletions pass in, so it is let through and backspace
                // keeps working.
                if (!source.equals("") && !source.toString().matches("^[a-zA-Z0-9]*$")) {
                    if (!message.equals("")) {
                        showAlert("Error", message, context);
                    }
                    return "";
                }
                return source;
            }
        };

        filterArray[1] = new InputFilter.LengthFilter(longValue);
        return filterArray;
    }

    /**
     * Checks only the last character of the inserted text. If that character is outside letters,
     * digits, hyphen, period, comma and space, the filter alerts and returns the insertion without
     * it. Typing "!" alone inserts nothing.
     */
    public static InputFilter[] characterFilterForName(final Context context, final String title, final String message) {
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    char ch = source.charAt(source.length() - 1);

                    if (!Character.isLetterOrDigit(ch)
                            && ch != '-'
                            && ch != '.'
                            && ch != ','
                            && ch != ' ') {
                        showAlert(title, message, context);
                        return source.subSequence(0, source.length() - 1);

                    }
                } else if (source.length() == 0) {
                    //do nothing
                } else {
                    showAlert(title, message, context);
                    return "";
                }

                return source;
            }
        };

        //name should not exceed 100 characters
        filterArray[1] = new InputFilter.LengthFilter(100);
        // The 100-character cap matches the limit that isValidName enforces.
        return filterArray;
    }

    /**
     * Builds a dialog with a single OK button that back presses and outside taps cannot dismiss.
     * It is shown through runOnUiThread, so background threads can call this method. The context
     * must be an Activity; otherwise the cast fails, the exception is logged, and no dialog
     * appears.
     */
    public static void showAlert(String title, String message, Context context) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null);

        try {

            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Code that update ui
                    AlertDialog alertDialog = alertDialogBuilder
                            .create();
                    alertDialog.show();
                }
            });
        } catch (Exception ex) {
            Log.e("ALERT", "Exception", ex);
        }
    }

    /**
     * Converts a string to integer, returns null if it cannot be converted
     *
     * @param s
     * @return Integer
     */
    public static Integer parseInt(String s) {
        Integer val = null;
        if (s != null && !s.equals("")) {
            try {
                val = Integer.parseInt(s);

            } catch (Exception e) {
                Log.d("Parser", e.toString());
            }
        }
        return val;
    }

    /**
     * Lowercases only the first character: "Hello" becomes "hello". Null and "" are returned
     * unchanged.
     */
    public static final String asLowerCaseFirstChar(final String target) {
        if ((target == null) || (target.length() == 0)) {
            return target;
        } else {
            return Character.toLowerCase(target.charAt(0))
                    + (target.length() > 1 ? target.substring(1) : "");
        }
    }

    /**
     * Uppercases only the first character: "hello" becomes "Hello". Null and "" are returned
     * unchanged.
     */
    public static final String asUpperCaseFirstChar(final String target) {
        if ((target == null) || (target.length() == 0)) {
            return target;
        } else {
            return Character.toUpperCase(target.charAt(0))
                    + (target.length() > 1 ? target.substring(1) : "");
        }
    }

    /**
     * Communications opt-in prompt. Each button writes IS_OPTED_FOR_COMM, and "Remind Me Later"
     * also picks a NOTIFICATION_TYPE code based on the other two prompts' settings.
     */
    public static void showPromtToSignUpForCom(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Find Out More");

        // Setting Dialog Message
        alertDialog.setMessage("Receive additional helpful information when you sign up for our communications today.");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes, Count Me In", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The setting is stored before the page opens, so it is recorded even if the web
                // page never loads.
                ITSApplication.saveSetting("IS_OPTED_FOR_COMM", "YES");
                Intent newIntent = new Intent(context, OptInWebViewActivity.class);

                newIntent.putExtra("com.alrelor.GoMeals.private.intent.OPT_IN_EXTRA_TITLE", "Opt In");
                newIntent.putExtra("com.alrelor.GoMeals.private.intent.OPT_IN_EXTRA_URL", GlobalConstants.OPT_IN_URL);
                // NO_HISTORY keeps the opt-in page off the back stack once the user leaves it.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(newIntent);
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("Don't Ask Me Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ITSApplication.saveSetting("IS_OPTED_FOR_COMM", "YES");
            }
        });

        alertDialog.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ITSApplication.saveSetting("IS_OPTED_FOR_COMM", "NO");

                // Order of checks: "2" when the survey is not taken; otherwise "3" when the app is
                // not rated; otherwise "1". With the survey taken and the app unrated, the code is
                // "3".
                if (ITSApplication.getSetting("IS_SURVEY_TAKEN").equals("NO"))
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "2");
                else if (ITSApplication.getSetting("IS_APP_RATED").equals("NO"))
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "3");
                else
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "1");
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    public static void showPromptForTakeSurvey(final Context context) {
        // Called before the dialog so that GlobalConstants is filled from this context before
        // SURVEY_URL is read in the click handler.
        GlobalConstants.getConstants(context);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Tell us what you think!");

        // Setting Dialog Message
        alertDialog.setMessage("Now that you've been using GoMeals for a while, we'd like to gather your feedback in a short survey. It won't take more than a minute. Thanks for your support!");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Take Survey", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Both buttons store YES for IS_SURVEY_TAKEN; only the decline path then shows the
                // follow-up note.
                ITSApplication.saveSetting("IS_SURVEY_TAKEN", "YES");

                Intent newIntent = new Intent(context, SurveyWebViewActivity.class);
                newIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "GoMeals Survey");
                newIntent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", GlobalConstants.SURVEY_URL);
                context.startActivity(newIntent);
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ITSApplication.saveSetting("IS_SURVEY_TAKEN", "YES");
                showPromptForSurveyConfirmation(context);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * One-button informational dialog with an empty title, shown after the survey is declined.
     */
    public static void showPromptForSurveyConfirmation(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("");

        // Setting Dialog Message
        alertDialog.setMessage("If you change your mind, our short survey can always be found under the More section. Thanks!");

        // Setting Negative "OK" Button
        alertDialog.setNegativeButton("OK", null);

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * App rating prompt. Both the rate and decline buttons store YES for IS_APP_RATED, and "Remind
     * Me Later" stores NO and also picks a NOTIFICATION_TYPE code.
     */
    public static void showPromptForRateApp(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Rate GoMeals!");

        // Setting Dialog Message
        alertDialog.setMessage("If you enjoy GoMeals, take a moment to rate it. Thanks for your support!");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Rate GoMeals", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ITSApplication.saveSetting("IS_APP_RATED", "YES");
                // A market: URI carrying this app's package name asks the device's store app to
                // open this app's listing.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationInfo().packageName)));

            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ITSApplication.saveSetting("IS_APP_RATED", "YES");
            }
        });

        alertDialog.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ITSApplication.saveSetting("IS_APP_RATED", "NO");

                // "1" when the user has not opted into communications; otherwise "3".
                if (ITSApplication.getSetting("IS_OPTED_FOR_COMM").equals("NO"))
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "1");
                else
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "3");

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    // Checks if the device is connected
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise, all four
        // checks must hold, so a network that is still connecting counts as unavailable.
        boolean networkStatus = false;

        if (context != null) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable() && netInfo.isConnected()) {
                networkStatus = true;
            }
        }

        return networkStatus;
    }

    /**
     * returns true if the object is not null, otherwise returns false
     *
     * @param obj
     * @return
     */
    public static boolean isNotNull(Object obj) {
        return obj != null ? true : false;
    }

    /**
     * returns true if value is null or the trimmed value is empty
     *
     * @param value
     * @return
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty: "   " gives true, and " a " gives false.
        return !isNotNull(value) || value.trim().length() <= 0;
    }

    /**
     * Shared options-menu handler for the activities. It returns true when the item id is one of
     * the listed menu entries and false otherwise, so the caller can fall back to the default
     * handling. Home clears any activities above MainActivity. Support requires a network and
     * otherwise shows a non-cancelable notice.
     */
    public static boolean onOptionItemSelected(int itemID, Context context) {
        // Fills GlobalConstants before the switch, because the survey case reads SURVEY_URL.
        GlobalConstants.getConstants(context);
        switch (itemID) {
            case android.R.id.home:
                Intent intentHome = new Intent(context, MainActivity.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentHome);
                return true;
            case R.id.menu_settings:
                GMTrackingHelper.trackEditUserSettings(context, "Android: Menu");
                Intent newIntent2 = new Intent(context, BrowseAppSettingsActivity.class);
                // NEW_TASK lets these screens start from a non-Activity context, and SINGLE_TOP
                // reuses the screen when it is already on top.
                newIntent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent2);
                return true;
            case R.id.menu_user_profile:
                GMTrackingHelper.trackEditUserSettings(context, "Android: Menu");
                Intent newIntent3 = new Intent(context, BrowseUserProfileActivity.class);
                newIntent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent3);
                return true;
            case R.id.menu_about:
                Intent newIntent = new Intent(context, AboutActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                return true;
            case R.id.menu_support:
                if (Common.isNetworkAvailable(context)) {
                    GMTrackingHelper.trackEditUserSettings(context, "Android: Menu");
                    Intent newIntent1 = new Intent(context, SupportActivity.class);
                    newIntent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent1);
                } else {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("No Internet Connection");
                    alertDialogBuilder
                            .setMessage("Internet access is required to connect to support channels.")
                            .setCancelable(false)
                            .setPositiveButton("OK", null);
                    AlertDialog alertDialog = alertDialogBuilder
                            .create();
                    alertDialog.show();
                    return true;
                }
                return true;
            case R.id.menu_faqs:
                GMTrackingHelper.trackViewFAQ(context, "Android: Menu");
                Intent newIntent1 = new Intent(context, WebViewActivity.class);
                newIntent1.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "GoMeals FAQs");
                // The FAQ page is an HTML file bundled under the app's assets, so it loads without
                // a network.
                newIntent1.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", "file:///android_asset/faq/faq.html");
                context.startActivity(newIntent1);
                return true;
            case R.id.menu_rate_app:
                GMTrackingHelper.trackViewRateApp(context, "Android: Menu");
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                return true;
            case R.id.menu_survey:
                GMTrackingHelper.trackViewSurvey(context, "Android: Menu");
                Intent newIntentSurvey = new Intent(context, SurveyWebViewActivity.class);
                newIntentSurvey.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "GoMeals Survey");
                newIntentSurvey.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", GlobalConstants.SURVEY_URL);
                context.startActivity(newIntentSurvey);
                return true;
        }

        return false;
    }

    /**
     * Appends the text plus a newline to a file under the relative path "sdcard", only while
     * LOGGING_ENABLED is set. The file is created on first use. The writer is opened and closed on
     * each call, so every entry is flushed immediately. Failures are logged and never thrown.
     */
    public static void logToFile(String text) {
        if (GlobalConstants.LOGGING_ENABLED) {
            File logFile = new File("sdcard/log.file");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    Log.e("LOG_TO_FILE", "File Permission Denied ");
                }
            }
            try {
                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                Log.e("LOG_TO_FILE", "File Permission Denied ");
            }

        }

    }

    /**
     * Fixed answer: activity data is always included.
     */
    public static boolean isFitbitActivityDataIncluded() {
        return true;
    }

    /**
     * Fixed answer: food data is always included.
     */
    public static boolean isFitbitFoodDataIncluded() {
        return true;
    }

    /**
     * True only when all three values equal SWITCHED_ON: the logged-in flag from settings plus the
     * GoMealsSync account and profile-sync getters. If any one differs, the result is false.
     */
    public static boolean isFitbitBiometricDataIncluded() {
        if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals(GlobalConstants.SWITCHED_ON)
                && GoMealsSync.getHasFitbitAccount().equals(GlobalConstants.SWITCHED_ON)
                && GoMealsSync.getSyncFitbitProfile().equals(GlobalConstants.SWITCHED_ON))
            return true;
        else
            return false;
    }

    /**
     * Calendar.add carries over into the month and year: adding 3 days to the 30th of a 31-day
     * month lands on the 2nd of the next month, keeping the time of day.
     */
    public static Date datePlusDaysWithTime(Date date, Integer days) {
        Calendar res = Calendar.getInstance();
        res.setTime(date);
        res.add(Calendar.DATE, days);
        return new Date(res.getTimeInMillis());
    }

    /**
     * Minute arithmetic with the same carry: adding 90 minutes to 23:00 gives 00:30 on the
     * following day.
     */
    public static Date datePlusMinutesWithTime(Date date, Integer minutes) {
        Calendar res = Calendar.getInstance();
        res.setTime(date);
        res.add(Calendar.MINUTE, minutes);
        return new Date(res.getTimeInMillis());
    }

    /**
     * Decides whether the sunset notice is due. It returns true when there is no usable last-seen
     * time, or when the interval after that time has fully passed. The stored string is parsed as
     * UTC with the same pattern that getCurrentDateTime24Hour produces.
     */
    public static boolean shouldShowSunsetNotice(String seenDateStr) {
        boolean sunsetNoticeFlag = true;

        // days in prod mode, minutes otherwise
        int interval = GlobalConstants.SUNSET_NOTICE_INTERVAL;

        Date now = Calendar.getInstance().getTime();
        Date lastShown = null;

        if (seenDateStr != null && seenDateStr != "") {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A string that fails to parse leaves lastShown null, so the notice is treated as
                // never seen and is shown.
                lastShown = dateFormat.parse(seenDateStr);
            } catch (Exception ex) {

            }
        }
        if (lastShown == null) {
            // never seen here before, so show the notice
            // sunsetNoticeFlag will be true by default
            Log.e("GM_SUNSET", "lastShown was not found");
        } else {
            Log.e("GM_SUNSET", String.format("lastShown: %d", lastShown.getTime()));
            if (GlobalConstants.APPLICATION_MODE == GlobalConstants.APPLICATION_MODE_PROD) {
                // calc the interval before the notice can be shown again

                Date future = datePlusDaysWithTime(lastShown, interval);
                Log.e("GM_SUNSET", String.format("now -- future \n %d -- %d", now.getTime(), future.getTime()));
                // The comparison uses <=, so the notice stays hidden even at the exact boundary
                // instant. With an interval of 7 and a last showing on day 0 at 10:00, it first
                // reappears just after day 7 at 10:00.
                if (now.getTime() <= future.getTime()) {
                    // the future notice date has not arrived, yet, so don't show it.
                    sunsetNoticeFlag = false;
                }
            } else {

                // Outside production mode the same interval value counts minutes, so an interval
                // of 7 hides the notice for 7 minutes instead of 7 days.
                Date future = datePlusMinutesWithTime(lastShown, interval);
                Log.e("GM_SUNSET", String.format("now -- future \n %d -- %d", now.getTime(), future.getTime()));
                if (now.getTime() <= future.getTime()) {
                    // the future notice date has not arrived, yet, so don't show it.
                    sunsetNoticeFlag = false;
                }
            }
        }

        return sunsetNoticeFlag;
    }

    /**
     * Non-cancelable sunset dialog. The positive button opens an external page with ACTION_VIEW,
     * and the neutral button only dismisses it. Html.fromHtml renders the bold tags in the
     * message.
     */
    public static void showSunsetNotice(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setCancelable(false);

        // set title
        alertDialog.setTitle("GoMeals is going away");

        // set message
        alertDialog.setMessage(
                Html.fromHtml("After 9 years, <b>on Nov. 15</b>, we have to say goodbye. " +
                                "We hope you'll keep up the good work and continue making healthy lifestyle choices. " +
                                "Check out HealthyHabits.example to find similar apps and other helpful resources."
                )
        );
        // set positive button: Yes message
        alertDialog.setPositiveButton("Visit the Website", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String websiteUrl = "https://www.healthyhabits.example/app-sunset";
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
            }
        });

        // set neutral button: No message
        alertDialog.setNeutralButton("Not Right Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
