/*
 * LiveData holding one fixed value, posted at construction and delivered once the main thread runs
 * that post.
 */
package unnamed

import androidx.lifecycle.LiveData

class ConstantLiveData<T> private constructor(@JvmField val value: T?): LiveData<T>() {
    companion object {
        fun<T> of(value: T?) : LiveData<T> {
            return ConstantLiveData<T>(value)
        }
    }

    init {
        postValue(value)
    }
}
