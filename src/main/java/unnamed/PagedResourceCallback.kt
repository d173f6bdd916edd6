/*
 * Converts paged API replies into PagedResource states and posts them to an optional LiveData.
 * Creating the callback posts LOADING at once. Transport failures and unsuccessful responses post
 * ERROR. Successful bodies go to CommonUtils.dispatchResponse, and onSuccess posts EMPTY or
 * SUCCESS built from the body's page info. With a null liveData every post is skipped.
 */
package unnamed

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

open class PagedResourceCallback<T : Any?>(val currentPagedInfo: PagedResource<T>,
                                           val liveData: MutableLiveData<PagedResource<T>>?) :
        ApiCallback<QQApiResponse<QQApiPagedData<T>?>>,
        ApiCallback2<QQApiPagedData<T>?> {
    init {
        // Posting here means the target shows loading as soon as the callback exists, keeping the
        // current page fields.
        liveData?.postValue(currentPagedInfo.copy(status = StatusResource.Status.LOADING))
    }

    override fun onError(t: Throwable) {
        // Keeps the current page fields but clears data; a null message falls back to the
        // throwable's toString.
        liveData?.postValue(currentPagedInfo.copy(status = StatusResource.Status.ERROR,
                msg = t.message ?: t.toString(),
                data = null))
    }

    override fun onSuccess(body: QQApiPagedData<T>?) {
        // The reported page always stays the current page; only the counters come from the reply.
        val page = currentPagedInfo.page
        // With no body or no pageInfo, a fallback Page is built from currentPagedInfo, including
        // page + 1 and its totals, so the posts below still have counters.
        val pageInfo = body?.pageInfo
                ?: QQApiPagedData.Page(0,
                        page + 1,
                        20,
                        currentPagedInfo.totalPage,
                        currentPagedInfo.totalCount,
                        null,
                        null)
        // A null body, a null dataSet or an empty list all give EMPTY; null counters default to 0
        // in both branches.
        if (body?.dataSet.isNullOrEmpty()) {
            liveData?.postValue(PagedResource(status = StatusResource.Status.EMPTY,
                    page = page,
                    pageSize = pageInfo.pageSize,
                    totalPage = pageInfo.totalPages ?: 0,
                    nextPage = pageInfo.nextPage ?: 0,
                    prePage = pageInfo.prePage ?: 0,
                    totalCount = pageInfo.totalCount ?: 0,
                    msg = CodedThrowable(200, "没有内容").message,
                    listId = body?.listId,
                    data = body?.dataSet))
        } else {
            // For example, page 2 with nextPage 3 posts SUCCESS at page 2 with nextPage 3 and the
            // new data set.
            liveData?.postValue(PagedResource(status = StatusResource.Status.SUCCESS,
                    page = page,
                    pageSize = pageInfo.pageSize,
                    totalPage = pageInfo.totalPages ?: 0,
                    nextPage = pageInfo.nextPage ?: 0,
                    prePage = pageInfo.prePage ?: 0,
                    totalCount = pageInfo.totalCount ?: 0,
                    msg = null,
                    listId = body?.listId,
                    data = body?.dataSet))
        }
    }

    /**
     * Subclasses overriding this must call super so the reply still reaches dispatchResponse.
     */
    @CallSuper
    override fun onResponse(response: QQApiResponse<QQApiPagedData<T>?>?) {
        CommonUtils.dispatchResponse(this, response)
    }

    /**
     * Logs the stack trace, then posts ERROR with the throwable's message.
     */
    override fun onFailure(call: ApiCall<QQApiResponse<QQApiPagedData<T>?>>, t: Throwable) {
        t.printStackTrace()
        onError(t)
    }

    override fun onResponse(call: ApiCall<QQApiResponse<QQApiPagedData<T>?>>,
                            response: ApiResponse<QQApiResponse<QQApiPagedData<T>?>>) {
        if (response.isSuccessful) {
            CommonUtils.dispatchResponse(this, response.body())
        } else {
            // The response code and message become a CodedThrowable, so the ERROR post carries the
            // code's message text.
            onError(CodedThrowable(response.code(), response.message()))
        }
    }
}
