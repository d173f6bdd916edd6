package unnamed

/**
 * Adapts a lambda to RefreshListener; each run() calls it once.
 */
class CallbackRunnable2(private val callback : () -> Unit) : RefreshListener {
  override fun run() {
    callback()
  }
}
