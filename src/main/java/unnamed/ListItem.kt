package unnamed

/**
 * An entry of the chat list adapters (LoadMoreAdapter): messages (IMMessageIn) and status rows
 * (StatusItem).
 */
interface ListItem

/** The chat delegates' name for a list entry. */
typealias ChatItem = ListItem
