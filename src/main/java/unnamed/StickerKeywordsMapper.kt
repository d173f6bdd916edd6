package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords

class StickerKeywordsMapper(
    val repository: StickerSearchMapper,
    val keyword: StickerRecsViewModel.KeywordParam) :
    Function<QQResource<StickerKeywords>, LiveData<QQResource<SearchResult<Sticker>>>> {

    /**
     * A loaded resource starts a sticker load for its keywords, which may be null. Any other state
     * emits a constant null-value resource.
     */
    override fun apply(resource: QQResource<StickerKeywords>): LiveData<QQResource<SearchResult<Sticker>>> {
        return if (resource.isLoaded) {
            StickerRecsViewModel.loadStickers(
                    repository.stickerViewModel,
                    resource.data?.keywords,
                    keyword)
        } else ConstantLiveData.of(QQResource.nullValue())
    }
}
