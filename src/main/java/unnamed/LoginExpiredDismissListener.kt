package unnamed

import android.content.DialogInterface

/**
 * Clears the host's loadingDialog when the "login expired" dialog closes, so a later expiry can
 * show it again.
 */
class LoginExpiredDismissListener(private val observer: LoginExpiredObserver) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        observer.activity.loadingDialog = null
    }
}
