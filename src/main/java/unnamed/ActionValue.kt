package unnamed

/**
 * value is nullable even when T itself is non-null.
 */
class ActionValue<T>(
        val action: String,
        val value: T?,
        // accepted but not stored
        handled: Boolean = false
)
