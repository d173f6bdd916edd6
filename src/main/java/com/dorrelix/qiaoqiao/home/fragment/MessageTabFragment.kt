/*
 * Hosts two child pages, messages and friends, in the R.id.container slot and restyles the
 * title-bar tabs to show which page is selected. onViewInflated binds the views and wires the
 * click handlers. onViewCreated then picks a starting tab and calls switchTab, which tab clicks
 * also reach through onClick. switchTab detaches the old page and attaches or creates the new one
 * in a single transaction that is committed immediately. currentTabIndex holds the selected tab
 * across these calls and is saved in instance state.
 */
package com.dorrelix.qiaoqiao.home.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dorrelix.qiaoqiao.AppDelegateBridge
import com.dorrelix.qiaoqiao.BaseFragment
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.utils.CommonTools
import unnamed.MessageTabClickListener
import unnamed.ReferenceHolder
import unnamed.StatusBarUtils
import unnamed.FragmentDetacher.detachFragments

class MessageTabFragment : BaseFragment(), View.OnClickListener {
    lateinit var messageTab: TextView
    lateinit var friendTab: TextView
    lateinit var friendGuideDot: TextView
    lateinit var addFriendButton: TextView
    lateinit var messageIndicator: View
    lateinit var friendIndicator: View


    /**
     * tabTags and tabClasses are parallel arrays: position i is the tab index, tabTags[i] tags the
     * child fragment, and tabClasses[i] is the class it is created from.
     */
    val tabTags = arrayOf(
        "MessageFragment",
        "FriendFragment",
    )

    val tabClasses = arrayOf<Class<out Fragment?>>(
        MessageFragment::class.java,
        FriendFragment::class.java,
    )
    /**
     * -1 means no tab has been shown yet, so the first switchTab call fails the old-index range
     * check and detaches nothing.
     */
    var currentTabIndex = -1

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        val titleBar: LinearLayout = view.findViewById(R.id.title_bar)
        val layoutParams = RelativeLayout.LayoutParams(titleBar.layoutParams)
        // Copying the existing params keeps the width and height, and the top margin pushes the
        // title bar below the status bar.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0)
        titleBar.layoutParams = layoutParams
        messageTab = view.findViewById(R.id.message_tab)
        friendTab = view.findViewById(R.id.friend_tab)
        friendGuideDot = view.findViewById(R.id.guiding_red_dot)
        val momentTab = view.findViewById<TextView>(R.id.moment_tab)

        messageIndicator = view.findViewById(R.id.message_indicator)
        friendIndicator = view.findViewById(R.id.friend_indicator)

        addFriendButton = view.findViewById(R.id.add_friend_button)

        messageTab.setOnClickListener(this)
        friendTab.setOnClickListener(this)
        addFriendButton.setOnClickListener(MessageTabClickListener(this))

        // onClick stores "true" here the first time the friend tab is opened; any other stored
        // value, including none, leaves the guide dot visible.
        if (CommonTools.getSPParams(activity, "FIRST_SHOW_FRIEND_GUIDE_KEY") == "true") {
            friendGuideDot.visibility = View.GONE
        } else {
            friendGuideDot.visibility = View.VISIBLE
        }

    }

    override fun onClick(v: View) {
        // Any id other than the two tabs falls back to tab 0.
        val wantTab: Int = when (v.id) {
            R.id.message_tab -> 0
            R.id.friend_tab -> {
                CommonTools.setSPParams(activity, "FIRST_SHOW_FRIEND_GUIDE_KEY", "true")
                friendGuideDot.visibility = View.GONE
                1
            }
            else -> 0
        }

        switchTab(wantTab)
    }


    fun switchTab(index: Int) {
        val oldIndex: Int = currentTabIndex
        Log.d("FragmentUtil", "new Index: $index, $oldIndex, hostFragment: $this")
        val activity: Activity? = this.activity
        if (activity != null) {
            // Choosing the tab that is already selected skips the transaction, but the styling
            // below is still applied.
            if (index != oldIndex) {
                val transaction: FragmentTransaction? = childFragmentManager.beginTransaction()
                if (oldIndex in 0..tabTags.size) {
                    // detach old fragment
                    var oldFragment: Fragment? = childFragmentManager.findFragmentByTag(tabTags[oldIndex])
                    if (oldFragment != null) transaction!!.detach(oldFragment)
                }
                if (index in 0 until tabTags.size) {
                    // attach new fragment
                    val tag = tabTags[index]
                    // A fragment already registered under the tag, for example one detached
                    // earlier, is reattached and keeps its state; otherwise a new one is built
                    // through the fragment factory.
                    var newFragment: Fragment? = childFragmentManager.findFragmentByTag(tag)
                    if (newFragment == null) {
                        try {
                            newFragment = childFragmentManager.fragmentFactory.instantiate(activity.classLoader,
                                    tabClasses[index].name)
                            newFragment.setArguments(null)
                            transaction!!.add(R.id.container, newFragment, tag)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        transaction!!.attach(newFragment)
                    }
                }
                // This commits synchronously, so the page is in place before the tab styling runs,
                // and it does not throw if state has already been saved.
                transaction!!.commitNowAllowingStateLoss()
            }
        }
        // This is set even when there is no activity and no transaction ran.
        currentTabIndex = index

        // Tab 0 maps to "ChatScreen", tab 1 to "Timeline", and any other index to an empty string.
        AppDelegateBridge.currentTabScreenName = when (index) {
            0 -> "ChatScreen"
            1 -> "Timeline"
            else -> ""
        }

        // Any index other than 0 gets the friend styling; the selected tab is drawn at 22dp and
        // the other at 18dp.
        if (index == 0) {
            messageTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            friendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            messageIndicator.visibility = View.VISIBLE
            friendIndicator.visibility = View.GONE
            addFriendButton.visibility = View.GONE
        } else {
            friendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            messageTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            messageIndicator.visibility = View.GONE
            friendIndicator.visibility = View.VISIBLE
            addFriendButton.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_message_tab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onViewCreated reads this key back when the view is restored.
        outState.putInt("current_page_index", currentTabIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh instance currentTabIndex is -1, and coerceAtLeast turns it into tab 0.
        var index = currentTabIndex
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("current_page_index", 0)
            // Fragments the manager restored under these tags are detached first. switchTab then
            // compares against the unchanged currentTabIndex rather than the saved index before
            // attaching the chosen page.
            detachFragments(childFragmentManager, tabTags, true)
        }
        switchTab(index.coerceAtLeast(0))
    }

    override fun getViewReferenceType(): ReferenceHolder.RefType = ReferenceHolder.RefType.SOFT
}
