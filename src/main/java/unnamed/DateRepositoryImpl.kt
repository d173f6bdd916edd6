/*
 * Backs the date features with the API service. Applying for a date and the paged date search each
 * return a fresh LiveData, which an enqueued callback chain fills in later. The nested TypeToken
 * classes give the response types for parsing. For a participation, the callbacks replace the
 * parsed map with the date id. For a search, they fill a PagedResource seeded from the page, a
 * page size of 20 and the list id.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateSubject

class DateRepositoryImpl internal constructor(
    private val apiService: ApiService
) : DateRepository {

    override fun applyForDate(id: String): LiveData<QQResource<String>> {
        val liveData = MutableLiveData<QQResource<String>>()
        // The chain parses the body as a map response, then the transform discards the map and
        // reports the date id passed in as the success value.
        apiService.post(
            "v3/date/participation", mapOf(Pair("date_id", id))
        ).enqueue(
            UpdateCallback(
                ParticipationResponseType().type,
                TransformingCallback(
                    ResultCallback(
                        liveData,
                        null
                    )
                ) { it: Map<String, Any?> -> id })
        )
        return liveData
    }

    override fun getCachedDates(userId: String): List<Date>? {
        return null
    }

    override fun getDateSubjects(): LiveData<QQResource<List<DateSubject>>> {
        return Let.invoke(null as List<DateSubject>?)
    }

    override fun saveDate(userId: String, date: Date) {
    }

    override fun searchDates(
        longitude: Float,
        latitude: Float,
        topic: String?,
        page: Int,
        listId: String?,
        initValue: Int?
    ): LiveData<PagedResource<Date>> {
        val liveData = MutableLiveData<PagedResource<Date>>()
        // The per_page of 20 matches the page size given to PagedResource.simpleNull below, so
        // both sides agree on the size of a page.
        val params = mutableMapOf<String, Any>(
            Pair("latitude", latitude),
            Pair("longitude", longitude),
            Pair("page", page),
            Pair("per_page", 20)
        )
        // Optional filters are added only when present: a null or empty topic or list id, or a
        // null init value, leaves that key out of the query.
        if (!topic.isNullOrEmpty()) {
            params["topic"] = topic
        }
        if (!listId.isNullOrEmpty()) {
            params["list_id"] = listId
        }
        if (initValue != null) {
            params["init"] = initValue.toInt()
        }
        apiService.request(
            "v3/date",
            params
        ).enqueue(
            UpdateCallback(
                DatePageResponseType().type,
                PagedResourceCallback(
                    PagedResource.simpleNull(page, 20, listId),
                    liveData
                )
            )
        )
        return liveData
    }

    class ParticipationResponseType : TypeToken<QQApiResponse<Map<String, Any?>>>()

    class DatePageResponseType : TypeToken<QQApiResponse<QQApiPagedData<Date>>>()
}
