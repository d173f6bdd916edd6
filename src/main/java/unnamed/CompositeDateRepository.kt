/*
 * Implements DateRepository by routing each call to one of two injected repositories. Searches,
 * applications and saves go only to the remote one, and subjects come only from the local one.
 * Cached dates are read from both.
 */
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
        longitude: Float,
        latitude: Float,
        topic: String?,
        page: Int,
        listId: String?,
        init: Int?
    ): LiveData<PagedResource<Date>> =
        remoteRepository.searchDates(longitude, latitude, topic, page, listId, init)

    override fun applyForDate(dateId: String): LiveData<QQResource<String>> =
        remoteRepository.applyForDate(dateId)

    /**
     * The local repository is asked only when the remote one returns null for the key; an empty
     * list from the remote one is returned as it is.
     */
    override fun getCachedDates(key: String): List<Date>? =
        remoteRepository.getCachedDates(key) ?: localRepository.getCachedDates(key)

    override fun getDateSubjects(): LiveData<QQResource<List<DateSubject>>> =
        localRepository.getDateSubjects()

    /**
     * Only the remote repository is written, so the local one never receives dates saved here.
     */
    override fun saveDate(key: String, date: Date) {
        remoteRepository.saveDate(key, date)
    }
}
