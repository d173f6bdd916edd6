/*
 * Wraps the feature object's session list in a success resource; this method never returns an
 * error resource.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SessionListRepo(val feature: ImagePreviewBuilder) {
    @WorkerThread
    fun loadSessions(userId: String, appVersion: String): QQResource<List<SessionBean>> {
        return QQResource.success(feature.getSessions())
    }
}
