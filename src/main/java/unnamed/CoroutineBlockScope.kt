/*
 * Runs a stored suspend block once, on start, with this coroutine as both receiver and completion.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that starts the given [block] from [onStart].
 */
class CoroutineBlockScope(
    ctx: CoroutineContext,
    var block: (suspend CoroutineScope.() -> Unit)?
) : UnitCoroutine(ctx, false) {
    override fun onStart(){
        // Clearing block before starting makes a second onStart fail with "Already started".
        val block = block ?: error("Already started")
        this.block = null
        block.startCoroutineUnintercepted(receiver = this, completion = this)
    }
}
