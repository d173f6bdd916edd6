package unnamed

@Suppress("LeakingThis")
internal abstract class CompletionHandlerNode<out J : JobHandle>(
        @JvmField val job: J
) : CompletionNodeBase(), DisposeHandle, Connectable {
    override fun dispose() {
        val k: JobStateOwner = job as JobStateOwner
        // retries until this node is swapped out of the job state or the state no longer holds it
        while (true) {
            val state = k.currentState()
            when (state) {
                is CompletionHandlerNode<*> -> if (state !== this) return
                is Connectable -> {
                    // A connectable state is left as is; this node is removed only when it has a
                    // node list.
                    if (state.getSession() != null) {
                        remove()
                    }
                    return
                }
                else -> return
            }
            // A failed swap means the state changed concurrently, so it is read again.
            if (JobStateOwner.stateUpdater.compareAndSet(k, state, SealedValues.trueResult)) return
        }
    }
    override fun getSession(): ActiveNodeList? = null
    override fun isActive(): Boolean = true
}
