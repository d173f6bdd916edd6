/*
 * Returns true only when the given fragment is non-null and resumed.
 */
package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment

class FragmentResumedCheck(private val fragment: DatesFragment?) : () -> Boolean {
    override fun invoke() = fragment?.isResumed == true
}
