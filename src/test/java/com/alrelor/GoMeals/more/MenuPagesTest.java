/*
 * Robolectric tests of the main menu's About, Support, FAQs, rate-app and survey entries, and of
 * the notification service that offers an opt-in, a survey and a rating prompt in turn. setUp
 * hands the Robolectric application to Host.prepare, and tearDown calls Host.newProcess after
 * every test. A test clicks a menu item through UiSteps.open, which starts the intent the click
 * produced, then checks the new screen's title and the URL its web view loaded last. Links are
 * followed through the page's own WebViewClient with UiSteps.follow. The prompt test runs
 * NotificationService directly and sees a prompt only when the latest alert dialog changes.
 */
package com.alrelor.GoMeals.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.alrelor.GoMeals.GoMealsApplication;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.NotificationService;
import com.alrelor.GoMeals.OptInWebViewActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.itskit.ITSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import static com.alrelor.GoMeals.more.UiSteps.follow;
import static com.alrelor.GoMeals.more.UiSteps.loaded;
import static com.alrelor.GoMeals.more.UiSteps.press;
import static com.alrelor.GoMeals.more.UiSteps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * Set in setUp and used to read assets, find started intents and write settings.
     */
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /** The asset a file:///android_asset/ URL names, as text. */
    private String asset(String url) throws Exception {
        // Strips the asset URL prefix to get the asset path, then reads the whole stream as one
        // token: the \A delimiter matches only at the start of input. A missing asset makes open
        // throw, and an empty one makes next() throw.
        return new Scanner(application.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8")
                .useDelimiter("\\A").next();
    }

    @Test
    public void aboutOpensItsPagesFromTheAppsAssets() throws Exception {
        Activity about = UiSteps.open(application, UiSteps.main(application), R.id.menu_about);
        assertEquals("About", ((AboutActivity) about).getSupportActionBar().getTitle().toString());
        // rows and titles are parallel arrays: clicking rows[i] must open a page titled titles[i].
        int[] rows = {R.id.terms_layout, R.id.application_sponsor_layout, R.id.nutritional_database_layout,
                R.id.activity_database_layout, R.id.design_development_layout};
        String[] titles = {"Terms & Conditions", "Sponsor Co", "Calorie King", "The Compedium of Physical Activities",
                "About Studio Co"};
        // Keeps the last page opened, from the final row, so the link check after the loop runs on
        // it.
        Activity page = null;
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            page = Host.start(Host.nextStarted(application));
            assertEquals(titles[i], page.getTitle().toString());
            // Reading the asset proves the loaded URL names a real file in the assets; the check
            // for "<" only asks that the file holds markup.
            assertTrue(asset(loaded(page)).contains("<"));
        }
        // a link on a sponsor's page opens the sponsor's site outside the app
        assertTrue(follow(page, "http://www.studio-co.example/more"));
        // follow returned true, so the client handled the link itself and started a VIEW intent.
        // That intent carries the site's root with an s_mcid query in place of the clicked path.
        Intent site = Host.nextStarted(application);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.studio-co.example/?s_mcid=gomeals-app", site.getDataString());
    }

    @Test
    public void supportOpensItsPageWithTheDevicesDetails() {
        Activity support = UiSteps.open(application, UiSteps.main(application), R.id.menu_support);
        assertEquals("Support", ((SupportActivity) support).getSupportActionBar().getTitle().toString());
        support.findViewById(R.id.email_layout).performClick();
        Activity page = Host.start(Host.nextStarted(application));
        assertTrue(page instanceof SupportWebViewActivity);
        assertEquals("Support", page.getTitle().toString());
        // The expected URL is built from the values the app reads at run time (the OS release, the
        // application's version and GoMealsSync's client device ID), so it holds on any
        // Robolectric SDK.
        assertEquals("http://web.app.example/Support/SupportIssue?UserAgent=AndroidPhone&OSVersion=" + Build.VERSION.RELEASE
                + "&appversion=" + ((GoMealsApplication) application).getAppVersion() + "&cid="
                + GoMealsSync.getClientDeviceID(), loaded(page));
        // The client intercepts the gomeals: completion link instead of loading it, and changes
        // the page title.
        assertTrue(follow(page, "gomeals:SupportCompleted"));
        assertEquals("Thank You", page.getTitle().toString());
    }

    @Test
    public void faqsRateAppAndSurveyFromTheMenu() {
        MainActivity main = UiSteps.main(application);
        Activity faqs = UiSteps.open(application, main, R.id.menu_faqs);
        assertEquals("GoMeals FAQs", faqs.getTitle().toString());
        assertEquals("file:///android_asset/faq/faq.html", loaded(faqs));

        // Rating opens no screen of the app, so only the started VIEW intent to the store is
        // checked.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        Intent store = Host.nextStarted(application);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alrelor.GoMeals", store.getDataString());

        Activity survey = UiSteps.open(application, main, R.id.menu_survey);
        assertEquals("GoMeals Survey", survey.getTitle().toString());
        assertEquals("https://web.app.example/survey/2", loaded(survey));
        assertTrue(follow(survey, "cci:surveyCompleted%7Cdone"));
        // The survey page's completion link raises an alert dialog instead of opening a page.
        assertEquals("Thanks for completing our survey", UiSteps.alert());
    }

    /**
     * Formats now minus the given days as a yyyy-MM-dd date in UTC. The 24L makes the product a
     * long: 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE.
     */
    private static String daysAgo(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000));
    }

    /** Runs the prompt service as Android would, as last started, after days and launches. */
    private AlertDialog prompt(Intent started, int days, int launches) {
        // Both counters are overwritten on every call, so a reset made by an earlier run does not
        // carry over.
        ITSApplication.saveSetting("LAST_DATE_PROMPT_SHOWN", daysAgo(days));
        ITSApplication.saveSetting("APP_LAUNCH_COUNT", String.valueOf(launches));
        // Robolectric keeps the latest alert dialog across calls, so the one from before is kept
        // to tell a new dialog from an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // handleIntent runs the service's onHandleIntent on the test thread, with the intent the
        // main screen started.
        Robolectric.buildIntentService(NotificationService.class, started).create().handleIntent();
        Host.settle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // null when the service showed no new dialog.
        return shown == before ? null : shown;
    }

    @Test
    public void afterFiveDaysAndFiveLaunchesTheMainScreenShowsTheNextPrompt() {
        // 4 plus the launch below gives 5.
        ITSApplication.saveSetting("APP_LAUNCH_COUNT", "4");
        UiSteps.main(application);
        assertEquals("5", ITSApplication.getSetting("APP_LAUNCH_COUNT"));
        // the e-mail a login stores
        SettingsManager.getInstance(application).updateUserSettingsWithKeyValue(new String[] {"UserEmail"},
                new String[] {"jane@example.com"});
        // Launching the main screen started NotificationService; its intent is reused for every
        // run below.
        Intent started = Shadows.shadowOf(application).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // One short of either threshold shows nothing: 4 days with 5 launches, and 5 days with 4
        // launches.
        assertNull(prompt(started, 4, 5));
        assertNull(prompt(started, 5, 4));

        // opt in: the opt-in page, with the user's e-mail once the page goes on
        AlertDialog optIn = prompt(started, 5, 5);
        assertEquals("Find Out More", title(optIn));
        // Showing a prompt resets the launch count to 0 and stores today's UTC date.
        assertEquals("0", ITSApplication.getSetting("APP_LAUNCH_COUNT"));
        assertEquals(daysAgo(0), ITSApplication.getSetting("LAST_DATE_PROMPT_SHOWN"));
        press(optIn);
        Activity page = Host.start(Host.nextStarted(application));
        assertTrue(page instanceof OptInWebViewActivity);
        assertEquals("Opt In", page.getTitle().toString());
        assertEquals("https://web.app.example/optin", loaded(page));
        // Following the opt-in URL again makes the client load it with the opt-in type, the user
        // agent and the stored e-mail appended.
        follow(page, "https://web.app.example/optin");
        assertEquals("https://web.app.example/optin?opttype=GoMealsOptIn&useragent=AndroidPhone&email=jane@example.com",
                loaded(page));
        follow(page, "gomeals:OptInCompleted");
        assertEquals("Thank You", page.getTitle().toString());

        // then the survey, then rating the app, then no more prompts
        AlertDialog survey = prompt(started, 5, 5);
        assertEquals("Tell us what you think!", title(survey));
        press(survey);
        assertEquals(SurveyWebViewActivity.class.getName(), Host.nextStarted(application).getComponent().getClassName());
        AlertDialog rate = prompt(started, 5, 5);
        assertEquals("Rate GoMeals!", title(rate));
        press(rate);
        assertEquals("market://details?id=com.alrelor.GoMeals", Host.nextStarted(application).getDataString());
        // After the rating prompt nothing more is shown with the thresholds met, and the
        // notification type setting is left at 4.
        assertNull(prompt(started, 5, 5));
        assertEquals("4", ITSApplication.getSetting("NOTIFICATION_TYPE"));
        // Still nothing, even well past both thresholds.
        assertNull(prompt(started, 30, 30));
    }
}
