/*
 * Shows one scene's stickers in a four-column grid and, inside a MessageActivity, sends a tapped
 * sticker as an image message. onViewCreated registers observers on the view lifecycle for the
 * send event, the recent-sticker bus and the view model's stickersOfScene resource. onResume calls
 * refreshStickers, which writes the "scene_id" argument into the view model's sceneIdTrigger. Each
 * loaded resource reaches showStickers, which builds the adapter and grid once per view and later
 * only swaps its items. The adapter shows a fixed image for the hot-stickers tile and gives other
 * holders their sticker and the parent's StickerActionListener for touch handling.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.vo.QQIMImageMessage

import unnamed.AllStickersViewModel
import unnamed.AllStickersViewModelFactory
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.ClientFactory
import unnamed.CommonUtils
import unnamed.DrawableCache
import unnamed.EventBus
import unnamed.RetryClickListener
import unnamed.SendEventHandler
import unnamed.StickerAlbumTouchListener
import unnamed.StickerPreviewGestureListener
import unnamed.UserSession
import unnamed.DividerHelper.createDivider
import unnamed.loadCroppedImage

open class StickerAlbumFragment : QQComponentFragment() {

    /**
     * Scoped to this fragment through viewModels, so it outlives view recreation and is built once
     * by the factory given this fragment.
     */
    val viewModel: AllStickersViewModel by viewModels { AllStickersViewModelFactory(this) }

    /**
     * Read once when the fragment is constructed and passed to every sendSticker call in this
     * class.
     */
    val recentSource = UserSession.getRecentSource()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout comes from getLayoutResId, and any override must still contain R.id.loading
        // and R.id.stickers_recyclerview, because both are looked up later with requireView.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.log("StickerAlbumFragment", "onViewCreated: $savedInstanceState, $this, ${sceneName}, ${viewModel}")
        // Every observer is tied to viewLifecycleOwner, so it is removed in onDestroyView and
        // registered again for each new view.
        viewModel.sendEvent.observe(viewLifecycleOwner, Observer(SendEventHandler(this)))
        observeRecentStickers()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.log("StickerAlbumFragment", "onDestroy: $this, ${sceneName}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.log("StickerAlbumFragment", "onDestroyView: $this, ${sceneName}")
    }

    override fun onDetach() {
        super.onDetach()
        AppLogger.log("StickerAlbumFragment", "onDetach: $this, ${sceneName}")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.log("StickerAlbumFragment", "onPause: $this, ${sceneName}")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the guard in refreshStickers keeps this from restarting a load
        // that is already running or done for the same scene.
        refreshStickers()
        AppLogger.log("StickerAlbumFragment", "onResume: $this, ${sceneName}")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.log("StickerAlbumFragment", "onStop: $this, ${sceneName}")
    }

    /**
     * Does nothing when scene_id is null or empty. Example: with trigger "a" and status loaded,
     * nothing changes; with an error status, or with trigger "b", the trigger is set to "a". In
     * the error case the same value is assigned again.
     */
    open fun refreshStickers() {
        val sceneId = this.sceneId
        if (!sceneId.isNullOrEmpty()) {
            val status = viewModel.stickersOfScene.value?.status
            if (!StatusResource.isLoadingOrLoaded(status) ||
                viewModel.sceneIdTrigger.value != sceneId
            ) {
                viewModel.sceneIdTrigger.value = sceneId
            }
        }
    }

    /**
     * Read from the arguments on each access, so it is null when there are no arguments or no
     * "scene_id" key.
     */
    val sceneId: String?
        get() = this.arguments?.getString("scene_id")

    private val sceneName: String?
        get() = this.arguments?.getString("scene_name")

    open fun getLayoutResId(): Int {
        return R.layout.fragment_sticker_album
    }

    open fun observeRecentStickers() {
        EventBus.observe("new_sticker_into_recent", viewLifecycleOwner, Observer<Any?> {
            // A non-null payload that is not a Sticker makes this cast throw a ClassCastException.
            val sticker = it as Sticker?
            AppLogger.log(
                "StickerAlbumFragment",
                "update recent sticker from hot stickers: $sticker"
            )
            if (sticker != null) {
                viewModel.sendSticker(sticker, recentSource)
            }
        })
        val sendResult = viewModel.sendResult
        // This observer only logs the status of each send result and changes nothing.
        sendResult.observe(viewLifecycleOwner, Observer<QQResource<*>?> { resource ->
            if (resource != null) {
                AppLogger.log("StickerAlbumFragment", "updateRecentSticker: ${resource.status}")
            }
        })
    }

    open fun observeViewModel() {
        val view: QQStateView = this.requireView().findViewById(R.id.loading)
        // A new retry LiveData is made for each view. Any value posted to it, here through the
        // click listener on the state view, calls refreshStickers.
        val retryEvent = MutableLiveData<Boolean>()
        view.setOnClickListener(RetryClickListener(view, retryEvent))
        retryEvent.observe(viewLifecycleOwner, Observer<Boolean> { refreshStickers() })

        val stickerData = viewModel.stickersOfScene
        stickerData.observe(viewLifecycleOwner, Observer<QQResource<List<Sticker>>?> { resource ->
            if (resource != null) {
                AppLogger.log("StickerAlbumFragment", "active observers: ${sceneName}, ${resource.status}")
                val stateView: QQStateView = this.requireView().findViewById(R.id.loading)
                // The state view follows every status, but the grid is updated only on loaded, so
                // loading and error states leave the last grid in place.
                stateView.showState(CommonUtils.toLoadingState(resource), null)
                if (resource.isLoaded) {
                    showStickers(resource.data)
                }
            }
        })
    }

    /**
     * A null or empty list returns early, so a loaded empty result keeps any stickers shown
     * before. A null context means the fragment is detached.
     */
    fun showStickers(stickers: List<Sticker>?) {
        if (stickers == null || stickers.isEmpty()) {
            return
        }
        val context = this.context
        if (context == null) {
            return
        }
        var stickerAdapter: StickerAdapter? =
            this.requireView().findViewById<RecyclerView>(R.id.stickers_recyclerview).adapter as? StickerAdapter
        // The first call for a view builds the adapter, layout manager and decorations. Later
        // calls refill the same adapter, so the click handler, listener and dividers are not added
        // again.
        if (stickerAdapter == null) {
            stickerAdapter = this.createAdapter(stickers)
            stickerAdapter.onItemClick = { sticker, position ->
                // A hot-stickers tile in the first position only fires the send event
                if (position == 0 && sticker.isHotStickers == true) {
                    // Sets sendEvent to null, which the SendEventHandler observer registered in
                    // onViewCreated receives.
                    viewModel.sendEvent.value = null
                } else {
                    this.handleOnItemClick(sticker, position)
                }
            }
            // Null when the parent fragment does not implement StickerActionListener. It is set
            // only when the adapter is created, and holders copy it on each bind.
            stickerAdapter.actionListener = this.parentFragment as? StickerActionListener
            val recyclerView: RecyclerView =
                this.requireView().findViewById(R.id.stickers_recyclerview)
            recyclerView.adapter = stickerAdapter
            // 28 spans, 7 per item: four columns
            val layoutManager = GridLayoutManager(context, 28)
            // Every position, including the hot-stickers tile, takes 7 of the 28 spans, which
            // gives 28 / 7 = 4 tiles per row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 7
                }

            }
            recyclerView.layoutManager = layoutManager
            this.addItemDecorations(recyclerView, context)
        } else {
            stickerAdapter.items.clear()
            stickerAdapter.items.addAll(stickers)
            stickerAdapter.notifyDataSetChanged()
        }
    }

    open fun createAdapter(items: List<Sticker>): StickerAdapter {
        // toMutableList makes a new list, so the adapter's later clear and addAll leave the
        // caller's list untouched.
        return StickerAdapter(items.toMutableList())
    }

    open fun handleOnItemClick(sticker: Sticker, pos: Int) {
        // The sticker is recorded as sent whatever the host activity is. The image message and
        // tracking happen only inside a MessageActivity.
        viewModel.sendSticker(sticker, recentSource)
        val activity = this.activity
        if (activity is MessageActivity) {
            val imageMessage = QQIMImageMessage(
                sticker.findFirstPreviewUrl(),
                null,
                null,
                (sticker.fileSize ?: 0L).toInt(),
                sticker.mimeType,
                "weshine"
            )
            activity.sendImageMessage(imageMessage)
            trackStickerClick(sticker)
        }
    }

    open fun trackStickerClick(sticker: Sticker) {
        // A sticker with a null id is tracked with an empty string, and the scene id may be null.
        ClientFactory.defaultClient.trackSticker(
            StickerTrack(
                sticker.id ?: "",
                null,
                this.sceneId,
                "scene"
            )
        )
    }

    /**
     * Called only when the adapter is first created. It adds two decorations from createDivider
     * with the same size arguments (15dp and 10dp in pixels), differing only in the last argument,
     * 0 and 1.
     */
    open fun addItemDecorations(recyclerView: RecyclerView, context: Context) {
        recyclerView.addItemDecoration(
            createDivider(
                context,
                -1,
                CommonUtils.dpToPx(context, 15f),
                CommonUtils.dpToPx(context, 10f),
                0
            )
        )
        recyclerView.addItemDecoration(
            createDivider(
                context,
                -1,
                CommonUtils.dpToPx(context, 15f),
                CommonUtils.dpToPx(context, 10f),
                1
            )
        )
    }

    /**
     * Implemented by the parent fragment. Each non-hot holder gets it on bind.
     */
    interface StickerActionListener {
        fun dismissStickerPreview()

        fun showStickerPreview(sticker: Sticker)
    }

    open class StickerAdapter(val items: MutableList<Sticker>) :
        RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

        var onItemClick: ((Sticker, Int) -> Unit)? = null
        var actionListener: StickerActionListener? = null

        /**
         * Worked out on first bind as 10dp in pixels from the app context and then cached. NONE
         * mode does no locking, which suits binding on the main thread.
         */
        private val spacing by lazy(LazyThreadSafetyMode.NONE) {
            CommonUtils.dpToPx(AppUtils.getAppContext(), 10f)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            val cxt = parent.context
            val view = LayoutInflater.from(cxt).inflate(R.layout.item_sticker_album, parent, false)
            return StickerViewHolder(view)
        }

        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            // A position past the end of items returns without binding, so the holder keeps its
            // old contents.
            val item = items.getOrNull(position) ?: return
            // The hot-stickers tile shows a fixed image and clears the sticker, listener and touch
            // listener left from a previous bind.
            if (item.isHotStickers == true) {
                holder.sticker = null
                holder.listener = null
                holder.itemView.setOnTouchListener(null)
                holder.touchListenerAttached = false
                holder.itemView.findViewById<ImageView>(R.id.sticker_img)
                    .setImageResource(R.drawable.ic_hot_stickers)
            } else {
                // The first still URL is loaded with the cached spacing cut to an Int and with two
                // drawables from DrawableCache.
                val imageUrl = item.findFirstStillUrl()
                holder.itemView.findViewById<ImageView>(R.id.sticker_img)
                    .loadCroppedImage(
                        imageUrl,
                        spacing.toInt(),
                        DrawableCache.createBackgroundDrawable(),
                        DrawableCache.loadDrawable(R.drawable.default_sticker)
                    )
                val listener = this.actionListener
                holder.sticker = item
                holder.listener = listener
                // The touch listener is attached only once per holder and gets the holder itself,
                // so rebinding only has to update sticker and listener. The hot-tile branch clears
                // the flag, so a reused holder gets a new listener.
                if (!holder.touchListenerAttached) {
                    holder.touchListenerAttached = true
                    holder.itemView.setOnTouchListener(StickerAlbumTouchListener(holder))
                }
            }
            // This is replaced on every bind and keeps the item and position from this bind, so a
            // change in position needs a rebind, which notifyDataSetChanged in showStickers
            // causes.
            holder.itemView.setOnClickListener {
                this.onItemClick?.invoke(item, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var isBound: Boolean = false
            var listener: StickerActionListener? = null
            var sticker: Sticker? = null
            /**
             * Set when a StickerAlbumTouchListener is on itemView, and cleared when the holder
             * shows the hot-stickers tile.
             */
            var touchListenerAttached: Boolean = false

            /**
             * Built on first access with a StickerPreviewGestureListener given this holder, and
             * the same detector is kept across binds.
             */
            val gestureDetector by lazy(LazyThreadSafetyMode.NONE) {
                GestureDetector(
                    itemView.context,
                    StickerPreviewGestureListener(this)
                )
            }
        }

    }

}
