package unnamed

import android.content.DialogInterface

class DismissListener(@JvmField val host: DialogObserver<*>) : DialogInterface.OnDismissListener {

  /**
   * Drops the activity's pendingDialog on every dismissal, whatever closed the dialog, so a later
   * event can show one again.
   */
  override fun onDismiss(di: DialogInterface?) {
    host.activity.pendingDialog = null
  }
}
