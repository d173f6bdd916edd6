package unnamed

import com.dorrelix.qiaoqiao.home.ApplyListActivity

class ApplyListCounterListener internal constructor(
    private val owner: ApplyListActivity.ApplyListObserver, nd: DelegatedListAdapter<Any>
) : ActionListener {

    override fun onCounterChanged() {
        val applyViewModel = owner.applyViewModel
        val activity = owner.activity
        // The page is incremented before the request, so each counter change asks for the next
        // page at the current pageSize.
        activity.page++
        applyViewModel.pageRequest.setValue(Pair(activity.page, activity.pageSize))
    }
}
