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

    private val keywordParamLive = MutableLiveData<KeywordParam>()
    private var currentSource: LiveData<QQResource<SearchResult<Sticker>>>? = null
    private val mediatorStickerResult = MediatorLiveData<QQResource<SearchResult<Sticker>>>()

    /**
     * The keyword list is read once, when each KeywordParam arrives. It is not observed, so later
     * keyword changes do not redo the search.
     */
    val stickerResults: LiveData<QQResource<SearchResult<Sticker>>> = Transformations.switchMap(keywordParamLive) { stickerInput ->
        loadStickers(this, getKeywords(), stickerInput)
    }
    val hideStatus = MutableLiveData<QQResource<Boolean>>()

    private val keywordsTrigger = MutableLiveData<Boolean>()
    val keywordsResult: LiveData<QQResource<StickerKeywords>> = Transformations.switchMap(keywordsTrigger) {
        AppLogger.debug(tag, "rec stickers start load keywords")
        stickersRepo.getStickerKeywords()
    }

    fun getKeywords(): List<String> {
        return keywordsResult.value?.data?.keywords ?: emptyList()
    }

    fun isKeywordBounded(keyword: String, boundedKeywords: List<String>?): Boolean {
        // A null list counts as not bounded.
        return boundedKeywords?.contains(keyword) ?: false
    }

    fun loadRecStickers(keyword: String, limit: Int, offset: Int) {
        val offsetPair = KeywordParam(keyword, limit, offset)
        // A repeat of the same keyword, limit and offset is dropped only while it is loading or
        // already loaded at that offset. After a failure, the same input is set again and the
        // search reruns.
        val sameInput = keywordParamLive.value == offsetPair
        if (sameInput) {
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
        // Until keywords have loaded, every keyword is passed on. loadStickers then reads an empty
        // keyword list and emits a null-value resource. Once keywords have loaded, only listed
        // keywords reach the search.
        if (!isKeywordsLoaded || isKeywordsLoaded && isKeywordBounded(keyword, getKeywords())) {
            AppLogger.debug(tag, "rec stickers in keywords bound: $keyword, offset: $offset")
            keywordParamLive.value = offsetPair
        } else {
            AppLogger.debug(tag, "rec stickers not in keywords bound: $keyword, hide")
            currentSource?.let {
                mediatorStickerResult.removeSource(it)
            }
            // Keywords are loaded and this one is not among them, so the view is told to hide
            // instead.
            hideStatus.value = QQResource.success(true)
        }
    }

    companion object {
        @JvmStatic
        fun loadStickers(
            viewModel: StickerRecsViewModel,
            boundedKeywords: List<String>,
            keywordParam: KeywordParam
        ): LiveData<QQResource<SearchResult<Sticker>>> {
            // Unlisted keywords never reach the repository and get a constant null-value resource.
            return if (!viewModel.isKeywordBounded(keywordParam.keyword, boundedKeywords)) {
                ConstantLiveData.create(QQResource.nullValue())
            } else {
                AppLogger.debug(viewModel.tag, "rec stickers start load")
                viewModel.stickersRepo.searchStickers(keywordParam.keyword, keywordParam.limit, keywordParam.offset)
            }
        }
    }

    data class KeywordParam(val keyword: String, val limit: Int, val offset: Int)
}
