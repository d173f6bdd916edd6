/*
 * Callable supplier of a ViewGroup, invoked as provider(), that may return null.
 */
package unnamed

import android.view.ViewGroup

interface ViewGroupProvider {
    operator fun invoke() : ViewGroup?
}
