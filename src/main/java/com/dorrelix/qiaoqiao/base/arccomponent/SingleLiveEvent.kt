/*
 * MutableLiveData that delivers each set value once. setValue raises a pending flag, and the
 * wrapped observer clears it before forwarding the value.
 */
package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * The flag is shared by all observers, so with several attached only the first one notified
     * gets a value.
     */
    private val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        // This goes through setValue, so observers receive null.
        value = null
    }

    fun postCall() {
        postValue(null)
    }

    companion object {

        private const val TAG = "SingleLiveEvent"
    }
}
