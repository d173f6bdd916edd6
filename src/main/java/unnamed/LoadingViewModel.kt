package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the loading flag of RequestLocationFragment; any value posted ends the request.
 */
class LoadingViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
