/*
 * Pairs each incoming resource with the second value of the pair given at construction; its first
 * value is ignored.
 */
package unnamed

import androidx.arch.core.util.Function
import com.dorrelix.qiaoqiao.base.vo.QQResource

class ResourceWithSecondFunction(pairValue: Pair<*, *>) :
    Function<QQResource<*>?, Pair<QQResource<*>?, *>> {
    private val pair = pairValue
    override fun apply(input: QQResource<*>?): Pair<QQResource<*>?, *> {
      return Pair(input, pair.second)
    }
}
