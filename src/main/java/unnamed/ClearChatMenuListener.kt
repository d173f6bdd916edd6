/*
 * Handles a click on a swipe-menu item in the chat session list. For a menu on direction -1 it
 * looks up the clicked session's user id and shows a confirmation dialog. Confirming writes that
 * id into the fragment view model's clearUserId, where observers of that value receive it.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment
import com.dorrelix.qiaoqiao.third.swipev.SwipeMenuLayout
import com.dorrelix.qiaoqiao.third.swipev.SwipeRecyclerView

class ClearChatMenuListener(
    private val fragment: ChatSessionTabFragment,
    private val recyclerView: SwipeRecyclerView
) : OnMenuItemClickListener {
    override fun onMenuClick(menuBridge: MenuBridge, index: Int) {
        val menuLayout = menuBridge.view as SwipeMenuLayout
        menuLayout.e(menuLayout.e)
        if (menuBridge.direction == -1) {
            // If the adapter, the item or its user id is null, the click ends here and no dialog
            // is shown.
            val sessionId = fragment.sessionAdapter?.getItem(index)?.getUser_id() ?: return
            // The dialog is built in a runnable posted to the list, so it is shown only after the
            // current click handling returns.
            recyclerView.post {
                val builder = QQCommonDialog.Builder(fragment.hostContext)
                val params = builder.params
                params.title = "清空聊天记录"
                params.message = "确认清空消息记录吗？"
                params.confirmText = "确定"
                params.confirmStyle = 0
                params.onConfirmListener = QQCommonDialog.OnConfirmListener {
                    val viewModel = fragment.viewModel
                    // An empty id is dropped, so clearUserId only ever receives non-empty ids from
                    // this dialog.
                    if (sessionId.isNotEmpty()) {
                        viewModel.clearUserId.value = sessionId
                    }
                }
                params.cancelText = "取消"
                builder.create().show()
            }
        }
    }
}
