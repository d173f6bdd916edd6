/*
 * Reacts to a denied permission request from the message screen: it picks a rationale text from
 * the denied set, then either opens a settings dialog or shows a retry toast.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Objects;

public final class CameraPermissionAction implements Action<List<String>> {
    public final MessageActivity activity;

    @Override
    public final void onAction(List<String> deniedPermissions) {
        Objects.requireNonNull(activity);
        String msg = "";
        // Only exact sets are matched here: camera alone, or both storage permissions together;
        // any other list leaves the text at its initial value.
        if (deniedPermissions.size() == 1 && deniedPermissions.contains("android.permission.CAMERA")) {
            msg = "【相机权限】，以便正常使用拍摄功能；";
        }
        if (deniedPermissions.size() == 2 && deniedPermissions.contains("android.permission.READ_EXTERNAL_STORAGE") && deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            msg = "【存储权限】，以便保存你在瞧瞧中拍摄的照片内容；";
        }
        // Any three denied entries take the combined text, without checking which permissions they
        // are.
        if (deniedPermissions.size() == 3) {
            msg = "【相机权限】【存储权限】，以便正常使用拍摄功能和保存你在瞧瞧中拍摄的照片内容；";
        }
        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            CommonUtils.showPermissionDialog(activity, msg);
        } else {
            activity.showToast(QQToast.simpleShort("获取权限失败，请重试"));
        }
    }

    public CameraPermissionAction(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
