/*
 * Loads apply-list pages. Each (page, pageSize) pair set on pageRequest makes switchedResults,
 * once its lazy value is read, switch to the repository's LiveData for that page.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

/**
 * 应约列表页面的 ViewModel。
 *
 * [pageRequest] 变化时通过仓库加载对应的页。
 */
class ApplyViewModel(repoIn: ApplyRepository) : BaseViewModel() {
    val repo: ApplyRepository = repoIn
    val pageRequest = MutableLiveData<Pair<Int, Int>>()
    val switchedResults = lazy(LazyThreadSafetyMode.NONE) {
        pageRequest.switchMap { (pageNum, pageSize) ->
            repo.loadApplies(pageNum, pageSize)
        }
    }
}
