/*
 * Lets a LifecycleOwner observe LiveData with a plain lambda, bound to its lifecycle.
 */
package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LifecycleOwner.observe(liveData:LiveData<T>,observer:(T)->Unit){
    liveData.observe(this, Observer {
        observer(it)
    })
}
