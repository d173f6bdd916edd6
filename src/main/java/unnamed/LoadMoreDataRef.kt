/*
 * Adapts a sticker list fragment's scroll callback into a page load: when the last item becomes
 * visible and no load is running, it requests the next page of recommended stickers.
 */
package unnamed

import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment

class LoadMoreDataRef(receiver: StickerRecsFragment) : (Int, Int) -> Unit {
    private val fragment = receiver

    /**
     * 界面滚动到底部,自动加载下一页数据
     */
    fun StickerRecsFragment.loadMoreData(lastVisiblePosition: Int, totalCount: Int) {
        // With 20 items, position 19 or more triggers a load.
        if (lastVisiblePosition >= totalCount - 1) {
            val viewModel: StickerRecsViewModel = recsViewModel
            val params = viewModel.keywordParamLive.getValue()
            if (params != null) {
                val results = viewModel.stickerResults.getValue()
                if (results != null) {
                    if (!results.isLoading) {
                        // After a load, the offset comes from the returned page info (0 if
                        // missing); otherwise the query's own offset is reused.
                        val offset: Int = if (results.isLoaded) {
                            results.data?.pageInfo?.offset ?: 0
                        } else {
                            params.offset
                        }
                        viewModel.loadRecStickers(params.keyword, params
                                .limit, offset)
                    }
                }
            }
        }
    }

    override fun invoke(lastVisiblePosition: Int, totalCount: Int) {
        fragment.loadMoreData(lastVisiblePosition, totalCount)
    }
}
