/*
 * Public backing array of 16 slots, plus head and tail indices that both start at 0.
 */
package unnamed

open class ObjectQueue<T>() {
    @JvmField
    public var elements: Array<Any?> = arrayOfNulls(16)
    @JvmField
    public var head: Int = 0
    @JvmField
    public var tail: Int = 0
}
