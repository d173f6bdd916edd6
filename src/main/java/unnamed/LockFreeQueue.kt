/*
 * A lock-free queue built from linked QueueSegment arrays, the first holding 8 slots. offer and
 * poll work on the current segment in _cur. When that segment reports it is closed, they move _cur
 * to the next segment with compareAndSet and retry. poll decodes the segment's packed long state
 * inline. singleConsumer changes how poll treats null slots and lost races.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    @JvmField
    var `_cur$internal`: Any /* QueueSegment<E> */ = QueueSegment<E>(8, singleConsumer)

    fun offer(element: E): Boolean {
        while (true) { // lock-free loop on _cur
            val cur = this.`_cur$internal` as QueueSegment<E>
            // Result 0 means the element was stored, 1 moves _cur on to the next segment and
            // retries, and 2 makes offer fail.
            when (cur.addItem(element)) {
                0 -> return true
                // A failed compareAndSet means another thread already advanced _cur, so the loop
                // just rereads it.
                1 -> curUpdater.compareAndSet(this, cur, cur.nextSegment())
                2 -> return false
            }
        }
    }

    fun poll(): E? {
        while (true) { // lock-free loop on cur
            val cur = this.`_cur$internal` as QueueSegment<E>
            var result: Any?
            while (true) {
                val state = cur.`_state$internal`
                result = null
                if ((state and 0x1000000000000000L) != 0L) {
                    result = QueueSegment.CLOSED
                    break
                }
                // Head is in bits 0–29, tail in bits 30–59 and the closed flag in bit 60; for
                // example, head 5 and tail 5 under the mask mean the queue is empty.
                val head = (state and 0x3fffffffL).toInt()
                val mask = cur.mask
                if ((((state and 0xfffffffc0000000L) shr 30).toInt() and mask) == (head and mask)) {
                    break // queue is empty
                }
                val element = cur.array.get(mask and head)
                if (element == null) {
                    // A null slot between head and tail makes multiple consumers reread the state,
                    // while a single consumer breaks out and returns null.
                    if (!cur.singleConsumer) continue
                } else if (element !is QueueSegment.Placeholder) {
                    val newHead = (head + 1) and 0x3fffffff
                    if (!QueueSegment.stateUpdater.compareAndSet(cur, state, QueueSegment.updateHead(state, newHead))) {
                        if (!cur.singleConsumer) continue
                        var segment: QueueSegment<E>? = cur
                        while (segment != null) {
                            // Keeps applying the slow removal while it returns a further segment.
                            segment = QueueSegment.removeSlowPath(segment, head, newHead)
                        }
                    } else {
                        // Clearing the slot after claiming head drops the queue's reference to the
                        // element.
                        cur.array.set(cur.mask and head, null)
                    }
                    result = element
                }
                break
            }
            if (result !== QueueSegment.CLOSED) {
                return result as E? // successfully dequeued or null
            }
            // cur segment is closed for modifications, add next
            curUpdater.compareAndSet(this, cur, cur.nextSegment())
        }
    }

    companion object {
        @JvmField
        val curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur\$internal")
    }
}
