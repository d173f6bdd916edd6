package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

/**
 * Passes a message's send status to the activity's status listener once per resource.
 */
public final class MessageResourceObserver implements Observer {
    public final MessageActivity activity;

    @Override
    public final void onChanged(Object obj) {
        QQResource qQResource = (QQResource) obj;
        // Without a listener nothing is marked, so a later delivery of the same resource is still
        // handled.
        if (activity.getMessageListPresenter() != null) {
            // The flag lives on the resource itself, so a resource delivered again, as when a new
            // observer is attached, is skipped.
            Boolean bool = (Boolean) qQResource.get("is_resource_handled", false);
            if (bool == null || !bool.booleanValue()) {
                IMMessageBean iMMessageBean = (IMMessageBean) qQResource.getData();
                if (qQResource.isLoading()) {
                    // Session content is updated only when data exists, but onSending still gets
                    // null.
                    if (iMMessageBean != null) {
                        RNMessageStorageModule.updateSessionExtraContentAfterSent(iMMessageBean);
                    }
                    activity.getMessageListPresenter().onMessageQueued(iMMessageBean);
                } else if (qQResource.isLoaded()) {
                    activity.getMessageListPresenter().onSendSuccess(iMMessageBean);
                } else if (qQResource.isError()) {
                    activity.getMessageListPresenter().onSendError(iMMessageBean, qQResource.getStatusMsg());
                }
                // The resource is marked even when it matched none of the three states.
                qQResource.put("is_resource_handled", true);
            }
        }
    }

    public MessageResourceObserver(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
