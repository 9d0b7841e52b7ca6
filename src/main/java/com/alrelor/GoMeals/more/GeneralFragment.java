/*
 * Shows one group of user settings as a list and writes every edit back to the host activity.
 * onResume takes the group name from the fragment arguments, or else from the one saved earlier,
 * and asks the host (a SettingsListActivity) for a LinkedHashMap of row descriptors to settings.
 * It wraps that map in UserSettingListAdapter, then rebinds it on the main thread through the
 * single-thread pool and the handler. The adapter inflates a layout per row type and gives it to a
 * ViewHolder, which wires text watchers, pickers, dialogs and toggle listeners that call
 * UpdateSetting or the host's onUpdateSetting. Toggle rows start Facebook, Twitter and Fitbit
 * login and logout flows, whose results come back through the two delegate fields; those flip
 * toggles under the dontCallMethod flag and add or remove the Fitbit sub-settings row in the
 * shared mDescriptors list.
 */
package com.alrelor.GoMeals.more;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockListFragment;
import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.Global.GlobalConstants;
import com.alrelor.GoMeals.GoMealsApplication;
import com.alrelor.GoMeals.MainActivity;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.Authentication.FitbitLoginPostResponse;
import com.alrelor.GoMeals.WebService.Authentication.FitbitLogoutPostResponse;
import com.alrelor.GoMeals.WebService.Authentication.FitbitSyncManager;
import com.alrelor.GoMeals.WebService.Authentication.TwitterLoginResponse;
import com.alrelor.GoMeals.WebService.Authentication.TwitterSyncManager;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.WebService.SyncError;
import com.alrelor.GoMeals.authentication.FacebookTwitterLogin;
import com.alrelor.GoMeals.authentication.FitbitLogin;
import com.alrelor.GoMeals.authentication.LoginActivity;
import com.alrelor.GoMeals.data.SettingsManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A list fragment that also reports a screen name for tracking and logs a screen view when its tab
 * is selected.
 */
public class GeneralFragment extends SherlockListFragment implements ITSTabbedInteface, Tracking

{

