/*
 * Detaches the tagged fragments in one transaction, optionally first removing each one's child
 * fragments.
 */
package unnamed

import androidx.fragment.app.FragmentManager

object FragmentDetacher {
    @JvmStatic
    fun detachFragments(fm: FragmentManager, fragmentTags: Array<String>, detachChildFragmentManagers: Boolean) {
        val transaction = fm.beginTransaction()
        for (tag in fragmentTags) {
            // Tags with no fragment are skipped, and so are fragments that are already detached.
            val fragment = fm.findFragmentByTag(tag) ?: continue
            if (fragment.isDetached) continue
            transaction.detach(fragment)
            if (detachChildFragmentManagers) {
                // removes the child fragments of the detached fragment
                val childFragments = fragment.childFragmentManager.fragments
                if (!childFragments.isEmpty()) {
                    val childTransaction = fragment.childFragmentManager.beginTransaction()
                    for (child in childFragments) {
                        childTransaction.remove(child)
                    }
                    // The children are removed synchronously, before the parent's detach is
                    // committed.
                    childTransaction.commitNowAllowingStateLoss()
                }
            }
        }
        // Commits every detach at once and synchronously, without failing if state was already
        // saved.
        transaction.commitNowAllowingStateLoss()
    }
}
