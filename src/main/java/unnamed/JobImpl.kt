package unnamed

internal open class JobImpl(parent: CompletableJob?) : JobSupport(true), CompletableJob {

    /**
     * This must run before handledByParent below is initialized, because that walk reads
     * parentHandle. Initializers run in textual order.
     */
    init { initParentJob(parent) }

    /**
     * `true` if any job up the parent chain reports [handledByParent].
     */
    override val handledByParent: Boolean = anyParentHandles()

    /**
     * Always `true`.
     */
    override val isCancelable: Boolean get() = true

    // Walks up the parent handles until a parent job reports the flag or the chain ends.
    private fun anyParentHandles(): Boolean {
        var parentJob = (parentHandle as? ParentHandleNode)?.job ?: return false
        while (true) {
            if (parentJob.handledByParent) return true
            parentJob = (parentJob.parentHandle as? ParentHandleNode)?.job ?: return false
        }
    }
}
