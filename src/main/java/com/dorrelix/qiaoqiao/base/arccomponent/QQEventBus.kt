/*
 * Process-wide event bus keyed by action string, where each action owns one lazily created
 * MutableLiveData kept in a concurrent map. postEvent and setEvent wrap the data in a fresh
 * QQEvent and publish it. observe attaches a dispatcher that skips the value already held, so new
 * observers do not replay old events, and passes the data, cast to T, to the caller's observer.
 */
package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

object QQEventBus {

    @JvmStatic
    @JvmOverloads
    fun <T> postEvent(action: String, data: T? = null) {
        var source = allLiveDataSources[action]
        if (source == null) {
            source = MutableLiveData<QQEvent<Any?>>()
            // putIfAbsent returns the instance another thread stored first, and using it keeps
            // every caller on one LiveData per action.
            val originalSource = allLiveDataSources.putIfAbsent(action, source)
            if (originalSource != null) {
                source = originalSource
            }
        }
        // postValue works from any thread. If several posts happen before the main thread runs,
        // only the last is delivered.
        source.postValue(QQEvent(action, data))
    }

    @JvmStatic
    @JvmOverloads
    fun <T> setEvent(action: String, data: T? = null) {
        var source = allLiveDataSources[action]
        if (source == null) {
            source = MutableLiveData<QQEvent<Any?>>()
            val originalSource = allLiveDataSources.putIfAbsent(action, source)
            if (originalSource != null) {
                source = originalSource
            }
        }
        // setValue is synchronous and must be called on the main thread.
        source.value = QQEvent(action, data)
    }

    @JvmStatic
    fun <T> observe(action: String, lifecycleOwner: LifecycleOwner, observer: Observer<T?>) {
        var source = allLiveDataSources[action]
        if (source == null) {
            source = MutableLiveData<QQEvent<Any?>>()
            val originalSource = allLiveDataSources.putIfAbsent(action, source)
            if (originalSource != null) {
                source = originalSource
            }
        }
        // Every observer of the action gets each later event; the one already held is skipped.
        source.observe(lifecycleOwner, QQEventDispatcher(action, observer, source.value))
    }

    private val allLiveDataSources = ConcurrentHashMap<String, MutableLiveData<QQEvent<Any?>>>()

    /**
     * A new instance for each publish lets the dispatcher tell events apart by identity.
     */
    private class QQEvent<T>(val action: String, val data: T?)

    private class QQEventDispatcher<T>(
        private val action: String,
        private val observer: Observer<T?>,
        private val earlier: QQEvent<Any?>?
    ) :
        Observer<QQEvent<Any?>> {
        override fun onChanged(t: QQEvent<Any?>) {
            // Events carrying a different action are ignored, as is the event that was posted
            // before this observer registered.
            if (action != t.action || t === earlier) {
                return
            }
            observer.onChanged(t.data as? T)
        }
    }
}
