/*
 * Declares a collection that hands out an AsyncIterator over its elements.
 */
package unnamed

interface WritableCollection<E> {
    fun iterator(): AsyncIterator<E>
}
