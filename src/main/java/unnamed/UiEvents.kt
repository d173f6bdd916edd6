package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast

/**
 * What UiEventBinder does with the events it receives: toasts, dialogs and navigation.
 */
fun Context.showToast(toast: QQToast) {
    ToastUtils.showToast(this, toast)
}

/**
 * Shows the toast for Toast.LENGTH_LONG or Toast.LENGTH_SHORT instead of its own duration.
 */
fun Context.showToast(toast: QQToast, length: Int) {
    val duration = if (length == Toast.LENGTH_LONG) QQToast.LENGTH_LONG else QQToast.LENGTH_SHORT
    ToastUtils.showToast(this, toast.copy(duration = duration))
}

/**
 * Builds and shows an alert dialog from the info; a button is added only when it has a text,
 * and its callback runs before the dialog closes.
 */
fun AppCompatActivity.showDialog(info: DialogInfo) {
    if (isFinishing) return
    val builder = AlertDialog.Builder(this)
        .setTitle(info.title)
        .setMessage(info.message)
        .setIcon(info.titleIcon)
        .setCancelable(info.cancellable)
    if (!info.posBtn.isNullOrEmpty()) {
        builder.setPositiveButton(info.posBtn) { dialog, which ->
            info.posCallback?.onClick(dialog, which)
            dialog.dismiss()
        }
    }
    if (!info.negBtn.isNullOrEmpty()) {
        builder.setNegativeButton(info.negBtn) { dialog, which ->
            info.negCallback?.onClick(dialog, which)
            dialog.dismiss()
        }
    }
    builder.show()
}

/**
 * Starts the target activity with the data's extras, for a result when the data asks for one
 * and this is an activity. Outside an activity the start needs a new task.
 */
fun Context.navigateTo(data: NavigationData) {
    val intent = data.getIntent(this)
    if (this is Activity) {
        if (data.isStartForResult()) {
            startActivityForResult(intent, data.getRequestCode())
        } else {
            startActivity(intent)
        }
    } else {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
