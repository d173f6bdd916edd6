/*
 * Turns one page request into a live data the caller observes: LOADING is set before the call goes
 * out, then the Retrofit callback parses the raw body with Gson and posts one final result built
 * by result. A transport failure, an unsuccessful HTTP status, a missing or unparsable body and a
 * server-side failure all end as ERROR.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.home.bean.ApplyBean
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The applications list from the server: GET meet/applies?page&per_page, a paged list of
 * ApplyBean. Each call posts LOADING, then SUCCESS with the page, EMPTY for no items, or ERROR.
 */
class ApplyRepositoryImpl(private val apiService: ApiService) : ApplyRepository {

    override fun loadApplies(page: Int, pageSize: Int): LiveData<PagedResource<ApplyBean>> {
        val liveData = MutableLiveData<PagedResource<ApplyBean>>()
        // setValue has to run on the main thread, so loadApplies must be called there; the
        // callbacks use postValue instead.
        liveData.value = PagedResource.loading(page, pageSize)
        apiService.request("meet/applies", mapOf("page" to page, "per_page" to pageSize))
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A response body can be read only once, and body() is null for non-2xx
                    // responses.
                    val body = response.body()?.string()
                    val resp: QQApiResponse<QQApiPagedData<ApplyBean>>? = if (response.isSuccessful && body != null) {
                        JsonUtils.fromJson(body, ApplyPageType().type)
                    } else null
                    // When a response was parsed, the server's message is used in place of the
                    // HTTP reason phrase.
                    if (resp == null || !resp.isSuccess()) {
                        liveData.postValue(result(StatusResource.Status.ERROR, page, pageSize, null,
                            resp?.msg ?: response.message()))
                        return
                    }
                    val items = resp.data?.dataSet
                    // A null list and an empty one both give EMPTY.
                    val status = if (items.isNullOrEmpty()) StatusResource.Status.EMPTY else StatusResource.Status.SUCCESS
                    liveData.postValue(result(status, page, pageSize, resp.data, null))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    liveData.postValue(result(StatusResource.Status.ERROR, page, pageSize, null, t.message ?: t.toString()))
                }
            })
        return liveData
    }

    private fun result(status: StatusResource.Status, page: Int, pageSize: Int,
                       data: QQApiPagedData<ApplyBean>?, msg: String?): PagedResource<ApplyBean> {
        val info = data?.pageInfo
        // Without page info the requested pageSize is kept and the counts are 0; for example, an
        // ERROR for page 2 of 20 gives pageSize 20 and totalPages 0.
        return PagedResource(status, page, info?.pageSize ?: pageSize, info?.totalPages ?: 0,
            info?.nextPage ?: 0, info?.prePage ?: 0, info?.totalCount ?: 0, msg, data?.listId,
            data = data?.dataSet)
    }

    /**
     * The subclass keeps the full generic type available at runtime for Gson.
     */
    class ApplyPageType : TypeToken<QQApiResponse<QQApiPagedData<ApplyBean>>>()
}
