/*
 * Runnable that invokes its stored action; run never touches the held view.
 */
package unnamed

import android.view.View

class ViewRunnable(private val view: View, private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
