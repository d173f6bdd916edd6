/*
 * Builds and shows a custom toast from a QQToast. It picks a layout by whether a title exists,
 * fills in the title and message, maps duration and gravity, then calls show. On API 24 and 25 it
 * first uses reflection to replace the toast's internal handler with a SafeToastHandler that drops
 * WindowManager.BadTokenException.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.dorrelix.qiaoqiao.base.R
import com.dorrelix.qiaoqiao.base.vo.QQToast
import java.lang.reflect.Field

@SuppressLint("ShowToast")
object ToastUtils {
    /**
     * 加入 SafeToastHandler  确保toast不报异常
     */
    @JvmStatic
    fun showToast(context: Context?, qqToast: QQToast) {

        // A null context shows nothing.
        context ?: return

        val layoutId = if (qqToast.title.isNullOrEmpty()) {
            R.layout.qqbase_layout_qqtoast_simple
        } else {
            R.layout.qqbase_layout_qqtoast
        }

        val toast = Toast(context)
        // Only API levels N through N_MR1 get the handler wrap. NoSuchFieldException and
        // IllegalAccessException are printed, and the toast is still shown.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N..Build.VERSION_CODES.N_MR1) {
            try {
                val mTN: Field = Toast::class.java.getDeclaredField("mTN")
                mTN.isAccessible = true
                val mTNObj: Any = mTN.get(toast)
                val mHandler: Field = mTNObj.javaClass.getDeclaredField("mHandler")
                mHandler.isAccessible = true
                val handler = mHandler.get(mTNObj) as Handler
                mHandler.set(mTNObj, SafeToastHandler(handler))
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        val layout = LayoutInflater.from(context).inflate(layoutId, null)
        // Null-aware calls skip any view that the inflated layout does not contain.
        val toastTitleTV = layout.findViewById<TextView>(R.id.toast_title)
        val title = qqToast.title
        if (TextUtils.isEmpty(title)) {
            toastTitleTV?.visibility = View.GONE
        } else {
            toastTitleTV?.visibility = View.VISIBLE
        }
        toastTitleTV?.text = title
        val toastTextTV = layout.findViewById<TextView>(R.id.toast_message)
        toastTextTV?.text = qqToast.text
        toast.view = layout
        // A duration above 5000 gives LENGTH_LONG, for example 6000; 5000, 3000 or null give
        // LENGTH_SHORT.
        toast.duration = qqToast.duration?.let {
            if (it > 5000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        } ?: Toast.LENGTH_SHORT
        qqToast.gravity?.let {
            toast.setGravity(it.grav, it.xOffset, it.yOffset)
        } ?: toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Handler() binds to the looper of the thread that creates it; handleMessage passes each
     * message to the wrapped handler.
     */
    class SafeToastHandler(private val mHandler: Handler) : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                mHandler.handleMessage(msg)
            } catch (e: WindowManager.BadTokenException) {
                // the toast's window is already gone; drop the message
            }
        }
    }
}
