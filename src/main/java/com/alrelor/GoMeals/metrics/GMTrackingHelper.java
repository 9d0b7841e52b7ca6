/*
 * Sends app-usage analytics through MetricsManager.trackActions, with one static method for each
 * user action or selection. Every track method builds a fresh Hashtable and seeds it with
 * constantContextData (device id, online/offline state, app name and version under fixed prop and
 * eVar keys). It then adds any action-specific values and passes the table with the fixed
 * "Android" first argument, a screen id and an event name. The only state shared across calls is
 * the static appVersion, which setAppVersion writes and getAppVersion reads with a fixed fallback.
 * The one-value "separate metric" methods pass null as the event name and skip the call entirely
 * when their value is null.
 */
package com.alrelor.GoMeals.metrics;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.norvotro.itskit.metrics.MetricsManager;
import com.norvotro.itskit.metrics.TrackingHelper;
import com.norvotro.itskit.util.DeviceUuidFactory;
import com.alrelor.GoMeals.Global.Common;

import java.util.Hashtable;

/**
 * The GoMeals implementation of TrackingHelper
 */
public class GMTrackingHelper extends TrackingHelper{

    /**
     * Read by every tracking call through getAppVersion. It stays null until setAppVersion is
     * called, so events sent before that carry the fallback string instead.
     */
    private static String appVersion;
    public static String getAppVersion() {
        // A null field, whether never set or set back to null, yields the fixed fallback string,
        // so prop20 and eVar17 are never null and Hashtable.put cannot throw on them.
        if (appVersion == null) {
            return "2.1.14";
        }
        return appVersion;
    }
    /**
     * Takes effect for all events built after the call; passing null makes getAppVersion return
     * the fallback again.
     */
    public static void setAppVersion(String _appVersion) {
        appVersion = _appVersion;
    }

    /**
     * Create a Hashtable containing the ContextData vars that won't change with each event
     *
     * @return Hashtable with ContextData used every time: Device Id, Network connection state,
     *         App Name and Version
     */
    public static Hashtable<String, Object> constantContextData( Context context ) {
        // A new table on every call, so the action methods can add their own keys without
        // affecting any other event's data.
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        ADMS_Measurement.sharedInstance();

        // Hashtable rejects null values, so this put throws NullPointerException if the factory
        // returns no id, and the event is then never sent.
        contextData.put( "prop17", new DeviceUuidFactory(context).getDeviceUuid() );
        // Evaluated again for each event, so each one records connectivity at the moment it is
        // built: when Common.isNetworkAvailable returns false the value is "Offline".
        contextData.put( "prop18", (Common.isNetworkAvailable( context ) ? "Online" : "Offline") );
        // The app name and version are each sent twice, once as a prop and once as an eVar, the
        // same pairing the action methods use for their own values.
        contextData.put( "prop19", "GoMeals" );
        contextData.put( "prop20", getAppVersion() );
        contextData.put( "eVar16", "GoMeals" );
        contextData.put( "eVar17", getAppVersion() );

        return contextData;
    }

    public static void trackFirstRunOfApp(Context context) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        // putAll copies every constant key into the local table; any key put afterwards with the
        // same name replaces the constant value.
        contextData.putAll(constantContextData(context));

