/*
 * Maps a scene-wrapper resource to a resource of its scene list for Transformations.map, keeping
 * status and message. Null data gives null scenes.
 */
package unnamed

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StickerScene
import com.dorrelix.qiaoqiao.base.vo.StickerSceneWrapper

object SceneMapper : Function<QQResource<StickerSceneWrapper>, QQResource<List<StickerScene>>> {
    override fun apply(input: QQResource<StickerSceneWrapper>): QQResource<List<StickerScene>> {
        return QQResource(input.status, input.data?.scenes, input.statusMsg)
    }
}
