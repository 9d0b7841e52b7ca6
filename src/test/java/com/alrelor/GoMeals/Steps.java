/*
 * Shared user steps that drive the app through Host and Robolectric, and also stand in for a
 * second phone that talks to the server over plain HTTP. Screen steps chain the same way
 * everywhere: a click, an optional Host.settle, then follow() to start the screen the app asked
 * for. The other-phone steps build the app's own request objects, encrypt the email and password
 * with GoMealsSync's transmission key, send them to GlobalConstants.BASE_URL plus a path, and
 * parse the JSON answer with Jackson. reinstall() wipes the user database and the Settings
 * preferences so a later launch() begins as on a new device.
 */
package com.alrelor.GoMeals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.WebService.Authentication.LoginRequest;
import com.alrelor.GoMeals.WebService.Authentication.RegistrationRequest;
import com.alrelor.GoMeals.WebService.Food.FoodPostRequest;
import com.alrelor.GoMeals.WebService.Food.UserFavoriteListObject;
import com.alrelor.GoMeals.WebService.Food.UserFoodObject;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.BrowseAppSettingsActivity;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Guid;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** What a user does on the way to the account screens, shared by the account and sync tests. */
public final class Steps {

    /** The device id of the user's other phone. */
    private static final String OTHER_PHONE = "0c4b1a52-7d1e-4d55-9d0f-3f1c2b7a9e11";

    /**
     * Only static steps; never instantiated.
     */
    private Steps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher, past the EULA and welcome screens seen on an earlier run. */
    public static Activity launch() {
        // Only the EULA and welcome settings are written, not the logged-in one, so unless an
        // earlier step logged in, the screen returned is the login screen, which signedUp relies
        // on.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        Host.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return follow();
    }

