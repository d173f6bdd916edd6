/*
 * A banner that inflates its own layout into itself and sends its open button to the system
 * notification settings. It fades itself out when visible and fades in when hidden, unless the
 * close button has set the shared dismissal flag.
 */
package com.dorrelix.qiaoqiao.chatsession

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ActivityUtils

class OpenNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Lives in the companion, so one close tap stops hide() from fading in every instance for
         * the rest of the process.
         */
        var userDismissed: Boolean = false
    }

    init {
        LayoutInflater.from(context).run {
            inflate(R.layout.qfcs_layout_open_notification, this@OpenNotificationView)
        }
        findViewById<TextView>(R.id.open_btn)?.setOnClickListener(NotificationOpenClickListener(context))
        findViewById<ImageButton>(R.id.close)?.setOnClickListener {
            userDismissed = true
            show()
        }
    }

    /**
     * Fades out only when currently visible; otherwise it does nothing.
     */
    fun show() {
        if (visibility == View.VISIBLE) {
            ActivityUtils.fadeOut(this)
        }
    }

    /**
     * Fades in only when the banner is not visible and the user has not closed it.
     */
    fun hide() {
        if (!userDismissed && visibility != View.VISIBLE) {
            ActivityUtils.fadeInDefault(this)
        }
    }

    private class NotificationOpenClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityUtils.gotoNotificationSettings(context, "notification.newmessage")
        }
    }
}
