/*
 * Exercises the app's account flows under Robolectric against one backend server that is started
 * once for the whole class: sign-up, log-in, the forgotten-password page, log-out, switching
 * accounts, reinstalling, and a sync refused for stale credentials. Every test starts from
 * Host.prepare and ends with Host.newProcess. The statically imported step helpers drive the
 * screens, and the assertions read the dialog text and two stores. The logged-in flag lives in
 * ITSApplication, and per-user values live in SettingsManager, read through setting.
 */
package com.alrelor.GoMeals.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.userdb.UserFavoriteList;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

import static com.alrelor.GoMeals.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The server lives for the whole class, so accounts made in one test stay on it; each test
     * that creates an account uses an email no other test signs up with.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = Host.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Host.prepare(app());
        // Called for every test here, while the Food tests' setUp only calls Host.prepare.
        Host.runAsyncTasksLater();
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    private static String setting(String key) {
        // Reads the per-user store, which holds UserName, SystemUserId, AutoSync, sync time and
        // profile values, as distinct from the ITSApplication settings.
        return SettingsManager.getInstance(app()).getUserSetting(key).getValue();
    }

    @Test
    public void signingUpWithMismatchedEmailsIsRefusedThenCreatesTheAccountAndSyncs() {
        // The confirm address differs from the email by one letter, so the first tap must stop at
        // validation; the second tap, after retyping, goes through.
        Activity form = signUpForm(launch(), "ann@example.com", "anne@example.com");
        Shadows.shadowOf(form).clickMenuItem(R.id.menu_action_signup);
        assertEquals("Validation Error: Emails do not match.", shown());

        type(form, R.id.signupConfirmEmail, "ann@example.com");
        Shadows.shadowOf(form).clickMenuItem(R.id.menu_action_signup);
        // The sign-up result and stored values are checked only after Host.settle.
        Host.settle();
        assertEquals("Thank You: To get the most out of GoMeals, please complete your profile.", shown());
        assertEquals("1", ITSApplication.getSetting("GoMeals_User_IsLogged"));
        assertEquals("annlee", setting("UserName"));
        assertEquals("ann@example.com", setting("UserEmail"));
        assertTrue(setting("LastSyncTime").startsWith("Last Sync Time: "));

        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void loggingInWithAWrongPasswordOffersForgotPasswordThenTheRightOneSignsInAndSyncs() throws Exception {
        // The account is created on the server directly, not through this device; its SystemUserId
        // is kept to compare with what the device stores after logging in.
        String userId = signedUpElsewhere("bo@example.com", "Secret12").get("SystemUserId").asText();
        Activity login = launch();
        logIn(login, "bo@example.com", "Secret13");
        assertEquals("Authentication Error: Email or password is incorrect", shown());
        // On the authentication error dialog the negative button is the forgot-password choice,
        // which starts a view intent for FORGOT_PASSWORD_URL.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent browser = Host.nextStarted(app());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(GlobalConstants.FORGOT_PASSWORD_URL, browser.getDataString());

        logIn(login, "bo@example.com", "Secret12");
        assertTrue(follow() instanceof MainActivity);
        assertEquals("1", ITSApplication.getSetting("GoMeals_User_IsLogged"));
        assertEquals(userId, setting("SystemUserId"));
        assertTrue(setting("LastSyncTime").startsWith("Last Sync Time: "));
    }

    @Test
    public void theForgotPasswordPageCallsBackIntoTheLoginScreen() {
        launch();
        // Each pair is a Status value in the callback link and the dialog text expected for it.
        for (String[] status : new String[][] {{"Success", "Password Sent: Password has been sent to your email account"},
                {"Failed", "Password Not Sent: Password sending failed"}}) {
            Intent callback = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("gomealsforgotpassword://login?RS=ForgotPassword&Status=" + status[0]));
            // Finds the activity that declares the custom scheme and makes the intent explicit so
            // Host.start can launch it; the assertion then checks that handler is LoginActivity.
            ActivityInfo handler = app().getPackageManager().resolveActivity(callback, 0).activityInfo;
            callback.setClassName(handler.packageName, handler.name);
            assertTrue(Host.start(callback) instanceof LoginActivity);
            assertEquals(status[1], shown());
        }
    }

    @Test
    public void loggingOutFromTheProfilesAccountsSwitch() {
        MainActivity main = signedUp("cy@example.com");
        logOut(main);
        assertEquals("0", ITSApplication.getSetting("GoMeals_User_IsLogged"));
        // Logging out also turns AutoSync to "0", and a fresh launch lands on the login screen
        // again.
        assertEquals("0", setting("AutoSync"));
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void loggingInAsAnotherAccountWarnsThenReplacesTheLocalDataWithThatAccountsData() throws Exception {
        String eve = signedUpElsewhere("eve@example.com", "Secret12").get("SystemUserId").asText();
        // The other account gets a favorite list on the server before this device signs up a
        // different account and saves its own list locally.
        favoriteSavedElsewhere("eve@example.com", "Secret12", "Eve's lunch");
        MainActivity main = signedUp("dee@example.com");
        PlateManager plates = PlateManager.getInstance(app());
        plates.addUserFavoriteList(plates.createUserFavoriteList("Dee's lunch"));
        logOut(main);

        Activity login = launch();
        logIn(login, "eve@example.com", "Secret12");
        assertEquals("Warning!\nOverwrite Local Data?: By syncing to a different GoMeals account, you will overwrite"
                + " any data saved locally on this device. Do you wish to continue?", shown());
        press(DialogInterface.BUTTON_NEGATIVE); // Cancel keeps the local data and frees the login screen
        // A progress dialog still showing after Cancel would keep the login screen blocked, so
        // none may remain visible.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        logIn(login, "eve@example.com", "Secret12");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(follow() instanceof MainActivity);
        assertEquals(eve, setting("SystemUserId"));
        // An empty UserName shows that the earlier account's local values were replaced, not kept.
        assertEquals("", setting("UserName"));
        List<UserFavoriteList> lists = plates.getUserFavoriteListsWithProfileId(GoMealsSync.getUserProfileId());
        // Exactly one list under the new profile id: the local list is gone and only the server's
        // list arrived.
        assertEquals(1, lists.size());
        assertEquals("Eve's lunch", lists.get(0).getName());
    }

    @Test
    public void aSecondInstallSigningInToTheAccountGetsItsProfileBack() {
        MainActivity main = signedUp("gil@example.com");
        // Profile values are changed locally and pushed by syncNow before the reinstall, so the
        // second install can only get them back from the server.
        SettingsManager.getInstance(app()).updateUserSettingsWithKeyValue(
                new String[] {"CalorieLimit", "Weight"}, new String[] {"1750", "172"});
        syncNow(main);

        reinstall();
        logIn(launch(), "gil@example.com", "Secret12");
        assertTrue(follow() instanceof MainActivity);
        assertEquals("1750", setting("CalorieLimit"));
        assertEquals("172", setting("Weight"));
        // FullName was never set in this test, so it must come back from what the sign-up steps
        // stored on the server.
        assertEquals("Ann Lee", setting("FullName"));
    }

    @Test
    public void aSyncTokenRefusedAsInvalidCredentialsBringsTheLoginScreenBack() {
        MainActivity main = signedUp("flo@example.com");
        GoMealsSync.setPasword("Secret99"); // the phone holds a password that is no longer the account's
        syncNow(main);
        Activity login = follow();
        // When the sync is refused, the login screen is started with popLoginScreen true. Logging
        // in on it then finishes that screen instead of opening the main one, and the right
        // password is stored again.
        assertTrue(login.getIntent().getBooleanExtra("popLoginScreen", false));
        logIn(login, "flo@example.com", "Secret12");
        assertTrue(login.isFinishing());
        assertEquals("Secret12", GoMealsSync.getPasword());
    }

    @Test
    public void aPasswordHasEightToTwentyCharactersOfAtLeastTwoKinds() {
        // Upper and lower case count as two kinds: "Abcdefghijklmnopqrst" (20 characters) passes
        // while "abcdefgh" fails. "abcdef1" has 7 characters and "Abcdefghijklmnopqrstu" has 21,
        // and "abcd efgh" is refused for its space.
        for (String good : new String[] {"abcdefg1", "ABCDEFG!", "1234567#", "Abcdefghijklmnopqrst"}) {
            assertTrue(good, Common.isValidPassword(good));
        }
        for (String bad : new String[] {"abcdef1", "Abcdefghijklmnopqrstu", "abcdefgh", "12345678", "abcd efgh"}) {
            assertTrue(bad, !Common.isValidPassword(bad));
        }
        Activity login = launch();
        // An invalid password is refused on the login screen itself, with a validation dialog.
        logIn(login, "ann@example.com", "abcd efgh");
        assertEquals("Validation Error: Please enter a valid password", shown());
    }
}
