/*
 * Pages through one user's moments. Each MomentsRequest assigned to _loadPersonalMoments makes
 * switchMap swap cursoredMoments to a new repository load. refreshPageData requests with a null
 * cursor, and loadNextPageData requests with the cursor from the latest result. Both check the
 * current loading status first, so overlapping requests are not started.
 */
package com.dorrelix.qiaoqiao.ui.moments.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.vo.Moment

class PersonalMomentsViewModel(momentsRepoIn: MomentsRepoIn) : MomentsViewModel(momentsRepoIn) {

    /**
     * Latest request. Each assignment replaces the repository source behind cursoredMoments.
     */
    private val _loadPersonalMoments = MutableLiveData<MomentsRequest>()
    val cursoredMoments: LiveData<CursoredResource<Moment>>

    init {
        cursoredMoments = Transformations.switchMap(_loadPersonalMoments) { req ->
            if (req.userId.isEmpty()) {
                AbsentLiveData.create<CursoredResource<Moment>>() as LiveData<CursoredResource<Moment>>
            } else {
                momentsRepoIn.loadPersonalMoments(req.nextCursorId, req.size, req.userId)
            }
        }
    }

    override fun refreshPageData(userId: String?) {
        // While a load is running, refresh only posts a swipe-down LOADING action and starts
        // nothing. Otherwise it requests the first page with a null cursor.
        val loading = cursoredMoments.value?.isLoading ?: false
        if (loading) {
            refreshEvent.postValue(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
            return
        }
        _loadPersonalMoments.value = MomentsRequest(null, userId ?: "")
    }

    override fun loadNextPageData(userId: String) {
        // Calls made while loading are ignored. With no result yet, the request goes out with a
        // null cursor. When the latest result has no next page, a swipe-up EMPTY action is posted
        // instead of a request.
        val loading = StatusResource.isLoading(cursoredMoments.value?.status)
        if (loading) {
            return
        }

        val cursored = cursoredMoments.value
        if (cursored != null && !cursored.hasNextPage()) {
            refreshEvent.postValue(RefreshAction.swipeUp(RefreshAction.Stage.EMPTY))
        } else {
            val nextPage = cursored?.nextPage()
            _loadPersonalMoments.value = MomentsRequest(nextPage, userId)
        }
    }

    /**
     * Ten moments per page unless another size is given.
     */
    data class MomentsRequest(val nextCursorId: String?, val userId: String, val size: Int = 10)
}
