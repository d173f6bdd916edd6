/*
 * Tags work as either non-blocking or probably blocking.
 */
package unnamed

enum class BlockingType {
    NON_BLOCKING,
    PROBABLY_BLOCKING
}
