/*
 * Copies each observed value into the sticker view model's mediator result. A non-null value that
 * is not the resource type throws ClassCastException.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker

class StateForwardObserver(private val owner: StickerSearchMapper) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        owner.stickerViewModel.mediatorStickerResult.value = t as QQResource<SearchResult<Sticker>>?
    }
}
