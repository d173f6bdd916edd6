/*
 * Hosts two pages of moments, nearby and friends, in a ViewPager driven by a TabLayout with custom
 * tab views. It also has a button that opens PublishTimelineActivity with a source string for the
 * current page. currentPageIndex is shared by the tab listener, showFragment, getSourceName and
 * getScreenName. After inflation, two polling tasks wait until each page's RecyclerView exists and
 * then attach a LiftOnScrollMediator to the title bar. Tab switches save and restore the title
 * bar's elevation per page, and the polling thread is closed in onDestroy.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.threads.FaithfulThread;
import com.dorrelix.qiaoqiao.base.widget.LiftOnScrollMediator;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.ui.moments.MomentsFragment;
import com.dorrelix.qiaoqiao.ui.moments.friends.FriendsMomentsFragment;
import com.dorrelix.qiaoqiao.ui.moments.nearby.NearbyMomentsFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReferenceHolder;
import unnamed.StatusBarUtils;

public class DynamicTabFragment extends BaseFragment {

    private static final String TAG = "DynamicTabFragment";
    private TabLayoutAdapter adapter;
    private List<Fragment> mFragmentList;
    private ViewPager mViewPager;
    private final String[] fragmentTags = {"NearbyMomentsFragment", "FriendsMomentsFragment"};
    /**
     * Stays -1 until initView runs, then holds the position of the page shown.
     */
    public int currentPageIndex = -1;
    private TextView tabFeedTv;
    private static final String KEY_CURRENT_PAGE_INDEX = "current_page_index";
    private String[] mTitles = {"附近动态", "好友动态"};

    /**
     * Title-bar elevation remembered per tab position, one slot for each of the two pages; both
     * start at 0f.
     */
    private float[] mPreElevation = new float[2];
    private View mToolbarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_dynamic_tab);
    }

    @Override
    public ReferenceHolder.RefType getViewReferenceType() {
        return ReferenceHolder.RefType.SOFT;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        // Shifts the content down by the status bar's height while keeping the other paddings.
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(activity),
                view.getPaddingRight(),
                view.getPaddingBottom());

        initView(view);

        mToolbarLayout = view.findViewById(R.id.title_layout);

        setupLiftOnScroll(view);
    }

    private FaithfulThread mFaithfulThread;

    private void setupLiftOnScroll(View view) {
        if (mFaithfulThread == null) {
            mFaithfulThread = new FaithfulThread.UI();
        }

        // A page's RecyclerView may not exist yet, so each task is gated on a condition that the
        // list is non-null, and run() checks again before attaching.
        mFaithfulThread.runIf(
                new FaithfulThread.PollingTask() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = getRecyclerView(0);

                        if (recyclerView != null) {
                            // Both mediators drive the same title_layout, so scrolling either
                            // page's list changes the one shared title bar.
                            new LiftOnScrollMediator(view.findViewById(R.id.title_layout), recyclerView).setup();
                        }
                    }
                },
                () -> getRecyclerView(0) != null);

        mFaithfulThread.runIf(
                new FaithfulThread.PollingTask() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = getRecyclerView(1);

                        if (recyclerView != null) {
                            new LiftOnScrollMediator(view.findViewById(R.id.title_layout), recyclerView).setup();
                        }
                    }
                },
                () -> getRecyclerView(1) != null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new NearbyMomentsFragment());
        mFragmentList.add(new FriendsMomentsFragment());
        adapter = new TabLayoutAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.viewpager);
        TabLayout mTablayout = view.findViewById(R.id.tabLayout);

        // A limit equal to the page count keeps both pages alive off screen, so their lists stay
        // available to the mediators.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(adapter);

        mTablayout.setupWithViewPager(mViewPager);
        // setupWithViewPager has already created one tab per adapter page. Each tab gets the
        // tab_dynamic view and its title from mTitles by position, and currentPageIndex ends as 0.
        for (int i = 0; i < mTitles.length; i++) {
            currentPageIndex = 0;
            Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_dynamic);
                TextView textView = tab.getCustomView().findViewById(R.id.tab_tv);
                textView.setText(mTitles[i]);
            }
        }

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View tabView = tab.getCustomView();
                int pos = tab.getPosition();
                if (tabView != null) {
                    // The pager is switched only when the tab has a custom view, but the elevation
                    // is restored either way.
                    mViewPager.setCurrentItem(currentPageIndex = pos);
                }
                updateToolbarElevation(pos);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // TabLayout reports the old tab's unselect before the new tab's select, so the
                // value is saved for the page being left and then replaced by the new page's
                // value. For example, leaving tab 0 at 8f and selecting tab 1 sets 0f, and
                // returning to tab 0 sets 8f again.
                if (mToolbarLayout != null) {
                    mPreElevation[tab.getPosition()] = mToolbarLayout.getElevation();
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        tabFeedTv = view.findViewById(R.id.dynamic_tab_feed_tv);
        tabFeedTv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PublishTimelineActivity.class);
            intent.putExtra("source", getSourceName());
            startActivity(intent);
        });

    }

    private void updateToolbarElevation(int index) {
        if (null != mToolbarLayout) {
            mToolbarLayout.setElevation(mPreElevation[index]);
        }
    }

    private String getSourceName() {
        // Any index other than 1, including -1, gives "nearby_post".
        if (currentPageIndex == 0) {
            return "nearby_post";
        } else if (currentPageIndex == 1) {
            return "friendly_post";
        }
        return "nearby_post";
    }

    private class TabLayoutAdapter extends FragmentPagerAdapter {
        public TabLayoutAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the FragmentManager can return an existing fragment instead of
            // calling getItem. The list entry is therefore replaced so that mFragmentList points
            // at the fragment actually shown, which getRecyclerView relies on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from mTitles, so it must match mFragmentList's size.
            return mTitles.length;
        }

    }

    public void showFragment(int tabIndex) {
        // The index is set before getScreenName is read, so the bridge receives the new page's
        // name; mViewPager must already be set by initView.
        currentPageIndex = tabIndex;
        AppDelegateBridge.currentTabScreenName = getScreenName();
        mViewPager.setCurrentItem(tabIndex);
    }

    private RecyclerView getRecyclerView(int index) {
        // Returns null when the list is unset, the index is out of range, or the page is not a
        // MomentsFragment.
        if (mFragmentList != null && index >= 0 && index < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(index);
            if (fragment instanceof MomentsFragment) {
                return ((MomentsFragment) fragment).getRecyclerView();
            }
        }

        return null;
    }

    public String getScreenName() {
        // 0 maps to "ChatScreen", 1 to "Timeline", and any other value, including -1 before
        // initView, to an empty string.
        switch (currentPageIndex) {
            case 0:
                return "ChatScreen";
            case 1:
                return "Timeline";
            default:
                return "";
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFaithfulThread != null) {
            mFaithfulThread.close();
        }
        // Clearing the field makes a later setupLiftOnScroll create a new thread instead of
        // reusing the closed one.
        mFaithfulThread = null;
    }
}
