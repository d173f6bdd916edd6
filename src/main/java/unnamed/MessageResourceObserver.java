/*
 * Routes each send-status update of a chat message to the activity's message list presenter, at
 * most once per resource. A resource is skipped when there is no presenter or when its
 * "is_resource_handled" flag is already true. Otherwise the loading, loaded and error states call
 * the queued, success and error handlers, and the flag is then set.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public final class MessageResourceObserver implements Observer {
    public final MessageActivity activity;

    @Override
    public final void onChanged(Object obj) {
        QQResource resource = (QQResource) obj;
        if (activity.getMessageListPresenter() != null) {
            Boolean handled = (Boolean) resource.get("is_resource_handled", false);
            // A missing flag reads as the default false, and a null Boolean also counts as
            // unhandled.
            if (handled == null || !handled.booleanValue()) {
                IMMessageBean message = (IMMessageBean) resource.getData();
                if (resource.isLoading()) {
                    if (message != null) {
                        // Only the loading state updates the stored session content, and only for
                        // a non-null message, but the presenter still receives a null message.
                        RNMessageStorageModule.updateSessionExtraContentAfterSent(message);
                    }
                    activity.getMessageListPresenter().onMessageQueued(message);
                } else if (resource.isLoaded()) {
                    activity.getMessageListPresenter().onSendSuccess(message);
                } else if (resource.isError()) {
                    activity.getMessageListPresenter().onSendError(message, resource.getStatusMsg());
                }
                // The flag is set even when no state matched, so a resource delivered again is not
                // handled twice. With no presenter the flag stays unset, so a later delivery can
                // still handle it.
                resource.put("is_resource_handled", true);
            }
        }
    }

    public MessageResourceObserver(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
