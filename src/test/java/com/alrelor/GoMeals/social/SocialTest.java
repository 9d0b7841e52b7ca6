package com.alrelor.GoMeals.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrelor.GoMeals.ApplicationSettings;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Restaurant.RestaurantInfo;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.host.Host;
import com.alrelor.GoMeals.more.BrowseUserProfileActivity;
import com.alrelor.GoMeals.more.WebViewActivity;
import com.alrelor.GoMeals.restaurant.RestaurantDetailActivity;
import com.alrelor.GoMeals.restaurant.RestaurantDetailFragment;
import com.alrelor.GoMeals.restaurant.RestaurantsActivity;
import com.alrelor.GoMeals.userdb.UserActivityDay;
import com.alrelor.GoMeals.userdb.UserActivityDayItem;
import com.alrelor.GoMeals.userdb.UserPlate;
import com.alrelor.GoMeals.userdb.UserPlateItem;
import com.alrelor.GoMeals.Steps;
import com.norvotro.itskit.ITSApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Linking Facebook and Twitter from My Accounts, the browser's hand-back, and sharing (jobs 58 to 62). */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * The message pick() reads from the latest alert after a successful share; both sharing tests
     * expect it.
     */
    private static final String SHARED = "Message shared to selected social media";
    /**
     * A complete Facebook callback with result code, token, user key and expires;
     * theCallbackParsing shows that the same link without expires links nothing.
     */
    private static final String FACEBOOK_CALLBACK =
            "gomeals://facebook?RS=FB&AccessToken=EAAB12&UserKey=4711&expires=5183999";

    private static BackendServer server;
    private Application application;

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
        application = RuntimeEnvironment.getApplication();
        Host.prepare(application);
        // Deferring async tasks until Host.settle lets tests see progress dialogs while they are
        // shown, as pick() does with "Sharing Data..." before settling.
        Host.runAsyncTasksLater();
        // Sends the app's Facebook sign-in to the server, so the WebView's first URL is
        // server.baseUrl() + "facebook/signin".
        Host.pointFacebookAt(server.baseUrl());
        // These two settings are saved before any activity starts; main() counts on the launch
        // reaching the screen with the Skip menu item.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
    }

    @After
    public void tearDown() {
        Host.newProcess();
    }

    /**
     * Host.nextStarted gives the intent the last activity started, or null when nothing was
     * started, as the Twitter unlink test asserts; follow is only used where a screen is expected.
     */
    private Activity follow() {
        return Host.start(Host.nextStarted(application));
    }

    /** From the launcher through the login screen's Skip to the main screen (the Food tab). */
    private MainActivity main() {
        // Three screens in order: the launcher intent, the login screen where Skip is clicked,
        // then MainActivity; the cast fails if that order changes.
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        Shadows.shadowOf(follow()).clickMenuItem(R.id.menu_action_skip);
        return (MainActivity) follow();
    }

    private BrowseUserProfileActivity myAccounts() {
        Shadows.shadowOf(main()).clickMenuItem(R.id.menu_user_profile);
        BrowseUserProfileActivity profile = (BrowseUserProfileActivity) follow();
        // Tab 1 holds the accounts with the Facebook and Twitter toggles; settling lets its
        // content load before toggle() searches for labels.
        profile.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        return profile;
    }

    /** The shown view with this text. */
    private static View find(View view, String text) {
        // Depth-first search that returns the first match. Visibility is checked only on the
        // matching view, not on its ancestors. ToggleButtons and Buttons are TextViews too, which
        // is how shareButton finds "Share". It returns null when nothing matches.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ToggleButton toggle(Activity activity, String title) {
        View label = find(activity.getWindow().getDecorView(), title);
        // The label and its switch share a parent, so edit_field is looked up under the label's
        // parent; a title not on screen throws a NullPointerException here.
        return (ToggleButton) ((View) label.getParent()).findViewById(R.id.edit_field);
    }

    /** The action bar's Share button (a disabled one does nothing when clicked). */
    private static View shareButton(Activity activity) {
        return find(activity.getWindow().getDecorView(), "Share");
    }

    /** Ticks or unticks the share row with this name. */
    private static void tick(Activity activity, String name) {
        // The name's TextView sits two levels below its row. Clicking check_box flips it, so
        // ticking the same name twice unticks it, as the Lunch steps in the Food-tab test show.
        View row = (View) find(activity.getWindow().getDecorView(), name).getParent().getParent();
        row.findViewById(R.id.check_box).performClick();
    }

    /** Share, then the "Share Using" picker's list. */
    private static ListView share(FragmentActivity activity) {
        shareButton(activity).performClick();
        // Settling runs whatever the Share click deferred before the picker fragment is looked up
        // by its tag.
        Host.settle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SocialMediaPickerFragment");
        // Row 0 is Facebook and row 1 is Twitter. With only Facebook linked, row 1 is disabled and
        // row 0 is picked; with only Twitter linked, the reverse holds.
        return (ListView) picker.getDialog().findViewById(R.id.social_share_dialog_fragment_listView);
    }

    /** Picks a network as a tap does (only on an enabled row) and gives the message then shown. */
    private static String pick(ListView picker, int position) {
        // performItemClick calls the listener even for a disabled row, so enabled is asserted
        // first to match a real tap.
        assertTrue(picker.getAdapter().isEnabled(position));
        picker.performItemClick(picker.getChildAt(position), position, position);
        // Because tasks wait for settle, the progress dialog must still show "Sharing Data..."
        // here and be dismissed after settling. The result is the latest alert's message: SHARED
        // on success, otherwise the error text.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Sharing Data...", ((TextView) progress.findViewById(R.id.progressLabel)).getText().toString());
        Host.settle();
        assertFalse(progress.isShowing());
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static WebView webView(Activity activity) {
        // The WebView is the first child of the activity's content root.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A page in the app's WebView goes to a link: the WebView asks the page's client first. */
    private static void goTo(WebView webView, String url) {
        // The client's return value is ignored. The client decides whether the URL loads as a page
        // or is taken as a callback that finishes the activity.
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        Host.settle();
    }

    /** The browser hands a gomeals:// link back: Android starts what the manifest routes it to. */
    private Activity browserHandsBack(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo target = application.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(application, target.activityInfo.name);
        return Host.start(intent);
    }

    private String setting(String key) {
        // Unlinking leaves null values, which the tests assert after each unlink.
        return SettingsManager.getInstance(application).getUserSetting(key).getValue();
    }

    /** Posts a JSON body to the server replacement as the app's PostTask does. */
    private static String post(String path, String body) throws IOException {
        return Steps.http(server.baseUrl() + path, body);
    }

    /** Fetches a page of the server replacement as a browser does; a redirect gives its target. */
    private static String get(String url) throws IOException {
        return Steps.http(url, null);
    }

    /** The link a page shows under this text. */
    private static String link(String page, String text) throws IOException {
        // The text goes into the regex unescaped, so it must hold no regex metacharacters. The
        // &amp; in the href attribute is turned back into & so the URL can be fetched.
        Matcher matcher = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(get(page));
        assertTrue(matcher.find());
        return matcher.group(1).replace("&amp;", "&");
    }

    /** "Authorize app" on a new Twitter sign-in page of the server replacement. */
    private static String twitterAuthorize() throws IOException {
        // Mirrors the app's request: POST to GetTwitterLoginUrl, read "Url" from the JSON reply,
        // then take the sign-in page's "Authorize app" link. Each call makes a new sign-in, and
        // its link works once only, as the error test shows.
        String signIn = new ObjectMapper().readTree(
                post("Twitter/GetTwitterLoginUrl?clientType=2&outputType=0", "{}")).get("Url").asText();
        return link(signIn, "Authorize app");
    }

    /** Today's log: a breakfast of two items, a lunch, and a walk. */
    private void logToday() {
        // Worked totals: meal type 1 has 300 + 150, giving Breakfast 2 items and 450 cal; type 2
        // has 500, giving Lunch 1 item and 500 cal; the total is 3 items and 950 cal. The
        // 75-minute walk shows as 1 HOUR 15 MINUTES with 120 cal. The items reach their plate and
        // day through the guids "plate-today" and "day-today".
        String today = Common.parseDate(new Date(), "yyyy-MM-dd");
        UserPlate plate = new UserPlate();
        plate.setGuid("plate-today");
        plate.setDate(today);
        PlateManager.getInstance(application).addUserPlate(plate);
        for (String[] values : new String[][] {{"1", "300"}, {"1", "150"}, {"2", "500"}}) {
            UserPlateItem item = new UserPlateItem();
            item.setUserPlateId("plate-today");
            item.setUserMealTypeId(values[0]);
            item.setCalories(Integer.valueOf(values[1]));
            item.setFoodItemSource("C");
            PlateManager.getInstance(application).addUserPlateItem(item);
        }
        UserActivityDay day = new UserActivityDay();
        day.setGuid("day-today");
        day.setDate(today);
        ActivityManager.getInstance(application).addUserActivityDay(day);
        UserActivityDayItem walk = new UserActivityDayItem();
        walk.setUserActivityDayId("day-today");
        walk.setName("Walking");
        walk.setDuration(75);
        walk.setCaloriesBurnt(120f);
        walk.setActivityTypeSource("Lookup");
        walk.setActivityCategoryId(2L);
        ActivityManager.getInstance(application).addUserActivityDayItem(walk);
    }

    @Test
    public void linkingAndUnlinkingFacebookFromMyAccounts() throws IOException {
        BrowseUserProfileActivity profile = myAccounts();
        toggle(profile, "Facebook").performClick();
        WebViewActivity page = (WebViewActivity) follow();
        WebView webView = webView(page);
        String signIn = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "facebook/signin", signIn);

        // "Allow" loads in the same WebView; the server then sends it to the callback
        String allow = link(signIn, "Allow");
        goTo(webView, allow);
        // get(allow) returns the redirect target, the callback; passing it to the client stores
        // the account and finishes the page.
        goTo(webView, get(allow));
        assertTrue(page.isFinishing());
        assertEquals("1", setting("HasFacebookAccount"));
        assertTrue(setting("FacebookUserId").matches("1\\d{14}"));
        String token = setting("FacebookAccessToken");
        assertTrue(token, token.matches("[0-9a-f]{48}&expires=86400"));

        // The toggle is on now, so clicking it asks for confirmation. The positive button opens a
        // logout page carrying the stored token, and following that page's redirect clears all
        // three settings.
        toggle(profile, "Facebook").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        WebViewActivity logout = (WebViewActivity) follow();
        webView = webView(logout);
        String signOut = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "facebook/logout?access_token=" + token, signOut);
        goTo(webView, get(signOut));
        assertTrue(logout.isFinishing());
        assertEquals("0", setting("HasFacebookAccount"));
        assertNull(setting("FacebookUserId"));
        assertNull(setting("FacebookAccessToken"));
    }

    @Test
    public void linkingAndUnlinkingTwitterFromMyAccounts() throws IOException {
        BrowseUserProfileActivity profile = myAccounts();
        toggle(profile, "Twitter").performClick();
        // Twitter first shows this progress while the login URL is fetched; settling runs that
        // request, and only then is the WebView screen started.
        assertEquals("Signing in ...", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.progressLabel)).getText().toString());
        Host.settle();
        WebViewActivity page = (WebViewActivity) follow();
        WebView webView = webView(page);
        String signIn = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(signIn.startsWith(server.baseUrl() + "twitter/signin"));

        // "Authorize app" loads in the same WebView; the server then sends it to the callback
        String authorize = link(signIn, "Authorize app");
        goTo(webView, authorize);
        // The last loaded URL equals the link, showing the client let this ordinary page load,
        // unlike the callback that follows.
        assertEquals(authorize, Shadows.shadowOf(webView).getLastLoadedUrl());
        goTo(webView, get(authorize));
        assertTrue(page.isFinishing());
        assertEquals("1", setting("HasTwitterAccount"));
        assertTrue(setting("TwitterAccessToken").startsWith(setting("TwitterUserId") + "-"));
        assertEquals(40, setting("TwitterSecret").length());

        // unlinking is local only
        toggle(profile, "Twitter").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // No logout page is started, yet the three Twitter settings are still cleared.
        assertNull(Host.nextStarted(application));
        assertEquals("0", setting("HasTwitterAccount"));
        assertNull(setting("TwitterUserId"));
        assertNull(setting("TwitterAccessToken"));
        assertNull(setting("TwitterSecret"));
    }

    @Test
    public void sharingTodaysMealsAndActivitiesFromTheFoodTab() throws IOException {
        // The log and the Twitter link are made before main(), so the Food tab sees both. The
        // screen the handback starts is not used.
        logToday();
        browserHandsBack(get(twitterAuthorize()));
        MainActivity main = main();
        assertTrue(shareButton(main).isEnabled());
        shareButton(main).performClick();
        SocialShareActivity share = (SocialShareActivity) follow();
        String texts = Host.texts(share).toString();
        assertTrue(texts, texts.contains("Food, Breakfast, 2 ITEMS, 450 cal, Lunch, 1 ITEM, 500 cal, Total, 3 ITEMS, 950 cal, "
                + "Activity, Walking, 1 HOUR 15 MINUTES, 120 cal"));

        // nothing ticked: Share stays off
        assertFalse(shareButton(share).isEnabled());
        tick(share, "Lunch");
        assertTrue(shareButton(share).isEnabled());
        tick(share, "Lunch");
        assertFalse(shareButton(share).isEnabled());

        tick(share, "Lunch");
        tick(share, "Walking");
        ListView picker = share(share);
        // SocialShareListFragment keeps the ticks in a static map keyed by "Food" and "Activity".
        // Lunch was ticked, unticked and ticked again, leaving exactly one Food entry.
        assertEquals("Lunch", SocialShareListFragment.shareItemsListSelected.get("Food").get(0).getMealName());
        assertEquals(1, SocialShareListFragment.shareItemsListSelected.get("Food").size());
        assertEquals("Walking", SocialShareListFragment.shareItemsListSelected.get("Activity").get(0).getActivityName());
        // Facebook is unlinked here, so row 0 is disabled; the linked Twitter row 1 is picked.
        assertFalse(picker.getAdapter().isEnabled(0));
        assertEquals(SHARED, pick(picker, 1));
    }

    @Test
    public void sharingARestaurantFromItsDetails() throws IOException {
        // Only Facebook is linked, so the picker later disables Twitter's row 1.
        browserHandsBack(FACEBOOK_CALLBACK);
        // the restaurant list's row for the burger chain's branches, handed on as RestaurantsFragment does
        String found = post("RestaurantSearch/RestaurantByLocation", "{\"RestaurantSearchKey\":\""
                + ApplicationSettings.getRestaurantSearchKey()
                + "\",\"Latitude\":40.75,\"Longitude\":-73.99,\"Radius\":5,\"RestaurantCategoryId\":1}");
        ObjectMapper mapper = new ObjectMapper();
        // RestaurantSearchResults is read into RestaurantInfo objects and passed as the parcelable
        // list. EXTRA_SELECTED_ITEM 1 selects the second branch, whose address, city and state the
        // details must show.
        ArrayList<RestaurantInfo> branches = mapper.readValue(mapper.readTree(found).get("RestaurantSearchResults"),
                new TypeReference<ArrayList<RestaurantInfo>>() { });
        Intent intent = new Intent(application, RestaurantDetailActivity.class);
        intent.putParcelableArrayListExtra("RestaurantSelected", branches);
        intent.putExtra(RestaurantDetailFragment.EXTRA_SELECTED_ITEM, 1);
        intent.putExtra(RestaurantsActivity.LATITUDE, 40.75);
        intent.putExtra(RestaurantsActivity.LONGITUDE, -73.99);
        RestaurantDetailActivity details = (RestaurantDetailActivity) Host.start(intent);
        RestaurantInfo second = branches.get(1);
        assertTrue(Host.texts(details).contains(second.getAddress() + ", " + second.getCity() + ", " + second.getState()));

        ListView picker = share(details);
        assertFalse(picker.getAdapter().isEnabled(1));
        assertEquals(SHARED, pick(picker, 0));
    }

    @Test
    public void theBrowserHandsTheTwitterSignInBackToTheShareScreenOnceWithAnError() throws IOException {
        main();
        String authorize = twitterAuthorize();
        // A fresh authorize link's callback opens SocialShareActivity and links Twitter.
        Activity share = browserHandsBack(get(authorize));
        assertTrue(share instanceof SocialShareActivity);
        assertEquals("1", setting("HasTwitterAccount"));
        assertTrue(setting("TwitterAccessToken").startsWith(setting("TwitterUserId") + "-"));

        // the same sign-in used again: the server hands back an error
        share = browserHandsBack(get(authorize));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign In Error", Shadows.shadowOf(error).getTitle().toString());
        assertEquals("This sign-in link is no longer valid.", Shadows.shadowOf(error).getMessage().toString());
        // Confirming the error finishes the share screen, and the link made earlier stays.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(share.isFinishing());
        assertEquals("1", setting("HasTwitterAccount"));
    }

    @Test
    public void fromTheActivityTabOnlyLinkedNetworksAreOfferedAndAStaleTwitterLinkIsRefused() {
        logToday();
        MainActivity main = main();
        // Tab 1 is the Activity tab, which the title check confirms before sharing.
        main.getSupportActionBar().getTabAt(1).select();
        Host.settle();
        assertEquals("Activity", main.getTitle().toString());
        shareButton(main).performClick();
        SocialShareActivity share = (SocialShareActivity) follow();
        tick(share, "Breakfast");
        ListView picker = share(share);
        // With neither network linked, both rows are disabled and drawn in R.color.Gray.
        int gray = application.getResources().getColor(R.color.Gray);
        for (int position = 0; position < 2; position++) {
            assertFalse(picker.getAdapter().isEnabled(position));
            assertEquals(gray, ((TextView) picker.getChildAt(position).findViewById(R.id.txtTitle)).getCurrentTextColor());
        }

        // a Twitter account the server no longer knows
        share = (SocialShareActivity) browserHandsBack(
                "gomeals://twitter?RS=TW&UserKey=42&AccessToken=42-old&AccessTokenSecret=old");
        tick(share, "Breakfast");
        picker = share(share);
        assertFalse(picker.getAdapter().isEnabled(0));
        assertTrue(gray != ((TextView) picker.getChildAt(1).findViewById(R.id.txtTitle)).getCurrentTextColor());
        assertEquals("Twitter sign-in is not valid. Please link your Twitter account again.", pick(picker, 1));
    }

    @Test
    public void theCallbackParsing() {
        main();
        // Whatever alert was last shown after startup; assertSame later proves that the three
        // callbacks below showed no dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // a denied sign-in is dropped without a word; incomplete callbacks link nothing
        browserHandsBack("gomeals://twitter?RS=TWError&Error=Access%20denied&ErrorDetails=The%20user%20denied%20access.");
        // This link lacks expires and the next one lacks AccessTokenSecret; neither links its
        // network.
        browserHandsBack("gomeals://facebook?RS=FB&AccessToken=EAAB12&UserKey=4711");
        browserHandsBack("gomeals://twitter?RS=TW&AccessToken=1-ab&UserKey=1");
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", setting("HasFacebookAccount"));
        assertEquals("0", setting("HasTwitterAccount"));

        // any other error is shown under its own title
        browserHandsBack("gomeals://facebook?RS=FBError&Error=OAuthException&ErrorDetails=Session%20expired");
        // The Error parameter becomes the dialog title and ErrorDetails its message.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OAuthException", Shadows.shadowOf(error).getTitle().toString());
        assertEquals("Session expired", Shadows.shadowOf(error).getMessage().toString());

        browserHandsBack(FACEBOOK_CALLBACK);
        assertEquals("1", setting("HasFacebookAccount"));
        // The FBLogout result code clears the Facebook link without any page.
        browserHandsBack("gomeals://facebook?RS=FBLogout");
        assertEquals("0", setting("HasFacebookAccount"));
    }
}
