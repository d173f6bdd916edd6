/*
 * Loads a topic's moments page by page: loadNextPageData writes a MomentParams into pageInfoParam,
 * and switchMap swaps momentsLiveData over to the repository's LiveData for that topic, size and
 * page. While the current result is still loading, a new request is not made; instead a LOADING
 * swipe-down RefreshAction is posted.
 */
package com.dorrelix.qiaoqiao.ui.moments.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.vo.Moment

class TopicMomentsViewModel(momentsRepoIn: MomentsRepoIn) : MomentsViewModel(momentsRepoIn) {
    
    private val pageInfoParam = MutableLiveData<MomentParams>()
    /**
     * Each new MomentParams value drops the previous repository LiveData and follows the one for
     * the new page.
     */
    val momentsLiveData: LiveData<PagedResource<Moment>> = Transformations.switchMap(pageInfoParam) {
        momentsRepoIn.loadMomentsByTopic(
                it.topicId,
                it.size,
                it.page
        )
    }
    
    fun loadNextPageData(topicId: String, isPullDown: Boolean) {
        val currentMoments = momentsLiveData.value
        if (currentMoments?.isLoading == true) {
            refreshEvent.postValue(
                    RefreshAction.swipeDown(
                            stage = RefreshAction.Stage.LOADING
                    )
            )
            return
        }
        
        // A pull-down always restarts at page 1, and otherwise the next page is the current one
        // plus one, so page 3 becomes 4. With no result yet, or no page in it, the request is for
        // page 1.
        val nextPage: Int = currentMoments?.page
            ?.let { if (!isPullDown) it + 1 else 1 }
            ?: 1
        
        pageInfoParam.value = MomentParams(nextPage, topicId = topicId, isPreviousPage = isPullDown)
    }
    
    override fun loadNextPageData(userId: String) {
    }
    
    override fun refreshPageData(userId: String?) {
    }
    
    private data class MomentParams(
        val page: Int,
        val size: Int = 20,
        val topicId: String,
        val isPreviousPage: Boolean = false
    )
    
}
