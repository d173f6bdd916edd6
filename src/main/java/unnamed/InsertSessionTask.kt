/*
 * Inserts a session through the repo's feature on whatever thread runs it. It then posts success,
 * which is safe from background threads.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class InsertSessionTask(private val liveData : MutableLiveData<QQResource<Boolean>>,private val owner : SessionListRepo,private val bean : SessionBean) : Runnable {
  override fun run() {
    owner.feature.run {
      insertSession(bean)
      liveData.postValue(QQResource.success(true))
    }
  }

}
