package unnamed;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Runs when storage and camera are granted for a capture: shows the capture options of the given
 * mode (MessageActivity.showCaptureOptions).
 */
public final class MessageActivityInvoker2 implements Action<List<String>> {
    public final MessageActivity activity;
    public final int mode;

    public MessageActivityInvoker2(MessageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAction(List<String> permissions) {
        activity.showCaptureOptions(mode);
    }
}
