/*
 * A marker object whose only behavior is its fixed toString text.
 */
package unnamed

class CancelledMarker {
    override fun toString(): String = "CompletedWithCancellation[null]"
}
