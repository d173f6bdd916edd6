/*
 * Contract for taking single elements through offer, which returns a Boolean.
 */
package unnamed

interface Offerable<E> {
    fun offer(element: E): Boolean
}
