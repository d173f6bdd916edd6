/*
 * Settles on one decision. The first call to finish proposing wins via compare-and-set, and later
 * or losing calls use the stored result. The field starts at w90.a, which marks it as undecided.
 * onDecided runs on every call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class LazyConsensus<T> : ha0() {

  companion object {
    val CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
      LazyConsensus::class.java, Any::class.java, "_consensus"
    )
  }

  @Volatile
  private var _consensus: Any? = w90.a

  @Suppress("UNCHECKED_CAST")
  final override fun a(decision: Any?): Any? {
    var result = _consensus
    if (result === w90.a) {
      result = propose(decision as T)
      // re-read _consensus if we lost the race (our result is discarded then)
      if (!CONSENSUS_UPDATER.compareAndSet(this, w90.a, result)) {
        result = _consensus
      }
    }
    onDecided(decision as T, result)
    return result
  }

  abstract fun onDecided(value: T, decision: Any?)


  abstract fun propose(value: T): Any?

}
