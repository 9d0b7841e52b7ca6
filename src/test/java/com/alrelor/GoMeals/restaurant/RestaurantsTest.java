/*
 * End-to-end Robolectric tests of the restaurant finder: the main screen's tab of restaurant types
 * near the device, a type's list of nearest locations, the map, a restaurant's details with call
 * and directions, and its menu down to adding an item to the plate. One backend server, from
 * Host.startServer, serves every test of the class, and setUp saves settings flags and places the
 * device at fixed coordinates with a city and state before each test. Screens are chained by
 * tapping or clicking and then calling follow(), which starts the next intent that
 * Host.nextStarted reports. await polls a condition while calling Host.settle for up to ten
 * seconds. The last test points GlobalConstants.BASE_URL at a local HttpServer that sends pages
 * out of order, and it restores the URL in a finally block.
 */
package com.alrelor.GoMeals.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.food.FoodItemDetailsActivity;
import com.alrelor.GoMeals.food.FoodItemsActivity;
import com.alrelor.GoMeals.food.RestaurantCategoriesActivity;
import com.alrelor.GoMeals.host.Host;
import com.norvotro.itskit.ITSApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

    /**
     * Static, so it is set once in startServer before the first test and stopped in stopServer
     * after the last one; no single test may stop it.
     */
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
        // The three flags are saved as "1" on every run of setUp, after Host.prepare and before
        // any screen starts, so each test begins with them set.
        ITSApplication.saveSetting("Go_Meals_EUL_Accepted", "1");
        ITSApplication.saveSetting("Go_Meals_Displayed_Welcome", "1");
        ITSApplication.saveSetting("GoMeals_User_IsLogged", "1");
        // Midtown Manhattan, 34th Street and 8th Avenue
        Host.placeDevice(application, 40.75, -73.99, "New York", "NY");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included.
        Host.newProcess();
    }

    /** Lets the app's threads work until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        // await never fails on its own: after ten seconds it simply returns, so the caller must
        // assert the condition afterwards, as restaurantsOf does.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.settle();
        }
    }

    private static void awaitText(Activity screen, String text) {
        // This call makes no assertion. If the text never shows, the wait returns after ten
        // seconds and only a later assertion fails.
        await(() -> Host.texts(screen).contains(text));
    }

    /** The main screen the intent starts, its Restaurants tab selected, once it shows the text. */
    private MainActivity restaurantsTab(Intent intent, String shown) {
        // The cast throws ClassCastException if the intent starts any screen other than
        // MainActivity.
        MainActivity main = (MainActivity) Host.start(intent);
        // the tab waits in an AsyncTask for the location fix that the main looper delivers
        Host.runTasksInBackground();
        // Index 3 is the Restaurants tab that every caller expects. The shown text is awaited as
        // the sign that its list has loaded.
        main.getSupportActionBar().getTabAt(3).select();
        awaitText(main, shown);
        return main;
    }

    private MainActivity restaurantsTab(String shown) {
        // the databases open first, as the splash screen opens them before it starts the main screen
        SettingsManager.getInstance(application);
        // Unlike launchToRestaurants, this starts MainActivity directly instead of through the
        // launcher.
        return restaurantsTab(new Intent(application, MainActivity.class), shown);
    }

    /** The main screen as the launcher reaches it, its Restaurants tab showing the types. */
    private MainActivity launchToRestaurants() {
        // The launch intent starts whatever activity the manifest marks as the launcher;
        // nextStarted then yields the intent that screen starts next.
        Host.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // "Sandwiches & Subs" is awaited because it is the last of the four types listed in
        // alphabetical order.
        return restaurantsTab(Host.nextStarted(application), "Sandwiches & Subs");
    }

    private Activity follow() {
        // The caller casts the returned screen to the activity it expects the last tap or click to
        // have started.
        return Host.start(Host.nextStarted(application));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals the given one exactly. It returns null when there is no match.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the view itself when it is a TextView. Otherwise it returns the first TextView found
     * depth-first, or null, in which case rows() throws a NullPointerException.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text of each row of the screen's list, scrolled to or not. */
    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // getView with a null convertView builds a new row for each position, so rows that are
            // off screen are read as well.
            rows.add(firstText(list.getAdapter().getView(position, null, list)).getText().toString());
        }
        return rows;
    }

    /** Taps the row of the screen's list that shows the text first. */
    private static void tapRow(Activity screen, String text) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // indexOf picks the first matching row, so when several rows share a text, the topmost one
        // is tapped.
        int position = rows(screen).indexOf(text);
        assertTrue("no row shows " + text, position >= 0);
        // The click is given a freshly built row view together with the position's adapter id, as
        // a real tap would supply.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Host.settle();
    }

    /** The restaurants of the type, once all their locations have come. */
    private RestaurantsActivity restaurantsOf(MainActivity main, String type, int locations) {
        tapRow(main, type);
        RestaurantsActivity restaurants = (RestaurantsActivity) follow();
        RestaurantsFragment list = (RestaurantsFragment) restaurants.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The expected count is the total over all pages, so the wait ends only after the last
        // page has arrived. The assertion that follows reports the count actually reached if it
        // times out.
        await(() -> list.getRestaurants().size() == locations);
        assertEquals(locations, list.getRestaurants().size());
        return restaurants;
    }

    private static String alertMessage() {
        // This reads the latest dialog of the whole test, so a step that shows no new dialog would
        // return an earlier dialog's message.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void restaurantTypesNearTheDeviceShowUnderItsCityAndState() {
        MainActivity main = launchToRestaurants();
        List<String> texts = Host.texts(main);
        // The next four texts after the city and state header must be the types in alphabetical
        // order. If the header were missing, indexOf would give -1 and the first four texts of the
        // screen would be compared instead.
        int header = texts.indexOf("New York, NY");
        assertEquals(Arrays.asList("Burgers", "Coffee & Bakery", "Mexican", "Sandwiches & Subs"),
                texts.subList(header + 1, header + 5));
        assertFalse(texts.contains("Pizza"));

        SQLiteDatabase userdb = SQLiteDatabase.openDatabase(application.getDatabasePath("gomealsuser").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Exactly one Job row must exist, with this entity and status 2.
        Cursor jobs = userdb.rawQuery("SELECT JOB_ENTITY, JOB_STATUS FROM Job", null);
        assertTrue(jobs.moveToNext());
        assertEquals("Restaurant Search", jobs.getString(0));
        assertEquals(2, jobs.getInt(1));
        assertFalse(jobs.moveToNext());
        jobs.close();
        userdb.close();
    }

    @Test
    public void withoutAPlaceNameALocationOrANetworkTheTabSaysSo() {
        // Null city and state are given, but the coordinates stay the same, so the types still
        // load under the placeholder header.
        Host.placeDevice(application, 40.75, -73.99, null, null);
        MainActivity main = restaurantsTab("Sandwiches & Subs");
        assertTrue(Host.texts(main).contains("Location data temporarily unavailable"));

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Every restaurantsTab call starts a new main screen, so each case is checked on a fresh
        // screen.
        main = restaurantsTab("This feature needs internet connectivity and location services enabled.");
        assertEquals("Please connect to the Internet.", alertMessage());
        assertFalse(Host.texts(main).contains("Burgers"));

        // The network is still off from the step above, so this case has neither a network nor a
        // location fix, and it shows a different message and alert.
        Shadows.shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        main = restaurantsTab("Location service error");
        assertEquals("Please try again later", alertMessage());
    }

    @Test
    public void restaurantsOfATypeComeNearestFirstWithDistancesFromEveryPage() {
        // Coffee & Bakery: 7 McDonald's and 6 Starbucks within 5 miles, on two pages of 10
        RestaurantsActivity restaurants = restaurantsOf(launchToRestaurants(), "Coffee & Bakery", 13);
        assertEquals("Coffee & Bakery", restaurants.getTitle().toString());
        List<String> texts = Host.texts(restaurants);
        // Texts come in name and distance pairs, nearest first, with each distance shown to two
        // decimals.
        assertEquals(Arrays.asList("Starbucks", "0.15 Miles", "McDonald's", "0.18 Miles"), texts.subList(0, 4));
    }

    @Test
    public void theMapMarksTheRestaurantsAndAnInfoWindowOpensTheirDetails() {
        RestaurantsActivity restaurants = restaurantsOf(launchToRestaurants(), "Coffee & Bakery", 13);
        Shadows.shadowOf(restaurants).clickMenuItem(R.id.menu_map);
        Activity map = follow();
        assertTrue(map instanceof RestaurantsMapActivity);
        // The parent of the "You are here" text holds one TextView per marker. The cast at the
        // loop assumes every child is a TextView.
        ViewGroup markers = (ViewGroup) withText(map.getWindow().getDecorView(), "You are here").getParent();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            titles.add(((TextView) markers.getChildAt(i)).getText().toString());
        }
        // There are 14 markers: the device's own, followed by one for each of the 7 and 6
        // locations of the two chains.
        assertEquals(14, titles.size());
        assertEquals("You are here", titles.get(0));
        assertEquals(7, Collections.frequency(titles, "McDonald's"));
        assertEquals(6, Collections.frequency(titles, "Starbucks"));

        // the second McDonald's, 220 W 42nd St: its info window, then a tap on that
        int first = titles.indexOf("McDonald's");
        // This finds the second occurrence of the name. For example, with titles [here, S, M, S,
        // M], first is 2, the search in the sublist from index 3 gives 1, and so child 2 + 1 + 1 =
        // 4 is clicked.
        markers.getChildAt(first + 1 + titles.subList(first + 1, titles.size()).indexOf("McDonald's")).performClick();
        View window = map.findViewById(R.id.badge);
        assertEquals(View.VISIBLE, window.getVisibility());
        // The loop climbs from the badge to the nearest ancestor that has a click listener, which
        // is the whole info window. Without such an ancestor it would reach a null parent.
        while (!window.hasOnClickListeners()) {
            window = (View) window.getParent();
        }
        window.performClick();
        Activity details = follow();
        assertTrue(details instanceof RestaurantDetailActivity);
        // The details list holds all 7 locations of the chain, while the address shown is the one
        // for the clicked marker.
        assertEquals(7, ((ListView) details.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals("220 W 42nd St, New York, NY", ((TextView) details.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void aRestaurantsDetailsListItsLocationsAndOfferACallAndDirections() {
        RestaurantsActivity restaurants = restaurantsOf(launchToRestaurants(), "Coffee & Bakery", 13);
        tapRow(restaurants, "McDonald's");
        Activity details = follow();
        assertEquals("McDonald's", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("401 7th Ave, New York, NY", ((TextView) details.findViewById(R.id.address)).getText().toString());
        assertEquals(Arrays.asList("401 7th Ave", "220 W 42nd St", "686 6th Ave", "1651 Broadway", "136 W 3rd St",
                "262 Canal St", "395 Flatbush Ave Ext"), rows(details));

        details.findViewById(R.id.callNow).performClick();
        // Without the telephony feature, the call button shows only this alert. The feature is
        // turned on in the next line, so the next click offers the call.
        assertEquals("Calling facility not available on your device", alertMessage());
        Shadows.shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        tapRow(details, "136 W 3rd St");
        // Tapping a location row changes the address shown and, from then on, the number that the
        // call uses.
        assertEquals("136 W 3rd St, New York, NY", ((TextView) details.findViewById(R.id.address)).getText().toString());
        details.findViewById(R.id.callNow).performClick();
        assertEquals("Call McDonald's at (212) 555-0105", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the call intent. The settle lets that start go
        // through before nextStarted reads it.
        Host.settle();
        Intent call = Host.nextStarted(application);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(212) 555-0105", call.getDataString());

        details.findViewById(R.id.directionsTo).performClick();
        Intent directions = Host.nextStarted(application);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions data string joins the name, street, city and state, unencoded, after the
        // daddr parameter.
        assertEquals("http://maps.google.com/maps?daddr=McDonald's 136 W 3rd St New York, NY", directions.getDataString());
    }

    @Test
    public void theChosenLocationStaysAfterItsMap() {
        RestaurantsActivity restaurants = restaurantsOf(launchToRestaurants(), "Coffee & Bakery", 13);
        tapRow(restaurants, "Starbucks");
        Activity details = follow();
        tapRow(details, "30 Rockefeller Plaza");
        // a tap on the small map (the map's view in its fragment's frame)
        ((ViewGroup) details.findViewById(R.id.detailmap)).getChildAt(0).performClick();
        assertTrue(follow() instanceof RestaurantsMapActivity);
        // After returning to the same details screen instance, the chosen row must still be shown,
        // not the first location.
        Host.returnTo(details, null, null);
        assertEquals("30 Rockefeller Plaza, New York, NY", ((TextView) details.findViewById(R.id.address)).getText().toString());
        // This test turns telephony on for itself, because the call alert names the number of the
        // chosen location only when calling is possible.
        Shadows.shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        details.findViewById(R.id.callNow).performClick();
        assertEquals("Call Starbucks at (212) 555-0304", alertMessage());
    }

    @Test
    public void aNearbyRestaurantsMenuShowsNutritionAndAddsAnItemToThePlate() {
        RestaurantsActivity restaurants = restaurantsOf(launchToRestaurants(), "Coffee & Bakery", 13);
        tapRow(restaurants, "McDonald's");
        follow().findViewById(R.id.restaurantMenu).performClick();
        Activity menu = follow();
        assertTrue(menu instanceof RestaurantCategoriesActivity);
        awaitText(menu, "Sides");
        assertEquals("McDonald's", menu.getTitle().toString());
        // Categories come in this order once "Sides", the last of them, has loaded.
        assertEquals(Arrays.asList("Breakfast", "Burgers", "Sides"), rows(menu));

        tapRow(menu, "Burgers");
        Activity items = follow();
        assertTrue(items instanceof FoodItemsActivity);
        awaitText(items, "Big Mac");
        tapRow(items, "Big Mac");
        Activity item = follow();
        assertTrue(item instanceof FoodItemDetailsActivity);
        List<String> texts = Host.texts(item);
        // Each nutrition value is the text right after its label in view order.
        assertEquals("550", texts.get(texts.indexOf("Calories") + 1));
        assertEquals("25g", texts.get(texts.indexOf("Protein") + 1));

        item.findViewById(R.id.food_item_lunch_button).performClick();
        Shadows.shadowOf(item).clickMenuItem(12345);
        Host.settle();
        assertEquals("Item added to your plate", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase userdb = SQLiteDatabase.openDatabase(application.getDatabasePath("gomealsuser").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // The plate row for item 26 must carry the same calories as the details screen showed.
        Cursor plate = userdb.rawQuery("SELECT CALORIES FROM UserPlateItem WHERE FOOD_ITEM_ID = ?", new String[] {"26"});
        assertTrue(plate.moveToNext());
        assertEquals(550, plate.getInt(0));
        plate.close();
        userdb.close();
    }

    @Test
    public void theSearchRadiusIsTheUsersSetting() {
        SettingsManager settings = SettingsManager.getInstance(application);
        // The radius is stored as the string "1" before the tab loads, so types that exist only
        // farther away are left out.
        settings.updateUserSettingsWithKeyValue(new String[] {"DefaultMileRadius"}, new String[] {"1"});
        // the nearest Taco Bell is 2.4 miles away
        MainActivity main = restaurantsTab("Sandwiches & Subs");
        assertFalse(Host.texts(main).contains("Mexican"));

        // the list asks with the setting of the moment: 8 McDonald's within 10 miles (one in Flushing)
        settings.updateUserSettingsWithKeyValue(new String[] {"DefaultMileRadius"}, new String[] {"10"});
        RestaurantsActivity restaurants = restaurantsOf(main, "Burgers", 8);
        // Eight locations but a single row: each chain is listed only once.
        assertEquals(Arrays.asList("McDonald's"), rows(restaurants));
    }

    @Test
    public void eachPageIsSortedByDistanceAndEachChainShowsOnceAtItsNearestLocation() throws IOException {
        // a server that sends the locations of each page in no order
        HttpServer unsorted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unsorted.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The "\\A" delimiter makes the whole body a single token. A request for page 1
                // gets three locations and any other request gets two, five in all, matching
                // ResultCount and the awaited size.
                String request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                String page = request.contains("\"PageNumber\":1") ? "1,\"RestaurantSearchResults\":["
                        + location(3, "Starbucks", "30 Rockefeller Plaza", 0.85) + ","
                        + location(1, "McDonald's", "686 6th Ave", 0.59) + ","
                        + location(3, "Starbucks", "350 5th Ave", 0.25) + "]"
                        : "2,\"RestaurantSearchResults\":["
                        + location(1, "McDonald's", "262 Canal St", 2.24) + ","
                        + location(1, "McDonald's", "136 W 3rd St", 1.45) + "]";
                // Each page string begins with the page number, so the body reads
                // "CurrentPage":1,"RestaurantSearchResults":[...] for the first page.
                byte[] body = ("{\"ResultCount\":5,\"TotalPages\":2,\"ErrorInformation\":null,\"CurrentPage\":" + page + "}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        unsorted.start();
        // BASE_URL is static, so the old value is kept here and restored in finally; otherwise
        // later tests would still call this local server after it stops.
        String baseUrl = GlobalConstants.BASE_URL;
        GlobalConstants.BASE_URL = "http://127.0.0.1:" + unsorted.getAddress().getPort() + "/";
        try {
            Intent intent = new Intent(application, RestaurantsActivity.class);
            intent.putExtra(RestaurantsActivity.ID, 4);
            intent.putExtra(RestaurantsActivity.NAME, "Coffee & Bakery");
            intent.putExtra(RestaurantsActivity.LATITUDE, 40.75);
            intent.putExtra(RestaurantsActivity.LONGITUDE, -73.99);
            intent.putExtra(RestaurantsActivity.RADIUS, 5);
            // RestaurantsActivity is started directly with the extras the types tab would pass,
            // leaving out the main screen entirely.
            RestaurantsActivity restaurants = (RestaurantsActivity) Host.start(intent);
            RestaurantsFragment list = (RestaurantsFragment) restaurants.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            await(() -> list.getRestaurants().size() == 5);
            // The nearest location, sent third on page one, comes first: each page is sorted by
            // distance.
            assertEquals(Arrays.asList("Starbucks", "0.25 Miles", "McDonald's", "0.59 Miles"),
                    Host.texts(restaurants).subList(0, 4));

            tapRow(restaurants, "McDonald's");
            // The chain's locations are listed by distance (0.59, 1.45, 2.24), although page two
            // sent 2.24 before 1.45.
            assertEquals(Arrays.asList("686 6th Ave", "136 W 3rd St", "262 Canal St"), rows(follow()));
        } finally {
            GlobalConstants.BASE_URL = baseUrl;
            unsorted.stop(0);
        }
    }

    /**
     * Every location shares the same coordinates, city and phone, so only the Distance field
     * decides the order.
     */
    private static String location(int id, String name, String address, double miles) {
        return "{\"RestaurantId\":" + id + ",\"RestaurantName\":\"" + name + "\",\"Address\":\"" + address
                + "\",\"City\":\"New York\",\"State\":\"NY\",\"Phone\":\"(212) 555-0100\","
                + "\"Latitude\":40.75,\"Longitude\":-73.99,\"Distance\":" + miles + "}";
    }
}
