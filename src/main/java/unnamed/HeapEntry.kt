/*
 * Contract for an element stored in a ThreadSafeHeap, which records the heap that owns it and its
 * index there.
 */
package unnamed

internal interface HeapEntry {
    fun setHeap(heap: ThreadSafeHeap<*>?)
    fun getHeap(): ThreadSafeHeap<*>?
    public var index: Int
}
