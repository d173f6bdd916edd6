/*
 * One-shot listener: on the first attach it unregisters itself from view. It then shows or hides
 * the attached view, if that view is an OpenNotificationView, according to showOnAttach. Detach
 * events are ignored.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.chatsession.OpenNotificationView

class OpenNotificationAttachListener(val view: View,
                                     val showOnAttach: Boolean) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Unregistering first keeps later re-attaches from toggling the view again.
        view.removeOnAttachStateChangeListener(this)
        (v as? OpenNotificationView)?.apply {
            if (this@OpenNotificationAttachListener.showOnAttach) {
                show()
            } else {
                hide()
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
