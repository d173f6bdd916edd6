/*
 * Lets a suspending call either suspend or return its result directly, depending on whether the
 * result arrives before getResult is called. _decision moves once, by compare-and-set, from
 * undecided to suspended or resumed. Whichever of getResult and dispatchResume wins the race picks
 * the path, and the other follows it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("INAPPLICABLE_JVM_NAME")
class DispatchedCoroutine<in T>(
        context: CoroutineContext,
        uCont: Continuation<T>
) : CancellableContinuationImpl<T>(context, uCont) {

    // 0 = undecided, 1 = suspended, 2 = resumed
    @Volatile
    private var _decision = 0

    /**
     * Called from getResult. True means the caller must suspend, false means the result is already
     * in, and a second call after suspending throws.
     */
    private fun trySuspend(): Boolean {
        while (true) {
            when (_decision) {
                0 -> if (DECISION_UPDATER.compareAndSet(this, 0, 1)) return true
                2 -> return false
                else -> throw IllegalStateException("Already suspended")
            }
        }
    }

    /**
     * True when the result arrived before getResult, so no dispatch is needed. False when the
     * caller has already suspended and must be resumed through super.
     */
    private fun tryResume(): Boolean {
        while (true) {
            when (_decision) {
                0 -> if (DECISION_UPDATER.compareAndSet(this, 0, 2)) return true
                1 -> return false
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getResult(): Any? {
        // Example: if resume ran first and set 2, this returns the unboxed state or throws its
        // cause. Otherwise it returns COROUTINE_SUSPENDED, and the later resume is dispatched.
        if (trySuspend()) return COROUTINE_SUSPENDED
        val state = unboxState(getState())
        if (state is CompletedExceptionally) throw state.cause
        return state as T
    }

    override fun dispatchResume(state: Any?, mode: Int) {
        if (tryResume()) return
        super.dispatchResume(state, mode)
    }

    override val stateMode get() = 1

    companion object {
        @JvmField
        val DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(DispatchedCoroutine::class.java, "_decision")
    }
}
