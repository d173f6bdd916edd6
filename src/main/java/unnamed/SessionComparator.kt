/*
 * Orders sessions with chat before room, then newest activity first.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.SessionBean

object SessionComparator : Comparator<SessionBean> {
    override fun compare(session1: SessionBean, session2: SessionBean): Int {
        return if (session1.type == "chat" && session2.type == "room") -1
        else if (session1.type == "room" && session2.type == "chat") 1
        else {
            // Times are compared to the millisecond, e.g. 1500 vs 1200 gives -1.
            val time1 = session1.lastMessageTimeStamp
            val time2 = session2.lastMessageTimeStamp
            val cTime1 = session1.createTimeStamp
            val cTime2 = session2.createTimeStamp
            // If either last-message time is not positive, each side falls back to its own create
            // time: time1 0, cTime1 2000 and time2 1500 compare 1500 to 2000, putting session1
            // first.
            if (time1 > 0 && time2 > 0) time2.compareTo(time1)
            else (if (time2 > 0) time2 else cTime2).compareTo(if (time1 > 0) time1 else cTime1)
        }
    }
}
