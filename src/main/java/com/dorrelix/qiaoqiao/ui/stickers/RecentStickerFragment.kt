/*
 * Lists the stickers recently used by the user given in recentSource. refreshStickers sets the
 * view model's userIdTrigger, and it runs on every onResume and each time MessageActivity's
 * stickerVisible emits. stickersByUser results toggle the empty_state label, and non-empty lists
 * go to showStickers. Clicks are tracked with source "recent", and send results are only logged.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.view.View
import android.widget.TextView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import unnamed.AppLogger
import unnamed.ClientFactory

class RecentStickerFragment : StickerAlbumFragment() {

    override fun refreshStickers() {
        val vm = viewModel
        val userId = recentSource
        // A null or empty recentSource only logs a warning, and no load starts.
        if (userId.isNullOrEmpty()) {
            AppLogger.w(
                vm.tag, "when load user recent stickers, user id cannot be null"
            )
        } else {
            val status = vm.stickersByUser.value?.status
            // No new trigger is sent while a load is running, which keeps requests from
            // overlapping.
            if (!StatusResource.isLoading(status)) {
                vm.userIdTrigger.value = userId
            }
        }
    }

    override fun observeViewModel() {
        activity?.apply {
            if (this is MessageActivity) {
                // The activity's LiveData is observed with this fragment's view lifecycle, so the
                // observer stops when the fragment's view is destroyed.
                stickerVisible.observe(this@RecentStickerFragment.viewLifecycleOwner, {
                    AppLogger.log("RecentStickerFragment", "load Data on stickers visible")
                    refreshStickers()
                })
            }
        }

        val vm = viewModel

        vm.stickersByUser.observe(viewLifecycleOwner) { rsrc ->
            rsrc?.apply {
                if (isLoaded) {
                    val stickers = data
                    // A null list, an empty list and an error all show empty_state. A loading
                    // state leaves the label unchanged.
                    if (stickers == null || stickers.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.empty_state).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.empty_state).visibility = View.GONE
                        showStickers(stickers)
                    }
                } else if (isError) {
                    requireView().findViewById<TextView>(R.id.empty_state).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun observeRecentStickers() {
        val vm = viewModel
        vm.sendResult.observe(viewLifecycleOwner) { rsrc ->
            rsrc?.apply {
                AppLogger.log(
                    "RecentStickerFragment",
                    "updateRecentSticker: ${this.status}"
                )
            }
        }

    }

    override fun trackStickerClick(sticker: Sticker) {
        // A sticker with a null id is tracked with an empty string.
        ClientFactory.defaultClient.trackSticker(
            StickerTrack(
                sticker.id ?: "",
                sceneId = sceneId,
                source = "recent"
            )
        )
    }

    override fun onResume() {
        super.onResume()
        refreshStickers()
    }

    override fun getLayoutResId(): Int {
        return R.layout.stickers_fragment2
    }

    companion object{
      const val DEFAULT_INDEX = 0
    }
}
