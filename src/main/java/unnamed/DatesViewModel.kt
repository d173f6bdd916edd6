/*
 * Exposes the dates screen's data as LiveData chains. Each request LiveData is an input the screen
 * sets, and switchMap turns every new value into a fresh repository query, dropping the previous
 * source. dates, dateDetail, qualification and changedDates are wired in init, while subjects is
 * wired on first access.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.date.vo.Date

class DatesViewModel(
        val getSubjectsUserCase: RepoHolder2,
        val getDatesOfSubjectsUserCase: DateRepoHolder,
        val applyDateUseCase: DatesRepoHolder,
        val checkUserQualificationUseCase: UserRepoHolder,
        val syncChangedDateUserCase: RepoHolder2) : BaseViewModel() {

    var initialLoad = true
    val subjectsRequest = MutableLiveData<DateSubjectsReq>()
    /**
     * Initialisation is not synchronised, so first access must come from one thread. Each request
     * asks the repo for the subjects again.
     */
    val subjects by lazy(LazyThreadSafetyMode.NONE) {
        subjectsRequest.switchMap {
            getSubjectsUserCase.repo.getDateSubjects()
        }
    }
    val datesRequest = MutableLiveData<Pair<DatesOfSubjectReq?, RefreshAction>>()
    val dates: LiveData<DirectionPagedResource<Date>>
    val dateDetailRequest = MutableLiveData<String?>()
    val dateDetail: LiveData<QQResource<String>>
    val qualificationRequest = MutableLiveData<String>()
    val qualification: LiveData<QQResource<Any>>
    val syncRequest = MutableLiveData<Boolean>()
    val changedDates: LiveData<QQResource<List<Date>?>>

    init {
        // The pair's second element, a RefreshAction, does not affect the query and only reaches
        // the mapper below.
        dates = datesRequest.switchMap {
            val req = it.first
            // Destructuring follows DatesOfSubjectReq's field order: longitude, latitude, subject,
            // page, listId, init. A null request gives a constant empty paged resource instead of
            // a query.
            val liveData = req?.let { (longitude, latitude, subject, page, listId, init) ->
                getDatesOfSubjectsUserCase.dateRepo.searchDates(longitude,
                        latitude,
                        subject,
                        page,
                        listId,
                        init).map(DateListIdMapper<Any, Any>()::apply)
            } ?: ConstantLiveData.of(PagedResource.empty<Date>(Int.MAX_VALUE))
            // Emissions from both branches go through the same mapper, which is built from the
            // whole request pair.
            liveData.map(PairSecondMapper(it))
        }
        dateDetail = dateDetailRequest.switchMap {
            // A null or empty date id emits a constant null instead of calling applyForDate.
            if (it == null || it.isEmpty()) {
                ConstantLiveData.of(null)
            } else {
                applyDateUseCase.datesRepo.applyForDate(it)
            }
        }
        qualification = qualificationRequest.switchMap {
            checkUserQualificationUseCase.userRepoIn.getRelation(it)
        }
        // The Boolean value is ignored, so any new value reads the cache again.
        changedDates = syncRequest.switchMap {
            // The cache is read synchronously inside the switchMap function, which LiveData runs
            // on the main thread.
            val dates = syncChangedDateUserCase.repo.getCachedDates(UserSession.currentUserId())
            // A null or empty cache emits null, so observers cannot tell it apart from no result.
            if (dates.isNullOrEmpty()) {
                ConstantLiveData.of(null)
            } else {
                // A fresh holder is made for each sync, so each sync emits its own success once.
                MutableLiveData<QQResource<List<Date>?>>().apply {
                    postValue(QQResource.success(dates))
                }
            }
        }
    }

    /**
     * The subjects query never reads id, so only the arrival of a new request matters.
     */
    data class DateSubjectsReq(val id: String)

    /**
     * Field order is relied on by the destructuring in init; reordering fields would silently swap
     * arguments.
     */
    data class DatesOfSubjectReq(val longitude: Float,
                                 val latitude: Float,
                                 val subject: String?,
                                 val page: Int,
                                 val listId: String?,
                                 val init: Int?)
}
