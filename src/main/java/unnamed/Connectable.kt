/*
 * Contract for objects that expose an optional ActiveNodeList session and report whether they are
 * active.
 */
package unnamed

interface Connectable {

    fun getSession() : ActiveNodeList?
    fun isActive(): Boolean
}
