/*
 * Reacts to audio player events for one chat message. Each event sets the body's playing flag and
 * posts a payload update through the fragment so the row redraws. On completion it clears the
 * fragment's playing message. If someone else sent the message, it walks the adapter forward from
 * it to start the next unread incoming audio.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.AudioBody
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.chatroom.ChatFragment
import com.dorrelix.qiaoqiao.chatroom.vo.AudioMsgPayload

class AudioPlayCompletionAction(
    private val fragment: ChatFragment,
    private val audioBody: AudioBody,
    private val message: IMMessageIn
) : (PlayerEvent) -> Unit {

    override fun invoke(it: PlayerEvent) {
        // Any state other than PLAYING, including COMPLETED, clears the flag before the row is
        // refreshed.
        audioBody.isPlaying = it.state == PlayerEvent.PlayState.PLAYING
        fragment.postMessageUpdate(message, AudioMsgPayload(audioBody))
        if (it.state == PlayerEvent.PlayState.COMPLETED) {
            fragment.playingMessage = null
            val currentMessage = message
            val myId = fragment.userId
            if (currentMessage.from != myId) {
                fragment.messageAdapter?.apply {
                    this.items.indexOf(currentMessage)
                        .also { pos ->
                            for (i in pos until this.items.size) {
                                val message = this.getItem(i)
                                // Own messages and non-audio bodies are skipped; the first unread
                                // incoming audio found is played and the scan stops.
                                if (message !is IMMessageIn || message.from == myId
                                    ||
                                   message.msgBody !is AudioBody
                                ) {
                                    continue
                                }
                                if (!(message.msgBody as AudioBody).hasRead) {
                                    fragment.playAudioMessage(message)
                                    break
                                }
                            }
                        }
                }
            }
        }
    }
}
