/*
 * Ignores modelClass and returns AppContainer.createComponent() unchecked as T, whatever class was
 * asked for.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppContainer.createComponent() as T
    }
}
