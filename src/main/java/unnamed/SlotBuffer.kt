/*
 * Holds a coroutine context, a fixed-capacity array buffer and a size counter starting at zero.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class SlotBuffer(
    @JvmField val context: CoroutineContext,
    capacity: Int
) {
    @JvmField
    var size: Int = 0
    @JvmField
    var buffer: Array<Any?> = arrayOfNulls(capacity)
}
