package com.dorrelix.qiaoqiao.base.arccomponent

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.LazyThreadSafetyMode

/**
 * A [LifecycleOwner] for a [View].
 *
 * The [Lifecycle] handles the following states:
 *  * [Lifecycle.State.INITIALIZED] Before window attach
 *  * [Lifecycle.State.STARTED] Attached to window and not visible
 *  * [Lifecycle.State.RESUMED] [View.VISIBLE] and attached to window, or visible on global layout
 *  * [Lifecycle.State.CREATED] Detached from window, or not visible on global layout
 *  * [Lifecycle.State.DESTROYED] Never
 */
class ViewLifecycleOwner(val view: View) : Lifecycle(), LifecycleOwner {
    /**
     * Tag shared by the attach, detach and global-layout logs below.
     */
    private val TAG: String = "ViewLifecycleOwner"

    /**
     * Created on first use with no locking, so it must only be touched from one thread.
     */
    private val lifecycleRegistry by lazy(LazyThreadSafetyMode.NONE) { LifecycleRegistry(this) }

    init {
        // Forces the lazy registry to exist before either listener can fire.
        lifecycleRegistry.currentState = State.INITIALIZED
        // Fires on every layout pass of the tree, so state can move between RESUMED and CREATED
        // without any attach change. It is only registered while the view is attached to a window.
        val layoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                Log.d(TAG, "OnGlobalLayoutListener: ${view.visibility == View.VISIBLE}")
                if (view.visibility == View.VISIBLE) {
                    lifecycleRegistry.currentState = State.RESUMED
                } else lifecycleRegistry.currentState = State.CREATED
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                Log.d(TAG, "onViewDetachedFromWindow: $v")
                view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                lifecycleRegistry.currentState = State.CREATED
            }

            override fun onViewAttachedToWindow(v: View?) {
                Log.d(TAG, "onViewAttachedToWindow: $v")
                view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                // Only this view's own visibility flag is checked; a null view lands in STARTED.
                lifecycleRegistry.currentState =
                    if (v?.visibility == View.VISIBLE) State.RESUMED else State.STARTED
            }
        })
        if (view.windowToken != null) {
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Returns the registry, not this, so observers and state match the Lifecycle overrides below.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun addObserver(observer: LifecycleObserver) {
        lifecycleRegistry.addObserver(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        lifecycleRegistry.removeObserver(observer)
    }

    override fun getCurrentState(): State {
        return lifecycleRegistry.currentState
    }
}
