/*
 * Pages friend moments from the repository and reports the newest friend moment after a first page
 * loads. A request set on _loadFriendMoment triggers a repository load through switchMap. A map
 * step then reports the first item's cursor for start pages and passes the result on unchanged.
 * loadNextPageData and refreshPageData are the only writers of the request, and both read the
 * current result first. They skip the request while a load runs, or post a refreshEvent instead.
 */
package com.dorrelix.qiaoqiao.ui.moments.friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map

import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.vo.Moment

class FriendMomentsViewModel(momentsRepoIn: MomentsRepoIn) : MomentsViewModel(momentsRepoIn) {

    private val _loadFriendMoment = MutableLiveData<FriendMomentsRequest>()
    /**
     * switchMap drops the previous load's LiveData whenever a new request is set, so only the
     * latest request's results reach observers.
     */
    val friendMomentsData: LiveData<CursoredResource<Moment>> = Transformations.switchMap(_loadFriendMoment) {
        return@switchMap momentsRepoIn.loadFriendMoments(it.nextCursorId, it.size).map { res ->
            if (res.isLoaded && !res.data.isNullOrEmpty() && res.isStartPage()) {
                // Report the cursor of the newest friend moment from the first page
                val latestCursorId = res.data?.getOrNull(0)?.get<String>("cursor_id")
                momentsRepoIn.reportLatestFriendMoment(latestCursorId)
            }
            res
        }
    }

    override fun loadNextPageData(userId: String) {
        val value = friendMomentsData.value
        if (StatusResource.isLoading(value?.status)) return
        // A null value (nothing loaded yet) does not stop here; nextPage() is then null, so the
        // request starts from the first page.
        if (value?.hasNextPage() == false) {
            refreshEvent.postValue(RefreshAction.swipeUp(RefreshAction.Stage.EMPTY))
            return
        }
        val next = value?.nextPage()
        _loadFriendMoment.value = FriendMomentsRequest(next)
    }

    override fun refreshPageData(userId: String?) {
        if (friendMomentsData.value?.isLoading == true) {
            refreshEvent.postValue(RefreshAction.swipeDown(RefreshAction.Stage.EMPTY))
            return
        }
        _loadFriendMoment.value = FriendMomentsRequest(null)
    }

    /**
     * A null nextCursorId means the start page, as refreshPageData uses it; each page asks for 20
     * items unless a size is given.
     */
    private data class FriendMomentsRequest(val nextCursorId: String?, val size: Int = 20)
}
