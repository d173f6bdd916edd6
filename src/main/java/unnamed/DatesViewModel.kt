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
        val getSubjectsUserCase: DateSubjectRepoHolder,
        val getDatesOfSubjectsUserCase: DateRepoHolder,
        val applyDateUseCase: DatesRepoHolder,
        val checkUserQualificationUseCase: UserRepoHolder,
        val syncChangedDateUserCase: SyncChangedDateUseCase) : BaseViewModel() {

    var initialLoad = true
    val subjectsRequest = MutableLiveData<DateSubjectsReq>()
    /**
     * Initialisation is not synchronised, so first access must come from one thread. The repo is
     * always queried with the current user and 0L.
     */
    val subjects by lazy(LazyThreadSafetyMode.NONE) {
        subjectsRequest.switchMap {
            getSubjectsUserCase.repo.getSubjects(UserSession.currentUserId(), 0L)
        }
    }
    val datesRequest = MutableLiveData<Pair<DatesOfSubjectReq?, RefreshAction>>()
    val dates: LiveData<DirectionPagedResource<Date>>
    val dateDetailRequest = MutableLiveData<String?>()
    val dateDetail: LiveData<QQResource<String>>
    val qualificationRequest = MutableLiveData<String>()
    val qualification: LiveData<QQResource<Any?>>
    val syncRequest = MutableLiveData<Boolean>()
    val changedDates: LiveData<QQResource<List<Date>?>>

    init {
        dates = datesRequest.switchMap {
            val req = it.first
            // The destructuring follows DatesOfSubjectReq's constructor order, so reordering its
            // fields silently swaps arguments.
            val liveData = req?.let { (longitude, latitude, subject, page, listId, init) ->
                getDatesOfSubjectsUserCase.repo.getDatesOfSubject(longitude,
                        latitude,
                        subject,
                        page,
                        listId,
                        init).map(DateListIdMapper())
            } ?: ConstantLiveData.of(PagedResource.empty(Int.MAX_VALUE))
            liveData.map(PairSecondMapper(it))
        }
        dateDetail = dateDetailRequest.switchMap {
            // A null or empty id gives a constant null instead of a detail request.
            if (it == null || it.isEmpty()) {
                ConstantLiveData.of(null)
            } else {
                applyDateUseCase.repo.getDateDetail(it)
            }
        }
        qualification = qualificationRequest.switchMap {
            checkUserQualificationUseCase.repo.checkQualification(it)
        }
        changedDates = syncRequest.switchMap {
            // This call runs inside switchMap, on the main thread, each time syncRequest changes
            // while changedDates is observed.
            val dates = syncChangedDateUserCase.repo.syncChangedDates(UserSession.currentUserId())
            // No changes means observers get null, never an empty success.
            if (dates.isNullOrEmpty()) {
                ConstantLiveData.of(null)
            } else {
                MutableLiveData<QQResource<List<Date>?>>().apply {
                    // postValue delivers on the main thread after switchMap has attached this
                    // source.
                    postValue(QQResource.success(dates))
                }
            }
        }
    }

    data class DateSubjectsReq(val id: String)

    /**
     * Component order is relied on by the destructuring in the dates switchMap.
     */
    data class DatesOfSubjectReq(val longitude: Float,
                                 val latitude: Float,
                                 val subject: String?,
                                 val page: Int,
                                 val listId: String?,
                                 val init: Int?)
}
