/*
 * Serves sticker data as LiveData by mixing JSON strings cached in shared preferences with network
 * calls made through StickerApi. Scene lists and per-scene sticker lists post any non-empty cache
 * first, then always request fresh data. Keywords come from the cache alone when it is present,
 * search goes straight to the network, and the recent-sticker history lives only in preferences.
 * Work runs on the parallel executor, so results arrive asynchronously through postValue.
 * SceneMapper and ImagesMapper unwrap the wrappers before callers see them.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords
import com.dorrelix.qiaoqiao.base.vo.StickerScene
import com.dorrelix.qiaoqiao.base.vo.StickerSceneWrapper
import com.dorrelix.qiaoqiao.base.vo.StickersWrapper

import java.io.InputStream

import kotlin.collections.emptyList
import kotlin.collections.listOf
import kotlin.collections.mapOf
import kotlin.collections.emptyMap

class StickerRepository2(
    private val qqApiService: StickerApi,
    private val executors: ExecutorProvider,
    private val qqPreferences: SharedPreferencesWrapper
): StickerRepository {

    companion object {
        /**
         * Appends the key to a fixed prefix, so user "42" gives "recenter_stickers42".
         * getStickersByScene and updateStickerTag must both use this key to see the same history.
         */
        private fun buildRecenterKey(repo: StickerRepository2, key: String): String {
            return "recenter_stickers$key"
        }
    }

    override fun getStickerScenes(): LiveData<QQResource<List<StickerScene>>> {
        val liveData = MutableLiveData<QQResource<StickerSceneWrapper>>()
        // The cache read and the request both run off the main thread, which is why postValue is
        // used. A non-empty cached scene list reaches observers before the network reply does.
        executors.parallelExecutor.execute {
            val cache = qqPreferences.getString("sticker_scenes")
            val wrapper = JsonUtils.fromJson<StickerSceneWrapper>(cache, SceneWrapperType().type)
            val hasCache = wrapper?.scenes?.isNotEmpty() ?: false
            if (hasCache) {
                liveData.postValue(QQResource.success(wrapper))
            }
            val cacheCallback = PreferenceCacheCallback(
                qqPreferences,
                "sticker_scenes",
                liveData
            )
            // With a usable cache, the reply goes only to PreferenceCacheCallback. Without one,
            // ResultCallback receives the reply and is handed the cache callback as well.
            qqApiService.getSceneList().enqueue(
                if (hasCache) cacheCallback else ResultCallback(liveData, cacheCallback)
            )
        }
        // Observers get only the scene list through SceneMapper, never the wrapper.
        return Transformations.map(liveData, SceneMapper)
    }

    override fun getStickersByTag(sceneId: String): LiveData<QQResource<List<Sticker>>> {
        // Each scene has its own cache entry, so scene "7" is stored under "stickers_of_scene7".
        val key = "stickers_of_scene$sceneId"
        val liveData = MutableLiveData<QQResource<StickersWrapper>>()
        executors.parallelExecutor.execute {
            val cache = qqPreferences.getString(key)
            val wrapper = JsonUtils.fromJson<StickersWrapper>(cache, StickersWrapperType().type)
            val hasCache = wrapper?.images?.isNotEmpty() ?: false
            if (hasCache) {
                liveData.postValue(QQResource.success(wrapper))
            }
            val cacheCallback = PreferenceCacheCallback(qqPreferences, key, liveData)
            // This follows the same cache-then-network flow and callback choice as
            // getStickerScenes.
            qqApiService.getStickers(sceneId).enqueue(
                if (hasCache) cacheCallback else ResultCallback(liveData, cacheCallback)
            )
        }
        return Transformations.map(liveData, ImagesMapper)
    }

    override fun searchStickers(
        keyword: String,
        limit: Int,
        offset: Int
    ): LiveData<QQResource<SearchResult<Sticker>>> {
        val data = MutableLiveData<QQResource<SearchResult<Sticker>>>()
        val params = mapOf(
            "keyword" to keyword,
            "limit" to limit,
            "offset" to offset
        )
        // Search has no cache and no executor hop. UpdateCallback gets the Gson type to parse the
        // reply, and ResultCallback is given no cache callback.
        qqApiService.request("sticker/search", params)
            .enqueue(UpdateCallback(SearchResultType().type, ResultCallback(data, null)))
        return data
    }

    override fun getStickerKeywords(): LiveData<QQResource<StickerKeywords>> {
        val liveData = MutableLiveData<QQResource<StickerKeywords>>()
        executors.parallelExecutor.execute {
            val cache = qqPreferences.getString("sticker_keywords")
            val keywords = JsonUtils.fromJson<StickerKeywords?>(cache, StickerKeywordsType().type)
            // A cached value ends the task early. So this method requests meta/conf only when
            // fromJson returns nothing from the cache, and it does not refresh a cached value.
            if (keywords != null) {
                liveData.postValue(QQResource.success(keywords))
                return@execute
            }
            val params = emptyMap<String, Any?>()
            qqApiService.request("meta/conf", params)
                .enqueue(
                    UpdateCallback(
                        KeywordsResponseType().type, ResultCallback(
                            liveData, PreferenceCacheCallback(
                                qqPreferences, "sticker_keywords", liveData
                            ).takeUnless { keywords != null }
                        )
                    )
                )
        }
        return liveData
    }

    override fun getStickersByScene(userId: String): LiveData<QQResource<List<Sticker>>> {
        val liveData = MutableLiveData<QQResource<List<Sticker>>>()
        executors.parallelExecutor.execute {
            val cache = qqPreferences.getString(buildRecenterKey(this, userId))
            val list = JsonUtils.fromJson<List<Sticker>>(cache, RecentStickerListType().type)
            // When nothing is cached, an empty list is posted instead of null.
            liveData.postValue(QQResource.success(list ?: emptyList()))
        }
        return liveData
    }

    override fun updateStickerTag(sticker: Sticker, userId: String): LiveData<QQResource<Boolean>> {
        val liveData = MutableLiveData<QQResource<Boolean>>()
        executors.parallelExecutor.execute {
            val stringCache = qqPreferences.getString(buildRecenterKey(this, userId))
            val recentStickers = JsonUtils.fromJson<List<Sticker>>(
                stringCache,
                RecentStickerListTypeToken().type
            )
            // An absent or empty history starts a one-item list. A sticker that is already first
            // yields null, which means the stored list is not rewritten.
            val finalValue = if (recentStickers.isNullOrEmpty()) {
                listOf(sticker)
            } else if (recentStickers[0] == sticker) {
                null
            } else {
                recentStickers.toMutableList().apply {
                    // Removing before inserting at index 0 moves a repeated sticker to the front
                    // without leaving a duplicate.
                    removeAll { it == sticker }
                    add(0, sticker)
                    // 最多保留 40 个最近使用的贴纸
                    if (size == 41) {
                        // Only a sticker that was not already in the list can grow it. For
                        // example, 40 entries plus a new one makes 41, so the last and oldest
                        // entry is dropped to keep 40.
                        removeAt(size - 1)
                    }
                }
            }
            finalValue?.let {
                qqPreferences.putString2(buildRecenterKey(this, userId), JsonUtils.toJson(it))
            }
            // Success is posted even when nothing was written.
            liveData.postValue(QQResource.success(true))
        }
        return liveData
    }

    /**
     * 从 JSON 输入流读取贴纸列表
     * @param jsonAssetsStream jsonFile的输入流
     */
    override fun uploadSticker(jsonAssetsStream: InputStream): LiveData<QQResource<List<Sticker>>> {
        val data = MutableLiveData<QQResource<List<Sticker>>>()
        // The loader closes the stream after reading it, so callers must not reuse the stream.
        executors.parallelExecutor.execute(StickerAssetsLoader(jsonAssetsStream, data))
        return data
    }
}
