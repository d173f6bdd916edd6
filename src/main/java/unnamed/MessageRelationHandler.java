/*
 * Kotlin Function1 callback for a bridge relation. When the decouple status is 1, it deletes the
 * stored session for the activity's user id and shows a one-button dialog saying the other side
 * ended the match. Any other status does nothing, and the function returns null.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.BridgeRelation;
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

import kotlin.jvm.functions.Function1;

public final class MessageRelationHandler implements Function1 {
    public final MessageActivity activity;

    public MessageRelationHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        BridgeRelation bridgeRelation = (BridgeRelation) o;
        if (bridgeRelation.getDecoupleStatus() == 1) {
            RNMessageStorageModule.deleteSession(activity.getUserId());
            QQCommonDialog.Builder builder = new QQCommonDialog.Builder(activity);
            builder.params.title = "对方已解除匹配";
            builder.params.message = "对方已解除好友匹配";
            builder.params.buttonStyle = 0;
            builder.params.confirmText = "确定";
            // The confirm button's listener is bound to the same activity.
            builder.params.confirmListener = new DialogConfirmListener(activity);
            builder.build().show();
        }
        return null;
    }
}
