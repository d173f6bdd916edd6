/*
 * A rationale that shows nothing and resumes the pending permission request at once through its
 * executor.
 */
package unnamed

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/** 不展示说明，直接继续权限请求。 */
object ImmediateRationale : Rationale<List<String>> {
    override fun showRationale(
        context: Context, permissions: List<String>, executor: RequestExecutor
    ) = executor.execute()
}
