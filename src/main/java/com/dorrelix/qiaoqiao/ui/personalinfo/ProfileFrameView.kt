/*
 * Shows a profile screen inside this CoordinatorLayout, with a user-info card on top and a tabbed
 * content area below, both from R.layout.fragment_profile_2. On attach it creates two
 * ReactRootViews once, runs them on the ReactInstanceManager from MainApplication's
 * reactNativeHost, and puts one in the card container. Tab changes go through
 * showDetailsCardOrMomentsCard. Tab 0 shows the React details view in profile_view_container. Any
 * other tab hides that view and gives the container to PersonalMomentsFragment through
 * FragmentUtil and profileFragment. The owner must set profileFragment for fragment switching and
 * call onDestroy to unmount both React views.
 */
package com.dorrelix.qiaoqiao.ui.personalinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.google.android.material.tabs.TabLayout
import com.dorrelix.qiaoqiao.MainApplication
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.FragmentUtil
import com.dorrelix.qiaoqiao.base.utils.Spans
import com.dorrelix.qiaoqiao.ui.moments.personal.PersonalMomentsFragment

class ProfileFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Cached after the first lookup that finds one; it stays null, and is looked up again on each
     * call, while the application context is not a MainApplication.
     */
    private var rnInstanceManager: ReactInstanceManager? = null
    private var rnDetailsView: ReactRootView? = null

    /**
     * Kept in step with fragmentClasses; FragmentUtil always receives both arrays together.
     */
    private val fragmentTags = arrayOf(
        "PersonalMomentsFragment"
    )
    private val fragmentClasses = arrayOf<Class<out Fragment>>(
        PersonalMomentsFragment::class.java
    )
    /**
     * Set by the owner. While it is null, choosing a non-zero tab only hides the details view, and
     * hideMomentsView does nothing.
     */
    var profileFragment: Fragment? = null

    private val cxtNonNull = context

    private var rnUserCardView: ReactRootView? = null
    
    private val contentContainer: ViewGroup
    private val userCardViewContainer: ViewGroup

    init {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.fragment_profile_2, this)
        contentContainer = findViewById<ViewGroup>(R.id.profile_view_container)
        userCardViewContainer = findViewById<ViewGroup>(R.id.user_info_card_container)
        initView(this)
    }

    private fun getRnInstanceManager(): ReactInstanceManager? {
        if (rnInstanceManager == null) {
            rnInstanceManager = (cxtNonNull.applicationContext as? MainApplication)
                ?.reactNativeHost
                ?.reactInstanceManager
        }
        return rnInstanceManager
    }
    /**
     * -1 matches no tab, so the first call with index 0 always runs.
     */
    private var currentPageIndex = -1

    private fun initView(view: View) {
        view.findViewById<TabLayout>(R.id.profile_tabs).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // Restyles the unselected tab's text at 0.94 size in normal weight, while a
                // selected tab gets 1.07 size in bold; a tab with no text is given an empty
                // string.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        this.setText(
                            Spans.normal(
                                Spans.changeSize(0.94f, this.text ?: ""),
                            )
                        )
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        // The content switch runs before the restyle and uses the tab position, so
                        // position 0 gives details and every other position gives moments.
                        this@ProfileFrameView.showDetailsCardOrMomentsCard(position)
                        this.setText(
                            Spans.bold(
                                Spans.changeSize(1.07f, this.text ?: ""),
                            )
                        )
                    }
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each React view is created once per ProfileFrameView instance, and re-attaching reuses
        // it; if no instance manager is found, the view is still created and added, but no
        // application is started in it.
        if (rnDetailsView == null) {
            rnDetailsView = ReactRootView(cxtNonNull)
            getRnInstanceManager()?.let {
                rnDetailsView?.startReactApplication(it, "")
            }
        }

        if (rnUserCardView == null) {
            rnUserCardView = ReactRootView(cxtNonNull)
            getRnInstanceManager()?.let {
                rnUserCardView?.startReactApplication(it, "")
            }
        }

        addUserCardView()
        // Runs on every attach: it returns at once when currentPageIndex is already 0, and
        // otherwise switches the content back to the details view.
        showDetailsCardOrMomentsCard(0)
    }

    /**
     * Example: selecting tab 1 after tab 0 hides rnDetailsView and shows fragment 0,
     * PersonalMomentsFragment. Moving from tab 1 to tab 2 calls FragmentUtil again with the same
     * index 0.
     */
    private fun showDetailsCardOrMomentsCard(index: Int) {
        if (index == currentPageIndex) {
            return
        }
        if (index == 0) {
            if (rnDetailsView != null) {
                // The first showing adds the view at full size; later showings only set it visible
                // again.
                if (contentContainer.indexOfChild(rnDetailsView) == -1) {
                    contentContainer.addView(
                        rnDetailsView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                } else {
                    rnDetailsView?.visibility = View.VISIBLE
                }
                hideMomentsView()
            }
        } else {
            rnDetailsView?.isVisible = false
            profileFragment?.also {
                FragmentUtil.doFragmentChanged(
                    it,
                    0,
                    -1,
                    fragmentTags,
                    fragmentClasses,
                    R.id.profile_view_container
                )
            }
        }
        // This is recorded even when nothing was shown (for example a null rnDetailsView or
        // profileFragment), so a repeat of the same index returns early.
        currentPageIndex = index
    }

    private fun hideMomentsView() {
        profileFragment?.also {
            FragmentUtil.detachAllFragments(it, fragmentTags)
        }
    }

    private fun addUserCardView() {
        // The indexOfChild check stops repeated attaches from adding the same view to this
        // container twice.
        if (rnUserCardView != null &&
            userCardViewContainer.indexOfChild(rnUserCardView) == -1
        ) {
            userCardViewContainer.addView(
                rnUserCardView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * The view never calls this itself. Both fields stay non-null afterwards, so a later attach
     * does not create or start new React views.
     */
    fun onDestroy() {
        rnUserCardView?.unmountReactApplication()
        rnDetailsView?.unmountReactApplication()
    }

    companion object {
        private const val SCREEN_NAME = "Profile"
        private const val KEY_CURRENT_PAGE_INDEX = "current_page_index"
    }
}
