package unnamed

class EventLiveData<T> : ActionLiveDataImpl<T>() {

    var pendingValues:MutableList<T?> = ArrayList()

    /**
     * Queued values are forwarded in order, then the list is replaced.
     */
    override fun setValue(value: T?) {
        pendingValues.add(value)
        val pendingValues = pendingValues
        for (pendingValue in pendingValues) {
            super.setValue(pendingValue)
        }
        pendingValues.clear()
        this.pendingValues = ArrayList()
    }

}
