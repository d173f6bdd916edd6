/*
 * Takes each emitted value as a QQResource and hands it, together with this observer, to a
 * ResourceDispatchTask on the shared IO executor.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource

internal class ResourceObserver<T>(val liveData: MediatorLiveData<*>) : Observer<T> {

    override fun onChanged(value: T) {
        val resource = value as QQResource<*>
        val service = AppExecutors.instance.ioExecutor()
        service.execute(ResourceDispatchTask(this, resource))
    }
}
