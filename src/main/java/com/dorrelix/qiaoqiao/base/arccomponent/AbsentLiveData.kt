package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.LiveData

/**
 * This is a lightweight {@link LiveData} implementation which is always absent.
 * <p>
 * It is useful when a LiveData instance does not have a value for a particular item but the API
 * method is already defined as returning a LiveData. Value absent is sent to the observers if they
 * already did not get any value.
 */
class AbsentLiveData<T> private constructor(private val defValue: T) : LiveData<T>() {

    companion object {
        /**
         * The result is typed T?; with no argument, observers receive null.
         */
        fun <T> create(absentValue: T? = null): LiveData<T?> {
            return AbsentLiveData(absentValue)
        }
    }

    init {
        // postValue sets the value later on the main thread, so observers that register right
        // after create still receive defValue.
        postValue(defValue)
    }
}
