/*
 * A job state with no handlers: there is no cancelling list, and the text shows active or new.
 */
package unnamed

internal class EmptyJobState(
    override val isActive: Boolean
) : Connectable {

    override fun toString() = if (isActive) "Empty{Active}" else "Empty{New}"

    override val onCancelling: ActiveNodeList?
        get() = null
}
