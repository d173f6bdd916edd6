/*
 * An event value that carries one image URL and is compared by value.
 */
package unnamed

data class RevokeImageEvent(val url: String)
