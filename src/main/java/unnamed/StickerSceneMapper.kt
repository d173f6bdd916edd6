package unnamed

import androidx.arch.core.util.Function
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StickerScene

/**
 * Puts the emoji and recent scenes before the server's scenes. A loading result passes through; a
 * loaded or failed one becomes a success holding at least those two scenes, so the panel always
 * shows its emoji and recent tabs.
 */
object StickerSceneMapper : Function<QQResource<List<StickerScene>>, QQResource<List<StickerScene>>> {
    override fun apply(input: QQResource<List<StickerScene>>): QQResource<List<StickerScene>> {
        if (input.isLoading) return input
        val scenes = arrayListOf(StickerScene.newEmojiStickerScene(), StickerScene.newRecentStickerScene())
        input.data?.let { scenes.addAll(it) }
        return QQResource.success(scenes)
    }
}
