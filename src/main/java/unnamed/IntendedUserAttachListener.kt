/*
 * Ties a child fragment to a host view's window attachment. On attach it reattaches the tagged
 * fragment or adds a fresh one to the container. On detach it detaches the fragment so it can be
 * reattached later.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment
import com.dorrelix.qiaoqiao.chatsession.R

class IntendedUserAttachListener(private val tabFragment: ChatSessionTabFragment) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View?) {
            val fragment = tabFragment.childFragmentManager.findFragmentByTag("IntendedUserFragment")
            if (fragment != null && !fragment.isAdded) {
                tabFragment.childFragmentManager.beginTransaction().attach(fragment).commitNowAllowingStateLoss()
            } else {
                // Each commit runs synchronously, so the old instance is gone and its tag is free
                // before the add runs.
                if (fragment != null) tabFragment.childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
                tabFragment.childFragmentManager.beginTransaction().add(
                    R.id.intended_users_fragment_container,
                    tabFragment.intendedUserFragmentLazy.value,
                    "IntendedUserFragment"
                ).commitNowAllowingStateLoss()
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
            val fragment = tabFragment.childFragmentManager.findFragmentByTag("IntendedUserFragment")
            if (fragment != null) {
                // A detached fragment stays in the manager with isAdded false, so the next attach
                // finds it by tag and takes the attach branch.
                tabFragment.childFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
            }
        }
    }
