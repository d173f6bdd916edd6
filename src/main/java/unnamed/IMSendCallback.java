/*
 * Completion callback for an IM send: it marks the message bean as succeeded or failed from the
 * result code, then notifies the optional send listener.
 */
package unnamed;

import com.galravan.photon.im.PhotonIMClient;
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

public final class IMSendCallback implements PhotonIMClient.PhotonIMSendCallback {

    public final RNReactNativeMomoImModule.MessageSendListener callback;
    public final IMMessageBean message;

    @Override
    public final void onSent(int i, String str, long j) {
        String str2 = RNReactNativeMomoImModule.rtcToken;
        AppLogger.log("RNReactNativeMomoIm", "sendMessage callback: " + i + ", msg1: " + str + ", " + j);
        // The status is written before the listener is called, so the listener already sees the
        // final status on the bean.
        if (i == 0) {
            message.setStatus(IMMessageIn.MSG_STATUS_SUCCEED);
            // The listener may be null, in which case only the bean's status changes.
            if (callback != null) {
                callback.onSendSuccess(message);
            }
        } else {
            message.setStatus(IMMessageIn.MSG_STATUS_FAILED);
            if (callback != null) {
                callback.onSendError(message, str);
            }
        }
    }

    public IMSendCallback(IMMessageBean iMMessageBean, RNReactNativeMomoImModule.MessageSendListener messageSendListener) {
        this.message = iMMessageBean;
        this.callback = messageSendListener;
    }
}
