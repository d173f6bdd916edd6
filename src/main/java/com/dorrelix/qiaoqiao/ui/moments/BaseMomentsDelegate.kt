/*
 * Inflates one shared item shell for every moment row. Each subclass decides in isForViewType
 * which Moment it renders and supplies the content layout and layout params nested inside that
 * shell. onCreateViewHolder builds the view and registers lifecycleObserver on the holder, and
 * onBindViewHolder passes the Moment and onMomentViewClickedListener to the MomentView. Both
 * properties are read when rows are created or bound, so set them before the adapter creates rows.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.ui.moments.widget.MomentView
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.Moment

sealed class BaseMomentsDelegate : QQBaseAdapterDelegate<Moment, BaseAdapterItem, QQBaseViewHolder>() {
    private val TAG = "BaseMomentsDelegate"

    /**
     * Added to a holder's lifecycle owner only when that holder is created, so a value set later
     * misses holders that already exist; every holder gets the same instance.
     */
    var lifecycleObserver: LifecycleObserver? = null

    var onMomentViewClickedListener: OnMomentEventListener? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 创建Layout的LayoutParams
     */
    abstract fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams?

    override fun onCreateViewHolder(parent: ViewGroup): QQBaseViewHolder {
        val context = parent.context
        // 创建view
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_moment, parent, false)

        // 创建具体内容的view，并加入到view中
        (view as? MomentView)?.also { momentView ->
            @LayoutRes val layoutId = getLayoutId()
            val layoutParams = newLayoutParams(context)
            // A null result skips the margin step, and null params are passed on to
            // addVariantContentView. The 30dp goneTopMargin only takes effect while the content's
            // top anchor is GONE, and it is set only when the listener reports its own bubble.
            layoutParams?.run {
                onMomentViewClickedListener?.also {
                    if (it.isMyOwnBubble()) {
                        goneTopMargin = DensityUtil.dpToPx(context, 30f)
                    }
                }
            }

            momentView.addVariantContentView(layoutId, layoutParams)
        }

        view.setBackgroundResource(R.drawable.bg_item_ripple)

        return QQBaseViewHolder(view).apply {
            // 将lifecycleObserver注册到ViewHolder自己的ViewLifecycleOwner上
            viewLifecycleOwner.apply {
                lifecycleObserver?.run {
                    viewLifecycleOwner.addObserver(this)
                }
            }
        }
    }

    /**
     * Payloads are only logged; every bind, partial or not, hands the whole item to bindData.
     */
    override fun onBindViewHolder(item: Moment, holder: QQBaseViewHolder, payloads: List<Any>) {
        LogTool.d(TAG, "update item with payloads: $payloads, item: $item")
        (holder.itemView as? MomentView)?.bindData(item, onMomentViewClickedListener)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }
}
