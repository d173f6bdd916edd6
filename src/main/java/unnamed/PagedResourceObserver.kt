/*
 * Observes paged status resources, passes loaded items to showDataBlock and updates the load-more
 * footer to match the status. onChanged accepts only resources that also implement PageIn. For
 * each one it may hand the data to the caller, then always calls handleResource. handleResource
 * shows the status on the host view and builds the footer item for that page.
 */
package unnamed

import android.util.Log

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.PageIn
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

open class PagedResourceObserver<T, SR : AbsStatusResource<List<T>>>(
    private val viewIn: StatusViewHost,
    private val loadMoreUpdater: LoadMoreCallback.Updater,
    private val showDataBlock: (List<T>, Boolean) -> Unit
) : Observer<Any?> {

    fun handleResource(inPage: PageIn, resource: AbsStatusResource<*>?) {
        // A null resource changes neither the view nor the footer.
        resource ?: return

        viewIn.showStatus(resource)

        loadMoreUpdater.update(
            PagedLoadMoreItem(
                inPage, when (resource.status) {
                    // Each status gets a matching footer text: loading, nothing more, or a retry
                    // prompt on error.
                    StatusResource.Status.LOADING -> StatusItem(
                        SimpleStatusResource(
                            StatusResource.Status.LOADING, "正在加载更多..."
                        )
                    )
                    StatusResource.Status.SUCCESS -> StatusItem(
                        SimpleStatusResource(StatusResource.Status.SUCCESS, null)
                    )
                    StatusResource.Status.EMPTY -> StatusItem(
                        SimpleStatusResource(StatusResource.Status.EMPTY, "没有更多内容了")
                    )
                    StatusResource.Status.ERROR -> StatusItem(
                        SimpleStatusResource(StatusResource.Status.ERROR, "加载更多失败，请重试")
                    )
                    else -> StatusItem(
                        SimpleStatusResource(
                            StatusResource.Status.SUCCESS, null
                        )
                    )
                }
            ))
    }

    override fun onChanged(value: Any?) {
        // A null value is ignored. A non-null value of another type throws ClassCastException
        // here.
        val sr = value as AbsStatusResource<*>? ?: return

        if (sr !is PageIn) {
            Log.e(
                "PagedResourceObserver",
                "PagedResourceObserver can only handle resource which implement PageIn"
            )
            return
        }

        if (sr.isError) {
            Log.d(
                "PageInResourceObserver",
                "sr: $sr, code: ${sr.code}"
            )
        }

        // Tells showDataBlock whether this is the first page, so the caller can tell a replace
        // from an append.
        val startPage = sr.isStartPage()
        if (sr.isLoaded) {
            // This cast is unchecked, so a wrong element type surfaces only when the items are
            // used.
            val data = sr.data as List<T>?
            if (!data.isNullOrEmpty()) {
                showDataBlock(data, startPage)
            } else {
                // A loaded but empty page first reports EMPTY, so the view and footer get the
                // empty state.
                val nr = QQResource.empty<Any>()
                handleResource(sr, nr)
            }
        }
        // Runs for every PageIn resource, loaded or not, after any data or empty handling above.
        handleResource(sr, sr)
    }
}
