/*
 * Feeds cursor-paged API results into a CursoredResource LiveData, deriving each posted value from
 * the snapshot given at construction. Loading and error keep that snapshot's cursors, while
 * success builds a fresh resource from the returned page info.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts cursor-paged results into [liveData], based on [currentPagedData].
 */
internal class ListCallbackAdapter2<T> constructor(
    private val currentPagedData: CursoredResource<T>,
    private val liveData: MutableLiveData<CursoredResource<T>>?
) : Callback<QQApiResponse<QQApiPagedData<T>>>, StatusResourceCallback<QQApiPagedData<T>> {

    /**
     * Observers see LOADING, with the previous cursors and data, as soon as the adapter exists.
     */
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

    override fun setError(t: Throwable) {
        // Errors drop the data but keep the snapshot's cursors. The message falls back to
        // toString() when the throwable has none.
        liveData?.postValue(
            currentPagedData.copy(
                data = null,
                status = StatusResource.Status.ERROR,
                statusMsg = (t.message ?: t.toString())
            )
        )
    }

    override fun onFailure(call: Call<QQApiResponse<QQApiPagedData<T>>>, t: Throwable) {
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
        // The current cursor comes from the snapshot, and the next and previous cursors come from
        // the server's page info.
        liveData?.postValue(
            CursoredResource(
                currentCursor = currentPagedData.currentCursor,
                nextCursor = data?.pageInfo?.nextCursorId,
                preCursor = data?.pageInfo?.preCursorId,
                data = data?.dataSet,
                status = if (data?.dataSet?.isNullOrEmpty() == true) {
                    // EMPTY is chosen only for a present but empty dataSet. If data or dataSet is
                    // null, the safe call yields null, null == true is false, and SUCCESS is
                    // chosen.
                    StatusResource.Status.EMPTY
                } else {
                    StatusResource.Status.SUCCESS
                },
                statusMsg = ""
            )
        )
    }

}
