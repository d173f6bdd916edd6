package unnamed

/**
 * Wraps one Connectable, exposed to Java as a plain public field.
 */
class DelegateHolder(@JvmField val delegate: Connectable)