    /** The screen the app opened last. */
    public static Activity follow() {
        // Unlike the activity tests' own follow(), this does not settle first; callers run
        // Host.settle themselves where a click queues work.
        return Host.start(Host.nextStarted(app()));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The row of a list on the screen whose title is the text given. */
    public static View row(View view, String title) {
        // Searches depth first in child order and returns the group whose direct TextView child
        // has exactly this text, so the result is the row itself and findViewById on it stays
        // inside that row. Null when no TextView anywhere below matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                    return group;
                }
                View found = row(child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Title and message of the dialog showing last. */
    public static String shown() {
        AlertDialog dialog = dialog();
        // Both parts are joined with ": "; a dialog with no title or message yields the text null
        // in its place.
        return Shadows.shadowOf(dialog).getTitle() + ": " + Shadows.shadowOf(dialog).getMessage();
    }

    public static void press(int button) {
        // button is one of the DialogInterface BUTTON_ constants; settling afterwards lets
        // whatever the button started run before the caller checks.
        dialog().getButton(button).performClick();
        Host.settle();
    }

    /** Opens the sign-up form from the login screen and fills it in. */
    public static Activity signUpForm(Activity login, String email, String confirmEmail) {
        // The form is filled with fixed name, username, password Secret12 and weight 150; only the
        // two email fields vary, so a test can pass differing ones to the confirmation check.
        login.findViewById(R.id.registration_button).performClick();
        Activity form = follow();
        type(form, R.id.signupFullname, "Ann Lee");
        type(form, R.id.signupUsername, "annlee");
        type(form, R.id.signupEmail, email);
        type(form, R.id.signupConfirmEmail, confirmEmail);
        type(form, R.id.signupPassword, "Secret12");
        type(form, R.id.signupConfirmPassword, "Secret12");
        type(form, R.id.signupWeight, "150");
        // Year of birth and height are only tapped and then settled, with no pick made afterwards.
        form.findViewById(R.id.signupYearofBirth).performClick();
        form.findViewById(R.id.signupHeight).performClick();
        Host.settle();
        return form;
    }

    /** Signs in on the login screen. */
    public static void logIn(Activity login, String email, String password) {
        type(login, R.id.usernameText, email);
        type(login, R.id.passwordText, password);
        // Settling after the click lets the sign-in work and any dialog it raises finish before
        // the caller looks.
        login.findViewById(R.id.login_button).performClick();
        Host.settle();
    }

    /** A new user signed up on this device (password Secret12), on the main screen. */
    public static MainActivity signedUp(String email) {
        // Sign-up with matching emails, then the positive button of the dialog the sign-up raises,
        // which leads to MainActivity; the cast fails if any other screen opened.
        Shadows.shadowOf(signUpForm(launch(), email, email)).clickMenuItem(R.id.menu_action_signup);
        Host.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        return (MainActivity) follow();
    }

    /**
     * The server replacement's answer to a GET of url (a page, as a browser fetches it) or to a
     * POST of a JSON body; a redirect gives its target.
     */
    public static String http(String url, String body) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a Location header can be returned as the answer instead
        // of the page it points to.
        call.setInstanceFollowRedirects(false);
        // A null body makes this a GET; otherwise the JSON is written as UTF-8 and the call
        // becomes a POST because output is enabled.
        if (body != null) {
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = call.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Reading a header sends the request and waits for the reply. getInputStream throws an
        // IOException for an error status, so a failed call ends the step instead of returning
        // text.
        if (call.getHeaderField("Location") != null) {
            return call.getHeaderField("Location");
        }
        try (Scanner scanner = new Scanner(call.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // an empty body makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Another phone of the user: a call to the server as the app makes it, and its JSON answer. */
    public static JsonNode otherPhone(String path, Object body) throws IOException {
        // The body goes through Common.createJSONRequest as the app sends it, and the reply is
        // parsed into a JsonNode tree, so callers read fields by their JSON names.
        return new ObjectMapper().readTree(http(GlobalConstants.BASE_URL + path, Common.createJSONRequest(body).getText()));
    }

    /** An account signed up on another phone; the answer carries its SystemUserId. */
    public static JsonNode signedUpElsewhere(String email, String password) throws IOException {
        RegistrationRequest signUp = new RegistrationRequest();
        // Email and password are encrypted with the same transmission key the app uses; the fixed
        // OTHER_PHONE id marks the call as coming from a device other than the emulated one.
        signUp.setUserEmail(Common.encryptToString(email, GoMealsSync.getTransmissionKey(), 16));
        signUp.setPassword(Common.encryptToString(password, GoMealsSync.getTransmissionKey(), 16));
        signUp.setClientDeviceID(OTHER_PHONE);
        return otherPhone(GlobalConstants.REGISTRATION_URL, signUp);
    }

    /** A favourite meal the user saved on another phone, signed in there, posted as the app posts it. */
    public static void favoriteSavedElsewhere(String email, String password, String name) throws IOException {
        LoginRequest logIn = new LoginRequest();
        logIn.setUserEmail(Common.encryptToString(email, GoMealsSync.getTransmissionKey(), 16));
        logIn.setPassword(Common.encryptToString(password, GoMealsSync.getTransmissionKey(), 16));
        logIn.setClientDeviceId(OTHER_PHONE);
        // Signing in first is how the post gets the SyncAccessToken and SystemUserID it must
        // carry; a wrong password makes account.get return null, and asText then throws.
        JsonNode account = otherPhone(GlobalConstants.LOGIN_URL, logIn);
        UserFavoriteListObject list = new UserFavoriteListObject();
        // Fresh GUIDs for the list and the client job make each call a new favourite list and a
        // new job, even with the same name.
        list.setFavoriteListId(new Guid().stringValue());
        list.setFavoriteListName(name);
        UserFoodObject food = new UserFoodObject();
        food.setUserFavoriteListObjects(Arrays.asList(list));
        FoodPostRequest post = new FoodPostRequest();
        post.setClientJobId(new Guid().stringValue());
        post.setSyncAccessToken(account.get("SyncAccessToken").asText());
        post.setSystemUserID(account.get("SystemUserID").asText());
        post.setClientDeviceID(OTHER_PHONE);
        post.setUserFood(food);
        otherPhone(GlobalConstants.POST_FOOD_URL, post);
    }

    /** Signs out on the profile's My Accounts tab: the Go Meals switch off, Yes, Save. */
    public static void logOut(MainActivity main) {
        // Opens the profile from the main menu, selects tab index 1, flips the edit field in the
        // Go Meals row, confirms with the positive button, then saves from the menu. The row
        // lookup throws NullPointerException if no Go Meals row is shown.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_user_profile);
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) follow();
        profile.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        row(profile.getWindow().getDecorView(), "Go Meals").findViewById(R.id.edit_field).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_save_profile);
    }

    /** The app installed afresh, as on a second phone: a new process, no user database, no settings. */
    public static void reinstall() {
        // Order matters: a new process first, then the user database named by db_user_name and the
        // Settings preferences are removed, then the application's onCreate runs again on the
        // emptied state. Mode 0 is private mode, and commit writes the clearing at once.
        Host.newProcess();
        app().deleteDatabase(app().getString(R.string.db_user_name));
        app().getSharedPreferences("Settings", 0).edit().clear().commit();
        app().onCreate();
    }

    /** Presses the Cloud Sync button of the app settings screen, opened from the main menu. */
    public static BrowseAppSettingsActivity syncNow(MainActivity main) {
        // Opens settings from the main menu and taps its row_button; the settle lets the sync it
        // starts finish before the caller checks the returned screen.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_settings);
        BrowseAppSettingsActivity settings = (BrowseAppSettingsActivity) follow();
        settings.findViewById(R.id.row_button).performClick();
        Host.settle();
        return settings;
    }
}