        // A null screen id is passed because this event is not tied to a screen; trackAppLaunch
        // has the same shape with event34.
        MetricsManager.trackActions("Android", null, "event1", contextData);
    }

    /**
     * Sends the screen id with a null event name and no extra keys, unlike the action methods,
     * which each name an event.
     */
    public static void trackScreenView(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData(context));

        MetricsManager.trackActions("Android", screenId, null, contextData);
    }

    /**
     * Metric to track a common entry into this screen to add food details
     *
     * @param context - Context to get device id and connectivity status
     * @param screenId - Screen ID to track custom link on
     *
     */
    public static void trackAddFood( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        // event2 marks this entry; the screen id is passed through unchanged, including when it is
        // null.
        MetricsManager.trackActions( "Android", screenId, "event2", contextData );
    }

    /**
     * Same shape as trackAddFood but with event3: constant data only, plus the screen id.
     */
    public static void trackCreateFavorites( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event3", contextData );
    }

    public static void trackViewRestaurantLocator( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event4", contextData );
    }

    public static void trackViewChartsScreen( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event5", contextData );
    }

    /**
     * Sends event6 with the search details. The order of the puts decides what is sent: prop3 and
     * eVar2 first hold foodSearchPhrase and are then replaced by foodSearchTerm. For phrase
     * "chicken salad", term "chicken" and 12 results, the table holds prop3 and eVar2 = "chicken",
     * prop4 and eVar3 = "12", and prop5 and eVar4 = "All Foods".
     */
    public static void trackSearchFood(Context context, String screenId, String foodSearchPhrase, String foodSearchTerm, Integer resultsCount) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );
                   contextData.put("prop3", foodSearchPhrase);
                   contextData.put("eVar2", foodSearchPhrase);
                   // The search type is fixed here, whereas trackFoodSearchType sends a
                   // caller-supplied type under the same two keys.
                   contextData.put("prop5", "All Foods");
                   contextData.put("eVar4", "All Foods");
                   // There is no null check, so a null resultsCount throws NullPointerException
                   // before trackActions runs; a null phrase or term likewise makes Hashtable.put
                   // throw.
                   contextData.put("prop4", resultsCount.toString());
                   contextData.put("eVar3", resultsCount.toString());

                   // These puts replace the phrase written above, so only the term reaches
                   // trackActions.
                   contextData.put("prop3", foodSearchTerm);
                   contextData.put("eVar2", foodSearchTerm);

        MetricsManager.trackActions( "Android", screenId, "event6", contextData );
    }

    /**
     * Constant data only, sent as event7; the custom food's name is sent separately by
     * trackSelectCustomFood under prop11 and eVar10.
     */
    public static void trackCreateCustomFood( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event7", contextData );
    }

    public static void trackViewFoodLogs(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event8", contextData );
    }

    public static void trackGPSOutOfRange( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event9", contextData );
    }

    public static void trackEditUserSettings( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

                   MetricsManager.trackActions( "Android", screenId, "event10", contextData );
    }

    /**
     * Each view method from here through trackViewSurvey sends constant data only, using event11
     * to event17 in declaration order.
     */
    public static void trackViewAbout( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event11", contextData );
    }

    public static void trackViewSanofi( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event12", contextData );
    }

    public static void trackViewCalorieKing( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event13", contextData );
    }

    public static void trackViewIntouch( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event14", contextData );
    }

    public static void trackViewFAQ( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event15", contextData );
    }

    public static void trackViewRateApp( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event16", contextData );
    }

    public static void trackViewSurvey( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event17", contextData );
    }

    /**
     * event18 carries only the constant data; none of the profile values are attached.
     */
    public static void trackSaveProfile(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event18", contextData );
    }

    /**
     * Sends event19 with constant data only; an activity name chosen while browsing goes out
     * separately through trackSelectActivityItem under prop13 and eVar12.
     */
    public static void trackBrowseActivity( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event19", contextData );
    }

    /**
     * Sends event20 with nothing beyond the constant data, unlike trackAddInsulin, which also
     * sends a units value.
     */
    public static void trackAddGlucose( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event20", contextData );
    }

    /**
     * Sends event36 with the units under prop36 and eVar36. No null check guards the units, so
     * null makes Hashtable.put throw NullPointerException and nothing is sent.
     * trackInsulinEntryAdded builds exactly the same payload.
     */
    public static void trackAddInsulin(Context context, String screenId, String unitsOfInsulin) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData( context ) );
        contextData.put("prop36", unitsOfInsulin);
        contextData.put("eVar36", unitsOfInsulin);

        MetricsManager.trackActions("Android", screenId, "event36", contextData);
    }

    /**
     * A null tag returns without tracking, which also keeps Hashtable.put from throwing. A tag
     * such as "Lunch" is sent as prop15 and eVar14 with event21.
     */
    public static void trackAddMealTag( Context context, String screenId, String mealTag ) {
        if( mealTag != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            contextData.putAll(constantContextData(context));
            contextData.put("prop15", mealTag);
            contextData.put("eVar14", mealTag);

            MetricsManager.trackActions("Android", screenId, "event21", contextData);
        }
    }

    /**
     * Uses the same guard as trackAddMealTag; the tag goes out as prop16 and eVar15 with event22.
     */
    public static void trackAddExerciseTag( Context context, String screenId, String exerciseTag ) {
        if( exerciseTag != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            contextData.putAll(constantContextData(context));
            contextData.put("prop16", exerciseTag);
            contextData.put("eVar15", exerciseTag);

            MetricsManager.trackActions("Android", screenId, "event22", contextData);
        }
    }

    /**
     * From here to trackSaveInsulinDetails the event numbers run from 23 to 33 in declaration
     * order, and the insulin variants take event37, event38 and event39. Of these methods, only
     * trackSaveInsulinDetails attaches a value beyond the constant data.
     */
    public static void trackEditFoodDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event23", contextData );
    }

    /**
     * Records the share choice as event24 without naming which target was picked; the next method
     * follows as event25.
     */
    public static void trackSelectShare(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event24", contextData );
    }

    public static void trackViewTwitter(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event25", contextData );
    }

    public static void trackEditActivity(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event26", contextData );
    }

    public static void trackEditBloodGlucose(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event27", contextData );
    }

    /**
     * Uses event37 rather than a number in its neighbours' 23 to 33 run, and attaches no units,
     * unlike trackSaveInsulinDetails.
     */
    public static void trackEditInsulin(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData( context ) );

        MetricsManager.trackActions("Android", screenId, "event37", contextData);
    }

    public static void trackDeleteFoodDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event28", contextData );
    }

    public static void trackSaveFoodDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event29", contextData );
    }

    public static void trackDeleteActivityDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event30", contextData );
    }

    public static void trackSaveActivityDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event31", contextData );
    }

    public static void trackDeleteBloodGlucoseDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event32", contextData );
    }

    public static void trackSaveBloodGlucoseDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event33", contextData );
    }

    public static void trackDeleteInsulinDetails(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData( context ) );

        MetricsManager.trackActions("Android", screenId, "event38", contextData);
    }

    /**
     * Uses the same prop36 and eVar36 keys as trackAddInsulin but sends event39, so saves and
     * additions are sent under different event names while sharing the units keys. A null units
     * value makes Hashtable.put throw.
     */
    public static void trackSaveInsulinDetails(Context context, String screenId, String unitsOfInsulin) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData( context ) );
        contextData.put("prop36", unitsOfInsulin);
        contextData.put("eVar36", unitsOfInsulin);

        MetricsManager.trackActions("Android", screenId, "event39", contextData);
    }

    /**
     * Passes a null screen id like trackFirstRunOfApp; the two differ only in sending event34
     * instead of event1.
     */
    public static void trackAppLaunch(Context context) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", null, "event34", contextData );
    }

    /**
     * Constant data only, sent as event35 against the given screen id.
     */
    public static void trackViewCompendium( Context context, String screenId ) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                   contextData.putAll( constantContextData( context ) );

        MetricsManager.trackActions( "Android", screenId, "event35", contextData );
    }

    // separate metric to track search term on current screen
    public static void trackFoodSearchTerm( Context context, String screenId, String foodSearchTerm ) {
        // A null term skips the call entirely. Otherwise only prop3 and eVar2 are added and null
        // is passed as the event name, unlike trackSearchFood, which sends the same keys with
        // event6.
        if( foodSearchTerm != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop3", foodSearchTerm);
                       contextData.put("eVar2", foodSearchTerm);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track search results count on current screen
    public static void trackFoodSearchResultCount( Context context, String screenId, Integer resultsCount ) {
        // The check is on the boxed Integer, so a zero count is still tracked: 0 becomes "0" in
        // prop4 and eVar3.
        if( null != resultsCount ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop4", resultsCount.toString());
                       contextData.put("eVar3", resultsCount.toString());

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track food search type on current screen
    public static void trackFoodSearchType( Context context, String screenId, String foodSearchType ) {
        // Writes the same prop5 and eVar4 keys that trackSearchFood fills with the fixed "All
        // Foods", so the caller can send any other type string.
        if( foodSearchType != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop5", foodSearchType);
                       contextData.put("eVar4", foodSearchType);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing a restaurant/grocery category on screen
    public static void trackSelectRestaurantCategory( Context context, String screenId, String restaurantCategory ) {
        // This method and the selection methods after it, through trackSelectAddGlucose, share one
        // shape. A null input returns without tracking; otherwise the value goes under one prop
        // and under the eVar whose number is one lower, with a null event name.
        if( restaurantCategory != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop6", restaurantCategory);
                       contextData.put("eVar5", restaurantCategory);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing a food item on screen
    public static void trackSelectFoodItem( Context context, String screenId, String selectedFood ) {
        if( selectedFood != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop7", selectedFood);
                       contextData.put("eVar6", selectedFood);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing the restaurant food item on screen
    public static void trackSelectRestaurantFood( Context context, String screenId, String restaurantFood ) {
        // Restaurant items use prop8 and eVar7 while grocery items use prop9 and eVar8, so the
        // same food name is recorded under different keys depending on its source.
        if( restaurantFood != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop8", restaurantFood);
                       contextData.put("eVar7", restaurantFood);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing the grocery food item on screen
    public static void trackSelectGroceryFood( Context context, String screenId, String groceryFood ) {
        if( groceryFood != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop9", groceryFood);
                       contextData.put("eVar8", groceryFood);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing the favorite food item on screen
    public static void trackSelectFavoriteFood( Context context, String screenId, String favoriteFood ) {
        // Favorite foods use prop10 and eVar9, so the value is kept apart from the restaurant,
        // grocery and custom food keys.
        if( favoriteFood != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop10", favoriteFood);
                       contextData.put("eVar9", favoriteFood);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing the custom food item on screen
    public static void trackSelectCustomFood( Context context, String screenId, String customFood ) {
        if( customFood != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop11", customFood);
                       contextData.put("eVar10", customFood);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track choosing the restaurant/grocery type on screen
    public static void trackSelectRestaurantType( Context context, String screenId, String restaurantType ) {
        // Writes prop12 and eVar11, separate from trackSelectRestaurantCategory's prop6 and eVar5,
        // so the category and the type are recorded under different keys.
        if( restaurantType != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop12", restaurantType);
                       contextData.put("eVar11", restaurantType);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track the activity item on screen
    public static void trackSelectActivityItem( Context context, String screenId, String activityItem ) {
        if( activityItem != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop13", activityItem);
                       contextData.put("eVar12", activityItem);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track the add glucose type on screen
    public static void trackSelectAddGlucose( Context context, String screenId, String addGlucoseType ) {
        if( addGlucoseType != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                       contextData.putAll( constantContextData( context ) );
                       contextData.put("prop14", addGlucoseType);
                       contextData.put("eVar13", addGlucoseType);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    // separate metric to track the insulin type on screen
    public static void trackSelectInsulinType( Context context, String screenId, String insulinType ) {
        // Breaks the one-lower pairing of the selection methods above: the insulin type uses 37
        // for both prop and eVar, as the insulin units use 36 for both.
        if( insulinType != null ) {
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            contextData.putAll( constantContextData( context ) );
            contextData.put("prop37", insulinType);
            contextData.put("eVar37", insulinType);

            MetricsManager.trackActions( "Android", screenId, null, contextData );
        }
    }

    /**
     * The error text is built from screenId itself, so for screen id "InsulinEntry" both prop40
     * and eVar40 hold "Input Error: InsulinEntry". A null screen id yields "Input Error: null"
     * instead of an exception, because string concatenation accepts null.
     */
    public static void trackInsulinInputError(Context context, String screenId) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData(context));
        contextData.put("prop40","Input Error: " + screenId);
        contextData.put("eVar40","Input Error: " + screenId);

        MetricsManager.trackActions("Android", screenId, "event40", contextData);
    }

    /**
     * Builds the same payload as trackAddInsulin, with event36 and the same units keys, so the two
     * methods send identical values. Null units make Hashtable.put throw.
     */
    public static void trackInsulinEntryAdded(Context context, String screenId, String unitsOfInsulinUsed) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData( context ) );
        contextData.put("prop36", unitsOfInsulinUsed);
        contextData.put("eVar36", unitsOfInsulinUsed);

        MetricsManager.trackActions("Android", screenId, "event36", contextData);
    }

    // tracks the Fitbit action chosen on screen
    public static void trackFitbitToggleButton(Context context, String screenId, String fitbitAction) {
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData(context));

        contextData.put("prop60", fitbitAction);
        contextData.put("eVar60", fitbitAction);

        MetricsManager.trackActions("Android", screenId, "event60", contextData);
    }

    /**
     * Track input errors for front end screens with a standard implementation
     *
     * @param context - Context used for identifying device etc
     * @param screenId - ID of the screen that the error is occurring on
     * @param inputErrorMessage - The type of error that is occurring (e.g., Please enter a serving size.)
     */
    public static void trackFitbitInputError(Context context, String screenId, String inputErrorMessage) {
        // Shares event40 and the prop40 and eVar40 keys with trackInsulinInputError, but puts the
        // message after the prefix instead of the screen id. For example, "Please enter a serving
        // size." becomes "Input Error: Please enter a serving size.", while screenId still goes as
        // the trackActions screen argument.
        final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.putAll(constantContextData(context));
        contextData.put("prop40", "Input Error: " + inputErrorMessage);
        contextData.put("eVar40", "Input Error: " + inputErrorMessage);

        MetricsManager.trackActions("Android", screenId, "event40", contextData);
    }


}
