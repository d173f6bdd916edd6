/*
 * Fetches a paged list of topics from the API and exposes it as LiveData. loadTopics builds a GET
 * call, wraps a list callback adapter, which is given a loading resource for page 0 with page size
 * 20, inside a deserializing adapter, then enqueues the call and returns the LiveData at once, so
 * values reach it only through those adapters.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.repo.TopicsRepoIn
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackDeserializeAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.SimpleListCallbackAdapter
import com.dorrelix.qiaoqiao.vo.Topic

class TopicsRepoImpl(private val qqApiService: QQApiService) :
    TopicsRepoIn {

    companion object {
        private const val URL_TOPICS = "square/topics"
    }

    override fun loadTopics(): LiveData<PagedResource<Topic>>{
        val liveDataOut = MutableLiveData<PagedResource<Topic>>()
        // The "type" query parameter picks the banner variant of the topics list.
        val call = qqApiService.get(URL_TOPICS,
                mapOf("type" to "nearby_banner")
        )

        val callback = SimpleListCallbackAdapter(
            PagedResource.loading(page=0,pageSize=20),
            liveDataOut
        )
        val adapter = CallbackDeserializeAdapter(
            callback,
            object : TypeToken<QQApiResponse<QQApiPagedData<Topic>>>() {}.type
        )

        call.enqueue(adapter)

        return liveDataOut
    }

    private data class TopicsWrapper(
        @SerializedName("topics") val topics: List<Topic>?
    )
}
