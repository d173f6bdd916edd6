/*
 * Holds the default task dispatcher instance as a static field.
 */
package unnamed

internal class DispatcherHolder {
    companion object {
        @JvmField
        val dispatcher: TaskDispatcher = DefaultTaskDispatcher.instance
    }
}
