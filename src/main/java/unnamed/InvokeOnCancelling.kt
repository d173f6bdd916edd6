/*
 * Wraps a job's cancel handler so that whichever call to cancel or invoke comes first runs it with
 * its cause, and later calls do nothing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Runs [handler] at most once, however often it is invoked.
 */
class InvokeOnCancelling(
    job: CoroutineJob,
    @JvmField val handler: (Throwable?) -> Unit
) : CancelHandlerBase<CoroutineJob>(job) {

    @Volatile
    private var _invoked = 0

    override fun cancel(cause: Throwable?) {
        // compareAndSet lets only one caller flip the flag from 0 to 1, even under races; that
        // caller runs the handler, and because the flag stays set, the handler never runs again,
        // even if it throws.
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler.invoke(cause)
    }
    override fun invoke(cause: Throwable?) = cancel(cause)

    override fun toString(): String = StringHelper.createBuilderFrom("InvokeOnCancelling[")
        .append(InvokeOnCancelling::class.java.simpleName)
        .append('@')
        .append(CommonUtils.getIdentityHex(this))
        .append(']')
        .toString()

    companion object {
        // The updater finds the volatile Int field by the exact name "_invoked", so renaming that
        // field breaks class initialisation.
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnCancelling> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }
}
