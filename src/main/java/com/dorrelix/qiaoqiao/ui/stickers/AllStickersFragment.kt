/*
 * A fragment that lists sticker scenes through StickerSceneAdapter, a ViewPager2 adapter, and
 * shows a floating preview when a child album fragment asks for one through StickerActionListener.
 * Its view model comes from a cached factory that returns
 * ApiProvider.getStickerUseCase(application); onCreate observes scenes through
 * StickersLoadObserver, and onCreateView sets reloadTrigger unless the scenes status is loading or
 * loaded. The adapter keeps scenes in an AsyncListDiffer and derives item ids from each scene's
 * hashCode so pages can be matched across list updates. At most one preview popup is tracked: each
 * new preview dismisses the previous one, and onDestroyView dismisses it.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerScene
import unnamed.AllStickersViewModel
import unnamed.ApiProvider
import unnamed.CallbackObserver
import unnamed.DrawableCache
import unnamed.StickersLoadObserver
import com.dorrelix.qiaoqiao.base.utils.dpToPx
import unnamed.loadCroppedImage

class AllStickersFragment : QQComponentFragment(), StickerAlbumFragment.StickerActionListener {
    /**
     * Built on the first getDefaultViewModelProviderFactory call and reused afterwards.
     */
    private var viewModelFactory: ViewModelProvider.Factory? = null
    private val viewModelLazy = viewModels<AllStickersViewModel>()
    private var stickerPreviewPopup: PopupWindow? = null

    override fun showStickerPreview(sticker: Sticker) {
        val context = context ?: return
        dismissStickerPreview()

        val previewPopup = PopupWindow(context)
        // A square of 98 + 22 = 120 dp; at density 2.0 that is 240 px, and popupHeight / 12 passes
        // 20 to loadCroppedImage.
        val popupHeight = context.dpToPx(98f + 22f)
        previewPopup.setHeight(popupHeight)
        previewPopup.setWidth(popupHeight)
        previewPopup.isOutsideTouchable = true
        previewPopup.setBackgroundDrawable(context.getDrawable(R.drawable.popup_window))

        val imagePreview = ImageView(context)
        imagePreview.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imagePreview.adjustViewBounds = true
        previewPopup.contentView = imagePreview
        val url = sticker.findFirstPreviewUrl()
        imagePreview.loadCroppedImage(url, popupHeight / 12, DrawableCache.createBackgroundDrawable(), DrawableCache.loadDrawable(R.drawable.sticker_loading))

        val targetView = view?.findViewById<View>(R.id.stick_albums_tab)
        if (targetView != null) {
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            // Places the popup's top edge popupHeight above the tab's top; for example, a tab at y
            // = 1500 and a 240 px popup give y = 1260, with x as 7.5 dp from the end edge.
            val point = Point(0, location[1] - popupHeight)
            previewPopup.showAtLocation(view, Gravity.TOP or Gravity.END, context.dpToPx(7.5f), point.y)
            // Stored only when shown; if the tab view is not found, the popup is dropped without
            // being shown.
            stickerPreviewPopup = previewPopup
        }
    }

    override fun dismissStickerPreview() {
        stickerPreviewPopup?.dismiss()
    }

    @SuppressLint("WrongConstant")
    class StickerSceneAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        val mDiffer = AsyncListDiffer(this, SceneDiffCallback())

        fun getSceneAt(position: Int): StickerScene? {
            return mDiffer.currentList.getOrNull(position)
        }

        /**
         * Uses the same hashCode-based id as getItemId, so FragmentStateAdapter keeps fragments
         * whose scene is still in the list and removes the others.
         */
        override fun containsItem(itemId: Long): Boolean {
            return mDiffer.currentList.any {
                it.hashCode().toLong() == itemId
            }
        }

        /**
         * A position with no scene gets a plain Fragment without arguments; scenes get "scene_id"
         * and "scene_name".
         */
        override fun createFragment(position: Int): Fragment {
            val scene = getSceneAt(position)
            val fragment = when {
                scene == null -> Fragment()
                scene.isEmojiScene() -> EmojiFragment()
                scene.isRecentScene() -> RecentStickerFragment()
                else -> StickerAlbumFragment()
            }
            scene?.also {
                val sceneId = it.id
                val sceneName = it.name
                fragment.arguments = Bundle().apply {
                    putString("scene_id", sceneId)
                    putString("scene_name", sceneName)
                }
            }
            return fragment
        }

        override fun getItemCount(): Int {
            return mDiffer.currentList.size
        }

        override fun getItemId(position: Int): Long {
            // Falls back to the position-based id when the position has no scene.
            return getSceneAt(position)?.hashCode()?.toLong() ?: super.getItemId(position)
        }

        class SceneDiffCallback : DiffUtil.ItemCallback<StickerScene>() {
            /**
             * Scenes match by id, and a matched scene counts as changed when equals reports a
             * difference.
             */
            override fun areItemsTheSame(oldItem: StickerScene, newItem: StickerScene): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: StickerScene, newItem: StickerScene): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return viewModelFactory ?: object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return requireActivity().application.let { application ->
                        @Suppress("UNCHECKED_CAST")
                        ApiProvider.getStickerUseCase(application) as T
                    }
                }
            }.also {
                viewModelFactory = it
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelLazy.value.also { viewModel ->
            viewModel.scenes.observe(this, CallbackObserver(StickersLoadObserver(this)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_stickers, container, false).apply {
            viewModelLazy.value.also { viewModel ->
                if (!StatusResource.isLoadingOrLoaded(viewModel.scenes.value?.status)) {
                    viewModel.reloadTrigger.value = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the preview so the popup does not stay on screen after the fragment's view is
        // gone.
        dismissStickerPreview()
    }
}
