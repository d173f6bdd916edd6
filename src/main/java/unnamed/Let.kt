package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

/** A LiveData that already holds value as a loaded resource, for sources with nothing to fetch. */
object Let {
    @JvmStatic
    operator fun <T> invoke(value: T?): LiveData<QQResource<T>> = MutableLiveData(QQResource.success(value))
}
