/*
 * A Runnable that runs the given action; run never reads the view it holds.
 */
package unnamed

import android.view.View

class ViewActionRunnable(@JvmField val view: View, @JvmField val action: () -> Unit) : Runnable {
  override fun run() {
    action.invoke()
  }
}
