/*
 * Handles a tap on the session list's swipe menu. It closes the menu, finds the row's session in
 * the fragment's displayList, erases its stored chat and redraws the row.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

/**
 * The session row's swipe menu ("清空记录"): clears that conversation's stored messages and its
 * preview, then closes the menu.
 */
public final class MenuItemClickListener implements OnItemMenuClickListener {
    public final MessageFragment fragment;

    public MenuItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(MenuBridge menuBridge, int adapterPosition) {
        // The menu closes first, so it shuts even when the position is rejected below.
        menuBridge.closeMenu();
        // A negative or stale position, e.g. -1, returns before any storage is touched.
        if (adapterPosition < 0 || adapterPosition >= fragment.displayList.size()) {
            return;
        }
        SessionBean bean = fragment.displayList.get(adapterPosition);
        RNMessageStorageModule.clearMessages(IMMessageIn.CHAT_TYPE_P2P, bean.getUser_id());
        RNMessageStorageModule.clearLastMessageContentForSession(bean.getUser_id());
        // The in-memory bean mirrors the cleared storage, so the row redrawn below shows no
        // preview and no unread count.
        bean.setLast_message_content("");
        bean.setUnread_count(0);
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemChanged(adapterPosition);
        }
    }
}
