package unnamed

import com.yanzhenjie.permission.checker.StandardChecker

/**
 * Finds which of the request's permissions are still denied; PermissionAsyncTask then calls the
 * request's actions.
 */
class PermissionRequest2Callback(@JvmField val outer: PermissionRequest2) :
    PermissionAsyncTask<List<String>>(outer.mSource.context) {

    override fun doInBackground(vararg params: Void?): List<String> =
        outer.getDeniedPermissions(StandardChecker(), outer.mSource, outer.grantedList)
}
