/*
 * Wires the two tappable rows of the support layout. One row tracks the tap and opens the Twitter
 * support address in whatever app handles it. The other builds an email-support address with
 * device details and opens it in SupportWebViewActivity. getAppVersion supplies the app version
 * for that address.
 */
package com.alrelor.GoMeals.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

public class SupportFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_support, container, false);

        // surveyLayout holds the Twitter row and faqLayout holds the email row.
        LinearLayout surveyLayout = (LinearLayout) v.findViewById(R.id.twitter_layout);
        LinearLayout faqLayout = (LinearLayout) v.findViewById(R.id.email_layout);

        surveyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must implement Tracking, as SupportActivity does, or this cast
                // fails when the row is tapped.
                GMTrackingHelper.trackViewTwitter(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName());

                String calloutUrl = GlobalConstants.TWITTER_SUPPORT_URL;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(calloutUrl));
                startActivity(intent);
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The query string carries the OS release, the version from getAppVersion and the
                // client device ID; for example, a device on release 4.4 adds "&OSVersion=4.4".
                String calloutUrl = GlobalConstants.EMAIL_SUPPORT_URL +
                        "?UserAgent=AndroidPhone&OSVersion=" + Build.VERSION.RELEASE + "&appversion=" + getAppVersion() + "&cid=" + GoMealsSync.getClientDeviceID();


                Intent intent = new Intent(getSherlockActivity(), SupportWebViewActivity.class);
                // These extra keys are the same strings that SurveyWebViewActivity declares as
                // EXTRA_URL and EXTRA_TITLE.
                intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", calloutUrl);
                intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Support");
                startActivity(intent);
            }
        });
        return v;
    }

    public String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package to read its versionName.
            pInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception e) {
            Log.e("Package Info", "Exception",e);
        }

        String version = pInfo.versionName;

        // A package with no versionName gets a fixed fallback string, so the URL never carries
        // null.
        if (version == null)
            version = "2.1.14"; // Fallback when no version name is available

        return version;
    }

}
