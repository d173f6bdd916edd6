/*
 * Builds a SessionViewModel for any requested class. One SessionSync is shared by every session
 * source and holder, and the chat sessions holder is also passed to two of the others.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory2 : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Each create call builds a fresh object graph, so view models from separate calls do not
        // share a SessionSync.
        val holder = FragmentHolder.instance
        val sessionSync = SessionSync(
            RemoteDataSource(holder.dataProvider().api()),
            SessionListRepo(holder.dataProvider())
        )
        val sessionListSource = SessionListSource(sessionSync)
        val chatSessionsHolder = ChatSessionsHolder(sessionSync)
        val sessionsHolder = SessionsHolder(sessionSync, chatSessionsHolder)
        // The cast is unchecked, so callers must request SessionViewModel or one of its
        // supertypes.
        @Suppress("UNCHECKED_CAST")
        return SessionViewModel(
            sessionListSource,
            chatSessionsHolder,
            sessionsHolder,
            FriendSessionsSource(sessionSync),
            SessionUpdateSource(sessionSync, chatSessionsHolder)
        ) as T
    }
}
