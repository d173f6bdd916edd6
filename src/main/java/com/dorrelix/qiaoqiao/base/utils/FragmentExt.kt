/*
 * Fragment transaction helpers: one removes a fragment through whichever manager accepts it, and
 * the other adds a fragment with or without a container, committing at once.
 */
package com.dorrelix.qiaoqiao.base.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.detachMySelf() {
    try {
        // On failure this falls back to the activity's manager, and any exception there is
        // swallowed.
        this.parentFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
    } catch (_: Exception) {
        try {
            this.activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNowAllowingStateLoss()
        } catch (_: Exception) {

        }
    }
}

fun FragmentManager.add(fragment: Fragment, containerId: Int?, tag: String?) {
    if (containerId != null) {
        // commitNow runs synchronously and, unlike detachMySelf, does not allow state loss.
        this.beginTransaction().add(containerId, fragment, tag).commitNow()
    } else {
        this.beginTransaction().add(fragment, tag).commitNow()
    }
}
