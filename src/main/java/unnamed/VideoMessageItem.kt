/*
 * Adapter delegate for received video messages; it reuses the sent-video delegate but shows the
 * received-video layout.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.VideoBody
import com.dorrelix.qiaoqiao.chatroom.R

internal class VideoMessageItem : SentVideoDelegate() {

    override fun getLayoutRes() = R.layout.chatroom_item_received_video_msg

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, index: Int): Boolean {
        // Matches incoming messages with a video body whose sender is not selfId, so the user's
        // own messages are not matched here.
        return item is IMMessageIn && item.msgBody is VideoBody && item.from != selfId
    }
}
