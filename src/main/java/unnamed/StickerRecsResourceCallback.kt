/*
 * Clears the fragment's stickers only when the resource is non-null, loaded and holds exactly
 * true; null, unloaded, false or null data do nothing.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment

class StickerRecsResourceCallback(@JvmField val fragment: StickerRecsFragment) :
    Function1<QQResource<Boolean?>?, Unit> {
    override fun invoke(resource: QQResource<Boolean?>?) {
        if (resource != null && resource.isLoaded && resource.data == true) {
            fragment.clearStickers()
        }
    }
}
