/*
 * Binds rows for video messages sent by the current user. isForViewType selects IMMessageIn rows
 * with a VideoBody from selfId, and bindItem loads the cover, wires the play button click and the
 * cover long click, and fills the duration text.
 */
package unnamed

import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.VideoBody
import com.dorrelix.qiaoqiao.chatroom.ImageView2
import com.dorrelix.qiaoqiao.chatroom.R

/**
 * 发送视频消息交互类
 */
open class SentVideoDelegate : BaseMessageDelegate(null) {

   override fun getLayoutRes(): Int = R.layout.chatroom_item_sent_video_msg

   override fun bindItem(
      item: IMMessageIn,
      holder: ItemViewHolder,
      payloads: MutableList<Any>
   ) {
      super.bindItem(item, holder, payloads)
      val body = item.msgBody
      // Binds that carry payloads run only the base bindItem and skip the cover and duration.
      if (body is VideoBody && payloads.isEmpty()) {
         val cover = holder.getView(R.id.video_cover) as ImageView2
         bindClickListener(holder, R.id.play_btn)
         setLongClickListener(holder, cover)
         cover.setImageSizeAndLoad(body.width, body.height, body.src)
         (holder.getView(R.id.video_duration) as TextView).text = run {
            // The duration is cut to whole seconds: 3725 gives 1:02:05, 125 gives 02:05, and zero
            // or less gives an empty text.
            val total = body.duration.toInt()
            when {
               total <= 0   -> ""
               else         -> {
                  val second = total % 60
                  val minute = (total / 60) % 60
                  val hour = total / 60 / 60
                  when {
                     hour > 0 -> String.format("%1d:%02d:%02d", hour, minute, second)
                     else     -> String.format("%02d:%02d", minute, second)
                  }
               }
            }
         }
      }
   }

   override fun isForViewType(
      item: ChatItem,
      items: MutableList<ChatItem>,
      position: Int
   ): Boolean = when (item) {
      is IMMessageIn -> when {
         item.msgBody is VideoBody && item.from == selfId -> true
         else                                             -> false
      }

      else           -> false
   }
}
