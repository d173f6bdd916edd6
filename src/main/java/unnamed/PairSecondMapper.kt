package unnamed

import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction

/**
 * Turns a page of dates into the DirectionPagedResource the dates list observes, using the
 * request pair it was loaded for: its RefreshAction (the pair's second) gives the direction, a
 * swipe-down being a new start; the list id counts as changed when the request named one and the
 * answer carries another.
 */
class PairSecondMapper<T>(
    private val request: Pair<DatesViewModel.DatesOfSubjectReq?, RefreshAction>
) : (Any?) -> DirectionPagedResource<T> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(resource: Any?): DirectionPagedResource<T> {
        val paged = resource as PagedResource<T>
        val requestedListId = request.first?.listId
        return DirectionPagedResource(
            request.second.isSwipeDown(),
            requestedListId != null && paged.listId != null && requestedListId != paged.listId,
            paged
        )
    }
}
