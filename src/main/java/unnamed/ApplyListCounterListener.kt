/*
 * On each action, moves the activity to its next page and posts the new page and page size to the
 * view model's page request.
 */
package unnamed

import com.dorrelix.qiaoqiao.home.ApplyListActivity

class ApplyListCounterListener internal constructor(
    private val activity: ApplyListActivity, private val applyViewModel: ApplyViewModel, nd: DelegatedListAdapter<*>
) : ActionListener {

    override fun onAction() {
        activity.page++
        applyViewModel.pageRequest.setValue(Pair(activity.page, activity.pageSize))
    }
}
