/*
 * Queues values set during delivery so each reaches observers in order, instead of re-entering
 * setValue.
 */
package unnamed

class EventLiveData<T> : ActionLiveDataImpl<T>() {

    var queuedValues:MutableList<T?> = ArrayList()

    override fun setValue(value: T?) {
        queuedValues.add(value)
        // A nested call only enqueues, and the outer loop picks it up because it rereads the size
        // each pass.
        if (queuedValues.size > 1) return
        val queuedValues = queuedValues
        var index = 0
        while (index < queuedValues.size) {
            super.setValue(queuedValues[index])
            index++
        }
        queuedValues.clear()
        this.queuedValues = ArrayList()
    }

}
