package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment

/**
 * Shows a loaded page of recommended stickers: each page is added after the ones shown (a new
 * keyword clears the list first), and the host is told so it can show the panel. Loading, error
 * and null-value results leave the list as it is.
 */
class StickerRecsResultCallback(@JvmField val fragment: StickerRecsFragment) :
    Function1<QQResource<SearchResult<Sticker>>?, Unit> {

    override fun invoke(resource: QQResource<SearchResult<Sticker>>?) {
        if (resource == null || !resource.isLoaded) return
        val stickers = resource.data?.result
        if (stickers.isNullOrEmpty()) return
        val recyclerView = fragment.findCachedView(R.id.rec_stickers) as? RecyclerView ?: return
        var adapter = recyclerView.adapter as? StickerRecsFragment.StickerAdapter
        if (adapter == null) {
            adapter = StickerRecsFragment.StickerAdapter(mutableListOf())
            adapter.onStickerClick = { sticker, _ -> sendSticker(sticker) }
            // Binding the last item asks for the next page.
            adapter.onBindPosition = LoadMoreDataRef(fragment)
            recyclerView.adapter = adapter
        }
        val start = adapter.stickers.size
        adapter.stickers.addAll(stickers)
        adapter.notifyItemRangeInserted(start, stickers.size)
        (fragment.activity as? StickerRecsFragment.Listener)?.onStickersLoaded(adapter.stickers)
    }

    /**
     * As a sticker picked in the panel: it goes into the user's recent stickers, and in a chat it is
     * sent as an image message and its use is reported with the keyword.
     */
    private fun sendSticker(sticker: Sticker) {
        val activity = fragment.activity ?: return
        val recentViewModel = ViewModelProvider(activity, AllStickersViewModelFactory(fragment))
            .get(AllStickersViewModel::class.java)
        recentViewModel.sendSticker(sticker, UserSession.getRecentSource())
        if (activity is MessageActivity) {
            activity.sendImageMessage(StickerResultObserver.toImageMessage(sticker))
            ClientFactory.defaultClient.trackSticker(
                StickerTrack(
                    sticker.id ?: "",
                    fragment.recsViewModel.keywordParamLive.value?.keyword,
                    null,
                    StickerTrack.SOURCE_KEYWORD
                )
            )
        }
    }
}
