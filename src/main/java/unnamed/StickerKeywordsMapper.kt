package unnamed

import androidx.arch.core.util.Function
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords

class StickerKeywordsMapper(
    val repository: StickerSearchMapper,
    val keyword: StickerRecsViewModel.KeywordParam) : Function<Any?, Any?> {

    /**
     * A loaded resource starts a sticker load for its keywords, which may be null. Any other state
     * emits a constant null-value resource. A non-QQResource input throws at the cast.
     */
    override fun apply(o: Any?): Any? {
        val resource = o as QQResource<StickerKeywords>
        return if (resource.isLoaded) {
            StickerRecsViewModel.loadStickers(
                    repository.stickerViewModel,
                    resource.data?.keywords,
                    keyword)
        } else ConstantLiveData.of(QQResource.nullValue<List<Sticker>>())
    }
}
