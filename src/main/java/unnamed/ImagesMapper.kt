/*
 * Unwraps a sticker-wrapper resource into a resource of its image list. Status and message are
 * kept as they are.
 */
package unnamed

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickersWrapper

object ImagesMapper : Function<QQResource<StickersWrapper>, QQResource<List<Sticker>>> {

    override fun apply(input: QQResource<StickersWrapper>): QQResource<List<Sticker>> {
        // Null data gives null images, not an empty list.
        return QQResource(input.status, input.data?.images, input.statusMsg)
    }
}
