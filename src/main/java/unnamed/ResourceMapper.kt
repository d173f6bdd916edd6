/*
 * Builds a new resource that keeps the source's status and message but holds the fixed query
 * object as its data, so the source data is dropped.
 */
package unnamed

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource

class ResourceMapper<I, O>(private val type: StarFriendViewModel.StarFriendQuery) : Function<I, O> {
    override fun apply(input: I): O {
        val source = input as QQResource<*>
        return QQResource(source.status, type, source.statusMsg) as O
    }
}
