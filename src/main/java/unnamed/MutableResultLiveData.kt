package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * MutableLiveData that subclasses may extend (ActionLiveData drops its store entry in
 * removeObserver); view models expose it as read-only LiveData.
 */
open class MutableResultLiveData<T> : MutableLiveData<T>()
