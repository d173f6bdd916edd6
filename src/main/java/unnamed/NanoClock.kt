/*
 * A clock whose nanoTime reads the monotonic System.nanoTime directly.
 */
package unnamed

object NanoClock : ClockBase() {
    override fun nanoTime(): Long = System.nanoTime()
}
