/*
 * Loads and updates moments (posts) through QQApiService: nearby, friend, per-user and topic
 * feeds, a single post, thumb-ups, deletion and a friend timeline check. Each method creates a
 * MutableLiveData, enqueues the request with a callback adapter built over it, and returns at
 * once. Most methods wrap that adapter in CallbackDeserializeAdapter with a TypeToken of the full
 * response envelope, then turn ServerPost into Moment through the adapter's mapper or
 * Transformations.map. The nearby feed also keeps a per-user JSON cache in QQPreferences. On the
 * first load it shows that cache before the network result, and any network result set on the
 * LiveData is merged back into the cache.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiPagedData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.api.vo.ServerPost
import com.dorrelix.qiaoqiao.api.vo.ServerPostWrapper
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.persistence.preferences.QQPreferences
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackDeserializeAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.ListCallbackAdapter2
import com.dorrelix.qiaoqiao.repo.callbacks.ListCallbackMapAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.NothingCallback
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.serverPostToMoment
import com.dorrelix.qiaoqiao.vo.FavorResult
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.MomentDeleteResult

class MomentsRepoImpl constructor(private val qqApiService: QQApiService,
                                  private val qqExecutors: QQExecutors,
                                  private val qqPreferences: QQPreferences) : MomentsRepoIn {

    companion object {

        private const val URL_NEARBY_MOMENTS = "square/posts/nearby"

        private const val URL_CHECK_FRIEND_TIMELINE = "timeline/check"

        private const val URL_FRIEND_MOMENTS = "square/posts/friends"

        private const val URL_FAVOR_POST = "square/thumb_up"

        private const val URL_DELETE_MOMENT = "square/post/delete"

        private const val URL_USER_MOMENTS = "square/posts/user"

        private const val URL_TOPIC_MOMENTS = "square/posts/topics"

        private const val URL_GET_MOMENT_DETAILS = "square/posts"

        /**
         * Unlike the other keys this one is public; its preference holds how many cached moments
         * the first nearby load may show.
         */
        const val KEY_MOMENT_CACHE_COUNT = "moment_cache_count"

        /**
         * Used only as a suffix after the user id, so each user gets a separate cache entry.
         */
        private const val KEY_NEARBY_LAST_MOMENTS = "nearby_last_moments"

        private const val PARAM_LIMIT = "limit"

        private const val PARAM_PAGE = "page"

        private const val PARAM_PAGE_SIZE = "per_page"

        private const val PARAM_CURSOR_ID = "cursor_id"

        private const val PARAM_LONGITUDE = "longitude"

        private const val PARAM_LATITUDE = "latitude"

        private const val PARAM_THUMB_UP = "thumb_up"

        private const val PARAM_POST_ID = "post_id"

        private const val PARAM_USER_ID = "user_id"

        private const val PARAM_TOPIC_ID = "topic_id"

        private const val PARAM_LIST_ID = "list_id"

        private const val PARAM_SOURCE = "source"

        private const val PARAM_SOURCE_TOPIC_ID = "source_topic_id"

        private const val TAG = "MomentsRepoImpl"
    }

    /**
     * Public and mutable. It is read and cleared inside the disk IO task of loadNearbyMoments, so
     * it changes when that task runs, not when the method is called.
     */
    var isFirstTime = true
    /**
     * Read from preferences on first access and then fixed. A missing or non-numeric value falls
     * back to 40, so "25" gives 25 and "abc" gives 40. NONE means the lazy init is not
     * synchronized.
     */
    private val cachedCount: Int by lazy(LazyThreadSafetyMode.NONE) {
        qqPreferences.get(KEY_MOMENT_CACHE_COUNT)?.toIntOrNull() ?: 40
    }

    override fun loadNearbyMoments(page: Int, size: Int, listId: String?,
                                   geoData: Pair<Float, Float>?): LiveData<PagedResource<Moment>> {
        // Every value that reaches setValue is persisted unless it is marked LOCAL. postValue also
        // ends in setValue on the main thread, so the cache is written there. The cache's own
        // LOCAL value is never written back. A null value passes the check, but
        // persistentNearbyMoments returns early on null data.
        val momentsLiveData: MutableLiveData<PagedResource<Moment>> = object : MutableLiveData<PagedResource<Moment>>() {
            override fun setValue(value: PagedResource<Moment>?) {
                super.setValue(value)
                if (value?.sourceType != StatusResource.SourceType.LOCAL) {
                    persistentNearbyMoments(value?.data)
                }
            }
        }

        // Reading preferences and parsing JSON happen off the calling thread; the caller gets the
        // LiveData before anything is posted.
        qqExecutors.diskIO().execute {
            // The adapter starts from an empty paged resource for this page and listId and maps
            // each ServerPost to a Moment.
            val adapter = ListCallbackMapAdapter<ServerPost, Moment>(PagedResource.Companion.simpleNull<Moment>(page, size, listId),
                    momentsLiveData) { serverPostToMoment(it) }

            if (isFirstTime) {
                //首屏优化, 拉取缓存的动态
                // 展示本地缓存的动态，如果List_id为空
                if (listId.isNullOrEmpty()) {
                    // The cache is shown only for the unfiltered feed (null or empty listId) and
                    // only on the first load.
                    var cachedMoments = getCachedMoments()
                    if (!cachedMoments.isNullOrEmpty()) {
                        // The cache is stored newest first, so taking the head keeps the newest.
                        // Example: 50 cached with cachedCount 40 shows items 0 to 39.
                        cachedMoments = if (cachedMoments.size >= cachedCount) {
                            LogTool.d(TAG, "sublist to " + cachedCount)
                            cachedMoments.subList(0, cachedCount)
                        } else cachedMoments
                        if (!cachedMoments.isNullOrEmpty()) {
                            LogTool.d(TAG, "showing cached data size: " + cachedMoments.size)
                            // postValue is needed off the main thread. The LOCAL source type keeps
                            // the setValue override from saving this data again.
                            momentsLiveData.postValue(newPagedResourceMomentsFromCache(cachedMoments, page, size, listId))
                        }
                    }
                }
            }

            // A null listId is sent as an empty string.
            val params = mutableMapOf<String, Any>(PARAM_PAGE to page,
                    PARAM_PAGE_SIZE to size, PARAM_LIST_ID to (listId ?: ""))

            // Only the first request of this repo instance carries init=1. Clearing the flag here,
            // after the cache step, means the cache is shown just once.
            if (isFirstTime) {
                isFirstTime = false
                params["init"] = 1
            }

            // The pair's first value is sent as longitude and its second as latitude.
            geoData?.apply {
                params[PARAM_LONGITUDE] = first.toString()
                params[PARAM_LATITUDE] = second.toString()
            }
            qqApiService.loadNearbyPosts(params).enqueue(adapter)
        }
        return momentsLiveData
    }

    /**
     * Parses the JSON stored under the current user's key as List<Moment> using a Gson TypeToken.
     */
    internal fun getCachedMoments(): List<Moment>? {
        val momentsMomentsKey = getLastMomentsMomentsKey()
        val type = object : TypeToken<List<Moment>>() {}.type
        val momentsJson = qqPreferences.get(momentsMomentsKey)
        val moments: List<Moment>? = JsonUtil.fromJson(momentsJson, type)
        LogTool.d(TAG, "cached moments: " + moments?.size)
        return moments
    }

    /**
     * The key is the user id plus the suffix, so switching users reads a different cache.
     */
    private fun getLastMomentsMomentsKey() = UserMgr.userId() + KEY_NEARBY_LAST_MOMENTS

    internal fun persistentNearbyMoments(data: List<Moment>?) {
        //磁盘存储
        if (data.isNullOrEmpty()) {
            return
        }
        val momentsMomentsKey = getLastMomentsMomentsKey()
        //获取上次缓存的moments
        val lastMoments = getCachedMoments()

        // New moments go first and earlier cached ones after them, so trimming from the end drops
        // the oldest. A cached moment that the new page holds again (same id) is not kept twice.
        val totalList = mutableListOf<Moment>()

        totalList.addAll(data)
        LogTool.d(TAG, "new moments to cache: " + data.size)
        if (!lastMoments.isNullOrEmpty()) {
            totalList.addAll(lastMoments.filter { old -> data.none { it.id == old.id } })
        }

        LogTool.d(TAG, "total data size: " + totalList.size)

        // The cap is a fixed 40, separate from cachedCount. Example: 25 new and 30 old with no
        // shared ids make 55, and items 40 to 54 are dropped.
        if (totalList.size > 40) {
            totalList.subList(40, totalList.size).clear()
        }
        LogTool.d(TAG, "after tides total data size: " + totalList.size)
        val momentsJson = JsonUtil.toJson(totalList)
        // Saved through saveAsync; the list is serialized here, on the thread that called
        // setValue.
        qqPreferences.saveAsync(momentsMomentsKey, momentsJson)
    }

    /**
     * Wraps cached moments as a SUCCESS resource with source type LOCAL, carrying size and listId
     * so observers can tell it apart from network pages.
     */
    internal fun newPagedResourceMomentsFromCache(cachedMoments: List<Moment>?, page: Int, size: Int, listId: String?): PagedResource<Moment> {
        return PagedResource(StatusResource.Status.SUCCESS, 0, size, 0, 0, -1,
                0L, null, listId, StatusResource.SourceType.LOCAL, cachedMoments)
    }

    /**
     * Cursor-paged. The request is built and enqueued on the calling thread. The adapter fills a
     * ServerPost LiveData, and the mapping below runs for each value it emits while observed,
     * keeping the cursors, status and message.
     */
    override fun loadFriendMoments(cursorId: String?, size: Int): LiveData<CursoredResource<Moment>> {

        val serverPostCursoredResource: MutableLiveData<CursoredResource<ServerPost>> = MutableLiveData()
        // A null cursor is sent as an empty string; limit carries the page size.
        val call = qqApiService.get(URL_FRIEND_MOMENTS, mapOf(PARAM_CURSOR_ID to (cursorId ?: ""), PARAM_LIMIT to size))
        val callback = ListCallbackAdapter2(CursoredResource.loading(cursorId), serverPostCursoredResource)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<QQApiPagedData<ServerPost>>>() {}.type)
        call.enqueue(deserializeCallback)

        return Transformations.map(serverPostCursoredResource) { resource ->
            CursoredResource(resource.currentCursor, resource.nextCursor,
                    resource.preCursor, resource.data?.map { serverPostToMoment(it) }, resource.status, resource.statusMsg)
        }
    }

    /**
     * Wraps the ServerPost extension so it can be passed as a function reference
     * (::serverPostToMoment).
     */
    internal fun serverPostToMoment(post: ServerPost): Moment {
        return post.serverPostToMoment()
    }

    /**
     * Same flow as loadFriendMoments, with user_id added to the query.
     */
    override fun loadPersonalMoments(cursorId: String?, size: Int, userId: String): LiveData<CursoredResource<Moment>> {
        val serverPostCursoredResource: MutableLiveData<CursoredResource<ServerPost>> = MutableLiveData()
        val call = qqApiService.get(URL_USER_MOMENTS, mapOf(PARAM_CURSOR_ID to (cursorId ?: ""), PARAM_LIMIT to size, PARAM_USER_ID to userId))
        val callback = ListCallbackAdapter2(CursoredResource.loading(cursorId), serverPostCursoredResource)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<QQApiPagedData<ServerPost>>>() {}.type)
        call.enqueue(deserializeCallback)

        return Transformations.map(serverPostCursoredResource) { resource ->
            CursoredResource(resource.currentCursor, resource.nextCursor,
                    resource.preCursor, resource.data?.map(::serverPostToMoment), resource.status, resource.statusMsg)
        }

    }

    override fun favorMoment(momentId: String, favor: Boolean, source: String?, sourceTopicId: String?): LiveData<QQResource<FavorResult>> {
        val momentResource: MutableLiveData<QQResource<FavorResult>> = MutableLiveData()
        // thumb_up is 1 to favor and 0 to unfavor. The map allows null, so a null source is passed
        // as is.
        val params: MutableMap<String, Any?> = mutableMapOf(PARAM_POST_ID to momentId,
                PARAM_THUMB_UP to if (favor) 1 else 0, PARAM_SOURCE to source)
        // source_topic_id is sent only when it is non-null and non-empty.
        if (!sourceTopicId.isNullOrEmpty()) {
            params[PARAM_SOURCE_TOPIC_ID] = sourceTopicId
        }
        val call = qqApiService.post(URL_FAVOR_POST, params)
        val callback = CallbackAdapter(momentResource)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<FavorResult>>() {}.type)
        call.enqueue(deserializeCallback)

        // The result is rebuilt from the request's momentId and favor plus the server count, which
        // defaults to 0. Data stays null until the resource is loaded. code is copied separately
        // because the constructor used here does not take it.
        return Transformations.map(momentResource) { result ->
            val m = QQResource(result.status, if (result.isLoaded) FavorResult(momentId, favor, result.data?.count
                    ?: 0) else null, result.statusMsg)
            m.code = result.code
            m
        }
    }

    /**
     * Returns the adapter's LiveData directly, without mapping.
     */
    override fun deleteMoment(momentId: String, source: String?): LiveData<QQResource<MomentDeleteResult>> {
        val momentResource: MutableLiveData<QQResource<MomentDeleteResult>> = MutableLiveData()
        val call = qqApiService.post(URL_DELETE_MOMENT, mapOf(PARAM_POST_ID to momentId))
        val callback = CallbackAdapter(momentResource)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<MomentDeleteResult>>() {}.type)
        call.enqueue(deserializeCallback)
        return momentResource
    }

    /**
     * The server wraps the post. The mapping unwraps it, so a missing wrapper or post gives null
     * data with the status kept.
     */
    override fun loadMoment(momentId: String): LiveData<QQResource<Moment>> {
        val momentResource: MutableLiveData<QQResource<ServerPostWrapper>> = MutableLiveData()
        val call = qqApiService.get(URL_GET_MOMENT_DETAILS, mapOf(PARAM_POST_ID to momentId))
        val callback = CallbackAdapter(momentResource, null)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<ServerPostWrapper>>() {}.type)
        call.enqueue(deserializeCallback)

        return Transformations.map(momentResource) { result ->
            QQResource(result.status, result.data?.post?.run(::serverPostToMoment), result.statusMsg)
        }
    }

    /**
     * Uses NothingCallback without a deserialize adapter, so only the request outcome reaches the
     * returned LiveData.
     */
    override fun reportLatestFriendMoment(cursorId: String?): LiveData<QQResource<Any>> {

        val responseResource = MutableLiveData<QQResource<Any>>()
        val call = qqApiService.get(URL_CHECK_FRIEND_TIMELINE, mapOf(PARAM_CURSOR_ID to (cursorId ?: "")))
        call.enqueue(NothingCallback(responseResource))
        return responseResource
    }

    /**
     * Page-based. Mapping happens inside ListCallbackMapAdapter, so the returned LiveData already
     * holds Moment without a Transformations.map step.
     */
    override fun loadMomentsByTopic(topicId: String, size: Int, page: Int): LiveData<PagedResource<Moment>> {

        val momentResource: MutableLiveData<PagedResource<Moment>> = MutableLiveData()
        val call = qqApiService.get(URL_TOPIC_MOMENTS, mapOf(PARAM_PAGE to page, PARAM_PAGE_SIZE
                to size, PARAM_TOPIC_ID to topicId))
        val callback = ListCallbackMapAdapter(PagedResource.loading(page, size), momentResource, ServerPost::serverPostToMoment)
        val deserializeCallback = CallbackDeserializeAdapter(callback, object : TypeToken<QQApiResponse<QQApiPagedData<ServerPost>>>() {}.type)
        call.enqueue(deserializeCallback)

        return momentResource
    }
}
