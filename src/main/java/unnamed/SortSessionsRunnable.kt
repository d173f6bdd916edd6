/*
 * Keeps only chat and room sessions, sorts them with SessionComparator and posts a copy of the
 * resource; postValue lets this run off the main thread.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SortSessionsRunnable(viewModel: ResourceObserver, resource: QQResource<List<SessionBean>?>)
    : Runnable {
    private val viewModel = viewModel
    private val resource = resource
    override fun run() {
        val sessions = resource.data?.filter { it.type == "chat" || it.type == "room" }
        val sortedSessions: List<SessionBean>? = sessions?.sortedWith(SessionComparator)
        viewModel.liveData.postValue(resource.copy(data = sortedSessions))
    }
}
