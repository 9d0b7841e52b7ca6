/*
 * Contract for an activity that hosts a settings list: it supplies the ordered map from row
 * descriptor to setting for a group ID, and it receives button, sync and update callbacks that
 * carry the adapter, row position and title view.
 */
package com.alrelor.GoMeals.more;

import android.widget.TextView;

import com.alrelor.GoMeals.userdb.UserSetting;

import java.util.LinkedHashMap;

public interface SettingsListActivity {
    LinkedHashMap<ListViewRowDescriptor, UserSetting> getSettings(String settingsGroupID);
    void buttonClicked(String actionID, GeneralFragment.UserSettingListAdapter listAdapter, int position, TextView rowTitle);
    void onSync(GeneralFragment.UserSettingListAdapter listAdapter, int position, TextView rowTitle);
    void onUpdateSetting(String actionID, UserSetting setting);
}
