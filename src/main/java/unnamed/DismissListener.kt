package unnamed

import android.content.DialogInterface

class DismissListener(@JvmField val host: DialogObserver) : DialogInterface.OnDismissListener {

  /**
   * Drops the hostActivity reference on every dismissal, whatever closed the dialog.
   */
  override fun onDismiss(di: DialogInterface?) {
    host.activity.hostActivity = null
  }
}
