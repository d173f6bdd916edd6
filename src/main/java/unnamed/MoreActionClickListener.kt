/*
 * Click listener that hands its one action item to the delegate's onItemClick callback, and does
 * nothing when that callback is null.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.widget.MoreActionDialog

class MoreActionClickListener(private val listener: MoreActionDialog.ActionItemDelegate, private val item: MoreActionDialog.Action) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onItemClick?.invoke(item)
    }
}
