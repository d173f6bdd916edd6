/*
 * Keeps HeapEntry nodes in an array-backed binary min-heap. Each node stores its own index and a
 * heap back-reference, updated on every swap, so it can be removed from any position. Only
 * removeFirst locks the heap; the other members do no locking of their own.
 */
package unnamed

/**
 * Binary min-heap (priority queue) of [HeapEntry] nodes.
 */
public open class ThreadSafeHeap<T> where
    T : HeapEntry,
    T : Comparable<T> {
    private var heap: Array<T?>? = null // root at index 0

    @Volatile
    private var _size = 0

    /**
     * Adds node to the heap.
     */
    @PublishedApi
    internal fun insert(node: T) {
        node.setHeap(this)

        var a = heap
        if (a == null) {
            // Storage starts at four slots and doubles when full; inserting a fifth node grows it
            // to eight.
            a = arrayOfNulls<HeapEntry>(4) as Array<T?>
            heap = a
        } else if (_size >= a.size) {
            a = a.copyOf(_size * 2)
            heap = a
        }

        // sift up that node
        val i = _size++
        a[i] = node
        (node as HeapEntry).apply { index = i }
        siftUp(i)
    }

    @PublishedApi
    internal fun peek(): T? = heap?.get(0)

    public fun isEmpty(): Boolean = _size == 0

    @PublishedApi
    internal fun removeAt(index: Int): T {
        var i = index
        val a = heap!!
        // The removed slot is swapped with the last element. The moved element then sifts up if it
        // is smaller than its parent, or else down toward its smaller child.
        val last = --_size
        if (i < last) {
            swap(i, last)
            var j = (i - 1) / 2
            if (i > 0 && a[i]!!.compareTo(a[j]!!) < 0) {
                swap(i, j)
                siftUp(j)
            } else {
                while (true) {
                    var k = 2 * i + 1 // left child position
                    if (k >= last) break // i was leaf
                    if ((k + 1 < last) && (a[k + 1]!!.compareTo(a[k]!!) < 0)) k++ // right child is lesser
                    if (a[i]!!.compareTo(a[k]!!) <= 0) break
                    swap(i, k)
                    i = k
                }
            }
        }
        // The removed node now sits at the old last slot, where it is detached with heap null and
        // index -1 and the slot is cleared.
        val first = a[last]!!
        (first as HeapEntry).apply {
            setHeap(null)
            this.index = -1
        }
        a[last] = null
        return first
    }

    public fun removeFirst(): T? = synchronized(this) {
        // On an empty heap this returns null instead of removing anything.
        if (_size <= 0) return null
        removeAt(0)
    }

    public fun siftUp(i: Int) {
        var j = i
        val a = heap!!
        while (j > 0) {
            val p = (j - 1) / 2
            if (a[p]!!.compareTo(a[j]!!) <= 0) return
            swap(j, p)
            j = p
        }
    }

    public fun swap(i: Int, j: Int) {
        val a = heap!!
        val aj = a[j]!!
        val ai = a[i]!!
        a[i] = aj
        a[j] = ai
        aj.index = i
        ai.index = j
    }
}
