/*
 * Serves nearby moments page by page, tagging each with the list id the server returned. Every
 * MomentsParam written to momentsPageInfo starts a new loadNearbyMoments request, which also reads
 * the current geolocation. The result is wrapped with its paging direction and a list-changed
 * flag, then re-published through momentsLiveData. Both paging methods read that last published
 * value to choose the next page and list id.
 */
package com.dorrelix.qiaoqiao.ui.moments.nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.vo.Moment
import kotlin.Pair

class NearbyMomentsViewModel(momentsRepoIn: MomentsRepoIn) : MomentsViewModel(momentsRepoIn){

    companion object {
        private const val REPORT_INTERVAL = 10 * 1000
        const val KEY_LIST_ID = "list_id"
        private const val TAG = "NearbyMomentsViewModel"
    }

    private val _pagedMomentsLiveData: LiveData<DirectionPagedResource<Moment>>
    val momentsLiveData: MediatorLiveData<DirectionPagedResource<Moment>>

    init {

        // switchMap drops the previous request's source whenever momentsPageInfo changes, so only
        // the newest parameters feed the output.
        this._pagedMomentsLiveData =
            Transformations.switchMap(momentsPageInfo) { param ->
                Transformations.map(
                    momentsRepoIn.loadNearbyMoments(
                        param.page,
                        param.size,
                        param.listId,
                        geolocationData.value
                    )
                ) { resource ->
                    val datas = resource.data
                    // Each moment records the list id it came from under KEY_LIST_ID, with an
                    // empty string when the response carries none.
                    datas?.forEach {
                        it.put(KEY_LIST_ID, resource.listId ?: "")
                    }
                    // Compares against the previously published page, e.g. "a" then "b" gives
                    // true, while null then "b" gives false.
                    val curListId = momentsLiveData.value?.pagedResource?.listId
                    val noCurrentListId = curListId.isNullOrEmpty()

                    // second flag: a known list id differs from the returned one
                    DirectionPagedResource(
                        param.isPreviousPage,
                        !noCurrentListId && curListId != resource.listId, resource
                    )
                }
            }
        // The mediator only forwards values, but keeping them here lets the map step above and the
        // paging methods read the last page.
        this.momentsLiveData = MediatorLiveData<DirectionPagedResource<Moment>>().apply {
            addSource(_pagedMomentsLiveData) {
                value = it
            }
        }
    }

    internal val geolocationData = MutableLiveData<Pair<Float, Float>?>()

    override fun refreshPageData(userId: String?) {
        // A request in flight is not repeated; the UI is told the swipe-down is still loading
        // instead.
        if (momentsLiveData.value?.pagedResource?.isLoading == true) {
            refreshEvent.postValue(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
            return
        }
        // When nextPage() is missing or not positive, page 1 is requested, e.g. null → 0 → 1.
        val curPage = momentsLiveData.value?.pagedResource?.nextPage() ?: 0

        // userId is not used; the request is marked as a previous-page load with a fixed size of
        // 10.
        momentsPageInfo.value = MomentsParam(
            if (curPage > 0) curPage else 1,
            10,
            momentsLiveData.value?.pagedResource?.listId,
            isPreviousPage = true
        )
    }

    override fun loadNextPageData(userId: String) {
        if (momentsLiveData.value?.pagedResource?.isLoading == true) {
            refreshEvent.postValue(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
            return
        }
        val curPage = momentsLiveData.value?.pagedResource?.nextPage() ?: 0

        // Unlike refresh, the user id is passed on and no previous-page flag is set.
        momentsPageInfo.value = MomentsParam(
            if (curPage > 0) curPage else 1,
            10,
            momentsLiveData.value?.pagedResource?.listId,
            userId
        )
    }


    /**
     * Only affects later requests, since the location is read when a page is requested.
     */
    fun setGeoData(geoData: Pair<Float, Float>) {
        geolocationData.value = geoData
    }

    fun getGeoData(): Pair<Float, Float>? {
        return geolocationData.value
    }
}
