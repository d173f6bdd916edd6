/*
 * Adapts a Kotlin lambda to ActionListener: each onAction call runs it and ignores its result.
 */
package unnamed

class ActionCallbackRunnable(@JvmField val callback: () -> Any) : ActionListener {
  override fun onAction() {
    callback.invoke()
  }
}
