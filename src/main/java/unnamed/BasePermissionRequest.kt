/*
 * Shared base for runtime permission requests on the com.yanzhenjie.permission API. It stores the
 * granted and denied callbacks and the rationale, and each setter returns this so calls can be
 * chained. It also offers a helper that filters a permission list down to the ones the checker
 * reports as not granted. The rationale defaults to ImmediateRationale, which continues the
 * request without showing anything.
 */
package unnamed

import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.checker.PermissionChecker
import com.yanzhenjie.permission.runtime.PermissionRequest
import com.yanzhenjie.permission.source.Source

abstract class BasePermissionRequest(var mSource: Source) : PermissionRequest {
    var grantedAction: Action<List<String>>? = null
    var deniedAction: Action<List<String>>? = null
    var rationale: Rationale<List<String>> = ImmediateRationale

    /**
     * 获取被拒绝的权限列表
     * @param checker 权限检查器，用于判断权限是否已被授予
     * @param source 权限来源，包含应用程序上下文等信息
     * @param permissions 需要检查的权限列表
     * @return 被拒绝（未被授予）的权限列表
     */
    fun getDeniedPermissions(
        checker: PermissionChecker, source: Source, permissions: List<String>
    ): List<String> {
        // The result keeps input order, and an empty input gives an empty list.
        val deniedList = ArrayList<String>(1)
        permissions.forEach {
            if (!checker.hasPermission(source.context, it)) {
                deniedList.add(it)
            }
        }
        return deniedList
    }

    override fun onDenied(denied: Action<List<String>>): PermissionRequest {
        this.deniedAction = denied
        return this
    }

    override fun onGranted(granted: Action<List<String>>): PermissionRequest {
        this.grantedAction = granted
        return this
    }

    override fun rationale(rationale: Rationale<List<String>>): PermissionRequest {
        this.rationale = rationale
        return this
    }
}
