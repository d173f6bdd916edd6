/*
 * A shared handle whose blockingType is NON_BLOCKING and whose dispose does nothing.
 */
package unnamed

object NonBlockingTaskHandler : NonBlockingHandle {

  override fun dispose() {
  }

  override fun blockingType() = BlockingType.NON_BLOCKING
}
