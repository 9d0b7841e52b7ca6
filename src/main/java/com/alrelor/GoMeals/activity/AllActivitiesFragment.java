/*
 * Shows activity list items in an alphabetically sectioned list with a pinned header, and opens a
 * detail screen when a row is tapped. On each resume it turns on the progress spinner and loads
 * items from ActivityManager on a background thread. It then posts the result through a Handler
 * back to the main thread, where the adapter rebuilds its section data. ActivityListItemsData
 * groups items into sorted letter sections plus a trailing "#" section, and SectionAdapter maps
 * flat list positions onto those sections. The Handler is created in onActivityCreated, which the
 * fragment lifecycle runs before onResume, so getListData always has it to post to.
 */
package com.alrelor.GoMeals.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.gomealsdb.ActivityListItems;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllActivitiesFragment extends SherlockFragment implements ITSTabbedInteface, Tracking {

    private AmazingListView mListView;
    private SectionAdapter mAdapter;
    /**
     * A single worker thread runs loads one at a time, so repeated resumes queue up and their
     * results are posted in the order the loads were submitted.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Created on the main thread, so the runnables posted to it update the adapter on the UI
     * thread.
     */
    private Handler handler;

    public String screenName() {
        return "Android: All Activities";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /*(non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_food_custom_list, container, false);

        mListView = (AmazingListView) view.findViewById(R.id.food_custom_list_view);
        // The adapter starts with an empty list, so the list shows zero rows until getListData
        // delivers data.
        mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<ActivityListItems>()));
        View headerView = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);

        mListView.setPinnedHeaderView(headerView);

        return view;
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler = new Handler();

    }

    @Override
    public void onResume() {
        // Spinner goes on before the load starts, and the posted runnable in getListData turns it
        // off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        getListData();
        super.onResume();
    }


    private void getListData() {
        // The activity is captured on the main thread, because the fragment may be detached by the
        // time the worker thread runs.
        final SherlockFragmentActivity activity = getSherlockActivity();
        pool.execute(new Runnable() {
            public void run() {
                final List<ActivityListItems> lists = ActivityManager.getInstance(activity).getActivityListItems();
                handler.post(new Runnable() {
                    public void run() {
                        // The activity is read again after the load: if the fragment was detached
                        // meanwhile, this is null and the loaded list is dropped.
                        SherlockFragmentActivity current = getSherlockActivity();
                        if (current == null) {
                            return;
                        }
                        current.setSupportProgressBarIndeterminateVisibility(false);
                        mAdapter.setActivityListItems(lists);
                    }
                });
            }
        });
    }


    /**
     * Splits a flat item list into titled sections, kept as parallel structures: mSections holds
     * the titles and mActivityListItems holds one array per title at the same index.
     */
    public class ActivityListItemsData {
        public String TAG = ActivityListItemsData.class.getSimpleName();

        private ArrayList<String> mSections = new ArrayList<String>();
        /**
         * Zero-length at first because mSections is empty; setActivityListItems replaces it.
         */
        private ActivityListItems[][] mActivityListItems = new ActivityListItems[mSections.size()][];


        public List<Pair<String, List<ActivityListItems>>> getAllData() {
            List<Pair<String, List<ActivityListItems>>> res = new ArrayList<Pair<String, List<ActivityListItems>>>();
            for (int i = 0; i < mSections.size(); i++) {
                res.add(getOneSection(i));
            }
            return res;
        }


        public List<ActivityListItems> getFlattenedData() {
            List<ActivityListItems> res = new ArrayList<ActivityListItems>();
            for (int i = 0; i < mSections.size(); i++) {
                res.addAll(getOneSection(i).second);
            }
            return res;
        }


        /**
         * Serves pages of five from the flattened list. For example, with 12 items, page 2 returns
         * subList(5,10) with more true (10 < 12), and page 3 returns subList(10,12) with more
         * false (15 >= 12). Pages after the first sleep two seconds on the calling thread.
         */
        public Pair<Boolean, List<ActivityListItems>> getRows(int page) {
            boolean more = true;
            List<ActivityListItems> flattenedData = getFlattenedData();
            if (page == 1) {
                return new Pair<Boolean, List<ActivityListItems>>(more, flattenedData.subList(0, 5));
            } else {
                SystemClock.sleep(2000);
                more = page * 5 >= flattenedData.size() ? false : true;
                return new Pair<Boolean, List<ActivityListItems>>(more, flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size())));
            }
        }


        public Pair<String, List<ActivityListItems>> getOneSection(int index) {
            // index must be below mSections.size(). Arrays.asList gives a fixed-size list view
            // over the section's array.
            return new Pair<String, List<ActivityListItems>>(mSections.get(index), Arrays.asList(mActivityListItems[index]));
        }


        /**
         * An activity might get added with a number in the name.  In that case,
         * the activity list will need to have an extra section added on to it.  That way,
         * the number names category can appear in the alpha list in the location where
         * a # would go.
         *
         * @param activityListItems
         */
        public void setActivityListItems(List<ActivityListItems> activityListItems) {

            // Set when any first character fails the ASCII-letter test, such as a digit,
            // punctuation or an accented letter.
            boolean hasNumbers = false;
            for (ActivityListItems menus : activityListItems) {
                String section = menus.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                if (!section.matches("[a-zA-Z]+")) {
                    // do nothing because if we want to put the numbers category in the spot where # would go
                    // then we need to loop through all the items first
                    hasNumbers = true;
                } else if (!mSections.contains(section)) {
                    // mSections is never cleared, so each instance should be filled only once;
                    // SectionAdapter builds a new instance on every update.
                    mSections.add(section);
                }

            }

            // Sorting happens before "#" is added, so "#" stays last. Otherwise its lower
            // character code would place it ahead of "A".
            Collections.sort(mSections);
            int sectionCount = mSections.size();
            if (hasNumbers) {
                mSections.add("#");
                sectionCount++;
            }

            // sectionCount now equals mSections.size(), including any "#" entry, so the array has
            // one slot per title.
            mActivityListItems = new ActivityListItems[sectionCount][];

            // Each section rescans the whole input and keeps items in input order. For example,
            // "apple", "7up", "Bean" gives A=[apple], B=[Bean], #=[7up].
            for (int i = 0; i < mSections.size(); i++) {
                ArrayList<ActivityListItems> section = new ArrayList<ActivityListItems>();
                for (ActivityListItems menus : activityListItems) {
                    // need to do the same  logic in case something needed to be bucketed into the number category.
                    String potentialSection= menus.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                    // Uses the same test as the first pass, so every non-letter item lands in the
                    // appended "#" section.
                    if (!potentialSection.matches("[a-zA-Z]+"))
                    {
                        potentialSection = "#";
                    }
                    if (mSections.get(i).equals(potentialSection)) {
                        section.add(menus);
                    }
                }
                mActivityListItems[i] = section.toArray(new ActivityListItems[section.size()]);
            }
        }
    }



    class SectionAdapter extends AmazingAdapter {


        ActivityListItemsData data;
        /**
         * Snapshot of the sections from data; every position-to-section calculation below walks
         * this list.
         */
        List<Pair<String, List<ActivityListItems>>> all;


        public SectionAdapter() {
            this.setActivityListItems(new ArrayList<ActivityListItems>());
        }

        public SectionAdapter(List<ActivityListItems> userFavoriteLists) {
            this.setActivityListItems(userFavoriteLists);
        }


        /**
         * Rebuilds the section data from scratch, replaces the snapshot and tells the list to
         * redraw.
         */
        public void setActivityListItems(List<ActivityListItems> userFavoriteLists) {
            this.data = new ActivityListItemsData();
            this.data.setActivityListItems(userFavoriteLists);
            this.all = data.getAllData();
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Total rows is the sum of all section sizes; section headers take no rows of their
            // own.
            int res = 0;
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
            return res;
        }


        @Override
        public ActivityListItems getItem(int position) {
            // Walks cumulative section offsets. For example, with sizes 3 and 2, position 4 skips
            // section 0 (c becomes 3) and returns item 1 of section 1. A position past the end
            // returns null.
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size()) {
                    return all.get(i).second.get(position - c);
                }
                c += all.get(i).second.size();
            }
            return null;
        }


        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever the data is reloaded.
            return position;
        }


        /**
         * Empty on purpose in effect, because every item is loaded at once and no further pages
         * are fetched.
         */
        @Override
        protected void onNextPageRequested(int page) {
        }


        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            if (displaySectionHeader) {
                View header = view.findViewById(R.id.header);
                header.setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) header.findViewById(R.id.header_title);
                // data.getOneSection reads the same section list that all was built from, so the
                // section index matches.
                int section = getSectionForPosition(position);
                Pair<String, List<ActivityListItems>> oneSection = data.getOneSection(section);
                String sectionTitle = oneSection.first;
                lSectionTitle.setText(sectionTitle);
            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }


        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            View res = convertView;
            // Inflates only when there is no recycled view to reuse.
            if (res == null) res = ((LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_food_custom_list_header, parent, false);

            final ActivityListItems item = getItem(position);
            final String text = Common.asUpperCaseFirstChar(item.getName());
            // The count string is parsed to choose singular or plural: "1 TYPE", "3 TYPES", and
            // also "0 TYPE". A non-numeric count throws NumberFormatException.
            int count = Integer.parseInt(item.getActivityCount());
            final String subText = item.getActivityCount() + (count > 1 ? " TYPES" : " TYPE");

            TextView t1 = (TextView) res.findViewById(android.R.id.text1);
            t1.setText(text);

            TextView t2 = (TextView) res.findViewById(android.R.id.text2);
            if (subText.equals("")) {
                t2.setVisibility(View.GONE);
            } else {
                t2.setVisibility(View.VISIBLE);
                t2.setText(subText);
            }

            // A fresh listener is set on every bind, replacing the one on a recycled view, so a
            // tap always refers to the item now shown.
            res.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // report the click
                    GMTrackingHelper.trackSelectActivityItem(getSherlockActivity(), screenName(), item.getName());

                    Intent i = new Intent(getSherlockActivity(), ActivityItemDetailsActivity.class);
                    // The detail activity receives the tapped item's id under this extra key.
                    i.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_ACTIVITY_TYPE_ID", item.getId());
                    startActivity(i);
                }
            });

            return res;
        }


        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            TextView lSectionHeader = (TextView) header.findViewById(R.id.header_title);
            lSectionHeader.setVisibility(View.VISIBLE);
            int section = getSectionForPosition(position);
            // The pinned header title is the section's title looked up in getSections, for example
            // "B" for any row of the B section.
            String title = getSections()[section];
            lSectionHeader.setText(title);
        }


        @Override
        public int getPositionForSection(int section) {
            // Clamp the section index into the valid range
            int count = all.size();
            int c = 0;
            if (section < 0) section = 0;
            // Out-of-range indexes are clamped, so section 5 with 3 sections gives 2. With no
            // sections, count - 1 is -1, the loop does not run, and the method returns 0.
            if (section >= count) section = count - 1;
            for (int i = 0; i < count; i++) {
                int size = all.get(i).second.size();
                if (section == i) return c;
                c += size;
            }
            return 0;
        }


        @Override
        public int getSectionForPosition(int position) {
            // Same offset walk as getItem, but it returns the section index; a position past the
            // end gives -1.
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                int size = all.get(i).second.size();
                if (position >= c && position < c + size) return i;
                c += size;
            }
            return -1;
        }


        @Override
        public String[] getSections() {
            // Titles come back in display order, for example ["A", "B", "#"].
            String[] res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
            return res;
        }
    }



    /**
     * Called when this fragment's tab is selected, and records a screen view under this fragment's
     * screen name.
     */
    public void onTabItemSelected(Context context) {
        // track the selection of the all activities view
        GMTrackingHelper.trackScreenView(context, screenName());

    }
}
