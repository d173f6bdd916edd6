/*
 * Whatever class is asked for, create returns a new LoadingViewModel, so this factory serves only
 * that view model.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the LoadingViewModel of RequestLocationFragment.
 */
class LocationViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoadingViewModel() as T
}
