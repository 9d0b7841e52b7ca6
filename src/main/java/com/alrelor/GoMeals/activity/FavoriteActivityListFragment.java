/*
 * Shows the user's favorite activity lists in a list grouped into alphabetical sections, with a
 * checkbox on each row, a Delete action and a tap that opens the chosen list in
 * FavoriteActivityActivity. getListData reads the lists from ActivityManager on a background
 * thread, then posts them to the main thread, where SectionAdapter rebuilds its sections.
 * Rebuilding the sections also refills userActivityFavoriteListForDeletion in the same order as
 * adapter positions. SELECTED_RECORDS is then reset to one unchecked flag per position. Checking
 * rows sets those flags and enables the Delete item; confirming the dialog removes the flagged
 * lists and reloads.
 */
package com.alrelor.GoMeals.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.norvotro.itskit.activities.ITSTabbedInteface;
import com.norvotro.itskit.metrics.Tracking;
import com.alrelor.GoMeals.R;
import com.alrelor.GoMeals.data.ActivityManager;
import com.alrelor.GoMeals.metrics.GMTrackingHelper;
import com.alrelor.GoMeals.userdb.UserActivityFavoriteList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivityListFragment extends SherlockFragment implements
        ITSTabbedInteface, Tracking {

    /**
     * With a single thread, loads run one at a time in the order they were submitted.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Created in onActivityCreated on the main thread, so posted results run on the UI thread;
     * getListData must not run before it is set.
     */
    private Handler handler;

    private AmazingListView mListView;
    private SectionAdapter mAdapter;

    private List<UserActivityFavoriteList> userActivityFavoriteList;
    /**
     * Filled from the checked flags when Delete is pressed, then read by deleteFavoriteLists once
     * the user confirms.
     */
    private List<UserActivityFavoriteList> mUserActivityFavoriteListsToDelete = new ArrayList<UserActivityFavoriteList>();
    /**
     * Flattened in section order by UserActivityFavoriteListData, so index i here is the same row
     * as adapter position i and SELECTED_RECORDS[i].
     */
    private List<UserActivityFavoriteList> userActivityFavoriteListForDeletion = new ArrayList<UserActivityFavoriteList>();

    /**
     * One flag per adapter position, 1 for checked and 0 for unchecked; it is static, so every
     * instance of the fragment shares it.
     */
    private static int[] SELECTED_RECORDS;
    /**
     * Set in onCreateOptionsMenu and toggled by enableDisableDeleteButton as boxes change.
     */
    MenuItem deleteButton;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without this, onCreateOptionsMenu is never called and the Delete item never appears.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );
        View view = inflater.inflate( R.layout.fragment_food_favorites_list, container, false );

        // Listview
        mListView = (AmazingListView) view.findViewById( R.id.food_favorite_list_view );
        // Starts empty; the loaded lists arrive later through setUserActivityFavoriteLists.
        mAdapter = new SectionAdapter(
                new ArrayList<UserActivityFavoriteList>() );
        mListView.setAdapter( mAdapter );
        
        // Listview pinned header
        View pinnedHeaderView = inflater.inflate( R.layout.listview_general_alphabet_header, mListView, false );
        // AmazingListView draws this view over the top row and fills it through
        // configurePinnedHeader.
        mListView.setPinnedHeaderView( pinnedHeaderView );
        
        return view;

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        handler = new Handler();
        // The spinner stays on until the posted result in getListData turns it off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility( true );
        getListData();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        // Item id 12345 is the value matched in onOptionsItemSelected; it stays disabled until a
        // row is checked.
        deleteButton = menu.add( 1, 12345, 0, "Delete" );
        deleteButton.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS ); // places
                                                                        // to
                                                                        // action
                                                                        // bar
        deleteButton.setEnabled( false );

        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
        case ( 12345 ):
            // A new list is built on each press, so an earlier selection does not carry over.
            mUserActivityFavoriteListsToDelete = new ArrayList<UserActivityFavoriteList>();
            // Maps flags to items by position, e.g. flags {0,1,1} pick the items at positions 1
            // and 2.
            for ( int i = 0; i < SELECTED_RECORDS.length; i++ ) {
                if ( SELECTED_RECORDS[i] == 1 ) {
                    mUserActivityFavoriteListsToDelete.add( userActivityFavoriteListForDeletion.get( i ) );
                }
            }

            // With nothing flagged no dialog is shown; otherwise 1 item gives "...delete 1
            // favorite item." and 3 give "...delete 3 favorite items."
            if ( mUserActivityFavoriteListsToDelete.size() > 0 ) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( getActivity() );

                // set title
                String title = ( "You are about to delete " + mUserActivityFavoriteListsToDelete.size() + " favorite item" );
                // The += adds the plural "s" and the closing period to the title before it is set.
                alertDialogBuilder.setTitle( title += ( mUserActivityFavoriteListsToDelete.size() > 1 ? "s" : "" ) + "." );

                alertDialogBuilder.setMessage( "Do you want to continue?" ).setCancelable( true ).setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int id ) {
                        deleteFavoriteLists();
                    }
                } ).setNegativeButton( "No", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int id ) {
                        return;
                    }
                } );

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
            break;
        }
        // Every item, Delete included, still reaches the superclass handler.
        return super.onOptionsItemSelected( item );
    }

    /**
     * Runs only from the dialog's Yes button; the removal happens here, but the list refresh
     * arrives later because getListData is asynchronous.
     */
    private void deleteFavoriteLists() {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility( true );
        ActivityManager.getInstance( getSherlockActivity() ).removeUserActivityFavoriteLists( mUserActivityFavoriteListsToDelete );
        Toast toast = Toast.makeText( getSherlockActivity(), "Favorite items removed", Toast.LENGTH_SHORT );
        toast.show();
        getListData();
        // Removing the list from itself empties it once the delete call has returned.
        mUserActivityFavoriteListsToDelete.removeAll( mUserActivityFavoriteListsToDelete );
        // Rebuilding the menu re-runs onCreateOptionsMenu, so Delete starts out disabled again.
        getSherlockActivity().invalidateOptionsMenu();
    }

    /**
     * This method will retrieve the list of User Activity Favorite items from
     * DB to be shown on the page
     */

    private void getListData() {
        // The activity is captured on the main thread because the background task needs it to
        // reach ActivityManager.
        final SherlockFragmentActivity activity = getSherlockActivity();
        pool.execute( new Runnable() {
            public void run() {
                // Runs on the pool thread; only the posted Runnable below touches views.
                final List<UserActivityFavoriteList> lists = ActivityManager.getInstance( activity ).getUserActivityFavoriteLists();
                handler.post( new Runnable() {
                    public void run() {
                        // The fragment may have been detached while loading, so the result is
                        // dropped instead of touching a missing activity.
                        if ( getSherlockActivity() == null ) {
                            return;
                        }
                        getSherlockActivity().setSupportProgressBarIndeterminateVisibility( false );
                        // This also refills userActivityFavoriteListForDeletion, so the flag array
                        // below is sized to the same rows.
                        mAdapter.setUserActivityFavoriteLists( lists );
                        userActivityFavoriteList = lists;
                        SELECTED_RECORDS = new int[userActivityFavoriteList.size()];
                        // Start with every record unchecked
                        for ( int i = 0; i < userActivityFavoriteList.size(); i++ ) {
                            SELECTED_RECORDS[i] = 0;
                        }
                    }
                } );
            }
        } );
    }

    // Enable/Disable Delete Button
    private void enableDisableDeleteButton() {
        // True if any flag is 1, so a single checked row is enough to enable Delete.
        boolean enableDisableDeleteButton = false;
        for ( int i : SELECTED_RECORDS ) {
            if ( i == 1 ) {
                enableDisableDeleteButton = true;
            }
        }

        if ( enableDisableDeleteButton ) {
            deleteButton.setEnabled( true );
        } else {
            deleteButton.setEnabled( false );
        }
    }

    /**
     * Adapter
     */
    class SectionAdapter extends AmazingAdapter {

        /**
         * Rebuilt on each set; all holds (section letter, items) pairs in section order.
         */
        UserActivityFavoriteListData data;
        List<Pair<String, List<UserActivityFavoriteList>>> all;

        public SectionAdapter() {
            setUserActivityFavoriteLists( new ArrayList<UserActivityFavoriteList>() );
        }

        public SectionAdapter( List<UserActivityFavoriteList> userActivityFavoriteLists ) {
            setUserActivityFavoriteLists( userActivityFavoriteLists );
        }

        /**
         * A new data object is made on every call, so sections from an earlier load never pile up.
         */
        public void setUserActivityFavoriteLists( List<UserActivityFavoriteList> userActivityFavoriteLists ) {
            data = new UserActivityFavoriteListData();
            data.setUserActivityFavoriteListItems( userActivityFavoriteLists );
            all = data.getAllData();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The total is the sum of all section sizes, e.g. sections of 2 and 3 items give 5.
            int res = 0;
            for ( int i = 0; i < all.size(); i++ ) {
                res += all.get( i ).second.size();
            }
            return res;
        }

        @Override
        public UserActivityFavoriteList getItem( int position ) {
            // c is the first position of section i; with sections A:2 and B:3, position 3 fails
            // A's range [0,2), falls in B's [2,5) and returns B's item at 3-2=1.
            int c = 0;
            for ( int i = 0; i < all.size(); i++ ) {
                if ( position >= c && position < c + all.get( i ).second.size() ) return all.get( i ).second.get( position - c );
                c += all.get( i ).second.size();
            }
            // Reached only for a position past the last section.
            return null;
        }

        @Override
        public long getItemId( int position ) {
            // The position doubles as the id, so ids change whenever the data reloads.
            return position;
        }

        @Override
        protected void bindSectionHeader( View view, int position, boolean displaySectionHeader ) {
            // AmazingAdapter passes true on the first row of a section, where the inline header
            // shows that section's letter.
            if ( displaySectionHeader ) {
                View header = view.findViewById( R.id.header );
                header.setVisibility( View.VISIBLE );
                TextView lSectionTitle = (TextView) header.findViewById( R.id.header_title );
                int section = getSectionForPosition( position );
                Pair<String, List<UserActivityFavoriteList>> oneSection = data.getOneSection( section );
                String title = oneSection.first;
                lSectionTitle.setText( title );
            } else {
                view.findViewById( R.id.header ).setVisibility( View.GONE );
            }
        }

        @Override
        public View getAmazingView( final int position, View convertView, ViewGroup parent ) {
            View rowView = convertView;
            if ( rowView == null ) {
                // Inflates only when there is no recycled row to reuse.
                LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                rowView = inflater.inflate( R.layout.listview_food_favorite_list_header, parent, false );
            }
            final UserActivityFavoriteList item = getItem( position );
            final TextView title = (TextView) rowView.findViewById( R.id.title );
            title.setText( item.getName() );
            CheckBox checkBox = (CheckBox) rowView.findViewById( R.id.check_box );
            // Replaced on every bind so a recycled row writes to its current position; it is set
            // before setChecked, so a state change made by that call also passes through here.
            checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                    SELECTED_RECORDS[position] = ( !isChecked ? 0 : 1 );
                    enableDisableDeleteButton();
                }
            } );
            // A recycled row still shows its previous row's check state, so the state is restored
            // from the flags.
            checkBox.setChecked(SELECTED_RECORDS[position] == 1 ? true : false);
            rowView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent intent = new Intent( getSherlockActivity(), FavoriteActivityActivity.class );
                    // The list's guid and name are handed to FavoriteActivityActivity as extras.
                    intent.putExtra( "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_ID", item.getGuid() );
                    intent.putExtra( "com.alrelor.GoMeals.private.intent.EXTRA_FAVORITE_LIST_NAME", item.getName() );
                    FavoriteActivityListFragment.this.startActivity( intent );
                }
            } );
            return rowView;
        }

        @Override
        public void configurePinnedHeader( View header, int position, int alpha ) {
            // The alpha argument is not used; the title comes from the section that holds the top
            // visible position.
            TextView lSectionTitle = (TextView) header.findViewById( R.id.header_title );
            lSectionTitle.setVisibility( View.VISIBLE );

            int section = getSectionForPosition( position );
            String title = getSections()[section];
            lSectionTitle.setText( title );
        }

        @Override
        public int getPositionForSection( int section ) {
            // The section is clamped to 0..size-1; with no sections size-1 is -1, the loop does
            // not run and 0 is returned.
            int size = all.size();
            if ( section < 0 ) section = 0;
            if ( section >= size ) section = size - 1;
            int c = 0;
            // Returns the first position of the section, e.g. A:2, B:3 and section 1 give 2.
            for ( int i = 0; i < size; i++ ) {
                int listSize = all.get( i ).second.size();
                if ( section == i ) return c;
                c += listSize;
            }
            return 0;
        }

        @Override
        public int getSectionForPosition( int position ) {
            int c = 0;
            for ( int i = 0; i < all.size(); i++ ) {
                int listSize = all.get( i ).second.size();
                if ( position >= c && position < c + listSize ) return i;
                c += listSize;
            }
            // Returned for a position past the last section.
            return -1;
        }

        @Override
        public String[] getSections() {
            // The section letters in display order, as used by the pinned header.
            String[] res = new String[all.size()];
            for ( int i = 0; i < all.size(); i++ ) {
                res[i] = all.get( i ).first;
            }
            return res;
        }

        @Override
        protected void onNextPageRequested( int page ) {

        }
    }

    /**
     * Groups lists by the uppercase first letter of their name; names that do not start with a
     * letter go under "#", placed last.
     */
    public class UserActivityFavoriteListData {
        public String TAG = UserActivityFavoriteListData.class.getSimpleName();

        private ArrayList<String> mSections = new ArrayList<String>();
        /**
         * mSections is empty at this point, so this starts as a zero-length array until
         * setUserActivityFavoriteListItems replaces it.
         */
        private UserActivityFavoriteList mUserActivityFavoriteListItems[][] = new UserActivityFavoriteList[mSections.size()][];

        public List<Pair<String, List<UserActivityFavoriteList>>> getAllData() {
            List<Pair<String, List<UserActivityFavoriteList>>> res = new ArrayList<Pair<String, List<UserActivityFavoriteList>>>();
            for ( int i = 0; i < mSections.size(); i++ ) {
                res.add( getOneSection( i ) );
            }
            return res;
        }

        public List<UserActivityFavoriteList> getFlattenedData() {
            List<UserActivityFavoriteList> res = new ArrayList<UserActivityFavoriteList>();
            for ( int i = 0; i < mSections.size(); i++ ) {
                res.addAll( getOneSection( i ).second );
            }
            return res;
        }

        /**
         * Pages hold 5 items; with 12 items, page 2 gives subList(5,10) with more=true (10<12),
         * and page 3 gives subList(10,12) with more=false (15<12 fails).
         */
        public Pair<Boolean, List<UserActivityFavoriteList>> getRows( int page ) {
            List<UserActivityFavoriteList> all = getFlattenedData();
            Pair<Boolean, List<UserActivityFavoriteList>> res;

            if ( page == 1 ) {
                res = new Pair<Boolean, List<UserActivityFavoriteList>>( true, all.subList( 0, 5 ) );
            } else {
                // Pages after the first block the calling thread for 2 seconds.
                SystemClock.sleep( 2000 );
                res = new Pair<Boolean, List<UserActivityFavoriteList>>( page * 5 < all.size(), all.subList( ( page - 1 ) * 5, Math.min( page * 5, all.size() ) ) );
            }
            return res;
        }

        public Pair<String, List<UserActivityFavoriteList>> getOneSection( int id ) {
            Pair<String, List<UserActivityFavoriteList>> res =
                    new Pair<String, List<UserActivityFavoriteList>>( mSections.get( id ), Arrays.asList( mUserActivityFavoriteListItems[id] ) );
            return res;
        }

        public void setUserActivityFavoriteListItems( List<UserActivityFavoriteList> userActivityFavoriteLists ) {

            // Removing the list from itself empties it before it is refilled in section order
            // below.
            userActivityFavoriteListForDeletion.removeAll( userActivityFavoriteListForDeletion );
            boolean hasNonAlpha = false;
                     
            for ( UserActivityFavoriteList u : userActivityFavoriteLists ) {
                // For example "apple" gives "A", while "7up" or "Éclair" fail the ASCII letter
                // pattern and count as non-letters.
                String firstChar = u.getName().substring( 0, 1 ).toUpperCase( Locale.getDefault() );
                if ( !( firstChar.matches( "[a-zA-Z]+" ) ) ) {
                    hasNonAlpha = true;
                } else {
                    if ( !mSections.contains( firstChar ) ) {
                        mSections.add( firstChar );
                    }
                }
            }

            // Sort list alphabetically
            Collections.sort( mSections );

            int sectionCount = mSections.size();

            // if any items are non-alphabetical they go in the 'other' category
            if ( hasNonAlpha ) {
                mSections.add( "#" );
                sectionCount++;
            }

            // One row of the jagged array for each section, "#" included.
            mUserActivityFavoriteListItems = new UserActivityFavoriteList[sectionCount][];

            // Each section scans every item, so items keep their input order within a section.
            for ( int i = 0; i < mSections.size(); i++ ) {
                ArrayList<UserActivityFavoriteList> list = new ArrayList<UserActivityFavoriteList>();

                for ( UserActivityFavoriteList u : userActivityFavoriteLists ) {
                    String firstChar = u.getName().substring( 0, 1 ).toUpperCase( Locale.getDefault() );
                    if ( !( firstChar.matches( "[a-zA-Z]+" ) ) ) {
                        // The same test as above maps non-letter names to the "#" section.
                        firstChar = "#";
                    }

                    if ( mSections.get( i ).equals( firstChar ) ) {
                        list.add( u );
                    }
                }
                mUserActivityFavoriteListItems[i] = list.toArray( new UserActivityFavoriteList[list.size()] );
                // Appending section by section makes this list's order match adapter positions 0,
                // 1, 2 and so on.
                userActivityFavoriteListForDeletion.addAll( list );
            }

        }
    }
    
    @Override
    public String screenName() {
        // The name reported to tracking for this screen.
        return "Android: Favorite Activities";
    }    
    
    @Override
    public void onTabItemSelected(Context context) {
        // Records a screen view each time this tab is selected.
        GMTrackingHelper.trackScreenView(context, screenName());
    }
}
