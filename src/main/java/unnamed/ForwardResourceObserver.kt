/*
 * Ignores each emitted value and instead posts the resource fixed at construction into the
 * forwarder's LiveData, so every change re-sends that same resource.
 */
package unnamed

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.base.vo.QQResource

class ForwardResourceObserver<T>(private val owner: ResourceRepository.ResultForwarder,
                                 private val resource: QQResource<*>
)
    : Observer<QQResource<T>> {
    override fun onChanged(data: QQResource<T>) {
        owner.liveData.postValue(resource)
    }
}
