package unnamed

/**
 * Adapts a lambda to RefreshListener; each onRefresh() calls it once.
 */
class CallbackRunnable2(private val callback : () -> Unit) : RefreshListener {
  override fun onRefresh() {
    callback()
  }
}
