/*
 * Filters a session resource down to chat and room sessions, sorts them, and posts a copy of the
 * resource carrying the new list to the owner's LiveData. As a Runnable it may run on any thread,
 * since postValue hands the value over to the main thread. Chats come before rooms, and sessions
 * of the same type go most recent first.
 */
package unnamed

import android.util.Log
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SessionFilterTask(
    private val owner: SessionsObserver,
    private val resource: QQResource<List<SessionBean>>,
) : Runnable {
    override fun run() {
        // Null data stays null through the safe calls, so the posted copy carries null and the log
        // prints null.
        val sessions = resource.data?.filter {
            it.type == "chat" || it.type == "room"
        }?.sortedWith(SessionComparator)
        Log.d("LocalFriendSessions", "filtered and sorted sessions: ${sessions?.size}")
        owner.liveData.postValue(resource.copy(data = sessions))
    }

    private object SessionComparator : Comparator<SessionBean> {
        override fun compare(thiz: SessionBean, other: SessionBean): Int {
            return when {
                // A chat and a room are ordered by type alone; two chats or two rooms go on to the
                // time comparison.
                thiz.type == "chat" && other.type == "room" -> -1
                thiz.type == "room" && other.type == "chat" -> 1
                else -> {
                    val thizLastTo = thiz.lastMessageTimeStamp
                    val otherLastTo = other.lastMessageTimeStamp
                    // Fallback example: this has last=0 and created=1000, other has last=2000, so
                    // 2000 - 1000 = 1000 is positive and other sorts first.
                    val thizCreationTime = thiz.createTimeStamp
                    val otherCreationTime = other.createTimeStamp

                    // most recent first
                    if (thizLastTo > 0 && otherLastTo > 0) {
                        // The sign of the gap decides the order. For example, 5000 against 3000 gives -1.
                        // Only equal times compare equal. A last-message
                        // time of 0 or less falls back to creation time.
                        otherLastTo - thizLastTo
                    } else {
                        (if (otherLastTo > 0) otherLastTo else otherCreationTime) - (if (thizLastTo > 0) thizLastTo else thizCreationTime)
                    }.compareTo(0)
                }
            }
        }
    }
}
