/*
 * Extension properties giving a fragment the views of the dates pager layout, each found by id in
 * its root view on every read.
 */
@file:JvmName("QfdFragmentDatesPagerKt")

package kotlinx.android.synthetic.main.qfd_fragment_dates_pager

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dorrelix.qiaoqiao.date.R

/** The views of qfd_fragment_dates_pager that DatesPagerFragment reads by name (its view exists). */
val Fragment.datesPager: ViewPager2
    get() = requireView().findViewById(R.id.datesPager)

/**
 * requireView throws IllegalStateException when the fragment has no view, for example before
 * onCreateView or after onDestroyView, so read these only while the view exists.
 */
val Fragment.date_subject_tabs: TabLayout
    get() = requireView().findViewById(R.id.date_subject_tabs)

val Fragment.small_label_tabs: TabLayout
    get() = requireView().findViewById(R.id.small_label_tabs)

val Fragment.dates_appbar: AppBarLayout
    get() = requireView().findViewById(R.id.dates_appbar)

val Fragment.publish_date_btn: View
    get() = requireView().findViewById(R.id.publish_date_btn)
