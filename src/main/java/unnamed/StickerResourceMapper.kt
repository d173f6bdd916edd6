package unnamed

import android.util.Log

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker

class StickerResourceMapper internal constructor(
    private val callback: AllStickersViewModel
) : Function<QQResource<List<Sticker>>, QQResource<List<Sticker>>?> {

    override fun apply(input: QQResource<List<Sticker>>): QQResource<List<Sticker>> {
        Log.d(callback.tag, "stickers of scene: ${input.status}")
        // Only loaded results are rewritten; any other status passes through as the same instance.
        return if (input.isLoaded) {
            // The hot-stickers tile, a sticker with all fields null, goes first. For example, 3
            // loaded stickers become 4 items, and null data yields just the tile.
            val virtualSticker = Sticker(
                origin = null,
                thumb = null,
                id = null,
                fileSize = null,
                md5 = null,
                isHotStickers = true
            )

            QQResource.success(
                listOf(
                    virtualSticker,
                    *(input.data ?: emptyList<Sticker>()).toTypedArray()
                )
            )
        } else {
            input
        }
    }
}
