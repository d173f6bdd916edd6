/*
 * Forwards each received IM message: it first runs HomeActivity.startBackgroundInit, then posts
 * the message on EventBus under "action_receive_message".
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

public final class ReceiveMessageListener
implements RNReactNativeMomoImModule.MessageReceiveListener {
    public final HomeActivity activity;

    public ReceiveMessageListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageReceived(IMMessageBean iMMessageBean) {
        // Called for every received message, not only the first.
        this.activity.startBackgroundInit();
        EventBus.post("action_receive_message", iMMessageBean);
    }
}
