/*
 * Wraps an IntendedUserSource so it can be passed around as one value.
 */
package unnamed

class ChatRepoHolder (
    val repo: IntendedUserSource
)
