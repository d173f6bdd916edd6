/*
 * Serves paged recommended stickers for a keyword, but only when that keyword appears in a keyword
 * list loaded separately from the repository. Setting a KeywordParam fires a switchMap. If the
 * keywords are already loaded, it requests stickers directly. Otherwise it starts the keyword load
 * and chains a second switchMap that waits for it. Each new request source is swapped into one
 * MediatorLiveData, so recStickers reflects only the latest request. Out-of-list keywords and
 * setClearRequestAndHide detach the current source and post true to hideRecStickers.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.repo.StickersRepoIn
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.SearchResult
import com.dorrelix.qiaoqiao.vo.Sticker
import com.dorrelix.qiaoqiao.vo.StickerKeywords

class StickerRecsViewModel(private val stickersRepoIn: StickersRepoIn) : ViewModel() {
    /**
     * Holds the source currently attached to queuedRecStickers; every swap or clear removes it
     * first, so at most one request feeds the mediator.
     */
    private var  preStickers: LiveData<QQResource<SearchResult<Sticker>>>? = null
    private val TAG = "StickerRecsViewModel"

    private val _loadRecStickersByKeyword = MutableLiveData<KeywordParam>()
    private val queuedRecStickers = MediatorLiveData<QQResource<SearchResult<Sticker>>>()
    /**
     * The switchMap always returns the same mediator, so recStickers forwards whatever the
     * currently attached source emits.
     */
    val recStickers: LiveData<QQResource<SearchResult<Sticker>>> = getQueuedRecStickers()
    val hideRecStickers = MutableLiveData<QQResource<Boolean>>()

    private val _loadStickerKeywords = MutableLiveData<Boolean>()
    /**
     * Keyword loading runs only after _loadStickerKeywords is set, which happens lazily on the
     * first sticker request.
     */
    private val stickerKeywords: LiveData<QQResource<StickerKeywords>> = Transformations.switchMap(_loadStickerKeywords) {
        LogTool.d(TAG, "rec stickers start load keywords")
        stickersRepoIn.loadRecKeywords()
    }

    private fun getQueuedRecStickers(): LiveData<QQResource<SearchResult<Sticker>>> {
        return Transformations.switchMap(_loadRecStickersByKeyword) { param ->
            LogTool.d(TAG, "rec stickers getRecStickers")
            val liveData: LiveData<QQResource<SearchResult<Sticker>>> = if (StatusResource.isLoaded(stickerKeywords.value?.status)) {
                val keywords = getKeywords()
                newRecStickersLiveData(keywords, param)
            } else {
                // Starts the keyword load only if it was never requested or the last attempt
                // failed, so an error is retried on the next sticker request.
                if (shouldKickOffLoadBoundedKeywords()) {
                    _loadStickerKeywords.value = true
                }
                // Wait for the keywords to load before requesting the stickers
                Transformations.switchMap(stickerKeywords) { stickerKeywords ->
                    if (stickerKeywords.isLoaded) {
                        newRecStickersLiveData(stickerKeywords.data?.keywords, param)
                    } else {
                        // While keywords are still loading or have failed, a null resource is
                        // emitted so stale stickers from an earlier keyword are not shown.
                        AbsentLiveData.create(QQResource.nullValue<SearchResult<Sticker>>()) as LiveData<QQResource<SearchResult<Sticker>>>
                    }
                }
            }
            // Detaching the old source stops its late emissions from overwriting the result of
            // this newer request.
            preStickers?.let { queuedRecStickers.removeSource(it) }
            preStickers = liveData
            queuedRecStickers.addSource(liveData) { queuedRecStickers.value = it }
            queuedRecStickers
        }
    }

    private fun shouldKickOffLoadBoundedKeywords(): Boolean {
        val keywordsStatus = _loadStickerKeywords.value
        // For example, a flag of true with a loading status gives false, so an in-flight load is
        // not restarted.
        return keywordsStatus != true || StatusResource.isError(stickerKeywords.value?.status)
    }

    private fun getKeywords(): List<String> {
        return stickerKeywords.value?.data?.keywords ?: listOf()
    }

    /**
     * A null keyword list counts as out of bounds.
     */
    private fun isInKeywordsBound(keyword: String, boundedKeywords: List<String>?): Boolean = boundedKeywords?.contains(keyword) ?: false

    private fun newRecStickersLiveData(
        keywords: List<String>?,
        keywordParam: KeywordParam
    ): LiveData<QQResource<SearchResult<Sticker>>> {
        // An out-of-list keyword yields an empty resource without any repository call; this path
        // does not set hideRecStickers.
        return if (!isInKeywordsBound(keywordParam.keyword, keywords)) {
            AbsentLiveData.create(QQResource.nullValue<SearchResult<Sticker>>()) as LiveData<QQResource<SearchResult<Sticker>>>
        } else {
            LogTool.d(TAG, "rec stickers start load")
            stickersRepoIn.loadStickersByKeyword(keywordParam.keyword, keywordParam.limit, keywordParam.offset)
        }
    }

    fun loadNextPageData() {
        if (_loadRecStickersByKeyword.value == null) {
            return
        }
        val currentResult = recStickers.value
        if (currentResult == null) {
            return
        }
        if (currentResult.isLoading) {
            return
        }
        // After a successful load, the next request uses the offset from the result's pageInfo.
        // After an error, it retries the offset stored in the current param.
        var offset = if (currentResult.isLoaded)
            currentResult.data?.pageInfo?.offset ?: 0
            else
            _loadRecStickersByKeyword.value!!.offset
        setLoadStickersByKeyword(_loadRecStickersByKeyword.value!!.keyword, _loadRecStickersByKeyword.value!!.limit, offset)
    }

    fun setLoadStickersByKeyword(keyword: String, limit: Int = 20, offset: Int = 0) {
        val keywordParam = KeywordParam(keyword, limit, offset)
        val currentOffset = recStickers.value?.data?.pageInfo?.offset
        // KeywordParam is a data class, so this compares keyword, limit and offset by value. A
        // repeat is dropped only if that offset is already loading or loaded.
        if (_loadRecStickersByKeyword.value == keywordParam) {
            if (StatusResource.isLoading(recStickers.value?.status) && recStickers.value?.data?.pageInfo?.offset == offset) {
                LogTool.d(TAG, "rec stickers loading, return")
                return
            }
            if (StatusResource.isLoaded(recStickers.value?.status) && recStickers.value?.data?.pageInfo?.offset == offset) {
                LogTool.d(TAG, "rec stickers loaded, return")
                return
            }
        }
        // This check applies only once keywords are loaded; before that, the chained switchMap
        // decides.
        if (StatusResource.isLoaded(stickerKeywords.value?.status) && !isInKeywordsBound(keyword, getKeywords())) {
            LogTool.d(TAG, "rec stickers not in keywords bound: $keyword, hide")
            preStickers?.let { queuedRecStickers.removeSource(it) }
            hideRecStickers.value = QQResource.success(true)
            return
        }
        LogTool.d(TAG, "rec stickers in keywords bound: $keyword, offset: $offset")
        _loadRecStickersByKeyword.value = keywordParam
    }

    data class KeywordParam(
        val keyword: String,
        val limit: Int,
        val offset: Int
    )

    fun getKeyword(): String? {
        return _loadRecStickersByKeyword.value?.keyword
    }

    /**
     * Detaches the current source without clearing _loadRecStickersByKeyword, so getKeyword still
     * returns the last keyword.
     */
    fun setClearRequestAndHide() {
        preStickers?.let { queuedRecStickers.removeSource(it) }
        hideRecStickers.value = QQResource.success(true)
    }
}
