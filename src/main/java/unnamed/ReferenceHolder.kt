/*
 * Holds a value through a strong field, a soft reference or a weak reference, chosen per call to
 * set, and reads back the strongest one still present. The three slots are independent and only
 * NONE clears them. So get returns the strong value whenever one was stored, even if a soft or
 * weak value was set later.
 */
package unnamed

import android.util.Log
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class ReferenceHolder<T> (o: T?, type: RefType) {

    var value: T? = null
    var softRef: SoftReference<T>? = null
    var weakRef: WeakReference<T> ?= null

    init {
        set(o, type)
    }

    constructor(): this(null, RefType.NONE)


    @JvmOverloads
    fun set(value: T?, type: RefType = RefType.NONE) {
        when (type) {
            RefType.STRONG -> {
                this.value = value
            }
            RefType.SOFT -> {
                softRef = SoftReference(value)
            }
            RefType.WEAK -> {
                weakRef = WeakReference(value)
            }
            // NONE clears every slot, which is also the state the no-argument constructor leaves.
            RefType.NONE -> {
                this.value = null

                softRef = null
                weakRef = null
            }
        }
    }

    fun get(): T? {
        // Strong value first, then the soft reference, then the weak one
        val o: T? = value
            ?: if (softRef?.get() != null) {
                softRef?.get()
            } else if (weakRef?.get() != null) {
                weakRef?.get()
            } else {
                null
            }

        Log.d("QQRef", "get result: $o")

        return o
    }


    enum class RefType {

        STRONG,

        SOFT,

        WEAK,

        NONE
    }
}
