/*
 * Gives SearchManager.getSearchableInfo a real answer from the manifest. It looks up the activity
 * with its meta-data, follows the default_searchable name once when the activity has no searchable
 * entry of its own, and then has the platform's own SearchableInfo builder parse the searchable
 * XML. An unknown activity or a missing XML resource ends in null.
 */
package com.alrelor.GoMeals.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The device's search service, as the host's part: getSearchableInfo reads the manifest as
 * Android does, the activity's own android.app.searchable meta-data or else that of the activity
 * its android.app.default_searchable meta-data names. Robolectric's own answer is always null, so
 * a search view could submit no query. Registered in robolectric.properties.
 */
@Implements(SearchManager.class)
public class SearchManagerShadow extends ShadowSearchManager {

    private static final String SEARCHABLE = "android.app.searchable";
    private static final String DEFAULT_SEARCHABLE = "android.app.default_searchable";

    @Implementation
    @Override
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = activityInfo(context, componentName);
        // The redirect happens only when the activity lacks its own searchable entry; a single hop
        // is taken, and the target's own default_searchable is never followed.
        if (activity != null && activity.metaData != null && !activity.metaData.containsKey(SEARCHABLE)
                && activity.metaData.containsKey(DEFAULT_SEARCHABLE)) {
            String name = activity.metaData.getString(DEFAULT_SEARCHABLE);
            activity = activityInfo(context, new ComponentName(activity.packageName,
                    name.startsWith(".") ? activity.packageName + name : name));
        }
        XmlResourceParser xml = (activity == null) ? null : activity.loadXmlMetaData(context.getPackageManager(), SEARCHABLE);
        if (xml == null) {
            return null;
        }
        // SearchableInfo.getActivityMetaData is not public, so it is called by reflection; the
        // ComponentName given is the activity that owns the XML, which after a redirect is the
        // named default one.
        return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, context),
                ClassParameter.from(XmlPullParser.class, xml),
                ClassParameter.from(ComponentName.class, new ComponentName(activity.packageName, activity.name)));
    }

    private static ActivityInfo activityInfo(Context context, ComponentName componentName) {
        try {
            // GET_META_DATA is needed or metaData comes back null; an unknown component gives null
            // here instead of an exception.
            return context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
