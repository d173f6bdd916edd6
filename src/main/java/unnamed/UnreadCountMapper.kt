/*
 * Turns a resource holding a total unread count into a copy holding what remains after subtracting
 * the count given at construction.
 */
package unnamed

import android.util.Log

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource

class UnreadCountMapper<I, O>(private val currentCount: Int) : Function<I, O> {
    override fun apply(input: I): O {
        val source = (input as QQResource<Int>)
        // Missing data counts as zero. For example, a total of 12 with current 5 gives 7, and a
        // null total with current 3 gives -3.
        val total = source.data ?: 0
        Log.d("GetRemainUnreadCount", "total: $total, current: $currentCount")
        return source.copy(data = (total - currentCount)) as O
    }
}
