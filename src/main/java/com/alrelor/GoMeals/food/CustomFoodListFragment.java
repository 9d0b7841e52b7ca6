/*
 * Shows the user's custom foods as an alphabetically sectioned list with a pinned letter header
 * and a toolbar action to create a new one. Each onResume turns on the action-bar spinner and
 * loads the items for the current profile on a single background thread. The result is posted back
 * through a main-thread Handler, which hides the spinner and hands the items to SectionAdapter.
 * SectionAdapter builds a new UserCustomItemData for every load, which buckets items by first
 * letter, and then maps flat list positions to sections and back by walking cumulative section
 * sizes. Tapping a row opens the details screen for that item's guid.
 */
package com.alrelor.GoMeals.food;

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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserCustomItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomFoodListFragment extends SherlockFragment
        implements ITSTabbedInteface, Tracking {
    private AmazingListView mListView;
    private SectionAdapter mAdapter;
    private Handler handler;
    /**
     * One background thread, so loads queued by repeated resumes run one after another rather than
     * in parallel.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the Create New action appears.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_food_custom_list, container, false);
        mListView = (AmazingListView)rootView.findViewById(R.id.food_custom_list_view);
        // Starts with an empty adapter so the list works before the first load finishes; later
        // loads replace the adapter's data, not the adapter itself.
        mListView.setAdapter(mAdapter = new SectionAdapter(new ArrayList<UserCustomItem>()));

        View mAlphabetView = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
        // The header is inflated with the list as parent only for its layout params;
        // configurePinnedHeader fills in its title as the list scrolls.
        mListView.setPinnedHeaderView(mAlphabetView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here on the main thread so that posts from the loader thread run on the main
        // thread; onResume, which relies on it, comes after this callback.
        handler = new Handler();
    }

    @Override
    public void onResume() {
        // setup progress bar to inform user
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        // Reloads on every resume, so a food created in CustomFoodItemActivity shows up when the
        // user comes back.
        getListData();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is cheaply accomplished using the quick menu item creator, arguments are as follows:
        // Group ID, Item ID, Order, Title
        menu.add(Menu.FIRST, 12345, Menu.NONE, "Create New")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Matches the id given in onCreateOptionsMenu; every item, this one included, is still
            // passed on to the superclass below.
            case 12345:
                addCustomFoodItem();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Add coustom food item based on menu item
     */
    private void addCustomFoodItem() {
        // First. Track this view
        GMTrackingHelper.trackCreateCustomFood(getSherlockActivity(), ((Tracking) getSherlockActivity()).screenName());
        Intent intent = new Intent(getSherlockActivity(), CustomFoodItemActivity.class);
        // This fragment never reads request code 2; the new item appears because onResume reloads
        // the list.
        startActivityForResult(intent, 2);
    }

    /**
     * Gets the data for filling up the list
     */
    private void getListData() {
        // The activity is captured on the main thread because getActivity may return null by the
        // time the loader thread runs, if the fragment is detached meanwhile.
        final android.support.v4.app.FragmentActivity activity = getActivity();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, so the database query stays off the main thread.
                final List<UserCustomItem> lists = PlateManager
                        .getInstance(activity)
                        .getUserCustomItemsWithProfileId(GoMealsSync.getUserProfileId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the fragment was detached while loading, since there
                        // is then no activity whose spinner could be hidden.
                        if (getSherlockActivity() == null) return;
                        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

                        // Replaces all sections at once and makes the list redraw.
                        mAdapter.setUserCustomItems(lists);
                    }
                });
            }

        });
    }

    @Override
    public String screenName() {
        return "Android: Custom Foods";
    }

    @Override
    public void onTabItemSelected(Context context) {
        GMTrackingHelper.trackScreenView(context, screenName());
    }

    /**
     * Adapts the sectioned data for AmazingListView: positions run through the sections in order,
     * so position p falls in the first section whose cumulative end is greater than p.
     */
    class SectionAdapter extends AmazingAdapter {
        public SectionAdapter() {
            setUserCustomItems(new ArrayList<UserCustomItem>());
        }

        public SectionAdapter(List<UserCustomItem> userFavoriteLists) {
            setUserCustomItems(userFavoriteLists);
        }

        /**
         * Section titles with their items, taken from data on each setUserCustomItems; every
         * position lookup walks this list.
         */
        List<Pair<String, List<UserCustomItem>>> all;
        UserCustomItemData data;
        public void setUserCustomItems(List<UserCustomItem> userFavoriteLists) {
            // A fresh instance each time, so letters from a previous load cannot linger in the
            // section list.
            data = new UserCustomItemData();
            data.setUserCustomItems(userFavoriteLists);
            all = data.getAllData();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int res = 0;
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
            return res;
        }

        @Override
        public UserCustomItem getItem(int position) {
            // Walks the sections keeping c as the first position of the current one: with sections
            // of sizes 2 and 3, position 3 misses 0..1, then c becomes 2 and 3 lies in 2..4,
            // giving item 1 of the second section. Past the end it returns null.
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
            // Ids are just positions, so they do not follow an item across reloads.
            return (long) position;
        }

        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            if (displaySectionHeader) {
                View header = view.findViewById(R.id.header);
                header.setVisibility(View.VISIBLE);
                TextView headerTitle = ((TextView) header.findViewById(R.id.header_title));
                // Same cumulative walk as getItem, returning the section index instead of the
                // item.
                int section = getSectionForPosition(position);
                Pair<String, List<UserCustomItem>> sectionPair = data.getOneSection(section);
                String sectionTitle = sectionPair.first;
                headerTitle.setText(sectionTitle);
            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (convertView == null) {
                // A row is inflated only when the list has none to recycle; otherwise the old
                // row's views are reused and refilled below.
                LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.listview_food_custom_list_header, parent, false);
            }
            final UserCustomItem item = getItem(position);
            String text = item.getName();
            // The subtitle is the same fixed label for every row, so the visible branch below is
            // the one taken.
            String subText = "CUSTOM FOOD";
            item.getBrand();
            TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
            textView.setText(text);

            TextView subTextView = (TextView) rowView.findViewById(android.R.id.text2);
            if (subText.equals("")) {
                subTextView.setVisibility(View.GONE);
            } else {
                subTextView.setVisibility(View.VISIBLE);
                subTextView.setText(subText);
            }
            // A new listener is set on every bind, so a recycled row opens the item it now shows,
            // not the one it was first built for.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hosting activity must implement Tracking for this cast to succeed;
                    // addCustomFoodItem makes the same cast.
                    GMTrackingHelper.trackSelectCustomFood(getSherlockActivity(), ((Tracking)getSherlockActivity()).screenName(), item.getName());
                    Intent intent = new Intent(getSherlockActivity(), FoodItemDetailsActivity.class);
                    intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_CUSTOM_FOOD_ITEM_ID", item.getGuid());
                    startActivity(intent);
                }
            });
            return rowView;
        }

        @Override
        protected void onNextPageRequested(int page) {}

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            TextView headerTitle = (TextView) header.findViewById(R.id.header_title);
            headerTitle.setVisibility(View.VISIBLE);
            int section = getSectionForPosition(position);
            // Takes the title from getSections, which holds the same titles bindSectionHeader
            // reads through getOneSection.
            String sectionTitle = getSections()[section];
            headerTitle.setText(sectionTitle);
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps section into 0..size-1 and returns the number of items in the sections before
            // it: with sizes 2, 3 and 4, section 2 gives 5, and section 9 is clamped to 2 and also
            // gives 5. With no sections the clamp yields -1, the loop never runs and 0 is
            // returned.
            int size = all.size();
            if (section < 0) {
                section = 0;
            }
            if (section >= size) {
                section = size - 1;
            }
            int c = 0;
            for (int i = 0; i < size; i++) {
                int listSize = all.get(i).second.size();
                if (section == i) {
                    return c - 1 + 1; // section starts with data.
                }
                c += listSize;
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                int listSize = all.get(i).second.size();
                if (position >= c && position < c + listSize) {
                    return i;
                }
                c += listSize;
            }
            // Positions past the last item fall through to -1.
            return -1;
        }

        @Override
        public String[] getSections() {
            // Titles in section order, so index i here matches section i in every other lookup.
            String[] res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
            return res;
        }
    }

    /**
     * Builds the letter sections: mSections holds the titles and mUserCustomItems[i] holds the
     * items of section i, and setUserCustomItems keeps both the same length.
     */
    public class UserCustomItemData {

        public String TAG = UserCustomItemData.class.getSimpleName();
        private ArrayList<String> mSections = new ArrayList<String>();
        /**
         * Starts as a zero-length array matching the empty section list, so the getters return
         * empty results until items are set.
         */
        private UserCustomItem[][] mUserCustomItems = new UserCustomItem[mSections.size()][];

        public List<Pair<String, List<UserCustomItem>>> getAllData() {
            List<Pair<String, List<UserCustomItem>>> res = new ArrayList<Pair<String, List<UserCustomItem>>>();
            for (int i = 0; i < mSections.size(); i++) {
                res.add(getOneSection(i));
            }
            return res;
        }


        /**
         * Concatenates the sections in title order, so items under # come last.
         */
        public List<UserCustomItem> getFlattenedData() {
            List<UserCustomItem> res = new ArrayList<UserCustomItem>();
            for (int i = 0; i < mSections.size(); i++) {
                res.addAll(getOneSection(i).second);
            }
            return res;
        }

        /**
         * Pages hold five items each and are counted from 1. Page 1 returns up to the first five
         * with the flag set to true whatever the size; later pages pause two seconds on the
         * calling thread, then return items (page-1)*5 up to page*5 and flag whether more follow.
         * With 12 items, page 2 gives items 5 to 9 with true, and page 3 gives 10 and 11 with
         * false.
         */
        public Pair<Boolean, List<UserCustomItem>> getRows(int page) {

            List<UserCustomItem> flattenedData = getFlattenedData();
            Pair<Boolean, List<UserCustomItem>> pair;
            if (page == 1) { // send first five items
                pair = new Pair<Boolean, List<UserCustomItem>>(true, flattenedData.subList(0, Math.min(5, flattenedData.size())));
            } else{ // send six or less items, with indicator whether there are more
                SystemClock.sleep(2000);
                pair = new Pair<Boolean, List<UserCustomItem>>(page*5 < flattenedData.size(),flattenedData.subList(
                        (page-1)*5, Math.min(page*5, flattenedData .size())));
            }
            return pair;

        }

        public Pair<String, List<UserCustomItem>> getOneSection(int index) {
            // Arrays.asList wraps the stored array, so the returned list is fixed-size and shares
            // the array's elements.
            return new Pair<String, List<UserCustomItem>>(mSections.get(index), Arrays.asList(mUserCustomItems[index]));
        }

        /**
         * Works in two passes: the first collects the distinct upper-cased first characters, and
         * the second puts each item into its section, keeping input order. For apple, Banana, 7up
         * and avocado the sections are A, B and #, with A holding apple then avocado.
         */
        public void setUserCustomItems(List<UserCustomItem> userItems) {
            boolean hasNumber = false;
            for (UserCustomItem item : userItems) {
                // Every name needs at least one character, because substring(0, 1) reads the first
                // one.
                String firstLetter = item.getName().substring(0, 1).toUpperCase(
                        Locale.getDefault());

                // Group numbers together in the scroller
                if (!firstLetter.matches("[a-zA-Z]+")) {
                    // Only the ASCII letters A to Z get their own section; digits, symbols and
                    // accented letters all go to #.
                    hasNumber = true;
                    continue;
                }

                if (!mSections.contains(firstLetter)) {
                    mSections.add(firstLetter);
                }
            }
            // Sorted before # is appended, so # always ends up after the letters.
            Collections.sort(mSections);
            int size = mSections.size();
            if (hasNumber) {
                mSections.add("#");
                size++;
            }
            // Sized after # is added, so every section title gets a row of items.
            mUserCustomItems = new UserCustomItem[size][];
            for (int i = 0; i < mSections.size(); i++) {
                ArrayList<UserCustomItem> list = new ArrayList<UserCustomItem>();
                // Each section rescans all items and repeats the first-letter mapping, so every
                // item lands under a title the first pass created.
                for (UserCustomItem item : userItems) {
                    String firstLetter = item.getName().substring(0, 1).toUpperCase(
                            Locale.getDefault());

                    // Group numbers together in the scroller
                    if (!firstLetter.matches("[a-zA-Z]+")) {
                        firstLetter = "#";
                    }
                    if (mSections.get(i).equals(firstLetter)) {
                        list.add(item);
                    }
                }
                mUserCustomItems[i] = list.toArray(new UserCustomItem[list.size()]);
            }

        }

    }
}
