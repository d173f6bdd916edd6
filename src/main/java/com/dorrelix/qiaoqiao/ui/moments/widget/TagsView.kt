/*
 * A card that pages through interest tags in a ViewPager2 linked to a tab indicator. On
 * construction it inflates its layout, resolves a palette view model from the host activity, and
 * installs an adapter whose one delegate binds each tag's mask colour, rounded backdrop image and
 * text. Data arrives later through setTags.
 */
package com.dorrelix.qiaoqiao.ui.moments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.base.adapter.QQSimpleAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.viewmodels.BmpPaletteViewModel
import com.dorrelix.qiaoqiao.base.utils.findActivity
import com.dorrelix.qiaoqiao.base.utils.ContextUtil
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.InterestTag
import kotlin.LazyThreadSafetyMode

class TagsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "TagsView"
        private const val TAG_PALETTE_COLOR = "palette_color"
    }

    class TagAdapterDelegate(private val vm: BmpPaletteViewModel?) :
        QQBaseAdapterDelegate<InterestTag, InterestTag, QQBaseViewHolder>() {

        /**
         * Computed in pixels from 9dp the first time a tag is bound. NONE mode does no locking, so
         * it relies on all access coming from one thread.
         */
        private val radius: Int by lazy(LazyThreadSafetyMode.NONE) {
            DensityUtil.dpToPx(ContextUtil.getAppContext(), 9f)
        }

        override fun onCreateViewHolder(parent: ViewGroup) = QQBaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_interest_tag, parent, false
                )
        )

        override fun onBindViewHolder(
            item: InterestTag, holder: QQBaseViewHolder, payloads: MutableList<Any>
        ) {
            holder.getView<View>(R.id.mask_color).background = item.maskColorDrawable
            // Loads the backdrop with corners of the cached radius.
            ImageUtil.loadRoundCorners(
                holder.getView<ImageView>(R.id.tag_backdrop),
                item.backdrop,
                radius,
                0
            )
            holder.getView<TextView>(R.id.interest_tag).text = item.tag
        }
    }

    class TagsAdapter(delegates: Array<AdapterDelegate<List<InterestTag>>>) :
        QQSimpleAdapter<InterestTag>(*delegates)

    /**
     * The getter resolves this only on first read: it walks the context up to its activity and, if
     * that is a ComponentActivity, takes the activity-scoped BmpPaletteViewModel. Otherwise the
     * field stays null and the lookup is retried on the next read.
     */
    private var colorPaletteViewModel: BmpPaletteViewModel? = null
        get() {
            field ?: let {
                field = (context.findActivity() as? ComponentActivity)?.let {
                    it.viewModels<BmpPaletteViewModel>().value
                }
            }
            return field
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tags_view, this)
        // This log call is the first read, so the view model lookup happens here, before the
        // delegate below receives it.
        LogTool.d(TAG, "colorPaletteViewModel: $colorPaletteViewModel")
        findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = TagsAdapter(
                arrayOf<AdapterDelegate<List<InterestTag>>>(TagAdapterDelegate(colorPaletteViewModel))
            )
        }
        // The tab callback is empty, so tabs get no text or icon, while their count and selection
        // still follow the pager.
        TabLayoutMediator(
            findViewById(R.id.tab_indicator), findViewById(R.id.viewPager)
        ) { _, _ -> }.attach()
    }

    fun setTags(tags: List<InterestTag>) {
        // Only a TagsAdapter gets the new list, so if the adapter is null or of another type,
        // nothing happens.
        findViewById<ViewPager2>(R.id.viewPager).adapter.let {
            (it as? TagsAdapter)?.swap(tags)
        }
    }
}
