/*
 * Reacts to incoming messages by reading a type field from the message body and emitting session
 * or meet events.
 */
package unnamed

import android.util.Log
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean

class NewMessageHandler(private val receiver: SessionViewModel) : Function1<IMMessageBean?, Unit> {
    override fun invoke(it: IMMessageBean?) {
        Log.d("ChatSessionsViewModel", "new message: $it")
        if (it != null) {
            // Every non-null message refreshes the current user pair, even if its body has no
            // type.
            receiver.pairLiveData.value = Pair(receiver.currentUserId(), receiver.currentUser)
            val body = it.bodyToMap()
            val type = body["type"] as? String
            if (type != null) {
                // accept_meet matches both checks, so it yields a new-session event and an
                // intended-user event. A missing conv_id or content becomes an empty string.
                if (type in arrayOf("new_chat", "accept_meet")) {
                    val convId = body["conv_id"] as? String ?: ""
                    val content = body["content"] as? String ?: ""
                    val time = it.time
                    val from = it.from
                    val event = NewSessionEvent(from, convId, content, time)
                    receiver.newSessionLiveData.value = event
                }
                if (type in arrayOf("new_meet", "accept_meet", "refuse_meet")) {
                    // meet_id and source stay null when they are absent or not strings.
                    val meetId = body["meet_id"] as? String
                    val source = body["source"] as? String
                    EventBus.post("action_new_intended_user",
                            IntendedUserUpdateEvent(meetId, source, type))
                }
            }
        }
    }
}
