/*
 * Serves sticker data to callers as LiveData of QQResource, reading cached JSON from QQPreferences
 * on the diskIO executor and asking QQApiService for fresh data. Scenes, the stickers of one scene
 * and recommended keywords follow a cache-then-network path: a usable cache is posted as success
 * at once, and then a network call is enqueued with a SyncSourceCallback built from the same
 * preference key and LiveData. When there is no cache, that callback is wrapped in a
 * CallbackAdapter together with the result. Recent stickers are a per-user list kept only in
 * preferences, emojis are parsed from an asset stream, and keyword search goes straight to the
 * network.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.persistence.preferences.QQPreferences
import com.dorrelix.qiaoqiao.repo.StickersRepoIn
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackDeserializeAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.SyncSourceCallback
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.SearchResult
import com.dorrelix.qiaoqiao.vo.Sticker
import com.dorrelix.qiaoqiao.vo.StickerKeywords
import com.dorrelix.qiaoqiao.vo.StickerScene
import com.dorrelix.qiaoqiao.vo.StickerSceneWrapper
import com.dorrelix.qiaoqiao.vo.StickersWrapper
import java.io.InputStream

class StickersRepoImpl(private val qqApiService: QQApiService,
                       private val executors: QQExecutors,
                       private val qqPreferences: QQPreferences) : StickersRepoIn {

    companion object {
        private const val TAG = "StickersRepoImpl"
        private const val KEY_STICKER_SCENES = "sticker_scenes"
        private const val KEY_STICKERS_OF_SCENE = "stickers_of_scene"
        /**
         * The user id is appended directly to this key, so user "42" reads and writes
         * "recenter_stickers42".
         */
        private const val KEY_RECENT_STICKERS = "recenter_stickers"

        private const val KEY_STICKER_KEYWORDS = "sticker_keywords"

        private const val QUERY_KEYWORD = "keyword"
        private const val QUERY_LIMIT = "limit"
        private const val QUERY_OFFSET = "offset"

        private const val URL_SEARCH_BY_KEYWORDS = "sticker/search"
        private const val URL_LOAD_KEYWORDS = "meta/conf"
    }

    override fun loadScenes(): LiveData<QQResource<List<StickerScene>>> {
        val result = MutableLiveData<QQResource<StickerSceneWrapper>>()
        executors.diskIO().execute {
            //get cache first
            val cache = JsonUtil.fromJson<StickerSceneWrapper>(qqPreferences[KEY_STICKER_SCENES], object : TypeToken<StickerSceneWrapper>() {}.type)
            // A cached wrapper whose scenes list is null or empty counts as no cache, so nothing
            // is posted before the network call answers.
            val hasCache = cache?.scenes?.isNotEmpty() ?: false
            if (hasCache) {
                LogTool.d(TAG, "load sticker scenes from cache: $cache")
                result.postValue(QQResource.success(cache))
            }
            //get from remote
            qqApiService.loadScenes().let {
                val callback = SyncSourceCallback(qqPreferences, KEY_STICKER_SCENES, result)
                // With a cache the SyncSourceCallback is enqueued alone; without one it is wrapped
                // in a CallbackAdapter that also receives the result LiveData.
                it.enqueue(if (hasCache) callback else CallbackAdapter(result, callback))
            }
        }
        // Unwraps the scene wrapper into its list while keeping status and statusMsg, so a
        // resource with no data maps to a null list.
        return Transformations.map(result) { resource ->
            QQResource(resource.status, resource.data?.scenes, resource.statusMsg)
        }
    }

    override fun loadStickersOfScene(sceneId: String): LiveData<QQResource<List<Sticker>>> {
        val key = getStickersOfSceneKey(sceneId)
        val result = MutableLiveData<QQResource<StickersWrapper>>()
        executors.diskIO().execute {
            //get cache
            val cache = JsonUtil.fromJson<StickersWrapper>(qqPreferences[key], object : TypeToken<StickersWrapper>() {}.type)
            val hasCache = cache?.images?.isNotEmpty() ?: false
            if (hasCache) {
                LogTool.d(TAG, "load stickers of scene from cache : $sceneId")
                result.postValue(QQResource.success(cache))
            }
            //load from remote
            qqApiService.loadStickersOfScene(sceneId).let {
                val callback = SyncSourceCallback(qqPreferences, key, result)
                it.enqueue(if (hasCache) callback else CallbackAdapter(result, callback))
            }
        }
        return Transformations.map(result) { res ->
            QQResource(res.status, res.data?.images, res.statusMsg)
        }
    }

    /**
     * There is no separator between the key and the id, so scene "7" is stored under
     * "stickers_of_scene7".
     */
    private fun getStickersOfSceneKey(sceneId: String): String = KEY_STICKERS_OF_SCENE + sceneId

    /**
     * Load emojis from assets
     */
    override fun loadEmojis(jsonAssetsStream: InputStream): LiveData<QQResource<List<Sticker>>> {
        val result = MutableLiveData<QQResource<List<Sticker>>>()
        executors.diskIO().execute {
            // The use block closes the asset stream once parsing and posting are done.
            jsonAssetsStream.use {
                val available = it.available()
                val buffer = ByteArray(available)
                // The buffer is sized from available() and filled by a single read call, then
                // decoded with the platform default charset.
                it.read(buffer)
                val content = String(buffer)
                val emojis = JsonUtil.fromJson<List<Sticker>>(content, object : TypeToken<List<Sticker>>() {}.type)
                result.postValue(QQResource.success(emojis))
            }
        }
        return result
    }

    override fun loadRecentStickers(userId: String): LiveData<QQResource<List<Sticker>>> {
        val result = MutableLiveData<QQResource<List<Sticker>>>()
        executors.diskIO().execute {
            val prefKey = getRecentStickersPrefKey(userId)
            val recentStickers = JsonUtil.fromJson<List<Sticker>>(qqPreferences[prefKey], object : TypeToken<List<Sticker>>() {}.type)
            // A null parse result becomes an empty list, so observers get success even when
            // nothing has been saved yet.
            result.postValue(QQResource.success(recentStickers ?: emptyList()))
        }
        return result
    }

    internal fun getRecentStickersPrefKey(userId: String): String {
        return KEY_RECENT_STICKERS + userId
    }

    override fun updateRecentSticker(sticker: Sticker, userId: String): LiveData<QQResource<Boolean>> {
        val result = MutableLiveData<QQResource<Boolean>>()
        executors.diskIO().execute {
            val prefKey = getRecentStickersPrefKey(userId)
            val recentStickers = JsonUtil.fromJson<List<Sticker>>(qqPreferences[prefKey], object : TypeToken<List<Sticker>>() {}.type)
            // The recent list is kept newest-first. For example, [A, B, C] plus B becomes [B, A,
            // C], and an empty or missing list becomes [sticker].
            val json = if (recentStickers.isNullOrEmpty()) {
                JsonUtil.toJson(listOf(sticker))
            } else {
                val firstItem = recentStickers[0]
                // If the sticker is already at the front, json stays null and nothing is written,
                // but success(true) is still posted.
                if (firstItem == sticker) {
                    null
                } else {
                    val mutableList = recentStickers.toMutableList()
                    mutableList.removeAll { it == sticker }
                    mutableList.add(0, sticker)
                    // A full list of 40 plus one new sticker reaches 41, so the oldest entry is
                    // dropped to keep at most 40. Trimming only happens when the size is exactly
                    // 41.
                    if (mutableList.size == 41) {
                        mutableList.removeAt(mutableList.size - 1)
                    }
                    JsonUtil.toJson(mutableList)
                }
            }
            json?.apply {
                qqPreferences.save(prefKey, this)
            }
            result.postValue(QQResource.success(true))
        }
        return result
    }

    override fun loadRecKeywords(): LiveData<QQResource<StickerKeywords>> {
        val result = MutableLiveData<QQResource<StickerKeywords>>()
        executors.diskIO().execute {
            //get cache
            val json = qqPreferences[KEY_STICKER_KEYWORDS]
            val keywords = JsonUtil.fromJson<StickerKeywords>(json, object : TypeToken<StickerKeywords>() {}.type)

            // Unlike scenes and stickers, any non-null keywords object counts as a cache, even one
            // with empty content.
            val hasCache = keywords != null

            if (hasCache) {
                LogTool.d(TAG, "cached keywords: $keywords")
                result.postValue(QQResource.success(keywords!!))
            }

            //get from remote
            qqApiService.get(URL_LOAD_KEYWORDS, emptyMap()).let {
                val callback = SyncSourceCallback(qqPreferences, KEY_STICKER_KEYWORDS, result)
                // Because get is a generic call, CallbackDeserializeAdapter receives the
                // QQApiResponse<StickerKeywords> type so the chosen callback gets typed keywords.
                it.enqueue(CallbackDeserializeAdapter(if (hasCache) callback else CallbackAdapter(result, callback),
                        object : TypeToken<QQApiResponse<StickerKeywords>>() {}.type))
            }
        }
        return result
    }

    /**
     * limit and offset are passed as query values for paging through search results.
     */
    override fun loadStickersByKeyword(keyword: String, limit: Int, offset: Int): LiveData<QQResource<SearchResult<Sticker>>> {
        val result = MutableLiveData<QQResource<SearchResult<Sticker>>>()
        // Search reads no cache and skips the diskIO executor. It enqueues from the calling
        // thread, and CallbackAdapter gets only the result, with no SyncSourceCallback.
        qqApiService.get(URL_SEARCH_BY_KEYWORDS, mapOf(QUERY_KEYWORD to keyword, QUERY_LIMIT to limit, QUERY_OFFSET to offset)).let {
            it.enqueue(CallbackDeserializeAdapter(CallbackAdapter(result),
                    object : TypeToken<QQApiResponse<SearchResult<Sticker>>>() {}.type))
        }
        return result
    }
}
