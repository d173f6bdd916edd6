/*
 * Rebuilds the message tab's session list from message storage on each event, ignoring the event's
 * value. The list is filtered, sorted and stored in MessageFragment's static sessions field, and
 * the fragment then re-applies its filter to show it.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.rnUtils.QDSessionRNDataManager;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

import java.util.ArrayList;

/**
 * "REFRESH_FRIEND_SESSION_LIST": rebuilds the list from the stored chat and room sessions and shows
 * it under the current filter.
 */
public final class RefreshSessionListObserver implements Observer<Object> {
    public final MessageFragment fragment;

    public RefreshSessionListObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        ArrayList<SessionBean> list = new ArrayList<>();
        for (SessionBean bean : RNMessageStorageModule.getSessionList()) {
            // The constant comes first, so a session with a null type is skipped instead of
            // throwing.
            if ("chat".equals(bean.getType()) || "room".equals(bean.getType())) {
                list.add(bean);
            }
        }
        QDSessionRNDataManager.sortForMessageList(list);
        // The field is static and set only after sorting, so applyFilter reads the sorted list.
        MessageFragment.sessions = list;
        fragment.applyFilter();
    }
}
