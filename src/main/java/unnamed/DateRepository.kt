/*
 * Declares the data operations for dates: a paged search by location and topic, applying for a
 * date, and fetching subjects. It also stores and reads dates under a string key, where a missing
 * cache yields null.
 */
package unnamed

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateSubject

interface DateRepository {
    /**
     * Coordinates and page are required; topic, listId and init may be null.
     */
    fun searchDates(
        longitude: Float,
        latitude: Float,
        topic: String?,
        page: Int,
        listId: String?,
        init: Int?,
    ): LiveData<PagedResource<Date>>

    fun applyForDate(dateId: String): LiveData<QQResource<String>>
    fun getCachedDates(key: String): List<Date>?
    fun getDateSubjects(): LiveData<QQResource<List<DateSubject>>>
    fun saveDate(key: String, date: Date)
}
