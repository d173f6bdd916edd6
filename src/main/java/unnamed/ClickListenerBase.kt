/*
 * Turns view clicks and long clicks into TouchData events for the listener, tagged with the
 * adapter position that a subclass supplies through getAdapterPosition. A long click reports
 * itself consumed whenever a view is given, even if no listener is set.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.vo.TouchData

abstract class ClickListenerBase(val listener: TouchListener?) : HolderClickListener {
    abstract fun getAdapterPosition(): Int

    override fun onClick(v: View?) {
        v?.let { view ->
            listener?.onTouchData(TouchData.click(
                view.id.takeIf {
                    it != View.NO_ID
                } ?: view.hashCode(),
                view
            ), position = getAdapterPosition())
        }
    }

    override fun onLongClick(v: View?): Boolean {
        v?.let { view ->
            listener?.onTouchData(TouchData.longClick(
                view.id.takeIf {
                    it != View.NO_ID
                } ?: view.hashCode(),
                view = view
            ), position = getAdapterPosition())
            return true
        }
        return false
    }


}
