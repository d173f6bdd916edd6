/*
 * Returns the component from AppContainer for any requested class, with an unchecked cast to that
 * type.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory4 : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppContainer.createComponent() as T
    }

}
