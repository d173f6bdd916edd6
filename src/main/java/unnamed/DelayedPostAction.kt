/*
 * When invoked, posts an AudioSendTask to the voice record view's message queue.
 */
package unnamed

import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView

class DelayedPostAction(val view: VoiceRecordView, val postDelay: Long) : Function0<Unit> {
    override fun invoke() {
        view.post(AudioSendTask(this))
    }
}
