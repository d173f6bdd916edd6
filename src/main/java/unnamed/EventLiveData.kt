package unnamed

class EventLiveData<T> : ActionLiveDataImpl<T>() {

    var queuedValues:MutableList<T?> = ArrayList()

    /**
     * Queued values are forwarded in order, then the list is replaced.
     */
    override fun setValue(value: T?) {
        queuedValues.add(value)
        val queuedValues = queuedValues
        for (pendingValue in queuedValues) {
            super.setValue(pendingValue)
        }
        queuedValues.clear()
        this.queuedValues = ArrayList()
    }

}
