/*
 * A compound view that shows up to two interest tags side by side, each as a card with a backdrop
 * image, a colour mask and label text. The init block sets the view to full width and 30dp tall,
 * then inflates its layout into itself. The child views are looked up lazily on first use, so
 * showTags works only after that inflation. showTags hides both cards when there are no tags.
 * Otherwise it fills the left card from the first tag and the right card from the second.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.vo.InterestTag

class NearbyTagsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups are lazy and unsynchronised, so they are meant for the UI thread. They are
     * nullable because findViewById returns null when an id is absent, and every use is null-safe.
     */
    private val leftTagCard: CardView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<CardView>(R.id.left_tag_card) }
    private val leftTagBg: ImageView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.left_tag_backdrop) }
    private val leftTagMask: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.left_mask_color) }
    private val leftInterestTagText: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.left_interest_tag) }

    private val rightTagCard: CardView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<CardView>(R.id.right_tag_card) }
    private val rightTagBg: ImageView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.right_tag_backdrop) }
    private val rightTagMask: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.right_mask_color) }
    private val rightInterestTagText: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.right_interest_tag) }

    init {
        // The 30dp height is converted to pixels so it looks the same size on every screen
        // density.
        val height = DensityUtil.dpToPx(context, 30f)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        setLayoutParams(layoutParams)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_nearby_tags_view, this, true)
    }

    fun showTags(tags: List<InterestTag>?) {
        if (tags.isNullOrEmpty()) {
            leftTagCard?.isVisible = false
            rightTagCard?.isVisible = false
            return
        }
        // Tags past the second are dropped, so a list of five shows only the first two.
        val data = if (tags.size > 2) tags.subList(0, 2) else tags
        leftTagCard?.isVisible = true
        // With exactly one tag the right card is hidden, and its views keep whatever they were
        // last given.
        rightTagCard?.isVisible = data.size > 1
        data.getOrNull(0)?.let { tag ->
            leftTagMask?.background = tag.maskColorDrawable
            // The backdrop is loaded through ImageUtil.load2, which also receives a grey
            // rounded-rectangle drawable resource.
            leftTagBg?.let { imageView ->
                ImageUtil.load2(imageView, tag.backdrop, R.drawable.qqbase_bg_roundrect_5dp_grey_1)
            }
            leftInterestTagText?.text = tag.tag
        }
        data.getOrNull(1)?.let { tag ->
            rightTagMask?.background = tag.maskColorDrawable
            rightTagBg?.let { imageView ->
                ImageUtil.load2(imageView, tag.backdrop, R.drawable.qqbase_bg_roundrect_5dp_grey_1)
            }
            rightInterestTagText?.text = tag.tag
        }
    }
}
