/*
 * An AsyncTask base for permission checks that shows a non-cancelable wait dialog while work runs.
 * It then sends the result to the owning request's granted or denied action. The constructor looks
 * up an AppCompatActivity from the context and creates the dialog only if one is found.
 * isActivityCreated gates showing and dismissing so the dialog is touched only while that activity
 * is at least CREATED. onPostExecute assumes the subclass is a PermissionRequest2Callback and that
 * the result is a list of denied permissions.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.yanzhenjie.permission.task.WaitDialog
import java.util.concurrent.Executor
import java.util.concurrent.Executors

abstract class PermissionAsyncTask<T>(context: Context) :
    AsyncTask<Void?, Void?, T>() {

  @JvmField
  var activity: AppCompatActivity? = null
  @JvmField
  var waitDialog: Dialog? = null

  public override fun onPreExecute() {
    AppLogger.log(
        LOG_TAG,
        "decorView attached: ${waitDialog?.window?.decorView?.isAttachedToWindow}, ${waitDialog?.window?.decorView}, ${waitDialog?.isShowing}"
    )
    if (isActivityCreated) {
      // The dialog is shown only when it is not already showing; if it is null, the safe call does
      // nothing.
      if (null == waitDialog || !waitDialog!!.isShowing) {
        waitDialog?.show()
      }
    }
  }

  public open override fun onPostExecute(o: T) {
    AppLogger.log(
        LOG_TAG,
        "onPostExecute decorView attached: ${waitDialog?.window?.decorView?.isAttachedToWindow}, ${waitDialog?.window?.decorView}"
    )
    if (null != waitDialog && isActivityCreated && waitDialog!!.isShowing) {
      // Dismisses only while the dialog's window is still attached.
      if (waitDialog?.window?.decorView?.isAttachedToWindow == true) {
        waitDialog!!.dismiss()
      }
    }
    // The result is the list of denied permissions of the request that owns this task
    val outer = (this as PermissionRequest2Callback).outer
    val deniedPermissions = o as List<String>
    // An empty list means nothing was denied, so the granted action receives the request's
    // grantedList rather than this result.
    if (deniedPermissions.isEmpty()) {
      AppLogger.log(LOG_TAG, "callback succeed")
      if (outer.grantedAction != null) {
        outer.grantedAction!!.onAction(outer.grantedList)
      }
    } else {
      outer.deniedAction?.onAction(deniedPermissions)
      AppLogger.log(LOG_TAG, "callback failed")
    }
  }

  val isActivityCreated: Boolean
    get() {
      val isActivityCreated =
          activity != null && activity!!.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
      AppLogger.log(LOG_TAG, "activity state: " + activity?.lifecycle?.currentState)
      return isActivityCreated
    }

  companion object {
    private const val LOG_TAG = "AndPermissionFixer"

    /**
     * A single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    @JvmField
    val serialExecutor: Executor = Executors.newSingleThreadExecutor()
  }

  init {
    activity = CommonUtils.getActivity(context) as? AppCompatActivity
    AppLogger.log(LOG_TAG, "find activity: $activity")
    if (activity != null) {
      waitDialog = WaitDialog(context)
      (waitDialog as WaitDialog).setCancelable(false)
    }
  }
}
