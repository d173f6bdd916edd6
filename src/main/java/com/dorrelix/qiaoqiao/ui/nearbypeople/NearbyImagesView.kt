/*
 * Shows up to four rounded preview thumbnails in fixed slots, using a layout it inflates into
 * itself when constructed. showImages hides the whole view when the list is empty. Otherwise it
 * fills the slots in list order and makes unused slots invisible, so they still take up space.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isInvisible

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.vo.QQImage

import kotlin.LazyThreadSafetyMode

class NearbyImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The slots are looked up once, on first use, after init has already inflated the layout. An
     * id that is not found leaves a null slot, which showImages skips.
     */
    private val imageViews: Array<ImageView?> by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(
            findViewById(R.id.nearby_people_image1),
            findViewById(R.id.nearby_people_image2),
            findViewById(R.id.nearby_people_image3),
            findViewById(R.id.nearby_people_image4),
        )
    }
    /**
     * 5dp is converted to pixels once, on first use.
     */
    private val roundCornerRadius: Int by lazy(LazyThreadSafetyMode.NONE) {
        DensityUtil.dpToPx(context, 5f)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_nearby_images_view, this, true)
    }

    fun showImages(images: List<QQImage>) {
        if (context == null) return
        visibility = if (images.isNotEmpty()) View.VISIBLE else View.GONE
        repeat(4) {
            val img = images.getOrNull(it)
            // INVISIBLE rather than GONE keeps the slot sizes steady. For example, with 2 images,
            // slots 2 and 3 are hidden and only slots 0 and 1 load. Any images after the fourth
            // are ignored.
            imageViews[it]?.isInvisible = img == null
            img?.let { qqImage ->
                imageViews[it]?.let { view ->
                    ImageUtil.loadRoundCorners(
                        view,
                        qqImage.getPreviewUrl(true),
                        roundCornerRadius,
                        R.drawable.qqbase_bg_roundrect_5dp_grey_1
                    )
                }
            }
        }
    }
}
