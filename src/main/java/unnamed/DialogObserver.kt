/*
 * Shows one dialog per UserNotQualifiedEvent. A new event is ignored while the activity already
 * holds a pending dialog, and it is also ignored if the provider returns no dialog.
 */
package unnamed

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.base.QQComponentActivity

class DialogObserver<T>(val activity : QQComponentActivity) : Observer<T> {
  override fun onChanged(t: T?) {
    val event = t as UserNotQualifiedEvent?
    activity.run {
      if (pendingDialog == null && event != null) {
        val dialog = DialogProvider.instance.get().createDialog(this, event.errorCode, event.data)
        if (dialog != null) {
          // The listener gets this observer on dismiss, so the pending state can be reset.
          dialog.setOnDismissListener(DismissListener(this@DialogObserver))
          pendingDialog = dialog
          dialog.show()
        }
      }
    }
  }
}
