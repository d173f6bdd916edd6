/*
 * Base view model for moment lists. Favor and delete requests are posted as action values, and
 * switchMap turns each new value into a repository call. Observers read the outcome through
 * favorResult and deleteMoment. These calls run only while those results have an active observer.
 * Subclasses handle paging through momentsPageInfo and the two abstract loaders.
 */
package com.dorrelix.qiaoqiao.ui.moments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.arccomponent.AbsViewModel
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.vo.ActionReport
import com.dorrelix.qiaoqiao.vo.FavorResult
import com.dorrelix.qiaoqiao.vo.MomentDeleteResult

abstract class MomentsViewModel(private val momentsRepoIn: MomentsRepoIn) : AbsViewModel() {

    data class Favor(val momentId: String, val favor: Boolean, val source: String?)

    data class WrappedViewAction(val type: Int, val viewAction: ActionReport?)

    data class DeleteAction(val momentId: String, val source: String?)

    /**
     * Paging request. By default a page holds 20 items, userId is empty and isPreviousPage is
     * false.
     */
    data class MomentsParam(
            val page: Int,
            val size: Int = 20,
            val listId: String?, val userId: String = "",
            val isPreviousPage: Boolean = false)

    protected val momentsPageInfo: MutableLiveData<MomentsParam> = MutableLiveData()

    private val _favorAction = MutableLiveData<Favor>()

    private val _topicIdLiveData = MutableLiveData<String>()

    fun setTopicId(topicId: String?) {
        _topicIdLiveData.value = topicId
    }

    /**
     * The topic id is read when each favor action arrives, so setTopicId must come before setFavor
     * for the id to reach the repository.
     */
    val favorResult: LiveData<QQResource<FavorResult>> = Transformations.switchMap(_favorAction) {
        momentsRepoIn.favorMoment(it.momentId, it.favor, it.source, _topicIdLiveData.value)
    }

    fun setFavor(favor: Boolean, momentId: String, source: String?) {
        // Taps are dropped while a favor request is loading, and the tapped state is not queued.
        if (favorResult.value?.isLoading == true) {
            return
        }

        _favorAction.value = Favor(momentId, favor, source)
    }

    private val _deleteMomentAction = MutableLiveData<DeleteAction>()
    val deleteMoment: LiveData<QQResource<MomentDeleteResult>> = Transformations.switchMap(_deleteMomentAction) {
        momentsRepoIn.deleteMoment(it.momentId, it.source)
    }

    fun deleteMoment(id: String, source: String?) {
        // Because && binds tighter than ||, this skips while any delete is loading. It also skips
        // when the last delete is loaded and targeted this same id. A second delete of "a" is
        // ignored, but "b" still goes through.
        if (deleteMoment.value?.isLoading == true ||
                deleteMoment.value?.isLoaded == true &&
                (_deleteMomentAction.value)?.momentId == id) {
            return
        }

        _deleteMomentAction.value = DeleteAction(id, source)
    }

    abstract fun loadNextPageData(userId: String)

    abstract fun refreshPageData(userId: String?)
}
