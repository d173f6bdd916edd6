/*
 * Shows up to eight moment images in a rounded card, using a grid layout chosen by how many images
 * there are. The first showImages call on an empty card inflates that layout. It then fills each
 * image view found by id with a center-cropped preview and a ripple foreground, plus a click
 * listener that opens the photo viewer at that image's index. Because the layout is chosen only
 * while the card has no children, later calls reuse the first grid whatever the new count.
 */
package com.dorrelix.qiaoqiao.ui.moments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.utils.PhotoViewerUtil
import com.dorrelix.qiaoqiao.vo.QQImage

class MomentImagesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    
    
    /**
     * The lookup runs on first use, which comes after inflation in showImages, and the result is
     * then cached. Ids that are missing from the inflated layout give null entries, which are
     * skipped when binding.
     */
    private val imageViews: Array<ImageView?> by lazy {
        arrayOf<ImageView?>(
                findViewById<ImageView>(R.id.image1),
                findViewById(R.id.image2),
                findViewById(R.id.image3),
                findViewById(R.id.image4),
                findViewById(R.id.image5),
                findViewById(R.id.image6),
                findViewById(R.id.image7),
                findViewById(R.id.image8)
        )
    }
    
    
    init {
        cardElevation = 0f
        setContentPadding(0, 0, 0, 0)
        // The 9 dp corner radius is converted to pixels.
        radius = DensityUtil.dpToPx(context, 9f).toFloat()
    }
    
    fun showImages(images: List<QQImage>) {
        if (childCount == 0) {
            inflateImageViewByImagesCount(images)
            // A count of 0 or more than 8 inflates nothing, so the method returns without binding.
            if (childCount == 0) return
        }
        imageViews.forEachIndexed { index, imageView ->
            imageView?.run {
                scaleType = ImageView.ScaleType.CENTER_CROP
                if (foreground == null) {
                    foreground = DrawableUtil.getDrawable(R.drawable.bg_item_ripple_no_mask)
                }
                val cxt: Context? = this@MomentImagesView.context
                setOnClickListener {
                    cxt?.run {
                        PhotoViewerUtil.browsePhotos(
                                this@MomentImagesView.context,
                                images.map { qqImage -> qqImage.url.orEmpty() },
                                index
                        )
                    }
                }
                
                val imagePlaceholder2 = DrawableUtil.getImagePlaceholder2()
                ImageUtil.load2(
                        this,
                        images.getOrNull(index)?.getPreviewUrl(),
                        imagePlaceholder2,
                        imagePlaceholder2
                )
            }
        }
    }
    
    private fun inflateImageViewByImagesCount(images: List<QQImage>) {
        val layoutResId = when (images.size) {
            1 -> {
                // A single image picks the landscape or portrait layout by its orientation, while
                // counts from 2 to 8 map to fixed grid layouts.
                val qqImage = images[0]
                if (qqImage.isLandscape()) {
                    R.layout.layout_image_1_landscape
                } else {
                    R.layout.layout_image_1_portrait
                }
            }
            2 -> R.layout.layout_images_2
            3 -> R.layout.layout_images_3
            4 -> R.layout.layout_images_4
            5 -> R.layout.layout_images_5
            6 -> R.layout.layout_images_6
            7 -> R.layout.layout_images_7
            8 -> R.layout.layout_images_8
            else -> -1
        }
        if (layoutResId != -1) {
            LayoutInflater.from(context).inflate(layoutResId, this, true)
        }
    }
}
