/*
 * Holds elements that no receiver takes at once as SendNodes.Add nodes in the channel's linked
 * queue, not in a separate buffer. offerInternal first tries the base delivery. If that fails, it
 * appends an Add node unless a Waiter is found after head, and in that case it retries the base
 * offer. After a successful append, or when a node is removed, the Add nodes before the given node
 * are removed by removeSenders.
 */
package unnamed

open class LinkedListChannel<E : Any?> : BaseChannel<E>() {

    override fun offerInternal(element: E): Any {
        while (true) {
            // The base result must be offerSuccess, offerFailed or a ClosedToken; any other value
            // raises an error.
            val result = super.offerInternal(element)
            when {
                result === ChannelSentinels.offerSuccess -> return ChannelSentinels.offerSuccess
                result === ChannelSentinels.offerFailed -> {
                    // append the element to the queue unless a waiter is found there first
                    val send = SendNodes.Add(element)
                    var curTask = head
                    var waiter: Waiter? = null
                    search@ while (true) {
                        // curTask stays at head, so each pass reads the node after head again
                        // until a Waiter is seen or addNextIf succeeds.
                        val task = curTask.next() as BaseTask
                        when (task) {
                            is Waiter -> {
                                waiter = task
                                break@search
                            }
                            else -> if (task.addNextIf(send, curTask)) {
                                removeSenders(send)
                                break@search
                            }
                        }
                    }
                    // No waiter means the element was appended, which counts as a successful
                    // offer.
                    if (waiter == null) return ChannelSentinels.offerSuccess
                    // A closed waiter is returned as the result; any other waiter loops back to
                    // the base offer.
                    if (waiter is ClosedToken) return waiter
                    // a waiter is queued, so the offer is tried again
                }
                result is ClosedToken -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * If the removed node follows an Add node, the Add nodes before that Add node are removed too.
     */
    override fun afterRemove(removed: BaseTask) {
        (removed.prev as? SendNodes.Add<*>)?.run { removeSenders(this) }
    }

    // drops the buffered elements queued before the given one
    fun removeSenders(add: SendNodes.Add<*>) {
        var cur = add.prev
        // Walks backward only while the nodes are Add nodes, and stops at the first node of
        // another kind.
        while (cur is SendNodes.Add<*>) {
            if (!cur.isRemoved) {
                cur.remove()
            }
            cur = cur.prev
        }
    }

    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
}
