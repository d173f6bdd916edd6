package unnamed

object CoroutineDispatchers {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = if (useCoroutineScheduler) DefaultScheduler else CommonPool

    init {
        // Loads the remaining dispatchers along with this one.
        Unconfined
        DefaultScheduler.IO
    }
}
