package unnamed

import androidx.lifecycle.Observer

class CallbackObserver(private val callback: ((String?) -> Unit)) : Observer<String> {
    override fun onChanged(json: String?) {
        // Null values are passed straight through, so the callback must accept null.
        callback(json)
    }
}
