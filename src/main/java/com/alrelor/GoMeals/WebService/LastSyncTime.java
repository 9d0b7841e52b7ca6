/*
 * Saves one last-sync time string per kind of synced record in ITSApplication settings: plates and
 * plate items, favorite lists and their items, custom list items, activity readings, types,
 * intensities, favorite items and lists, day summary items and groups, blood glucose days and
 * items, insulin days and items, and user settings. Each get and set pair uses its own key,
 * nothing is cached in memory, and values persist across runs. Callers choose the format; nothing
 * here parses or checks it.
 */
package com.alrelor.GoMeals.WebService;

import com.norvotro.itskit.ITSApplication;

public class LastSyncTime {
    /**
     * Returns getSetting's result unchanged; GoMealsSync treats both null and "" from getSetting
     * as unset, so callers here should expect either for a key that was never saved.
     */
    public static String getUserPlateLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERPLATE");
        return val;
    }
    /**
     * Overwrites the saved value without comparing it, so an earlier time passed in replaces a
     * later one.
     */
    public static void setUserPlateLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERPLATE",lastSyncTime);
    }
    /**
     * Plate items have a key apart from plates, so setting one time leaves the other as it was.
     */
    public static String getUserPlateItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERPLATEITEM");
        return val;
    }
    public static void setUserPlateItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERPLATEITEM",lastSyncTime);
    }
    /**
     * Favorite lists and their items likewise keep two separate times.
     */
    public static String getUserFavoriteListLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERFAVORITELIST");
        return val;
    }
    public static void setUserFavoriteListLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERFAVORITELIST",lastSyncTime);
    }
    public static String getUserFavoriteListItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERFAVORITELISTITEM");
        return val;
    }
    public static void setUserFavoriteListItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERFAVORITELISTITEM",lastSyncTime);
    }
    /**
     * Only custom list items have a time; there is no separate one for the custom lists
     * themselves.
     */
    public static String getUserCustomListItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERCUSTOMLISTITEM");
        return val;
    }
    public static void setUserCustomListItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERCUSTOMLISTITEM", lastSyncTime);
    }
    /**
     * Each getter is tied to its key string exactly; changing a key makes any time saved under the
     * old key unreachable.
     */
    public static String getUserActivityReadingLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERACITVITYREADING");
        return val;
    }
    public static void setUserActivityReadingLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERACITVITYREADING",lastSyncTime);
    }
    public static String getUserActivityTypeLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERACTIVITYTYPE");
        return val;
    }
    public static void setUserActivityTypeLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERACTIVITYTYPE",lastSyncTime);
    }
    /**
     * Activity intensity has its own time, separate from activity readings and types.
     */
    public static String getUserActivityIntensityLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERACTIVITYINTENSITY");
        return val;
    }
    public static void setUserActivityIntensityLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERACTIVITYINTENSITY",lastSyncTime);
    }
    public static String getUserActivityFavouriteItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERACTIVITYFAVORITEITEM");
        return val;
    }
    public static void setUserActivityFavouriteItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERACTIVITYFAVORITEITEM",lastSyncTime);
    }
    public static String getUserActivityFavoriteListLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERACTIVITYFAVORITELIST");
        return val;
    }
    public static void setUserActivityFavoriteListLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERACTIVITYFAVORITELIST",lastSyncTime);
    }
    /**
     * Day summary items and groups keep separate times under their own keys.
     */
    public static String getDaySummaryItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_DAYSUMMARYITEM");
        return val;
    }
    public static void setDaySummaryItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_DAYSUMMARYITEM", lastSyncTime);
    }
    public static String getDaySummaryGroupLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_DAYSUMMARYGROUP");
        return val;
    }
    public static void setDaySummaryGroupLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_DAYSUMMARYGROUP",lastSyncTime);
    }
    /**
     * Blood glucose days and items each have their own time.
     */
    public static String getUserBloodGlucoseDayLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_BLOODGLUCOSEDAY");
        return val;
    }
    public static void setUserBloodGlucoseDayLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_BLOODGLUCOSEDAY",lastSyncTime);
    }
    public static String getUserBloodGlucoseItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_BLOODGLUCOSEITEM");
        return val;
    }
    public static void setUserBloodGlucoseItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_BLOODGLUCOSEITEM",lastSyncTime);
    }

    /**
     * Insulin days and items each have their own time, separate from the blood glucose ones.
     */
    public static String getUserInsulinDayLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_INSULIN_DAY");
        return val;
    }
    public static void setUserInsulinDayLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_INSULIN_DAY",lastSyncTime);
    }
    public static String getUserInsulinItemLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_INSULIN_ITEM");
        return val;
    }
    public static void setUserInsulinItemLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_INSULIN_ITEM", lastSyncTime);
    }

    /**
     * The user settings time is held in settings only; the like-named public fields in GoMealsSync
     * are not updated by these methods.
     */
    public static String getUserSettingsLastSyncTime() {
        String val = ITSApplication.getSetting("LAST_SYNC_TIME_USERSETTINGS");
        return val;
    }
    public static void setUserSettingsLastSyncTime(String lastSyncTime) {
        ITSApplication.saveSetting("LAST_SYNC_TIME_USERSETTINGS", lastSyncTime);
    }
}
