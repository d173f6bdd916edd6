/*
 * Shows recommended stickers for a keyword taken from the fragment arguments. Once the view
 * exists, it starts a load on the activity-scoped recs view model. It then observes that model's
 * results and hide status through callback objects, plus the all-stickers model's send result,
 * which is only logged. Views are found through a per-view cache that is emptied when the view is
 * destroyed or resources are released. An attaching host that implements Listener is kept and told
 * whenever stickers are cleared. StickerAdapter binds each sticker's preview into a rounded image
 * and attaches a click listener built from the adapter, sticker and position.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker

import unnamed.AllStickersViewModel
import unnamed.AllStickersViewModelFactory
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.DrawableCache
import unnamed.LiveDataCallbackObserver
import unnamed.StickerClickListener
import unnamed.StickerRecsResourceCallback
import unnamed.StickerRecsResultCallback
import unnamed.StickerRecsViewModel
import unnamed.StickerRecsViewModelFactory
import unnamed.loadCroppedImage

class StickerRecsFragment : QQComponentFragment() {

    interface Listener {
        fun onStickersLoaded(stickers: List<Sticker>)
        fun onCleared()
    }

    /**
     * The model is scoped to the activity, so every fragment of that activity that asks for it
     * with activityViewModels gets this same instance.
     */
    val recsViewModel by activityViewModels<StickerRecsViewModel> { StickerRecsViewModelFactory(this) }
    private val recentViewModel by activityViewModels<AllStickersViewModel> { AllStickersViewModelFactory(this) }

    private var listener: Listener? = null
    private var keyword: String? = null

    /**
     * The adapter's list is emptied in place, and the adapter is notified only if it had items.
     * onCleared fires even when the list was already empty or the adapter is not a StickerAdapter.
     */
    fun clearStickers() {
        (findCachedView(R.id.rec_stickers) as RecyclerView).apply {
            (adapter as? StickerAdapter)?.let {
                if (it.stickers.isNotEmpty()) {
                    it.stickers.clear()
                    it.notifyDataSetChanged()
                }
            }
        }
        listener?.onCleared()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener leaves listener null, so clear notifications are
        // dropped.
        if (context is Listener) {
            listener = context
        }
        // The keyword is read at attach time. If it is null, onViewCreated starts no load.
        keyword = arguments?.getString("keyword")
    }

    override fun releaseResources() {
        cachedViews.clear()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sticker_recs, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Without this clear, a recreated view
        // would be handed the old instances.
        cachedViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the observers attach. LiveData gives its latest value to a new
        // observer once that observer is active, so a result that arrives early is still
        // delivered.
        keyword?.let { recsViewModel.loadRecStickers(it, 20, 0) }
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // the same point at which the view cache is cleared.
        recsViewModel.stickerResults.observe(viewLifecycleOwner,
            LiveDataCallbackObserver(StickerRecsResultCallback(this))
        )
        recsViewModel.hideStatus.observe(viewLifecycleOwner,
            LiveDataCallbackObserver(StickerRecsResourceCallback(this))
        )
        recentViewModel.sendResult.observe(viewLifecycleOwner, LiveDataCallbackObserver(ResourceLogger))
    }

    // Views looked up by id, kept until the view is destroyed.
    private var cachedViews: MutableMap<Int, View?> = mutableMapOf()

    /**
     * getOrElse treats a stored null like a miss, so an id that was not found is looked up again
     * on every call. With no root view, null is returned and nothing is cached.
     */
    fun findCachedView(id: Int): View? {
        return cachedViews.getOrElse(id) {
            val root = view ?: return null
            root.findViewById<View>(id).also { cachedViews[id] = it }
        }
    }

    /**
     * The adapter keeps the caller's mutable list itself, and clearStickers empties that list
     * directly.
     */
    class StickerAdapter(
        val stickers: MutableList<Sticker>
    ): RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

        var onStickerClick: ((Sticker, Int) -> Unit)? = null
        var onBindPosition: ((Int, Int) -> Unit)? = null

        /**
         * This is an unsynchronized lazy value, computed once on the first bind.
         */
        private val cornerRadius by lazy(LazyThreadSafetyMode.NONE) {
            CommonUtils.dpToPx(AppUtils.getAppContext(), 10f)
        }

        class StickerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        override fun getItemCount(): Int {
            return stickers.size
        }

        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            // An out-of-range position binds nothing, and it also skips the onBindPosition call.
            stickers.getOrNull(position)?.let { sticker ->
                holder.itemView.run {
                    findViewById<ImageView>(R.id.sticker_img).loadCroppedImage(
                        sticker.findFirstPreviewUrl(),
                        cornerRadius,
                        DrawableCache.createBackgroundDrawable(),
                        DrawableCache.loadDrawable(R.drawable.default_sticker)
                    )
                    // The click listener is replaced on each bind so it carries the sticker and
                    // position currently shown.
                    setOnClickListener(StickerClickListener(this@StickerAdapter, sticker, position))
                }
                // The callback receives the position and the total count, for example 19 and 20
                // when the last of 20 items is bound.
                onBindPosition?.invoke(position, itemCount)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            return StickerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_sticker_recs, parent, false)
            )
        }
    }

    /**
     * This is a stateless singleton used as an observer function, and a null resource is ignored.
     */
    object ResourceLogger: ((QQResource<*>?) -> Unit) {
        override fun invoke(r: QQResource<*>?) {
            r ?: return
            AppLogger.log("StickerRecsFragment", "updateRecentSticker: ${r.status}")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
