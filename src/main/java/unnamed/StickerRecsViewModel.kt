/*
 * Loads recommended sticker pages for a keyword, limited to the keywords in the repository's
 * keyword list. loadRecStickers ignores a repeat request for the same keyword, limit and offset
 * while that request is loading or loaded. Otherwise it pushes the request into keywordParamLive,
 * or, for a keyword outside the loaded list, detaches the current source from the mediator and
 * sets hideStatus. keywordsResult fetches nothing until keywordsTrigger gets a value. The
 * companion's loadStickers runs the actual repository search against a given keyword list.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords

class StickerRecsViewModel(private val stickersRepo: StickerRepository) : ViewModel() {

    val tag = "StickerRecsViewModel"

    val keywordParamLive = MutableLiveData<KeywordParam>()
    /**
     * Source currently feeding mediatorStickerResult; it is removed from the mediator when a
     * keyword falls outside the list.
     */
    var currentSource: LiveData<QQResource<SearchResult<Sticker>>>? = null
    val mediatorStickerResult = MediatorLiveData<QQResource<SearchResult<Sticker>>>()

    /**
     * Each KeywordParam goes through StickerSearchMapper: with the keywords loaded the search runs at
     * once, otherwise it starts the keyword load and the search waits for it. The results of every
     * param arrive through the one mediator.
     */
    val stickerResults: LiveData<QQResource<SearchResult<Sticker>>> = Transformations.switchMap(keywordParamLive, StickerSearchMapper(this))
    val hideStatus = MutableLiveData<QQResource<Boolean>>()

    val keywordsTrigger = MutableLiveData<Boolean>()
    val keywordsResult: LiveData<QQResource<StickerKeywords>> = Transformations.switchMap(keywordsTrigger) {
        AppLogger.debug(tag, "rec stickers start load keywords")
        stickersRepo.getStickerKeywords()
    }

    /**
     * This is empty until keywordsResult holds data, so before the keyword load no keyword counts
     * as listed.
     */
    fun getKeywords(): List<String> {
        return keywordsResult.value?.data?.keywords ?: emptyList()
    }

    /**
     * A null list means no keyword is listed, so the result is false.
     */
    fun isKeywordBounded(keyword: String, boundedKeywords: List<String>?): Boolean {
        return boundedKeywords?.contains(keyword) ?: false
    }

    fun loadRecStickers(keyword: String, limit: Int, offset: Int) {
        val keywordParam = KeywordParam(keyword, limit, offset)
        // KeywordParam is a data class, so this compares keyword, limit and offset by value.
        val sameInput = keywordParamLive.value == keywordParam
        if (sameInput) {
            // A repeat request is ignored only if the current result is for the same offset. For
            // example, asking again for offset 20 while page 20 is loading returns early, but a
            // result that still reports offset 0 lets the request through.
            if (StatusResource.isLoading(stickerResults.value?.status) && stickerResults.value?.data?.pageInfo?.offset == offset) {
                AppLogger.debug(tag, "rec stickers loading, return")
                return
            }
            if (StatusResource.isLoaded(stickerResults.value?.status) && stickerResults.value?.data?.pageInfo?.offset == offset) {
                AppLogger.debug(tag, "rec stickers loaded, return")
                return
            }
        }

        val isKeywordsLoaded = StatusResource.isLoaded(keywordsResult.value?.status)
        // Until keywords have loaded, every keyword is passed on. StickerSearchMapper then starts the
        // keyword load and waits for it. Once keywords have loaded, only listed keywords reach the
        // search.
        if (!isKeywordsLoaded || isKeywordsLoaded && isKeywordBounded(keyword, getKeywords())) {
            AppLogger.debug(tag, "rec stickers in keywords bound: $keyword, offset: $offset")
            keywordParamLive.value = keywordParam
        } else {
            AppLogger.debug(tag, "rec stickers not in keywords bound: $keyword, hide")
            currentSource?.let {
                mediatorStickerResult.removeSource(it)
            }
            hideStatus.value = QQResource.success(true)
        }
    }

    companion object {
        @JvmStatic
        fun loadStickers(
            viewModel: StickerRecsViewModel,
            boundedKeywords: List<String>?,
            keywordParam: KeywordParam
        ): LiveData<QQResource<SearchResult<Sticker>>> {
            // A keyword missing from boundedKeywords, or any keyword when that list is null,
            // yields a constant null-value resource instead of a search.
            return if (!viewModel.isKeywordBounded(keywordParam.keyword, boundedKeywords)) {
                ConstantLiveData.of(QQResource.nullValue())
            } else {
                AppLogger.debug(viewModel.tag, "rec stickers start load")
                viewModel.stickersRepo.searchStickers(keywordParam.keyword, keywordParam.limit, keywordParam.offset)
            }
        }
    }

    data class KeywordParam(val keyword: String, val limit: Int, val offset: Int)
}
