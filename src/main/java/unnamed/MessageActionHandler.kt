/*
 * Reacts to an action picked in a message's more-actions dialog. It copies a text body to the
 * clipboard or passes the message to the fragment callback for recall. The message, position and
 * adapter are fixed at construction.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.TextBody
import com.dorrelix.qiaoqiao.base.widget.MoreActionDialog
import com.dorrelix.qiaoqiao.chatroom.ChatFragment

class MessageActionHandler(
    private val fragment: ChatFragment,
    private val message: IMMessageIn,
    private val position: Int,
    private val adapter: LoadMoreAdapter
) : (MoreActionDialog.Action, DialogFragment) -> Unit {

    override fun invoke(action: MoreActionDialog.Action, dialog: DialogFragment) {
        when (action.type) {
            MoreActionDialog.ActionType.DUPLICATE -> {
                // Only text bodies are copied; any other body type ends the handler with nothing
                // copied.
                val text = message.msgBody as? TextBody ?: return
                val ctx = fragment.requireHostContext()
                // as? leaves clipboard null when the service is not a ClipboardManager, and then
                // nothing is copied.
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(
                    ClipData.newPlainText("示例粘贴板", text.content)
                )
            }
            MoreActionDialog.ActionType.RECALL -> {
                // The flag is true only for the adapter's last item, for example position 9 with
                // itemCount 10.
                fragment.mCallback?.onMessageAdded(message, position == adapter.itemCount - 1)
            }
            else -> {}
        }
    }
}
