/*
 * A coroutine context element with no name, stored under its companion Key, so a context holds at
 * most one; equality, hashing and text never depend on instance state.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// Coroutine context element without a name; all instances are equal.
class CoroutineNameElement protected constructor() :
    AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CoroutineNameElement>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineNameElement) return false
        if (!(null == null)) return false
        return true
    }

    override fun hashCode(): Int {
        // A constant zero keeps hashCode consistent with equals, which treats every instance as
        // equal.
        return 0
    }

    override fun toString(): String {
        return "CoroutineName(null)"
    }
}
