/*
 * Handles the permission list given to the video chat entry screen. It builds a reason text naming
 * camera access, microphone access, or both, for whichever of those two permissions are in the
 * list. If any permission is permanently denied, a dialog explains the need and offers to open
 * settings or cancel; otherwise a retry toast appears and the action view becomes clickable again.
 */
package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public final class VideoChatPermissionAction implements Action {
    public final VideoChatEntryActivity activity;

    public VideoChatPermissionAction(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }

    @Override
    public final void onAction(Object obj) {
        List list = (List) obj;
        StringBuilder sb = new StringBuilder();
        if (list.contains("android.permission.CAMERA")) {
            sb.append("【相机权限】，以便正常使用拍摄功能；");
        }
        if (list.contains("android.permission.RECORD_AUDIO")) {
            sb.append("【录音权限】，以便正常使用语音聊天功能；");
        }
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("权限申请");
            // With neither permission in the list, the reason text is empty and the dialog still
            // appears.
            builder.setMessage("【瞧瞧】需要开启" + sb + "\n\n请前往【权限】中开启");
            builder.setPositiveButton("前往开启", new SettingsDialogClickListener(activity));
            builder.setNegativeButton("取消", new CancelClickListener3(activity));
            builder.show();
            return;
        }
        Toast.makeText(activity, "获取权限失败，请重试", Toast.LENGTH_LONG).show();
        // The dialog path returns before this line and leaves the action view as it was.
        activity.actionView.setClickable(true);
    }
}
