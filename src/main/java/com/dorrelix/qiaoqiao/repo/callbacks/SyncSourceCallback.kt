/*
 * Saves an API result in preferences under key and posts it as success, but only when its JSON
 * differs from the stored value.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import androidx.lifecycle.MutableLiveData

import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.persistence.preferences.QQPreferences
import com.dorrelix.qiaoqiao.utils.LogTool

internal class SyncSourceCallback<T>(private val qqPreferences: QQPreferences,
        private val key: String,
        private val liveData: MutableLiveData<QQResource<T>>?
        ) : CallbackAdapter<T>(null) {
    override fun setData(data: T?) {
        // Because serialized strings are compared, an unchanged result posts nothing to liveData
        // and skips the write.
        val preData = qqPreferences[key]
        val newData = JsonUtil.toJson(data)
        if (preData != newData) {
            LogTool.d("SyncSourceCallback", "save data: $key, value: $data")
            liveData?.postValue(QQResource.success(data))
            qqPreferences.save(key, newData)
        }
    }
}
