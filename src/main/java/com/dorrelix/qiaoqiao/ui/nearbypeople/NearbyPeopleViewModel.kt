/*
 * Drives the nearby-people screen. Each loadNextPageData call sets a NearbyParam, which switchMaps
 * into a repository page request carrying the current geolocation. The mapped result is
 * republished through nearbyPeopleData. Every fetched person is stamped with the page's list id,
 * which the view and click reports read back when building a PeopleReport. Call setGeoData before
 * loading, because the location is read only when a request starts. Enter-page reports and the
 * VoIP flag travel on their own separate LiveData channels.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map

import com.dorrelix.qiaoqiao.base.arccomponent.AbsViewModel
import com.dorrelix.qiaoqiao.base.arccomponent.SingleLiveEvent
import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.repo.NearbyPeopleIn
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.PeopleReport

class NearbyPeopleViewModel(private val nearbyRepo: NearbyPeopleIn) : AbsViewModel() {

    private val pageInfoParam = MutableLiveData<NearbyParam>()
    private val _pagedPeopleLiveData: LiveData<DirectionPagedResource<NearbyPeople>> =
        Transformations.switchMap(pageInfoParam) {
            // geolocationData.value is read at request time, so a location set after this point
            // only affects later pages.
            nearbyRepo.getNearbyPeople(it.page, it.size, it.listId, geolocationData.value).map { pagedResource ->
                pagedResource.data?.forEach {
                    it.put("list_id", pagedResource.listId ?: "")
                }
                // 当前已有 listId 且与返回的 listId 不同时做标记
                val originListId = nearbyPeopleData.value?.pagedResource?.listId
                // Second flag example: previous list id "a" and new "b" gives true, while a null
                // or empty previous id gives false.
                DirectionPagedResource(
                    it.isPreviousPage,
                    !originListId.isNullOrEmpty() && originListId != pagedResource.listId,
                    pagedResource
                )
            }
        }
    /**
     * This is both the screen's output and the source of the previous list id and paging state
     * that later loads read.
     */
    val nearbyPeopleData: MediatorLiveData<DirectionPagedResource<NearbyPeople>> =
        MediatorLiveData<DirectionPagedResource<NearbyPeople>>().apply {
            addSource(_pagedPeopleLiveData) {
                value = it
            }
        }

    private val geolocationData = MutableLiveData<Pair<Float, Float>>()

    fun getGeoData(): Pair<Float, Float>? {
        return geolocationData.value
    }

    fun setGeoData(geoData: Pair<Float, Float>) {
        geolocationData.value = geoData
    }

    fun loadNextPageData(userId: String, isPullDown: Boolean) {
        val pagedResource = nearbyPeopleData.value?.pagedResource
        // While a page is loading, this posts a LOADING refresh action and issues no new request.
        if (pagedResource?.isLoading == true) {
            refreshEvent.postValue(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
            return
        }

        // With no data yet, nextPage() is absent and the 0 falls back to page 1, as does any
        // non-positive value.
        var page = pagedResource?.nextPage() ?: 0
        if (page <= 0) {
            page = 1
        }
        val listId = nearbyPeopleData.value?.pagedResource?.listId
        pageInfoParam.value = NearbyParam(page, listId = listId, userId = userId, isPreviousPage = isPullDown)
    }

    private class ReportView(val people: NearbyPeople, val position: Int, val type: Int)

    private val _reportViewsData = MutableLiveData<ReportView>()

    // 每次上报一条浏览或点击记录
    val reportViewResult: LiveData<QQResource<Any>> =
        Transformations.switchMap(_reportViewsData) { data ->
            val people = data.people
            val listId: String? = people.get("list_id", "")
            nearbyRepo.reportViews(
                PeopleReport(
                    people.peopleDetails?.age ?: 0,
                    people.cardType,
                    people.description,
                    people.location,
                    people.lastActiveTime,
                    if (listId.isNullOrEmpty()) null else listId,
                    if (people.isOnlineForReport()) 1 else 0,
                    data.position,
                    data.type,
                    people.peopleDetails?.userId ?: ""
                )
            )
        }

    fun reportView(nearbyPeople: NearbyPeople, position: Int) {
        _reportViewsData.value = ReportView(nearbyPeople, position, PeopleReport.TYPE_VIEW)
    }

    fun reportClick(nearbyPeople: NearbyPeople, position: Int) {
        _reportViewsData.value = ReportView(nearbyPeople, position, PeopleReport.TYPE_CLICK)
    }

    private val _reportNearbyEnterOnce = MutableLiveData<Int>()
    val reportNearbyEnter: LiveData<QQResource<Any>> =
        Transformations.switchMap(_reportNearbyEnterOnce) { nearbyRepo.reportEnterNearbyPeople(it) }

    // 上报一次进入 nearby 页面
    fun reportEnterOnce(flippedNum: Int) {
        _reportNearbyEnterOnce.value = flippedNum
    }

    private val showVoipViewData: LiveData<Boolean> = SingleLiveEvent<Boolean>()

    fun getShowVoipViewData(): LiveData<Boolean> {
        return showVoipViewData
    }

    fun setShowVoip(show: Boolean) {
        if (showVoipViewData is MutableLiveData) {
            showVoipViewData.value = show
        }
    }

    /**
     * Each page requests 20 people unless size is given.
     */
    private data class NearbyParam(
        val page: Int,
        val size: Int = 20,
        val listId: String?,
        val userId: String = "",
        val isPreviousPage: Boolean = false
    )
}
