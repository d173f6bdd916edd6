/*
 * Wraps a BaseTask as a removal marker that prints as Removed[task].
 */
package unnamed

internal class RemovedHolder(@JvmField val value: BaseTask) {
    override fun toString(): String = "Removed[$value]"
}
