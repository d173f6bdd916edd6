/*
 * modelClass is not read: each create call builds a new HandshakeViewModel over a new
 * StartHandshakeUseCase and UnlockRepository on the service ApiProvider returns.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes HandshakeActivity's HandshakeViewModel, which unlocks through bridge/unlock. */
class HandshakeViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HandshakeViewModel(StartHandshakeUseCase(UnlockRepository(ApiProvider.getQqApiService()))) as T
}
