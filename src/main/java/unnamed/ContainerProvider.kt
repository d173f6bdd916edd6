package unnamed

import android.view.ViewGroup

/**
 * Gives the view group that status views are placed in; null when the host has none.
 */
interface ContainerProvider {
    operator fun invoke(): ViewGroup?
}
