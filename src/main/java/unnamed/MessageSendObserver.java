/*
 * Observes message-send results for MessageActivity, each delivered as a Pair of a QQResource
 * holding the message and a flag asking for a session update. Non-Pair values are dropped, and so
 * is everything while the activity has no message list presenter. A loaded result may first update
 * the stored session's extra content, then hands the message to the presenter as received. An
 * error that carries a message posts a failure toast with the status message on the main executor.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

import java.util.Objects;

import kotlin.Pair;

public final
class MessageSendObserver implements Observer {
    public final MessageActivity messageActivity;

    public MessageSendObserver(final MessageActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

    public final void onChanged(final Object o) {
        // MessageActivity registers this on "action_clear_chat_record", whose value is the peer's
        // id (ClearChatClickListener), not a send result: such values are ignored.
        if (!(o instanceof Pair)) {
            return;
        }
        // The cast is unchecked: a Pair holding other element types passes here and only fails at
        // the getFirst() assignment below.
        final Pair<QQResource<IMMessageBean>, Boolean> pair = (Pair<QQResource<IMMessageBean>, Boolean>)o;
        if (messageActivity.getMessageListPresenter() == null) {
            return;
        }
        final QQResource<IMMessageBean> qqResource = pair.getFirst();
        final IMMessageBean imMessageBean = qqResource.getData();
        final Boolean updateSession = pair.getSecond();
        if (qqResource.isLoaded()) {
            // updateSession is a boxed Boolean, so it is null-checked before unboxing; a null flag
            // counts as false.
            if (updateSession != null && updateSession && imMessageBean != null) {
                RNMessageStorageModule.updateSessionExtraContentAfterSent(imMessageBean);
            }
            // Unlike the session update above, this call is not guarded against a null message.
            messageActivity.getMessageListPresenter().onMessageReceived(imMessageBean);
        } else if (qqResource.isError() && imMessageBean != null) {
            final MessageListPresenter messageHandler = messageActivity.getMessageListPresenter();
            imMessageBean.getId();
            qqResource.getCode();
            final String statusMsg = qqResource.getStatusMsg();
            Objects.requireNonNull(messageHandler);
            // Only the status message reaches the toast, and it is posted to the main executor so
            // that it runs on the main thread.
            ExecutorProvider.INSTANCE.getMainExecutor().execute(new MessageListPresenter.RevokeFailureToast(statusMsg));
        }
    }
}
