package unnamed

/**
 * Holds a session repository and a local friend-session source as read-only properties.
 */
class FriendSessionsSource(repoIn: SessionRepository2, getLocalFriendSessionsUseCase: SessionListSource) {
    val repo = repoIn
    val localFriendSessionsUseCase = getLocalFriendSessionsUseCase
}
