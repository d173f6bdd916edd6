package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the sticker view model over the app's one sticker repository, whichever store (the
 * fragment's or its activity's) asks for it.
 */
class AllStickersViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ApiProvider.getStickerUseCase(fragment.requireContext().applicationContext) as T
    }
}
