/*
 * Event wrapping a nullable LifeImage list; its toString labels the list as data, not images.
 */
package unnamed

import com.dorrelix.qiaoqiao.vo.LifeImage

data class FulfilLifeImagesEvent(val images: List<LifeImage>?) {
    override fun toString(): String {
        return StringHelper.createBuilderFrom("FulfilLifeImagesEvent(data=")
            .append(images)
            .append(")")
            .toString()
    }
}
