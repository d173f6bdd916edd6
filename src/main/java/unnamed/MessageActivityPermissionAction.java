/*
 * Callback for granted permissions that opens the message activity's gallery for the index
 * captured at construction. The list of granted permissions is not read.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public final class MessageActivityPermissionAction implements Action<List<String>> {
    public final MessageActivity messageActivity;
    public final int index;

    public MessageActivityPermissionAction(MessageActivity messageActivity, int index) {
        this.messageActivity = messageActivity;
        this.index = index;
    }

    @Override
    public final void onAction(List<String> result) {
        messageActivity.openGallery(index);
    }
}
