package unnamed

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.base.QQComponentActivity

class DialogObserver<T>(val activity : QQComponentActivity) : Observer<T> {
  override fun onChanged(t: T?) {
    val errJsonData = t as UserNotQualifiedEvent?
    activity.run {
      // Null events, and events that arrive while pendingDialog is set, are dropped, so at most
      // one dialog shows.
      if (pendingDialog == null && errJsonData != null) {
        val createDialog = DialogProvider.instance.get().createDialog(this, errJsonData.errorCode, errJsonData.data)
        // When no dialog is created, pendingDialog stays unset, so a later event can still show
        // one.
        if (createDialog != null) {
          createDialog.setOnDismissListener(DismissListener(this@DialogObserver))
          pendingDialog = createDialog
          createDialog.show()
        }
      }
    }
  }
}
