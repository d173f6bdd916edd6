/*
 * Holds one mutable string shared across the process, exposed to Java as a plain static field.
 */
package unnamed

object SharedText {
    @JvmField
    var text = ""
}
