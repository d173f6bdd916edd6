/*
 * Exposes the repository's session list through a MediatorLiveData and passes each emission to a
 * SessionFilterTask on a background executor instead of setting it directly.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SessionListSource(@JvmField val repo: SessionRepository2) {

    fun fetchSessions(userId: String, appVersion: String): LiveData<QQResource<List<SessionBean>>> {
        val holder = MediatorLiveData<QQResource<List<SessionBean>>>()
        // The mediator observes the repository source only while it has active observers.
        holder.addSource(repo.getSessionList(userId, appVersion), SessionsObserver(holder))
        return holder
    }

    class SessionsObserver(@JvmField val liveData: MediatorLiveData<QQResource<List<SessionBean>>>) : Observer<QQResource<List<SessionBean>>> {
        override fun onChanged(t: QQResource<List<SessionBean>>?) {
            // The task receives this observer, whose liveData field holds the mediator.
            ExecutorProvider.instance.backgroundExecutor().execute(SessionFilterTask(this, t))
        }
    }

}
