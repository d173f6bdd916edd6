/*
 * A two-page tab container pairing a TabLayout with a ViewPager. Its pages are a MainFragment and
 * a DiscoverFragment, titled from tabTitles. onViewInflated builds the fragment list, the adapter,
 * the custom tab views and the badge click handler. onCreate subscribes to a flip-count event
 * through TabObserver. On the second onCreateView call, it requests READ_PHONE_STATE if that
 * permission is not yet held.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.NearbyPeopleClickListener;
import unnamed.PermissionDeniedAction;
import unnamed.ReferenceHolder;
import unnamed.StatusBarUtils;
import unnamed.TabObserver;
import unnamed.TabPermissionAction;
import unnamed.TabSelectedListener;

public class QQMainTabFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    public List<Fragment> fragments;
    /**
     * Its length sets the adapter's page count, and index i must match fragments.get(i).
     */
    public final String[] tabTitles = {"瞧瞧", "发现"};
    public MainPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Stays -1 until onViewInflated sets it, and is written to the saved state under
     * "current_page_index".
     */
    public int currentIndex = -1;
    public TextView discoverDot;
    @Nullable
    public TextView badgeView;

    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Depends on fragments being filled in onViewInflated before the adapter is attached.
            return fragments.get(i);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page_index", currentIndex);
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        View toolbar = view.findViewById(R.id.toolbar);
        // Adds the status bar height to the toolbar's existing top padding, so the toolbar content
        // sits below the status bar.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + StatusBarUtils.getStatusBarHeight(activity), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        badgeView = view.findViewById(R.id.badge);
        badgeView.setOnClickListener(new NearbyPeopleClickListener(this));
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        // Order gives index 0 to MainFragment and index 1 to DiscoverFragment, matching tabTitles.
        fragments.add(new DiscoverFragment());

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.main_viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Creates the tabs from the adapter, so getTabAt in the loop below finds them.
        tabLayout.setupWithViewPager(viewPager);

        currentIndex = DEFAULT_INDEX;

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.main_tab_layout);
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                // Index 1 is the discover tab, whose title dot is kept for later updates.
                if (i == 1) {
                    discoverDot = tab.getCustomView().findViewById(R.id.tab_title_dot);
                }
                tabTitle.setText(tabTitles[i]);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.subscribe("event_flipped_number_changed", this, new TabObserver(this));
    }

    @NonNull
    @Override
    public ReferenceHolder.RefType getViewReferenceType() {
        // This view is cached through a soft reference, while MainFragment uses a weak one.
        return ReferenceHolder.RefType.SOFT;
    }

    public int createCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createRootView(inflater, container, savedInstanceState, R.layout.fragment_main_tab);
        // The pre-increment means the first call gives 1 and skips the request, the second gives 2
        // and asks only if the permission is missing, and later calls never match.
        if (++createCount == 2 && !AndPermission.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE).onDenied(new PermissionDeniedAction(this)).onGranted(TabPermissionAction.instance).start();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Null-checked because badgeView is assigned only in onViewInflated.
     */
    public final void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }
}
