package unnamed

import com.yanzhenjie.permission.runtime.PermissionRequest
import com.yanzhenjie.permission.source.Source

/**
 * The request that PermissionRequestFactoryWrapper hands out for AndPermission's own one: the
 * original asks the user, then the result is checked again off the main thread with the standard
 * checker before the caller's granted or denied action runs.
 */
class PermissionRequest2(source: Source, private val origin: PermissionRequest) : BasePermissionRequest(source) {
    var grantedList: List<String> = emptyList()

    override fun permission(vararg permissions: String): PermissionRequest {
        grantedList = permissions.toList()
        origin.permission(*permissions)
        return this
    }

    override fun start() {
        origin.rationale(rationale)
        origin.onGranted { recheck() }
        origin.onDenied { recheck() }
        origin.start()
    }

    private fun recheck() {
        PermissionRequest2Callback(this).executeOnExecutor(PermissionAsyncTask.serialExecutor)
    }
}
