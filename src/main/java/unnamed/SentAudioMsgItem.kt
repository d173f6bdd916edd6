/*
 * Renders audio messages sent by the current user in a chat list, sizing the bar by duration and
 * starting or stopping the play view. A bind with payloads only refreshes play state, while a full
 * bind also sets the duration text and the width.
 */
package unnamed

import android.widget.ProgressBar
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.AudioBody
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.chatroom.R
import com.dorrelix.qiaoqiao.chatroom.VoicePlayView
import com.dorrelix.qiaoqiao.chatroom.vo.AudioMsgPayload
import kotlin.math.min
import kotlin.math.roundToInt

open class SentAudioMsgItem : BaseMessageDelegate(null) {
    override fun getLayoutRes(): Int {
        return R.layout.chatroom_item_sent_audio_msg
    }

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return when (item) {
            is IMMessageIn -> {
                val msgBody = item.msgBody
                // Matches only IMMessageIn items whose body is audio and whose sender is selfId.
                msgBody is AudioBody && item.from == selfId
            }
            else -> false
        }
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        super.bindItem(item, holder, payloads)
        if (payloads.isNotEmpty()) {
            // Only the last AudioMsgPayload counts, and payloads of other types are ignored.
            val audioPayloads = payloads.filterIsInstance(AudioMsgPayload::class.java)
            if (audioPayloads.isNotEmpty()) {
                updatePlayState(holder, audioPayloads.last().body)
            }
        } else {
            super.bindItem(item, holder, payloads)
            val msgBody = item.msgBody
            if (msgBody is AudioBody) {
                // maxLength is the screen width in dp less 120, capped at 250. The width grows per
                // second of audio by one fiftieth of dpToPx(maxLength - 100).
                val maxLength = min((ScreenMetrics.getScreenWidth() / ScreenMetrics.density).toInt() - 120, 250)
                val minWidthPx = ScreenMetrics.dpToPx(100f).toDouble()
                val maxWidthPx = ScreenMetrics.dpToPx((maxLength - 100).toFloat())
                val interval = (maxWidthPx / 50f).toDouble()
                var widthPx = minWidthPx + msgBody.duration * interval

                // The width is clamped between minWidthPx and 2.5 times it. For example, with
                // minWidthPx 200 and interval 5.6, 10 s gives 256 px, and 60 s gives 536, which is
                // capped to 500.
                when {
                    widthPx >= 2.5 * minWidthPx -> widthPx = 2.5 * minWidthPx
                    widthPx < minWidthPx -> widthPx = minWidthPx
                }
                val audioDuration = holder.getView(R.id.audio_duration) as TextView
                // The duration text rounds to the nearest second, so 2.5 shows as 3s.
                audioDuration.text = "${msgBody.duration.roundToInt()}s"
                val progressBar = holder.getView(R.id.audio_progress) as ProgressBar
                val layoutParams = progressBar.layoutParams
                layoutParams.width = widthPx.toInt()
                progressBar.layoutParams = layoutParams
                updatePlayState(holder, msgBody)
            }
        }
    }

    fun updatePlayState(holder: ItemViewHolder, body: AudioBody) {
        val voicePlayView = holder.getView(R.id.voice_play) as VoicePlayView
        if (body.isPlaying) {
            voicePlayView.start()
        } else {
            voicePlayView.stop()
        }
    }
}
