/*
 * Switches between tabbed fragments in one container, keyed by parallel arrays of tags and classes
 * where a fragment's index is its position in both. A switch detaches the fragment at the current
 * index. It then either reattaches the fragment at the new index, found by tag, or instantiates it
 * through the manager's fragment factory and adds it under that tag. Detached fragments stay in
 * the manager, so their state survives until they are reattached. The fragment and activity
 * overloads only choose the child or the support fragment manager. Every transaction commits
 * immediately while allowing state loss.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtil {

    private const val TAG = "FragmentUtil"

    @JvmStatic
    @JvmOverloads
    fun doFragmentChanged(
        hostFragment: Fragment, newIndex: Int, currentPageIndex: Int, fragmentTags: Array<String>,
        fragmentClasses: Array<Class<out Fragment>>,
        fragContainerId: Int,
        bundle: Bundle? = null
    ) {
        Log.d(TAG, "new Index: $newIndex, $currentPageIndex, hostFragment: $hostFragment")
        // A fragment not attached to an activity leaves nothing to switch, so the call returns.
        val activity = hostFragment.activity ?: return
        // The same index means the page is already shown.
        if (newIndex == currentPageIndex) {
            return
        }
        val fm = hostFragment.childFragmentManager
        doFragmentTransaction(activity, fm, fragmentTags, fragmentClasses, currentPageIndex, newIndex, fragContainerId, bundle)
    }

    @JvmStatic
    @JvmOverloads
    fun doFragmentChanged(
        hostActivity: AppCompatActivity, newIndex: Int, currentPageIndex: Int, fragmentTags: Array<String>,
        fragmentClasses: Array<Class<out Fragment>>,
        fragContainerId: Int,
        bundle: Bundle? = null
    ) {
        Log.d(TAG, "new Index: $newIndex, $currentPageIndex, hostActivity: $hostActivity")
        if (newIndex == currentPageIndex) {
            return
        }
        val fm = hostActivity.supportFragmentManager
        doFragmentTransaction(hostActivity, fm, fragmentTags, fragmentClasses, currentPageIndex, newIndex, fragContainerId, bundle)
    }


    fun doFragmentTransaction(
        context: Context,
        fm: FragmentManager,
        fragmentTags: Array<String>,
        fragmentClasses: Array<Class<out Fragment>>,
        currentPageIndex: Int,
        newIndex: Int,
        fragContainerId: Int,
        bundle: Bundle?
    ) {
        val ft = fm.beginTransaction()
        // detach当前显示的fragment
        if (currentPageIndex in 0..<fragmentTags.size) {
            val visibleFragment = fm.findFragmentByTag(fragmentTags[currentPageIndex])
            if (visibleFragment != null) {
                ft.detach(visibleFragment)
            }
        }
        if (newIndex in 0..<fragmentTags.size) {
            val tag = fragmentTags[newIndex]
            val newFragment = fm.findFragmentByTag(tag)
            if (newFragment == null) {
                try {
                    // The fragment is instantiated by class name through the factory, so
                    // fragmentClasses must line up with fragmentTags by index.
                    val createdFragment = fm.fragmentFactory.instantiate(context.classLoader, fragmentClasses[newIndex].name)
                    // The bundle only reaches newly created fragments; an existing one keeps its
                    // earlier arguments.
                    createdFragment.arguments = bundle
                    ft.add(fragContainerId, createdFragment, tag)
                } catch (e: Exception) {
                    // On failure the detach above still commits, leaving the container without the
                    // new page.
                    e.printStackTrace()
                }
            } else {
                // 想切换的fragment已经被创建
                ft.attach(newFragment)
            }
        }
        // Detach and attach or add go into one transaction, so the switch happens in a single
        // step.
        ft.commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun detachAllFragments(hostFragment: Fragment, fragmentTags: Array<String>) {
        val fm = hostFragment.childFragmentManager
        detachAllFragments(fm, fragmentTags)
    }

    @JvmStatic
    fun detachAllFragments(fm: FragmentManager, fragmentTags: Array<String>) {
        val ft = fm.beginTransaction()
        fragmentTags.forEach {
            val fragment = fm.findFragmentByTag(it)
            // Fragments that are already detached are skipped.
            if (fragment != null && !fragment.isDetached) {
                ft.detach(fragment)
            }
        }
        ft.commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun detachAllFragments(hostActivity: AppCompatActivity, fragmentTags: Array<String>) {
        val fm = hostActivity.supportFragmentManager
        detachAllFragments(fm, fragmentTags)
    }

    @JvmStatic
    fun <T : Fragment> findFragmentByIndex(index: Int, fragmentTags: Array<String>, hostActivity: AppCompatActivity): T? {
        val fm = hostActivity.supportFragmentManager
        return findFragmentByIndex<T>(index, fragmentTags, fm)
    }

    @JvmStatic
    fun <T : Fragment> findFragmentByIndex(index: Int, fragmentTags: Array<String>, hostFragment: Fragment): T? {
        val fm = hostFragment.childFragmentManager
        return findFragmentByIndex<T>(index, fragmentTags, fm)
    }

    @JvmStatic
    fun <T : Fragment> findFragmentByIndex(index: Int, fragmentTags: Array<String>, fm: FragmentManager): T? {
        // Returns null for an index outside the tag array, or when no fragment holds that tag.
        return if (index in 0..<fragmentTags.size) {
            fm.findFragmentByTag(fragmentTags[index]) as? T?
        } else null
    }
}
