/*
 * Reacts to a resource state on the dates screen. A loaded resource replays the fragment's pending
 * refresh action. A loading one appends a loading footer item. Otherwise, if the host activity
 * holds location permission, the fragment shows a location error.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.date.DatesFragment

class DatesResourceHandler(private val datesFragment: DatesFragment) : Function1<QQResource<*>?, Unit> {
    override fun invoke(resource: QQResource<*>?) {
        // Branches are tested in order and only the first match runs; a null resource skips
        // straight to the permission check.
        when {
            resource != null && resource.isDataLoaded -> {
                // With no pending refresh action, a loaded resource does nothing.
                datesFragment.pendingRefreshAction?.let {
                    datesFragment.loadDates(it)
                }
            }
            resource != null && resource.isLoading -> {
                datesFragment.apply {
                    addItem(PagedLoadMoreItem(SinglePage(),
                            StatusItem(SimpleStatusResource(StatusResource.Status.LOADING, null))))
                }
            }
            // If there is no host activity, or permission is missing, nothing is shown.
            datesFragment.hostActivity?.let { RequestLocationFragment.hasLocationPermissions(it) } == true -> {
                datesFragment.showStatus(
                        QQResource.error<Any>(CodedThrowable(800603,
                                "获取位置信息失败，请重试")))
            }
        }
    }
}