    /**
     * Adapter that displays the user setting objects in the ListView
     */
    private UserSettingListAdapter mListAdapter;
    /**
     * Map containing the user settings objects
     */
    private LinkedHashMap<ListViewRowDescriptor, UserSetting> mUserSettings;
    /**
     * Asynchronous task for populating the ListView rows
     */
    private final ExecutorService mPool = Executors.newSingleThreadExecutor();
    /**
     * List of row descriptor associated with each row in the listview
     */
    private List<ListViewRowDescriptor> mDescriptors = null;
    /**
     * Reference to the Fitbit ToggleButton
     */
    private static ToggleButton fitbitToggleButton;
    /**
     * Last toggle whose checked state changed. Dialog buttons and the login and logout delegates
     * flip this one back when an action is cancelled or fails.
     */
    CompoundButton currentButtonView;
    /**
     * One-shot flag set just before a programmatic setChecked. The next onCheckedChanged clears it
     * and returns without acting, so reverting a toggle does not start another login or logout.
     */
    boolean dontCallMethod;
    /**
     * Created in onResume on the main thread. The delegate runnables compare its looper with the
     * current one before they touch views.
     */
    private Handler handler;
    /**
     * Obtained in onCreateView, so it exists before any row listener or delegate reads the Fitbit
     * login setting.
     */
    private SettingsManager settingsManager;
    /**
     * Taken from the "ScreenName" argument in onResume; screenName() falls back to
     * screenNameGeneral while it is null.
     */
    String screenName;
    String screenNameGeneral = "General";
    /**
     * Set when logging out of the app account unchecks a connected Fitbit toggle. The Fitbit-off
     * branch then clears it and skips the disconnect dialog.
     */
    private boolean hasUserLoggedOut = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);// call the
        // super
        // call
        // to
        // super
        // class
        // method
        View view = inflater.inflate(R.layout.fragment_more_profile_general,
                container, false); // Inflate the parent view

        // Fetched here, ahead of onResume, because the toggle listeners and delegates bound to
        // rows need it.
        settingsManager = SettingsManager.getInstance(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        // new Handler() binds to the looper of the calling thread, which is the main thread during
        // onResume.
        handler = new Handler();
        // The spinner stays visible until setUserSettings hides it after the list is bound.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        // Find the activity so we can access the user settings
        final SettingsListActivity parentActivity = (SettingsListActivity) getSherlockActivity();
        // The fragment needs an arguments bundle; getString is called on it with no null check.
        screenName = getArguments().getString("ScreenName");
        String settingsToLoad = getArguments().getString("SettingsToLoad");
        // Picks the settings group. If the arguments give "X", it is saved and used. If the
        // arguments are empty but "X" was saved before, the saved "X" is used. If both are empty,
        // nothing is loaded and the list is left as it was.
        if (settingsToLoad != null && !settingsToLoad.equals("")) {
            // We are being given a new group of settings to load. Stored the
            // value so we can use
            // it if we get re-created
            GoMealsApplication.saveSetting("SettingsToLoad", settingsToLoad);
        } else {
            // Check to see if we have a set of settings that we saved
            settingsToLoad = GoMealsApplication.getSetting("SettingsToLoad");
            if (settingsToLoad == null || settingsToLoad.equals("")) {
                // The early return still calls super.onResume, which the fragment lifecycle
                // requires.
                super.onResume();
                return;
            }
        }
        mUserSettings = parentActivity.getSettings(settingsToLoad);
        getListView().setFooterDividersEnabled(false);
        // The adapter constructor also rebuilds mDescriptors from the map's keys, so each resume
        // resets any Fitbit row that was added to or removed from the list.
        mListAdapter = new UserSettingListAdapter(getSherlockActivity(),
                mUserSettings);
        setListAdapter(mListAdapter);

        // The pool thread only posts back to handler, so setUserSettings runs on the main thread
        // once onResume has returned. The single-thread pool queues repeated resumes in order.
        mPool.execute(new Runnable() {

            public void run() {
                // Once we have values make sure we see them
                handler.post(new Runnable() {
                    public void run() {
                        setUserSettings(mUserSettings);
                    }
                });
            }
        });
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces the map on the fragment and on the adapter but leaves mDescriptors alone, so the
     * new map must be keyed by the same descriptors. It calls notifyDataSetChanged and so must run
     * on the main thread; it also hides the spinner shown in onResume.
     */
    public void setUserSettings(LinkedHashMap<ListViewRowDescriptor, UserSetting> settings) {
        mUserSettings = settings;
        mListAdapter.mSettings = settings;
        mListAdapter.notifyDataSetChanged();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Adapter to display the user settings in a ListView
     */
    public class UserSettingListAdapter extends BaseAdapter {

        /**
         * Obtained from the context's layout inflater service and used to build every row view.
         */
        private final LayoutInflater mInflater;
        /**
         * The empty map is replaced by the constructor argument straight away.
         */
        private LinkedHashMap<ListViewRowDescriptor, UserSetting> mSettings = new LinkedHashMap<ListViewRowDescriptor, UserSetting>();
        /**
         * Row position of the last EditText that took focus. The focus listener reads it from the
         * view id, which setEditor sets to the position; -1 means no row yet.
         */
        private int currentlyFocusedRow;

        /**
         * The descriptor list follows the LinkedHashMap's insertion order. For a map with keys A,
         * B, C, rows 0, 1 and 2 show A, B and C.
         */
        public UserSettingListAdapter(Context context, LinkedHashMap<ListViewRowDescriptor, UserSetting> userSettingMap) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentlyFocusedRow = -1;
            mSettings = userSettingMap;
            mDescriptors = new ArrayList<ListViewRowDescriptor>(userSettingMap.keySet());
        }

        /**
         * The row count comes from mDescriptors, not from the map, so adding or removing the
         * Fitbit descriptor changes the list without touching the settings map.
         */
        public int getCount() {
            return mDescriptors.size();
        }

        /**
         * Returns null if the descriptor at this position is not a key of mSettings.
         */
        public Object getItem(int position) {
            return mSettings.get(mDescriptors.get(position));
        }

        /**
         * Changes the UserSetting object in place, then passes its key and the same object to the
         * host's onUpdateSetting. The position must be valid in mDescriptors, and its descriptor
         * must map to a setting.
         */
        public void UpdateSetting(String value, int position) {
            mSettings.get(mDescriptors.get(position)).setValue(value);
            SettingsListActivity parentActivity = (SettingsListActivity) getSherlockActivity();
            parentActivity.onUpdateSetting(
                    mSettings.get(mDescriptors.get(position)).getKey(),
                    mSettings.get(mDescriptors.get(position)));

        }

        /**
         * Looks up the row by descriptor equality. A descriptor missing from mDescriptors gives
         * index -1, which the list get rejects with IndexOutOfBoundsException.
         */
        public void UpdateSetting(ListViewRowDescriptor listViewRowDescriptor,
                                  String value) {

            int position = mDescriptors.indexOf(listViewRowDescriptor);
            UpdateSetting(value, position);
        }

        public ListViewRowDescriptor getDescriptor(int position) {
            return mDescriptors.get(position);
        }

        /**
         * Row ids are the positions, so they change whenever mDescriptors is edited.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row view. A recycled view is kept only if its holder was built for
         * the same row type and title. Otherwise a layout is inflated for the row type and a fresh
         * ViewHolder wires it. Then the descriptor and setting are bound, in that order.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            UserSetting setting = (UserSetting) getItem(position);
            ListViewRowDescriptor rowDescriptor = getDescriptor(position);
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }

            // Is the item view the wrong type for this section? If so force a
            // new view creation
            if (holder != null) {
                // The title is compared with != on the String objects, so a recycled holder
                // survives only with the same row type and the identical title object.
                if (holder.m_descriptor.rowType != rowDescriptor.rowType
                        || holder.m_descriptor.rowTitle != rowDescriptor.rowTitle) {
                    convertView = null;
                }
            }

            // If the listview was not recreated then re-use the convertview we
            // have now
            if (convertView == null) {
                // A new holder is made for each inflated view, so the setEditor overloads start
                // with no previous EditText.
                holder = new ViewHolder();
                switch (rowDescriptor.rowType) {
                    case ACTIVITY_SELECTOR:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_activity_select_row, null);
                        holder.setLabel(position, (TextView) convertView.findViewById(R.id.txtTitle));
                        // The click resolves the descriptor at thePos when it happens. If
                        // mDescriptors has shifted by then, it opens whatever target is at that
                        // position.
                        holder.listener = new View.OnClickListener() {
                            int thePos = position;

                            public void onClick(View v) {
                                ListViewRowDescriptor descriptor = getDescriptor(thePos);
                                Intent activity = new Intent(v.getContext(), descriptor.targetActivity);
                                v.getContext().startActivity(activity);
                            }
                        };
                        break;
                    case ACTIVITY_SELECTOR_WITH_TEXT:
                        convertView = mInflater.inflate(R.layout.listview_general_twotextlabels_row, null);
                        holder.setLabel(position, (TextView) convertView.findViewById(R.id.title));
                        holder.setValue(position, (TextView) convertView.findViewById(R.id.valueTxt));
                        int thePos = position;
                        // This row opens its target activity only while the user is not logged in.
                        holder.setListener(getDescriptor(thePos));
                        break;
                    case SINGLE_PICKER:
                        convertView = mInflater.inflate(R.layout.listview_general_twotextlabels_row, null);
                        holder.setSinglePicker(position,
                                (TextView) convertView.findViewById(R.id.title),
                                (TextView) convertView.findViewById(R.id.valueTxt),
                                rowDescriptor,
                                (TextView) convertView.findViewById(R.id.units));
                        // The Year of Birth row is disabled while the host, which must be a
                        // BrowseUserProfileActivity here, reports isFitbitValueSet. A disabled row
                        // view does not deliver its click, so the picker cannot open. The state is
                        // set only when the view is inflated.
                        if (rowDescriptor.rowTitle.equals("Year of Birth")) {
                            if (((BrowseUserProfileActivity) getActivity()).isFitbitValueSet) {
                                convertView.setEnabled(false);
                            } else {
                                convertView.setEnabled(true);
                            }
                        } else {
                            convertView.setEnabled(true);
                        }
                        break;
                    case HEIGHT_ENTRY:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_twotextlabels_row, null);
                        // The height picker joins two picked values with a space. The row is
                        // disabled in the same way as Year of Birth.
                        holder.setPicker(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                (TextView) convertView.findViewById(R.id.valueTxt));

                        if (rowDescriptor.rowTitle.equals("Height")) {
                            if (((BrowseUserProfileActivity) getActivity()).isFitbitValueSet) {
                                convertView.setEnabled(false);
                            } else {
                                convertView.setEnabled(true);
                            }
                        } else {
                            convertView.setEnabled(true);
                        }
                        break;
                    case TIME_ENTRY:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_twotextlabels_row, null);
                        // Opens a 12-hour time picker and stores the time as text such as "7:05
                        // pm".
                        holder.setTime(position,
                                (TextView) convertView.findViewById(R.id.title),
                                (TextView) convertView.findViewById(R.id.valueTxt));

                        break;
                    case DATE_PICKER:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_twotextlabels_row, null);
                        // Opens a date picker but stores only the chosen year.
                        holder.setCalendar(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                (TextView) convertView.findViewById(R.id.valueTxt));
                        break;
                    case BUTTON_WITH_TEXT:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_button_with_text, null);
                        ListViewRowDescriptor descriptor = getDescriptor(position);
                        // Both the button and the whole row forward clicks to the host's
                        // buttonClicked with the descriptor's actionID.
                        holder.setButtonWithText(
                                position,
                                descriptor.targetActivity,
                                (Button) convertView.findViewById(R.id.row_button),
                                (TextView) convertView.findViewById(R.id.header_title));
                        break;

                    case CAPITALIZE_TEXT_ENTRY:

                        convertView = mInflater.inflate(
                                R.layout.listview_general_entry_row, null);
                        EditText capEditView = (EditText) convertView.findViewById(R.id.edit_field);
                        // Requests word capitalization for the text entry rows.
                        capEditView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        holder.setEditor(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                capEditView
                        );
                        // Weight is limited to 3 characters and a numeric keypad.
                        // updateUserSetting later replaces this filter array if the descriptor has
                        // a maxSize above 0.
                        if (rowDescriptor.rowTitle.equals("Weight")) {
                            holder.m_editTextSetting.setFilters(Common.lengthFilter(3));
                            holder.m_editTextSetting.setInputType(InputType.TYPE_CLASS_NUMBER);
                            holder.m_editTextSetting.setRawInputType(Configuration.KEYBOARD_12KEY);
                        } else if (rowDescriptor.rowTitle.equals("Name")) {
                            // Name input is passed through the shared character filter, which
                            // shows the given validation message.
                            holder.m_editTextSetting.setFilters(Common.characterFilterForName(getActivity(),
                                    "Validation Error", "Name must be alphanumeric or symbol ( - or . )"));
                        }

                        // Weight editing is disabled under the same isFitbitValueSet condition as
                        // Height and Year of Birth.
                        if (rowDescriptor.rowTitle.equals("Weight")) {
                            if (((BrowseUserProfileActivity) getActivity()).isFitbitValueSet) {
                                capEditView.setEnabled(false);
                            } else {
                                capEditView.setEnabled(true);
                            }
                        } else {
                            capEditView.setEnabled(true);
                        }

                        break;
                    case SINGLE_UNIT_ENTRY:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_unit_row, null);
                        // The units label is filled from the descriptor in updateUserSetting.
                        // afterTextChanged strips minus signs only for this row type.
                        holder.setEditor(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                (EditText) convertView.findViewById(R.id.edit_field),
                                (TextView) convertView.findViewById(R.id.units));
                        break;

                    case SINGLE_TEXT_ENTRY:

                        convertView = mInflater.inflate(
                                R.layout.listview_general_entry_row, null);
                        holder.setEditor(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                (EditText) convertView.findViewById(R.id.edit_field));
                        break;
                    case EMAIL_ENTRY:

                        convertView = mInflater.inflate(
                                R.layout.listview_general_entry_row, null);

                        EditText emailEditView = (EditText) convertView.findViewById(R.id.edit_field);
                        // Email entry gets the email address input variation.
                        emailEditView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        holder.setEditor(
                                position,
                                (TextView) convertView.findViewById(R.id.title),
                                emailEditView
                        );

                        break;
                    case SWITCH_ENTRY:
                        convertView = mInflater.inflate(
                                R.layout.listview_general_toggle_row, null);
                        // The initial checked state is set before setToggle attaches the listener,
                        // so these setChecked calls start no login or logout.
                        ToggleButton switchToggle = (ToggleButton) convertView
                                .findViewById(R.id.edit_field);
                        //Set the button state
                        if (rowDescriptor.rowTitle.equals("Go Meals")) {
                            // The app-account toggle follows the global logged-in setting ("1" for
                            // logged in), not the row's own setting value.
                            if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                                switchToggle.setChecked(true);
                            } else {
                                switchToggle.setChecked(false);
                            }
                        } else if (rowDescriptor.rowTitle.equals("Fitbit")) {
                            // Keep a reference to the Fitbit toggle so the sync callbacks can update it
                            fitbitToggleButton = switchToggle;
                            // The Fitbit toggle is shown off whenever the app account is logged
                            // out, whatever the stored Fitbit value is.
                            if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("0")) {
                                switchToggle.setChecked(false);
                            } else if (setting.getValue().equals("1")) {
                                switchToggle.setChecked(true);
                            } else {
                                switchToggle.setChecked(false);
                            }
                        } else if (rowDescriptor.onValue != null) {
                            if (rowDescriptor.onValue.equals(setting.getValue())) {
                                switchToggle.setChecked(true);
                            } else {
                                switchToggle.setChecked(false);
                            }
                        } else if (rowDescriptor.offValue != null) {
                            if (rowDescriptor.offValue.equals(setting.getValue())) {
                                switchToggle.setChecked(true);
                            } else {
                                switchToggle.setChecked(false);
                            }
                        } else {
                            if (setting.getValue().equals("1")) {
                                switchToggle.setChecked(true);
                            } else {
                                switchToggle.setChecked(false);
                            }
                        }
                        // Set the toggle background image if one was
                        // specified
                        if (rowDescriptor.toggleDraw != null) {
                            // A descriptor can supply its own background for the switch.
                            switchToggle.setBackgroundDrawable(rowDescriptor.toggleDraw);
                        }
                        holder.setToggle(position, (TextView) convertView.findViewById(R.id.title), switchToggle, rowDescriptor);
                        break;
                    case HEADER:
                        // Headers and footers use a labelled layout only when the row has a
                        // non-empty title; otherwise they use a plain spacer layout.
                        if (rowDescriptor.rowTitle != null && !rowDescriptor.rowTitle.equals("")) {
                            convertView = mInflater.inflate(R.layout.listview_general_transparent_with_text_header, null);
                            TextView theLabel = (TextView) convertView.findViewById(R.id.header_title);
                            holder.setLabel(position, theLabel);
                        } else {
                            convertView = mInflater.inflate(R.layout.listview_general_transparent_header, null);
                        }
                        break;
                    case FOOTER:
                        if (rowDescriptor.rowTitle != null && !rowDescriptor.rowTitle.equals("")) {
                            convertView = mInflater.inflate(R.layout.listview_general_transparent_with_text_footer, null);
                            TextView theLabel = (TextView) convertView.findViewById(R.id.header_title);
                            holder.setLabel(position, theLabel);
                        } else {
                            convertView = mInflater.inflate(R.layout.listview_general_transparent_header, null);
                        }
                        break;
                }
                // The holder is stored on the view so later getView calls can check it and reuse
                // the view.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //Set the event handler for the various rows (if it was specified in the descriptor) and will update the
            // user setting
            //  map when things change
            convertView.setOnClickListener(holder.listener);

            // setDescriptor runs before updateUserSetting, because updateUserSetting reads the
            // descriptor's maxSize, title and units string.
            holder.setDescriptor(rowDescriptor);
            // For edit rows, the setText inside this call reaches the holder's own TextWatcher.
            // The bound value is therefore written back to the setting and sent to the host on
            // every bind.
            holder.updateUserSetting(setting);

            if (holder.m_editTextSetting != null) {
                // On focus, records the row position, which setEditor stored as the EditText id,
                // in currentlyFocusedRow.
                holder.m_editTextSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            EditText etSetting = (EditText) v;
                            if (etSetting.requestFocus()) {
                                currentlyFocusedRow = v.getId();
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views and listeners and watches its own EditText, so each row's text changes
     * go to its own UserSetting.
     */
    class ViewHolder implements TextWatcher {
        EditText m_editTextSetting;
        TextView m_label;
        TextView m_value;
        UserSetting m_userSetting;
        View.OnClickListener listener;
        OnCheckedChangeListener toggleListener;
        ListViewRowDescriptor m_descriptor;
        TextView m_units;

        /**
         * Sets the label to use with this setting
         *
         * @param theLabel the label
         */
        public void setLabel(int postion, TextView theLabel) {
            m_label = theLabel;
        }

        /**
         * Sets the value text view to use with this list item
         *
         * @param theValue
         */
        public void setValue(int postion, TextView theValue) {
            m_value = theValue;
        }

        /**
         * Sets the descriptor for this item view
         *
         * @param descriptor
         */
        public void setDescriptor(ListViewRowDescriptor descriptor) {
            // Applies the row title to the label and the descriptor's hint to whichever of the
            // edit field or value view this row has.
            m_descriptor = descriptor;
            if (m_label != null) {
                m_label.setText(descriptor.rowTitle);
            }

            if (m_editTextSetting != null) {
                m_editTextSetting.setHint(m_descriptor.valueHint);
            }

            if (m_value != null) {
                m_value.setHint(m_descriptor.valueHint);
            }
        }

        /**
         * Stores the position as the EditText id so the focus listener in getView can report the
         * row. The holder registers itself as the text watcher.
         */
        public void setEditor(final int position, TextView theLabel, EditText theEditor) {
            //Remove any listener that has already been set on the view as it will be re-used by a different row
            if (m_editTextSetting != null) {
                m_editTextSetting.addTextChangedListener(null);
                m_editTextSetting.setHint(m_descriptor.valueHint);
            }

            m_editTextSetting = theEditor;
            m_label = theLabel;
            m_editTextSetting.setId(position);
            m_editTextSetting.addTextChangedListener(this);
        }

        /**
         * The same as the editor setup above, plus a units label that updateUserSetting fills from
         * the descriptor.
         */
        public void setEditor(int postion, TextView theLabel,
                              EditText theEditor, TextView units) {

            //Remove any listener that has already been set on the view as it will be re-used by a different row
            if (m_editTextSetting != null) {
                m_editTextSetting.addTextChangedListener(null);
                m_editTextSetting.setHint(m_descriptor.valueHint);
            }
            m_editTextSetting = theEditor;
            m_label = theLabel;
            m_editTextSetting.setId(postion);
            m_editTextSetting.addTextChangedListener(this);
            m_units = units;
        }

        /**
         * The picker opens on today's date. Choosing 12 March 1990 stores and shows "1990", saved
         * by position through UpdateSetting.
         */
        public void setCalendar(final int position, TextView theLabel,
                                TextView theValue) {
            m_label = theLabel;
            m_value = theValue;
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    // the callback received when the user "sets" the Date in
                    // the
                    // DatePickerDialog
                    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            mListAdapter.UpdateSetting(
                                    String.format("%d", year), position);
                            m_value.setText(String.format("%d", year));
                        }
                    };
                    Calendar cal = Calendar.getInstance();
                    int nYear = cal.get(Calendar.YEAR);
                    int nMonth = cal.get(Calendar.MONTH);
                    int nDay = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePicker = new DatePickerDialog(
                            GeneralFragment.this.getActivity(), dateListener,
                            nYear, nMonth, nDay);

                    datePicker.show();
                }
            };
        }

        /**
         * The listener is set on the button here and also becomes the row click listener in
         * getView. m_descriptor is checked at click time, when setDescriptor has already run.
         */
        public void setButtonWithText(final int position,
                                      final Class<? extends FragmentActivity> targetActivity, Button button, TextView theValue) {
            m_value = theValue;
            listener = new View.OnClickListener() {
                public void onClick(View v) {

                    // Pass the button press back to the activity so it can handle the action

                    SettingsListActivity parentActivity = (SettingsListActivity) getSherlockActivity();
                    if (m_descriptor != null) {
                        parentActivity.buttonClicked(m_descriptor.actionID, mListAdapter, position, m_value);
                    }
                }
            };
            button.setOnClickListener(listener);
        }

        /**
         * The picker opens at the stored time. The stored value is parsed with "h:mm aa", and on a
         * parse failure it logs and opens at the current time. A pick of 19:05 is formatted as
         * "7:05 PM" and saved lowercased as "7:05 pm".
         */
        public void setTime(final int position, TextView theLabel,
                            TextView theValue) {
            m_label = theLabel;
            m_value = theValue;
            listener = new View.OnClickListener() {
                public void onClick(View v) {

                    OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            cal.set(Calendar.MINUTE, minute);
                            SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa", Locale.US);
                            sdf.setCalendar(cal);
                            String newTime = sdf.format(cal.getTime()).toLowerCase(Locale.US);
                            // This row updates by descriptor lookup, unlike the date and height
                            // pickers, which update by position.
                            mListAdapter.UpdateSetting(m_descriptor, newTime);
                            m_value.setText(newTime);
                        }
                    };

                    String time = m_userSetting.getValue();
                    Date theDate = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa", Locale.US);
                    try {
                        theDate = sdf.parse(time);

                    } catch (ParseException ex) {
                        Log.e(getClass().getName(), "Exception", ex);

                    }

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(theDate);
                    // create a new TimePickerDialog with values you want to show
                    TimePickerDialog timePicker = new TimePickerDialog(
                            GeneralFragment.this.getActivity(), timeListener,
                            cal.get(Calendar.HOUR_OF_DAY),
                            cal.get(Calendar.MINUTE), false);
                    // show
                    timePicker.show();
                }
            };
        }

        /**
         * The listener branches on the checked state and the row title. The Gender and Auto Sync
         * rows write values directly, while account rows start logins or show confirmation
         * dialogs. Each path that reverts the toggle on purpose sets dontCallMethod first.
         */
        public void setToggle(final int position, TextView theLabel,
                              final ToggleButton toggle, ListViewRowDescriptor descriptor) {
            m_label = theLabel;
            m_descriptor = descriptor;
            toggleListener = new OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Saved so that dialogs and async delegates later revert this exact toggle.
                    currentButtonView = buttonView;
                    final Context context = buttonView.getContext();
                    //Create the facebook/twitter login object
                    final FacebookTwitterLogin facebookTwitterLogin = new FacebookTwitterLogin();

                    final FitbitLogin fitBitLogin = new FitbitLogin();
                    //Override what happens. Basically when the button changes it will update the value
                    if (dontCallMethod) {
                        dontCallMethod = false;
                    } else if (isChecked) {
                        if (m_descriptor.rowTitle.equals("Gender")) {

                            if (m_descriptor.onValue != null) {
                                mListAdapter.UpdateSetting(m_descriptor.onValue,
                                        position);
                            }
                        } else if (m_descriptor.rowTitle.equals("Go Meals")) {
                            //Call log in
                            Intent intent = new Intent(
                                    buttonView.getContext(),
                                    LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("popLoginScreen", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            buttonView.getContext().startActivity(intent);

                        } else if (m_descriptor.rowTitle.equals("Facebook")) {
                            //Call api on facebook login
                            facebookTwitterLogin.loginFaceBookUser(context);
                        } else if (m_descriptor.rowTitle.equals("Twitter")) {
                            ((BrowseUserProfileActivity) getActivity()).showProgressBar("Signing in ...");
                            facebookTwitterLogin.loginTwitterUser(context, twitterSyncManagerDelegate);
                        } else if (m_descriptor.rowTitle.equals("Fitbit")) {
                            GMTrackingHelper.trackFitbitToggleButton(getActivity(), screenName(), "Fit Bit On");
                            // Fitbit can be connected only while logged in to the app and online,
                            // and only when IsFitbitLogin is "0" or empty. If it is already
                            // connected, the toggle is quietly reverted under the flag.
                            if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                                if (Common.isNetworkAvailable(context)) {

                                    final UserSetting fitbitSetting = settingsManager.getUserSetting("IsFitbitLogin");
                                    if (fitbitSetting.getValue().equals("0") || fitbitSetting.getValue().equals("")) {

                                        ((BrowseUserProfileActivity) getActivity()).showProgressBar("Signing in ...");
                                        // Fitbit is not connected yet, start the login process
                                        fitBitLogin.loginFitbit(context, fitbitSyncManagerDelegate);
                                    } else {
                                        dontCallMethod = true;
                                        currentButtonView.setChecked(false);
                                    }
                                } else {
                                    /*only pop an alert box and hide own prompt*/
                                    Common.showAlert("Please connect to Internet", null, getActivity());
                                    currentButtonView.setChecked(false);
                                    GMTrackingHelper.trackFitbitInputError(getActivity(), screenName(), "Input Error: Fit Bit Communication Error");
                                }
                            } else {
                                ((BrowseUserProfileActivity) getActivity()).showFitbitAlert();
                                GMTrackingHelper.trackFitbitInputError(getActivity(), screenName(), "Input Error: Fit Bit Fitbit Not Availbale");
                                toggle.setChecked(false);
                            }
                        } else if (m_descriptor.rowTitle.equals("Auto Sync")) {

                            //Set the key into what they set
                            mListAdapter.UpdateSetting("1", position);
                        }
                    } else {


                        //Removing social networking accounts
                        if (m_descriptor.offValue != null) {
                            mListAdapter.UpdateSetting(m_descriptor.offValue, position);
                        }

                        if (m_descriptor.rowTitle.equals("Go Meals")) {

                            // On Yes, this clears the logged-in flag, writes the off value or "0",
                            // and drops the Fitbit sub-settings row. If Fitbit is connected, it
                            // marks hasUserLoggedOut and unchecks the Fitbit toggle. On No, it
                            // re-checks this toggle under the flag.
                            String title = "Account Logout";
                            String msg = "You are about to log out. Proceed?";
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context);
                            builder.setTitle(title)
                                    .setMessage(msg)
                                    .setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    ITSApplication.saveSetting("GoMeals_User_IsLogged", "0");
                                                    if (m_descriptor.offValue != null) {
                                                        mListAdapter.UpdateSetting(m_descriptor.offValue, position);
                                                    } else {
                                                        //Set the key into what they set
                                                        mListAdapter.UpdateSetting("0", position);
                                                    }
                                                    //Remove Fitbit setting
                                                    mDescriptors.remove(BrowseUserProfileActivity.fitbitSettingsDescriptor);
                                                    //If the Fit Toggle Button is on at this time make it OFF
                                                    final UserSetting fitbitSetting = settingsManager.getUserSetting("IsFitbitLogin");
                                                    if (fitbitSetting.getValue().equals("1")) {
                                                        hasUserLoggedOut = true;
                                                        fitbitToggleButton.setChecked(false);
                                                    }
                                                    mListAdapter.notifyDataSetChanged();

                                                }
                                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            // User cancelled the dialog
                                            dontCallMethod = true;
                                            currentButtonView.setChecked(true);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else if (m_descriptor.rowTitle.equals("Facebook")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // On Yes, this logs out of Facebook and then writes the off value, or
                            // "0" when there is none. On No, it restores the toggle under the
                            // flag.
                            builder.setTitle("Account Logout")
                                    .setMessage("You are about to log out. Proceed?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            facebookTwitterLogin.logoutUser(1, context);
                                            if (m_descriptor.offValue != null) {
                                                mListAdapter.UpdateSetting(
                                                        m_descriptor.offValue,
                                                        position);
                                            } else {
                                                //Set the key into what they set
                                                mListAdapter.UpdateSetting("0", position);
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            // User cancelled the dialog
                                            dontCallMethod = true;
                                            currentButtonView.setChecked(true);

                                        }
                                    });


                            AlertDialog alert = builder.create();
                            alert.show();


                        } else if (m_descriptor.rowTitle.equals("Twitter")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The same confirm-then-logout flow as the Facebook row, for Twitter.
                            builder.setTitle("Account Logout")
                                    .setMessage("You are about to log out. Proceed?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            facebookTwitterLogin.logoutUser(2, context);
                                            if (m_descriptor.offValue != null) {
                                                mListAdapter.UpdateSetting(
                                                        m_descriptor.offValue,
                                                        position);
                                            } else {
                                                //Set the key into what they set
                                                mListAdapter.UpdateSetting("0", position);
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            // User cancelled the dialog
                                            dontCallMethod = true;
                                            currentButtonView.setChecked(true);

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();


                        } else if (m_descriptor.rowTitle.equals("Fitbit")) {
                            // Disconnecting is handled only when IsFitbitLogin is "1"; otherwise
                            // the toggle is re-checked under the flag. When an app logout caused
                            // this callback, it just clears hasUserLoggedOut. Otherwise a
                            // logged-in, online user confirms the disconnect in a dialog.
                            GMTrackingHelper.trackFitbitToggleButton(getActivity(), screenName(), "Fit Bit Off");
                            final UserSetting fitbitSetting = settingsManager.getUserSetting("IsFitbitLogin");
                            if (fitbitSetting.getValue().equals("1")) {
                                if (Common.isNetworkAvailable(context)) {
                                    if (hasUserLoggedOut == true) {
                                        hasUserLoggedOut = false;
                                        fitbitToggleButton.setChecked(false);
                                    } else {
                                        if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                                            //when Fitbit is on and tried to toggle off!
                                            String title = "Account Logout";
                                            String msg = "You are about to disconnect your Fitbit account."
                                                    + " GoMeals will no longer receive data from Fitbit."
                                                    + " Please update your data in GoMeals with your current values.";
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setTitle(title)
                                                    .setMessage(msg)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            //we need to show the progress bar
                                                            ((BrowseUserProfileActivity) getActivity()).showProgressBar("Logging out...");
                                                            // The logout result returns to
                                                            // fitbitSyncManagerDelegate, which updates the
                                                            // setting and the list.
                                                            fitBitLogin.logoutFitbit(context, fitbitSyncManagerDelegate);

                                                        }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // User cancelled the dialog
                                                            dontCallMethod = true;
                                                            currentButtonView.setChecked(true);

                                                        }
                                                    });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                            // The tracking event is sent when the dialog is shown,
                                            // before the user chooses OK or Cancel.
                                            GMTrackingHelper.trackFitbitInputError(getActivity(), screenName(), "Input Error: Fit Bit " + title);
                                        } else {
                                            ((BrowseUserProfileActivity) getActivity()).showFitbitAlert();
                                            currentButtonView.setChecked(true);
                                        }
                                    }
                                } else {
                                    if (hasUserLoggedOut == true) {
                                        hasUserLoggedOut = false;
                                        fitbitToggleButton.setChecked(false);
                                    } else {
                                        /*only pop an alert box and hide own prompt*/
                                        Common.showAlert("Please connect to Internet", null, getActivity());
                                        currentButtonView.setChecked(true);
                                        GMTrackingHelper.trackFitbitInputError(getActivity(), screenName(), "Input Error: Fit Bit Communication Error");
                                    }
                                }
                            } else {
                                dontCallMethod = true;
                                currentButtonView.setChecked(true);
                            }
                        } else if (m_descriptor.rowTitle.equals("Auto Sync")) {

                            //Set the key into what they set
                            mListAdapter.UpdateSetting("0", position);
                        }
                    }
                }
            };
            // Attached after getView has set the initial state, so only user changes and later
            // programmatic ones reach it.
            toggle.setOnCheckedChangeListener(toggleListener);
        }

        /**
         * Both picked values are joined with one space: "5" and "11" are stored and shown as "5
         * 11".
         */
        public void setPicker(final int position, TextView theLabel,
                              TextView theValue) {
            m_label = theLabel;
            m_value = theValue;
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    DualDialogPickerFragment.Listener heightListener = new DualDialogPickerFragment.Listener() {

                        public void onValuesPicked(String val1, String val2) {
                            mListAdapter.UpdateSetting(val1 + " " + val2, position);
                            m_value.setText(val1 + " " + val2);
                        }
                    };

                    DualDialogPickerFragment dialogFragment = new DualDialogPickerFragment();
                    dialogFragment.registerListener(heightListener);
                    dialogFragment.show(getSherlockActivity().getSupportFragmentManager(), "Height");
                }
            };
        }

        /**
         * The picker lists the descriptor's valueArray under the row title. It preselects the
         * current value unless that value is null or "0", and then it preselects "150". valueOne
         * is static on the dialog class and is shared by every picker.
         */
        public void setSinglePicker(final int position, TextView theLabel,
                                    TextView theValue, final ListViewRowDescriptor descriptor, TextView units) {
            m_label = theLabel;
            m_value = theValue;
            m_descriptor = descriptor;
            m_units = units;
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    SingleDialogPickerFragment.Listener heightListener = new SingleDialogPickerFragment.Listener() {
                        public void onValuesPicked(String val1) {
                            mListAdapter.UpdateSetting(m_descriptor, val1);
                            m_value.setText(val1);
                        }
                    };

                    SingleDialogPickerFragment dialogFragment = new SingleDialogPickerFragment();
                    dialogFragment.valueArray = m_descriptor.valueArray;
                    dialogFragment.valueHeader = m_descriptor.rowTitle;
                    // m_userSetting is read at click time; updateUserSetting set it when the row
                    // was bound.
                    if (m_userSetting.getValue() != null && !m_userSetting.getValue().equals("0")) {
                        SingleDialogPickerFragment.valueOne = m_userSetting.getValue();
                    } else {
                        SingleDialogPickerFragment.valueOne = "150";
                    }
                    dialogFragment.registerListener(heightListener);
                    dialogFragment.show(getSherlockActivity().getSupportFragmentManager(), "SinglePicker");
                }
            };
        }

        /**
         * Sets the title of this data display item
         *
         * @param theLabel The text view that will contain the title
         */
        public void setTitle(TextView theLabel) {
            m_label = theLabel;
        }

        /**
         * Update this display item for a new setting
         *
         * @param userSetting
         */
        public void updateUserSetting(UserSetting userSetting) {
            // A null setting leaves the views as they are. Otherwise the value goes into the edit
            // field or value view, and the units label gets the descriptor's units string.
            m_userSetting = userSetting;

            if (m_userSetting != null) {
                if (m_editTextSetting != null) {
                    // A positive maxSize replaces the whole filter array with a single length
                    // filter, so filters set earlier in getView are lost.
                    if (m_descriptor != null && m_descriptor.maxSize > 0) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(m_descriptor.maxSize);
                        m_editTextSetting.setFilters(FilterArray);
                    }
                    m_editTextSetting.setText(m_userSetting.getValue());
                    // Focus is cleared after the value is set, so rebinding a row takes focus away
                    // from the field.
                    m_editTextSetting.clearFocus();
                }

                if (m_value != null) {
                    // Username and Email values are shown only while the user is logged in.
                    // Otherwise the view keeps its hint.
                    if (m_descriptor.rowTitle.equals("Username") ||
                            m_descriptor.rowTitle.equals("Email")) {
                        if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                            m_value.setText(m_userSetting.getValue());
                        }
                    } else {
                        m_value.setText(m_userSetting.getValue());
                    }
                }
                if (m_units != null && m_descriptor.entryUnitsString != null) {
                    m_units.setText(m_descriptor.entryUnitsString);
                }
            }
        }

        /**
         * For unit rows with a positive maxSize, removes every "-": "-12" becomes "12". The
         * setText re-enters this watcher once, and the second pass finds no minus sign and stops.
         */
        public void afterTextChanged(Editable s) {
            String validate = s.toString();

            //Validate the text before nay further actions are taken if necessary
            if (m_descriptor != null && m_descriptor.maxSize > 0 && m_descriptor.rowType == ListViewRowDescriptor.RowTypes.SINGLE_UNIT_ENTRY) {

                if (validate.contains("-")) {

                    m_editTextSetting.setText(validate.replace("-", ""));
                }

            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Copies the field's text into the setting on every change and notifies the host. Calorie
         * and duration keys are normalised as integers: "0042" becomes "42", while "" or "abc"
         * becomes "". FullName is trimmed.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (m_userSetting != null) {
                SettingsListActivity parentActivity = (SettingsListActivity) getSherlockActivity();
                if (m_userSetting.getKey().equals("CalorieLimit") || m_userSetting.getKey().equals("CalorieBurnTarget")
                        || m_userSetting.getKey().equals("ActivityDuration")) {
                    int inputValue;
                    try {
                        inputValue = Integer.parseInt(m_editTextSetting
                                .getText().toString());
                        m_userSetting.setValue(String.format("%d", inputValue));
                    } catch (Exception e) {
                        m_userSetting.setValue("");
                    }
                } else if (m_userSetting.getKey().equals("FullName")) {
                    m_userSetting.setValue(m_editTextSetting.getText().toString().trim());
                } else {
                    m_userSetting.setValue(m_editTextSetting.getText().toString());
                }
                parentActivity.onUpdateSetting(m_userSetting.getKey(),
                        m_userSetting);
            }

            // Non-empty Weight text that does not parse to a positive integer is cleared: "0"
            // becomes "". That setText runs this watcher again, which stores "".
            if (m_descriptor.rowTitle.equals("Weight")) {
                String text = m_editTextSetting.getText().toString().trim();
                if (!text.equals("")) {
                    int weight = 0;

                    try {
                        weight = Integer.parseInt(text);
                    } catch (NumberFormatException e) {

                    }
                    if (weight <= 0) {
                        m_editTextSetting.setText("");
                    }
                }
            }
        }

        /**
         * Clicks do nothing while the user is logged in. Otherwise they open the descriptor's
         * target activity with no history.
         */
        public void setListener(final ListViewRowDescriptor descriptor) {
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                        //If user is logged in do not open account activity
                    } else {
                        Intent activity = new Intent(v.getContext(), descriptor.targetActivity);

                        activity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        v.getContext().startActivity(activity);

                    }
                }
            };
        }
    }

    @Override
    public String screenName() {
        // Falls back to screenNameGeneral when no ScreenName argument was read.
        return (screenName == null) ? screenNameGeneral : screenName;
    }

    @Override
    public void onTabItemSelected(Context context) {
        // Selecting this tab sends a screen view under screenName().
        GMTrackingHelper.trackScreenView(context, screenName());
    }

    /**
     * Receives the Twitter login results started from the Twitter toggle row.
     */
    public TwitterSyncManager.TwitterSyncManagerDelegate twitterSyncManagerDelegate = new TwitterSyncManager.TwitterSyncManagerDelegate() {
        @Override
        public void onTwitterURLRecieved(TwitterLoginResponse twitterLoginResponse) {
            // The Twitter sign-in URL is opened in WebViewActivity, with its URL and title passed
            // as extras.
            Intent intent = new Intent(getSherlockActivity(), WebViewActivity.class);
            intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", twitterLoginResponse.getTwitterURL());
            intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Twitter");
            startActivity(intent);
        }

        @Override
        public void errorRecievedOnTwitterLogin() {
            ((BrowseUserProfileActivity) getActivity()).dismissProgressBar();
            // The revert runs on the UI thread because it changes a view, and it sets the flag so
            // the unchecking does not start a logout.
            getSherlockActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dontCallMethod = true;
                    currentButtonView.setChecked(false);
                }
            });

        }
    };


    /**
     * Receives the Fitbit login and logout results started from the Fitbit toggle row.
     */
    public FitbitSyncManager.FitbitSyncManagerDelegate fitbitSyncManagerDelegate = new FitbitSyncManager.FitbitSyncManagerDelegate() {

        /**
         * Login success here then have to redirect on web view
         */
        @Override
        public void onFitbitURLRecieved(FitbitLoginPostResponse fitbitLoginPostResponse) {
            // A successful login request returns an authorisation URL, which is opened in
            // WebViewActivity.
            Intent intent = new Intent(getSherlockActivity(), WebViewActivity.class);
            intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_URL", fitbitLoginPostResponse.getUrl());
            intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_TITLE", "Fitbit");
            startActivity(intent);
        }

        @Override
        public void errorRecievedOnFitbitLogin(SyncError syncError) {
            ((BrowseUserProfileActivity) getActivity()).dismissProgressBar();
            // A null error, or any error other than "already authenticated", unchecks the Fitbit
            // toggle if one has been bound. The "already authenticated" error is treated as a
            // connection that already exists.
            if (syncError.getError() == null) {
                if (fitbitToggleButton != null)
                    fitbitToggleButton.setChecked(false);
            } else if (syncError.getError().equals("User already authenticated for Fitbit")) {
                // The four keys match the four values below by position. Activity and food sync
                // are switched on, profile sync off, and all four are saved locally.
                String settingsKeys[] = {"IsFitbitLogin", "SyncFitbitActivity", "SyncFitbitFood", "SyncFitbitBiometricData"};
                GoMealsSync.setHasFitbitAccount(GlobalConstants.SWITCHED_ON);
                GoMealsSync.setSyncFitbitActivity(GlobalConstants.SWITCHED_ON);
                GoMealsSync.setSyncFitbitFood(GlobalConstants.SWITCHED_ON);
                GoMealsSync.setSyncFitbitProfile(GlobalConstants.SWITCHED_OFF);

                final String settingValues[] = {GoMealsSync.getHasFitbitAccount(), GoMealsSync.getSyncFitbitActivity(), GoMealsSync.getSyncFitbitFood(), GoMealsSync.getSyncFitbitProfile()};
                updateUserSettingsData(settingsKeys, settingValues);

                // Inserts the Fitbit sub-settings row before the last row. With 10 rows it goes in
                // at index 9, so the final row stays last.
                mDescriptors.add(mDescriptors.size() - 1, BrowseUserProfileActivity.fitbitSettingsDescriptor);
                Handler fitbitHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    public void run() {
                        // The refresh runs only when the fragment's handler shares the current
                        // looper. Both are the main looper once onResume has run.
                        if (handler.getLooper().equals(Looper.myLooper())) {
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                };
                fitbitHandler.post(runnable);

            } else {
                if (fitbitToggleButton != null)
                    fitbitToggleButton.setChecked(false);
            }
        }

        @Override
        public void onFitbitLoggedOut(FitbitLogoutPostResponse fitbitLogoutPostResponse) {
            // Marks Fitbit as disconnected and saves IsFitbitLogin to match.
            GoMealsSync.setHasFitbitAccount("0");
            String settingsKeys[] = {"IsFitbitLogin"};
            final String settingValues[] = {GoMealsSync.getHasFitbitAccount()};
            updateUserSettingsData(settingsKeys, settingValues);

            // Hides the Fitbit sub-settings row, then refreshes the list on the main looper.
            mDescriptors.remove(BrowseUserProfileActivity.fitbitSettingsDescriptor);
            Handler fitbitHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                    if (handler.getLooper().equals(Looper.myLooper())) {
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            };
            fitbitHandler.post(runnable);
            ((BrowseUserProfileActivity) getActivity()).dismissProgressBar();
            Intent intent = getActivity().getIntent();
            // Restarts the host activity with its own intent, then pulls the profile from the
            // server.
            startActivity(intent);

            //Sync the data from sever to handset
            MainActivity.syncUserProfile();
        }

        @Override
        public void errorRecievedOnFitbitLogout() {
            ((BrowseUserProfileActivity) getActivity()).dismissProgressBar();
            // Set before the toggle is re-checked on the main looper, so that change does not
            // start a second logout.
            dontCallMethod = true;
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Fitbit Logout Error")
                    .setPositiveButton("OK", null);
            Handler fitbitHandler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                    if (handler.getLooper().equals(Looper.myLooper())) {
                        fitbitToggleButton.setChecked(true);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            };
            fitbitHandler.post(runnable);
        }

        @Override
        public void timeoutErrorRecieved(SyncError error) {
            ((BrowseUserProfileActivity) getActivity()).dismissProgressBar();
            // Flips the toggle back to the state it had before the failed request, under the flag,
            // and shows the error details.
            dontCallMethod = true;
            if (currentButtonView.isChecked()) {
                currentButtonView.setChecked(false);
            } else {
                currentButtonView.setChecked(true);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Communication Error")
                    .setMessage(error.getErrorDetails())
                    .setPositiveButton("OK", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    /**
     * keys and values are parallel arrays; values must be at least as long as keys. Each setting
     * is loaded, given its new value and an encrypted flag of 0, and then all of them are saved
     * with one saveSettings call.
     */
    private void updateUserSettingsData(String[] keys, String[] values) {
        UserSetting userSetting;
        List<UserSetting> tempUserSetting = new CopyOnWriteArrayList<UserSetting>();
        for (int i = 0; i < keys.length; i++) {
            userSetting = settingsManager.getUserSetting(keys[i]);
            userSetting.setValue(values[i]);
            userSetting.setIsEncrypted(0);
            tempUserSetting.add(userSetting);
        }
        settingsManager.saveSettings(tempUserSetting);
    }

}
