/*
 * A WebViewActivity that requests the indeterminate-progress window feature before the superclass
 * sets itself up.
 */
package com.alrelor.GoMeals.more;

import android.os.Bundle;
import android.view.Window;

public class SupportWebViewActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
    }
}
