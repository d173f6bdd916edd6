/*
 * Maps a keyword query to sticker search results through one shared MediatorLiveData on the view
 * model. It depends on the view model's keyword state.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker

class StickerSearchMapper(val stickerViewModel: StickerRecsViewModel) :
    Function<StickerRecsViewModel.KeywordParam, LiveData<QQResource<SearchResult<Sticker>>>> {
    override fun apply(input: StickerRecsViewModel.KeywordParam): LiveData<QQResource<SearchResult<Sticker>>> {
        AppLogger.log(stickerViewModel.tag, "rec stickers getRecStickers")
        // If keywords are already loaded, stickers load at once with the cached keywords.
        val tmpResult = if (StatusResource.isLoaded(stickerViewModel.keywordsResult.value?.status)) {
            // reuse cache result
            StickerRecsViewModel.loadStickers(
                stickerViewModel,
                stickerViewModel.getKeywords(),
                input
            )
        } else {
            // Starts a keyword load if none was triggered or the last one failed.
            if (stickerViewModel.keywordsTrigger.value != true
                || StatusResource.isError(stickerViewModel.keywordsResult.value?.status)
            ) {
                stickerViewModel.keywordsTrigger.value = true
            }
            // The sticker load waits until keywordsResult emits, and StickerKeywordsMapper then
            // does the search.
            Transformations.switchMap(
                stickerViewModel.keywordsResult,
                StickerKeywordsMapper(this, input)
            )
        }
        // Only one source feeds the mediator at a time. Without removing the old one, a slower
        // earlier query could overwrite newer results.
        val oldSource = stickerViewModel.currentSource
        if (oldSource != null) {
            stickerViewModel.mediatorStickerResult.removeSource(oldSource)
        }
        stickerViewModel.currentSource = tmpResult
        stickerViewModel.mediatorStickerResult.addSource(tmpResult, StateForwardObserver(this))

        // Every call returns the same mediator instance, so observers attach once and see every
        // query.
        return stickerViewModel.mediatorStickerResult
    }
}
