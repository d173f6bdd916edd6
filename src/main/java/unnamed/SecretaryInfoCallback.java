/*
 * Logs the outcome of a secretary_info request under the "MessageFragment" tag. A failure logs its
 * status code and a success logs the raw response text. Neither path touches the fragment or
 * changes the session list.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

/**
 * The answer of bridge/secretary_info for a session without a user id. The answer is only
 * logged.
 */
public final class SecretaryInfoCallback implements RespCallback {
    public final MessageFragment fragment;
    public final String content;
    public final String time;

    public SecretaryInfoCallback(MessageFragment fragment, String content, String time) {
        this.fragment = fragment;
        this.content = content;
        this.time = time;
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        // Only the status code is written; the exception is not logged.
        AppLogger.log("MessageFragment", "secretary_info failed: " + statusCode);
    }

    @Override
    public void onSucceed(String result) {
        AppLogger.log("MessageFragment", "secretary_info: " + result);
    }
}
