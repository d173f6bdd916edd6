/*
 * Records a cancelled continuation as an exceptional completion. When no cause is given, it uses a
 * CancellationException that names the continuation. It also carries an int flag that can be
 * flipped atomically through RESUMED_UPDATER.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class CancelledContinuation(
    continuation:Continuation<*>,
    cause:Throwable?,
    handled:Boolean) : CompletedExceptionally(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {

    @Volatile @Suppress("UNUSED_PARAMETER")
    private var _resumed = 0

    companion object {
        @JvmField
        val RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }

}
