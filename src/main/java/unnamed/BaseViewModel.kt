/*
 * An empty abstract ViewModel subclass that adds no members of its own.
 */
package unnamed

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
}
