/*
 * Runs a text search over food items, grocery vendors and restaurants, and shows the matches as a
 * sectioned list with a pinned header. onCreate takes the search term from the launching intent
 * and records it in the user's search history. onResume then starts getListData on a single
 * background thread. getListData queries FoodManager, builds one flat list that mixes entities
 * with Loading and NoResults placeholder rows, and posts it through the main-thread Handler to
 * SectionAdapter. SectionAdapter regroups that list into sections with SearchResultData and
 * renders each row type with its own click action; a "Show more" tap raises the adapter's limits
 * and reruns getListData with them.
 */
package com.alrelor.GoMeals.food;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.metrics.Tracking;
import com.norvotro.itskit.util.Guid;
import com.alrelor.GoMeals.Global.Common;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.WebService.GoMealsSync;
import com.alrelor.GoMeals.data.FoodManager;
import com.alrelor.GoMeals.data.PlateManager;
import com.alrelor.GoMeals.gomealsdb.FoodItem;
import com.alrelor.GoMeals.gomealsdb.Restaurant;
import com.alrelor.GoMeals.gomealsdb.Vendor;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserSearchTermsHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodSearchFragment extends SherlockFragment {

    /**
     * Intent extra key carrying the search term; onCreate reads it as well as the standard search
     * action's query.
     */
    public static final String EXTRA_SEARCH = "com.alrelor.GoMeals.private.intent.EXTRA_SEARCH";
    /**
     * Page size. Each section starts at this many rows, each "Show more" tap raises the food,
     * vendor and restaurant limits by this much, and every query fetches this many rows beyond its limit.
     */
    private static final int MAX_INTERVAL = 15;
    private AmazingListView mListView;
    private SectionAdapter mAdapter;
    /**
     * A single worker thread runs loads one at a time in submission order, so an earlier load
     * posts its results before a later one does.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Search term used for every query and as the activity title; it stays null if the intent
     * carries neither the extra nor a search action.
     */
    private String mFilter;
    /**
     * Created in onActivityCreated on the main thread; background loads post their UI updates
     * through it, so it must exist before onResume starts the first load.
     */
    private Handler handler;
    /**
     * Placeholder row appended after a section's items when more matches exist than are shown;
     * mCount holds how many matches lie beyond the current limit and becomes the "Show more"
     * subtitle.
     */
    public class Loading {
        private String mSection;
        private Long mCount;
        public String getSection() {
            return mSection;
        }
        public void setSection(String section) {
            this.mSection = section;
        }
        public Long getCount() {
            return mCount;
        }
        public void setCount(Long count) {
            this.mCount = count;
        }
        public Loading(String section, Long count){
            mSection = section;
            mCount = count;
        }
    }
    /**
     * Placeholder row standing in for a section whose query returned nothing, so the section still
     * gets a header and a "No results found" row.
     */
    public class NoResults {
        private String mSection;
        public String getSection() {
            return mSection;
        }
        public void setSection(String mSection) {
            this.mSection = mSection;
        }
        public NoResults(String section){
            setSection(section);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both sources are checked. If an intent has the extra and is also a search action, both
        // terms are recorded and the search action's query ends up as the filter.
        Intent intent = getSherlockActivity().getIntent();
        if (intent.hasExtra(EXTRA_SEARCH)) {
            mFilter = getActivity().getIntent().getStringExtra(EXTRA_SEARCH);
            addSearchTermToHistory(mFilter);
        }

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            addSearchTermToHistory(query);
            mFilter = query;
        }
    }

    /**
     * Keeps one history entry per term, since the lookup asks for at most one existing row. A new
     * term gets a fresh GUID, NEW sync status and ranking 0, while an existing one is flagged
     * UPDATE. Either way the ranking is then incremented, so a first search stores ranking 1 and a
     * third search of the same term stores 3.
     */
    private void addSearchTermToHistory(String searchTerm) {
        //Save the user search history
        PlateManager plateMgr = PlateManager.getInstance(getSherlockActivity());
        List<UserSearchTermsHistory> itemList = plateMgr.getUserSearchTermsHistory(searchTerm, 1);
        UserSearchTermsHistory item = null;
        if (itemList.size() < 1) {
            item = new UserSearchTermsHistory();
            String guid = new Guid().stringValue();
            item.setGuid(guid);
            item.setSearchTerm(searchTerm);
            item.setStatus(GoMealsSync.SYNC_STATUS_NEW);
            item.setSyncDate("");
            item.setCreatedBy(GoMealsSync.getUserProfileId());
            item.setCreatedDate(Common.getCurrentDateTime());
            item.setRanking(0);
        } else {
            item = itemList.get(0);
            item.setStatus(GoMealsSync.SYNC_STATUS_UPDATE);
        }
        int ranking = item.getRanking();
        item.setRanking(ranking + 1);
        item.setUpdatedBy(GoMealsSync.getUserProfileId());
        item.setUpdatedDate(Common.getCurrentDateTime());
        // New and existing entries are saved through the same call; only the status set above
        // differs between them.
        PlateManager.getInstance(getSherlockActivity()).addUserSearchTermsHistory(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View v = inflater.inflate(R.layout.fragment_food_search, container, false);
        mListView = (AmazingListView) v.findViewById(R.id.food_search_list_view);
        // Starts with an empty list, so SearchResultData builds no sections and the list shows
        // nothing until the first background load posts its results.
        mAdapter = new SectionAdapter(new ArrayList<Object>());
        mListView.setAdapter(mAdapter);
        View header = inflater.inflate(R.layout.listview_general_alphabet_header, mListView, false);
        // The inflated header stays pinned at the top and is retitled by configurePinnedHeader as
        // the list scrolls.
        mListView.setPinnedHeaderView(header);

        // mFilter was already read from the intent in onCreate, which runs before this method.
        getSherlockActivity().setTitle(mFilter);
        
		return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler = new Handler();
    }

    @Override
    public void onResume() {
        // The spinner stays visible until the UI update posted from getListData hides it.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        // Each resume reloads from the first page, with MAX_INTERVAL rows per section.
        getListData(mFilter, MAX_INTERVAL, MAX_INTERVAL, MAX_INTERVAL);
        super.onResume();
    }

    /**
     * Runs the three queries off the main thread. Each query asks for MAX_INTERVAL rows beyond its
     * limit, and only the first limit rows are shown. A section gets a Loading row when at least
     * MAX_INTERVAL rows came back and the total count exceeds the limit. For 40 matching foods and
     * a limit of 15, 30 rows are fetched, 15 are shown and Loading reports 25 more. At limit 30,
     * 40 are fetched, 30 are shown and 10 remain. At 45 the remainder is -5, so no Loading row is
     * added.
     */
    private void getListData(final String filter, final int maxFoodItems, final int maxVendors, final int maxRestaurants) {

        //Load the results on a background thread
        pool.execute(new Runnable() {
            @Override
            public void run() {

                // Sum of the fetched list sizes, so it can exceed the rows shown by up to
                // MAX_INTERVAL per section; it is only passed to tracking.
                int counter = 0;

                FoodManager fm = FoodManager.getInstance(getSherlockActivity());

                List<FoodItem> foodItems = fm.getFoodItems(filter, maxFoodItems + MAX_INTERVAL);
                // Matches beyond the current limit; zero or negative when everything fits.
                Long foodItemCount = (fm.getFoodItemCount(filter) - maxFoodItems);

                List<Vendor> vendors = fm.getVendors(filter, maxVendors + MAX_INTERVAL);
                Long vendorCount = (fm.getVendorCount(filter) - maxVendors);

                List<Restaurant> restaurants = fm.getRestaurants(filter, maxRestaurants + MAX_INTERVAL);
                Long restaurantCount = (fm.getRestaurantCount(filter) - maxRestaurants);


                // Holds the rows of all three sections in query order: each section's entities
                // followed by its Loading or NoResults row, if any.
                final List<Object> results = new ArrayList<Object>();
                int resultsNum = foodItems.size();
                counter += resultsNum;

                // Caps the shown rows at the limit, even though the query may have returned up to
                // MAX_INTERVAL more.
                int take = (resultsNum <= maxFoodItems ? resultsNum : maxFoodItems);
                results.addAll(foodItems.subList(0, take));

                // A section with between one and MAX_INTERVAL - 1 rows gets neither placeholder;
                // its rows simply end.
                if (resultsNum >= MAX_INTERVAL) {
                    if (foodItemCount > 0)
                        results.add(new Loading("Food Items", foodItemCount));
                } else if (resultsNum == 0) {
                    results.add(new NoResults("Food Items"));
                }

                resultsNum = vendors.size();
                counter += resultsNum;

                // Same cap and placeholder rules as the food section, applied to vendors. Here <
                // picks the same take as <= above, since both choose the smaller value.
                take = (resultsNum < maxVendors ? resultsNum : maxVendors);
                results.addAll(vendors.subList(0, take));
                if (resultsNum >= MAX_INTERVAL) {
                    if (vendorCount > 0)
                        results.add(new Loading("Grocery Name Matches", vendorCount));
                } else if (resultsNum == 0) {
                    results.add(new NoResults("Grocery Name Matches"));
                }

                resultsNum = restaurants.size();
                counter += resultsNum;

                take = (resultsNum < maxRestaurants ? resultsNum : maxRestaurants);
                results.addAll(restaurants.subList(0, take));
                if (resultsNum >= MAX_INTERVAL) {
                    if (restaurantCount > 0)
                        results.add(new Loading("Restaurant Name Matches", restaurantCount));
                } else if (resultsNum == 0) {
                    results.add(new NoResults("Restaurant Name Matches"));
                }

                //Track the search results
                if (getSherlockActivity()!=null)
                    GMTrackingHelper.trackSearchFood(getSherlockActivity(),
                            ((Tracking)getSherlockActivity()).screenName(),
                            "All Foods",
                            filter,
                            counter);

                //And update the UI elements
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the load ran, so the spinner
                        // is hidden only when an activity is still attached; the adapter is
                        // updated either way.
                        if (getSherlockActivity() != null)
                            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                        // Replaces the whole list; the adapter rebuilds its sections from this
                        // flat list.
                        mAdapter.setSearchResults(results);
                    }
                });

            }
        });

    }

    /**
     * Groups the flat result list into named sections. A row's section name comes from its type,
     * or from the Loading or NoResults row itself. Each section keeps its rows in the order they
     * appear in the input.
     */
    public class SearchResultData {

        public String TAG = SearchResultData.class.getSimpleName();
        /**
         * Never cleared, so each instance should receive setSearchResults only once;
         * SectionAdapter creates a new instance for every call.
         */
        private ArrayList<String> mSections = new ArrayList<String>();
        /**
         * Starts as a zero-length array because mSections is still empty when fields initialise;
         * setSearchResults replaces it.
         */
        private Object[][] mSearchResults = new Object[mSections.size()][];

        public List<Pair<String, List<Object>>> getAllData() {
            List<Pair<String, List<Object>>> res = new ArrayList<Pair<String, List<Object>>>();
            for (int i = 0; i < mSections.size(); i++) {
                res.add(getOneSection(i));
            }
            return res;
        }

        /**
         * Concatenates the sections in their sorted order, giving the same row order the adapter
         * displays.
         */
        public List<Object> getFlattenedData() {
            List<Object> res = new ArrayList<Object>();
            for (int i = 0; i < mSections.size(); i++) {
                res.addAll(getOneSection(i).second);
            }
            return res;
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the section's array.
         */
        public Pair<String, List<Object>> getOneSection(int i) {
            return new Pair<String, List<Object>>(mSections.get(i), Arrays.asList(mSearchResults[i]));
        }

        /**
         * Pages through the flattened rows five at a time. Page 1 returns the first five without
         * delay and reports more; it needs at least five rows, since subList(0, 5) throws
         * IndexOutOfBoundsException otherwise. Later pages first block for two seconds. With 12
         * rows, page 2 returns rows 5 to 9 with hasMore true (10 < 12), and page 3 returns rows 10
         * and 11 with hasMore false.
         */
        public Pair<Boolean, List<Object>> getRows(int page)
        {
            int count = 5;
            List<Object> flattenedData = getFlattenedData();
            if (page == 1)
                return new Pair<Boolean, List<Object>>(true, flattenedData.subList(0, count));
            SystemClock.sleep(2000);
            boolean hasMore = (page * count < flattenedData.size());
            return new Pair<Boolean, List<Object>>(hasMore, flattenedData.subList((page - 1) * count, Math.min(page * count, flattenedData.size())));
        }

        public SearchResultData() {
        }

        /**
         * The first pass collects each distinct section name in order of first appearance; an
         * object of any other type maps to the empty name.
         */
        public void setSearchResults(List<Object> result) {
            for (Object obj : result) {
                String section = "";
                if (FoodItem.class.isInstance(obj)) {
                    section = "Food Items";
                } else if (Vendor.class.isInstance(obj)) {
                    section = "Grocery Name Matches";
                } else if (Restaurant.class.isInstance(obj)) {
                    section = "Restaurant Name Matches";
                } else if (Loading.class.isInstance(obj)) {
                    section = ((Loading)obj).getSection();
                } else if (NoResults.class.isInstance(obj)) {
                    section = ((NoResults)obj).getSection();
                }

                if (!mSections.contains(section)) {
                    mSections.add(section);
                }
            }

            //one array of items per section
            mSearchResults = new Object[mSections.size()][];

            //sort the sections in alphabetical order
            Collections.sort(mSections);

            // The second pass walks the whole input once per section and keeps the matching rows
            // in input order, so a Loading or NoResults row stays after its section's entities.
            // With the three fixed names, the sort above yields Food Items, Grocery Name Matches,
            // Restaurant Name Matches; an empty-named section would sort first.
            for (int i = 0; i < mSections.size(); i++) {
                ArrayList<Object> items = new ArrayList<Object>();
                for (Object obj : result) {
                    String section = "";
                    if (FoodItem.class.isInstance(obj)) {
                        section = "Food Items";
                    } else if (Vendor.class.isInstance(obj)) {
                        section = "Grocery Name Matches";
                    } else if (Restaurant.class.isInstance(obj)) {
                        section = "Restaurant Name Matches";
                    } else if (Loading.class.isInstance(obj)) {
                        section = ((Loading)obj).getSection();
                    } else if (NoResults.class.isInstance(obj)) {
                        section = ((NoResults)obj).getSection();
                    }

                    if (mSections.get(i).equals(section)) {
                        items.add(obj);
                    }
                }
                mSearchResults[i] = items.toArray(new Object[items.size()]);
            }
        }
    }
    /**
     * Adapter over the sectioned results. all caches getAllData, so the positional lookups below
     * walk section sizes directly: a flat position maps to a section by subtracting the sizes of
     * the sections before it.
     */
    class SectionAdapter extends AmazingAdapter {

        SearchResultData data;
        List<Pair<String, List<Object>>> all;
        /**
         * Current per-section limits. Each "Show more" tap raises all three and passes them to
         * getListData. They survive setSearchResults because the adapter itself is not replaced.
         */
        int maxFoodItems = MAX_INTERVAL;
        int maxVendors = MAX_INTERVAL;
        int maxRestaurants = MAX_INTERVAL;

        public SectionAdapter() {
            setSearchResults(new ArrayList<Object>());
        }

        public SectionAdapter(List<Object> userFavoriteLists) {
            setSearchResults(userFavoriteLists);
        }

        /**
         * Builds a fresh SearchResultData each time, because its section list only grows, then
         * caches the sections and asks the list to redraw.
         */
        public void setSearchResults(List<Object> userFavoriteLists) {
            this.data = new SearchResultData();
            data.setSearchResults(userFavoriteLists);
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
        /**
         * Example: with section sizes 16, 3 and 1, position 17 falls in the second section (16 ≤
         * 17 < 19) and returns that section's row 1; positions at or past 20 return null.
         */
        @Override
        public Object getItem(int position) {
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
            // The id is just the flat position, so it changes whenever the results are replaced.
            return position;
        }

        @Override
        protected void onNextPageRequested(
                int page) {
        }
        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            // When shown, the header is titled with the name of the section that contains the
            // position.
            if (displaySectionHeader) {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) view.findViewById(R.id.header).findViewById(R.id.header_title);
                int section = getSectionForPosition(position);
                Pair<String, List<Object>> sectionData = data.getOneSection(section);
                String sectionName = sectionData.first;
                lSectionTitle.setText(sectionName);
            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }
        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Recycled rows keep their earlier
            // visibility, colours and click listener, so the code below resets visibility and
            // every branch installs its own listener.
            View res = convertView;
            if (res == null) {
                LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                res = inflater.inflate(R.layout.listview_food_search_list, parent, false);
            }

            final Object item = getItem(position);
            TextView textView = (TextView) res.findViewById(android.R.id.text1);
            TextView subTextView = (TextView) res.findViewById(android.R.id.text2);
            ProgressBar pb = (ProgressBar) res.findViewById(R.id.progress_bar);

            String value = "";
            String subvalue = "";

            textView.setVisibility(View.VISIBLE);
            subTextView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);

            if (FoodItem.class.isInstance(item)){
                // Food names are split at a colon with optional surrounding spaces: for "Brand :
                // Soup" the title is "Soup" and the subtitle "Brand". A name without a colon makes
                // index 1 throw ArrayIndexOutOfBoundsException.
                value = ((FoodItem)item).getName().split("\\s*:\\s*")[1];
                subvalue =((FoodItem)item).getName().split("\\s*:\\s*")[0];
                textView.setTextColor(getResources().getColor(R.color.Black));
                subTextView.setTextColor(getResources().getColor(R.color.list_loading_text_color));
                res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GMTrackingHelper.trackSelectFoodItem(getSherlockActivity(),
                                ((Tracking)getSherlockActivity()).screenName(),
                                ((FoodItem)item).getName());
                        Intent intent =new Intent(getActivity(), FoodItemDetailsActivity.class);
                        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_ID", ((FoodItem) item).getId());
                        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_ITEM_SOURCE", ((FoodItem)item).getSource());
                        getActivity().startActivity(intent);
                    }
                });
            } else if (Vendor.class.isInstance(item)){
                value = ((Vendor)item).getName();
                textView.setTextColor(getResources().getColor(R.color.Black));
                subTextView.setVisibility(View.GONE);
                // The category id is looked up on each bind and captured for the click, so the
                // food list opens under the vendor's category.
                final Long foodCategoryId = FoodManager.getInstance(getActivity()).getFoodCategoryId(((Vendor)item).getId());
                res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(getActivity(), FoodItemsActivity.class);
                        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_VENDOR_ID", ((Vendor)item).getId());
                        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_FOOD_CATRGORY_ID", foodCategoryId);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (Restaurant.class.isInstance(item)){
                value = ((Restaurant)item).getName();
                textView.setTextColor(getResources().getColor(R.color.Black));
                subTextView.setVisibility(View.GONE);
                res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(getSherlockActivity(), RestaurantCategoriesActivity.class);
                        intent.putExtra("com.alrelor.GoMeals.private.intent.EXTRA_RESTAURANT_ID", ((Restaurant)item).getId());
                        // This name becomes RestaurantCategoriesActivity's title.
                        intent.putExtra(RestaurantCategoriesActivity.EXTRA_RESTAURANT_NAME, ((Restaurant)item).getName());
                        startActivity(intent);
                    }
                });
            } else if (Loading.class.isInstance(item)){
                value = "Show more results...";
                // Shows the remaining count computed in getListData; a count of 25 reads "25
                // additional items found".
                subvalue = ((Loading)item).getCount() + " additional items found";
                textView.setTextColor(getResources().getColor(R.color.list_loading_text_color));
                subTextView.setTextColor(getResources().getColor(R.color.list_loading_subtext_color));
                // A tap raises the food, vendor and restaurant limits by MAX_INTERVAL and reloads
                // all three sections with the current filter.
                res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        maxFoodItems = maxFoodItems + MAX_INTERVAL;
                        maxVendors = maxVendors + MAX_INTERVAL;
                        maxRestaurants = maxRestaurants + MAX_INTERVAL;
                        getListData(mFilter, maxFoodItems, maxVendors, maxRestaurants);
                    }
                });
            } else if (NoResults.class.isInstance(item)){
                value = "No results found";
                textView.setTextColor(getResources().getColor(R.color.Black));
                subTextView.setVisibility(View.GONE);
                // An empty listener replaces whatever listener a recycled view carried, so tapping
                // this row does nothing.
                res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            textView.setText(value);
            subTextView.setText(subvalue);
            return res;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Retitles the pinned header with the title of the section holding the given position,
            // read from getSections.
            TextView lSectionHeader = (TextView) header.findViewById(R.id.header_title);
            lSectionHeader.setVisibility(View.VISIBLE);
            int section = getSectionForPosition(position);
            String title = getSections()[section];
            lSectionHeader.setText(title);
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps the section into range and returns the flat position of its first row. With
            // sizes 16, 3 and 1, section 2 starts at 19, and section 5 is clamped to 2. With no
            // sections the clamp gives -1, the loop never runs and 0 is returned.
            int size = all.size();
            if (section < 0)
                section = 0;
            if (section >= size)
                section = size - 1;
            int c = 0;
            for (int i = 0; i < size; i++) {
                int size2 = all.get(i).second.size();
                if (section == i) { // compare "this" section
                    return c;
                }
                c += size2;
            }

            return 0;
        }
        @Override
        public int getSectionForPosition(int position) {
            // The inverse of getPositionForSection: returns the section whose row range holds the
            // position, or -1 when the position lies past the last row.
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                int size = all.get(i).second.size();
                if (position >= c && position < c + size) {
                    return i;
                }
                c += size;
            }
            return -1;

        }

        @Override
        public String[] getSections() {
            // Section titles in display order, matching the indices returned by
            // getSectionForPosition.
            String[] res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
            return res;
        }
    }
}
