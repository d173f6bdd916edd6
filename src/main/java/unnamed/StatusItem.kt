/*
 * Chat list item that carries a StatusResource; it is open for subclassing and has an empty
 * companion object.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.StatusResource

open class StatusItem(val statusResource: StatusResource) : ChatItem {
    companion object
}
