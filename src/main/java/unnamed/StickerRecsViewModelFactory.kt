package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the recommendations view model over the same sticker repository as the sticker panel.
 */
class StickerRecsViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = ApiProvider.getStickerRepository(fragment.requireContext().applicationContext)
        @Suppress("UNCHECKED_CAST")
        return StickerRecsViewModel(repository) as T
    }
}
