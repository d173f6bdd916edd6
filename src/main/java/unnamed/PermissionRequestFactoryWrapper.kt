/*
 * Wraps each request from the original factory in a PermissionRequest2 along with its source.
 */
package unnamed

import com.yanzhenjie.permission.runtime.PermissionRequest
import com.yanzhenjie.permission.runtime.Runtime
import com.yanzhenjie.permission.source.Source

class PermissionRequestFactoryWrapper(private val originFactory: Runtime.PermissionRequestFactory) : Runtime.PermissionRequestFactory {
  override fun create(source: Source): PermissionRequest {
    return PermissionRequest2(source,originFactory.create(source))
  }
}
