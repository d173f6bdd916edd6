/*
 * Action for the video chat invite that explains the given permissions. It builds a reason segment
 * for camera and for audio recording if each is in the list. If any listed permission is always
 * denied, it shows an alert with that text, a button handled by DialogPositiveListener and a
 * cancel button. Otherwise it shows a long toast asking to retry.
 */
package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Objects;

public final class VideoChatPermissionAction3 implements Action {

    public final VideoChatInviteActivity activity;

    public VideoChatPermissionAction3(VideoChatInviteActivity videoChatInviteActivity) {
        this.activity = videoChatInviteActivity;
    }

    @Override
    public final void onAction(Object obj) {
        List list = (List) obj;
        Objects.requireNonNull(activity);
        StringBuilder sb = new StringBuilder();
        // Each listed permission adds its own segment; with neither, the message keeps only its
        // fixed text around an empty middle.
        if (list.contains("android.permission.CAMERA")) {
            sb.append("【相机权限】，以便正常使用拍摄功能；");
        }
        if (list.contains("android.permission.RECORD_AUDIO")) {
            sb.append("【录音权限】，以便正常使用语音聊天功能；");
        }
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("权限申请");
            builder.setMessage("【瞧瞧】需要开启" + sb + "\n\n请前往【权限】中开启");
            builder.setPositiveButton("前往开启", new DialogPositiveListener(activity));
            builder.setNegativeButton("取消", DismissClickListener4.INSTANCE);
            builder.show();
            // Returning here keeps the retry toast from showing as well.
            return;
        }
        Toast.makeText(activity, "获取权限失败，请重试", Toast.LENGTH_LONG).show();
    }
}
