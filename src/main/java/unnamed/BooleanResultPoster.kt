/*
 * A Runnable that saves a feature key through the repository and then posts success(true) to the
 * given LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

class BooleanResultPoster(
    @JvmField val liveData: MutableLiveData<QQResource<Boolean>>,
    @JvmField val repository: SessionListRepo,
    @JvmField val key: String,
) : Runnable {
  override fun run() {
    repository.feature.saveFeature(key)
    // This posts only after saveFeature returns, so if saving throws, nothing is posted.
    liveData.postValue(QQResource.success(true))
  }
}
