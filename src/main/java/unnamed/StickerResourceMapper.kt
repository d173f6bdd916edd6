package unnamed

import android.util.Log

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker

class StickerResourceMapper internal constructor(
    private val callback: StickerCallback
) : Function<QQResource<List<Sticker>>, QQResource<List<Sticker>>?> {

    override fun apply(input: QQResource<List<Sticker>>): QQResource<List<Sticker>> {
        val result = input
        Log.d(callback.owner.tag, "stickers of scene: ${result.status}")
        // Only loaded results are rewritten; any other status passes through as the same instance.
        val resource = if (result.isLoaded) {
            // A virtual sticker with all fields null goes first. For example, 3 loaded stickers
            // become 4 items, and null data yields just the virtual one.
            val virtualSticker = Sticker(
                stickerId = null,
                resourceType = null,
                resourcePackId = null,
                resourceUrl = null,
                modifiedAt = null,
                createdAt = null,
                isVirtual = true
            )

            QQResource.success(
                listOf(
                    virtualSticker,
                    *(result.data ?: emptyList<Sticker>()).toTypedArray()
                )
            )
        } else {
            result
        }
        return resource
    }
}
