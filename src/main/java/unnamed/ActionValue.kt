/*
 * Pairs an action name with an optional value and a mutable flag recording whether it was handled.
 */
package unnamed

class ActionValue<T>(
        val action: String,
        val value: T?,
        var handled: Boolean = false
)
