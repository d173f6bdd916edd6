/*
 * Value holder for a new session; only lastMsgTime is non-nullable.
 */
package unnamed

data class NewSessionEvent(
    val from: String?,
    val convId: String?,
    val latestContent: String?,
    val lastMsgTime: String
)
