package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateSubject

/**
 * The dates repository of AppContainer: the date subjects come from the app's assets
 * (localRepository), the dates themselves and joining one from the server (remoteRepository).
 */
class CompositeDateRepository(
    private val localRepository: DateRepository,
    private val remoteRepository: DateRepository
) : DateRepository {

    override fun searchDates(
        latitude: Float,
        longitude: Float,
        apt: String?,
        page: Int,
        query: String?,
        sub: Int?
    ): LiveData<PagedResource<Date>> =
        remoteRepository.searchDates(latitude, longitude, apt, page, query, sub)

    override fun fetchDateLabel(labelId: String): LiveData<QQResource<String>> =
        remoteRepository.fetchDateLabel(labelId)

    override fun getCachedDates(key: String): List<Date>? =
        remoteRepository.getCachedDates(key) ?: localRepository.getCachedDates(key)

    override fun getDateSubjects(): LiveData<QQResource<List<DateSubject>>> =
        localRepository.getDateSubjects()

    override fun saveDate(key: String, date: Date) {
        remoteRepository.saveDate(key, date)
    }
}
