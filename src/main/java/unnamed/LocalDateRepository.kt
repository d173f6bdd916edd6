/*
 * A DateRepository that reads from bundled asset files. Only getDateSubjects returns real data: it
 * reads a JSON asset on the serial executor and posts the result into a LiveData. The search and
 * apply calls return constant LiveData built from null, getCachedDates returns null, and saveDate
 * does nothing.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateSubject
import java.io.InputStream

class LocalDateRepository(
    private val assetsOpener: (name: String) -> InputStream?
) : DateRepository {
    override fun searchDates(
        longitude: Float,
        latitude: Float,
        topic: String?,
        page: Int,
        listId: String?,
        init: Int?
    ): LiveData<PagedResource<Date>> {
        return ConstantLiveData.of(null)
    }

    override fun getDateSubjects(): LiveData<QQResource<List<DateSubject>>> {
        val result = MutableLiveData<QQResource<List<DateSubject>>>()
        // The LiveData is returned at once. Its value arrives later, through postValue from the
        // executor's thread.
        ExecutorProvider.serialExecutor.execute {
            // If the opener returns null, nothing is ever posted, and observers never receive a
            // value.
            assetsOpener("qfd_date_subjects.json")?.use { input ->
                val buffer = ByteArray(input.available())
                input.read(buffer)
                val json = String(buffer)
                val type = object : TypeToken<List<DateSubject>>() {}.type
                val list = JsonUtils.fromJson<List<DateSubject>>(json, type)
                // A null or empty parsed list is reported as an error rather than as an empty
                // success.
                if (list.isNullOrEmpty()) {
                    result.postValue(QQResource.error(Throwable("获取约会主题错误")))
                } else {
                    result.postValue(QQResource.success(list))
                }
            }
        }
        return result
    }

    override fun getCachedDates(userId: String): List<Date>? {
        return null
    }

    override fun applyForDate(id: String): LiveData<QQResource<String>> {
        return ConstantLiveData.of(null)
    }

    override fun saveDate(userId: String, date: Date) {
    }
}
