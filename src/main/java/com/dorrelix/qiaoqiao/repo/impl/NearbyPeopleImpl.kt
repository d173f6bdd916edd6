/*
 * Serves the nearby-people list and two view reports. For a first page without a list id, the
 * current user's cached list is posted before the network request is made on the disk executor.
 * Page 1 network results then pass through an overridden setValue that saves up to 40 entries back
 * under the same per-user key. The cached copy is marked LOCAL, so it is never written back.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.api.QQRequest
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.persistence.preferences.QQPreferences
import com.dorrelix.qiaoqiao.repo.NearbyPeopleIn
import com.dorrelix.qiaoqiao.repo.callbacks.NothingCallback
import com.dorrelix.qiaoqiao.repo.callbacks.SimpleListCallbackAdapter
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.PeopleReport

class NearbyPeopleImpl(
        private val qqApiService: QQApiService,
        private val qqExecutors: QQExecutors,
        private val qqPreferences: QQPreferences
) : NearbyPeopleIn {

    /**
     * Cleared on the first getNearbyPeople call of this instance, so only that request carries
     * init=1.
     */
    private var isFirstTime = true
    //支持附近功能数据的缓存能力
    override fun getNearbyPeople(
            page: Int,
            size: Int,
            listId: String?,
            geoData: Pair<Float, Float>?
    ): LiveData<PagedResource<NearbyPeople>> {
        // Overrides setValue because postValue also ends in setValue on the main thread. Every
        // page 1 value that is not LOCAL is persisted there, replacing the cache. Values marked
        // LOCAL, the cache replay, are not written back.
        val nearbyLiveData = object : MutableLiveData<PagedResource<NearbyPeople>>() {
            override fun setValue(value: PagedResource<NearbyPeople>?) {
                super.setValue(value)
                // A null value also passes this check; persistentNearby then returns at once on
                // its null data, keeping the old cache.
                if (value?.sourceType != StatusResource.SourceType.LOCAL && page == 1) {
                    persistentNearby(value?.data) //数据持久化
                }
            }
        }
        // Cache reading and request setup run on the disk executor, so this method returns the
        // LiveData before any value is posted.
        qqExecutors.diskIO().execute {
            val resource = PagedResource.simpleNull<NearbyPeople>(page, size, listId)
            val listCallback = SimpleListCallbackAdapter(resource, nearbyLiveData)

            //根据条件读取缓存数据
            if (page == 1 && listId.isNullOrEmpty()) {
                val cachedPeople = getCachedData()
                if (!cachedPeople.isNullOrEmpty()) {
                    val cachedData = newPagedResourceFromCache(cachedPeople, size, listId)
                    // The cache is posted before the request is enqueued, so it normally reaches
                    // observers ahead of the network result.
                    nearbyLiveData.postValue(cachedData)
                }
            }
            val params = mutableMapOf<String, Any>(
                PARAM_PAGE to page,
                PARAM_PAGE_SIZE to size,
                PARAM_LIST_ID to (listId ?: "")
            )
            if (isFirstTime) {
                isFirstTime = false
                params["init"] = 1
            }
            if (null != geoData) {
                // Coordinates are sent as the Float's string form, with the pair's first value as
                // longitude and its second as latitude.
                params[PARAM_LONGITUDE] = geoData.first.toString()
                params[PARAM_LATITUDE] = geoData.second.toString()
            }
            qqApiService.loadNearbyPeople(params).enqueue(listCallback)
        }
        return nearbyLiveData

    }

    /**
     * 持久化数据
     * 取最前面的40条
     */
    private fun persistentNearby(data: List<NearbyPeople>?) {
        // An empty or missing page leaves the existing cache untouched instead of clearing it.
        if (data.isNullOrEmpty()) {
            return
        }
        // The entries are copied into a new list, so trimming does not shorten the list that was
        // delivered to observers.
        val needSaveData = arrayListOf<NearbyPeople>()
        needSaveData.addAll(data)
        // Keeps at most 40 entries of the first page; the new page replaces the older cached
        // entries.
        if (needSaveData.size >= 40) {
            // For example, with 55 entries indexes 40 to 54 are dropped and 40 are saved; with
            // exactly 40 entries the cleared range is empty.
            needSaveData.subList(
                    40,
                    needSaveData.size
            )
                    .clear()
        }
        val json = JsonUtil.toJson(needSaveData)
        qqPreferences.saveAsync(getUserKey(), json)
    }

    private fun getCachedData(): List<NearbyPeople>? {
        // The TypeToken keeps the generic element type, so the JSON is read back as a list of
        // NearbyPeople.
        val type = object : TypeToken<List<NearbyPeople>>() {}.type
        return JsonUtil.fromJson<List<NearbyPeople>>(qqPreferences.get(getUserKey()), type)
    }

    /**
     * The user id prefix keeps one account's cached list separate from another's on the same
     * device.
     */
    private fun getUserKey(): String =
            UserMgr.userId() + KEY_NEARBY_LAST_PEOPLE

    private fun newPagedResourceFromCache(
            cachedPeople: List<NearbyPeople>?,
            pageSize: Int,
            listId: String?
    ): PagedResource<NearbyPeople> {
        // Status SUCCESS with source LOCAL marks this as the cache replay, which the setValue
        // override does not save.
        return PagedResource<NearbyPeople>(
                StatusResource.Status.SUCCESS,
                0,
                pageSize,
                0,
                0,
                -1,
                0,
                null,
                listId,
                StatusResource.SourceType.LOCAL,
                cachedPeople
        )
    }

    override fun reportViews(peopleReport: PeopleReport): LiveData<QQResource<Any>> {
        val liveData = MutableLiveData<QQResource<Any>>()
        // The report object is serialized to JSON and sent as the request body.
        val requestBody = QQRequest.createRequestBody(JsonUtil.toJson(peopleReport))
        qqApiService.post(URL_REPORT_VIEWS, requestBody)
                .enqueue(NothingCallback(liveData))
        return liveData
    }

    override fun reportEnterNearbyPeople(flippedNum: Int): LiveData<QQResource<Any>> {
        val liveData = MutableLiveData<QQResource<Any>>()
        val params = mapOf(
                "heartbeat_num" to flippedNum
        )
        qqApiService.post(URL_REPORT_ENTER, params)
                .enqueue(NothingCallback(liveData))
        return liveData
    }

    companion object {
        private const val URL_REPORT_VIEWS = "square/people/report"
        private const val URL_REPORT_ENTER = "report/square/people/nearby/show"
        private const val PARAM_PAGE = "page"
        private const val PARAM_PAGE_SIZE = "per_page"
        private const val PARAM_LIST_ID = "list_id"
        private const val PARAM_LONGITUDE = "longitude"
        private const val PARAM_LATITUDE = "latitude"
        private const val KEY_NEARBY_LAST_PEOPLE = "nearby_last_people"
    }
}
