/*
 * Stamps every Date in a PagedResource with that resource's listId and returns the same resource,
 * so later code can tell which list each date belongs to.
 */
package unnamed

import androidx.arch.core.util.Function
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.date.vo.Date

class DateListIdMapper<I, O> : Function<Any, Any> {

    override fun apply(input: Any): Any {
        val resource = input as PagedResource<Date>
        val data = resource.data
        if (!data.isNullOrEmpty()) {
            for (date in data) {
                date.listId = resource.listId
            }
        }
        return resource
    }
}
