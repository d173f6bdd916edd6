package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;

/**
 * The chat's account/status answer. The first commit names no use of the answer in the chat
 * (MessageRefreshObserver, the only class that would react, calls a refreshMessages member that
 * MessageActivity does not have, and nothing constructs it), so the answer is only logged.
 */
public final class AccountStatusCallback implements RespCallback {
    public final MessageActivity activity;

    public AccountStatusCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        AppLogger.log("MessageActivity", "account/status failed: " + statusCode);
    }

    @Override
    public void onSucceed(String result) {
        AppLogger.log("MessageActivity", "account/status: " + result);
    }
}
