/*
 * Dialog click handler that opens the system app settings screen through the dates fragment's host
 * context, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface
import com.dorrelix.qiaoqiao.base.utils.gotoSystemAppSettings
import com.dorrelix.qiaoqiao.date.DatesFragment

class DatesDialogClickListener(val fragment: DatesFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.requireHostContext().gotoSystemAppSettings()
    }
}
