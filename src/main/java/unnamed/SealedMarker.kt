/*
 * Named marker object whose toString returns the given name.
 */
package unnamed

class SealedMarker(val name : String) {
    override fun toString(): String = name
}
