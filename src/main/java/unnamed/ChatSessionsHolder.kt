/*
 * Holds the chat session repository alongside a source for local friend sessions.
 */
package unnamed

internal class ChatSessionsHolder(
    val chatSessionsRepo: SessionRepository2,
    val getLocalFriendSessionsUseCase: SessionListSource
)
