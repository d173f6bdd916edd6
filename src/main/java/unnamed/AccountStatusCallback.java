package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;

/**
 * The chat's account/status answer. The first commit hands the answer to MessageRefreshObserver, a
 * LiveData Observer rather than a RespCallback, which calls a refreshMessages member that
 * MessageActivity does not have (README, Kept out 10), so the answer is only logged.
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
