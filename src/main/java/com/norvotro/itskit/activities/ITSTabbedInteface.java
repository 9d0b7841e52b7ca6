/*
 * Declares one callback that receives a Context when a tab item is selected.
 */
package com.norvotro.itskit.activities;

import android.content.Context;

public interface ITSTabbedInteface {
    public void onTabItemSelected(Context context);
}
