/*
 * Turns a Retrofit callback for a paged API list into PagedResource updates on an optional
 * LiveData. Building the adapter posts LOADING. onResponse or onFailure then ends in setError or
 * setData, and successful bodies pass through the shared onApiResponse check first. Each post
 * starts from currentPagedData, so the requested page number stays the same through LOADING, ERROR
 * and the result.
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

internal open class SimpleListCallbackAdapter<T>(
        private val currentPagedData: PagedResource<T>,
        private val liveData: MutableLiveData<PagedResource<T>>?
        ) : Callback<QQApiResponse<QQApiPagedData<T>>>, StatusResourceCallback<QQApiPagedData<T>> {
    init {
        // Runs while the adapter is being built, which is before it can be handed to enqueue, so
        // LOADING always comes before any result.
        setLoading()
    }

    override fun setLoading() {
        liveData?.postValue(currentPagedData.copy(status = StatusResource.Status.LOADING))
    }

    override fun setError(t: Throwable) {
        // Keeps the paging fields of the current state but clears the data. A throwable with no
        // message falls back to its toString.
        liveData?.postValue(currentPagedData.copy(status = StatusResource.Status.ERROR, msg = t.message ?: t.toString(), data = null))
    }

    override fun onFailure(call: Call<QQApiResponse<QQApiPagedData<T>>>, t: Throwable) {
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
        val pageInfo = data?.pageInfo
        // EMPTY is posted only when dataSet is present and empty. A null body or a null dataSet
        // still posts SUCCESS with null data. When page info is missing, pageSize falls back to
        // 20, nextPage and prePage to 0, and totalPage and totalCount to the current values.
        liveData?.postValue(PagedResource(status = if (data?.dataSet?.isEmpty() == true) {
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
                data = data?.dataSet
        ))
    }
}
