/*
 * Feeds page-numbered API results into a PagedResource LiveData, converting each item from T to R
 * with the supplied function. Loading and error are copies of the construction-time snapshot.
 * Success builds a new resource whose counters come from the server's page info, with fallbacks
 * when it is absent.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts page-numbered results into [liveData], converting each item with [mapFunction].
 */
internal class ListCallbackMapAdapter<T, R> constructor(
    private val currentPagedData: PagedResource<R>,
    private val liveData: MutableLiveData<PagedResource<R>>?,
    private val mapFunction: ((T) -> R)
) : Callback<QQApiResponse<QQApiPagedData<T>>>, StatusResourceCallback<QQApiPagedData<T>> {
    init {
        setLoading()
    }

    override fun setLoading() {
        liveData?.postValue(
            currentPagedData.copy(
                status = StatusResource.Status.LOADING
            )
        )
    }

    /**
     * An error clears the data but keeps the page counters. The message is the throwable's
     * message, or its toString() when it has none.
     */
    override fun setError(t: Throwable) {
        liveData?.postValue(
            currentPagedData.copy(
                status = StatusResource.Status.ERROR,
                msg = (t.message ?: t.toString()),
                data = null
            )
        )
    }

    override fun onFailure(call: Call<QQApiResponse<QQApiPagedData<T>>>, t: Throwable) {
        // Only the transport-failure path prints a stack trace; non-2xx replies are reported
        // without one.
        t.printStackTrace()
        setError(t)
    }

    override fun onResponse(
        call: Call<QQApiResponse<QQApiPagedData<T>>>,
        response: Response<QQApiResponse<QQApiPagedData<T>>>
    ) {
        if (response.isSuccessful) {
            onApiResponse(response.body())
        } else {
            setError(Throwable(response.message()))
        }
    }

    override fun setData(data: QQApiPagedData<T>?) {
        // Without pageInfo, pageSize defaults to 20 and nextPage and prePage to 0, while totalPage
        // and totalCount keep the snapshot's values. For example, a null pageInfo with a snapshot
        // totalPage of 5 posts totalPage 5 and nextPage 0. The page itself always comes from the
        // snapshot.
        val pageInfo = data?.pageInfo
        // Items are mapped only when a dataSet exists; otherwise data is null.
        liveData?.postValue(
            PagedResource(
                status = if (data?.dataSet?.isNullOrEmpty() == true) {
                    // EMPTY needs a non-null but empty dataSet. A null data or null dataSet falls
                    // through to SUCCESS.
                    StatusResource.Status.EMPTY
                } else {
                    StatusResource.Status.SUCCESS
                },
                page = currentPagedData.page,
                pageSize = pageInfo?.pageSize ?: 20,
                totalPage = pageInfo?.totalPages ?: currentPagedData.totalPage,
                nextPage = pageInfo?.nextPage ?: 0,
                prePage = pageInfo?.prePage ?: 0,
                totalCount = pageInfo?.totalCount ?: currentPagedData.totalCount,
                msg = null,
                listId = data?.listId,
                data = data?.dataSet?.map { mapFunction(it) }
            )
        )
    }
}
