/*
 * Couples a ViewPager to action-bar tabs in a fragment activity. The TabsAdapter is the pager's
 * adapter, its page listener and every tab's listener. Selecting a tab moves the pager, and a page
 * change selects the tab. After each pager update, the adapter stores the shown fragment in the
 * activity and calls onTabItemSelected on it if it implements ITSTabbedInteface. The activity's
 * title follows the selected tab only after setShouldTitleChange(true).
 */
package com.norvotro.itskit.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

/**
 * Base fragment activity for screens that page their fragments with a ViewPager under
 * action-bar tabs. The subclass sets its pager and a TabsAdapter, then adds the tabs through the
 * adapter; the tab order is the page order.
 */
public class TabbedSherlockFragmentActivity extends ITSSherlockFragmentActivity {

    /**
     * Args key of a tab's title. When the title follows the selected tab, it is read from here.
     */
    private static final String TAB_TITLE = "com.norvotro.ITSKit.TAB_TITLE";

    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;

    /**
     * Off by default: the activity keeps its own title whichever tab is selected.
     */
    private boolean mShouldTitleChange = false;

    /**
     * The fragment of the page being shown, null until the pager has shown one.
     */
    private Fragment mAttachedFragment;

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Only stores the reference. The pager gets its adapter and page listener from the TabsAdapter
     * constructor, not from here.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public TabsAdapter getTabsAdapter() {
        return mTabsAdapter;
    }

    public void setTabsAdapter(TabsAdapter tabsAdapter) {
        mTabsAdapter = tabsAdapter;
    }

    /**
     * When true, selecting a tab sets the activity title to the title in the tab's args, or to
     * the tab's text when the args carry none.
     */
    public void setShouldTitleChange(boolean shouldTitleChange) {
        mShouldTitleChange = shouldTitleChange;
    }

    public Fragment getAttachedFragment() {
        return mAttachedFragment;
    }

    /**
     * Keeps the pager and the action-bar tabs in step: selecting a tab moves the pager to its
     * page, and paging selects the page's tab. Each tab's tag is replaced by its TabInfo.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener,
            ViewPager.OnPageChangeListener {

        private final TabbedSherlockFragmentActivity mActivity;
        private final ActionBar mActionBar;
        private final ViewPager mViewPager;
        /**
         * Index i is both page i and the i-th tab added, so tabs and pages line up only while
         * every tab is added through addTab.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * The page the pager last made current; it becomes the attached fragment once the
         * pager's update has finished.
         */
        private Fragment mPrimaryItem;

        /**
         * What a tab's page is made from: the fragment class and the args it is created with.
         */
        public static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }

            public Bundle getArgs() {
                return args;
            }
        }

        public TabsAdapter(TabbedSherlockFragmentActivity activity, ActionBar actionBar, ViewPager pager) {
            // Page fragments are managed by the activity's support fragment manager.
            super(activity.getSupportFragmentManager());
            mActivity = activity;
            mActionBar = actionBar;
            mViewPager = pager;
            // The adapter becomes the pager's page-change listener, replacing any listener set on
            // the pager before.
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        /**
         * Appends a tab and its page. The first tab added to the action bar is selected by it.
         */
        public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            tab.setTag(info);
            tab.setTabListener(this);
            // The page must exist before the action bar selects the tab and moves the pager.
            mTabs.add(info);
            mActionBar.addTab(tab);
            // Tells the pager that getCount has grown so it can lay out the new page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            // The page is created by class name with the tab's args, so the class needs a public
            // no-argument constructor.
            return Fragment.instantiate(mActivity, info.clss.getName(), info.args);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // object is the Fragment that FragmentPagerAdapter produced for this position, so the
            // cast holds.
            mPrimaryItem = (Fragment) object;
        }

        /**
         * The pager's fragment transaction has run by now, so a newly shown page's fragment is in
         * the activity when it is told that its tab is selected.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Example: swiping from page 0 to page 1 makes fragment 1 the primary item. The next
            // finishUpdate sees it differs from the attached fragment, records it and calls
            // onTabItemSelected once. Later updates with the same primary item do nothing.
            if (mPrimaryItem != null && mPrimaryItem != mActivity.mAttachedFragment) {
                mActivity.mAttachedFragment = mPrimaryItem;
                if (mPrimaryItem instanceof ITSTabbedInteface) {
                    ((ITSTabbedInteface) mPrimaryItem).onTabItemSelected(mActivity);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The action bar then calls onTabSelected, whose setCurrentItem targets the page
            // already shown, so the pager does not change page again.
            mActionBar.setSelectedNavigationItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The FragmentTransaction is not used, because the pager adapter handles the page
            // fragments.
            Object tag = tab.getTag();
            // Tabs are matched by identity against the TabInfo set as tag in addTab. For example,
            // the third tab added has tag mTabs.get(2) and moves the pager to page 2. A tab not
            // added through addTab matches nothing.
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                    if (mActivity.mShouldTitleChange) {
                        Bundle args = mTabs.get(i).getArgs();
                        // The args title wins over the tab text. When both are null the activity
                        // title is left as it was.
                        CharSequence title = (args != null) ? args.getString(TAB_TITLE) : null;
                        if (title == null) {
                            title = tab.getText();
                        }
                        if (title != null) {
                            mActivity.setTitle(title);
                        }
                    }
                }
            }
        }

        /**
         * Leaving or reselecting a tab does nothing, and the pager keeps the page fragment as it
         * is.
         */
        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
